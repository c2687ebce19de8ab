/*
 * Shared base of the GUI tests. A static initializer starts one HTTPS VereinsServer and one SMTPS
 * GreenMail for the whole JVM. Before each test, neu() disposes all windows, points user.home at
 * an empty @TempDir, empties the program's static lists and resets both servers; after each test,
 * ende() waits for worker threads and the event queue. Helpers start MV5p.main, poll conditions on
 * the event dispatch thread, find components by walking the component tree, and close message
 * dialogs to return their text. Clicks are queued rather than awaited, so a modal dialog never
 * blocks the test thread.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.main.MainStatusBar;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import vereinsserver.VereinsServer;

/** Grundlage der Tests: ein neuer Rechner je Test; Programm starten, Komponenten suchen, Dialoge abwarten. */
abstract class Gui {
    /**
     * 63 characters, a '0' followed by 62 '1's; used as the rights field of generated member rows
     * and as setup slot 29.
     */
    static final String RECHTE_ALLE = "0" + "1".repeat(62);
    static final Path ARBEIT;
    static final VereinsServer SERVER;
    /**
     * Typed as Object because GreenMail comes from a separate class loader, so every call on it
     * goes through reflection.
     */
    private static final Object MAIL;

    // der Stand-in des Servers auf einem freien Port, bevor das Programm seine Adressen liest
    static {
        // Any failure here becomes an ExceptionInInitializerError, which fails every test class
        // extending Gui.
        try {
            Path keystore = Path.of("target", "mv5p.p12");
            // keytool runs only when target/mv5p.p12 is missing, and waitFor blocks until it ends.
            // That one PKCS12 file is the key store for both servers and the client trust store,
            // so the self-signed localhost certificate is accepted.
            if (!Files.exists(keystore))
                new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "localhost",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                        "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", "mv5p-stub", "-keypass", "mv5p-stub")
                        .inheritIO().start().waitFor();
            System.setProperty("javax.net.ssl.trustStore", keystore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "mv5p-stub");
            int port;
            // Port 0 lets the system pick a free port; the socket is closed again so the server
            // can bind that number.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            ARBEIT = Files.createTempDirectory("vereinsserver");
            SERVER = new VereinsServer(Path.of("stubs", "server"), ARBEIT);
            SERVER.start(port, keystore, "mv5p-stub");
            System.setProperty("mv5p.server", "https://localhost:" + port + "/");
            System.setProperty("mv5p.sms", "https://localhost:" + port + "/api/");
            // GreenMail als SMTPS-Server der OG (Port wie in stubs/server/daten/ogs.txt)
            System.setProperty("greenmail.tls.keystore.file", keystore.toString());
            System.setProperty("greenmail.tls.keystore.password", "mv5p-stub");
            System.setProperty("greenmail.tls.key.password", "mv5p-stub");
            // in einem eigenen Classloader: sonst teilen sich GreenMail und das Programm die Default-Session von jakarta.mail
            List<URL> urls = new ArrayList<>();
            // The class path is copied into a loader whose parent is the platform loader, so
            // GreenMail and jakarta.mail are loaded a second time, apart from the program's
            // copies.
            for (String pfad : System.getProperty("java.class.path").split(File.pathSeparator))
                urls.add(Path.of(pfad).toUri().toURL());
            ClassLoader lader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
            Class<?> setup = lader.loadClass("com.icegreen.greenmail.util.ServerSetup");
            Object konfiguration = lader.loadClass("com.icegreen.greenmail.configuration.GreenMailConfiguration").getMethod("aConfig").invoke(null);
            konfiguration = konfiguration.getClass().getMethod("withDisabledAuthentication").invoke(konfiguration);
            Class<?> greenMail = lader.loadClass("com.icegreen.greenmail.util.GreenMail");
            MAIL = greenMail.getConstructor(setup).newInstance(setup.getConstructor(int.class, String.class, String.class).newInstance(3465, "127.0.0.1", "smtps"));
            greenMail.getMethod("withConfiguration", konfiguration.getClass()).invoke(MAIL, konfiguration);
            // Threads created during start() inherit the current context class loader, so it is
            // switched to GreenMail's loader for that call and restored afterwards.
            ClassLoader vorher = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(lader);
            greenMail.getMethod("start").invoke(MAIL);
            Thread.currentThread().setContextClassLoader(vorher);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** leeres Benutzerverzeichnis und leere Listen, wie bei einem neuen Rechner */
    @TempDir
    Path home;

    @BeforeEach
    void neuerRechner() {
        neu(home);
    }

    @AfterEach
    void fertig() throws Exception {
        ende();
    }

    /** das PDF, dessen Seiten pdf() zuletzt gelesen hat */
    static File pdfDatei;

    /** die Meldung nach dem Erstellen eines PDF: der Text seiner Seiten */
    static String[] pdf() throws Exception {
        // For 'Das PDF Dokument wurde erstellt!\n/tmp/x.pdf' the path is everything after the
        // first newline, here /tmp/x.pdf.
        String meldung = meldung();
        assertTrue(meldung.startsWith("Das PDF Dokument wurde erstellt!\n"), meldung);
        pdfDatei = new File(meldung.substring(meldung.indexOf('\n') + 1));
        try (PDDocument doc = Loader.loadPDF(pdfDatei)) {
            String[] seiten = new String[doc.getNumberOfPages()];
            // PDFTextStripper page numbers are 1-based, so entry i holds the text of page i+1
            // alone.
            for (int i = 0; i < seiten.length; i++) {
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                seiten[i] = stripper.getText(doc);
            }
            return seiten;
        }
    }

    /** lässt Lade- und Sendevorgänge des Tests zu Ende laufen, bevor sein Verzeichnis gelöscht wird */
    static void ende() throws Exception {
        // Default thread names start with 'Thread-', and each such thread gets up to 5 seconds.
        // The empty edt call returns only after every event queued before it has run.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("Thread-"))
                t.join(5000);
        edt(() -> null);
    }

    static void neu(Path home) {
        for (Window w : Window.getWindows())
            w.dispose();
        System.setProperty("user.home", home.toString());
        MV5p.LISTE_DATEN.clear();
        MV5p.LISTE_TERMINE.clear();
        MV5p.LISTE_ABGAENGE.clear();
        for (List<String> l : List.of(MV5p.LISTE_FIRMA, MV5p.LISTE_BETRIEB, MV5p.LISTE_BERUF, MV5p.LISTE_DIENSTORT, MV5p.LISTE_WAHLBETRIEB))
            l.clear();
        // fill keeps the list's size and blanks every slot, which gespeichert() needs in order to
        // set indexes up to 29.
        Collections.fill(MV5p.LISTE_SETUP, "");
        // starte() waits for parent to be non-null and showing, so it must not still point at the
        // previous test's frame.
        MV5p.parent = null;
        try {
            MAIL.getClass().getMethod("purgeEmailFromAllMailboxes").invoke(MAIL);
            SERVER.zuruecksetzen();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** eine Mitgliederzeile im Format des Servers */
    static String mitglied(String id, String name, String vorname, int aktiv, String email, String handy, String status, String geburtsdatum) {
        // Fields 0 to 3 stay empty, so the row begins ' ~ ~ ~ ~ 0111…': a leading space, then the
        // 41 fields joined by '~ '.
        String[] f = new String[41];
        java.util.Arrays.fill(f, "");
        f[4] = RECHTE_ALLE; f[5] = id; f[7] = "101"; f[8] = "2010-01-01"; f[9] = "N"; f[10] = "2010-01-01";
        f[11] = String.valueOf(aktiv); f[12] = name; f[13] = vorname; f[14] = "Hauptstr. 1"; f[16] = "12345"; f[17] = "Musterstadt";
        f[18] = geburtsdatum; f[19] = "m"; f[21] = handy; f[22] = email; f[23] = status; f[29] = "Bahn AG";
        f[34] = "2010-01-01"; f[35] = "2010-01-01"; f[36] = "0"; f[37] = "0"; f[38] = "0"; f[39] = "0";
        return " " + String.join("~ ", f);
    }

    /** gespeicherte Einstellungen und Daten, wie sie das Programm nach dem Laden der OG schreibt */
    static void gespeichert(String pin, String... mitglieder) {
        MV5p.LISTE_SETUP.set(0, pin);
        MV5p.LISTE_SETUP.set(1, "ogv");
        MV5p.LISTE_SETUP.set(2, "geheim");
        MV5p.LISTE_SETUP.set(3, "test-sid");
        MV5p.LISTE_SETUP.set(5, "OG Musterstadt");
        MV5p.LISTE_SETUP.set(19, "101");
        MV5p.LISTE_SETUP.set(29, RECHTE_ALLE);
        new java.io.File(MV5p.getDatenDir()).mkdirs();
        for (String m : mitglieder)
            MV5p.LISTE_DATEN.add(new EintragItem(m));
        // Both files are written with the PIN the login dialog will expect. Emptying the lists
        // afterwards forces the program to read them back from disk on start.
        LadenSpeichern.setupSpeichern(pin);
        LadenSpeichern.datenSpeichern(pin);
        Collections.fill(MV5p.LISTE_SETUP, "");
        MV5p.LISTE_DATEN.clear();
    }

    /** die Mails, die GreenMail empfangen hat */
    static List<MimeMessage> mails() throws Exception {
        List<MimeMessage> liste = new ArrayList<>();
        // These messages belong to GreenMail's copy of jakarta.mail and cannot be cast. writeTo
        // serializes each one, and this loader's MimeMessage parses it again with a fresh Session.
        for (Object m : (Object[]) MAIL.getClass().getMethod("getReceivedMessages").invoke(MAIL)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            m.getClass().getMethod("writeTo", OutputStream.class).invoke(m, bytes);
            liste.add(new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(bytes.toByteArray())));
        }
        return liste;
    }

    /** die Mails an eine Adresse */
    static List<MimeMessage> mails(String an) throws Exception {
        List<MimeMessage> liste = new ArrayList<>();
        // Only the first To recipient is compared, by exact string.
        for (MimeMessage m : mails())
            if (m.getRecipients(Message.RecipientType.TO)[0].toString().equals(an))
                liste.add(m);
        return liste;
    }

    /** Start mit gespeicherten Daten: falsche PIN abgelehnt, richtige angenommen, Update nicht geladen */
    static void anmelden(String... mitglieder) throws Exception {
        gespeichert("1234", mitglieder);
        starte();
        LoginDialog login = dialog(LoginDialog.class);
        // The first text field and the first button in tree order serve as the PIN field and the
        // confirm button.
        JTextField pin = alle(login, JTextField.class).get(0);
        edt(() -> { pin.setText("9999"); return null; });
        klick(alle(login, JButton.class).get(0));
        String m = meldung();
        assertTrue(m.contains("PIN"), m);
        assertTrue(login.isShowing());
        edt(() -> { pin.setText("1234"); return null; });
        klick(alle(login, JButton.class).get(0));
        m = meldung();
        assertTrue(m.contains("Version 5.01"), m);
        warte(() -> mitte() instanceof StartFenster);
    }

    /** angemeldet und die OG vom Stand-in geladen (Aktualisieren) */
    static void geladen() throws Exception {
        anmelden();
        // anmelden() stores no members here, so reaching 12 shows that the server's data was
        // loaded.
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        warte(() -> "12".equals(zahl("Mitglieder:")));
    }

    /** die Zahl hinter einem Titel der Statusleiste */
    static String zahl(String titel) throws Exception {
        return edt(() -> {
            // Returns the text of the label right after the one whose text equals titel, or null
            // if none matches.
            List<JLabel> labels = alle(alle(MV5p.parent, MainStatusBar.class).get(0), JLabel.class);
            for (int i = 0; i < labels.size(); i++)
                if (labels.get(i).getText().equals(titel))
                    return labels.get(i + 1).getText();
            return null;
        });
    }

    static void starte() throws Exception {
        MV5p.main(new String[0]);
        warte(() -> MV5p.parent != null && MV5p.parent.isShowing());
    }

    static <T> T edt(Callable<T> c) throws Exception {
        // invokeAndWait must not be called on the event dispatch thread, so the callable runs
        // directly there.
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        AtomicReference<T> r = new AtomicReference<>();
        // A thrown exception is wrapped in a RuntimeException here, and invokeAndWait rethrows
        // that inside an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return r.get();
    }

    /** klickt, ohne auf modale Dialoge zu warten */
    static void klick(AbstractButton b) {
        // With invokeAndWait, the test thread would wait as long as a modal dialog opened by the
        // click is shown, yet only the test thread closes it.
        SwingUtilities.invokeLater(b::doClick);
    }

    static void warte(Callable<Boolean> bedingung) throws Exception {
        // At most 200 checks 50 ms apart, about ten seconds in all, each run on the event dispatch
        // thread.
        for (int i = 0; i < 200; i++) {
            if (edt(bedingung))
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("Zeit abgelaufen");
    }

    static Component mitte() throws Exception {
        // Returns null when the center is empty and throws ClassCastException if the content pane
        // has no BorderLayout.
        return edt(() -> ((BorderLayout) MV5p.parent.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER));
    }

    static <T extends Component> List<T> alle(Component c, Class<T> typ) {
        // Depth-first, with each parent before its children and c itself included, so get(0) is
        // the first match in that order.
        List<T> liste = new ArrayList<>();
        if (typ.isInstance(c))
            liste.add(typ.cast(c));
        if (c instanceof Container con)
            for (Component k : con.getComponents())
                liste.addAll(alle(k, typ));
        return liste;
    }

    static AbstractButton knopf(Component c, String text) {
        // The tool tip or the text must match exactly; the first match wins, otherwise
        // NoSuchElementException is thrown.
        return alle(c, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getToolTipText()) || text.equals(b.getText())).findFirst().orElseThrow();
    }

    static AbstractButton icon(Component c, javax.swing.Icon icon) {
        // Compares by identity, so only the very same Icon instance matches.
        return alle(c, AbstractButton.class).stream().filter(b -> b.getIcon() == icon).findFirst().orElseThrow();
    }

    /** wählt einen Eintrag einer Liste, wie ein Klick */
    static void waehle(javax.swing.JList<?> liste, int index) {
        // Clearing first makes the selection change even if index is already selected.
        SwingUtilities.invokeLater(() -> {
            liste.clearSelection();
            liste.setSelectedIndex(index);
        });
    }

    /** wählt im offenen Dateidialog eine Datei aus */
    static void datei(File datei) throws Exception {
        warte(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !alle(w, javax.swing.JFileChooser.class).isEmpty()) {
                    javax.swing.JFileChooser fc = alle(w, javax.swing.JFileChooser.class).get(0);
                    fc.setSelectedFile(datei);
                    fc.approveSelection();
                    return true;
                }
            return false;
        });
    }

