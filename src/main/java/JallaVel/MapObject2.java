/*
 * Defines the base map object and the parser that turns one tokenized hotspot record into a
 * drawable shape. The parsing constructor reads five leading numbers (type, left, top, right,
 * bottom) and builds a rectangle from them. It then hands the same tokenizer to the shape class
 * for text, line, rectangle, ellipse, icon or group box, which reads its own properties from the
 * tokens that follow. Paint only forwards to that sub object, so a wrapper whose type has no shape
 * class draws nothing.
 */
package JallaVel;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//**************************************************
// Interaction Map Objects base class
//**************************************************

public class MapObject2
{
	/**
	 * Type codes read from the first token of a hotspot record; only some of them have a shape
	 * class in the parsing constructor.
	 */
	static final int MO2_TYPE_UNKNOWN = 0; 
	static final int MO2_TYPE_DEVICE = 1;    // 1 device
	static final int MO2_TYPE_TEXT = 2;      // 2 text
	static final int MO2_TYPE_LINE = 3;      // 3 line
	static final int MO2_TYPE_RECT = 4;      // 4 rect
	static final int MO2_TYPE_ELLIPSE = 5;   // 5 ellipse
	static final int MO2_TYPE_MAPREF = 6;    // 6 maprefs
	static final int MO2_TYPE_MAP = 7;       // 7 map ID
	static final int MO2_TYPE_GROUPBOX = 8;  // 8 group box
	static final int MO2_TYPE_BUS = 9;       // 9 bus
	static final int MO2_TYPE_RING = 10;     // 10 ring
	static final int MO2_TYPE_ICON = 11;     // 11 icon
	static final int MO2_TYPE_CONNLINE = 12; // 12 connection line

	public int m_ID;
	public int m_wState;
	/**
	 * Set only by the parsing constructor; it stays null for objects built with the rectangle
	 * constructor and for types with no shape class, and then Paint does nothing.
	 */
	public MapObject2 m_subObj = null; // ptr to specific object that inherits this class
	public Rectangle m_rect;			 // object rectangle
	public int m_iType;                  // 1= device, 2= text, 3= line, 4= rect, 5= ellipse, 6= maprefs, 7= map ID, etc
	public int m_iBmp;
	public boolean m_bGroup;

	//*************************************************
	//*************************************************
	// constructor
	//*************************************************
	//*************************************************
	public MapObject2( int iType, Rectangle rect )
	{
		// store type
		m_iType = iType;

		// store rectangle
		m_rect = rect;
	}

	//*************************************************
	//*************************************************
	// class      MapObject2  (CAD Map Objects)
	// function   Construct object depending on type found from file
	//*************************************************
	//*************************************************
	public MapObject2(JallaVel_2 chart, StringTokenizer stHotspot)
	{
		// Index of the current token among the five leading fields.
		int i=0;
		
		Rectangle rect = new Rectangle();
		int iType2=0;

		// set default type to Unknown
		m_iType = MO2_TYPE_UNKNOWN;
	
		String sHotspot;
		while( stHotspot.hasMoreElements() )
		{
			sHotspot = stHotspot.nextToken();

			// m_iType stays UNKNOWN until the fifth field has been read, so this switch handles
			// every leading token.
			switch( m_iType ) {
				case MO2_TYPE_UNKNOWN:
				{
					// read Map Object global properties
					switch( i ) {
						// A non-numeric token makes Integer.valueOf throw NumberFormatException,
						// which ends construction.
						case  0: iType2		= Integer.valueOf( sHotspot );	break;
						case  1: rect.x		= Integer.valueOf( sHotspot );	break;		// left
						case  2: rect.y		= Integer.valueOf( sHotspot );	break;		// top
						// The record stores right and bottom edges; subtracting left and top gives
						// width and height, so the tokens 4 10 20 110 70 give a rectangle type at
						// x 10, y 20 with width 100 and height 50.
						case  3: rect.width	= Integer.valueOf( sHotspot )	- rect.x;	 	break;		// right
						case  4: rect.height= Integer.valueOf( sHotspot )	- rect.y;	 	break;		// bottom
					}
				}
				break;
			}

			// are all the global items filled ?
			if( i == 4 )
			{
				// set the object type
				m_iType = iType2;

				// create an object for this line in the hotspot
				switch( m_iType ) {
					// Each shape constructor reads its properties from the same tokenizer, so the
					// tokens it consumes are gone when control returns; the loop then breaks and
					// leaves any further tokens to the caller, which MapObjectGroup relies on.
					case MO2_TYPE_TEXT:
					{
						// Map Text
						m_subObj = new MapObjectText(chart, m_iType, rect, stHotspot );
					}
					break;

					// Device, bus, ring, map and other codes create no sub object, and with fewer
					// than five tokens the type stays UNKNOWN; in both cases m_subObj stays null.
					default:
					break;

					case MO2_TYPE_LINE:
					{
						// Map Line
						m_subObj = new MapObjectLine(chart, m_iType, rect, stHotspot );
					}
					break;

					case MO2_TYPE_ELLIPSE:
					{
						// Map Ellipse
						m_subObj = new MapObjectEllipse(chart, m_iType, rect, stHotspot );
					}
					break;

					case MO2_TYPE_RECT:
					{
						// Map Rect
						m_subObj = new MapObjectRect(chart, m_iType, rect, stHotspot );
					}
					break;

					case MO2_TYPE_ICON:
					{
						// Map Icon
						m_subObj = new MapObjectIcon(chart, m_iType, rect, stHotspot );
					}
					break;

					case MO2_TYPE_GROUPBOX:
					{
						// Map groupbox - a border rectangle, a title rectangle and a title
						m_subObj = new MapObjectGroup(chart, m_iType, rect, stHotspot );
					}
					break;
				}
				// done with this hotspot
				break;
			}

			// next field
			i++;
		}
	}

	//*************************************************
	//*************************************************
	// function       Paint - paint map using the graphics object g
	//*************************************************
	//*************************************************
	public void Paint(MapPane mapPane, Graphics g, int xOffset, int yOffset)
	{
		//call specific sub object paint
		if( m_subObj != null ) {
			m_subObj.Paint(mapPane, g, xOffset, yOffset);
		}
	}

}
