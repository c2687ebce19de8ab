/*
 * Builds a modal, undecorated mail composer for the given entries, with a sender role chosen by
 * radio buttons, a subject field, a message area whose toolbar buttons wrap the selection in
 * bracket markup, and an attachment list. Attachments are held twice: as AnhaengeItem objects in
 * listeAnhaenge and as file names in the list model. Each add, clear and remove changes both, so
 * their indices stay aligned. Templates are read from and written to disk through LadenSpeichern.
 * Send hands sender, subject, text, entries and attachments to EmailSendenDialog, and Preview
 * renders the markup as HTML filled with sample variable values.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.ColorScheme;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class EmailDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Attachments to send or save; element i here belongs to row i of the list model, which the
	 * delete handler relies on when it removes the same index from both.
	 */
	ArrayList<AnhaengeItem>		listeAnhaenge		= new ArrayList<>();

	/**
	 * admin decides whether the fourth sender role is offered; eintraege is not read here and is
	 * passed on to EmailSendenDialog as the recipient list.
	 */
	public EmailDialog( final List<EintragItem> eintraege, final boolean admin )
	{
		super( MV5p.parent, "AUSWAHL", true );
		final DefaultListModel<String> model = new DefaultListModel<>();
		// Absolute layout: every component is placed with setBounds, so the preferred size must
		// equal the content panel plus a 3-pixel margin on each side (1025+6=1031, 600+6=606).
		setLayout( null );
		setUndecorated( true );
		setPreferredSize( new Dimension( 1031, 606 ) );
		// The red content pane shows only in that 3-pixel margin around jPanelInhalt and forms the
		// dialog's frame.
		getContentPane().setBackground( Konstanten.FARBE_RAHMEN_ROT );

		final JPanel jPanelInhalt = new JPanel();
		jPanelInhalt.setLayout( null );
		jPanelInhalt.setBounds( 3, 3, 1025, 600 );

		final JLabel lAbsender = new JLabel( "Absender" );
		lAbsender.setFont( Konstanten.FONT_ABSATZ );
		lAbsender.setBackground( Konstanten.FARBE_TITEL );
		lAbsender.setOpaque( true );
		lAbsender.setBounds( 5, 5, 700, 20 );
		jPanelInhalt.add( lAbsender );

		final JLabel lAnhaenge = new JLabel( "Anhänge" );
		lAnhaenge.setFont( Konstanten.FONT_ABSATZ );
		lAnhaenge.setBackground( Konstanten.FARBE_TITEL );
		lAnhaenge.setOpaque( true );
		lAnhaenge.setBounds( 720, 5, 300, 20 );
		jPanelInhalt.add( lAnhaenge );

		final JLabel lBetreff = new JLabel( "Betreff" );
		lBetreff.setFont( Konstanten.FONT_ABSATZ );
		lBetreff.setBackground( Konstanten.FARBE_TITEL );
		lBetreff.setOpaque( true );
		lBetreff.setBounds( 5, 70, 700, 20 );
		jPanelInhalt.add( lBetreff );

		final JLabel lNachricht = new JLabel( "Nachricht" );
		lNachricht.setFont( Konstanten.FONT_ABSATZ );
		lNachricht.setBackground( Konstanten.FARBE_TITEL );
		lNachricht.setOpaque( true );
		lNachricht.setBounds( 5, 135, 700, 20 );
		jPanelInhalt.add( lNachricht );

		final JRadioButton jRVorstand = new JRadioButton( "Vorstand" );
		jRVorstand.setSelected( true );
		jRVorstand.setBounds( 5, 35, 130, 25 );
		jPanelInhalt.add( jRVorstand );

		final JRadioButton jRBetriebsrat = new JRadioButton( "Betriebsrat" );
		jRBetriebsrat.setBounds( 145, 35, 130, 25 );
		jPanelInhalt.add( jRBetriebsrat );

		final JRadioButton jRStreik = new JRadioButton( "Streik" );
		jRStreik.setBounds( 285, 35, 130, 25 );
		jPanelInhalt.add( jRStreik );

		// The group makes the sender roles mutually exclusive, and Vorstand starts selected so
		// that one role is chosen from the beginning.
		final ButtonGroup bG = new ButtonGroup();
		bG.add( jRVorstand );
		bG.add( jRBetriebsrat );
		bG.add( jRStreik );

		// Admin joins the same group but is hidden for non-admins; a hidden button can still be
		// selected in code, which is why template loading checks isVisible before selecting it.
		final JRadioButton jRAdmin = new JRadioButton( "Admin" );
		jRAdmin.setBounds( 425, 35, 130, 25 );
		jPanelInhalt.add( jRAdmin );
		bG.add( jRAdmin );
		if (admin)
		{
			jRAdmin.setVisible( true );
		}
		else
		{
			jRAdmin.setVisible( false );
		}

		/**** Senden **/
		final JButton jButtonSenden = new JButton( MV5p.K.ICON_SENDEN );
		jButtonSenden.setDisabledIcon( MV5p.K.ICON_SENDEN_DISABLE );
		// Send and Preview start disabled and are switched only by the caret listeners below,
		// which allow them once both subject and message are non-empty.
		jButtonSenden.setEnabled( false );
		jButtonSenden.setBounds( 273, 563, 124, 32 );
		jPanelInhalt.add( jButtonSenden );

		/** Vorschau **/
		final JButton jButtonVorschau = new JButton( MV5p.K.ICON_VORSCHAU );
		jButtonVorschau.setDisabledIcon( MV5p.K.ICON_VORSCHAU_DISABLE );
		jButtonVorschau.setEnabled( false );
		jButtonVorschau.setBounds( 407, 563, 124, 32 );
		jPanelInhalt.add( jButtonVorschau );

		/** Betreff **/
		final JSelectTextField jSBetreff = new JSelectTextField();
		jSBetreff.setBounds( 5, 100, 700, 30 );
		jPanelInhalt.add( jSBetreff );

		final JTextArea areaText = new JTextArea();
		// Runs on every caret move or edit in the message: it restyles the current selection
		// through ColorScheme and then recomputes whether sending and previewing are allowed.
		areaText.addCaretListener( e ->
		{
			final int start = areaText.getSelectionStart();
			final int end = areaText.getSelectionEnd();

			new ColorScheme( areaText, start, end );

			if (areaText.getText().length() > 0 && !jSBetreff.getText().isEmpty())
			{
				jButtonSenden.setEnabled( true );
				jButtonVorschau.setEnabled( true );
			}
			else
			{
				jButtonSenden.setEnabled( false );
				jButtonVorschau.setEnabled( false );
			}

		} );
		// auch der Betreff gibt Senden und Vorschau frei
		jSBetreff.addCaretListener( e ->
		{
			// Caret events also fire on deletions, so clearing the subject disables both buttons
			// again even though the message area is untouched.
			final boolean fertig = areaText.getText().length() > 0 && !jSBetreff.getText().isEmpty();
			jButtonSenden.setEnabled( fertig );
			jButtonVorschau.setEnabled( fertig );
		} );
		final JScrollPane scrollPaneDatenArea = new JScrollPane( areaText );
		scrollPaneDatenArea.getVerticalScrollBar().setUnitIncrement( 25 );
		scrollPaneDatenArea.setBounds( 5, 212, 700, 336 );
		jPanelInhalt.add( scrollPaneDatenArea );

		final JButton jButtonBold = new JButton( MV5p.K.ICON_FONT_BOLD );
		jButtonBold.setBounds( 5, 170, 50, 32 );
		// The markup buttons share one pattern: with no selection an empty tag pair such as [bb]
		// is inserted at the caret; with a selection the text is wrapped, so selecting Hallo gives
		// [bHallob].
		jButtonBold.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[bb]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[b" + areaText.getSelectedText() + "b]" );
			}
		} );
		jPanelInhalt.add( jButtonBold );

		final JButton jButtonUnderlined = new JButton( MV5p.K.ICON_FONT_UNDERLINED );
		jButtonUnderlined.setBounds( 65, 170, 50, 32 );
		jButtonUnderlined.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[uu]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[u" + areaText.getSelectedText() + "u]" );
			}
		} );
		jPanelInhalt.add( jButtonUnderlined );

		final JButton jButtonItalic = new JButton( MV5p.K.ICON_FONT_ITALIC );
		jButtonItalic.setBounds( 125, 170, 50, 32 );
		jButtonItalic.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[ii]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[i" + areaText.getSelectedText() + "i]" );
			}
		} );
		jPanelInhalt.add( jButtonItalic );

		final JButton jButtonFarbe = new JButton( MV5p.K.ICON_TEXT_FARBE );
		jButtonFarbe.setBounds( 195, 170, 50, 32 );
		jButtonFarbe.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[ff]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[f" + areaText.getSelectedText() + "f]" );
			}
		} );
		jPanelInhalt.add( jButtonFarbe );

		final JButton jButtonMarkierungsfarbe = new JButton( MV5p.K.ICON_MARKIERUNG_FARBE );
		jButtonMarkierungsfarbe.setBounds( 255, 170, 50, 32 );
		jButtonMarkierungsfarbe.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				// With no selection this inserts [MM], while a selection is wrapped as [m...m].
				areaText.replaceSelection( "[MM]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[m" + areaText.getSelectedText() + "m]" );
			}

		} );
		jPanelInhalt.add( jButtonMarkierungsfarbe );

		final JButton jButtonCenter = new JButton( MV5p.K.ICON_CENTER );
		jButtonCenter.setBounds( 325, 170, 50, 32 );
		jButtonCenter.addActionListener( e ->
		{

			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[cc]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[c" + areaText.getSelectedText() + "c]" );
			}
		} );
		jPanelInhalt.add( jButtonCenter );

		final JButton jButtonBulletPoint = new JButton( MV5p.K.ICON_PUNKTE_LISTE );
		jButtonBulletPoint.setBounds( 395, 170, 50, 32 );
		jButtonBulletPoint.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[pp]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[p" + areaText.getSelectedText() + "p]" );
			}
		} );
		jPanelInhalt.add( jButtonBulletPoint );

		final JButton jButtonBulletPointItem = new JButton( MV5p.K.ICON_PUNKTE_LISTE_EINTRAG );
		jButtonBulletPointItem.setBounds( 455, 170, 50, 32 );
		// The list-item markers are prefixes rather than pairs: pP is inserted before the selected
		// text, or alone at the caret, instead of being wrapped around it.
		jButtonBulletPointItem.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "pP" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "pP" + areaText.getSelectedText() );
			}
		} );
		jPanelInhalt.add( jButtonBulletPointItem );

		final JButton jButtonNumber = new JButton( MV5p.K.ICON_NUMMER_LISTE );
		jButtonNumber.setBounds( 525, 170, 50, 32 );
		jButtonNumber.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "[zz]" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "[z" + areaText.getSelectedText() + "z]" );
			}
		} );
		jPanelInhalt.add( jButtonNumber );

		final JButton jButtonNumberItem = new JButton( MV5p.K.ICON_NUMMER_LISTE_EINTRAG );
		jButtonNumberItem.setBounds( 585, 170, 50, 32 );
		// zZ marks a numbered-list item and is inserted before the selection in the same way as
		// pP.
		jButtonNumberItem.addActionListener( e ->
		{
			if (areaText.getSelectedText() == null)
			{
				areaText.replaceSelection( "zZ" );
				areaText.setCaretPosition( areaText.getSelectionStart() );
			}
			else
			{
				areaText.replaceSelection( "zZ" + areaText.getSelectedText() );
			}
		} );
		jPanelInhalt.add( jButtonNumberItem );

		final JButton jButtonVariable = new JButton( MV5p.K.ICON_VARIABLE );
		jButtonVariable.setBounds( 655, 170, 50, 32 );
		jButtonVariable.addActionListener( e ->
		{
			// VariablenDialog returns the chosen placeholder through this callback, which replaces
			// the current selection or inserts the placeholder at the caret.
			final VariablenDialog vD = new VariablenDialog( ( var ) ->
			{
				if (areaText.getSelectedText() == null)
				{
					areaText.replaceSelection( var );
					areaText.setCaretPosition( areaText.getSelectionStart() );
				}
				else
				{
					areaText.replaceSelection( var );
				}

			} );
			vD.pack();
			vD.setLocationRelativeTo( MV5p.parent );
			vD.setVisible( true );
		} );
		jPanelInhalt.add( jButtonVariable );

		/** Lade Vorlage von der Platte **/
		final JButton jButtonNeuDatei = new JButton( MV5p.K.ICON_DATEI );
		jButtonNeuDatei.setBounds( 5, 563, 124, 32 );
		// Loads a template chosen from the templates directory. Only mail templates, those with
		// brief false, restore sender, attachments and subject; any template replaces the message
		// text.
		jButtonNeuDatei.addActionListener( e ->
		{
			final JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory( new File( MV5p.getVorlagenDir() ) );
			final FileNameExtensionFilter filter = new FileNameExtensionFilter( "MV5 Vorlagen", "nv5", "MV5" );
			fc.addChoosableFileFilter( filter );
			fc.setAcceptAllFileFilterUsed( false );
			final int rueckgabeWert = fc.showOpenDialog( this );
			if (rueckgabeWert == JFileChooser.APPROVE_OPTION)
			{
				final SpeichernItem sItem = LadenSpeichern.vorlageLaden( fc.getSelectedFile() );
				if (!sItem.brief)
				{
					// Codes map 0 to Vorstand, 1 to Betriebsrat, 2 to Streik and 3 to Admin, the
					// same codes the save handler writes; for non-admins code 3 is ignored and the
					// previous role stays selected.
					if (sItem.absenderEmail == 0)
						jRVorstand.setSelected( true );
					if (sItem.absenderEmail == 1)
						jRBetriebsrat.setSelected( true );
					if (sItem.absenderEmail == 2)
						jRStreik.setSelected( true );
					if (sItem.absenderEmail == 3 && jRAdmin.isVisible())
						jRAdmin.setSelected( true );

					// Both attachment views are cleared and refilled in step so their indices
					// still match; if the template's list is null, both stay empty.
					listeAnhaenge.clear();
					model.clear();
					if (sItem.listeAnhaenge != null)
					{
						for (int i = 0; i < sItem.listeAnhaenge.size(); i++)
						{
							listeAnhaenge.add( sItem.listeAnhaenge.get( i ) );
							model.addElement( sItem.listeAnhaenge.get( i ).dateiname );
						}
					}
					jSBetreff.setText( sItem.betreff );
				}
				areaText.setText( sItem.text );
			}
		} );
		jPanelInhalt.add( jButtonNeuDatei );

		/** Speicher als Vorlage auf der Platte **/
		final JButton jButtonSpeichern = new JButton( MV5p.K.ICON_SAVE );
		jButtonSpeichern.setBounds( 139, 563, 124, 32 );
		jButtonSpeichern.addActionListener( e ->
		{
			final JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory( new File( MV5p.getVorlagenDir() ) );
			final FileNameExtensionFilter filter = new FileNameExtensionFilter( "MV5 Vorlagen", "mv5", "MV5" );
			fc.addChoosableFileFilter( filter );
			fc.setAcceptAllFileFilterUsed( false );
			final int rueckgabeWert = fc.showSaveDialog( this );
			if (rueckgabeWert == JFileChooser.APPROVE_OPTION)
			{

				final String betreff = jSBetreff.getText();
				final String text = areaText.getText();
				// Starts at 2 and is overwritten by whichever role is selected, so the saved code
				// matches the load mapping; for example, Betriebsrat selected gives 1.
				int absender = 2;
				if (jRVorstand.isSelected())
					absender = 0;
				if (jRBetriebsrat.isSelected())
					absender = 1;
				if (jRStreik.isSelected())
					absender = 2;
				if (jRAdmin.isSelected())
					absender = 3;

				final SpeichernItem sItem = new SpeichernItem( absender, betreff, text, listeAnhaenge );

				LadenSpeichern.vorlageSpeichern( fc.getSelectedFile(), sItem );
			}
		} );
		jPanelInhalt.add( jButtonSpeichern );

		/** Zurueck **/
		final JButton jZurueck = new JButton( MV5p.K.ICON_ZURUECK );
		jZurueck.setBounds( 539, 563, 124, 32 );
		jZurueck.addActionListener( e ->
		{
			setVisible( false );
			dispose();
		} );
		jPanelInhalt.add( jZurueck );

		final JButton jButtonHilfe = new JButton( MV5p.K.ICON_HILFE );
		jButtonHilfe.setBounds( 673, 563, 32, 32 );
		jButtonHilfe.addActionListener( e ->
		{
			MV5p.showHilfe( "1030" );

		} );
		jPanelInhalt.add( jButtonHilfe );

		// Delete stays disabled until a row is selected in the attachment list, and the handler
		// below disables it again after each removal.
		final JButton jButtonLoeschen = new JButton( MV5p.K.ICON_DELETE );
		jButtonLoeschen.setEnabled( false );
		jButtonLoeschen.setBounds( 720, 563, 145, 32 );
		jPanelInhalt.add( jButtonLoeschen );

		final JList<String> jListAnhaenge = new JList<>();
		jListAnhaenge.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		jListAnhaenge.setModel( model );
		jListAnhaenge.addListSelectionListener( new javax.swing.event.ListSelectionListener()
		{
			@Override
			public void valueChanged( final javax.swing.event.ListSelectionEvent evt )
			{
				jButtonLoeschen.setEnabled( true );
			}
		} );

		final JScrollPane scrollPaneListeAnhaenge = new JScrollPane( jListAnhaenge );
		scrollPaneListeAnhaenge.getVerticalScrollBar().setUnitIncrement( 25 );
		scrollPaneListeAnhaenge.setBounds( 720, 35, 300, 513 );
		jPanelInhalt.add( scrollPaneListeAnhaenge );

		jButtonLoeschen.addActionListener( e ->
		{
			// The selected index is read again for the model; it still points to the same row
			// because at that moment only listeAnhaenge has changed.
			if (jListAnhaenge.getSelectedIndex() >= 0)
			{
				listeAnhaenge.remove( jListAnhaenge.getSelectedIndex() );
				model.remove( jListAnhaenge.getSelectedIndex() );
			}
			jButtonLoeschen.setEnabled( false );
		} );

		final JButton jButtonNeu = new JButton( MV5p.K.ICON_NEU );
		jButtonNeu.setBounds( 875, 563, 145, 32 );
		// Accepts any file from an unfiltered chooser; the item stores the absolute path and the
		// name, while the model shows only the name.
		jButtonNeu.addActionListener( e ->
		{
			final JFileChooser fc = new JFileChooser();
			final int rueckgabeWert = fc.showOpenDialog( this );
			if (rueckgabeWert == JFileChooser.APPROVE_OPTION)
			{
				final File file = fc.getSelectedFile();
				listeAnhaenge.add( new AnhaengeItem( file.getAbsolutePath(), file.getName() ) );
				model.addElement( file.getName() );

			}
		} );
		jPanelInhalt.add( jButtonNeu );

		add( jPanelInhalt );

		/** Senden **/
		jButtonSenden.addActionListener( e ->
		{
			// The sender address is the selected role's label followed by a fixed mail domain; for
			// example, with Streik selected it starts with Streik.
			String rolle = "";
			if (jRVorstand.isSelected())
				rolle = jRVorstand.getText();
			if (jRBetriebsrat.isSelected())
				rolle = jRBetriebsrat.getText();
			if (jRStreik.isSelected())
				rolle = jRStreik.getText();
			if (jRAdmin.isSelected())
				rolle = jRAdmin.getText();
			final String absender = rolle + "@mitglieder.example";

			// If the connectivity check fails, this handler sends nothing and the composer stays
			// open.
			if (Netzwerk.checkInternet())
			{
				// EmailSendenDialog is modal and starts sending on its own; its callback closes
				// this composer once sending has finished.
				final EmailSendenDialog mD = new EmailSendenDialog( absender, jSBetreff.getText(), areaText.getText(), eintraege, listeAnhaenge, gesendet ->
				{
					setVisible( false );
					dispose();

				} );
				mD.pack();
				mD.setLocationRelativeTo( MV5p.parent );
				mD.setVisible( true );
			}
		} );

		/** Vorschau **/
		jButtonVorschau.addActionListener( e ->
		{
			// Preview converts the markup to HTML and then fills the variables with the user's own
			// record, the OGV record, the first entry of the members-with-email selection, and the
			// group's name and URL.
			String text = TextTools.makeHTML( areaText.getText() );
			text = TextTools.variableToText( text,
				Abfrage.getMitgliederID( MV5p.getSelfID() ),
				Abfrage.getMitgliederID( MV5p.getOGVID() ),
				Abfrage.getListeMitgliederAuswahl( "mit Email Adresse" ).get( 0 ),
				MV5p.getOgName(),
				MV5p.getOgUrl() );
			final VorschauDialog vpd = new VorschauDialog( text );
			vpd.pack();
			vpd.setLocationRelativeTo( MV5p.parent );
			vpd.setVisible( true );
		} );
	}
}
