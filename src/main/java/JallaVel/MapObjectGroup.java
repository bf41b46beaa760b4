/*
 * Draws a group box built from three nested map objects, read one after another from the same
 * hotspot tokenizer: a border, a title rectangle and a title.
 */
package JallaVel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

//******************************************************
// Map Group (Node) class
//******************************************************
class MapObjectGroup extends MapObject2
{
	/**
	 * Nested parts are painted in the order they are created, so the title is drawn over its
	 * rectangle and both are drawn over the border.
	 */
	MapObject2 m_title = null;
	MapObject2 m_rectTitle = null;
	MapObject2 m_rectBorder = null;
	String m_sText = "";
	Color m_rgbColor;

	//*************************************************
	//*************************************************
	// constructor
	//*************************************************
	//*************************************************
	public MapObjectGroup( JallaVel_2 chart, int iType, Rectangle rect, StringTokenizer stToken )
	{
		super( iType, rect );

		// set default properties
		m_rgbColor= Color.black;

		// Order matters: each nested constructor consumes its own header and property tokens, so
		// the border must be read before the title rectangle and the title.
		m_rectBorder = new MapObject2(chart, stToken );
		m_rectTitle = new MapObject2(chart, stToken );
		m_title = new MapObject2(chart, stToken );
	}

	//*************************************************
	//*************************************************
	// Paint
	//*************************************************
	//*************************************************
	public void Paint(MapPane mapPane, Graphics g, int xOffset, int yOffset)
	{
		// let our border rect draw itself
		m_rectBorder.Paint( mapPane, g, xOffset, yOffset );
		// let our title rect draw itself
		m_rectTitle.Paint( mapPane, g, xOffset, yOffset );
		// let our title draw itself
		m_title.Paint( mapPane, g, xOffset, yOffset );
	}

}
