/*
 * Shows a help page in a read-only HTML pane inside a modal, undecorated window. The page address
 * comes from Urls.SERVER_HILFE used as a format string with the server and the page key. It loads
 * on a separate thread, so the constructor returns at once and the dialog opens showing a waiting
 * text. The back button can close the dialog at any time.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Urls;

import java.awt.Dimension;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HilfeDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;

	private final JEditorPane	jEditorPane;

	public HilfeDialog( final String seite ) throws IOException
	{
		super( MV5p.parent, "AUSWAHL", true );
		setLayout( null );
		setUndecorated( true );
		setPreferredSize( new Dimension( 906, 616 ) );

		getContentPane().setBackground( Konstanten.FARBE_RAHMEN_ROT );

		final JPanel jPanelInhalt = new JPanel();
		jPanelInhalt.setLayout( null );
		jPanelInhalt.setBounds( 3, 3, 900, 610 );

		jEditorPane = new JEditorPane();
		jEditorPane.setEditable( false );
		// HTML content type with UTF-8, so both the placeholder text and the loaded page are
		// rendered as HTML.
		jEditorPane.setContentType( "text/html;charset=UTF-8" );
		jEditorPane.setText( "Bitte warten ..." );

		final JScrollPane jScrollPane = new JScrollPane( jEditorPane );
		jScrollPane.setBounds( 5, 5, 890, 553 );
		jScrollPane.getVerticalScrollBar().setUnitIncrement( 25 );
		jPanelInhalt.add( jScrollPane );

		final JButton jZurueck = new JButton( MV5p.K.ICON_ZURUECK );
		jZurueck.setBounds( 5, 573, 890, 32 );
		jZurueck.addActionListener( e ->
		{
			setVisible( false );
			dispose();

		} );
		jPanelInhalt.add( jZurueck );

		// setPage fetches the page; if it throws IOException, the error is logged and the waiting
		// text is replaced by a failure message, so the pane never stays on the placeholder.
		final Runnable ladeSeite = () ->
		{
			try
			{
				jEditorPane.setPage( String.format( Urls.SERVER_HILFE, Urls.SERVER, seite ) );

			}
			catch (final IOException ex)
			{
				Logger.getLogger( HilfeDialog.class.getName() ).log( Level.SEVERE, null, ex );
				jEditorPane.setText( "Die Hilfe konnte nicht geladen werden!" );
			}
		};
		new Thread( ladeSeite ).start();

		add( jPanelInhalt );
	}

}
