/*
 * GUI tests that run the program through MV5p.main, each in the fresh home directory Gui prepares.
 * They cover the first start without saved data, PIN login, selection counts in the status bar,
 * simple and extended search, grouping, the check box list, the info page and exit. Most tests log
 * in with the four local rows below. The extended search and the grouping-by-date tests instead
 * load the OG data from VereinsServer through geladen().
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.ExpandableListAdapter;
import gk.gk.mv5p.dialog.SuchenDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JCheckBoxList;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Start, Anmeldung, Auswahl, Suche, Info und Beenden durch MV5p.main */
class MV5pTest extends Gui {

    /**
     * Hides the static Gui.anmelden, so every plain anmelden() in this class logs in with these
     * four rows. The status bar is then expected to count three of them as members.
     */
    private void anmelden() throws Exception {
        Gui.anmelden(
                mitglied("1", "Müller", "Hans", 7, "hans@example.org", "01711111", "Arbeiter", "1980-05-03"),
                mitglied("2", "Müllner", "Eva", 6, "", "", "Azubi", "2004-02-10"),
                mitglied("3", "Schmidt", "Karl", 5, "karl@example.org", "", "Senior", "1950-07-01"),
                mitglied("4", "Sonstige", "Person", 0, "", "", "", "1970-01-01"));
    }

    @Test
    void ersterStartZeigtAccountFenster() throws Exception {
        // Without saved setup, AccountFenster is expected, together with neu.txt in the data
        // directory and a 32-character security number.
        starte();
        warte(() -> mitte() instanceof AccountFenster);
        assertTrue(new File(MV5p.getDatenDir(), "neu.txt").exists());
        assertEquals(32, MV5p.getSicherheitsNummer().length());
    }

    @Test
    void anmeldenMitPinZeigtStartfensterUndZahlen() throws Exception {
        anmelden();
        assertEquals("3", zahl("Mitglieder:"));
        assertEquals("0", zahl("Auswahl:"));
        assertEquals("OG Musterstadt", MV5p.getOgName());
    }

    @Test
    void auswahlAlleUndLoeschenZaehlt() throws Exception {
        anmelden();
        MainAuswahl auswahl = alle(MV5p.parent, MainAuswahl.class).get(0);
        // Set on the loaded record before the selection is built, so the email counts below
        // include member 3.
        Abfrage.getMitgliederID("3").probleme = 1; // nur die Postadresse ist fehlerhaft: per Email erreichbar
        // Trace over the three members: Hans and Karl have an email, Eva has none, and only Hans
        // has a mobile number, giving 3, 2, 1 and 1.
        klick(knopf(auswahl, ToolTipText.TOOLTIP_ALLE_MITGLIEDER));
        warte(() -> "3".equals(zahl("Auswahl:")));
        assertEquals("2", zahl("mit Email:"));
        assertEquals("1", zahl("ohne Email:"));
        assertEquals("1", zahl("mit Handy:"));
        // Queued clicks run in order on the event dispatch thread, and warte waits for each
        // resulting count.
        klick(knopf(auswahl, ToolTipText.TOOLTIP_AKTIVE_AUSWAEHLEN));
        warte(() -> "2".equals(zahl("Auswahl:")));
        klick(knopf(auswahl, ToolTipText.TOOLTIP_AUSWAHL_LOESCHEN));
        warte(() -> "0".equals(zahl("Auswahl:")));
        // Gruppen nach Status: die Liste der Auswahl folgt den Rechten
        javax.swing.JList<?> liste = alle(auswahl, javax.swing.JList.class).get(0);
        // Index 1 is expected to select Status, with one group more than LISTE_STATUS has entries.
        edt(() -> { liste.setSelectedIndex(1); return null; });
        ExpandableList gruppen = alle(auswahl, ExpandableList.class).get(0);
        assertEquals("Status", edt(liste::getSelectedValue));
        assertEquals(MV5p.LISTE_STATUS.size() + 1, edt(() -> gruppen.getAdapter().getGroupCount()));
    }

    @Test
    void sucheFindetZweiUndLehntZweiZeichenAb() throws Exception {
        anmelden();
        MainAuswahl auswahl = alle(MV5p.parent, MainAuswahl.class).get(0);
        JTextField feld = alle(auswahl, JTextField.class).get(0);
        // 'Mü' has two characters and is rejected. 'Müll' starts both Müller and Müllner, so one
        // group with two children is expected.
        edt(() -> { feld.setText("Mü"); return null; });
        klick(knopf(auswahl, ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN));
        assertTrue(meldung().contains("zu kurz"));
        edt(() -> { feld.setText("Müll"); return null; });
        klick(knopf(auswahl, ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN));
        ExpandableList gruppen = alle(auswahl, ExpandableList.class).get(0);
        warte(() -> gruppen.getAdapter().getGroupCount() == 1);
        assertEquals(2, edt(() -> gruppen.getAdapter().getChildrenCount(0)));
    }

