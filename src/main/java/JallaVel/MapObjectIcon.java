/*
 * Draws a map object as a 32-pixel icon with a text label on one of its four sides, configured
 * from a tokenizer of fields. The constructor reads the label text, an icon base name, the label
 * side, an overlay number and a state. For the icon name it loads both a normal image and a "2"
 * variant through the chart. Paint chooses the image by state and falls back to the pane's default
 * icon. It places the image with GetIconPoint, then lays out up to two label lines inside
 * GetTextRect using TruncateDelimitedString and the two centering helpers.
 */
package JallaVel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//---------------------------------------------------------------------
// MapObjectIcon
//---------------------------------------------------------------------
class MapObjectIcon extends MapObject2
{
	/**
	 * Icon placement and text offsets assume a fixed 32 by 32 box, whatever the size of the loaded
	 * image.
	 */
	private final int ICON_BITMAP_WIDTH = 32;
	private final int ICON_BITMAP_HEIGHT = 32;
	private final int ICON_BITMAP_MARGIN_X = 24;
	private final int ICON_BITMAP_MARGIN_Y = 4;
	private final int ICON_TEXT_MARGIN_X = 8;
	private final int ICON_TEXT_MARGIN_Y = 4;
	/**
	 * These are the values of nLabelSide; for any other value GetIconPoint returns (0,0) before
	 * the pane offset, and GetTextRect returns the whole object rectangle.
	 */
	private final int ICON_LABEL_BOTTOM = 0;
	private final int ICON_LABEL_TOP = 1;
	private final int ICON_LABEL_LEFT = 2;
	private final int ICON_LABEL_RIGHT = 3;
	
	String sText = "";
	String sIconId = "Station.gif";
	int bShowLabel = 1;
	int nLabelSide = ICON_LABEL_RIGHT;		// 0=bottom, 1=top, 2=left, 3=right
	int nState = -1;	// values above 1 show the "down" icon
	int nOverlayIcon = -1;
	Color m_color = Color.black;
	int bBorder = 0;
	int nBorderWidth = 1;
	int bFill = 0;
	int bShading = 0;
	Color clrBorderColor = Color.black;
	Color clrFillColor = Color.white;

	/**
	 * Set only when the constructor sees an icon token; Paint falls back to the pane's default
	 * icon while these are null or not yet loaded.
	 */
	Image m_icon = null;
	Image m_iconDown = null;

	//---------------------------------------------------------------------
	// GetVertCenter
	//---------------------------------------------------------------------
	int GetVertCenter( FontMetrics fm, Rectangle rect )
	{
		// Returns the top offset that vertically centres one line of text in rect, recomputing
		// with the full line height if the first estimate would overflow. Example: rect.height 40,
		// ascent 12, leading 2, line height 16 gives (40-12+2)/2-2 = 13, and 13+16 fits. With
		// rect.height 16 the first try gives 1, and 1+16 > 16, so it becomes (16-16+2)/2-2 = -1.
		int height = rect.height - fm.getAscent() + fm.getLeading();
		int left = ( height / 2 ) - fm.getLeading();
		if( left + fm.getHeight() > rect.height )
		{
			height = rect.height - fm.getHeight() + fm.getLeading();
			left = ( height / 2 ) - fm.getLeading();
		}
		return left;
	}

	//---------------------------------------------------------------------
	// GetIconPoint
	//---------------------------------------------------------------------
	private Point GetIconPoint()
	{
		// Example with m_rect (100,50,80,60): label BOTTOM gives (100+(80-32)/2, 50+4) = (124,54),
		// and label RIGHT gives (100, 50+(60-32)/2) = (100,64).
		Point pt = new Point( 0, 0 );
		switch( nLabelSide )
		{
		case ICON_LABEL_BOTTOM:
			pt.x = m_rect.x + ( m_rect.width - ICON_BITMAP_WIDTH ) / 2;
			pt.y = m_rect.y + ICON_BITMAP_MARGIN_Y;
			break;
		case ICON_LABEL_TOP:
			pt.x = m_rect.x + ( m_rect.width - ICON_BITMAP_WIDTH ) / 2;
			pt.y = m_rect.y + m_rect.height - ICON_BITMAP_HEIGHT - ICON_BITMAP_MARGIN_Y;
			break;
		case ICON_LABEL_LEFT:
			pt.x = m_rect.x + m_rect.width - ICON_BITMAP_WIDTH;
			pt.y = m_rect.y + ( m_rect.height - ICON_BITMAP_HEIGHT ) / 2;
			break;
		case ICON_LABEL_RIGHT:
			pt.x = m_rect.x;
			pt.y = m_rect.y + ( m_rect.height - ICON_BITMAP_HEIGHT ) / 2;
			break;
		}
		return pt;
	}
	
