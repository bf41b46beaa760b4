/*
 * Builds and shows a dialog for choosing a chart's plot type, time interval, pixels per interval
 * and Y-axis scaling, and converts between real values and positions in its Choice boxes. The
 * constructor turns the incoming seconds, pixels and Y maximum into indexes, fills the Choice
 * boxes and selects those indexes, lays out the controls, centres the dialog over its parent and
 * makes it visible. The OK, Cancel and Apply buttons share one listener, which re-sends each click
 * with its action command to the listeners registered through addActionListener. Callers read the
 * chosen values back through the get methods, each of which maps the current selection to a real
 * value.
 */
package JallaVel;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Chart properties dialog
public class ChartPropDlg extends EscapeDialog 
{
	/**
	 * Action commands set on the three buttons; listeners compare an event's command with these
	 * strings to tell which button was pressed.
	 */
	public final String m_sActOk = "OK";
	public final String m_sActCancel = "Cancel";
	public final String m_sActApply = "Apply";

	public GraphPane m_graph = null;

	private Frame dialog = null;

	/**
	 * Plot type is stored directly as the index in the plot type Choice: 0 bars, 1 lines, 2
	 * spikes.
	 */
	public int m_nPlotType	 = 2;	// spikes
	/**
	 * These fields hold Choice indexes, not real values; the set methods fill them from real
	 * values and the get methods refresh them from the current selection.
	 */
	public int m_nPixelsTP  = 2;  // = 150 pixels
	public int m_nSecsTP    = 9;  // = 3600 secs (hour)
	public int m_nYAxisType	= 0;  // 0=auto  (1=manual)
	public int m_nYAxisMax	= 4;

	//   Construct controls
	private Label labelPlotType = new Label( "Plot type:" );
	private Label labelTimePeriod = new Label( "Time interval (X-axis):" );
    private Label labelPixelsPerPeriod = new Label( "Pixels/time interval (X-axis):" );

	private Choice m_choicePlotType = new Choice();
	private Choice m_choiceTimePeriod = new Choice();
	private Choice m_choicePPTP = new Choice();
	private Choice m_choiceYAxisMax = new Choice();

	private Checkbox m_cbYAxisAuto = null;
	private Checkbox m_cbYAxisMan = null;
	
	/**
	 * Chain of registered listeners built with AWTEventMulticaster; it is null while none are
	 * registered.
	 */
	protected ActionListener m_listeners = null;

