/*
 * Renders sampled values for several plots as a chart: a centred caption, a y axis scaled to a
 * rounded maximum with dashed grid lines, labelled time ticks along the bottom, and one pixel
 * column per sample drawn as dots joined to the previous sample. Callers feed it through
 * AllocateTicks, AllocateSamples, addSample and ScaleSamples. The first paint runs paintInit,
 * which builds fonts, rectangles and tick arrays and then calls UpdateLayout to size the regions
 * and pick the y scale. Every paint redraws the whole chart, into a fresh offscreen image when one
 * can be made. A right-button press inside the pane opens a properties dialog seeded with the
 * current settings.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

// Draws the sampled plot values as a chart with labelled time ticks along the x axis.
	
public class GraphPane extends ScrollPane implements MouseListener	 
{
    /**
     * Parses a comma list whose first token is the tick count, followed by that many
     * position,label pairs. For example, "2,0,12am,150,01am" gives ticks at offsets 0 and 150 from
     * the plot's left edge. A non-numeric count or position makes Integer.valueOf throw
     * NumberFormatException, and a position with no label after it makes nextToken throw
     * NoSuchElementException.
     */
    public void AllocateTicks(String param)
    {
        StringTokenizer t = new StringTokenizer(param, ",");
        String tkn = null;
        int nTicks = 1;
        int cnt = 0;

        // Resetting the count first means that if the list is empty, drawBottomTime draws no
        // ticks.
        m_nNumTicks = 0;

        while (nTicks > 0 && t.hasMoreElements())
        {

            // Only the first pass reads the count and allocates the arrays; later passes read one
            // pair each.
            if (m_nNumTicks == 0)
            {
                tkn = t.nextToken();
                if ((tkn!= null) && (tkn.length() != 0))
                {
                    m_nNumTicks = Integer.valueOf(tkn).intValue();
                    // A zero or negative count stops parsing and keeps that count, so the drawing
                    // loop in drawBottomTime runs zero times.
                    if (m_nNumTicks <= 0)
                        return;
                    nTicks = m_nNumTicks;
                }

                m_TickPos = new int[m_nNumTicks];
                m_TickLabel = new String[m_nNumTicks];
            }

            tkn = t.nextToken();
            m_TickPos[cnt] = Integer.valueOf(tkn).intValue();

            m_TickLabel[cnt] = t.nextToken();
            cnt++;
            nTicks--;

        }
    }

    /**
     * Sets the sample and plot counts and clears every sample row to null until addSample fills
     * it. Each plot's colour index into m_hiColours defaults to the plot number, and an optional
     * comma list overrides the indices in order. For example, "3,5" with two plots gives plot 0
     * index 3 and plot 1 index 5. Indices must stay within 0..9, the palette size.
     */
    public void AllocateSamples(int nNumSamples, int nNumPlots, String param)
    {
        m_nNumSamples = nNumSamples;
        m_nNumPlots = nNumPlots;
        m_SampleTicks = new int[m_nNumSamples];
        m_SampleValues = new float[m_nNumSamples][];

    	for (int i = 0; i < m_nNumSamples; i++)
            m_SampleValues[i] = null;

        m_SampleColors = new int[nNumPlots];
        for (int i = 0; i < nNumPlots; i++)
            m_SampleColors[i] = i;

	if (param == null) 
	    return;

        StringTokenizer t = new StringTokenizer(param, ",");
        int i = 0;
        String tkn = null;
        // Extra tokens beyond nNumPlots are ignored, and a shorter list leaves the remaining plots
        // on their defaults.
        while (i < nNumPlots && t.hasMoreElements())
        {

                tkn = t.nextToken();
                if ((tkn != null) && (tkn.length() != 0))
                    m_SampleColors[i++] = Integer.valueOf(tkn).intValue();
            
        }
    }

	/**
	 * Applies the component font, recomputes the scrollable extent through UpdateScrollBars, and
	 * then sizes the component to its client size before refreshing.
	 */
	void	initialize() 
	{
        m_rect.y = 0;
        m_rect.x = 0;
        m_rect.width = 4;
        m_rect.height = 0;

		Font font = new Font("Helvetica", Font.PLAIN, 13);
	    if (font != null)
 	        setFont(font);

		UpdateScrollBars();

    	Dimension Dim = getCliSize();
    	setSize(Dim.width, Dim.height);	
	   refresh();
	}

	

    /**
     * Draws the y-axis unit label at the top of the axis strip and each tick value right-aligned
     * inside it. It returns early when the clip misses both the axis strip and the plot area; an
     * offscreen image's Graphics has no clip (null), which misses nothing.
     */
    private void drawYAxis(Graphics g) 
    {
        String sTick;
        Rectangle rcClip = g.getClipBounds();
        Rectangle rcUnion = new Rectangle(m_rcYAxis);
        rcUnion.add(m_rcPlots);
        if (rcClip != null && !rcUnion.intersects(rcClip)) return;
        int nTextHeight = m_FmSmall.getHeight();
            
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(m_FontSmall);
        g.setColor(Color.white);
        g.drawString(m_sYAxisLabel, m_rcYAxis.x+3, m_rcYAxis.y + nTextHeight + 2);
        for (int i = 0; i < m_nNumTickMarks; i++) 
        {
            // Float.toString always gives a decimal form, so a tick of 50 prints as "50.0".
            sTick = Float.toString(m_nYAxisTicks[i]);
            int x = m_rcYAxis.x + getRightJustifyX(sTick, m_FmSmall, m_rcYAxis.width);
            // Adding half the text height moves the baseline down so the label sits roughly
            // centred on its grid line.
            int y = m_nYAxisTicksPos[i] + nTextHeight/2 - 2;
            g.drawString(sTick, x, y);
        }
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

	public void	mouseReleased(MouseEvent e)
	{}
	
	
	/**
	 * Builds a 12-hour time with "am" or "pm", passing the hour and minutes through the "%02d"
	 * pattern. Hour 0 becomes 12 am, hour 12 stays 12 pm, and hour 13 becomes 1 pm.
	 */
	String makeTimeString(GregorianCalendar dt)
	{
    	int nHofD = dt.get(Calendar.HOUR_OF_DAY);
    	String strMin = new Format("%02d").form(dt.get(Calendar.MINUTE));
    	String strAmPm;
    	String strHour;
    	if (nHofD > 11 && nHofD < HoursPerDay) 
    	{
        	strAmPm = "pm";
        	if (nHofD > 12) 
            	nHofD = nHofD - 12;
        	strHour = new Format("%02d").form(nHofD);
    	} 
    	else 
    	{
            if (nHofD == 0) 
                nHofD = 12;
            strAmPm = "am";
            strHour = new Format("%02d").form(nHofD);
    	}
       	return (new StringBuffer().append(strHour).append(":").append(strMin).append(strAmPm)).toString();
       	
	}
	
	/**
	 * Shortens large values with an exponent that grows in steps of three. For example, 123456
	 * becomes "123e3" and 12345678 becomes 12 with n=6, giving "12e6". Values below 10000,
	 * including every negative value, are returned as plain digits.
	 */
	String makeString10(long nValue)
	{
		if (nValue >= 10000)
		{
		    nValue /= 1000;
		    int n = 3;
		    while (nValue >= 1000)
		    {
		        nValue /= 1000;
		        n += 3;
		    }
		    String str = Long.toString(nValue);
		    str = str + "e" + Integer.toString(n);
		    return str;
		} 
		else 
		{
		    String str = Long.toString(nValue);
		    return str;
		}
	}
	
	public void activate() { }
	
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
                      
    protected void UpdateOnScroll () {}

	/**
	 * Returns the left x that centres an item of the given width in rc. With rc.x=10, rc.width=100
	 * and width=40, the result is 10+50-20=40.
	 */
	int getCenterX(Rectangle rc, int width)
	{
		return rc.x + rc.width/2	- width/2;
	}
	int getCenterX(int x, int xWidth, int width)
	{
		return x + xWidth/2	- width/2;
	}
	
	/**
	 * The result is an offset from the left of a field nWidth wide, so callers add the field's own
	 * x.
	 */
	int getRightJustifyX(String str, FontMetrics fm, int nWidth)
	{
		int nLen = fm.stringWidth(str);
		return nWidth - nLen;
		
	}

    /**
     * Draws a dotted vertical line made of two-pixel dots every four pixels, then a closing piece
     * if any gap remains. From y1=0 to y2=10, it draws dots at 0-1, 4-5 and 8-9, and stops once y1
     * reaches 12.
     */
    void drawDashedVertLine(Graphics g, int x, int y1, int y2, Color color)
    {
        Color savedColor = g.getColor();
        g.setColor(color);

        int i, j;
        i = 1;
        j = 4;

        while(y1 + i < y2)
        {
            g.drawLine(x, y1, x, y1 + i);
            y1 += j;
        }
        
        if (y1 < y2)
            g.drawLine(x, y1, x, y2);

        g.setColor(savedColor);
    }

	/**
	 * Draws a dashed horizontal grid line at each y tick, spanning one pixel per sample from x,
	 * and then draws the sample lines over the grid.
	 */
	private void drawPlotInterval(Graphics g, int nPos, int x, int width)
	{
    	Color oldColor = g.getColor();
    	
    	g.setColor(Color.white);

    	for (int i = 0; i < m_nNumTickMarks; i++) 
        	drawDashedHorzLine(g, m_nYAxisTicksPos[i], x, x + m_nNumSamples, Color.white);

        drawPlotIntervalSpike(g, nPos, x, width);
    	g.setColor(oldColor);
	}

	

    private void drawTitle(Graphics g)
    {
    	g.setFont(m_FontCaption);
        Color oldColor = g.getColor();
        g.setColor(Color.black);

        g.drawString(m_sCaption, m_rcTitle.x, m_rcTitle.y + m_rcTitle.height);
        g.setColor(oldColor);
    }

    private void drawPolygon(Graphics g, Polygon tri, Color colorPen, Color colorFill)
    {
        Color oldColor = g.getColor();
        g.setColor(colorFill);
        g.fillPolygon(tri);
        g.setColor(colorPen);
        g.drawPolygon(tri);
        g.setColor(oldColor);
    }

    public void UpdateHorzScroll() {}

    public Frame getParentFrame()
    {
		Container container;
		// Traverse up the hierarchy until we get to a frame:
		for (container = getParent(); container instanceof Frame == false && container != null; container = container.getParent());
		return((Frame)container);
    }

    /**
     * Each sample j occupies the pixel column x+j. For each plot with a value of at least 0, it
     * draws a three-pixel vertical dot at that value's height. If the previous sample row exists,
     * it also draws a line from the previous value to this one. Every non-null row must hold at
     * least m_nNumPlots values.
     */
    private void drawPlotIntervalSpike(Graphics g, int nPos, int x, int width)
    {


        int x1;
        int y2;

        for (int j = 0; j < m_nNumSamples; j++)
        {
            if (m_SampleValues[j] != null)
            {
                x1 = x + j;

                for (int i = 0; i < m_nNumPlots; i++)
                {
                    if (m_SampleValues[j][i] >= 0)
                    {
                        g.setColor(m_hiColours[ m_SampleColors[i] ]);
                        int y1 = GetY(m_SampleValues[j][i]);
                        g.drawLine(x1, y1+1, x1, y1-1);

                        if (j > 0 && m_SampleValues[j - 1] != null)
                        {
                            y2 = GetY(m_SampleValues[j - 1][i]);
                            g.drawLine(x1 - 1, y2, x1, y1);
                        }

                    }

                }
            }
        }
    }

	/**
	 * Draws one bar per plot for interval nPos, with height equal to the mean of that plot's
	 * positive samples within the interval's sample bounds. Bars are at least 3 pixels wide and
	 * sit side by side after half a bar of margin. For example, with a width of 150 and 2 plots,
	 * the bars are 50 wide and start at x+25 and x+75. A plot with no positive samples averages 0,
	 * which maps to the bottom of the plot area and gives a zero-height bar.
	 */
	private void drawPlotIntervalBar(Graphics g, int nPos, int x, int width)
	{
    	int nBarWidth = Math.max(3, width / (m_nNumPlots + 1) );
    	
		Rectangle rc = new Rectangle(0, 0, nBarWidth, 0);
		
    	for (int i = 0; i < m_nNumPlots; i++) 
    	{
        	float fSample = 0;
			int count = 0;
			for (int j = m_TimeIntervalBounds[nPos][0]; j < m_TimeIntervalBounds[nPos][1]; j++) 
			{
				if (m_SampleValues[j][i] > 0)
				{
					fSample += m_SampleValues[j][i];
					count++;
				}
			}
			if (count > 0) 
				fSample /= count;
	        g.setColor(m_hiColours[ m_SampleColors[i] ]);
			rc.x = x + nBarWidth/2 + nBarWidth * i;
			rc.y = GetY(fSample);
        	rc.height = m_rcPlots.y + m_rcPlots.height - rc.y;
			g.fillRect(rc.x, rc.y, rc.width, rc.height);
        	
        	g.setColor(Color.gray);
        	drawMy3DRect(g, rc.x, rc.y, rc.width, rc.height-1);
    	}
	}



    /**
     * The three overloads fill every element of an array with one value.
     */
    private void ClearArray(long[] arr, long num)
    {
        for (int i = 0; i < arr.length; i++)
            arr[i] = num;
    }
    private void ClearArray(float[] arr, long num)
    {
        for (int i = 0; i < arr.length; i++)
            arr[i] = num;
    }
    private void ClearArray(int[] arr, int num)
    {
        for (int i = 0; i < arr.length; i++)
            arr[i] = num;
    }
	/**
	 * Does nothing until paintInit has created the fonts and rectangles. It then stacks the
	 * regions from the top down: the caption at y=4, the date strip 4 pixels below it, and the
	 * y-axis strip and plot frame below that. The plots begin two text lines lower, and an x-axis
	 * strip of two text lines plus 2 pixels sits at the bottom. It then fixes the y maximum,
	 * chooses the tick count, and computes the tick values and their pixel rows.
	 */
	public void UpdateLayout() 
	{
	    if (!m_bPaintIsInitd)
	        return;
	    
	    int i;


	    int nWidth = m_FmCaption.stringWidth(m_sCaption);

        m_rcTitle.width = m_FmCaption.stringWidth(m_sCaption);
        m_rcTitle.height = m_FmCaption.getHeight();
        m_rcTitle.x = (getCliSize().width - m_rcTitle.width)/2;
        m_rcTitle.y = 4;

        m_rcTop.width = getCliSize().width;
        m_rcTop.height = m_rcTitle.y + m_rcTitle.height;

        // The y-axis strip is wide enough for the five-character sample label plus 4 pixels.
        nWidth = m_FmSmall.stringWidth(m_sMaxYAxisLabel) + 4;

        m_rcYAxis.x = 0;
        m_rcYAxis.width = nWidth;
        
        m_rcPlots.x = m_rcYAxis.x + m_rcYAxis.width;
        m_rcPlots.width = getCliSize().width - m_rcPlots.x;
        m_rcPlotsFrame.x = m_rcPlots.x;
        m_rcPlotsFrame.width = m_rcPlots.width + 1;

        m_rcDate.x = m_rcPlots.x;
        m_rcDate.width = m_rcPlots.width;

        m_rcXAxis.x = 0;
        m_rcXAxis.width = getCliSize().width;
         
        int nHeight = m_FmSmall.getHeight();
        
        m_rcDate.y = m_rcTitle.y + m_rcTitle.height  + 4;
        m_rcDate.height = nHeight;
		
        m_rcYAxis.y = m_rcDate.y + m_rcDate.height;
        m_rcPlotsFrame.y = m_rcYAxis.y;
        m_rcPlots.y = m_rcPlotsFrame.y + 2*nHeight;
         
        m_rcXAxis.height = 2 * nHeight + 2;
        m_rcXAxis.y = getCliSize().height - m_rcXAxis.height;
         
        m_rcYAxis.height = getCliSize().height - m_rcYAxis.y - m_rcXAxis.height;

        m_rcPlotsFrame.height = getCliSize().height - m_rcPlotsFrame.y - m_rcXAxis.height;
        m_rcPlots.height = getCliSize().height - m_rcPlots.y - m_rcXAxis.height;

        // In automatic mode (type 0), the requested maximum is rounded up to 1, 2 or 5 times a
        // power of ten, and GetNext125x records that leading digit. In manual mode, the recorded
        // digit keeps its last value.
        if (m_nYAxisType == 0) 
        {
            m_nMaxYValue = m_nYAxisMax;
        	m_nMaxYValue = GetNext125x(m_nMaxYValue);
    	}
    	else
        	m_nMaxYValue = m_nYAxisManMax;
			
		// Each multiplier lists its candidate tick counts from most to fewest, and a 0 entry ends
		// the list. A multiplier of 2 offers 4, 2 or 1 ticks, so a maximum of 200 can be split
		// evenly at 50, 100 or 200.
		int[] nDivs = new int[5];
		nDivs[4] = nDivs[3] = nDivs[2] = nDivs[1] = nDivs[0] = 0;
		
		switch(m_nMaxYValueMult)
		{
			case 1:
				nDivs[0] = 10;
				nDivs[1] = 5;
				nDivs[2] = 2;
				nDivs[3] = 1;
                break;
			case 2:
				nDivs[0] = 4;
				nDivs[1] = 2;
				nDivs[2] = 1;
				break;
			case 5:
				nDivs[0] = 5;
				nDivs[1] = 1;
				break;
		}
			
        nHeight = m_FmSmall.getHeight();
        // Takes the first count whose divisions are each more than one text line tall. With a plot
        // height of 60, a text height of 14 and a multiplier of 2, 4 ticks fit because 56 is less
        // than 60. If no count fits, i stops on the 0 terminator and no ticks are drawn.
        for (i = 0; nDivs[i] > 0; i++)
        {
            if (m_rcPlots.height > nDivs[i] * nHeight)
            {
                m_nNumTickMarks = nDivs[i];
                break;
            }
        }
        m_nNumTickMarks = nDivs[i];


		ClearArray(m_nYAxisTicks, 0);
		ClearArray(m_nYAxisTicksPos, 0);

        if (m_nNumTickMarks > 0) 
        {
            // Ticks start one increment above zero and the last equals the maximum. A maximum of
            // 200 with 4 ticks gives 50, 100, 150 and 200. At most 10 ticks are produced, which
            // matches the 10-entry tick arrays.
            float nIncrement = m_nMaxYValue/m_nNumTickMarks;
            for (int j = 1; j <= m_nNumTickMarks; j++) 
            {
                m_nYAxisTicks[j - 1] = nIncrement * j;
                m_nYAxisTicksPos[j - 1] = GetY(nIncrement * j);
            }
        }


        // This is a ceiling division: a width of 400 at 150 pixels per interval gives 2+1=3
        // intervals per page.
        m_nNumTimeIntervalsPerPage = m_rcPlots.width / m_nPixelsPerTimeInterval + (m_rcPlots.width % m_nPixelsPerTimeInterval == 0 ? 0 : 1);

        UpdateListExt();

        // The arguments are one interval as the line step, one interval less than a page (at least
        // one) as the page step, and the current position converted to pixels.
        SetScrollHorz(m_nPixelsPerTimeInterval, m_nPixelsPerTimeInterval * Math.max(m_nNumTimeIntervalsPerPage - 1, 1), m_nScrollPos * m_nPixelsPerTimeInterval);
	}


	/**
	 * Reads the nDayNo-th 8-character record from a string of packed year-month-day digits, where
	 * record n starts at offset 8n. One is subtracted from the month because GregorianCalendar
	 * counts months from 0.
	 */
	private GregorianCalendar makeDateAo(String strDates, int nDayNo)
	{
        int offset = nDayNo*8;
        int nYear = Integer.parseInt(strDates.substring( offset, offset+4));
        int nMonth = Integer.parseInt(strDates.substring(offset+4, offset+6)) - 1;
        int nDay = Integer.parseInt(strDates.substring(offset+6, offset+8));
        
        GregorianCalendar retDT = new GregorianCalendar(nYear, nMonth, nDay);
        return retDT;	
	}
	
	/**
	 * Formats the date as month/day/year, adding 1 back to Calendar's zero-based month.
	 */
	String makeDateString(GregorianCalendar dt)
	{
		String strMonth = new Format("%02d").form(dt.get(Calendar.MONTH)+1);
    	String strDay  = new Format("%02d").form(dt.get(Calendar.DAY_OF_MONTH));
    	String strYear = new Format("%02d").form(dt.get(Calendar.YEAR));
    	
    	return new StringBuffer().append(strMonth).append("/").append(strDay).append("/").append(strYear).toString();
	}
	
// Increment to the next nearest 1, 2 or 5, times 10^x
	private float GetNext125x(float nValue)
	{
    	long nLog10;
    	int nValueMult = 0;
    	
		// This calls the class's own integer log10, not Math.log10. The result is the number of
		// digits before the decimal point, minus one.
		nLog10 = log10(nValue);
		
    	float nMax10 = 0;
    	// A value that is exactly a power of ten is its own ceiling; any other value rounds up to
    	// the next power. For example, 73 gives 100, while 100 stays at 100.
    	if (nValue == (int)Math.pow(10, nLog10))
    	    nMax10 = nValue; 
    	else
    	    nMax10 = (int) Math.pow(10, nLog10+1);
    	// Picks the smallest of a fifth, a half or the whole of that power that still covers the
    	// value. For example, 15 becomes 20 (multiplier 2), 30 becomes 50 (multiplier 5) and 73
    	// becomes 100 (multiplier 1). A value below 1, such as 0.5, gets a ceiling of 10 and so
    	// becomes 2.
    	if (nValue <= nMax10/5)
    	{
    		nValue = nMax10/5;
    		nValueMult = 2;
    	}
    	else if (nValue <= nMax10/2)
    	{
        	nValue = nMax10/2;
        	nValueMult = 5;
    	} 
    	else 
    	{
    		nValue = nMax10;
    		nValueMult = 1;
    	}
		m_nMaxYValueMult = nValueMult;
    	return nValue;
	}		
		
	/**
	 * Counts how many times the value can be divided by 10 while it stays at 10 or more. For
	 * example, 999 gives 2. Anything below 10, including fractions and negative values, gives 0.
	 */
	int log10(float nValue)
	{
        int nLog10 = 0;
		while(nValue >= 10)
		{
			nValue = nValue/10;
			nLog10++;
		}
		return nLog10;
	}
	
	public void UpdateScrollBars()
	{
        UpdateListExt();
	}

	/**
	 * Sets the scrollable extent. If the client area is wider than the data, the extent is the
	 * client width; otherwise it is one interval more than the data. For example, 24 intervals at
	 * 150 pixels with an 800-pixel client area gives 150*25=3750.
	 */
	public void UpdateListExt()
	{
	    m_nHeight = 1;
        m_nWidth = Math.max(getCliSize().width, m_nPixelsPerTimeInterval * m_nNumTimeIntervals);

	    if (getCliSize().width > m_nPixelsPerTimeInterval * m_nNumTimeIntervals)
	        m_nWidth = getCliSize().width;
	    else
	        m_nWidth = m_nPixelsPerTimeInterval * (m_nNumTimeIntervals+1);
	}
	
	/**
	 * A negative bound marks an interval with no samples. If this interval has a start bound, the
	 * result is the index just before it. Otherwise it searches back for the nearest earlier
	 * interval with an end bound and returns one less than that end. It returns -1 if there is
	 * none.
	 */
	private int GetFirstSample(int nPos)
	{
        if (m_TimeIntervalBounds[nPos][0] >= 0)
            return m_TimeIntervalBounds[nPos][0]-1;

        while (nPos-- > 0)
            if (m_TimeIntervalBounds[nPos][1] >= 0)
                break;

        if (nPos < 0)
            return -1;
        return m_TimeIntervalBounds[nPos][1]-1;
	}
	/**
	 * If this interval has an end bound, the result is one past it. Otherwise it searches forward
	 * from nPos for the first interval with a start bound and returns that start. It returns -1 if
	 * the search reaches m_nNumTimeIntervals.
	 */
	private int GetLastSample(int nPos)
	{
        if (m_TimeIntervalBounds[nPos][1] >= 0)
            return m_TimeIntervalBounds[nPos][1]+1;
        
        while (nPos < m_nNumTimeIntervals)
        {
            if (m_TimeIntervalBounds[nPos][0] >= 0)
                break;
            nPos++;
        }

        if (nPos == m_nNumTimeIntervals)
            return -1;
        return m_TimeIntervalBounds[nPos][0];
	}
	
 	/**
 	 * Maps the letters 'A' to 'X' onto hours 0 to 23, so 'C' gives 2. Any other character gives
 	 * -1.
 	 */
 	private int CharToHour(int ch)
 	{
		if (ch >= 'A' && ch <= 'X')
			return ch - 'A';	
        else
			return -1;	
 	}
	
	/**
	 * Draws a raised bevel, with white on the top and left and black on the bottom and right. The
	 * bottom edge lies at y+dy, so the outline covers dy+1 rows, which is why drawPlotIntervalBar
	 * passes height-1. Sizes below 1 draw nothing.
	 */
	private void drawMy3DRect(Graphics g, int x, int y, int dx, int dy)
	{
		if (dx < 1 || dy < 1)
			return;

	// Draw the top and left sides in white
		g.setColor(Color.white);
		g.drawLine(x, y, x + dx - 1, y);
		g.drawLine(x, y, x, y + dy);

	// Draw the bottom and right sides in black
		g.setColor(Color.black);
		g.drawLine(x + dx - 1, y + dy, x + dx - 1, y);
		g.drawLine(x + dx - 1, y + dy, x, y + dy);
	}
	
	/**
	 * Converts a value to a pixel row, where 0 is the plot bottom and m_nMaxYValue is the plot
	 * top. Values above the maximum are pinned one pixel below the frame top. For example, with a
	 * plot top of 50, a height of 200 and a maximum of 100, a value of 25 maps to 50+200-50=200.
	 */
	private int GetY(double dValue)
	{
		if (dValue > m_nMaxYValue)
			return m_rcPlotsFrame.y+1;
	
        int nY = m_rcPlots.y + m_rcPlots.height - (int) (dValue * m_rcPlots.height / m_nMaxYValue);
        Math.max(nY, m_rcPlots.y + m_rcPlots.height - 3);
        return nY;
	}

    /**
     * Sets the grey background, the highlight colours and the 10-entry plot palette that
     * m_SampleColors indexes into.
     */
    public GraphPane()
	{
	    setBackground(Color.lightGray);
		
		m_hiFlags = new boolean[8];
		for (int i = 0; i < 8; i++) 
			m_hiFlags[i] = false;

		m_highColour = new Color(0, 0, 128);
		m_textColour = Color.black;
		m_highTextColour = Color.white;

        m_hiColours = new Color[10];
        m_hiColours[0 ] = new Color(0,255,0);	    
        m_hiColours[1 ] = new Color(0,0,255);	    
        m_hiColours[2 ] = new Color(255,0,0);	    
        m_hiColours[3 ] = new Color(0,128,0);	    
        m_hiColours[4 ] = new Color(0,0,128);	    
        m_hiColours[5 ] = new Color(128,0,0);	    
        m_hiColours[6 ] = new Color(0,255,255);	    
        m_hiColours[7 ] = new Color(255,255,0);	    
        m_hiColours[8 ] = new Color(255,0,255);	    
        m_hiColours[9 ] = new Color(0,0,255);	    
        
        m_hiCount = 0;

        m_badColour = Color.red;
        // Adding a listener enables mouse events for the component, which is how AWT comes to
        // deliver presses to processMouseEvent. The listener methods themselves are empty.
        addMouseListener(this);

	}

	// A right-button press opens the chart properties dialog.
	protected void processMouseEvent(MouseEvent e)
	{
        // Only presses are handled. A press outside the pane or without the right button clears
        // m_iMouseClicked and returns.
        if (e.getID() != MouseEvent.MOUSE_PRESSED)
            return;
        int x = e.getX();
        int y = e.getY();
        if (!contains(x, y) || (e.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
        {
            m_iMouseClicked = -1;
            return;
        }
        
        // The inherited offsets convert the press into scrolled content coordinates before the hit
        // test, which always answers -1 here.
        m_iMouseClicked = hitTest(x+m_offsetx, y+m_offsety);
        // While the flag is set, a second right-click does not open another dialog.
        if (m_bShowingSettingsDlg)
            return;

        // The dialog starts from the current plot type, interval seconds, pixels per interval,
        // y-axis mode and manual maximum. ActionListener2 receives both this pane and the dialog.
        ChartPropDlg Dlg = new ChartPropDlg(getParentFrame(), "Chart Properties", m_nPlotType, m_nTimeIntervalSecs, 
            m_nPixelsPerTimeInterval, m_nYAxisType, m_nYAxisManMax);
        Dlg.m_graph = this;
        Dlg.addActionListener(new ActionListener2(this, Dlg));
        Dlg.setResizable(false);
        Dlg.setModal(true);
        // The flag is set before show so that it is already in place while the modal dialog is
        // open.
        m_bShowingSettingsDlg = true;
        Dlg.show();
    }

	public void mousePressed(MouseEvent e)
	{

	}
	
	public void mouseClicked(MouseEvent e)
	{
	}

    /**
     * Draws the horizontal counterpart of drawDashedVertLine: two-pixel dots every four pixels,
     * then a closing piece up to x2.
     */
    void drawDashedHorzLine(Graphics g, int y, int x1, int x2, Color color)
    {
        Color savedColor = g.getColor();
        g.setColor(color);

        int i, j;
        i = 1;
        j = 4;

        while(x1 + i < x2)
        {
            g.drawLine(x1, y, x1 + i, y);
            x1 += j;
        }

        if (x1 < x2)
            g.drawLine(x1, y, x2, y);

        g.setColor(savedColor);
    }
 
    public int hitTest(int x, int y)	
    {
        return -1;
    }
    
 	private int m_iMouseClicked = -1;

 	/**
 	 * Runs once, at the first paint, because font metrics come from the Graphics passed in. The
 	 * three fonts are shared by the role-specific fields that follow.
 	 */
 	public void paintInit(Graphics g)
 	{
 	    if (m_bPaintIsInitd)
 	        return;
 	        
 	    m_FontSmall = new Font("Helvetica", Font.PLAIN, 11);
        m_FmSmall = g.getFontMetrics(m_FontSmall);
 
 	    m_FontLargeBold = new Font("Helvetica", Font.BOLD, 12);
        m_FmLargeBold = g.getFontMetrics(m_FontLargeBold);

    	m_FontSmallBold = new Font("Helvetica", Font.BOLD, 11);
        m_FmSmallBold = g.getFontMetrics(m_FontSmallBold);
        
        m_FontCaption = m_FontLargeBold;
        m_FmCaption = m_FmLargeBold;
        
        m_FontAxisLabel = m_FontSmallBold;
        m_FmAxisLabel = m_FmSmallBold;
        
        m_FontAxisTick = m_FontSmall;
        m_FmAxisTick = m_FmSmall;
        
        m_FontLegend = m_FontSmallBold;
        m_FmLegend = m_FmSmallBold;
        
        m_FontSubcaption = m_FontSmall;
        m_FmSubcaption = m_FmSmall;
        
        m_FontTime = m_FontSmall;
        m_FmTime = m_FmSmall;
        
        m_FontValues = m_FontSmall;
        m_FmValues =  m_FmSmall; 
 
    	m_rcTop = new Rectangle(0,0,0,0);
    	m_rcTitle = new Rectangle(0,0,0,0);
    	m_rcDate = new Rectangle(0,0,0,0);
    	m_rcYAxis = new Rectangle(0,0,0,0);
    	m_rcPlots = new Rectangle(0,0,0,0);
    	m_rcPlotsFrame = new Rectangle(0,0,0,0);
    	m_rcXAxis = new Rectangle(0,0,0,0);

    	// Ten entries match the largest tick count that UpdateLayout can choose.
    	m_nYAxisTicks = new float[10];
		ClearArray(m_nYAxisTicks, 0);

    	m_nYAxisTicksPos = new int[10];
    	ClearArray(m_nYAxisTicksPos, 0);

        // The flag must be set before UpdateLayout, because UpdateLayout returns immediately
        // without it.
        m_bPaintIsInitd = true;
        UpdateLayout();
 	}

	// repaint object
	public void paint(Graphics g)
	{
		paintInit(g);

        Graphics g2 = null;

		Dimension dim = getCliSize();
		
        // An empty client area draws nothing, which also keeps createImage from being asked for a
        // zero-sized image.
        if (dim.width == 0 || dim.height == 0)
        {
            return;
        }

        // Create the buffer image if necessary:
        Image img = null;

        // createImage can return null, for example when the component is not displayable, and
        // drawing then goes directly to g.
        if (dim.width > 0 && dim.height > 0)
        {
            img = createImage(dim.width, dim.height);
        }

        // Figure out which graphics are for
        // Offscreen or direct to screen
        // on Paint or a repaint call:

        if (img != null)
        {
            g2 = img.getGraphics();
        }
        else
        {
            g2 = g;
        }
        
        Color colorOld = g2.getColor();
        g2.setColor(Color.lightGray);
        // The chart is drawn back to front: background, sunken plot frame, grey axis strips, y
        // labels, caption, time ticks, and finally grid and plots, so later layers cover earlier
        // ones.
        g2.fillRect(0, 0, m_rcTop.width, m_rcPlotsFrame.y+m_rcPlotsFrame.height);

 	    g2.draw3DRect(m_rcPlotsFrame.x, m_rcPlotsFrame.y, m_rcPlotsFrame.width, m_rcPlotsFrame.height, false);            
        g2.setColor(Color.gray);
        g2.fillRect (m_rcXAxis.x, m_rcXAxis.y+1, m_rcXAxis.width, m_rcXAxis.height);
        g2.fillRect (m_rcYAxis.x, m_rcYAxis.y+1, m_rcYAxis.width, m_rcYAxis.height);
            
        drawYAxis(g2);
 
 	    drawTitle(g2);
        
        int x = m_rcPlots.x;
        int nWidth = m_nPixelsPerTimeInterval;
 	    // The data ends at the left of the smaller of two edges: the date strip shifted left by
 	    // the draw offset, or the end of all intervals.
 	    int nRightEdge = Math.min(m_rcDate.x + m_rcDate.width - m_nDrawOffset, 
 	         m_rcDate.x + (m_nNumTimeIntervals * m_nPixelsPerTimeInterval));

 	    if (m_nDrawOffset > 0) // clear the area to the right of the graph
 	    {
            g2.setColor(Color.lightGray);
            g2.fillRect(nRightEdge, m_rcPlotsFrame.y, dim.width - nRightEdge, m_rcPlotsFrame.height);
        
            g2.fillRect(nRightEdge+1, m_rcDate.y, 
                nRightEdge - nRightEdge - 1, m_rcDate.height);
        }

 	    // Both calls start at the plot's left edge, with one interval's pixel width.
 	    drawBottomTime(g2, 0, x, nWidth);
 	    drawPlotInterval(g2, 0, x, nWidth);
 	  
        // Draw a black border around the outside:
        g2.setColor(Color.black);
        g2.drawRect(0, 0, dim.width - 1, dim.height - 1);
 	    
        g2.setColor(colorOld);

        // Draw the buffered image:
        if (img != null)
        {
            // A new buffer is created on every paint, so after copying it to the screen the
            // references are dropped and a collection is requested.
            g.drawImage(img, 0, 0, this);

            // Dispose the image
            // if we created it:
            g2 = null;
            img = null;
            System.gc();
        }
	}

    private void SetScrollHorz(int nLine, int nPage, int nOffset)
    {
    }

    /**
     * Only records the requested maximum; UpdateLayout applies it, rounding it up in automatic
     * mode.
     */
    public void ScaleSamples(float fMax)
    {
        m_nYAxisMax = fMax;
    }

    /**
     * For each tick, it fills a grey box behind the label in the x-axis strip and draws the label
     * in white, centred on the tick. It then drops a dotted white line from just inside the frame
     * top to 4 pixels below the frame bottom. Tick positions are offsets from x.
     */
    private void drawBottomTime(Graphics g, int nPos, int x, int width) 
    {
    	Color oldColor = g.getColor();
    	g.setColor(Color.gray);

    	{
        	g.setFont(m_FontTime);

        	int nTextLen;
			int i = 0;
        	for (i = 0; i < m_nNumTicks; i++)
        	{
            	String sTime = m_TickLabel[i];
            	
            	nTextLen = m_FmTime.stringWidth(sTime);
    	    	g.setColor(Color.gray);
    	    	g.fillRect(x + m_TickPos[i] - nTextLen/2, m_rcXAxis.y+1+2, nTextLen, m_FmTime.getHeight() + m_FmTime.getDescent());
            	
            	g.setColor(Color.white);
            	g.drawString(sTime, x + m_TickPos[i] - nTextLen/2, m_rcXAxis.y + m_FmTime.getHeight() + 2);

                drawDashedVertLine(g, x + m_TickPos[i], m_rcPlotsFrame.y+2, m_rcPlotsFrame.y + m_rcPlotsFrame.height + 4, Color.white); 
        	}
    	}
    	g.setColor(oldColor);
	}


    /**
     * Stores the caller's array itself rather than a copy, so later changes to it show up on the
     * next paint. Indices outside the allocated range are ignored, which means every call before
     * AllocateSamples is ignored.
     */
    public void addSample(int index, float[] Samples)
    {
        if (index < 0 || index >= m_nNumSamples)
            return;

        m_SampleValues[index] = Samples;
    }

    /**
     * Delegates saving of the chart state to the parent, if one is set.
     */
    public void rememberState()
    {
        if (m_parent != null)
            m_parent.graphStateToCookies();
    }

    public int m_nStartMonth = 1;
    public int m_nStartDay = 1;
    public String m_sSubcaption = "Subcaption";
 
    public JallaVel_2 m_parent = null;
    private int m_nLastUnshifted = -1;
    private int m_focusItem = -1;

    public Color m_highColour;
    public Color m_textColour;
    public Color m_highTextColour;
    public boolean m_bMultiSel = true;


    /**
     * These are the values that m_nPlotType can take; it defaults to the spike plot and is passed
     * to the properties dialog.
     */
    private final int PLOTTYPE_BAR = 0;
    private final int PLOTTYPE_LINE = 1;
    private final int PLOTTYPE_SPIKE = 2;
 
    private int m_nNumTicks = 0;
    private int[] m_TickPos;
    private String[] m_TickLabel = null;
                
    private Color m_badColour = null;
 
    private int m_nTimeStart = 0;
    private int m_nTimeEnd = SECS_PER_DAY;
 
    public String m_sCaption = "Caption";
    
    public String m_sYAxisLabel = "ms";	

    /**
     * Holds packed 8-character year-month-day records, read one at a time by makeDateAo.
     */
    public String m_sDates = "20000221";

    public int m_nNumPlots = 2;
    public int m_nNumSamples = 0;
 
	/**
	 * This is the pixel width of one time interval; it drives the scroll extent and the number of
	 * intervals per page.
	 */
	public int m_nPixelsPerTimeInterval = 150;
	public int m_nOldTIS = 3600;
	public int m_nTimeIntervalSecs = 3600;
	public float m_nYAxisMax = 100.0F;
	/**
	 * A value of 0 rounds m_nYAxisMax up automatically; any other value uses m_nYAxisManMax as
	 * given.
	 */
	public int m_nYAxisType = 0;
	public int m_nPlotType = PLOTTYPE_SPIKE; 
	public int m_nYAxisManMax = 100;
	public boolean m_bShowingSettingsDlg = false;
	
	private int m_nNumTimeIntervals = 0;
	private int m_nNumTimeIntervalsPerPage = 1;

    private int m_nDrawOffset = 0;
	private int m_nNumTickMarks = 0;
	/**
	 * Holds the leading digit, 1, 2 or 5, of the automatic maximum, which selects the candidate
	 * tick counts in UpdateLayout.
	 */
	private int m_nMaxYValueMult = 1;
    private float m_nMaxYValue = 0;
	private float[] m_nYAxisTicks = null;
	private int[] m_nYAxisTicksPos = null;

    /**
     * Only the width of this text is used, to size the y-axis strip.
     */
    private static final String m_sMaxYAxisLabel = "10000";
 

	private int MAX_PLOTS = 8;
	
	private int m_nScrollPos = 0;
 
    private final static long PctMult = 100;
    private final static int MaxPlotsPerPage = 32;
    private final static int MaxSamplesPerPage = 6;

    private final static int MinsPerDay = 24 * 60;
    private final static int MinsPerHour = 60;
    private final static int HoursPerDay = 24;
    private final static int SECS_PER_DAY = MinsPerDay * 60;
	private int[] m_TimeIntervals = null;
	
	private int[][] m_TimeIntervalBounds = null;
	private int[] m_SampleTicks = null;
	private float[][] m_SampleValues = null;
	private int[] m_SampleColors = null;

	private Font m_FontSmall;
	private FontMetrics m_FmSmall;
	private Font m_FontSmallBold;
	private FontMetrics m_FmLargeBold;
	private Font m_FontLargeBold;
	private FontMetrics m_FmSmallBold;
	private Font m_FontCaption;
	private FontMetrics m_FmCaption;
	private Font m_FontAxisLabel;
	private FontMetrics m_FmAxisLabel;
	private Font m_FontAxisTick;
	private FontMetrics m_FmAxisTick;
	private Font m_FontLegend;
	private FontMetrics m_FmLegend;
	private Font m_FontSubcaption;
	private FontMetrics m_FmSubcaption;
	private Font m_FontTime;
	private FontMetrics m_FmTime;
	private Font m_FontValues;
	private FontMetrics m_FmValues;

	Rectangle					m_rcTitle;

	Rectangle					m_rcDate;

	Rectangle					m_rcXAxis;

	Rectangle					m_rcYAxis;

	Rectangle					m_rcPlots;
    
	/**
	 * Set by paintInit, and checked by UpdateLayout before it touches the fonts and rectangles.
	 */
	private boolean					m_bPaintIsInitd = false;


	/**
	 * This palette is indexed by m_SampleColors to colour each plot.
	 */
	public Color[] m_hiColours = null;
	public int m_hiCount = 0;
	public boolean[] m_hiFlags = null;

    Rectangle m_rcPlotsFrame;
    Rectangle m_rcTop;  
    int m_nLegendSpace = 2;
	
}