	public MapObjectIcon( JallaVel_2 chart, int iType, Rectangle pos, StringTokenizer tok )
	{
		super( iType, pos );
		int idx = 0;
		String s;

		// Tokens are read in the order label text, icon base name, show-label flag, label side,
		// overlay number, state; numeric tokens that are not integers throw NumberFormatException
		// from Integer.valueOf.
		while ( tok.hasMoreTokens() )
		{
			s = tok.nextToken();
			switch ( idx )
			{
			case 0:
				sText = s;
				break;
			case 1:
				if ( !sIconId.equals( " " ) )
				{
					// The base name s loads s.gif as the normal icon and s2.gif as the down icon,
					// so sIconId ends up holding the down file name.
					sIconId = s + ".gif";
					m_icon = chart.addImage( sIconId );
					sIconId = s + "2.gif";
					m_iconDown = chart.addImage( sIconId );
				}
				break;
			case 2:
				bShowLabel = Integer.valueOf( s ).intValue();
				break;
			case 3:
				nLabelSide = Integer.valueOf( s ).intValue();
				break;
			case 4:
				nOverlayIcon = Integer.valueOf( s ).intValue();
				break;
			case 5:
				nState = Integer.valueOf( s ).intValue();
				break;
			}
			// Stops after the sixth token, leaving any later tokens unread in the tokenizer.
			if ( idx == 5 )
				break;
			idx++;
		}
	}

	/**
	 * TruncateDelimitedString
	 * 
	 * Shortens the character count until the text fits the given width. If
	 * the text had to be shortened, the count is moved back to the last
	 * delimiter found before the truncation point, if there is one.
	 * 
	 * @param fm
	 *            font metrics used to measure the text
	 * @param fitToWidth
	 *            width the text has to fit into
	 * @param s
	 *            string to be truncated
	 * @param nCharCount
	 *            number of characters to start from, -1 for the whole string
	 * @param delimiters
	 *            characters at which the text may be broken
	 * @return the number of characters to keep
	 */
	int TruncateDelimitedString(FontMetrics fm, int fitToWidth, String s,
			int nCharCount, String delimiters) {
		int origCount = nCharCount;
		int finalCount = 0;

		int len = s.length();

		if (nCharCount == -1)
			nCharCount = len;

		// Drops one character at a time from the end until the measured width fits or no
		// characters remain.
		while ((fm.bytesWidth(s.getBytes(), 0, nCharCount) > fitToWidth)
				&& (nCharCount > 0))
			--nCharCount;

		// If there was absolutely no truncation then return now.
		if (origCount == nCharCount) {
			return nCharCount;
		}

		// Now scan backwards to see if there is any delimiter within range.
		String tmpStr = s.substring(0, nCharCount - 1);
		// finalCount ends as the index of the last delimiter in the shortened text, so the kept
		// text stops just before that delimiter. Example: "Main-Station" fitting 8 characters
		// gives tmpStr "Main-St", '-' at index 4, and 4 is returned. If no delimiter is found, the
		// plain width-based count is kept.
		finalCount = -1;
		int count = delimiters.length();
		for (int i = 0; i < count; i++) {
			int foundi = tmpStr.lastIndexOf(delimiters.charAt(i));
			if (foundi > finalCount)
				finalCount = foundi;
		}

		if (finalCount != -1)
			nCharCount = finalCount;
		if (nCharCount > 0)
			tmpStr.substring(0, nCharCount - 1);
		return nCharCount;
	}

	private Rectangle GetTextRect()
	{
		// Example with m_rect (100,50,80,60): label RIGHT gives x 132 and width 72; label BOTTOM
		// moves y to 86 and keeps the height.
		Rectangle rect = new Rectangle( m_rect );
		switch( nLabelSide )
		{
		case ICON_LABEL_BOTTOM:
			rect.y += ICON_BITMAP_HEIGHT + ICON_BITMAP_MARGIN_Y;
			break;
		case ICON_LABEL_TOP:
			rect.y += ICON_TEXT_MARGIN_Y;
			break;
		case ICON_LABEL_LEFT:
			rect.x += ICON_TEXT_MARGIN_X;
			rect.width -= ICON_BITMAP_WIDTH;
			break;
		case ICON_LABEL_RIGHT:
			rect.x += ICON_BITMAP_WIDTH;
			rect.width -= ICON_TEXT_MARGIN_X;
			break;
		}
		return rect;
	}

	int GetHorzCenter( FontMetrics fm, Rectangle rect, String s )
	{
		// Returns the left offset that centres s in rect; negative when the text is wider.
		// Example: width 80 and text width 50 give 15.
		int left = rect.width;
		int nTextWidth = fm.stringWidth( s );
		left -= nTextWidth;
		return left / 2;
	}
	
