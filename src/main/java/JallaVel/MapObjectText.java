/*
 * Draws a block of text at the object's top-left corner, in a colour, size, style and font face
 * read from the tokenizer. Paint builds a Font from these fields and draws each segment between
 * line-break markers on its own line, one font height apart. It restores the Graphics colour and
 * font when done.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//---------------------------------------------------------------------
// MapObjectText
//---------------------------------------------------------------------
class MapObjectText extends MapObject2
{
	String		m_sText = "";
	Color		m_rgbColor = Color.black;
	int			m_wFontSize = 10;
	int			m_wFontStyle = 0;
	String		m_sFontFace = "Arial";

	/**
	 * Tokens are text, packed RGB colour, size, style and font face; an empty face token keeps
	 * "Arial", and parsing stops after the fifth token.
	 */
	public MapObjectText( JallaVel_2 chart, int iType, Rectangle pos, StringTokenizer tok )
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
				m_sText = s;
				break;
			case 1:
				c = Integer.valueOf( s ).intValue();
				m_rgbColor = new Color( c );
				break;
			case 2:
				m_wFontSize = Integer.valueOf( s ).intValue();
				break;
			case 3:
				m_wFontStyle = Integer.valueOf( s ).intValue();
				break;
			case 4:
				if ( s.length() > 0 )
					m_sFontFace = s;
				break;
			}
			if ( idx == 4 )
				break;
			idx++;
		}
	}
	
	public void Paint( MapPane mapPane, Graphics dc, int modifyX, int modifyY )
	{
		Color oldColor = dc.getColor();
		dc.setColor( m_rgbColor );
		// Styles 0 to 3 map to Font's plain, bold, italic and bold-italic values.
		Font font = new Font( m_sFontFace, m_wFontStyle, m_wFontSize );
		Font oldFont = dc.getFont();
		dc.setFont( font );
		
		FontMetrics fontMetrics = dc.getFontMetrics();
		
		int height;
		height = fontMetrics.getHeight();
		
		Rectangle rect = new Rectangle( m_rect );
		rect.translate( modifyX, modifyY );
		int y = rect.y;
		int endPos = 0;
		int lastEndPos = 0;
		
		//The two-character sequence \n in the text marks a line break,
		//so each segment between those markers is drawn on its own line.
		while ( endPos != -1 && endPos < m_sText.length() )
		{
			endPos = m_sText.indexOf( "\\n", lastEndPos );
			String sTextTmp;
			if ( endPos == -1 )
				sTextTmp = m_sText.substring( lastEndPos );
			else
			{
				sTextTmp = m_sText.substring( lastEndPos, endPos );
				endPos += 2;	//Skip the two characters of the marker
			}
			lastEndPos = endPos;
			
			if ( m_wFontStyle > 3 )//Styles above 3 are drawn underlined
			{
				//Start 1 pixel below the baseline
				int offset = 1;
				// One underline pixel row is added per 12 points, starting at 6 points. Size 10
				// gives one row, size 20 gives two, and sizes of 6 or less give none.
				for ( int count = 6; count < m_wFontSize; count += 12 )
				{
					dc.drawLine( rect.x, y + fontMetrics.getAscent() + offset, 
							rect.x + fontMetrics.stringWidth( sTextTmp ),
							y + fontMetrics.getAscent() + offset );
					offset++;
				}
			}
			dc.drawString( sTextTmp, rect.x, y + fontMetrics.getAscent() );
			// Each following line starts one full font height lower, including leading.
			y += height;
		}
		
		dc.setFont( oldFont );
		dc.setColor( oldColor );
	}

}
