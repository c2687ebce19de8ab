/*
 * Shows a small modal progress window while a background thread sends the mail through
 * Netzwerk.EmailSenden. That call receives this dialog, so it can set the bar's maximum, its value
 * and the current-recipient label through the three setters. When sending returns, the thread
 * shows a confirmation, reports true to the gesendet callback and closes the window.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class EmailSendenDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;
	private final JLabel			jLabelWer;
	private final JProgressBar	jProgressBar;

	/**
	 * Completion callback for the caller; the code here only ever passes true.
	 */
	public interface gesendet
	{
		public void gesendet( boolean ok );
	}

	public EmailSendenDialog( final String absender, final String betreff, final String text,
		final List<EintragItem> mitgliederListe, final List<AnhaengeItem> listeAnhänge, final gesendet g )
	{
		super( MV5p.parent, "", true );

		setLayout( null );
		setUndecorated( true );
		setPreferredSize( new Dimension( 378, 137 ) );
		getContentPane().setBackground( Konstanten.FARBE_RAHMEN_ROT );

		final JPanel jPanelInhalt = new JPanel();
		jPanelInhalt.setLayout( null );
		jPanelInhalt.setBounds( 3, 3, 372, 131 );

		final JLabel jLabelIcon = new JLabel( MV5p.K.ICON_WARTEN );
		jLabelIcon.setBounds( 5, 5, 101, 121 );
		jPanelInhalt.add( jLabelIcon );

		final JLabel jLabelStatus = new JLabel( "Versende Emails's" );
		jLabelStatus.setFont( Konstanten.FONT_TITEL );
		jLabelStatus.setBounds( 136, 5, 230, 20 );
		jPanelInhalt.add( jLabelStatus );

		jLabelWer = new JLabel();
		jLabelWer.setBounds( 136, 72, 230, 20 );
		jPanelInhalt.add( jLabelWer );

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted( true );
		jProgressBar.setBounds( 136, 106, 230, 20 );
		jPanelInhalt.add( jProgressBar );

		// The thread starts before the caller shows this modal dialog, because setVisible(true)
		// blocks until dispose; it is the sending thread that ends the dialog, and g must not be
		// null.
		final Runnable doDialog = () ->
		{
			Netzwerk.EmailSenden( this, absender, betreff, text, mitgliederListe, listeAnhänge );
			JOptionPane.showMessageDialog( MV5p.parent, "Die Email wurde versendet!" );
			g.gesendet( true );
			setVisible( false );
			dispose();
		};
		new Thread( doDialog ).start();
		add( jPanelInhalt );
	}

	public void setMaximum( final int m )
	{
		jProgressBar.setMaximum( m );
	}

	public void setWer( final String wer )
	{
		jLabelWer.setText( wer );
	}

	public void setProgress( final int n )
	{
		jProgressBar.setValue( n );
	}
}
