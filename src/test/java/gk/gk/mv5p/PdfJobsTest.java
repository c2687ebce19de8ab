/*
 * Tests of the PDF output, each starting with the OG data loaded from VereinsServer. A test drives
 * a window or dialog until the program reports a written PDF. It then reads each page's text
 * through Gui.pdf() or, for the two insurance forms, reads AcroForm field values with feld().
 * Names, addresses and counts asserted here come from the server's test data, plus rows the tests
 * add to LISTE_DATEN themselves.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.dialog.DokumenteDatenSchutzDialog;
import gk.gk.mv5p.dialog.DokumenteDialog;
import gk.gk.mv5p.dialog.DokumenteWahlordnungDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.listen.ListenEtikettenFenster;
import gk.gk.mv5p.listen.ListenMitgliederListenFenster;
import gk.gk.mv5p.listen.ListenTeilnehmerListenFenster;
import gk.gk.mv5p.listen.ListenVorstandsListenFenster;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.utils.Abfrage;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Dokumente, Geburtstagsbriefe, Listen und Etiketten als PDF, wie das Programm sie schreibt */
class PdfJobsTest extends Gui {
    @BeforeEach
    void angemeldet() throws Exception {
        geladen();
    }

    /**
     * Reopens the written file, which must contain an AcroForm with a field of that name.
     */
    private static String feld(File datei, String name) throws Exception {
        try (PDDocument doc = Loader.loadPDF(datei)) {
            return doc.getDocumentCatalog().getAcroForm().getField(name).getValueAsString();
        }
    }

    @Test
    void mitgliedDokumente() throws Exception {
        // Shown directly on the event dispatch thread, so the member view is already in the center
        // when the icon is looked up.
        edt(() -> { MV5p.parent.showMitglied(Abfrage.getMitgliederID("1001")); return null; });
        klick(icon(mitte(), MV5p.K.ICON_DOKUMENTE));
        DokumenteDialog dialog = dialog(DokumenteDialog.class);
        JList<?> liste = alle(dialog, JList.class).get(0);
        assertEquals(4, edt(() -> liste.getModel().getSize()));
        for (String dok : new String[]{"DEVK Familienrechtsschutz", "Arbeitsrechtsschutz", "Datenschutzerklärung", "Erklärung gem. Wahlordnung für die GDL"}) {
            // gewählt wie mit der Tastatur, ohne Mausdruck
            edt(() -> { liste.clearSelection(); return null; });
            javax.swing.SwingUtilities.invokeLater(() -> liste.setSelectedValue(dok, false));
            if (dok.equals("Datenschutzerklärung")) {
                DokumenteDatenSchutzDialog d = dialog(DokumenteDatenSchutzDialog.class);
                edt(() -> { alle(d, JTextField.class).get(0).setText("Kassierer"); return null; });
                klick(icon(d, MV5p.K.ICON_DRUCKEN));
                // Three pages are expected, with the salutation and the entered function somewhere
                // in them.
                String[] p = pdf();
                assertEquals(3, p.length);
                assertTrue(String.join("", p).contains("Herr Hans Meier") && String.join("", p).contains("Kassierer"));
            } else if (dok.startsWith("Erklärung")) {
                DokumenteWahlordnungDialog d = dialog(DokumenteWahlordnungDialog.class);
                edt(() -> { alle(d, JTextField.class).get(0).setText("Vorsitzender"); return null; });
                klick(icon(d, MV5p.K.ICON_DRUCKEN));
                assertTrue(String.join("", pdf()).contains("Hans Meier"));
            } else {
                // The forms report their path after the first newline, as pdf() reads it, but are
                // checked by field values instead of text.
                String meldung = meldung();
                File datei = new File(meldung.substring(meldung.indexOf('\n') + 1));
                if (dok.startsWith("DEVK")) {
                    assertEquals("Hans Meier", feld(datei, "name"));
                    assertEquals("Bahnhofstr. 1", feld(datei, "straße"));
                } else {
                    assertEquals("Meier", feld(datei, "Name"));
                    // Only the street is trimmed: 'Bahnhofstr. 1' must give 'Bahnhofstr.' and
                    // exactly '1'.
                    assertEquals("Bahnhofstr.", feld(datei, "Straße").trim());
                    assertEquals("1", feld(datei, "HausNr"));
                    assertEquals("Bayern", feld(datei, "Bezirk"));
                }
            }
        }
        // Hausnummer mit Buchstaben
        Abfrage.getMitgliederID("1001").strasse = "Am Markt 12a";
        // With 'Am Markt 12a' set on the record, the street part must be 'Am Markt' and the house
        // number '12a'.
        edt(() -> { liste.clearSelection(); return null; });
        javax.swing.SwingUtilities.invokeLater(() -> liste.setSelectedValue("Arbeitsrechtsschutz", false));
        String meldung = meldung();
        File datei = new File(meldung.substring(meldung.indexOf('\n') + 1));
        assertEquals("Am Markt", feld(datei, "Straße").trim());
        assertEquals("12a", feld(datei, "HausNr"));
    }

