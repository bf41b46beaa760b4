/*
 * Stand-in for the browser's applet host, which no served package provides on this JDK. main
 * makes a Frame, creates the JallaVel_2 applet, hands it the page parameters given on the command
 * line as name=value, with the current folder as code base and document base, makes the
 * window's peers with the applet hidden, calls init, then shows the applet and the window and
 * calls start. showDocument prints the target window name and the URL, which stands for the
 * browser opening it; showStatus prints its text. Only the members the applet calls are answered.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;

import JallaVel.JallaVel_2;

public class AppletHost
{
	// Gives an AppletStub that is also its own AppletContext, serving the parameters and base.
	public static AppletStub stub( final Hashtable params, final URL base )
	{
		InvocationHandler handler = new InvocationHandler()
		{
			public Object invoke( Object proxy, Method m, Object [] args )
			{
				String name = m.getName();
				if( name.equals( "getParameter" ) )
					return params.get( args[0] );
				if( name.equals( "getCodeBase" ) || name.equals( "getDocumentBase" ) )
					return base;
				if( name.equals( "getAppletContext" ) )
					return proxy;
				if( name.equals( "getImage" ) )
					return Toolkit.getDefaultToolkit().getImage( (URL) args[0] );
				if( name.equals( "showDocument" ) )
					System.out.println( args[1] + " " + args[0] );
				else if( name.equals( "showStatus" ) )
					System.out.println( args[0] );
				return null;
			}
		};
		return (AppletStub) Proxy.newProxyInstance( AppletHost.class.getClassLoader(),
			new Class [] { AppletStub.class, AppletContext.class }, handler );
	}

	// As in a browser, init runs with the window's peers made and the applet hidden; then the
	// applet and the window are shown, so the window gives its keyboard focus to the applet's pane.
	public static void show( Frame frame, Applet applet, int width, int height )
	{
		applet.setVisible( false );
		frame.add( "Center", applet );
		frame.setSize( width, height );
		frame.addNotify();
		applet.init();
		applet.setVisible( true );
		frame.setVisible( true );
	}

	public static void main( String [] args ) throws Exception
	{
		Hashtable params = new Hashtable();
		for( int i = 0; i < args.length; i++ ) {
			int eq = args[i].indexOf( '=' );
			params.put( args[i].substring( 0, eq ), args[i].substring( eq + 1 ) );
		}

		Frame frame = new Frame( "JallaVel" );
		frame.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				System.exit( 0 );
			}
		});
		JallaVel_2 applet = new JallaVel_2();
		applet.setStub( stub( params, new File( "." ).getCanonicalFile().toURI().toURL() ) );
		show( frame, applet, 640, 400 );
		applet.start();
	}
}
