/*
 * Draws a straight map line of a given pixel width, solid or dashed, in a colour parsed from the
 * tokenizer. The object rectangle's x and y are the start point, and its width and height are the
 * signed distance to the end point. Paint draws horizontal and vertical lines as stacked one-pixel
 * lines and thick diagonals as a filled parallelogram. Only one-pixel diagonals use the style,
 * through drawDashedLine.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//---------------------------------------------------------------------
// MapObjectLine
//---------------------------------------------------------------------
class MapObjectLine extends MapObject2
{
	int			m_nWidth = 1;
	int			m_nStyle = 0; 
	Color 		m_color = Color.black;
	
	/**
	 * Tokens are width, style, then colour as a packed RGB integer; new Color(int) ignores any
	 * alpha bits, and parsing stops after the third token.
	 */
	public MapObjectLine( JallaVel_2 chart, int iType, Rectangle pos, StringTokenizer tok )
	{
		super( iType, pos );
		int idx = 0;
		String s;
		int c = 0;
		
		while ( tok.hasMoreTokens() )
		{
			if ( idx == 2 )
			{
				s = tok.nextToken();
				c = Integer.valueOf( s ).intValue();
				m_color = new Color( c );
			}
			else
			{
				s = tok.nextToken();
				switch ( idx )
				{
				case 0:
					m_nWidth = Integer.valueOf( s ).intValue();
					break;
				case 1:
					m_nStyle = Integer.valueOf( s ).intValue();
					break;
				}
			}
			if ( idx == 2 )
				break;
			idx++;
		}
	}
	private void drawDashedLine( Graphics gra, int xStart,int yStart,int xEnd,int yEnd )
	{
		int i;
		// The step vector is 4 pixels long along the line; segments are drawn on every second
		// step, giving 4-pixel dashes with 4-pixel gaps. Example: (0,0) to (30,40) has d 50 and a
		// step of (2.4,3.2), so dashes start at (0,0), (4.8,6.4) and so on, with ends clamped to
		// the end point.
		double d = Math.sqrt( (xEnd - xStart)*(xEnd - xStart) + (yEnd - yStart)*(yEnd - yStart) );
		int nStep;
		
		if( xEnd - xStart != 0 )
		{
			if( xEnd > xStart )
				nStep = 1;
			else
				nStep = -1;
			double x4Dash = 4.0 * (xEnd - xStart) / d;
			double y4Dash = 4.0 * (yEnd - yStart) / d;
			double x5Dash,y5Dash;
			i = 0;
			
			while( ( xEnd - (xStart + i * x4Dash) ) * nStep > 0 )
			{
				x5Dash = i * x4Dash;
				y5Dash = i * y4Dash;
				if( xEnd > xStart )
				{
					gra.drawLine( (int)(xStart + x5Dash), (int)(yStart + y5Dash), 
							(int)( Math.min( xEnd, xStart + x5Dash + x4Dash) ),
							(int)( yEnd > yStart ? Math.min( yEnd, yStart + y5Dash + y4Dash) :
												      Math.max( yEnd, yStart + y5Dash + y4Dash ) ) );
				}
				else
					gra.drawLine( (int)(xStart + x5Dash), (int)( yStart + y5Dash ), 
						(int)( Math.max( xEnd, xStart + x5Dash + x4Dash ) ),
						(int)(yEnd > yStart ? Math.min( yEnd, yStart + y5Dash + y4Dash) :
											      Math.max( yEnd, yStart + y5Dash + y4Dash )) );
				i+=2;
			}
		}
		else // vertical line
		{
			if ( yEnd > yStart )
				nStep = 1;
			else
				nStep = -1;
			i=0;
			
			// Vertical lines use a fixed stride: each dash covers 4 pixels and the next starts 12
			// pixels later, so the gaps are 8 pixels.
			while( ( yEnd - (yStart + 4 * i) ) * nStep > 0 )
			{
				gra.drawLine( xStart, yStart + 4 * i, xStart, yStart + 4 * (i + 1) );
				i+=3;
			}
		}
	}
	
	public void Paint( MapPane mapPane, Graphics dc, int modifyX, int modifyY )
	{
		// A zero-size rectangle is a zero-length line and draws nothing.
		if ( m_rect.height == 0 && m_rect.width == 0 )
			return;
		
		Color oldColor = dc.getColor();
		dc.setColor( m_color );
		Rectangle rect = new Rectangle( m_rect );
		rect.translate( modifyX, modifyY );
		
		if ( rect.width == 0 )	//It's a vertical line
		{
			// The extra pixels of width go to the right of a vertical line and below a horizontal
			// one; the style is not used for these lines.
			for ( int offset = 0; offset < m_nWidth; offset++ )
			{
				dc.drawLine( rect.x + offset, rect.y, rect.x + offset, rect.y
						+ rect.height );
			}
		}
		else if ( rect.height == 0 )//It's a horizontal line
		{
			for ( int offset = 0; offset < m_nWidth; offset++ )
			{
				dc.drawLine( rect.x, rect.y + offset, rect.x + rect.width, rect.y
						+ offset );
			}
		}
		else //It's an arbitrary diagonal line
		{
			if ( m_nWidth > 1 )
			{//Draw the thick line as a filled polygon.
				int[] px;
				int[] py;
				px = new int[4];
				py = new int[4];
				
				// The width is spread perpendicular to the line. Example: width 30, height 40,
				// m_nWidth 5 give hypotenuse 50 and offsets 4 and 3, for corners (x,y), (x-4,y+3),
				// (x+26,y+43), (x+30,y+40).
				double hypotenuse = Math.sqrt( rect.height * rect.height
						+ rect.width * rect.width );
				px[0] = rect.x;
				int nOffset = (int) ( m_nWidth * rect.height / hypotenuse );
				px[1] = rect.x - nOffset;
				px[2] = rect.x + ( rect.width ) - nOffset;
				px[3] = rect.x + ( rect.width );
				py[0] = rect.y;
				nOffset = (int) ( m_nWidth * rect.width / hypotenuse );
				py[1] = rect.y + nOffset;
				py[2] = rect.y + ( rect.height ) + nOffset;
				py[3] = rect.y + ( rect.height );
				dc.fillPolygon( new Polygon( px, py, 4 ) );
			}
			else//Leave it as a line.
			{
				if ( m_nStyle == 0 )
				{
					dc.drawLine ( rect.x, rect.y, rect.x + rect.width, rect.y + rect.height );
				}
				else
					drawDashedLine ( dc, rect.x, rect.y, rect.x + rect.width,
										rect.y + rect.height );
			}
		}
		dc.setColor( oldColor );
	}
}