	//*************************************************
	//*************************************************
	//  constructor
	//*************************************************
	//	parent		- parent frame
	//	title		- set title of dialog window
	//  remaining parameters - initial chart settings
   	//*************************************************
	public ChartPropDlg( Frame parent, String title,
		int nPlotType, int nTimeIntervalSecs, int nPixelsPerTimeInterval,
		int nYAxisType, int nYAxisMax )
	{
		super( parent, title, false );

		m_nPlotType	= nPlotType;
		m_nYAxisType = nYAxisType;
			
		// These three calls must run before the Choice boxes are filled, because the select calls
		// below use the indexes they store; for example, 3600 seconds becomes index 9, shown as 1
		// hour.
		setYAxisMax( nYAxisMax );
		setPixels( nPixelsPerTimeInterval );
		setSecs( nTimeIntervalSecs );

		// forwards button actions to the registered listeners
		ActionListener listener = new ActionListener() 
		{
			public void actionPerformed( ActionEvent e ) 
			{
				// When no listener is registered the click has no effect, so even Cancel leaves
				// the dialog open.
				if( m_listeners != null )
				{
					// create a copy of the ActionEvent e with this listener as its source
					ActionEvent myE = 
						new ActionEvent( this, e.getID(), e.getActionCommand() );
				
					m_listeners.actionPerformed( myE );
				}
			}
		};
		
		// Closing the window takes the same path as Escape: it clears the graph flag when a graph
		// is set and disposes the dialog.
		this.addWindowListener(new WindowAdapter() 
		{
            public void windowClosing( WindowEvent e )
			{
				// close this dialog
				OnDialogEscape();
		    }
		});

		//	 Fill the Choice boxes
		//
		// fill Choice box for PlotType
		m_choicePlotType.addItem( "Bars (average/time interval)" );
		m_choicePlotType.addItem( "Lines" );
		m_choicePlotType.addItem( "Spikes" );
		
		m_choicePlotType.select( m_nPlotType );

		// fill Choice box for TimePeriod
		m_choiceTimePeriod.addItem( "1 minute" );
		m_choiceTimePeriod.addItem( "2 minutes" );
		m_choiceTimePeriod.addItem( "3 minutes" );
		m_choiceTimePeriod.addItem( "4 minutes" );
		m_choiceTimePeriod.addItem( "5 minutes" );
		m_choiceTimePeriod.addItem( "10 minutes" );
		m_choiceTimePeriod.addItem( "15 minutes" );
		m_choiceTimePeriod.addItem( "20 minutes" );
		m_choiceTimePeriod.addItem( "30 minutes" );
		m_choiceTimePeriod.addItem( "1 hour" );
		m_choiceTimePeriod.addItem( "2 hours" );
		m_choiceTimePeriod.addItem( "3 hours" );
		m_choiceTimePeriod.addItem( "4 hours" );
		m_choiceTimePeriod.addItem( "6 hours" );
		m_choiceTimePeriod.addItem( "8 hours" );
		m_choiceTimePeriod.addItem( "12 hours" );
		m_choiceTimePeriod.addItem( "1 day" );

		m_choiceTimePeriod.select( m_nSecsTP );

		// fill Choice box for Pixels per TimeInterval
		m_choicePPTP.addItem( "50" );
		m_choicePPTP.addItem( "100" );
		m_choicePPTP.addItem( "150" );
		m_choicePPTP.addItem( "200" );
		m_choicePPTP.addItem( "250" );
		m_choicePPTP.addItem( "300" );

		m_choicePPTP.select( m_nPixelsTP );

		// fill Choice box for Y-Axis Maximum
		m_choiceYAxisMax.addItem( "5" );
		m_choiceYAxisMax.addItem( "10" );

		m_choiceYAxisMax.addItem( "20" );
		m_choiceYAxisMax.addItem( "50" );
		m_choiceYAxisMax.addItem( "100" );
		m_choiceYAxisMax.addItem( "200" );
		m_choiceYAxisMax.addItem( "500" );
		m_choiceYAxisMax.addItem( "1000" );

		m_choiceYAxisMax.addItem( "2000" );
		m_choiceYAxisMax.addItem( "5000" );
		m_choiceYAxisMax.addItem( "10000" );

		m_choiceYAxisMax.select( m_nYAxisMax );
		
		//  Set layout
		GridBagLayout gbl = new GridBagLayout();		
		setLayout(gbl);
		GridBagConstraints constraints = new GridBagConstraints();
		
		//  Position Plot type text & Plot type combo
		//
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// This later assignment replaces HORIZONTAL, so controls fill their cells in both
		// directions.
		constraints.fill = GridBagConstraints.BOTH;

		constraints.insets = new Insets( 10, 2, 2, 2 );		//Top, L, Bottom, R
		gbl.setConstraints( labelPlotType, constraints );
		add(labelPlotType);
		constraints.gridx = 1;
		constraints.gridy = 0;
		gbl.setConstraints( m_choicePlotType, constraints);
		add( m_choicePlotType );
	
		//  Position the Time Interval text & combo
		//
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets = new Insets( 2, 2, 2, 2  );		//Top, L, Bottom, R 
		gbl.setConstraints( labelTimePeriod, constraints );
		add( labelTimePeriod );
		constraints.gridx = 1;
		constraints.gridy = 1;
		gbl.setConstraints( m_choiceTimePeriod, constraints );
		add( m_choiceTimePeriod );
	
		//  Position the Pixels per Time Interval text & combo
		//
		constraints.gridx = 0;
		constraints.gridy = 2;
		gbl.setConstraints( labelPixelsPerPeriod, constraints );
		add( labelPixelsPerPeriod );
		constraints.gridx = 1;
		constraints.gridy = 2;
		gbl.setConstraints( m_choicePPTP, constraints );
		add( m_choicePPTP );

		// create Checkbox group
		//
		CheckboxGroup cbg = new CheckboxGroup();
		// Both boxes share one CheckboxGroup, so only one of them is on; auto is selected when the
		// Y-axis type is 0 and manual for any other value.
		m_cbYAxisAuto = new Checkbox( "Auto-size Y-axis", cbg, m_nYAxisType == 0 );
		m_cbYAxisMan = new Checkbox( "Force Y-axis maximum:", cbg,  m_nYAxisType != 0 );

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.insets = new Insets( 2, 2, 0, 2 );	//Top, L, Bottom, R
		gbl.setConstraints( m_cbYAxisAuto, constraints );
		add( m_cbYAxisAuto );
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.insets = new Insets( 0, 2, 2, 2  );		//Top, L, Bottom, R
		gbl.setConstraints( m_cbYAxisMan, constraints );
		add( m_cbYAxisMan );
		constraints.gridx = 1;
		constraints.gridy = 4;
		gbl.setConstraints( m_choiceYAxisMax, constraints );
		add( m_choiceYAxisMax );
						
		// Construct the Button panel 
		Panel buttonbox = new Panel();
		buttonbox.setLayout( new FlowLayout( FlowLayout.CENTER, 6, 2 ) );			// hgap 6, vgap 2

		// Position Button panel
		constraints.gridx = 0;
		constraints.gridy = 5;
		// The button panel spans both columns in the last row.
		constraints.gridwidth = 2;
		constraints.insets = new Insets( 12, 6, 6, 6 );		//Top, L, Bottom, R
		gbl.setConstraints( buttonbox, constraints );
		add( buttonbox );

		// Populate button panel - OK button
		Button Close = new Button( "   OK   " );
		Close.setActionCommand( m_sActOk );					// tell dialog class how to identify button
		Close.addActionListener( listener );				// addActionListener button listener
		buttonbox.add( Close );

		// Populate button panel - Cancel button
		Button Cancel = new Button( "Cancel" );
		Cancel.setActionCommand( m_sActCancel );			// tell dialog class how to identify button
		Cancel.addActionListener( listener );					// addActionListener button listener
		buttonbox.add( Cancel );

		// Populate button panel - Apply button
		Button Apply = new Button( " Apply " );
		Apply.setActionCommand( m_sActApply );				// tell dialog class how to identify button
		Apply.addActionListener( listener );					// addActionListener button listener
		buttonbox.add( Apply );

		// Position dialog
		//
		doLayout();
		// pack sizes the dialog to its preferred size, so getSize below returns the actual size
		// used for centring.
		pack();

		Dimension myDim = getSize();
		Dimension frameDim = parent.getSize();
		Dimension screenSize = getToolkit().getScreenSize();

		Point loc = parent.getLocation();

		// Centres the dialog over its parent: for a parent at (100, 100) of size 800x600 and a
		// 300x200 dialog, the location becomes (350, 300).
		loc.translate( (frameDim.width - myDim.width )/2, (frameDim.height - myDim.height )/2 );

		// constrain dialog to screen size
		loc.x = Math.max( 0, Math.min( loc.x, screenSize.width - getSize().width ));
		loc.y = Math.max( 0, Math.min( loc.y, screenSize.height - getSize().height ));

		setLocation(loc.x, loc.y);
		
		// display dialog
		setVisible( true );
	}

