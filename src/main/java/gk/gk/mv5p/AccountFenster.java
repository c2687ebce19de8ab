/*
 * Builds the account panel, where the user enters pin, user name and password, checks them against
 * the server or saves them, and sees the rights status, app version and last check-in. The three
 * text fields start with the values held in MV5p and are read only when one of the two buttons is
 * clicked. The check button calls Netzwerk, then reads the rights string from MV5p again to decide
 * the status. On success it also loads the members and switches the main window. The save button
 * sends the fields with the own ID and reports the server reply in a dialog.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AccountFenster extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private final JButton jButtonCheckAccount;

	public AccountFenster(){
		// With the null layout every component is placed by its own setBounds, and the preferred
		// size is the only size this panel reports to its container.
		setLayout(null);

		setPreferredSize(new Dimension(700, 600));
		
		MV5p.setHilfe("9100");
		
		JLabel jLabelTitelAccount = new JLabel("Account");
		jLabelTitelAccount.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitelAccount.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitelAccount.setOpaque(true);
		jLabelTitelAccount.setBounds(139, 5, 521, 20);
		add(jLabelTitelAccount);

		JLabel jLabelPin = new JLabel("Pin:");
		jLabelPin.setBounds(139, 35, 110, 30);
		add(jLabelPin);

		JLabel jLabelBenutzername = new JLabel("Benutzername:");
		jLabelBenutzername.setBounds(139, 75, 110, 30);
		add(jLabelBenutzername);
		
		JLabel jLabelPasswort = new JLabel("Passwort:");
		jLabelPasswort.setBounds(139, 117, 110, 30);
		add(jLabelPasswort);
		
		JLabel jLabelBerechtigung = new JLabel("Berechtigung:");
		jLabelBerechtigung.setBounds(139, 157, 110, 25);
		add(jLabelBerechtigung);
		
		JLabel jLabelTitelInfo = new JLabel("Info zum Programm");
		jLabelTitelInfo.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitelInfo.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitelInfo.setOpaque(true);
		jLabelTitelInfo.setBounds(139, 291, 521, 20);
		add(jLabelTitelInfo);
		
		JLabel jLabelVersion = new JLabel("Version:");
		jLabelVersion.setBounds(139, 321, 120, 20);
		add(jLabelVersion);
		
		JLabel jLabelLetzterCheck = new JLabel("Letzter CheckIn:");
		jLabelLetzterCheck.setBounds(139, 351, 120, 20);
		add(jLabelLetzterCheck);
		
		final JLabel jLabelBerechtigungNachricht = new JLabel();
		jLabelBerechtigungNachricht.setForeground(Konstanten.FARBE_ROT);
		jLabelBerechtigungNachricht.setBounds(264, 157, 300, 25);
		add(jLabelBerechtigungNachricht);
		// indexOf with start index 7 returns either -1 or a position of 7 or more, so this is true
		// when any "1" occurs from position 7 on; for "00000001" it returns 7 and the label shows
		// "erteilt".
		if (MV5p.getRechte().indexOf("1", 7) >= 7) {
			jLabelBerechtigungNachricht.setText("erteilt");
		} else {
			jLabelBerechtigungNachricht.setText("keine");
		}

		// APPVERSION is used as the format pattern filled with VERSION, and the English locale
		// keeps number formatting independent of the system locale.
		JLabel jLabelVersionNachricht = new JLabel(String.format(Locale.ENGLISH, MV5p.APPVERSION, MV5p.VERSION));
		jLabelVersionNachricht.setBounds(274, 321, 300, 20);
		add(jLabelVersionNachricht);
		
		final JLabel jLabelLetzterCheckNachricht = new JLabel(MV5p.getLetzterCheck());
		jLabelLetzterCheckNachricht.setBounds(274, 351, 300, 20);
		add(jLabelLetzterCheckNachricht);
		
		// The fields are filled once from the stored values; later edits stay local until a button
		// sends them.
		final JSelectTextField jTextFieldPin = new JSelectTextField(MV5p.getPin());
		jTextFieldPin.setBounds(264, 35, 140, 30);
		add(jTextFieldPin);

		JLabel jLabelHinweisPin = new JLabel("Mindestends 4 Zahlen oder Zeichen");
		jLabelHinweisPin.setBounds(414, 35, 250, 30);
		add(jLabelHinweisPin);

		final JSelectTextField jTextFieldBenutzername = new JSelectTextField(MV5p.getBenutzername());
		jTextFieldBenutzername.setBounds(264, 77, 400, 30);
		add(jTextFieldBenutzername);
		
		final JSelectTextField jTextFieldPasswort = new JSelectTextField(MV5p.getPasswort());
		jTextFieldPasswort.setBounds(264, 117, 400, 30);
		add(jTextFieldPasswort);
		
		
		
		jButtonCheckAccount = new JButton("überprüfe Accountdaten");
		jButtonCheckAccount.setIcon(MV5p.K.ICON_OK);
		jButtonCheckAccount.setBounds(139, 187, 521, 32);
		jButtonCheckAccount.addActionListener(e -> {
			String sPin = jTextFieldPin.getText();
			String sBenutzername = jTextFieldBenutzername.getText();
			String sPasswort = jTextFieldPasswort.getText();

			// A length above 3 matches the hint of at least four characters; the "Pin zu kurz"
			// dialog appears whenever either this length test or the connection check fails.
			if(Netzwerk.checkInternet() && sPin.length() > 3){
				Netzwerk.URL_AccountCheck(sPin, sBenutzername, sPasswort);

				// The rights string is read again after the account check, so the outcome depends
				// on what that call left in MV5p; here the test looks for a "1" from position 10
				// on.
				if (MV5p.getRechte().indexOf("1", 10) >= 10) {
					jLabelBerechtigungNachricht.setText("erteilt");
					// The members are loaded through the dialog, with fertigLadenOG(true) passed
					// as the callback; then the check-in label is refreshed and main window 1 is
					// shown.
					new MitgliederLadenDialog(()->MV5p.parent.fertigLadenOG(true));
					jLabelLetzterCheckNachricht.setText(MV5p.getLetzterCheck());
					MV5p.parent.setMainFenster(1);
				} else {
					jLabelBerechtigungNachricht.setText("keine");
				}
			}else{
				JOptionPane.showMessageDialog(MV5p.parent, "Pin zu kurz");
			}
		});
		add(jButtonCheckAccount);
		
		
		
		JButton jButtonSpeichernAccount = new JButton("speichere ACCOUNTdaten");
		jButtonSpeichernAccount.setIcon(MV5p.K.ICON_SENDEN);
		jButtonSpeichernAccount.setBounds(139, 239, 521, 32);
		jButtonSpeichernAccount.addActionListener(e -> {
			String sPin = jTextFieldPin.getText();
			String sBenutzername = jTextFieldBenutzername.getText();
			String sPasswort = jTextFieldPasswort.getText();

			if (Netzwerk.checkInternet()) {
				final String antwort;
				antwort = Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), sPin, sBenutzername, sPasswort);
				// Only the reply "0" counts as an error; any other string is reported as success.
				// Without a connection the click does nothing and shows no message.
				if (antwort.equals("0")) {
					JOptionPane.showMessageDialog(MV5p.parent, "Beim Speichern ist ein Fehler aufgetreten!");
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Das Speichern war erfolgreich!");
				}
			}
		});
		add(jButtonSpeichernAccount);
	}
}
