/*
 * Shows a modal PIN entry window over a painted background and passes the typed text to the pinOk
 * callback when OK is pressed. The dialog never closes itself, so closing it or asking again is up
 * to the listener.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LoginDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	public interface pinOk
	{
		public void pinOk( String pin );
	}

	public LoginDialog( final pinOk listener )
	{
		super( MV5p.parent, "Login", true );

		setLayout( null );
		setUndecorated( true );
		setPreferredSize( new Dimension( 806, 397 ) );

		getContentPane().setBackground( Konstanten.FARBE_RAHMEN_ROT );

		final JPanel jPanelInhalt = new JPanel()
		{
			@Override
			protected void paintComponent( final Graphics g )
			{
				super.paintComponent( g );
				// The PIN image is drawn at 63,161 with size 218x40, the same rectangle as the
				// transparent text field, so the image serves as the field's visible frame.
				g.drawImage( MV5p.K.ICON_BACKGROUND.getImage(), 0, 0, 800, 391, this );
				g.drawImage( MV5p.K.ICON_PIN.getImage(), 63, 161, 218, 40, this );
			}
		};
		jPanelInhalt.setLayout( null );
		jPanelInhalt.setBounds( 3, 3, 800, 391 );

		add( jPanelInhalt );

		final JTextField jTPin = new JTextField();
		jTPin.setFont( new Font( "Arial", Font.BOLD, 24 ) ); // NOI18N
		jTPin.setOpaque( false );
		jTPin.setBounds( 63, 161, 218, 40 );
		jPanelInhalt.add( jTPin );

		final JButton jButtonOk = new JButton( MV5p.K.ICON_OK );
		jButtonOk.setBounds( 63, 211, 218, 40 );
		jButtonOk.addActionListener( e ->
		{
			listener.pinOk( jTPin.getText() );
		} );
		jPanelInhalt.add( jButtonOk );

		// As the default button, OK is also triggered by pressing Enter in the PIN field.
		getRootPane().setDefaultButton( jButtonOk );
	}

}