	/**
	 * Returns 0 when auto-size is checked and 1 otherwise, the same convention as the nYAxisType
	 * constructor argument.
	 */
	public int getYAxisType()
	{
		if( m_cbYAxisAuto.getState() )
		    return 0;
		else
		    return 1;
	}

	public void removeActionListener( ActionListener l )
	{
		m_listeners = AWTEventMulticaster.remove( m_listeners, l );
	}

	//**************************************************
	//  Get the pixels per time interval from the combo box
	//**************************************************
	public int getPixels()
	{
		// get current index
		m_nPixelsTP = m_choicePPTP.getSelectedIndex();
		
		int nPixels;
		switch( m_nPixelsTP ) {
			case 0:	nPixels=50;		break;			
			case 1: nPixels=100;	break;
			case 2:	nPixels=150;	break;
			case 3:	nPixels=200;	break; 
			case 4:	nPixels=250;	break;
			case 5:	nPixels=300;	break;
			default:
					nPixels = 150;	break;
		}

		return nPixels;
	}

	//**************************************************
	//  Set the pixels per time interval combo index
	//**************************************************
	public void setPixels( int nPixels )
	{
		// Only updates the stored index; the selection shown on screen is not changed, so after
		// construction this call has no visible effect. Unlisted values such as 75 fall back to
		// index 2 (150 pixels).
		switch( nPixels ) {
			case 50:	m_nPixelsTP = 0;	break;			
			case 100: 	m_nPixelsTP = 1;	break;
			case 150:	m_nPixelsTP = 2;	break;
			case 200:	m_nPixelsTP = 3;	break; 
			case 250:	m_nPixelsTP = 4;	break;
			case 300:	m_nPixelsTP = 5;	break;
			default:
						m_nPixelsTP = 2;	break;
		}
	}

	//**************************************************
	//  Set the Secs Time Period Combo box
	//**************************************************
	public void setSecs( int nSecsTP )
	{
		// change value to time index
		switch( nSecsTP ) {
			case     60: m_nSecsTP = 0; break;      // 1 minute
			case    120: m_nSecsTP = 1; break;      // 2 minutes
			case    180: m_nSecsTP = 2; break;      // 3 minutes
			case    240: m_nSecsTP = 3; break;      // 4 minutes
			case    300: m_nSecsTP = 4; break;      // 5 minutes
			case    600: m_nSecsTP = 5; break;      // 10 minutes
			case    900: m_nSecsTP = 6; break;      // 15 minutes
			case   1200: m_nSecsTP = 7; break;      // 20 minutes
			case   1800: m_nSecsTP = 8; break;      // 30 minutes
			case   3600: m_nSecsTP = 9; break;      // 1 hour       
			case   7200: m_nSecsTP = 10; break;     // 2 hours      
			case  10800: m_nSecsTP = 11; break;     // 3 hours      
			case  14400: m_nSecsTP = 12; break;     // 4 hours      
			case  21600: m_nSecsTP = 13; break;     // 6 hours      
			case  28800: m_nSecsTP = 14; break;     // 8 hours      
			case  43200: m_nSecsTP = 15; break;     // 12 hours     
			case  86400: m_nSecsTP = 16; break;     // 1 day        
			default:
									m_nSecsTP = 9;			
		}
	}

