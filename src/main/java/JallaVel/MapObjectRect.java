/*
 * Draws a rectangle map object with an optional drop shadow, fill, multi-pixel border and raised
 * or sunken 3D edge, all configured from nine tokens. Paint draws these in that order, each from a
 * fresh copy of the object rectangle shifted by the pane offset, so later layers cover earlier
 * ones. Rounded corners use 16-pixel arcs and suppress the 3D edge.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//---------------------------------------------------------------------
// MapObjectRect
//---------------------------------------------------------------------
class MapObjectRect extends MapObject2
{
	int			m_bBorder = 1;
	int			m_nBorderWidth = 1;
	Color 		m_rgbBorderColor = Color.black;
	int			m_bFill = 0;
	Color 		m_rgbFillColor = Color.white;
	int			m_bRaisedEdge;
	int			m_bSunkenEdge;
	int			m_bShading;
	int			m_bRoundCorners;
	
	/**
	 * Tokens are border flag, border width, border colour, fill flag, fill colour, raised, sunken,
	 * shading and rounded flags; colours are packed RGB integers, and flags count as set when
	 * non-zero.
	 */
	public MapObjectRect( JallaVel_2 chart, int iType, Rectangle pos, StringTokenizer tok )
	{
		super( iType, pos );
		int idx = 0;
		String s;
		int c = 0;
		
		while ( tok.hasMoreTokens() )
		{
			s = tok.nextToken();
			switch ( idx )
			{
			case 0:
				m_bBorder = Integer.valueOf( s ).intValue();
				break;
			case 1:
				m_nBorderWidth = Integer.valueOf( s ).intValue();
				break;
			case 2:
				c = Integer.valueOf( s ).intValue();
				m_rgbBorderColor = new Color( c );
				break;
			case 3:
				m_bFill = Integer.valueOf( s ).intValue();
				break;
			case 4:
				c = Integer.valueOf( s ).intValue();
				m_rgbFillColor = new Color( c );
				break;
			case 5:
				m_bRaisedEdge = Integer.valueOf( s ).intValue();
				break;
			case 6:
				m_bSunkenEdge = Integer.valueOf( s ).intValue();
				break;
			case 7:
				m_bShading = Integer.valueOf( s ).intValue();
				break;
			case 8:
				m_bRoundCorners = Integer.valueOf( s ).intValue();
				break;
			}
			if ( idx == 8 )
				break;
			idx++;
		}
	}
	
	public void Paint( MapPane mapPane, Graphics dc, int modifyX, int modifyY )
	{
		Rectangle rect = new Rectangle( m_rect );
		rect.translate( modifyX, modifyY );
		Color oldColor = dc.getColor();

		if ( m_bShading != 0 )
		{
			// The gray shadow is painted first, so the fill and border cover all of it except the
			// offset strip.
			rect = new Rectangle( m_rect );
			rect.translate( modifyX, modifyY );
			rect.translate( 4, 4 );//Always offsets it down-right 4 pixels
			dc.setColor( Color.gray );
			if ( m_bRoundCorners != 0 )
				dc.fillRoundRect( rect.x, rect.y, rect.width, rect.height, 16, 16 );
			else
			dc.fillRect( rect.x, rect.y, rect.width, rect.height );
		}
		
		if ( m_bFill != 0 )
		{
			dc.setColor( m_rgbFillColor );
			rect = new Rectangle( m_rect );
			rect.translate( modifyX, modifyY );
			//Needed so the fill doesn't draw on top of the border
			rect.grow( -1, -1 );
			if ( m_bRoundCorners != 0 )
				dc.fillRoundRect( rect.x, rect.y, rect.width, rect.height, 16, 16 );
			else
			dc.fillRect( rect.x, rect.y, rect.width, rect.height );
		}


		if ( m_bBorder != 0 )
		{
			dc.setColor( m_rgbBorderColor );
			rect = new Rectangle( m_rect );
			rect.translate( modifyX, modifyY );
			// The rectangle first grows by half the width, then shrinks one pixel before each
			// outline. Width 3 draws outlines at 0, 1 and 2 pixels inside the object rectangle;
			// width 4 draws them from 1 outside to 2 inside.
			rect.grow( m_nBorderWidth / 2, m_nBorderWidth / 2 );
			for ( int count = 0; count < m_nBorderWidth; count++ )
			{
				rect.grow( -1, -1 );
				if ( m_bRoundCorners != 0 )
					dc.drawRoundRect( rect.x, rect.y, rect.width, rect.height, 16, 16 );
				else
				dc.drawRect( rect.x, rect.y, rect.width, rect.height );
			}
		}

		if ( m_bRoundCorners == 0 )
		{
			// The 3D edge is light gray and inset by half the border width; if both raised and
			// sunken are set, the sunken edge is drawn last.
			dc.setColor( Color.lightGray );
			rect = new Rectangle( m_rect );
			rect.translate( modifyX, modifyY );
			rect.grow( -m_nBorderWidth / 2, -m_nBorderWidth / 2 );
			if( m_bRaisedEdge != 0 )
				dc.draw3DRect( rect.x, rect.y, rect.width, rect.height, true );
			if( m_bSunkenEdge != 0 )
				dc.draw3DRect( rect.x, rect.y, rect.width, rect.height, false );
		}

		dc.setColor( oldColor );
	}
}
