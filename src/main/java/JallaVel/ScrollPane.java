/*
 * Panel that shows a virtual content area of m_nWidth by m_nHeight through a client window, with
 * scrollbars docked east and south. The scroll position is kept in m_offsetx and m_offsety and is
 * changed by scrollbar events, arrow keys and makeVisible. Subclasses read the offsets when
 * painting and override the UpdateScrollBars, UpdateOnScroll and UpdateLayout hooks. setSize
 * decides whether each bar is shown and sets its range from the content size. update calls paint
 * without clearing.
 */
package JallaVel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

public class ScrollPane extends Panel {   
	Scrollbar m_hbar;
	Scrollbar m_vbar;
    Rectangle m_rect;
	/**
	 * Set by checkJavaSupport; it selects which convention setSize uses for the scrollbar maximum.
	 */
	boolean java_old = true;
	/**
	 * Content size in pixels, kept at 1 or more and set by subclasses before setSize reads it.
	 */
	public int m_nWidth = 1;
	public int m_nHeight = 1;
	/**
	 * Top-left of the visible window in content coordinates.
	 */
	public int m_offsetx = 0;
	public int m_offsety = 0;
    public Image m_backgroundImage;
  
	boolean has_vbar, has_hbar;


    public boolean keyDown (Event e, int key) {
		// Space and the arrow keys return false, arrows after scrolling one line; Tab moves focus;
		// every other key returns true.
		if (key == ' ') {
		    return false;

		} else if (key == Event.UP) {
			keyboardScroll (0);
			return false;
	
		} else if (key == Event.LEFT) {
			keyboardScroll (3);
			return false;
		
		} else if (key == Event.RIGHT) {
			keyboardScroll (1);
			return false;
		
		} else if (key == Event.DOWN) {
			keyboardScroll (2);
			return false;

		} else if (key == Event.TAB) {
		    transferFocus ();
	    }
	    
		return true;
	}    
    
    /**
     * Lets the pane take keyboard focus so keyDown receives arrow keys.
     */
    public boolean isFocusTraversable () {
        return true;
    }
    
	public void setBackgroundImage (Image backImage) {
	    m_backgroundImage = backImage;
	}
		
	public ScrollPane() {
		super();

        m_rect = new Rectangle (0, 0, 1, 1);
		// Runs before any setSize call, which reads java_old.
		checkJavaSupport ();
		m_vbar = new Scrollbar (Scrollbar.VERTICAL);
		m_hbar = new Scrollbar (Scrollbar.HORIZONTAL);


		setLayout (new BorderLayout(0, 0));
		add ("East", m_vbar);
		add ("South", m_hbar);
	}
	
	// paints directly without clearing the background to avoid flickering
	public void update (Graphics g) {
		paint (g);
	}

    public void UpdateScrollBars () {}

    /**
     * Only vertical scrolling is computed, as scrollx stays 0. Returns true and repaints when the
     * offset changed; the new offset is not clamped to the bar range.
     */
    public boolean makeVisible (Rectangle item_rect) {
        int scrollx, scrolly;
        int item_boty, our_boty;
        Rectangle our_rect = getRect ();

        scrollx = 0;

        our_boty = our_rect.y + our_rect.height;
        item_boty = item_rect.y + item_rect.height;
        scrolly = 0;
                
        // item extends below the bottom of the view
        if (our_rect.y < item_rect.y && our_boty < item_boty) {
            // see if we can align the top and bottom
            if (our_rect.height < item_rect.height) {
                // For an item taller than the view, the bottom is pulled up so its top aligns
                // instead. View y 0, height 100 and item y 50, height 150 give a bottom of 150 and
                // a scroll of 50.
                item_boty -= (item_rect.height - our_rect.height);
            }
            // View y 0, height 100 and item y 80, height 40 give 120 - 100 = 20 pixels down.
            scrolly = (item_boty - our_boty);
                    
        // top of item is above the top of the view
        } else if (our_rect.y > item_rect.y) {
            // A negative value scrolls up until the item's top meets the view's top.
            scrolly = (item_rect.y - our_rect.y);
        }

        if (scrollx == 0 && scrolly == 0) {
    		return false;
        }
     
        m_offsetx += scrollx;
        m_offsety += scrolly;
	    
		UpdateScrollBars ();
		refresh ();
		
		return true;
	}

