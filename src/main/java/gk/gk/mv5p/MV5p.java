/*
 * Starts the application and owns its main window. main builds the frame on the Swing event
 * thread, and the constructor prepares the folders under the user's home and copies bundled files.
 * starten then either opens the account panel on first setup or asks for the PIN. After a correct
 * PIN the data are loaded, the server is contacted when online, and fertigLadenOG refreshes the
 * toolbar, selection list and status bar. All settings sit in the 36-slot LISTE_SETUP list, read
 * and written by index through the static getters and setters, and with the member lists this is
 * shared static state for the whole program; beenden writes it back only when a PIN is set.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.HilfeDialog;
import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.dialog.NeuDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.main.MainStatusBar;
import gk.gk.mv5p.main.MainToolBar;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.PDFTools2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Mitgliederverwaltung 5 PC: Hauptfenster, Start und Einstellungen
 */
public class MV5p extends JFrame {
    private static final long serialVersionUID = 1L;

    public static final boolean DEBUG = false;
    /**
     * Compared as a number with the first value the server returns in pinOk; an update is offered
     * only when the server's number is larger.
     */
    public static final double VERSION = 5.0;
    /**
     * Format pattern for the version with two decimals, e.g. 5.0 gives "MV5p Version 5.00";
     * String.format uses the default locale, so the separator may be a comma.
     */
    public static final String APPVERSION = "MV5p Version %.2f";

    /**
     * Static handle to the one main window, set in the constructor and again in main; showHilfe
     * centres its dialog on it.
     */
    public static MV5p parent;
    /**
     * A single shared instance, because the icons in Konstanten are instance fields and are only
     * reachable through an object.
     */
    public static final Konstanten K = new Konstanten();
    public static final PDFTools2 P = new PDFTools2();

    /**
     * Shared data lists used across the program; the references are final, so reloading has to
     * change their contents rather than replace the lists.
     */
    public static final List<EintragItem> LISTE_DATEN = new ArrayList<>();
    public static final List<EintragItem> LISTE_ABGAENGE = new ArrayList<>();
    public static final List<TerminItem> LISTE_TERMINE = new ArrayList<>();
    public static final ArrayList<String> LISTE_FIRMA = new ArrayList<>();
    public static final ArrayList<String> LISTE_BETRIEB = new ArrayList<>();
    public static final ArrayList<String> LISTE_BERUF = new ArrayList<>();
    public static final ArrayList<String> LISTE_DIENSTORT = new ArrayList<>();
    public static final ArrayList<String> LISTE_WAHLBETRIEB = new ArrayList<>();
    /**
     * Built with Arrays.asList, so the list has a fixed size and add or remove throw
     * UnsupportedOperationException.
     */
    public static final List<String> LISTE_STATUS = Arrays.asList("Arbeiter", "Beamter", "Beamte", "Azubi", "Beitragsfrei", "Senior", "Z");
    // Einstellungen, gespeichert von LadenSpeichern.setupSpeichern
    public static final ArrayList<String> LISTE_SETUP = new ArrayList<>(Collections.nCopies(36, ""));

    // Dateien, die beim Start in den Datenordner kopiert werden
    private static final String[] DATEIEN = {"neu.txt", "logo_brief.png", "telefon.png", "mail.png", "punkt.png", "check.png",
            "geburtstag-bild-2024.png", "Wahlordnung.pdf", "Datenschutzerklärung.pdf", "DEVK_Rechtsschutz.pdf", "Arbeitsrechtsschutz.pdf"};

    /**
     * Help id used by showHilfe() without an argument; setHilfe replaces it.
     */
    private static String hilfe = "0000";

    private final MainToolBar toolBar;
    private final MainAuswahl auswahl;
    private final MainStatusBar statusBar;
    /**
     * The panel currently in the centre; zeigeFenster swaps it out, which is why it is not final.
     */
    private JPanel fenster;
    /**
     * Kept so pinOk can anchor its error message to the dialog and dispose of it after a correct
     * PIN.
     */
    private LoginDialog loginDialog;

    public static void main(String[] args) {
        // starten runs only after setVisible, so the login dialog or account panel appears over a
        // frame that is already shown.
        SwingUtilities.invokeLater(() -> {
            parent = new MV5p();
            parent.setVisible(true);
            parent.starten();
        });
    }

