/*
 * Applies the chart settings dialog to a GraphPane. On OK or Apply it copies the plot type, Y-axis
 * mode and maximum, pixels per interval and time interval into the graph, rescales the existing
 * samples, and lays out and repaints the graph. OK and Cancel also dispose the dialog and clear
 * the graph's settings-dialog flag.
 */
package JallaVel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//
// class ActionListener2
// Listen for user input from the ChartPropDlg
//
class ActionListener2 implements ActionListener
{
	private GraphPane m_graph = null;
	private ChartPropDlg m_dlg = null;

	//*************************************************
	//*************************************************
	// ActionListener2   constructor
	//*************************************************
	//*************************************************
	ActionListener2( GraphPane gr, ChartPropDlg dlg )
	{
		m_graph = gr;
		m_dlg = dlg;
	}


	//*************************************************
	//*************************************************
	// action
	//*************************************************
	//*************************************************
	public void actionPerformed( ActionEvent e )
	{
		//*************************************************
		// process the dialog interaction
		if( e.getActionCommand().equals( m_dlg.m_sActOk ) || e.getActionCommand().equals( m_dlg.m_sActApply ) ) {
			// copy the user settings
			m_graph.m_nPlotType				= m_dlg.getPlotType();
			m_graph.m_nYAxisType			= m_dlg.getYAxisType();
			m_graph.m_nYAxisManMax			= m_dlg.getYAxisMax();
			m_graph.m_nPixelsPerTimeInterval= m_dlg.getPixels();
			m_graph.m_hbar.setLineIncrement( m_graph.m_nPixelsPerTimeInterval );
			// The old interval is saved in m_nOldTIS before m_nTimeIntervalSecs is overwritten, so
			// both values are on the graph when ScaleSamples runs next; swapping these two lines
			// would lose the old value.
			m_graph.m_nOldTIS				= m_graph.m_nTimeIntervalSecs;
			m_graph.m_nTimeIntervalSecs		= m_dlg.getSecs();

			// scale existing samples data to the new time interval
			m_graph.ScaleSamples( m_graph.m_nYAxisMax );				

			// update flags & horiz scrollbar
			m_graph.UpdateHorzScroll();
			m_graph.rememberState();
			m_graph.UpdateLayout();
			
			// Refresh screen
			Dimension Dim = m_graph.getCliSize();

			// Resizing to the current client size and then refreshing redraws the graph with the
			// new layout.
			m_graph.setSize( Dim.width, Dim.height );
			m_graph.refresh();

			// Only OK closes the dialog; Apply leaves it open for more changes.
			if( e.getActionCommand().equals( m_dlg.m_sActOk ) ) {
				// close dialog
				m_dlg.dispose();
				m_graph.m_bShowingSettingsDlg = false;
			}
		}
        else if( e.getActionCommand().equals( m_dlg.m_sActCancel ) ) {
            // close dialog
            m_dlg.dispose();
            m_graph.m_bShowingSettingsDlg = false;
        }
	}

}