    protected void UpdateOnScroll() {}
	
	// 0 - up, 1 - right, 2 - down, 3 - left
	void keyboardScroll (int nDir) {
	    int oldvalue;
	
        // Directions 1 and 3 move horizontally and the others vertically. Nothing moves while the
        // matching bar is hidden.
        if (nDir == 1 || nDir == 3) {
            oldvalue = m_offsetx;
    		if (m_hbar.isVisible()) {
    			if (nDir == 3) {
    				// Offset 4 moved left by 8 becomes -4 and is clamped to the minimum, 0.
    				m_offsetx -= m_hbar.getLineIncrement();
    				if (m_offsetx < m_hbar.getMinimum ()) {
    					m_offsetx = m_hbar.getMinimum ();
    				}
    			} else {
    				m_offsetx += m_hbar.getLineIncrement();
    				// The right limit is maximum minus visible amount, so the last page stays
    				// full.
    				if (m_offsetx > m_hbar.getMaximum() - m_hbar.getVisibleAmount()) {
    					m_offsetx = m_hbar.getMaximum() - m_hbar.getVisibleAmount();
    				}
    			}
    			
    			// The view repaints only when the offset actually changed.
    			if (oldvalue != m_offsetx) {
            		UpdateScrollBars ();
            		refresh ();
				}
					
	        }
        } else {
            oldvalue = m_offsety;
    		if (m_vbar.isVisible()) {
    			if (nDir == 0) {
    				m_offsety -= m_vbar.getLineIncrement();
    				if (m_offsety < m_vbar.getMinimum ()) {
    					m_offsety = m_vbar.getMinimum ();
    				}
    			} else {
    				m_offsety += m_vbar.getLineIncrement();
    				if (m_offsety > m_vbar.getMaximum()-m_vbar.getVisibleAmount()) {
    					m_offsety = m_vbar.getMaximum()-m_vbar.getVisibleAmount();
    				}
    			}
    			
    			if (oldvalue != m_offsety) {
            		UpdateScrollBars ();
            		refresh ();
				}
					
	        }
        }
	}

	public Dimension getCliSize () {
		// The panel size minus the space taken by each visible bar.
		Dimension d = getSize ();
		
		if (m_hbar.isVisible()) {
			d.height -= m_hbar.size().height;
		}
		if (m_vbar.isVisible()) {
			d.width -= m_vbar.size().width;		
		}

		return d;
	}