    public MV5p() {
        super("MV5p - Mitgliederverwaltung 5 PC");
        // Assigned before the toolbar and panels are built, so parent is already set while the
        // constructor runs, before main assigns it again.
        parent = this;
        // mkdirs also creates the MV5p parent folder if it is missing; folders that already exist
        // are left as they are and the result is ignored.
        for (String ordner : new String[]{getDatenDir(), getVorlagenDir(), getQrDir(), getICSDir(), getVorschauDir()})
            new File(ordner).mkdirs();
        // Runs before the login, so the bundled files are in the data folder before any panel
        // opens.
        for (String datei : DATEIEN)
            kopiereDatei(datei);
        // Fills slot 3 with the 32-digit MD5 hex of a random number when it is empty; the value
        // only persists if beenden later saves the setup.
        if (getSicherheitsNummer().isEmpty())
            LISTE_SETUP.set(3, makeMD5(String.valueOf(Math.random() * System.nanoTime())));

        // Closing the window does nothing by itself; the listener routes it through beenden, so
        // data are saved before System.exit.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                beenden();
            }
        });
        setLayout(new BorderLayout());
        toolBar = new MainToolBar();
        toolBar.setFloatable(false);
        add(toolBar, BorderLayout.NORTH);
        auswahl = new MainAuswahl();
        add(auswahl, BorderLayout.WEST);
        statusBar = new MainStatusBar();
        add(statusBar, BorderLayout.SOUTH);
        fenster = new JPanel();
        // Gives the empty centre panel a size, so pack makes the first window large enough before
        // a real panel replaces it.
        fenster.setPreferredSize(new Dimension(800, 700));
        add(fenster, BorderLayout.CENTER);
        updateAnzahlAuswahl();
        pack();
        // Passing null centres the frame on the screen.
        setLocationRelativeTo(null);
    }

    // erster Start: Account einrichten, sonst Anmeldung mit PIN
    private void starten() {
        // No stored setup means first start: the account panel (case 2 of setMainFenster) is shown
        // and no PIN is asked for.
        if (!LadenSpeichern.checkSetup()) {
            setMainFenster(2);
        } else {
            // The dialog calls pinOk with the entered PIN; the dialog stays open until pinOk
            // accepts the PIN.
            loginDialog = new LoginDialog(this::pinOk);
            loginDialog.pack();
            loginDialog.setLocationRelativeTo(this);
            loginDialog.setVisible(true);
        }
    }

    private void pinOk(String pin) {
        // The setup is loaded with the entered PIN first, then the PIN now in slot 0 is compared
        // with the input.
        LadenSpeichern.setupLaden(pin);
        // An empty PIN is always rejected; on a mismatch the dialog stays open for another try.
        if (pin.isEmpty() || !pin.equals(getPin())) {
            JOptionPane.showMessageDialog(loginDialog, "Die PIN ist falsch!");
            return;
        }
        loginDialog.setVisible(false);
        loginDialog.dispose();
        LadenSpeichern.datenLaden(pin);
        // CheckIn beim Server, er meldet die neueste Version
        List<String> version = Netzwerk.checkInternet() ? Netzwerk.URL_AccountCheck(pin, getBenutzername(), getPasswort()) : null;
        // Queued with invokeLater inside fertigLadenOG, so the UI refresh and the start panel run
        // after this method returns.
        fertigLadenOG(true);
        // Short-circuit order matters: null is checked before get(0). A server answer of "5.1" is
        // greater than 5.0, so the user is asked; "5.0" asks nothing.
        if (version != null && Double.parseDouble(version.get(0)) > VERSION
                && JOptionPane.showConfirmDialog(this, "Version " + version.get(0) + " ist verfügbar. Jetzt laden?", "Update",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            UpdateJarDialog update = new UpdateJarDialog(getMv5Dir(), version.get(1), version.get(1));
            update.pack();
            update.setLocationRelativeTo(this);
            update.setVisible(true);
            // Shown only after the update dialog, when an update was accepted.
            NeuDialog neu = new NeuDialog();
            neu.pack();
            neu.setLocationRelativeTo(this);
            neu.setVisible(true);
        }
    }

    /**
     * Copies one bundled resource from /daten/ into the data folder unless the file already exists
     * there, so files the user has changed are never overwritten.
     */
    private static void kopiereDatei(String name) {
        File ziel = new File(getDatenDir() + name);
        if (ziel.exists())
            return;
        // A resource that is not bundled gives null and is skipped; an IOException is swallowed,
        // so a failed copy does not stop the start.
        try (InputStream in = MV5p.class.getResourceAsStream("/daten/" + name)) {
            if (in != null)
                Files.copy(in, ziel.toPath());
        } catch (IOException ignore) {
        }
    }

    // Fenster in der Mitte
    public void setMainFenster(int n) {
        // Maps a menu number to a new panel, e.g. 1 for the start panel and 2 for the account
        // panel; 8 and any other number give null.
        JPanel neu = switch (n) {
            case 1 -> new StartFenster();
            case 2 -> new AccountFenster();
            case 3 -> new GeburtstagsbriefFenster();
            case 4 -> new ListenFenster();
            case 5 -> new SerienbriefFenster();
            case 6 -> new StatistikFenster();
            case 7 -> new UploadFenster();
            case 9 -> new EinstellungenFenster();
            case 10 -> new AdminFenster();
            case 11 -> new QRCodeFenster();
            case 12 -> new InfoFenster();
            default -> null;
        };
        // For an unknown number the current panel stays in place.
        if (neu != null)
            zeigeFenster(neu);
    }

    public void showMitglied(EintragItem item) {
        zeigeFenster(new MitgliedFenster(item));
    }

    /**
     * Swaps the centre panel: the old one is removed first, and revalidate and repaint are needed
     * because Swing does not lay out again after add or remove on its own.
     */
    private void zeigeFenster(JPanel neu) {
        remove(fenster);
        fenster = neu;
        add(fenster, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Recounts the selection through Abfrage and passes the same email and mobile counts to both
     * the status bar and the selection list, so the two stay consistent.
     */
    public void updateAnzahlAuswahl() {
        int mitEmail = Abfrage.getListeMitgliederAuswahl("mit Email Adresse").size();
        int mitHandy = Abfrage.getListeMitgliederMobilAuswahl("mit Handy").size();
        statusBar.updateAnzahlAuswahl(Abfrage.countMitglieder(), Abfrage.countMitgliederAuswahlAuswahl(), mitEmail,
                Abfrage.getListeMitgliederAuswahl("keine Email Adresse").size(), mitHandy,
                Abfrage.getListeMitgliederMobilAuswahl("kein Handy").size());
        auswahl.updateAnzahlAuswahl(mitEmail, mitHandy, getRechte());
    }

    // nach dem Laden der OG: Rechte, Auswahl und Statusleiste neu setzen
    public void fertigLadenOG(boolean startFenster) {
        // Runs later on the event thread, so this can be called from any thread; rights, OG number
        // and name are read from LISTE_SETUP at that moment.
        SwingUtilities.invokeLater(() -> {
            toolBar.setRechte(getRechte());
            auswahl.setRechte(getRechte());
            statusBar.setAktuelleOg(getOgNummer(), getOgName());
            updateAnzahlAuswahl();
            if (startFenster)
                setMainFenster(1);
        });
    }

    // speichern und beenden
    public void beenden() {
        // With no PIN set nothing is saved, because both save calls are keyed with the PIN; the
        // program exits either way.
        if (!getPin().isEmpty()) {
            LadenSpeichern.setupSpeichern(getPin());
            LadenSpeichern.datenSpeichern(getPin());
        }
        System.exit(0);
    }

    public String makeMD5(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 stays non-negative, and %032x pads with zeros, so a digest
            // whose first byte is 0x00 still gives 32 hex digits instead of 30.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm every Java platform must provide, so this only wraps the
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    // Hilfe
    public static void setHilfe(String id) {
        hilfe = id;
    }

    public static void showHilfe() {
        showHilfe(hilfe);
    }

    /**
     * If HilfeDialog throws an IOException, no help is shown and no message appears.
     */
    public static void showHilfe(String id) {
        try {
            HilfeDialog dialog = new HilfeDialog(id);
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        } catch (IOException ignore) {
        }
    }

    // Ordner
    public static String getMv5Dir() {
        // Built from the user.home property, and every folder getter ends with the separator, so
        // file names can be appended directly, as kopiereDatei does.
        return System.getProperty("user.home") + File.separator + "MV5p" + File.separator;
    }

    public static String getDatenDir() {
        return getMv5Dir() + "daten" + File.separator;
    }

    public static String getVorlagenDir() {
        return getMv5Dir() + "vorlagen" + File.separator;
    }

    public static String getQrDir() {
        return getMv5Dir() + "qr" + File.separator;
    }

    public static String getICSDir() {
        return getMv5Dir() + "ics" + File.separator;
    }

    public static String getVorschauDir() {
        return getMv5Dir() + "vorschau" + File.separator;
    }

    // Account
    public static String getPin() { return LISTE_SETUP.get(0); }
    /**
     * Account values use slots 0 to 3, 19, 26, 28 and 29 of LISTE_SETUP; the setters only change
     * memory until beenden saves.
     */
    public static void setPin(String pin) { LISTE_SETUP.set(0, pin); }
    public static String getBenutzername() { return LISTE_SETUP.get(1); }
    public static void setBenutzername(String benutzername) { LISTE_SETUP.set(1, benutzername); }
    public static String getPasswort() { return LISTE_SETUP.get(2); }
    public static void setPasswort(String passwort) { LISTE_SETUP.set(2, passwort); }
    public static String getSicherheitsNummer() { return LISTE_SETUP.get(3); }
    public static String getOgNummer() { return LISTE_SETUP.get(19); }
    public static void setOgNummer(String ogNummer) { LISTE_SETUP.set(19, ogNummer); }
    public static String getSelfID() { return LISTE_SETUP.get(26); }
    public static void setSelfID(String id) { LISTE_SETUP.set(26, id); }
    public static String getLetzterCheck() { return LISTE_SETUP.get(28); }
    /**
     * Stores the current time as day.month.year hours:minutes text in slot 28.
     */
    public static void setLetzterCheck() { LISTE_SETUP.set(28, new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date())); }
    public static String getRechte() { return LISTE_SETUP.get(29); }
    public static void setRechte(String rechte) { LISTE_SETUP.set(29, rechte); }

    // Einstellungen der OG
    public static String getOgName() { return LISTE_SETUP.get(5); }
    /**
     * OG settings use slots 5 to 17 and 20 to 24; SMS and SMTP access data are kept as plain
     * strings in the same list.
     */
    public static void setOgName(String name) { LISTE_SETUP.set(5, name); }
    public static String getOgOrt() { return LISTE_SETUP.get(6); }
    public static void setOgOrt(String ort) { LISTE_SETUP.set(6, ort); }
    public static String getOgUrl() { return LISTE_SETUP.get(7); }
    public static void setOgUrl(String url) { LISTE_SETUP.set(7, url); }
    public static String getBezirk() { return LISTE_SETUP.get(8); }
    public static void setBezirk(String bezirk) { LISTE_SETUP.set(8, bezirk); }
    public static String getSMSBn() { return LISTE_SETUP.get(9); }
    public static void setSMSBn(String bn) { LISTE_SETUP.set(9, bn); }
    public static String getSMSPw() { return LISTE_SETUP.get(10); }
    public static void setSMSPw(String pw) { LISTE_SETUP.set(10, pw); }
    public static String getSMSKennung() { return LISTE_SETUP.get(11); }
    public static void setSMSKennung(String kennung) { LISTE_SETUP.set(11, kennung); }
    public static String getListeVerteilerText() { return LISTE_SETUP.get(12); }
    public static void setListeVerteiler(String verteiler) { LISTE_SETUP.set(12, verteiler); }
    public static String getAenderungenOgText() { return LISTE_SETUP.get(13); }
    public static void setAenderungenOg(String adressen) { LISTE_SETUP.set(13, adressen); }
    public static String getGeburtstagOgText() { return LISTE_SETUP.get(14); }
    public static void setGeburtstagOg(String adressen) { LISTE_SETUP.set(14, adressen); }
    public static String getAenderungenAktivExtern() { return LISTE_SETUP.get(15); }
    public static void setAenderungenAktivExtern(String aktiv) { LISTE_SETUP.set(15, aktiv); }
    public static String getGeburtstagAktivExtern() { return LISTE_SETUP.get(16); }
    public static void setGeburtstagAktivExtern(String aktiv) { LISTE_SETUP.set(16, aktiv); }
    public static String getOgSpende() { return LISTE_SETUP.get(17); }
    public static String getSMTPHost() { return LISTE_SETUP.get(20); }
    public static String getSMTPPort() { return LISTE_SETUP.get(21); }
    public static String getSMTPBn() { return LISTE_SETUP.get(22); }
    public static String getSMTPPw() { return LISTE_SETUP.get(23); }
    public static String getOGVID() { return LISTE_SETUP.get(24); }
    public void setOGVID(String id) { LISTE_SETUP.set(24, id); }

    public static String getBezirkText() {
        // The regex must match the whole string, so only "1" to "7" are used directly: "3" gives
        // ARRAY_BEZIRKE[2], while "10", "" or "x" fall back to 8, i.e. ARRAY_BEZIRKE[7].
        int bezirk = getBezirk().matches("[1-7]") ? Integer.parseInt(getBezirk()) : 8;
        return Texte.ARRAY_BEZIRKE[bezirk - 1];
    }

    public static List<String> getListeVerteiler(boolean alle) {
        // The list of addresses is stored as one string in slot 12, separated by "°".
        return teile(getListeVerteilerText(), "°");
    }

    public static List<String> getAenderungenOg() {
        return teile(getAenderungenOgText(), ";");
    }

    public static List<String> getGeburtstagOg() {
        return teile(getGeburtstagOgText(), ";");
    }

    /**
     * Splits, drops blank parts and trims the rest, e.g. "a; ;b;" with ";" gives [a, b]; an empty
     * text gives an empty list. The separator is used as a regex, which is fine for "°" and ";".
     */
    private static List<String> teile(String text, String trenner) {
        List<String> liste = new ArrayList<>();
        for (String teil : text.split(trenner))
            if (!teil.isBlank())
                liste.add(teil.trim());
        return liste;
    }
}
