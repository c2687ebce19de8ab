/*
 * Shows a modal wait dialog while a background thread saves member data through a chain of
 * Netzwerk calls. A non-empty neueOg takes a single URL_Neue_OG_Speichern call; otherwise the
 * steps Start, Update, optional Insert and Abgaenge, and Ende run in that order. A failed Start or
 * Update ends the chain, while a failed Insert or Abgaenge is only reported and Ende still runs.
 * After a successful Ende a MitgliederLadenDialog reloads the data and then calls
 * MV5p.parent.fertigLadenOG(false). The dialog closes itself on every path.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MitgliederSpeichernDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;
	
	/**
	 * anzahl, jahr and monat are forwarded unchanged as strings to the Netzwerk calls; neueOg only
	 * chooses the branch and its text is not sent.
	 */
	public MitgliederSpeichernDialog(String ogNummer,
			String ogName,
			String ogBezirk,
			String ogSpende,
			ArrayList<EintragItem> alleInOGAktiv,
			ArrayList<EintragItem> alleInOGNeueAktive,
			List<UploadItem> abgaenge,
			String anzahl, String jahr,
			String monat,
			String neueOg) {
		
		super(MV5p.parent, "", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(430, 137));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel rahmen = new JPanel();
		rahmen.setLayout(null);
		rahmen.setBounds(3, 3, 424, 131);
		
			JLabel jLabelIcon = new JLabel(MV5p.K.ICON_WARTEN);
			jLabelIcon.setBounds(5, 5, 101, 121);
			rahmen.add(jLabelIcon);
			
			JLabel jLabelBackgroundTitel = new JLabel("Speichere Mitgliederdaten");
			jLabelBackgroundTitel.setFont(Konstanten.FONT_TITEL);
			jLabelBackgroundTitel.setBounds(136, 5, 250, 20);
			rahmen.add(jLabelBackgroundTitel);

			jLabelWas = new JLabel();
			jLabelWas.setBounds(136, 40, 230, 20);
			rahmen.add(jLabelWas);
			jLabelWer = new JLabel();
			jLabelWer.setBounds(136, 72, 230, 20);
			rahmen.add(jLabelWer);
			jProgressBar = new JProgressBar();
			jProgressBar.setStringPainted(true);
			jProgressBar.setBounds(136, 106, 230, 20);
			rahmen.add(jProgressBar);

		// WORKER
		Runnable speichernRunnable = () -> {
			// This branch accepts any response containing "OK", while the other branch requires an
			// exact "OK" at each step.
			if (!neueOg.isEmpty()) {
				String response = Netzwerk.URL_Neue_OG_Speichern(
						this,
						ogNummer,
						ogName,
						ogBezirk,
						ogSpende,
						alleInOGAktiv,
						anzahl,
						jahr,
						monat,
						"");
				if (!response.contains("OK"))
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
			}
			else {
				// Start must answer exactly "OK" before Update is tried; on failure Update,
				// Insert, Abgaenge and Ende are all skipped.
				String response = Netzwerk.URL_OG_Speichern_Start(this);
				if (response.equals("OK")) {
					response = Netzwerk.URL_OG_Speichern_Update(this, alleInOGAktiv);
					if (response.equals("OK")) {
						// Insert and Abgaenge are skipped for empty lists, and an error in either
						// only shows a message, so Ende still runs afterwards.
						if (!alleInOGNeueAktive.isEmpty()) {
							response = Netzwerk.URL_OG_Speichern_Insert(this, alleInOGNeueAktive);
							if (!response.equals("OK"))
								JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern Insert");
						} 
						if (!abgaenge.isEmpty()) {
							response = Netzwerk.URL_OG_Speichern_Abgaenge(this, abgaenge, monat);
							if (!response.equals("OK"))
								JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern Abgänge");
						}
						// Unlike the other steps, Ende does not receive this dialog, so it has no
						// way to update its labels or bar.
						response = Netzwerk.URL_OG_Speichern_Ende(monat, jahr, anzahl);
						if (!response.equals("OK"))
							JOptionPane.showMessageDialog(MV5p.parent, "EndeFehler beim Speichern Ende");
						else {
							// Reloading happens only after a successful Ende; the new dialog
							// starts its own load thread and on success calls fertigLadenOG(false)
							// on the main window.
							new MitgliederLadenDialog(() -> MV5p.parent.fertigLadenOG(false));
						}
					} 
					else
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern Update");
				} 
				else
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern Start");
			} 

			// Runs after every branch, including errors, once any message box has been dismissed.
			setVisible(false);
			dispose();
		};
		
		// Called before the worker thread starts, so it takes effect before any Netzwerk call is
		// made.
		MV5p.parent.setMainFenster(1);
		new Thread(speichernRunnable).start();
		add(rahmen);
	}

	public void setWas(String was) { jLabelWas.setText(was); }
	public void setWer(String wer) { jLabelWer.setText(wer); }
	public void setProgress(int progress) { jProgressBar.setValue(progress); }
}