	public void Paint( MapPane mapPane, Graphics dc, int modifyX, int modifyY )
	{
		Color oldColor = dc.getColor();
		dc.setColor( m_color );
		
		//A state above 1 shows the "down" variant of the icon, if there is one
		Image icon = m_icon;
		// nState starts at -1, so an object built without a state token shows its normal icon.
		if ( nState > 1 && m_iconDown != null )
			icon = m_iconDown;
		
		//If there is no icon file (or it could not be loaded), use the default icon
		if ( icon == null || icon.getHeight ( mapPane ) == -1 )
			icon = mapPane.m_defIcon;
		
		//If we've got an icon for this object...
		if ( icon != null )
		{
			Point pt = GetIconPoint();
			pt.translate( modifyX, modifyY );
			dc.drawImage( icon, pt.x, pt.y, mapPane );
			
			// nOverlayIcon is 1-based into the pane's overlay list: 1 selects element 0, and 0 or
			// less means no overlay. The overlay is drawn at the same point, on top of the icon.
			if ( ( nOverlayIcon > 0 ) && ( nOverlayIcon - 1 ) < 
						mapPane.m_arrOverlayIcons.size() )
			{
				Image iconOverlay = (Image) mapPane.m_arrOverlayIcons.elementAt(
						nOverlayIcon - 1 );
				// Image.getHeight returns -1 while the height is not yet known, so an overlay that
				// has not loaded is skipped.
				if ( iconOverlay.getHeight ( mapPane ) != -1 )
					dc.drawImage ( iconOverlay, pt.x, pt.y, mapPane );
			}
		}

		FontMetrics fontMetrics = dc.getFontMetrics();

		//This first draws as much text as fits, breaking at " .-" characters,
		//then puts the rest on a second line, shortened with "..." if needed.
		Rectangle rectText = GetTextRect();
		rectText.translate( modifyX, modifyY );
		int fitToWidth = rectText.width;
		
		// The first line keeps what fits, cut back to the last space, dot or hyphen. With
		// "Main-Station" this draws "Main", and the second line starts at "-Station".
		int nCharCount = TruncateDelimitedString( fontMetrics,
			fitToWidth, sText, sText.length(), " .-" );
		String tString = sText.substring( 0, nCharCount );

		int pixleft = rectText.x, hLeft;
		
		// Above or below the icon, the line is centred horizontally with its top at the
		// rectangle's top. Beside the icon, it starts at the left edge and is centred vertically.
		if ( nLabelSide == ICON_LABEL_BOTTOM || 
				 nLabelSide == ICON_LABEL_TOP )
		{
			hLeft = GetHorzCenter( fontMetrics, rectText, tString );
			rectText.y += fontMetrics.getAscent();
			dc.drawString ( tString, pixleft + hLeft, rectText.y );
		}
		else
		{
			rectText.y += GetVertCenter( fontMetrics, rectText );
			rectText.y += fontMetrics.getHeight() / 2;//y position of baseline
			dc.drawString ( tString, pixleft, rectText.y );
		}

		if( nCharCount < sText.length() )
		{
			// The remainder is measured again. If it still does not fit, characters are added back
			// one by one until the width reaches fitToWidth, then two are removed and "..."
			// appended. For example, stopping at 10 characters keeps 8 plus "...".
			String sText2 = sText.substring( nCharCount );
			nCharCount = TruncateDelimitedString( fontMetrics,
				fitToWidth, sText2, sText2.length(), " .-" );
			if( nCharCount < sText2.length() )
			{
				tString = sText2.substring( 0, nCharCount );
				while( fontMetrics.stringWidth( tString ) < fitToWidth && nCharCount < sText2.length() )
				{
					nCharCount++;
					tString = sText2.substring( 0, nCharCount );
				}
				if( nCharCount > 1 )
					nCharCount -= 2;
				sText2 = sText2.substring( 0, nCharCount );
				sText2 += "...";
			}
			tString = sText2;
			if ( nLabelSide == ICON_LABEL_BOTTOM || 
					 nLabelSide == ICON_LABEL_TOP )
			{
				// The second line's baseline sits one more ascent below the first line's baseline,
				// not one full line height.
				hLeft = GetHorzCenter( fontMetrics, rectText, tString );
				rectText.y += fontMetrics.getAscent();
				dc.drawString ( tString, pixleft + hLeft, rectText.y );
			}
			else
			{
				// Beside the icon, the second baseline is moved down by the vertical centre offset
				// plus ascent minus line height, measured from the first baseline.
				rectText.y += GetVertCenter( fontMetrics, rectText ) + 
						fontMetrics.getAscent() - fontMetrics.getHeight();
				dc.drawString ( tString, pixleft, rectText.y );
			}
		}
		
		dc.setColor( oldColor );
	}
}
