package gk.gk.mv5p;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Hilfen der Tests: Programm starten, Komponenten suchen, Dialoge abwarten. */
class Gui {
    static final String RECHTE_ALLE = "0" + "1".repeat(62);

    /** leeres Benutzerverzeichnis und leere Listen, wie bei einem neuen Rechner */
    static void neu(Path home) {
        for (Window w : Window.getWindows())
            w.dispose();
        System.setProperty("user.home", home.toString());
        MV5p.LISTE_DATEN.clear();
        MV5p.LISTE_TERMINE.clear();
        MV5p.LISTE_ABGAENGE.clear();
        for (List<String> l : List.of(MV5p.LISTE_FIRMA, MV5p.LISTE_BETRIEB, MV5p.LISTE_BERUF, MV5p.LISTE_DIENSTORT, MV5p.LISTE_WAHLBETRIEB))
            l.clear();
        Collections.fill(MV5p.LISTE_SETUP, "");
        MV5p.parent = null;
    }

    /** eine Mitgliederzeile im Format des Servers */
    static String mitglied(String id, String name, String vorname, int aktiv, String email, String handy, String status, String geburtsdatum) {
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
        MV5p.LISTE_SETUP.set(5, "OG Musterstadt");
        MV5p.LISTE_SETUP.set(19, "101");
        MV5p.LISTE_SETUP.set(29, RECHTE_ALLE);
        new java.io.File(MV5p.getDatenDir()).mkdirs();
        for (String m : mitglieder)
            MV5p.LISTE_DATEN.add(new EintragItem(m));
        LadenSpeichern.setupSpeichern(pin);
        LadenSpeichern.datenSpeichern(pin);
        Collections.fill(MV5p.LISTE_SETUP, "");
        MV5p.LISTE_DATEN.clear();
    }

    static void starte() throws Exception {
        MV5p.main(new String[0]);
        warte(() -> MV5p.parent != null && MV5p.parent.isShowing());
    }

    static <T> T edt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        AtomicReference<T> r = new AtomicReference<>();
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
        SwingUtilities.invokeLater(b::doClick);
    }

    static void warte(Callable<Boolean> bedingung) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (edt(bedingung))
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("Zeit abgelaufen");
    }

    static Component mitte() throws Exception {
        return edt(() -> ((BorderLayout) MV5p.parent.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER));
    }

    static <T extends Component> List<T> alle(Component c, Class<T> typ) {
        List<T> liste = new ArrayList<>();
        if (typ.isInstance(c))
            liste.add(typ.cast(c));
        if (c instanceof Container con)
            for (Component k : con.getComponents())
                liste.addAll(alle(k, typ));
        return liste;
    }

    static AbstractButton knopf(Component c, String text) {
        return alle(c, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getToolTipText()) || text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** wartet auf einen sichtbaren Dialog der Klasse */
    static <T extends JDialog> T dialog(Class<T> typ) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        warte(() -> {
            for (Window w : Window.getWindows())
                if (typ.isInstance(w) && w.isShowing())
                    r.set(typ.cast(w));
            return r.get() != null;
        });
        return r.get();
    }

    /** wartet auf eine Meldung, schließt sie und gibt ihren Text zurück */
    static String meldung() throws Exception {
        AtomicReference<JOptionPane> r = new AtomicReference<>();
        warte(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !alle(w, JOptionPane.class).isEmpty())
                    r.set(alle(w, JOptionPane.class).get(0));
            return r.get() != null;
        });
        return edt(() -> {
            SwingUtilities.getWindowAncestor(r.get()).dispose();
            return String.valueOf(r.get().getMessage());
        });
    }
}