    @Test
    void geburtstagsbriefeUndListe() throws Exception {
        // pdf() waits for the message about the written file and returns its pages.
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_GEBURTSTAG));
        warte(() -> mitte() instanceof GeburtstagsbriefFenster);
        var combos = alle(mitte(), JComboBox.class);
        edt(() -> { combos.get(0).setSelectedIndex(11); combos.get(1).setSelectedIndex(1); return null; }); // Dezember, mit Email
        klick(knopf(mitte(), "Geburtstagsbriefe"));
        String[] p = pdf();
        // Schulz, Becker, Hoffmann, Richter, Wolf haben im Dezember Geburtstag und eine Email-Adresse: je ein Brief und die Liste
        assertEquals(6, p.length);
        String text = String.join("", p);
        for (String name : new String[]{"Anna Schulz", "Peter Becker", "Klaus Hoffmann", "Tom Richter", "Stefan Wolf"})
            assertTrue(text.contains(name), name);
        assertTrue(text.contains("Lieber Peter,"));
        // Julia, who is on the board list of the same data, must not get a letter.
        assertFalse(text.contains("Julia"));
        klick(knopf(mitte(), "Geburtstagliste"));
        p = pdf();
        assertEquals(1, p.length);
        assertTrue(String.join("", p).contains("Stefan Wolf"));
    }

    @Test
    void vorstandsTeilnehmerUndMitgliederlisten() throws Exception {
        // Both clicks are queued and run in order, so the active members are selected before the
        // lists window opens.
        klick(knopf(alle(MV5p.parent, MainAuswahl.class).get(0), ToolTipText.TOOLTIP_AKTIVE_AUSWAEHLEN));
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_LISTEN));
        warte(() -> mitte() instanceof ListenFenster);
        klick(icon(alle(mitte(), ListenVorstandsListenFenster.class).get(0), MV5p.K.ICON_DRUCKEN));
        String text = String.join("", pdf());
        assertTrue(text.contains("Meier Hans") && text.contains("Wagner Julia"));
        assertFalse(text.contains("Becker"));

        ListenTeilnehmerListenFenster teilnehmer = alle(mitte(), ListenTeilnehmerListenFenster.class).get(0);
        // Only the box labeled Auswahl stays checked, so the participant list follows the current
        // selection.
        edt(() -> { alle(teilnehmer, javax.swing.JCheckBox.class).forEach(c -> c.setSelected(c.getText().equals("Auswahl"))); return null; });
        klick(icon(teilnehmer, MV5p.K.ICON_DRUCKEN));
        text = String.join("", pdf());
        assertTrue(text.contains("Becker Peter") && text.contains("Wolf Stefan"));
        assertFalse(text.contains("Hoffmann"));
        // 21 Namen: 20 auf der ersten Seite, der letzte auf einer zweiten
        for (int i = 1; i <= 12; i++) {
            // IDs 191 to 1912 are marked as selected and added straight to the static list while
            // the window is open; the next print must include them.
            EintragItem zusatz = new EintragItem(mitglied("19" + i, "Zusatz" + i, "Z", 7, "", "", "Arbeiter", "1980-01-01"));
            zusatz.auswahl = true;
            MV5p.LISTE_DATEN.add(zusatz);
        }
        klick(icon(teilnehmer, MV5p.K.ICON_DRUCKEN));
        String[] seiten = pdf();
        assertEquals(2, seiten.length);
        // Each added row must appear as surname, space, first name, for example 'Zusatz3 Z'.
        for (int i = 1; i <= 12; i++)
            assertTrue(String.join("", seiten).contains("Zusatz" + i + " Z"), "Zusatz" + i);

        klick(icon(alle(mitte(), ListenMitgliederListenFenster.class).get(0), MV5p.K.ICON_DRUCKEN));
        String[] p = pdf();
        assertTrue(String.join("", p).contains("Neumann Eva"));
        // 'Seite: 1' shows that the page footer is printed.
        assertTrue(String.join("", p).contains("Seite: 1"));
    }

    @Test
    void etikettenFuerAuswahlUndAnzahl() throws Exception {
        // Queued clicks run in order, so all members are selected before the lists window is used.
        klick(knopf(alle(MV5p.parent, MainAuswahl.class).get(0), ToolTipText.TOOLTIP_ALLE_MITGLIEDER));
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_LISTEN));
        warte(() -> mitte() instanceof ListenFenster);
        ListenEtikettenFenster etiketten = alle(mitte(), ListenEtikettenFenster.class).get(0);
        edt(() -> { alle(etiketten, JComboBox.class).get(1).setSelectedIndex(3); return null; }); // Adresse Mitglied
        klick(icon(etiketten, MV5p.K.ICON_DRUCKEN));
        String[] p = pdf();
        assertEquals(1, p.length);
        assertTrue(String.join("", p).contains("Hans Meier") && String.join("", p).contains("12348 Neustadt"));
        // 30 gleiche Etiketten, 24 passen auf eine Seite
        edt(() -> {
            // All three steps run in one edt call: the Anzahl option is clicked, the first empty
            // text field of the panel gets 30, and the address source is switched.
            knopf(etiketten, "Anzahl:").doClick();
            alle(etiketten, JTextField.class).stream().filter(f -> f.getText().isEmpty()).findFirst().orElseThrow().setText("30");
            alle(etiketten, JComboBox.class).get(1).setSelectedIndex(2); // Adresse selbst
            return null;
        });
        klick(icon(etiketten, MV5p.K.ICON_DRUCKEN));
        p = pdf();
        assertEquals(2, p.length);
        // split with limit -1 keeps trailing empty strings, so the number of pieces minus one
        // counts every occurrence, even one at the very end. 30 labels at 24 per page make 24 + 6,
        // so two pages.
        assertEquals(30, String.join("", p).split("Bahnhofstr. 1", -1).length - 1);
    }
}
