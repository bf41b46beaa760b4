/*
 * Applet that hosts a GraphPane chart, or a MapPane when a "Map" parameter names a map file. For
 * the chart, init builds the pane, copies applet parameters into its fields and allocates sample
 * storage of NumSamples by NumPlots; if a "pass" parameter exists, it calls LoadData.
 * LoadData reads a text file relative to the code base: four header lines (caption marker, ticks,
 * sample count, plot count), then rows of "index,value,..." until an empty line or end of stream,
 * tracking the largest value for scaling. addImage caches images by name, and run blocks until
 * they have loaded. graphStateToCookies sends the pane's display settings to the server as a URL
 * query shown in a named browser window.
 */
package JallaVel;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class JallaVel_2 extends Applet {
  /**
   * Maps the relative image name, as given, to its Image, so repeated requests share one load.
   */
  private Hashtable m_imageList = new Hashtable();   
  public GraphPane m_graphPane = null;

	private final String PARAM_defIcon = "defIcon";
	private final String PARAM_overlayIcons = "overlayIcons";
	private final String PARAM_lastUpdated = "lastUpdated";
	private final String PARAM_Map = "Map";
    private final String PARAM_PlotColors = "PlotColors";

    private final String PARAM_Caption = "Caption";
    private final String PARAM_YAxisLabel = "YAxisLabel";

	private final String PARAM_Dates = "Dates";
	private final String PARAM_Route = "Route";
	private final String PARAM_Hours = "Hours";

	private final String PARAM_pass = "pass";

    private final String PARAM_NumPlots = "NumPlots";
    private final String PARAM_TimeInterval = "TimeInterval";
	private final String PARAM_NumSamples = "NumSamples";
    private final String PARAM_Ticks = "Ticks";

    /**
     * TIS, PlTy, PlYTy and PlYMx use the same key names that graphStateToCookies writes in its
     * query string.
     */
    private final String PARAM_TimeIntervalSecs = "TIS";
    private final String PARAM_TimeIntervalPixels = "TIP";
    private final String PARAM_PlTy  = "PlTy";
    private final String PARAM_PlYTy  = "PlYTy";
    private final String PARAM_PlYMx  = "PlYMx";


	/**
	 * Synchronized on the applet, so concurrent loads run one after another instead of
	 * interleaving writes into the pane.
	 */
	synchronized public void LoadData(String pass) {
		URL url=null;
		BufferedReader dis;
		
		try{
			url=new URL(getCodeBase(), pass);

			if ( url != null ) {
				//get  the chart data
				InputStream is = url.openStream();
				dis=new BufferedReader (new InputStreamReader (is));
                                
				String sLine = null;
                // States 0 to 3 consume the four header lines in order; state 4 and up reads data
                // rows.
                int nState = 0;

                int nNumSamples = 0;
                int nNumPlots = 0;

                // Starting at 5 means the scale maximum is never below 5, even when every value is
                // smaller.
                float fMax = 5.0F;

				try {
					while (true) {
                        sLine = dis.readLine();

                        if (nState < 4) {
                            if (nState == 0) {
                                nState = 1;
                                // A non-empty first line means the caption is on the next line,
                                // which is read here; the marker line's own text is not used.
                                if (sLine.length() > 0) {
                                    m_graphPane.m_sCaption = dis.readLine();
                                }
    							continue;
                            } else if (nState == 1) {
                                nState = 2;
                                if (sLine.length() > 0) {
	                                m_graphPane.AllocateTicks(sLine);
                                }
    							continue;
                            } else if (nState == 2) {
                                nState = 3;
                                if (sLine.length() > 0) {
                                    // A non-numeric count throws; the outer catch ends reading,
                                    // but scaling and layout below still run.
                                    nNumSamples = Integer.valueOf(sLine).intValue();
                                }
    							continue;
                            } else if (nState == 3) {
                                nState = 4;
                                if (sLine.length() > 0) {
                                    nNumPlots = Integer.valueOf(sLine).intValue();
                                }
								
								// Both counts must be positive before storage is reallocated;
								// otherwise reading stops with the pane as init left it.
								if (nNumPlots > 0 && nNumSamples > 0) {
                                    m_graphPane.AllocateSamples (nNumSamples, nNumPlots, null);
									m_graphPane.initialize();
								} else {
								    break;
                                }
							    continue;
                            }
                        }
                        
                        // An empty line ends the data. At end of stream readLine returns null, and
                        // the exception from length() reaches the outer catch, which also ends the
                        // loop.
                        if (sLine.length() == 0) {
                            break;
                        }
                        
                        // Catching per row skips a malformed row and keeps reading the rest.
                        try {
                            float [] Sample = new float [m_graphPane.m_nNumPlots];
                            StringTokenizer t = new StringTokenizer (sLine, ",");
                            int j;
                            int nSample = -1;
                                
                            // Reads the index, then m_nNumPlots values; too few tokens make
                            // nextToken throw, so the row is dropped, and extra tokens are
                            // ignored. With two plots, "3,1.5,7" gives index 3, values {1.5, 7},
                            // and fMax becomes 7.
                            for (j = 0; j < m_graphPane.m_nNumPlots + 1; j++) {
                                String str = t.nextToken();
                                if (str == null) {
                                    j--;
                                    break;
                                }
                                if (j == 0) {
                                    nSample = Integer.valueOf(str).intValue();
                                } else {
                                    Sample [j-1] = Float.valueOf(str).floatValue();
                                    if (fMax < Sample[j-1]) {
                                        fMax = Sample[j-1];
                                    }
                                }
                            }
                                
                            // A row is stored only when every value was read and its index is
                            // within 0 to m_nNumSamples - 1.
                            if (j == m_graphPane.m_nNumPlots + 1)
                                if (nSample >= 0 && nSample < m_graphPane.m_nNumSamples) {
                                    m_graphPane.addSample(nSample, Sample);
                                }
                        } catch (Exception e) {
                        }                            
                    }
                } catch (Exception e) {
                }

                // Scaling uses the largest value seen across all accepted and rejected rows;
                // scroll ranges and layout are then recomputed for the new data.
                m_graphPane.ScaleSamples (fMax);
                m_graphPane.UpdateHorzScroll();
                m_graphPane.UpdateLayout();
                dis.close();
                dis = null;
			}

		}catch(Exception x) {
		}
	}

	public JallaVel_2() {
		// Lets this applet receive mouse events through processEvent.
		enableEvents (AWTEvent.MOUSE_EVENT_MASK);
	}

	public String [][] getParameterInfo()
	{
		String[][] info =
		{
			{PARAM_Caption, "String", "Title of chart"},
			{PARAM_YAxisLabel, "String", "Left y-axis label"},
			{PARAM_Dates,   "String",    "The list of dates([YYYMMDD]...), e,g, 2000021920000220"},
			{PARAM_NumPlots,     "int",    "Number of plots in range 1 to 8"},
			{PARAM_TimeInterval,     "int",    "Seconds in one time  interval"},
			{PARAM_NumSamples,  "int",    "Number of samples"},
			{PARAM_PlotColors,  "string",    "A list of plot colors in range 0 to 7"},
		};

		return info;
	}
	
	// avoids loading the same image twice from the server
	public final Image addImage (String imageURL) {
		// An empty name gives null and is not cached; later calls for a cached name return the
		// same Image.
		if (imageURL.length() == 0) return null;
		
		if (m_imageList.containsKey (imageURL)) {
			return (Image) m_imageList.get(imageURL);
		}
		
		try {
			URL link=new URL(getCodeBase(), imageURL);
			// getImage returns immediately and loads in the background; run can wait for
			// completion.
			Image image = getImage (link);
			m_imageList.put(imageURL, image);
			return image;
		} catch (MalformedURLException e) {
		}
		return null;
	}

	public String getAppletInfo() {
		return "Name: JallaVel\r\n" +
		"Author: Sam Carter. email: sam.carter@mail.example\r\n" +
		"Created with Microsoft Visual J++ 6.0";
	}

    public void graphStateToCookies () {
        if (m_graphPane == null) {
            return;
        }

		// The target is resolved against the document base. With sample settings the query reads
		// formType=SetCookies&PPT=10&TIS=60&PlTy=0&PlYTy=0&PlYMx=100.
		String link = "LnkAnExt.nix?";
		link += ("formType=SetCookies");
		link += ("&PPT=" + m_graphPane.m_nPixelsPerTimeInterval);
		link += ("&TIS=" + m_graphPane.m_nTimeIntervalSecs);
		link += ("&PlTy=" + m_graphPane.m_nPlotType);
		link += ("&PlYTy=" + m_graphPane.m_nYAxisType);
		link += ("&PlYMx=" + m_graphPane.m_nYAxisManMax);
		URL action = null;

        try {
            URL baseURL = getDocumentBase();

            action = new URL(baseURL, link);
            // Opens the URL in the browser frame or window named "Dispatch" through the applet
            // context.
            getAppletContext().showDocument(action, "Dispatch");

        } catch (MalformedURLException err) {
            if (action != null) {
                String status = "Malformed URL - "  + action.toString();
                showStatus (status);
            }
        }
    }
    
	public void run() {
	    // Registers every cached image under tracker ID 0 and blocks until all have finished or
	    // failed; an interrupt ends the wait early without notice.
	    MediaTracker tracker = new MediaTracker (this);
        for (Enumeration en = m_imageList.elements(); en.hasMoreElements();) {
    	    tracker.addImage((Image) en.nextElement(), 0);
   	    }
       	try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
        }
	}
    
    public void init() {
		setLayout (new BorderLayout(0, 0));
		String param = null;

		param = getParameter (PARAM_Map);
		if (param != null) {
			// The map view takes the chart's place: its objects are read from the named file, one
			// '|'-separated record per line until an empty line, and it is laid out once their
			// images have loaded.
			MapPane mapPane = new MapPane ();
			mapPane.m_parent = this;
			mapPane.m_sLastUpdated = getParameter (PARAM_lastUpdated);
			String sIcon = getParameter (PARAM_defIcon);
			mapPane.m_defIcon = addImage (sIcon != null ? sIcon : mapPane.m_sDefIcon);
			sIcon = getParameter (PARAM_overlayIcons);
			if (sIcon != null) {
				StringTokenizer t = new StringTokenizer (sIcon, ",");
				while (t.hasMoreTokens()) {
					mapPane.m_arrOverlayIcons.addElement (addImage (t.nextToken()));
				}
			}
			add ("Center", mapPane);

			try {
				BufferedReader dis = new BufferedReader (new InputStreamReader (new URL(getCodeBase(), param).openStream()));
				String sLine;
				while ((sLine = dis.readLine()) != null && sLine.length() > 0) {
					mapPane.addMapObject (this, sLine);
				}
				dis.close();
			} catch (Exception e) {
			}
			run();
			mapPane.initialize();
			return;
		}

		// The pane is created and added first, because every later parameter is written into its
		// fields.
		m_graphPane = new GraphPane ();
		m_graphPane.m_parent = this;
		add ("Center", m_graphPane);

		param = getParameter (PARAM_Caption);
		if (param != null) {
			m_graphPane.m_sCaption = param;
		}

		param = getParameter (PARAM_YAxisLabel);
		if (param != null) {
			m_graphPane.m_sYAxisLabel = param;
		}

		param = getParameter (PARAM_TimeIntervalSecs);
		if (param != null) {
			// The starting interval is stored both as the current value and as m_nOldTIS. A
			// non-numeric value here, or in any parseInt below, throws and aborts init.
			m_graphPane.m_nOldTIS = m_graphPane.m_nTimeIntervalSecs = Integer.parseInt(param);
		}

		param = getParameter (PARAM_PlTy);
		if (param != null) {
			m_graphPane.m_nPlotType = Integer.parseInt(param);		
		}

		param = getParameter (PARAM_PlYTy);
		if (param != null) {
			m_graphPane.m_nYAxisType = Integer.parseInt(param);		
		}

		param = getParameter (PARAM_PlYMx);
		if (param != null) {
			m_graphPane.m_nYAxisManMax = Integer.parseInt(param);		
		}

		param = getParameter (PARAM_TimeIntervalPixels);
		if (param != null) {
			m_graphPane.m_nPixelsPerTimeInterval = Integer.parseInt(param);		
		}

		int nNumPlots = 6;
		param = getParameter (PARAM_NumPlots);
		if (param != null) {
			nNumPlots = Integer.parseInt(param);
		}

		int nNumSamples = 100;
		param = getParameter (PARAM_NumSamples);
		if (param != null) {
			nNumSamples = Integer.parseInt(param);
		}

		param = getParameter (PARAM_Ticks);
		if (param != null) {
            // Ticks are allocated before samples, matching the order LoadData uses.
            m_graphPane.AllocateTicks(param);
		}

		param = getParameter (PARAM_PlotColors);
        // Storage of NumSamples by NumPlots, 100 by 6 when not given, with the given colour list,
        // which may be null; LoadData reallocates it with the file's counts.
        m_graphPane.AllocateSamples (nNumSamples, nNumPlots, param);

		param = getParameter (PARAM_pass);
		if (param != null) {
            // Loaded last, so the pane is already configured and allocated when data arrives.
            LoadData(param);
        }
    }

}
