/*
 * Draws a scrollable map of objects parsed from '|'-separated records, with an optional "last
 * updated" caption at the top left. addMapObject turns each record into a MapObject2 in
 * m_arrMapObjects. getMapSize takes the combined extent of their sub-object rectangles,
 * UpdateListExt turns that into the scrollable content size, and UpdateScrollBars passes it to the
 * inherited scrollbar logic. paint draws into an offscreen image: the white background, then the
 * caption, then each object that overlaps the visible window, shifted by the scroll offsets. Fonts
 * are created on the first paint, so the caption height counts toward the content height only
 * after that first paint.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

public class MapPane extends ScrollPane {
    /**
     * When this is null no caption is drawn, and paint reserves no vertical band for it.
     */
    public String m_sLastUpdated = null;
    public String m_sDefIcon = "Station.gif"; 
    Image m_defIcon = null;
    Vector m_arrOverlayIcons = new Vector();
    /**
     * Holds MapObject2 entries in insertion order; paint and getMapSize walk it by index.
     */
    Vector m_arrMapObjects = new Vector();
    private Font m_FontSmall = null;
    private FontMetrics m_FmSmall = null;
    private Font m_FontCaption = null;
    private FontMetrics m_FmCaption = null;
    /**
     * Makes paintInit build the fonts and metrics once, from the first Graphics it sees.
     */
    private boolean m_bPaintIsInitd = false;
    public JallaVel_2 m_parent = null;
    /**
     * Holds the hitTest result from the last mouse-down, or -1 when the press fell outside the
     * pane.
     */
    private int m_iMouseClicked = -1;

    /**
     * Scroll ranges come from the content size, so they are computed before setSize uses them to
     * show or hide the bars; the view is then repainted.
     */
    void initialize() {
		UpdateScrollBars ();
		Dimension cliSize = getCliSize ();
		setSize (cliSize.width, cliSize.height);
	    refresh();
    }
    
	public void addMapObject(JallaVel_2 parent, String sData) {
		// The tokenizer is passed to the MapObject2 constructor, which reads the record's fields
		// from it.
		StringTokenizer t = new StringTokenizer (sData, "|");
		m_arrMapObjects.addElement(new MapObject2(parent, t));
	}

	public MapPane() {
		super();
		setBackground (Color.white);
	}
	
	/**
	 * FontMetrics need a Graphics, so this runs lazily from paint. UpdateScrollBars runs again
	 * because UpdateListExt adds the caption height only once m_FmCaption exists.
	 */
	public void paintInit(Graphics g) {
	    if (m_bPaintIsInitd) {
	        return;
	    }
	    
	    m_bPaintIsInitd = true;
	    m_FontSmall = new Font ("Arial", Font.PLAIN, 10);
	    m_FmSmall = g.getFontMetrics(m_FontSmall);

	    m_FontCaption = new Font ("Arial", Font.ITALIC, 12);
	    m_FmCaption = g.getFontMetrics(m_FontCaption);
	    
	    UpdateScrollBars();
	}

    void drawDashedHorzLine (Graphics g, int ypos, int startxpos, int endxpos, Color clr) {
        Color clrOld = g.getColor();
        g.setColor(clr);
        // A solid line is drawn only when start is left of end; equal or reversed endpoints draw
        // nothing, and the previous colour is restored either way.
        if (startxpos < endxpos) { 
            g.drawLine (startxpos, ypos, endxpos, ypos);
        }
        g.setColor(clrOld);
    }

	
    public boolean mouseUp(Event e, int x, int y) {
        // Client coordinates are shifted by the scroll offsets into content coordinates, as in
        // mouseDown, before comparing with the pressed index.
        if (m_iMouseClicked != -1 && hitTest (x + m_offsetx, y + m_offsety) != m_iMouseClicked) {
        }

        return true;
    }

    
	public void paint(Graphics g) {
	    paintInit (g);
	    Dimension cliSize = getCliSize ();
	    Graphics g1;
		if (cliSize.width <= 0 || cliSize.height <= 0) {
		    return;
		}
		
		// Create the offscreen image
		Image image = createImage (cliSize.width, cliSize.height);
		// createImage can return null, for example before the component is displayable; drawing
		// then goes straight to the screen Graphics.
		if (image != null) {
			g1 = image.getGraphics ();
		} else {
			g1 = g;
		}
		
		// Save the original font and color
		Font oldFont = g1.getFont ();
		Color oldColor = g1.getColor ();
		
		int captionYPos = 0;

        // Draw background. must be before header's caption to disble selective paint
		g1.setColor(Color.white);
		// The whole client area is cleared, because update calls paint without clearing it first.
		g1.fillRect(0, 0, cliSize.width, cliSize.height);

        if (m_FmCaption != null && m_sLastUpdated != null) {
    		g1.setFont(m_FontCaption);
	    	captionYPos = m_FmCaption.getHeight();
		    g1.setColor(Color.blue);
    		// The caption is drawn at minus the offsets, so it scrolls with the content. Its
    		// baseline sits one font height down: with offsety 20 and height 15, y is -5 and the
    		// caption is off the top.
    		g1.drawString (m_sLastUpdated, -m_offsetx + 3, -m_offsety + captionYPos);
        }

        g1.setFont(m_FontSmall);
        g1.setColor(Color.white);

		int nNumberObjects = m_arrMapObjects.size();
		Rectangle r1 = new Rectangle (cliSize);
        // Gives the visible window in object coordinates; objects are drawn shifted down by the
        // caption band. With a 400x300 client, offsets (50,100) and caption 15, r1 is
        // (50,85,400,300).
        r1.translate(m_offsetx, m_offsety - captionYPos);
		for (int i = 0; i < nNumberObjects; i++) {
		    MapObject2 mo = (MapObject2) m_arrMapObjects.elementAt(i);
		    // Objects with no sub-object, or whose rectangle misses the window, are skipped. A line's
		    // rectangle may have a zero or negative width or height, which intersects takes as
		    // empty, so the box spanning both of its corners is tested.
		    if (mo.m_subObj == null) continue;
		    Rectangle r = mo.m_subObj.m_rect;
		    Rectangle r2 = new Rectangle (r.x, r.y, 1, 1);
		    r2.add (r.x + r.width, r.y + r.height);
		    if (r1.intersects (r2)) {
    		    mo.Paint(this, g1, -m_offsetx, -m_offsety + captionYPos);
            }
		}

		// Restore the font and color
		g1.setFont (oldFont);
		g1.setColor (oldColor);

		if (image != null) {
			// Copies the finished frame to the screen in one step to avoid flicker.
			g.drawImage (image, 0, 0, this);
			g1 = null;
		}
	}

	public int hitTest(int xpos, int ypos) {
	    // Returns -1 for every point, so mouseDown and mouseUp work with -1.
	    return -1;
	}
	
	
	public void activate() { 
	}

    void drawDashedVertLine (Graphics g, int startpos, int topypos, int bottomypos, Color clr) {
    
        Color clrOld = g.getColor();
        g.setColor(clr);
        if (topypos < bottomypos) { 
            g.drawLine (startpos, topypos, startpos, bottomypos);
        }
        g.setColor(clrOld);
    }

	public void UpdateScrollBars() {
		// The client size is only a placeholder here; UpdateListExt then replaces it with the map
		// extent.
		m_nWidth = Math.max (1, getCliSize().width);
		m_nHeight = Math.max (1, getCliSize().height);
		UpdateListExt ();
		Dimension cliSize = getCliSize ();
		m_hbar.setLineIncrement (8);
		m_vbar.setLineIncrement (8);
		// A page step is the client size minus 16, but at least 16: a height of 300 gives 284, and
		// a height of 20 gives 16.
		m_hbar.setPageIncrement (Math.max (cliSize.width - 16, 16));
		m_vbar.setPageIncrement (Math.max (cliSize.height - 16, 16));
	}

    /**
     * Any scroll repaints the whole view.
     */
    protected void UpdateOnScroll() {
        refresh();
	}
	
	public void UpdateHorzScroll(){}
	

	public boolean mouseDown(Event e, int x, int y) { // x, y are in client window coord.
        // Presses outside the pane clear the stored index and leave the event unhandled.
        if (!contains(x,y)) {
            m_iMouseClicked = -1;
            return false;
        }

        m_iMouseClicked = hitTest (x + m_offsetx, y + m_offsety);
        return true;
    }

    /**
     * Fills with clr, outlines with selectClr, then restores the previous colour.
     */
    private void drawPolygon (Graphics g, Polygon p, Color selectClr, Color clr) {
        Color clrOld = g.getColor();
        g.setColor(clr);
        g.fillPolygon (p);
        g.setColor(selectClr);
        g.drawPolygon(p);
        g.setColor(clrOld);
    }
    
    // cycle through items and define dimensions of the whole region
    Dimension getMapSize() {
        // Starting at 0 keeps the origin inside the extent, so negative coordinates never shrink
        // it. Rects (10,10,50,20) and (100,40,30,30) give 130x70, and the 6-pixel margin makes it
        // 136x76.
        Dimension d = new Dimension (0, 0);
        
		int nNumberObjects = m_arrMapObjects.size();
		MapObject2 mo;
		for (int i = 0; i < nNumberObjects; i++) {
		    mo = (MapObject2) m_arrMapObjects.elementAt(i);
		    if (mo.m_subObj != null) {
                        d.width = Math.max (d.width, mo.m_subObj.m_rect.x);
                        d.width = Math.max (d.width, mo.m_subObj.m_rect.x + mo.m_subObj.m_rect.width);
                        d.height = Math.max (d.height, mo.m_subObj.m_rect.y);
                        d.height = Math.max (d.height, mo.m_subObj.m_rect.y + mo.m_subObj.m_rect.height);
            }
		}
    
        d.height += 6;
        d.width += 6;

        return d;
    }

    public Frame getParentFrame () {
        // Climbs the parent chain to the nearest Frame; returns null if there is none.
        Component c = getParent ();
        
        while (c != null) {
            if (c instanceof Frame) break;
            c =c.getParent();
        }
		return (Frame) c;
    }

	public void UpdateLayout(){     // updates layout on resize
		UpdateScrollBars ();
    }

    int getCenterX (Rectangle r, int object_width) {
        // Integer division: r.x 10, width 100 and object 20 give 10 + 50 - 10 = 50.
        return r.x + r.width / 2 - object_width / 2;
    }
    
    int getCenterX (int origin, int interval, int object_width) {
        return origin + interval / 2 - object_width / 2;
    }
    
    public void UpdateListExt() {
        m_nWidth = 1;
        m_nHeight = 1;
        Dimension d = getMapSize();
        m_nHeight = Math.max (1, d.height);
        m_nWidth = Math.max (1, d.width);
        // The caption band is added only once paintInit has built the caption metrics.
        if (m_FmCaption != null) {
            m_nHeight += m_FmCaption.getHeight ();
        }
    }



    public boolean mouseMove(Event e, int x, int y) {
        return true;
    }
}
