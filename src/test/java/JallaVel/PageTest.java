/*
 * Base of the tests: writes a page's files to a temporary folder and shows a JallaVel_2 in a
 * Frame as the host stand-in does, given its stub with that folder as code base and document base.
 */
package JallaVel;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import host.AppletHost;

public abstract class PageTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	protected Frame m_frame = null;

	protected void write( String name, String text ) throws Exception
	{
		Files.write( new File( m_folder.getRoot(), name ).toPath(), text.getBytes() );
	}

	// params are name, value pairs
	protected JallaVel_2 open( String... params ) throws Exception
	{
		Hashtable table = new Hashtable();
		for( int i = 0; i < params.length; i += 2 )
			table.put( params[i], params[i + 1] );
		JallaVel_2 applet = new JallaVel_2();
		applet.setStub( AppletHost.stub( table, m_folder.getRoot().toURI().toURL() ) );
		m_frame = new Frame();
		AppletHost.show( m_frame, applet, 400, 300 );
		return applet;
	}

	// reads a private field that a rule leaves its result in
	protected static Object field( Object o, String name ) throws Exception
	{
		Field f = o.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}

	@After
	public void close()
	{
		if( m_frame != null )
			m_frame.dispose();
	}
}