	//**************************************************
	//  Get the Secs Time Period Combo box
	//**************************************************
	public int getSecs()
	{
		// Refreshes the stored index from the current selection; an index outside 0 to 16, such as
		// -1 with nothing selected, yields 3600.
		m_nSecsTP = m_choiceTimePeriod.getSelectedIndex();
		
		int nSecsTP;
		// change index to time value
		switch( m_nSecsTP ) {
			case 0: nSecsTP = 60; break;      // 1 minute
			case 1: nSecsTP = 120; break;      // 2 minutes
			case 2: nSecsTP = 180; break;     // 3 minutes
			case 3: nSecsTP = 240; break;     // 4 minutes
			case 4: nSecsTP = 300; break;     // 5 minutes
			case 5: nSecsTP = 600; break;    // 10 minutes
			case 6: nSecsTP = 900; break;    // 15 minutes
			case 7: nSecsTP = 1200; break;    // 20 minutes
			case 8: nSecsTP = 1800; break;    // 30 minutes
			case 9: nSecsTP = 3600; break;    // 1 hour       
			case 10: nSecsTP = 7200; break;    // 2 hours      
			case 11: nSecsTP = 10800; break;     // 3 hours      
			case 12: nSecsTP = 14400; break;     // 4 hours      
			case 13: nSecsTP = 21600; break;     // 6 hours 
			case 14: nSecsTP = 28800; break;     // 8 hours      
			case 15: nSecsTP = 43200; break;     // 12 hours     
			case 16: nSecsTP = 86400; break;     // 1 day        
			default: nSecsTP = 3600;
		}

		return nSecsTP;
	}

	//*************************************************
	//*************************************************
	//  addActionListener 
	//*************************************************
	//	register a listener for the dialog's button actions
	//*************************************************
	public void addActionListener( ActionListener l )
	{
		// Adds l to the multicaster chain; the forwarding listener in the constructor then calls
		// every listener in the chain on each button click.
		m_listeners = AWTEventMulticaster.add( m_listeners, l );
	}

	public int getPlotType()
	{
		return m_choicePlotType.getSelectedIndex();
	}

	//*************************************************
	//  Get the Y-axis maximum from the combo box
	//*************************************************
	public int getYAxisMax()
	{
		// get current index
		m_nYAxisMax = m_choiceYAxisMax.getSelectedIndex();

		
		int nMax;
		// Maps the selected index to a maximum, for example index 6 to 500; an out-of-range index
		// such as -1 gives 100.
		switch( m_nYAxisMax ) {
			case 0:	nMax=5;		break;			
			case 1:	nMax=10;	break;
			case 2:	nMax=20;	break;
			case 3:	nMax=50;	break;
			case 4:	nMax=100;	break;
			case 5:	nMax=200;	break;
			case 6:	nMax=500;	break;
			case 7:	nMax=1000;	break;
			case 8:	nMax=2000;	break;
			case 9:	nMax=5000;	break;
			case 10:nMax=10000;	break;

			default:
					nMax = 100;	break;
		}
		
		return nMax; 
	}

	//*************************************************
	//  Set the Y-axis maximum combo index
	//*************************************************
	public void setYAxisMax( int nMax )
	{
		// change value to index
		switch( nMax ) {
			// This is the inverse of getYAxisMax, so 500 gives 6 and any unlisted value gives 4
			// (100); only the stored index changes, not the on-screen selection.
			case 5:		m_nYAxisMax=0;		break;			
			case 10:	m_nYAxisMax=1;		break;
			case 20:	m_nYAxisMax=2;		break;
			case 50:	m_nYAxisMax=3;		break;
			case 100:	m_nYAxisMax=4;		break;
			case 200:	m_nYAxisMax=5;		break;
			case 500:	m_nYAxisMax=6;		break;
			case 1000:	m_nYAxisMax=7;		break;
			case 2000:	m_nYAxisMax=8;		break;
			case 5000:	m_nYAxisMax=9;		break;
			case 10000:	m_nYAxisMax=10;	break;
			default:
						m_nYAxisMax=4;		break;
		}
	}

	//*************************************************
	//*************************************************
	//  handle ESCAPE key being pressed
	//*************************************************
	//*************************************************
	public void OnDialogEscape()
	{
		// m_graph is public and is not assigned in this class, so the flag is cleared only when a
		// graph has been set; dispose runs either way.
		if( m_graph != null )
			m_graph.m_bShowingSettingsDlg = false;
		
		dispose();
	}


}
