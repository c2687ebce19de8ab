/*
 * Builds the main toolbar: a title label, glue that pushes the buttons to the right, and a row of
 * icon buttons. Most buttons call MV5p.parent.setMainFenster with a fixed screen number. Eight
 * buttons start disabled and change state only through setRechte, which reads single characters of
 * a rights string. Refresh, home, account, info, help and quit stay enabled throughout, and
 * setAktuell replaces the title text.
 */
package gk.gk.mv5p.main;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.ToolTipText;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar
{ 
	private static final long serialVersionUID = 1L;
	
	/**
	 * The buttons are fields so that setRechte can enable or disable them after construction.
	 */
	private final JLabel aktuell;
	private final JButton aktualisieren;
	private final JButton home;
	private final JButton geburtstag;
	private final JButton listen;
	private final JButton serienbrief;
	private final JButton qrCode;
	private final JButton statistik;
	private final JButton upload;
	private final JButton einstellungen;
	private final JButton account;
	private final JButton admin;
	private final JButton info;
	private final JButton hilfe;
	private final JButton off;

	
  public MainToolBar()
  { 
	  //Toolbar
	  this.aktuell = new JLabel("Mitgliederverwaltung Version 5 PC");
	  this.add(aktuell);
	  // The glue takes up the free width, so the label sits at the left and every button is pushed
	  // to the right end.
	  this.add(Box.createHorizontalGlue());

	  //Button Aktualisieren
	  this.aktualisieren = new JButton(MV5p.K.ICON_AKTUALISIEREN);
	  this.aktualisieren.setToolTipText(ToolTipText.TOOLTIP_AKTUALISIEREN);
	  this.aktualisieren.addActionListener(e ->
	  {
		  // Opens the member loading dialog and hands it a callback that calls fertigLadenOG(true)
		  // on the main window; the dialog decides when that callback runs.
		  new MitgliederLadenDialog( () -> MV5p.parent.fertigLadenOG(true) ); 
	  });
	  this.add(this.aktualisieren);
	  
	  this.addSeparator();
	  this.addSeparator();

	  //Button Home
	  this.home = new JButton(MV5p.K.ICON_START);
	  this.home.setToolTipText(ToolTipText.TOOLTIP_STARTFENSTER);
	  // The number passed to setMainFenster is the only link between a button and its screen. Each
	  // button here passes a different number, and home uses 1.
	  this.home.addActionListener(e -> MV5p.parent.setMainFenster(1));
	  this.add(this.home);
	  
	  this.addSeparator();

	  //Button Geburtstag
	  this.geburtstag = new JButton(MV5p.K.ICON_GEBURTSTAG);
	  // Starts disabled like the other rights-bound buttons, so it cannot be used before setRechte
	  // has run with a filled rights string.
	  this.geburtstag.setEnabled(false);							
	  this.geburtstag.setToolTipText(ToolTipText.TOOLTIP_GEBURTSTAG);
	  this.geburtstag.addActionListener(e -> MV5p.parent.setMainFenster(3));
	  this.add(this.geburtstag);
	  
	  this.addSeparator();

	  //Button Listen
	  this.listen = new JButton(MV5p.K.ICON_LISTEN);
	  this.listen.setEnabled(false);		
	  this.listen.setToolTipText(ToolTipText.TOOLTIP_LISTEN);
	  this.listen.addActionListener(e -> MV5p.parent.setMainFenster(4));
	  this.add(this.listen);
	  
	  this.addSeparator();

	  //Button Serienbrief
	  this.serienbrief = new JButton(MV5p.K.ICON_BRIEF);
	  this.serienbrief.setEnabled(false);		
	  this.serienbrief.setToolTipText(ToolTipText.TOOLTIP_SERIENBRIEF);
	  this.serienbrief.addActionListener(e -> MV5p.parent.setMainFenster(5));
	  this.add(this.serienbrief);
	  
	  this.addSeparator();

	  //Button QRCODE
	  this.qrCode = new JButton(MV5p.K.ICON_QR_ON);
	  this.qrCode.setEnabled(false);		
	  this.qrCode.setToolTipText(ToolTipText.TOOLTIP_QR_CODE);
	  this.qrCode.addActionListener(e -> MV5p.parent.setMainFenster(11));
	  this.add(this.qrCode);
	  
	  this.addSeparator();

	  //Button Statistik
	  this.statistik = new JButton(MV5p.K.ICON_STATISTIK);
	  this.statistik.setEnabled(false);		
	  this.statistik.setToolTipText(ToolTipText.TOOLTIP_STATISTIK);
	  this.statistik.addActionListener(e -> MV5p.parent.setMainFenster(6));
	  this.add(this.statistik);

	  this.addSeparator();

	  //Button Upload
	  this.upload = new JButton(MV5p.K.ICON_UPLOAD);
	  this.upload.setEnabled(false);		
	  this.upload.setToolTipText(ToolTipText.TOOLTIP_UPLOAD);
	  this.upload.addActionListener(e -> MV5p.parent.setMainFenster(7));
	  this.add(this.upload);
	  
	  this.addSeparator();

	  //Button Einstellungen
	  this.einstellungen = new JButton(MV5p.K.ICON_SETTING);
	  this.einstellungen.setEnabled(false);		
	  this.einstellungen.setToolTipText(ToolTipText.TOOLTIP_EINSTELLUNGEN);
	  this.einstellungen.addActionListener(e -> MV5p.parent.setMainFenster(9));
	  this.add(this.einstellungen);
	  
	  this.addSeparator();
	  
	  //Button Account
	  this.account = new JButton(MV5p.K.ICON_ACCOUNT);
	  this.account.setToolTipText(ToolTipText.TOOLTIP_ACCOUNT);
	  this.account.addActionListener(e -> MV5p.parent.setMainFenster(2));
	  this.add(this.account);

	  this.addSeparator();

	  //Button ADMIN
	  this.admin = new JButton(MV5p.K.ICON_ADMIN);
	  this.admin.setEnabled(false);			
	  this.admin.setToolTipText(ToolTipText.TOOLTIP_ADMIN);
	  this.admin.addActionListener(e -> MV5p.parent.setMainFenster(10));
	  this.add(this.admin);
	  
	  this.addSeparator();
	  this.addSeparator();
	  this.addSeparator();
	  
	  //Button Information
	  this.info = new JButton(MV5p.K.ICON_INFO);
	  this.info.setToolTipText(ToolTipText.TOOLTIP_INFORMATION);
	  this.info.addActionListener(e -> MV5p.parent.setMainFenster(12));
	  this.add(this.info);
	  
	  this.addSeparator();
	  this.addSeparator();
	  this.addSeparator();
	  
	  //Button Hilfe
	  this.hilfe = new JButton(MV5p.K.ICON_HILFE);
	  this.hilfe.setToolTipText(ToolTipText.TOOLTIP_HILFE);
	  // Help and quit call a static method and a window method instead of switching screens.
	  this.hilfe.addActionListener(e -> MV5p.showHilfe());
	  this.add(this.hilfe);
	  
	  this.addSeparator();
	  this.addSeparator();
	  this.addSeparator();
	  
	  //Button Off
	  this.off = new JButton(MV5p.K.ICON_POWER);
	  this.off.setToolTipText(ToolTipText.TOOLTIP_BEENDEN);
	  this.off.addActionListener(e -> MV5p.parent.beenden() );
	  this.add(this.off);
	  
  }
  
  //Setzt die Nutzerrechte um Buttons Enable/Disable 
  public void setRechte(String benutzerrechte)
  {
	  // A null string throws here, and an empty or one-character string leaves all eight buttons
	  // as they are. A longer string needs at least 62 characters, since index 61 is read.
	  if( benutzerrechte.length() > 1 ) //Ist Rechtestring gefuellt
	  {
		  //Jede Stelle im Rechtestring steht fuer ein Recht ('1' = erlaubt)
		  this.geburtstag.setEnabled( benutzerrechte.charAt(19) == '1' );
		  // Enabled when any of positions 44 to 47 holds '1'. For example, "0010" there enables
		  // the button and "0000" disables it.
		  this.listen.setEnabled( benutzerrechte.charAt(44) == '1' 
				  			|| benutzerrechte.charAt(45) == '1'
				  			|| benutzerrechte.charAt(46) == '1'
				  			|| benutzerrechte.charAt(47) == '1'  );
		  this.serienbrief.setEnabled( benutzerrechte.charAt(48) == '1' );
		  this.statistik.setEnabled( benutzerrechte.charAt(50) == '1' );
		  this.upload.setEnabled( benutzerrechte.charAt(51) == '1' );
		  this.einstellungen.setEnabled( benutzerrechte.charAt(52) == '1' );
		  // Positions are read out of order: 49 drives the QR code button even though it lies
		  // between 48 and 50 in the string. Positions 53 to 60 are not read here.
		  this.qrCode.setEnabled( benutzerrechte.charAt(49) == '1' );
		  this.admin.setEnabled( benutzerrechte.charAt(61) == '1' );
	  }
  }
  
  //Setzt den Text neben dem Logo
  public void setAktuell(String str)
  {
	  // Replaces the text of the leftmost label, which the constructor sets to the program title.
	  this.aktuell.setText(str);
  }
}