	/**
	 * Does not resize the panel. It recomputes bar visibility and ranges for the current size,
	 * whatever size is passed. Returns early while the panel still has zero size.
	 */
	public void setSize (int inwidth, int inheight) {
		Dimension d, orig;

		orig = size ();        
		d = new Dimension (orig.width, orig.height);

		if (d.width == 0 || d.height == 0) {	
			return;
        }

		if (m_hbar.isVisible()) {
			Dimension d_h = m_hbar.size();
			if (d_h.height != 0) {
				d.height -= d_h.height;
			}
			else {
				// Uses a 10-pixel estimate while the bar has no height yet.
				d.height -= 10;
			}
		}

		if (d.height < 1) {
			d.height = 1;
		}

		// When the content fits vertically, the bar is hidden and the view goes back to the top.
		if (d.height > m_nHeight) {
			if (m_vbar.isVisible()) {
				m_vbar.show (false);
			}
        	m_offsety = 0;
		}
		else {
			int max_v;
			if (java_old) {
				// Old runtimes take the maximum as content height minus view height; newer ones
				// take the full content height, with d.height as the visible amount.
				max_v = m_nHeight - d.height;
			} else {
				max_v = m_nHeight;
			}

			m_vbar.setValues (m_offsety, d.height, 0, max_v);
			if (!m_vbar.isVisible()) {
				m_vbar.show (true);
			}
		}

		if (m_vbar.isVisible()) {
			Dimension d_v = m_vbar.size ();
			if (d_v.width != 0) {
				d.width -=  d_v.width;
			}
			else {
				// Uses a 15-pixel estimate while the bar has no width yet.
				d.width -= 15;
			}
		}

		if (d.width < 1) {
			d.width = 1;
		}

		// Compares the space left beside the vertical bar: 385 with content 500 shows the bar, and
		// 500 hides it. When the content fits, the view goes back to the left edge.
		if (d.width >= m_nWidth) {
			if (m_hbar.isVisible()) {
				m_hbar.show (false);
			}
			m_offsetx = 0;
		} else {
			int max_h;
    		if (java_old) {
    			// Content 500 with 385 visible allows offsets up to 115; the value never goes
    			// below 0.
    			max_h = Math.max(0, m_nWidth - d.width);
    		} else {
    			max_h = m_nWidth;
    		}

    		m_hbar.setValues (m_offsetx, d.width, 0, max_h);
    		if (!m_hbar.isVisible()) {
    			m_hbar.show (true);
    		}
        }
    
        // Repositions the bars after visibility changes, then calls the subclass layout hook.
        layout ();
        UpdateLayout ();
	}

    public void refresh() {
        // Repaints at once through update with a fresh Graphics, rather than queuing a repaint,
        // and releases that Graphics afterwards.
        Graphics g = getGraphics ();
        update(g);
        g.dispose ();
    }

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Every move or resize recomputes the bars for the new size and tells the subclass.
		setSize(width, height);
		UpdateOnScroll ();
	}

	public boolean handleEvent(Event e) {
		if (e.target == m_hbar) {
			switch(e.id) {
				case Event.SCROLL_LINE_UP:
				case Event.SCROLL_LINE_DOWN:
				case Event.SCROLL_PAGE_UP:
				case Event.SCROLL_PAGE_DOWN:
				case Event.SCROLL_ABSOLUTE:
					// e.arg holds the scrollbar's new value as an Integer, which becomes the
					// offset.
					m_offsetx = ((Integer) e.arg).intValue();
					break;
			}
    		UpdateOnScroll ();
			return true;
		} else if (e.target == m_vbar) {
			switch(e.id) {
				case Event.SCROLL_LINE_UP:
				case Event.SCROLL_LINE_DOWN:
				case Event.SCROLL_PAGE_UP:
				case Event.SCROLL_PAGE_DOWN:
				case Event.SCROLL_ABSOLUTE:
					m_offsety = ((Integer) e.arg).intValue();
					break;
			}
			// Vertical scrolling repaints directly; horizontal scrolling goes through the
			// UpdateOnScroll hook.
			refresh();
			return true;
		}
                
		return super.handleEvent(e);
	}
        
	public void UpdateLayout() {
	}
        
	public boolean checkJavaSupport() {
		String version = System.getProperty("java.version");
	
		// Treats 1.0.x and 1.1 through 1.1.2 as old, judged by the java.version system property.
		if (version.startsWith("1.0") || version.equals("1.1")
			|| version.equals("1.1.0") || version.equals("1.1.1")
			|| version.equals("1.1.2")) {
			java_old = true;
			return true;
		}
		java_old = false;
		return false;
	}
	
    public Rectangle getRect() {
        // Gives the visible window in content coordinates: the scroll offsets as its origin, with
        // the space for each visible bar removed.
        Rectangle rect = new Rectangle (size());
        rect.x = m_offsetx;
        rect.y = m_offsety;
	    
	    if (m_hbar.isVisible()) {
			rect.height -= m_hbar.size().height;
		}
		if (m_vbar.isVisible()) {
			rect.width -= m_vbar.size().width;		
		}
		
		return rect;
    }
	
        
}
