/*
 * Checks MapPane against a map file: the shape each record becomes, the icons named by parameters,
 * drawing into an image, scrolling by keys and by scroll bar events, and parsing a single record
 * into a shape rectangle. openMap writes MAP into the page folder and then opens the applet. The
 * keyboard test sends real key events through java.awt.Robot, so it needs a display and the
 * keyboard focus.
 */
package JallaVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import org.junit.Test;

public class MapTest extends PageTest
{
	// text, line, rect, ellipse, group box (border, title rect, title), two icons, and a record
	// after the empty line that is not read
	static final String MAP =
		"2|20|10|200|30|Overview|255|14|1|Dialog\n" +
		"3|20|40|600|40|2|0|0\n" +
		"4|20|60|120|120|1|1|0|1|16777215|0|0|0|0\n" +
		"5|140|60|240|120|1|1|0|0|0|0\n" +
		"8|20|140|300|260|4|20|140|300|260|1|1|0|0|0|0|0|0|0|4|30|132|100|148|0|1|0|1|16777215|0|0|0|0|2|34|133|96|147|Group|0|11|0|Dialog\n" +
		"11|40|170|200|210|North|X|1|3|1\n" +
		"11|40|220|200|260|South|X|1|3|0|2\n" +
		"2|700|500|800|520|Far|0|12|0|Dialog\n" +
		"\n" +
		"4|0|0|10|10|1|1|0|0|0|0|0|0|0\n";

	private MapPane openMap( String... params ) throws Exception
	{
		write( "map.txt", MAP );
		// With a Map parameter, the test expects the applet's first component to be the MapPane.
		return (MapPane) open( params ).getComponent( 0 );
	}

	@Test
	public void mapFileGivesTheShapes() throws Exception
	{
		MapPane pane = openMap( "Map", "map.txt", "lastUpdated", "Updated 12:00",
			"overlayIcons", "Alarm.gif,Fault.gif" );
		JallaVel_2 applet = pane.m_parent;
		assertEquals( "Updated 12:00", pane.m_sLastUpdated );
		// assertSame holds only if addImage hands back the image it already holds for that name,
		// so these calls look up the pane's images; the default icon is Station.gif.
		assertSame( applet.addImage( "Station.gif" ), pane.m_defIcon );
		assertEquals( 2, pane.m_arrOverlayIcons.size() );
		assertSame( applet.addImage( "Fault.gif" ), pane.m_arrOverlayIcons.elementAt( 1 ) );

		Class [] shapes = { MapObjectText.class, MapObjectLine.class, MapObjectRect.class,
			MapObjectEllipse.class, MapObjectGroup.class, MapObjectIcon.class, MapObjectIcon.class,
			MapObjectText.class };
		assertEquals( shapes.length, pane.m_arrMapObjects.size() );
		for( int i = 0; i < shapes.length; i++ )
			assertEquals( shapes[i], ( (MapObject2) pane.m_arrMapObjects.elementAt( i ) ).m_subObj.getClass() );
		MapObjectGroup group = (MapObjectGroup) ( (MapObject2) pane.m_arrMapObjects.elementAt( 4 ) ).m_subObj;
		assertEquals( MapObjectText.class, group.m_title.m_subObj.getClass() );
		MapObjectIcon north = (MapObjectIcon) ( (MapObject2) pane.m_arrMapObjects.elementAt( 5 ) ).m_subObj;
		MapObjectIcon south = (MapObjectIcon) ( (MapObject2) pane.m_arrMapObjects.elementAt( 6 ) ).m_subObj;
		// The record names its icon X, and the image is expected under X.gif.
		assertSame( applet.addImage( "X.gif" ), north.m_icon );
		assertEquals( 1, north.nOverlayIcon );
		assertEquals( 2, south.nState );

		// the horizontal line, whose rectangle has no height, is drawn
		BufferedImage image = new BufferedImage( 400, 300, BufferedImage.TYPE_INT_RGB );
		pane.paint( image.getGraphics() );
		int captionHeight = ( (FontMetrics) field( pane, "m_FmCaption" ) ).getHeight();
		// The line record has top and bottom both at 40. The test expects a black pixel at y 40
		// plus the caption font's height, so the map is drawn below the caption. The mask drops
		// the alpha byte that getRGB includes.
		assertEquals( 0, image.getRGB( 100, 40 + captionHeight ) & 0xffffff );
	}

	private static void type( Robot robot, int key )
	{
		robot.keyPress( key );
		robot.keyRelease( key );
	}

	@Test
	public void keysAndScrollBarsMoveTheView() throws Exception
	{
		MapPane pane = openMap( "Map", "map.txt" );
		// The Far text reaches 800 by 520, past the 400 by 300 window, so the bars are needed.
		assertTrue( pane.m_vbar.isVisible() );
		// the shown page gives the pane the keyboard focus, so the keys typed reach it
		Robot robot = new Robot();
		// With auto wait on, each key press and release is handled before the next Robot call
		// returns.
		robot.setAutoWaitForIdle( true );
		robot.waitForIdle();
		assertSame( pane, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() );
		type( robot, KeyEvent.VK_DOWN );
		assertEquals( 8, pane.m_offsety );
		type( robot, KeyEvent.VK_UP );
		type( robot, KeyEvent.VK_UP );
		// One Down press moves the view 8 pixels. Two Up presses from 8 end at 0, not -8, so the
		// offset stops at the top.
		assertEquals( 0, pane.m_offsety );

		pane.handleEvent( new Event( pane.m_hbar, Event.SCROLL_ABSOLUTE, Integer.valueOf( 40 ) ) );
		assertEquals( 40, pane.m_offsetx );

		// an old runtime's bar runs up to the content height less the view's
		pane.java_old = true;
		pane.initialize();
		assertEquals( pane.m_nHeight - pane.getCliSize().height, pane.m_vbar.getMaximum() );

		// once the window is wide enough, the bar goes and the view is back at the left edge
		m_frame.setSize( 1000, 700 );
		m_frame.validate();
		assertFalse( pane.m_hbar.isVisible() );
		assertEquals( 0, pane.m_offsetx );
	}

	@Test
	public void recordsParseIntoRectanglesByType() throws Exception
	{
		JallaVel_2 applet = open();
		MapObject2 rect = new MapObject2( applet, new StringTokenizer( "4|10|20|110|70|1|1|0|0|0|0|0|0|0", "|" ) );
		assertEquals( MapObjectRect.class, rect.m_subObj.getClass() );
		// The record's left, top, right and bottom give a Rectangle with width 110 - 10 = 100 and
		// height 70 - 20 = 50.
		assertEquals( new Rectangle( 10, 20, 100, 50 ), rect.m_subObj.m_rect );

		// a device has no shape class, and a short record keeps the unknown type
		MapObject2 device = new MapObject2( applet, new StringTokenizer( "1|0|0|10|10", "|" ) );
		assertEquals( MapObject2.MO2_TYPE_DEVICE, device.m_iType );
		assertNull( device.m_subObj );
		MapObject2 shortRecord = new MapObject2( applet, new StringTokenizer( "4|1|2", "|" ) );
		assertEquals( MapObject2.MO2_TYPE_UNKNOWN, shortRecord.m_iType );
		assertNull( shortRecord.m_subObj );
	}
}
