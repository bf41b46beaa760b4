/*
 * Dialog that calls OnDialogEscape when the Escape key is pressed on any of its controls. The key
 * listener is added to the dialog and all its components when the dialog gets its peer, after the
 * subclass has added its controls.
 */
package JallaVel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public abstract class EscapeDialog extends Dialog
{
	private KeyAdapter m_escapeListener = new KeyAdapter()
	{
		public void keyPressed( KeyEvent e )
		{
			if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
				OnDialogEscape();
		}
	};

	public EscapeDialog( Frame parent, String title, boolean modal )
	{
		super( parent, title, modal );
	}

	public abstract void OnDialogEscape();

	public void addNotify()
	{
		super.addNotify();
		addEscapeListener( this );
	}

	private void addEscapeListener( Component c )
	{
		// removed first, so a second addNotify does not add the listener twice
		c.removeKeyListener( m_escapeListener );
		c.addKeyListener( m_escapeListener );
		if( c instanceof Container ) {
			Component [] children = ((Container) c).getComponents();
			for( int i = 0; i < children.length; i++ )
				addEscapeListener( children[i] );
		}
	}
}