    @Test
    void erweiterteSucheMitRechtenOhneWahlbetrieb() throws Exception {
        geladen();
        MainAuswahl auswahl = alle(MV5p.parent, MainAuswahl.class).get(0);
        // Set directly before the search dialog opens, so the dialog is built with these rights.
        edt(() -> { auswahl.setRechte("000101000011111100100000000000000000000001100100010000000000000"); return null; }); // "Frauen": Geschlecht ohne Jugend und Wahlbetrieb
        klick(knopf(auswahl, ToolTipText.TOOLTIP_ERWEITERTE_SUCHE));
        SuchenDialog suchen = dialog(SuchenDialog.class);
        ExpandableListAdapter gruppen = alle(suchen, ExpandableList.class).get(0).getAdapter();
        edt(() -> {
            // The group is found by name because group positions depend on the rights; the flag is
            // set on the event dispatch thread.
            for (int g = 0; g < gruppen.getGroupCount(); g++)
                if (((AuswahlItem) gruppen.getGroup(g)).name.equals("Geschlecht"))
                    ((AuswahlItem) gruppen.getChild(g, 1)).auswahl = true; // Frau
            return null;
        });
        klick(icon(suchen, MV5p.K.ICON_SUCHEN));
        ExpandableList treffer = alle(auswahl, ExpandableList.class).get(0);
        warte(() -> treffer.getAdapter().getGroupCount() == 1 && treffer.getAdapter().getChildrenCount(0) == 6);
    }

    @Test
    void auswahlNachMteSeitUndRechten() throws Exception {
        geladen();
        MainAuswahl auswahl = alle(MV5p.parent, MainAuswahl.class).get(0);
        javax.swing.JList<?> liste = alle(auswahl, javax.swing.JList.class).get(0);
        ExpandableList gruppen = alle(auswahl, ExpandableList.class).get(0);
        // Reads the groups currently shown; run through edt so the adapter is read on the event
        // dispatch thread.
        java.util.concurrent.Callable<List<AuswahlItem>> gezeigt = () -> {
            List<AuswahlItem> g = new ArrayList<>();
            for (int i = 0; i < gruppen.getAdapter().getGroupCount(); i++)
                g.add((AuswahlItem) gruppen.getAdapter().getGroup(i));
            return g;
        };
        edt(() -> { liste.setSelectedValue("MTE seit", false); return null; });
        assertEquals(List.of("Leer", "01.01", "01.03", "01.04", "01.06", "01.08", "01.09", "01.10"), edt(gezeigt).stream().map(g -> g.name).toList());
        edt(() -> { liste.setSelectedValue("Rechte", false); return null; });
        assertEquals(2, edt(gezeigt).stream().filter(g -> g.name.equals("Betrieb")).findFirst().orElseThrow().anzahl); // Meier und Schulz
    }

    @Test
    void checkBoxListeMitModell() throws Exception {
        javax.swing.DefaultListModel<javax.swing.JCheckBox> modell = new javax.swing.DefaultListModel<>();
        modell.addElement(new javax.swing.JCheckBox("Vorstand"));
        JCheckBoxList liste = edt(() -> new JCheckBoxList(modell));
        edt(() -> {
            liste.setSize(200, 100);
            // The press at x 5, y 5 goes straight to the registered listeners and lies in the
            // first row of the 200×100 list, so that box must become selected.
            for (java.awt.event.MouseListener l : liste.getMouseListeners())
                l.mousePressed(new java.awt.event.MouseEvent(liste, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            return null;
        });
        assertTrue(modell.get(0).isSelected());
    }

    @Test
    void infoZeigtNeuerungen() throws Exception {
        anmelden();
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_INFORMATION));
        warte(() -> mitte() instanceof InfoFenster);
        assertTrue(edt(() -> alle(mitte(), JEditorPane.class).get(0).getText()).contains("Version"));
    }

    @Test
    @SuppressWarnings("removal")
    void beendenSpeichertDaten() throws Exception {
        anmelden();
        // Deleted first, so its existence afterwards shows that exiting wrote it again.
        File daten = new File(MV5p.getDatenDir(), "srtgjvm36df.mv5");
        assertTrue(daten.delete());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // edt is used rather than klick so the exception reaches this thread. edt wraps the
            // SecurityException in a RuntimeException and invokeAndWait wraps that again, so the
            // cause reads 'java.lang.RuntimeException: java.lang.SecurityException: exit'.
            Exception e = assertThrows(Exception.class, () -> edt(() -> {
                knopf(MV5p.parent, ToolTipText.TOOLTIP_BEENDEN).doClick();
                return null;
            }));
            assertTrue(String.valueOf(e.getCause()).contains("exit"));
        } finally {
            // Removed in finally so System.exit works again for the rest of the run.
            System.setSecurityManager(null);
        }
        assertTrue(daten.exists());
    }
}
