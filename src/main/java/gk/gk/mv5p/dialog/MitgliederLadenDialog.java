/*
 * Shows a modal, undecorated wait dialog over MV5p.parent while a background thread loads data
 * through Netzwerk.URL_OG_Laden, which is handed this dialog. Only an exact "OK" result records
 * the check time with MV5p.setLetzterCheck and then runs the caller's fertig callback. Any other
 * result shows an error message instead. On both paths the worker then hides and disposes the
 * dialog, and the three setters write status text and progress onto the labels and bar.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MitgliederLadenDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;
	
	/**
	 * Callback run by the worker only after a successful load, after the check time has been
	 * stored.
	 */
	public interface fertig {
		void fertig();
	}
	
	public MitgliederLadenDialog(fertig fertig) {
		super(MV5p.parent, "", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(378, 137));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel rahmen = new JPanel();
		rahmen.setLayout(null);
		// The panel is 6 px smaller than the dialog (378 - 372, 137 - 131) and inset by 3 px, so
		// the red content pane shows as a 3 px frame on every side.
		rahmen.setBounds(3, 3, 372, 131);
		
			JLabel jLabelIcon = new JLabel(MV5p.K.ICON_WARTEN);
			jLabelIcon.setBounds(5, 5, 101, 121);
			rahmen.add(jLabelIcon);
			
			JLabel jLabelBackgroundTitel = new JLabel("Lade Daten vom Server");
			jLabelBackgroundTitel.setFont(Konstanten.FONT_TITEL);
			jLabelBackgroundTitel.setBounds(136, 5, 230, 20);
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
		Runnable ladenRunnable = () -> {
				// The result must equal "OK" exactly; any other string, even one that contains OK,
				// takes the error branch and fertig is not called.
				if (!Netzwerk.URL_OG_Laden(this).equals("OK"))
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
				else {
					MV5p.setLetzterCheck();
					fertig.fertig();
				}
			// Reached on both branches, so on failure the dialog closes only after the message box
			// is dismissed.
			setVisible(false);
			dispose();
		};
		// Started from the constructor, so loading begins as soon as the dialog object exists,
		// before the panel is added.
		new Thread(ladenRunnable).start();

		add(rahmen);
	}

	public void setWas(String was) { jLabelWas.setText(was); }
	public void setWer(String wer) { jLabelWer.setText(wer); }
	public void setProgress(int progress) { jProgressBar.setValue(progress); }
}
