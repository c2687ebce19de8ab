/*
 * GUI tests create, change, copy and delete an appointment through TerminDialog and
 * TerminCopyDialog. They check the lines in termine.txt under ARBEIT, the written ICS and PNG
 * files, and LISTE_TERMINE after reloads. The helpers fill a dialog's fields in a fixed order,
 * read the appointment file, and open an appointment by selecting its list row without blocking
 * the test thread. Two further tests check TextTools.makeICS on an item parsed from a stored line,
 * and the padding of JSelectTextField on focus loss.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.dialog.TerminCopyDialog;
import gk.gk.mv5p.dialog.TerminDialog;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.TextTools;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** Termine anlegen, ändern, kopieren, löschen, mit ICS-Datei und QR-Bild, gegen den Stand-in */
class TermineTest extends Gui {

    private static void felder(JDialog dialog, String... werte) throws Exception {
        List<JSelectTextField> felder = alle(dialog, JSelectTextField.class);
        edt(() -> {
            // Filled back to front: the "von" values sit at the higher indices and are copied into
            // "bis", so they are set first and the "bis" values written after them are kept.
            for (int i = werte.length - 1; i >= 0; i--) // "von" übernimmt sich in "bis"
                felder.get(i).setText(werte[i]);
            return null;
        });
    }

    private static String termineAufServer() throws Exception {
        return Files.readString(ARBEIT.resolve("termine.txt"));
    }

    private static TerminDialog oeffne(String titel) throws Exception {
        JList<?> liste = alle(mitte(), JList.class).get(0);
        // Index of the first row ending with the title, or -1 if there is none; with the copies
        // below, several rows share a title and the first one wins.
        int index = edt(() -> {
            for (int i = 0; i < liste.getModel().getSize(); i++)
                if (String.valueOf(liste.getModel().getElementAt(i)).endsWith(titel))
                    return i;
            return -1;
        });
        // Posted without waiting, so the test thread stays free to wait in dialog() for the dialog
        // that the selection opens.
        javax.swing.SwingUtilities.invokeLater(() -> liste.setSelectedIndex(index));
        return dialog(TerminDialog.class);
    }

