/*
 * Checks ChartPropDlg, which a right-button press on the GraphPane opens. Apply copies its choices
 * into the pane and keeps the dialog open. OK copies them, closes the dialog and dispatches the
 * settings through the applet context. Cancel closes it without copying, and so does Escape
 * pressed on a control. Helpers find the dialog among the frame's owned windows, and its controls
 * by class in add order. The last test maps choice indexes to values and back.
 */
package JallaVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Vector;

import org.junit.Test;

public class PropertiesDialogTest extends PageTest
{
	private GraphPane m_pane = null;

	// a right-button press on the chart, as the user opens the dialog
	private ChartPropDlg openDialog()
	{
		// The event carries button three, a popup trigger and one click at 20, 20, and
		// dispatchEvent handles it at once on this thread.
		m_pane.dispatchEvent( new MouseEvent( m_pane, MouseEvent.MOUSE_PRESSED, 0,
			InputEvent.BUTTON3_MASK, 20, 20, 1, true ) );
		// Only a showing dialog matches, so a dialog closed earlier in the same test, which the
		// frame may still list, is passed over.
		Window [] owned = m_frame.getOwnedWindows();
		for( int i = 0; i < owned.length; i++ )
			if( owned[i] instanceof ChartPropDlg && owned[i].isShowing() )
				return (ChartPropDlg) owned[i];
		throw new AssertionError( "no Chart Properties dialog" );
	}

	// the dialog's controls of one class, in the order they were added
	private static Vector controls( Container c, Class type, Vector found )
	{
		// The search goes depth first, and each match is added before its children are searched,
		// so indexes follow the containers' component order.
		Component [] children = c.getComponents();
		for( int i = 0; i < children.length; i++ ) {
			if( type.isInstance( children[i] ) )
				found.addElement( children[i] );
			if( children[i] instanceof Container )
				controls( (Container) children[i], type, found );
		}
		return found;
	}

	private static Choice choice( ChartPropDlg dlg, int i )
	{
		// As the asserts show, index 0 is the plot type, 1 the interval, 2 the pixels per
		// interval, and 3 the y axis maximum.
		return (Choice) controls( dlg, Choice.class, new Vector() ).elementAt( i );
	}

	private static void click( ChartPropDlg dlg, String command )
	{
		Vector buttons = controls( dlg, Button.class, new Vector() );
		for( int i = 0; i < buttons.size(); i++ ) {
			Button b = (Button) buttons.elementAt( i );
			if( b.getActionCommand().equals( command ) )
				b.dispatchEvent( new ActionEvent( b, ActionEvent.ACTION_PERFORMED, command ) );
		}
	}

	@Test
	public void okAndApplyCopyTheChoicesCancelCloses() throws Exception
	{
		m_pane = open().m_graphPane;
		ChartPropDlg dlg = openDialog();
		assertTrue( m_pane.m_bShowingSettingsDlg );
		choice( dlg, 0 ).select( 0 );
		choice( dlg, 1 ).select( 5 );
		choice( dlg, 2 ).select( 4 );
		click( dlg, dlg.m_sActApply );
		assertEquals( 0, m_pane.m_nPlotType );
		assertEquals( 600, m_pane.m_nTimeIntervalSecs );
		// The pane was opened with no TIS and had 3600 before Apply, which is kept as the old
		// value; interval index 5 gave 600, and pixel index 4 gave 250.
		assertEquals( 3600, m_pane.m_nOldTIS );
		assertEquals( 250, m_pane.m_nPixelsPerTimeInterval );
		assertTrue( dlg.isShowing() );

		( (Checkbox) controls( dlg, Checkbox.class, new Vector() ).elementAt( 1 ) ).setState( true );
		// The second checkbox, set on the line before, picks the manual y axis, and index 6 of the
		// maximum list is 500.
		choice( dlg, 3 ).select( 6 );
		click( dlg, dlg.m_sActOk );
		assertEquals( 1, m_pane.m_nYAxisType );
		assertEquals( 500, m_pane.m_nYAxisManMax );
		assertFalse( dlg.isDisplayable() );
		assertFalse( m_pane.m_bShowingSettingsDlg );

		dlg = openDialog();
		choice( dlg, 0 ).select( 1 );
		click( dlg, dlg.m_sActCancel );
		assertEquals( 0, m_pane.m_nPlotType );
		assertFalse( dlg.isDisplayable() );
		assertFalse( m_pane.m_bShowingSettingsDlg );
	}