    /** wartet auf einen sichtbaren Dialog der Klasse */
    static <T extends JDialog> T dialog(Class<T> typ) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        warte(() -> {
            // If several windows match, the last one in getWindows order is kept.
            for (Window w : Window.getWindows())
                if (typ.isInstance(w) && w.isShowing())
                    r.set(typ.cast(w));
            return r.get() != null;
        });
        return r.get();
    }

    /** wählt die CSV-Datei im offenen Dateidialog: das Programm meldet den Fehler und will beenden, was hier nur eine Ausnahme wirft */
    @SuppressWarnings("removal")
    static void csvBeendet(File csv) throws Exception {
        // All permissions pass except exit, so System.exit throws a SecurityException.
        // setSecurityManager throws UnsupportedOperationException if the JVM does not allow it at
        // runtime.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            datei(csv);
            assertTrue(meldung().startsWith("Es wurde ein Fehler in der CSV-Datei festgestellt"));
            // Leaves the program time to reach its exit call before the finally block removes the
            // manager.
            Thread.sleep(200);
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** wartet auf eine Meldung, schließt sie und gibt ihren Text zurück */
    static String meldung() throws Exception {
        JOptionPane meldung = frage();
        return edt(() -> {
            // Disposing the window lets the program's modal JOptionPane call return;
            // String.valueOf also covers non-String messages.
            SwingUtilities.getWindowAncestor(meldung).dispose();
            return String.valueOf(meldung.getMessage());
        });
    }

    /** wartet auf eine Meldung oder Frage und gibt sie zurück */
    static JOptionPane frage() throws Exception {
        AtomicReference<JOptionPane> r = new AtomicReference<>();
        warte(() -> {
            // Unlike meldung(), this leaves the pane open; if there are several, the last one
            // found is returned.
            for (Window w : Window.getWindows())
                if (w.isShowing() && !alle(w, JOptionPane.class).isEmpty())
                    r.set(alle(w, JOptionPane.class).get(0));
            return r.get() != null;
        });
        return r.get();
    }
}
