/*
 * Checks that GraphPane takes its settings from page parameters, its caption and samples from the
 * data file named by pass, and its ticks from a count followed by position and label pairs. It
 * also checks the time, date and short number strings, and how the y axis maximum is rounded up
 * and split into tick marks. Private results are read through PageTest's reflection helper.
 */
package JallaVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ChartTest extends PageTest
{
	@Test
	public void pageParametersReachThePane() throws Exception
	{
		GraphPane pane = open( "Caption", "Load", "YAxisLabel", "kB", "TIS", "600", "TIP", "100",
			"PlTy", "1", "PlYTy", "1", "PlYMx", "500" ).m_graphPane;
		assertEquals( "Load", pane.m_sCaption );
		assertEquals( "kB", pane.m_sYAxisLabel );
		assertEquals( 600, pane.m_nTimeIntervalSecs );
		// The old interval starts out equal to the given one; in PropertiesDialogTest, after Apply
		// it still holds the interval from before the change.
		assertEquals( 600, pane.m_nOldTIS );
		assertEquals( 100, pane.m_nPixelsPerTimeInterval );
		assertEquals( 1, pane.m_nPlotType );
		assertEquals( 1, pane.m_nYAxisType );
		assertEquals( 500, pane.m_nYAxisManMax );
	}

	@Test
	public void dataFileFillsTheChart() throws Exception
	{
		write( "data.txt", "x\nDaily load\n2,0,12am,150,01am\n4\n2\n0,1.5,7\n3,70,2\n\n" );
		GraphPane pane = open( "Caption", "Load", "pass", "data.txt" ).m_graphPane;
		assertEquals( "Daily load", pane.m_sCaption );
		assertEquals( 4, pane.m_nNumSamples );
		assertEquals( 2, pane.m_nNumPlots );
		float [][] values = (float [][]) field( pane, "m_SampleValues" );
		assertArrayEquals( new float [] { 1.5f, 7 }, values[0], 0 );
		assertArrayEquals( new float [] { 70, 2 }, values[3], 0 );
		assertEquals( 70, pane.m_nYAxisMax, 0 );
		// The largest sample, 70, is the data maximum, and the axis rounds it up to 100, the next
		// one, two or five step.
		assertEquals( 100, (Float) field( pane, "m_nMaxYValue" ), 0 );
	}

	@Test
	public void dataRowsEndAtEmptyLineAndBadRowsAreSkipped() throws Exception
	{
		// a short row, an index past the samples and a row after the empty line
		write( "data.txt", "\n\n3\n2\n0,4,6\n1,5\n9,40,40\n\n2,80,80\n" );
		GraphPane pane = open( "pass", "data.txt" ).m_graphPane;
		float [][] values = (float [][]) field( pane, "m_SampleValues" );
		assertArrayEquals( new float [] { 4, 6 }, values[0], 0 );
		assertNull( values[1] );
		assertNull( values[2] );
		// the skipped index still counts toward the maximum; the row after the end does not
		assertEquals( 40, pane.m_nYAxisMax, 0 );

		// no sample count: the pane keeps the storage init gave it
		write( "none.txt", "\n\n\n2\n0,4,6\n" );
		pane = open( "pass", "none.txt" ).m_graphPane;
		assertEquals( 100, pane.m_nNumSamples );
		assertEquals( 6, pane.m_nNumPlots );
	}

	@Test
	public void ticksAreReadAsCountThenPositionLabelPairs() throws Exception
	{
		// The count 2 is followed by two pairs: position 0 labelled 12am, and position 150
		// labelled 01am.
		GraphPane pane = open( "Ticks", "2,0,12am,150,01am" ).m_graphPane;
		assertArrayEquals( new int [] { 0, 150 }, (int []) field( pane, "m_TickPos" ) );
		assertArrayEquals( new String [] { "12am", "01am" }, (String []) field( pane, "m_TickLabel" ) );

		pane.AllocateTicks( "0,5,late" );
		assertEquals( 0, field( pane, "m_nNumTicks" ) );
		try {
			pane.AllocateTicks( "1,5" );
			// This is thrown inside the try but not caught, because the catch takes only
			// NoSuchElementException, so the test fails if no exception comes.
			throw new AssertionError( "a position without a label must throw" );
		} catch( NoSuchElementException e ) {
		}
	}

	@Test
	public void timesAndLargeNumbersAreWrittenShort() throws Exception
	{
		GraphPane pane = open().m_graphPane;
		// The clock has twelve hours and a two-digit hour: midnight is 12am, noon is 12pm, and
		// 13:07 becomes 01:07pm.
		assertEquals( "12:05am", pane.makeTimeString( new GregorianCalendar( 2000, 0, 1, 0, 5 ) ) );
		assertEquals( "11:59am", pane.makeTimeString( new GregorianCalendar( 2000, 0, 1, 11, 59 ) ) );
		assertEquals( "12:30pm", pane.makeTimeString( new GregorianCalendar( 2000, 0, 1, 12, 30 ) ) );
		assertEquals( "01:07pm", pane.makeTimeString( new GregorianCalendar( 2000, 0, 1, 13, 7 ) ) );
		// GregorianCalendar counts months from zero, so month 1 is February and prints as 02.
		assertEquals( "02/21/2000", pane.makeDateString( new GregorianCalendar( 2000, 1, 21 ) ) );

		assertEquals( "9999", pane.makeString10( 9999 ) );
		// From 10000 up, the expected strings give the integer part after dividing by a power of a
		// thousand: 123456 / 1000 is 123, and 12345678 / 1000000 is 12.
		assertEquals( "123e3", pane.makeString10( 123456 ) );
		assertEquals( "12e6", pane.makeString10( 12345678 ) );
	}

	@Test
	public void axisMaximumRoundsUpToOneTwoOrFive() throws Exception
	{
		GraphPane pane = open().m_graphPane;
		// the layout is built on the first paint
		pane.refresh();
		// Each case holds the data maximum, the expected axis maximum and the expected tick mark
		// count: 15 rounds to 20 with 4 marks, 30 to 50 with 5, 73 to 100 with 10, and 100 stays
		// 100.
		float [][] cases = { { 15, 20, 4 }, { 30, 50, 5 }, { 73, 100, 10 }, { 100, 100, 10 } };
		for( int i = 0; i < cases.length; i++ ) {
			pane.m_nYAxisMax = cases[i][0];
			pane.UpdateLayout();
			assertEquals( cases[i][1], (Float) field( pane, "m_nMaxYValue" ), 0 );
			assertEquals( (int) cases[i][2], field( pane, "m_nNumTickMarks" ) );
		}

		// a manual axis takes its maximum as given
		pane.m_nYAxisType = 1;
		pane.m_nYAxisManMax = 500;
		pane.UpdateLayout();
		assertEquals( 500, (Float) field( pane, "m_nMaxYValue" ), 0 );
	}
}