	@Test
	public void okSendsTheSettingsToTheServer() throws Exception
	{
		m_pane = open( "PlTy", "1", "TIS", "900" ).m_graphPane;
		ChartPropDlg dlg = openDialog();
		// The host prints showDocument's target and URL to System.out, so the output is captured,
		// and System.out is restored even if the click throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed, true ) );
		try {
			click( dlg, dlg.m_sActOk );
		} finally {
			System.setOut( out );
		}
		// Only TIS and PlTy were given; PPT 150, PlYTy 0 and PlYMx 100 are the pane's defaults.
		// The query is resolved against the page folder, which serves as the code and document
		// base.
		URL url = new URL( m_folder.getRoot().toURI().toURL(),
			"LnkAnExt.nix?formType=SetCookies&PPT=150&TIS=900&PlTy=1&PlYTy=0&PlYMx=100" );
		assertEquals( "Dispatch " + url, printed.toString().trim() );
	}

	@Test
	public void formatPadsAndEscapeOnAControlClosesTheDialog() throws Exception
	{
		// Padding gives at least two digits and never cuts digits off, so 2000 stays whole.
		assertEquals( "07", new Format( "%02d" ).form( 7 ) );
		assertEquals( "12", new Format( "%02d" ).form( 12 ) );
		assertEquals( "2000", new Format( "%02d" ).form( 2000 ) );

		m_pane = open().m_graphPane;
		ChartPropDlg dlg = openDialog();
		Choice c = choice( dlg, 1 );
		// EscapeDialog added its listener to each control, so calling the listeners directly needs
		// no focus; the A key leaves the dialog open.
		KeyListener [] listeners = c.getKeyListeners();
		for( int i = 0; i < listeners.length; i++ )
			listeners[i].keyPressed( new KeyEvent( c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a' ) );
		assertTrue( dlg.isShowing() );
		for( int i = 0; i < listeners.length; i++ )
			listeners[i].keyPressed( new KeyEvent( c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
				KeyEvent.CHAR_UNDEFINED ) );
		assertFalse( dlg.isDisplayable() );
		assertFalse( m_pane.m_bShowingSettingsDlg );
	}

	@Test
	public void choiceIndexesMapToValues() throws Exception
	{
		m_pane = open( "TIS", "900", "TIP", "300", "PlYMx", "2000" ).m_graphPane;
		ChartPropDlg dlg = openDialog();
		assertEquals( 6, choice( dlg, 1 ).getSelectedIndex() );
		assertEquals( 5, choice( dlg, 2 ).getSelectedIndex() );
		assertEquals( 8, choice( dlg, 3 ).getSelectedIndex() );

		// values not in the lists fall back to 1 hour, 150 pixels and 100
		dlg.setSecs( 61 );
		dlg.setPixels( 75 );
		dlg.setYAxisMax( 7 );
		// The fallback indexes are 9, 2 and 4; below, selecting index 9 of the interval list reads
		// back 3600.
		assertEquals( 9, dlg.m_nSecsTP );
		assertEquals( 2, dlg.m_nPixelsTP );
		assertEquals( 4, dlg.m_nYAxisMax );

		int [][] secs = { { 0, 60 }, { 9, 3600 }, { 16, 86400 } };
		for( int i = 0; i < secs.length; i++ ) {
			choice( dlg, 1 ).select( secs[i][0] );
			assertEquals( secs[i][1], dlg.getSecs() );
		}
		choice( dlg, 2 ).select( 0 );
		assertEquals( 50, dlg.getPixels() );
		choice( dlg, 3 ).select( 10 );
		assertEquals( 10000, dlg.getYAxisMax() );
		dlg.dispose();
	}
}
