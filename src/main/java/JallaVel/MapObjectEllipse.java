/*
 * Draws an ellipse map object with an optional gray drop shadow, a solid fill and a border of
 * chosen width. The constructor reads up to six property tokens that follow the shared header, in
 * the order border flag, border width, border colour, fill flag, fill colour and shading flag, and
 * keeps the defaults for any that are missing. Paint draws the shadow first, then the fill, then
 * the border, so later layers cover earlier ones, and it restores the Graphics colour at the end.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//******************************************
//  Map Ellipse class
//******************************************

class MapObjectEllipse extends MapObject2
{
	int m_nWidth;
	int m_nStyle;
	Color m_color;

	/**
	 * These flags are ints, and any non-zero value turns the feature on.
	 */
	int bBorder;		/* do we have a border ? */
	int nBorderWidth;	/* how many pixels wide is the border? */
	int bFill;			/* show solid fill? */
	int bShading;		/* show gray dropshadow? */
	Color clrBorderColor;
	Color clrFillColor;

	//*************************************************
	//*************************************************
	// constructor
	//*************************************************
	//*************************************************
	public MapObjectEllipse( JallaVel_2 chart, int iType, Rectangle rect, StringTokenizer stToken )
	{
		super( iType, rect );

		// set default properties
        m_nWidth=1;
		m_nStyle=0;
		m_color= Color.black;
		bBorder=0;		/* do we have a border ? */
		nBorderWidth=1;	/* how many pixels wide is the border? */
		bFill=0;		/* show solid fill? */
		bShading=0;		/* show gray dropshadow? */
		clrBorderColor=Color.black;
		clrFillColor = Color.white;

		// set index for each token
		int i=0;

		// read in properties from chart file
		while( stToken.hasMoreTokens() )
		{
			String sToken = stToken.nextToken();

			// store the property for this token index
			switch( i ) {
				case  0:
					bBorder = Integer.valueOf( sToken );
				break;

				case  1:
					nBorderWidth = Integer.valueOf( sToken );
				break;

				case  2:
                {
                    int nColor = Integer.valueOf( sToken );
                    // Color(int) takes the low 24 bits as 0xRRGGBB, so 16711680 gives pure red;
                    // higher bits are ignored.
                    clrBorderColor = new Color(nColor);
                }
                break;

				case  3:
					bFill = Integer.valueOf( sToken );
				break;

				case  4:
                {
			        int nFillColor = Integer.valueOf( sToken );
                    clrFillColor = new Color(nFillColor);
                }
                break;

				case  5:
					bShading = Integer.valueOf( sToken );
				break;

				default:
				break;
			}

			// last property?
			if( i==5 ) {
				// Stopping after the sixth token leaves later tokens on the tokenizer for the
				// caller, such as a group box reading its next part.
				break;
			}

			// read next token from hotspot
			i++;
		}
	}

	//*************************************************
	//*************************************************
	// Paint
	//*************************************************
	//*************************************************
	public void Paint(MapPane mapPane, Graphics g, int xOffset, int yOffset)
	{
	    // copy & Save original color;
	    Color originalColor = g.getColor();

		// set the color
		g.setColor( m_color );

		// gray dropshadow
		if( bShading != 0 ) {
			// define area to shadow
			Rectangle rectShadow = new Rectangle( m_rect );
			rectShadow.translate(xOffset, yOffset);
			// The shadow is the ellipse shifted 4 pixels right and down from its drawn position.
			rectShadow.translate(4, 4);
		    
			g.setColor(Color.gray);
            g.fillOval( rectShadow.x, rectShadow.y, rectShadow.width, rectShadow.height );
		}

		// solid fill area
		if( bFill != 0 ) {
		    g.setColor(clrFillColor);

			// define area to fill
			Rectangle rectFill = new Rectangle( m_rect );
			rectFill.translate(xOffset, yOffset);
			// don't fill the border pixel
			rectFill.grow(-1, -1);

			// fill area
		    g.fillOval( rectFill.x, rectFill.y, rectFill.width, rectFill.height );
		}

		// border, nBorderWidth pixels wide
		if( bBorder != 0 ) {
		    g.setColor(clrBorderColor);

			// define rect for border
			Rectangle rectBorder = new Rectangle( m_rect );
			rectBorder.translate(xOffset, yOffset);

			// shrink by one pixel for each border line
			for( int i=0; i<nBorderWidth; i++ ) {
				rectBorder.grow(-1, -1);

				/* thicken the inner border lines by drawing offset ovals */
				if( i > 0 ) {
					g.drawOval( rectBorder.x-1, rectBorder.y, rectBorder.width, rectBorder.height );
					g.drawOval( rectBorder.x, rectBorder.y, rectBorder.width, rectBorder.height );
					g.drawOval( rectBorder.x+1, rectBorder.y, rectBorder.width, rectBorder.height );
					g.drawOval( rectBorder.x, rectBorder.y-1, rectBorder.width, rectBorder.height );
					g.drawOval( rectBorder.x, rectBorder.y+1, rectBorder.width, rectBorder.height );
				}

				// draw border
				g.drawOval( rectBorder.x, rectBorder.y, rectBorder.width, rectBorder.height );
			}
		}

		// restore the color
		g.setColor( originalColor );
	}

}