    @Test
    void anlegenAendernKopierenLoeschen() throws Exception {
        geladen();
        klick(icon(mitte(), MV5p.K.ICON_NEU));
        TerminDialog neu = dialog(TerminDialog.class);
        // Saving with empty date fields must fail with this message.
        klick(icon(neu, MV5p.K.ICON_SAVE)); // noch ohne Datum
        assertEquals("Das Datum ist ungültig!", meldung());
        // bis: Tag, Monat, Jahr, Stunde, Minute; von: ...; Titel, Ort
        felder(neu, "05", "03", "2027", "20", "00", "05", "03", "2027", "18", "00", "Sommerfest", "Vereinsheim");
        edt(() -> {
            alle(neu, JCheckBox.class).stream().filter(c -> c.getText().startsWith("ICS")).findFirst().orElseThrow().setSelected(true);
            alle(neu, JComboBox.class).get(0).setSelectedIndex(1);
            alle(neu, JTextArea.class).get(0).setText("Grillen\nMusik");
            return null;
        });
        klick(icon(neu, MV5p.K.ICON_SAVE));
        // The stored line ends with start, end, title, description and place; the line break in
        // the description is stored as "|n". The 4 is the new ID, which is checked again at the
        // end.
        warte(() -> termineAufServer().contains("~ 4~ 64~ 2027-03-05 18:00:00~ 2027-03-05 20:00:00~ Sommerfest~ Grillen|nMusik~ Vereinsheim"));
        // The ICS name uses start date and time with dashes and underscores; the QR name leaves
        // out the seconds and has no separator before the title.
        assertTrue(new File(MV5p.getICSDir(), "2027-03-05_18-00-00_Sommerfest.ICS").exists());
        assertTrue(new File(MV5p.getQrDir(), "2027-03-05_18-00Sommerfest.png").exists());

        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        // After the reload the start window lists three rows, the new appointment included.
        warte(() -> mitte() instanceof StartFenster && alle(mitte(), JList.class).get(0).getModel().getSize() == 3);

        TerminDialog aendern = oeffne("Sommerfest");
        assertEquals("Grillen\nMusik", edt(() -> alle(aendern, JTextArea.class).get(0).getText()));
        felder(aendern, "05", "03", "2027", "20", "00", "05", "03", "2027", "18", "00", "Sommerfest 2027");
        klick(icon(aendern, MV5p.K.ICON_SAVE));
        warte(() -> termineAufServer().contains("~ 4~ 64~ 2027-03-05 18:00:00~ 2027-03-05 20:00:00~ Sommerfest 2027~ Grillen|nMusik~ "));

        TerminDialog kopieren = oeffne("Sommerfest 2027");
        // Two copies, one and two weeks after the original, each tried first with an empty day.
        for (String tag : new String[]{"12", "19"}) {
            klick(icon(kopieren, MV5p.K.ICON_COPY));
            TerminCopyDialog kopie = dialog(TerminCopyDialog.class);
            felder(kopie, "");
            klick(icon(kopie, MV5p.K.ICON_SAVE)); // ohne Tag
            assertEquals("Das Datum ist ungültig!", meldung());
            felder(kopie, tag, "03", "2027", "18", "00", tag, "03", "2027", "20", "00");
            edt(() -> { alle(kopie, JComboBox.class).get(0).setSelectedIndex(2); return null; });
            klick(icon(kopie, MV5p.K.ICON_SAVE));
            warte(() -> termineAufServer().contains("2027-03-" + tag + " 18:00:00~ 2027-03-" + tag + " 20:00:00~ Sommerfest 2027"));
        }
        assertTrue(new File(MV5p.getQrDir(), "_Sommerfest 2027.png").exists());
        // Three items with this title: the changed original and the two copies.
        assertEquals(3, MV5p.LISTE_TERMINE.stream().filter(t -> t.titel.equals("Sommerfest 2027")).count());
        klick(icon(kopieren, MV5p.K.ICON_ZURUECK));

        TerminDialog loeschen = oeffne("Sommerfest 2027");
        klick(icon(loeschen, MV5p.K.ICON_DELETE));
        // Deleting the original removes the line with ID 4; after the reload the copies remain,
        // giving four rows.
        warte(() -> !termineAufServer().contains("~ 4~ 64~"));
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        warte(() -> mitte() instanceof StartFenster && alle(mitte(), JList.class).get(0).getModel().getSize() == 4);
        assertTrue(MV5p.LISTE_TERMINE.stream().noneMatch(t -> t.id.equals("4")));
    }

    @Test
    void icsEinesTermins() throws Exception {
        starte();
        // Same line format as stored: a leading space, fields separated by "~ ", and "|n" for a
        // newline in the description.
        TerminItem termin = new TerminItem(" 7~ 64~ 2027-03-05 18:00:00~ 2027-03-05 20:00:00~ Sommerfest~ Grillen|nMusik~ Vereinsheim");
        String ics = TextTools.makeICS(termin);
        assertTrue(ics.startsWith("BEGIN:VCALENDAR\n"));
        // Times carry no zone suffix, and the key keeps the mixed case "DTstart".
        assertTrue(ics.contains("DTstart:20270305T180000\nLOCATION:Vereinsheim\n")); // Ortszeit
        assertTrue(ics.contains("DTEND:20270305T200000\n"));
        assertTrue(ics.contains("DESCRIPTION:Grillen\\nMusik\n"));
        // The UID starts with the MD5 of the start value, followed by '@'.
        assertTrue(ics.contains("SUMMARY:Sommerfest\nUID:" + MV5p.parent.makeMD5(termin.von) + "@"));
    }

    @Test
    void jahresfeldBehaeltVierStellen() {
        JSelectTextField jahr = new JSelectTextField("2026", 4);
        JSelectTextField kurz = new JSelectTextField("26", 4);
        JSelectTextField tag = new JSelectTextField("5", 2);
        for (JSelectTextField f : List.of(jahr, kurz, tag))
            for (FocusListener l : f.getFocusListeners())
                l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        assertEquals("2026", jahr.getText());
        // The two-digit year comes back as 2026, and the day is zero-padded to the field width 2.
        assertEquals("2026", kurz.getText());
        assertEquals("05", tag.getText());
    }
}
