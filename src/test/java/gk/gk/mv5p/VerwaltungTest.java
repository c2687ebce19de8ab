/*
 * GUI tests cover the statistics window and its charts, the monthly upload of a member CSV and a
 * payment PDF, and the settings pages for the group, report addresses and other persons. Most
 * tests start loaded with geladen(). altersgruppenOhneAnwaerter builds its own members with
 * anmelden, and jahreUndGesamtZeigenAlleBalken passes a StatistikItem straight to the chart
 * windows. Results are checked in the windows, through label texts found by anzahl and list
 * checkboxes found by recht, in MV5p's static lists, and in the text files under ARBEIT.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.dialog.BezahltDialog;
import gk.gk.mv5p.dialog.MitgliederUploadDifferenzDialog;
import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.einstellungen.EinstellungenMeldeadressenFenster;
import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.statistik.StatistikAlterFenster;
import gk.gk.mv5p.statistik.StatistikGesamtFenster;
import gk.gk.mv5p.statistik.StatistikJahreFenster;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Statistik, monatlicher Upload und Einstellungen gegen den Stand-in */
class VerwaltungTest extends Gui {

    /** die Zahl neben einem Titel des Upload-Fensters */
    private static String anzahl(JComponent fenster, String titel) throws Exception {
        // Expects the value label right after its title label in component order; a title that is
        // the last label throws IndexOutOfBoundsException, and a missing title gives null.
        return edt(() -> {
            List<JLabel> labels = alle(fenster, JLabel.class);
            for (int i = 0; i < labels.size(); i++)
                if (labels.get(i).getText().equals(titel))
                    return labels.get(i + 1).getText();
            return null;
        });
    }

    /** das Kästchen eines Rechts in der Liste der sonstigen Personen */
    private static JCheckBox recht(EinstellungenSonstigeFenster sonstige, String name) {
        // Searches the model elements of every list; with no match it throws an AssertionError
        // naming the right.
        for (JList<?> liste : alle(sonstige, JList.class))
            for (int i = 0; i < liste.getModel().getSize(); i++)
                if (liste.getModel().getElementAt(i) instanceof JCheckBox c && c.getText().equals(name))
                    return c;
        throw new AssertionError(name);
    }

    @Test
    void statistikMitVierReiternUndBild() throws Exception {
        geladen();
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_STATISTIK));
        warte(() -> mitte() instanceof StatistikFenster);
        JTabbedPane reiter = alle(mitte(), JTabbedPane.class).get(0);
        // The four tab titles are read on the event thread, in order.
        assertEquals(List.of("Alter", "GDL", "Jahre", "Gesamt"), edt(() -> List.of(reiter.getTitleAt(0), reiter.getTitleAt(1), reiter.getTitleAt(2), reiter.getTitleAt(3))));
        klick(knopf(alle(mitte(), StatistikAlterFenster.class).get(0), "1:1"));
        // The "1:1" button writes one image whose name ends in _Statistik_Alter.png to the program
        // folder.
        warte(() -> new File(MV5p.getMv5Dir()).list((d, n) -> n.endsWith("_Statistik_Alter.png")).length == 1);
        // Jahre: Daten 2024 bis 2026, zurück bis zum ersten Jahr, vor nur bis zum letzten
        StatistikJahreFenster jahre = alle(mitte(), StatistikJahreFenster.class).get(0);
        // Each button shows the year it leads to. At the start the last year, 2026, is shown and
        // auf is off; one step back shows 2025, with ab labelled 2024 and auf on. A second step
        // shows 2024, with auf labelled 2025 and ab off because no earlier year exists.
        AbstractButton ab = icon(jahre, MV5p.K.ICON_LINKS), auf = icon(jahre, MV5p.K.ICON_RECHTS);
        assertFalse(edt(auf::isEnabled));
        klick(ab);
        warte(() -> ab.getText().equals("2024") && auf.isEnabled());
        assertTrue(edt(ab::isEnabled));
        klick(ab);
        warte(() -> auf.getText().equals("2025") && !ab.isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    void altersgruppenOhneAnwaerter() throws Exception {
        // Birth dates are set relative to the current year, so the expected group names do not
        // depend on when the test runs.
        int jahr = Calendar.getInstance().get(Calendar.YEAR);
        anmelden(mitglied("1", "A", "A", 7, "", "", "Arbeiter", (jahr - 41) + "-01-01"),
                mitglied("2", "B", "B", 7, "", "", "Arbeiter", (jahr - 41) + "-01-02"),
                mitglied("3", "C", "C", 6, "", "", "Azubi", (jahr - 21) + "-01-01"),
                mitglied("4", "D", "D", 6, "", "", "Z", (jahr - 31) + "-01-01"));
        // Two groups result: one person at 21 and two at 41. The member with the "Z" entry appears
        // in no group.
        StatistikAlterFenster alter = edt(StatistikAlterFenster::new);
        JPanel bild = (JPanel) alter.getComponent(0);
        // The panel's group list is read by reflection; setAccessible lifts Java's access check on
        // that field.
        Field feld = bild.getClass().getDeclaredField("val$gruppen");
        feld.setAccessible(true);
        List<AuswahlItem> gruppen = (List<AuswahlItem>) feld.get(bild);
        assertEquals(2, gruppen.size());
        assertEquals("21 Jahre", gruppen.get(0).name);
        assertEquals(1, gruppen.get(0).anzahl);
        assertEquals("41 Jahre", gruppen.get(1).name);
        assertEquals(2, gruppen.get(1).anzahl);
        // nur ein Alter, dann niemand: das Bild wird gezeichnet und gespeichert
        MV5p.LISTE_DATEN.removeIf(m -> !m.gdl_id.equals("1"));
        for (int i = 0; i < 2; i++) {
            StatistikAlterFenster eines = edt(StatistikAlterFenster::new);
            edt(() -> { knopf(eines, "1:1").doClick(); return null; });
            MV5p.LISTE_DATEN.clear();
        }
    }

    @Test
    void jahreUndGesamtZeigenAlleBalken() throws Exception {
        starte();
        // A header "2020~2026" and one row per year with twelve '#'-separated month values: 600 in
        // the first month, 40 in the second, zeros after that.
        StatistikItem daten = new StatistikItem("2020~2026");
        for (int jahr = 2020; jahr <= 2026; jahr++)
            daten.add(jahr + "~600#40#0#0#0#0#0#0#0#0#0#0");
        // Februar: 40 neben 600 ist ein Balken über der Grundlinie
        StatistikJahreFenster jahre = edt(() -> new StatistikJahreFenster(daten));
        BufferedImage bild = new BufferedImage(795, 635, BufferedImage.TYPE_INT_RGB);
        edt(() -> { jahre.getComponent(0).paint(bild.getGraphics()); return null; });
        // The point (82, 590) lies where the test expects the bar of 40 just above the baseline;
        // it must have FARBE_STATISTIK, so the small bar next to 600 is not drawn zero high.
        assertEquals(Konstanten.FARBE_STATISTIK.getRGB(), bild.getRGB(7 + 65 + 10, 590));
        // Gesamt: Platz für alle sieben Jahre ab x = 7
        StatistikGesamtFenster gesamt = edt(() -> new StatistikGesamtFenster(daten));
        JScrollPane rollen = alle(gesamt, JScrollPane.class).get(0);
        // Seven years at 65 pixels from x = 7 need at least 462 pixels of preferred width, so the
        // scroll pane can show every bar.
        assertTrue(edt(() -> rollen.getViewport().getView().getPreferredSize().width) >= 7 + 7 * 65);
    }

    @Test
    void monatlicherUpload() throws Exception {
        geladen();
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_UPLOAD));
        warte(() -> mitte() instanceof UploadFenster);
        UploadFenster upload = (UploadFenster) mitte();
        Abfrage.getMitgliederID("1009").handy = "0171999"; // gespeichert: bleibt, da nicht übernommen
        // Kept to show that a failed CSV read leaves the counts unchanged.
        String abgaenge = anzahl(upload, "Abgänge:");
        klick(icon(upload, MV5p.K.ICON_CSV));
        datei(new File(home.toFile(), "fehlt.csv"));
        assertEquals("Fehler beim Lesen der CSV-Datei", meldung());
        assertEquals(abgaenge, anzahl(upload, "Abgänge:"));
        klick(icon(upload, MV5p.K.ICON_CSV));
        datei(new File("src/test/resources/upload/mitglieder.csv"));
        // Counts from the CSV: 11 members found, 1 new, 2 gone, 1 with different data.
        warte(() -> "11".equals(anzahl(upload, "Mitglieder gefunden:")));
        assertEquals("1", anzahl(upload, "Zugänge:"));
        assertEquals("2", anzahl(upload, "Abgänge:"));
        assertEquals("1", anzahl(upload, "Differenz:"));
        klick(icon(upload, MV5p.K.ICON_PDF));
        datei(new File("src/test/resources/upload/OG-Monatsbericht.pdf"));
        // After the PDF, 2 members count as paid and 1 as not paid; both lists must be worked
        // through before saving.
        warte(() -> "1".equals(anzahl(upload, "nicht bezahlt:")) && "2".equals(anzahl(upload, "bezahlt:")));
        // speichern erst, wenn alle Listen abgearbeitet sind
        klick(icon(upload, MV5p.K.ICON_SAVE));
        // Saving is refused while the difference list still has entries.
        assertEquals("Liste Differenz ist noch nicht abgearbeitet!", meldung());

        List<JList> listen = alle(upload, JList.class);
        // As the counts below show, lists 2, 3 and 4 are the difference, not-paid and paid lists.
        waehle(listen.get(2), 0);
        MitgliederUploadDifferenzDialog differenz = dialog(MitgliederUploadDifferenzDialog.class);
        // Only the street is taken over from the CSV; the checks on member 1009 below show that
        // the stored phone number stays.
        klick(icon(differenz, MV5p.K.ICON_RUNTER)); // nur die Straße übernehmen
        klick(icon(differenz, MV5p.K.ICON_SAVE));
        warte(() -> "0".equals(anzahl(upload, "Differenz:")));
        for (int i = 0; i < 3; i++) {
            final int offen = i;
            // Each pass opens the first row, once in the not-paid list and twice in the paid list,
            // since a confirmed row leaves its list and both counts reach 0.
            waehle(offen == 0 ? listen.get(3) : listen.get(4), 0);
            BezahltDialog bezahlt = dialog(BezahltDialog.class);
            klick(icon(bezahlt, MV5p.K.ICON_OK));
            warte(() -> !bezahlt.isShowing());
        }
        warte(() -> "0".equals(anzahl(upload, "bezahlt:")) && "0".equals(anzahl(upload, "nicht bezahlt:")));
        assertEquals(2, Abfrage.getMitgliederID("1003").bezahlt);
        klick(icon(upload, MV5p.K.ICON_SAVE));
        // After saving, member 1020 is added, 1007 is removed, a former member appears in
        // LISTE_ABGAENGE, and the member count shows 12.
        warte(() -> MV5p.LISTE_DATEN.stream().anyMatch(m -> m.gdl_id.equals("1020")));
        warte(() -> MV5p.LISTE_ABGAENGE.stream().anyMatch(a -> a.name.equals("Richter")) && "12".equals(zahl("Mitglieder:")));
        assertTrue(MV5p.LISTE_DATEN.stream().noneMatch(m -> m.gdl_id.equals("1007")));
        assertEquals("Am Bach 2", Abfrage.getMitgliederID("1009").strasse);
        assertEquals("0171999", Abfrage.getMitgliederID("1009").handy);
        assertEquals("", Abfrage.getMitgliederID("1020").bemerkung);
        assertTrue(MV5p.LISTE_DATEN.stream().anyMatch(m -> m.gdl_id.equals("1013")));
        assertTrue(MV5p.LISTE_ABGAENGE.stream().noneMatch(a -> a.name.equals("Fischer")));
        int jahr = Calendar.getInstance().get(Calendar.YEAR), monat = Calendar.getInstance().get(Calendar.MONTH);
        // The statistics line starting with " 101~ " and this year holds the month values in its
        // third "~ " field, split by '#'. The entry for the current month, 0-based like
        // Calendar.MONTH, must be 11, the number of members in the CSV.
        String statistik = Files.readAllLines(ARBEIT.resolve("statistik.txt")).stream().filter(z -> z.startsWith(" 101~ " + jahr)).findFirst().orElseThrow();
        assertEquals("11", statistik.split("~ ")[2].split("#")[monat]);
    }

    @Test
    void csvMitFalscherSpaltenzahlBeendet() throws Exception {
        geladen();
        File csv = new File(home.toFile(), "kaputt.csv");
        // Keeps the header and the first data line and gives the third line one extra field;
        // ISO-8859-1 on both read and write keeps the bytes unchanged.
        List<String> zeilen = Files.readAllLines(Path.of("src/test/resources/upload/mitglieder.csv"), java.nio.charset.StandardCharsets.ISO_8859_1);
        Files.write(csv.toPath(), List.of(zeilen.get(0), zeilen.get(1), zeilen.get(2) + ";zu viel"), java.nio.charset.StandardCharsets.ISO_8859_1);
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_UPLOAD));
        warte(() -> mitte() instanceof UploadFenster);
        klick(icon(mitte(), MV5p.K.ICON_CSV));
        csvBeendet(csv);
    }

    @Test
    void einstellungenMeldeadressenUndSonstigePersonen() throws Exception {
        geladen();
        // Changing the OG number before the reload makes the load use that group, which has 2
        // members.
        MV5p.setOgNummer("205"); // Bezirk 2, wie nach "Wechseln" im Admin-Fenster
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        warte(() -> "2".equals(zahl("Mitglieder:")));
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_EINSTELLUNGEN));
        warte(() -> mitte() instanceof EinstellungenFenster);
        EinstellungenAllgemeinFenster allgemein = alle(mitte(), EinstellungenAllgemeinFenster.class).get(0);
        List<JTextField> felder = alle(allgemein, JTextField.class);
        // Field 3 gets a value too long for the SMS identifier, so saving fails; "OGSued" then
        // passes.
        edt(() -> { felder.get(0).setText("OG Südstadt-Mitte"); felder.get(3).setText("SuedstadtLang"); return null; });
        klick(icon(allgemein, MV5p.K.ICON_SAVE));
        assertEquals("Die SMS Kennung ist zu lange!", meldung());
        edt(() -> { felder.get(3).setText("OGSued"); return null; });
        klick(icon(allgemein, MV5p.K.ICON_SAVE));
        // The ogs.txt line for 205 holds each value in its own "~ "-separated field, in a fixed
        // order.
        warte(() -> Files.readString(ARBEIT.resolve("ogs.txt")).contains(" 205~ OG Südstadt-Mitte~ Südstadt~ https://og-suedstadt.example~ 2~ ~ ~ OGSued~ "));

        EinstellungenMeldeadressenFenster melde = alle(mitte(), EinstellungenMeldeadressenFenster.class).get(0);
        JSelectTextField adresse = alle(melde, JSelectTextField.class).get(0);
        edt(() -> { adresse.setText("keine-adresse"); return null; });
        // An invalid address is refused when it is added; a valid one is added with ICON_NEU and
        // written only with ICON_SAVE.
        klick(icon(melde, MV5p.K.ICON_NEU));
        assertEquals("keine gültige Email Adresse!", meldung());
        edt(() -> { adresse.setText("geburtstag@og-suedstadt.example"); return null; });
        klick(icon(melde, MV5p.K.ICON_NEU));
        klick(icon(melde, MV5p.K.ICON_SAVE));
        warte(() -> Files.readString(ARBEIT.resolve("ogs.txt")).contains(" 205~ OG Südstadt-Mitte~ Südstadt~ https://og-suedstadt.example~ 2~ ~ ~ OGSued~ Vorstand~ ~ geburtstag@og-suedstadt.example~ "));
        // Allgemein danach noch einmal gespeichert behält die Meldeadressen
        edt(() -> { felder.get(1).setText("Südstadt-Ost"); return null; });
        // Both pages write into the same ogs.txt line, so the check covers the whole line,
        // report-address fields included.
        klick(icon(allgemein, MV5p.K.ICON_SAVE));
        warte(() -> Files.readString(ARBEIT.resolve("ogs.txt")).contains(" 205~ OG Südstadt-Mitte~ Südstadt-Ost~ https://og-suedstadt.example~ 2~ ~ ~ OGSued~ Vorstand~ ~ geburtstag@og-suedstadt.example~ "));

        EinstellungenSonstigeFenster sonstige = alle(mitte(), EinstellungenSonstigeFenster.class).get(0);
        List<JSelectTextField> person = alle(sonstige, JSelectTextField.class);
        // Fields 0, 1, 2 and 4 get a name, a first name, an email and a function text; the list
        // later shows the person as "Karl Kasse".
        edt(() -> { person.get(0).setText("Kasse"); person.get(1).setText("Karl"); person.get(2).setText("kasse@example.org"); person.get(4).setText("Kassenprüfer"); return null; });
        edt(() -> { recht(sonstige, "Foto").setSelected(true); return null; });
        klick(icon(sonstige, MV5p.K.ICON_NEU));
        // The new person gets ID 900001 and a 64-character rights string in which only the second
        // flag is set after ticking "Foto".
        warte(() -> Files.readString(ARBEIT.resolve("mitglieder.txt")).contains("~ 01" + "0".repeat(62) + "~ 900001~ ~ 205~ 2009-01-01~ N~ 2009-01-01~ 0~ Kasse~ Karl~ "));
        assertTrue(MV5p.LISTE_DATEN.stream().anyMatch(m -> m.gdl_id.equals("900001")));
        // The person list is found as the list holding exactly that one row.
        JList<?> liste = alle(sonstige, JList.class).stream().filter(l -> l.getModel().getSize() == 1 && "Karl Kasse".equals(l.getModel().getElementAt(0))).findFirst().orElseThrow();
        waehle(liste, 0);
        warte(() -> person.get(0).getText().equals("Kasse"));
        // Selecting the row loads the stored person back, with Foto on and Tarif off.
        assertTrue(edt(() -> recht(sonstige, "Foto").isSelected() && !recht(sonstige, "Tarif").isSelected()));
        edt(() -> { person.get(4).setText("Revisor"); recht(sonstige, "Tarif").setSelected(true); return null; });
        klick(icon(sonstige, MV5p.K.ICON_SAVE));
        // Ticking Tarif also sets the fourth flag: "0101" followed by 60 zeros.
        warte(() -> Files.readString(ARBEIT.resolve("mitglieder.txt")).contains("~ 0101" + "0".repeat(60) + "~ 900001~ ") && Files.readString(ARBEIT.resolve("mitglieder.txt")).contains("~ Revisor~ "));
        // neu geladen öffnet die Statistik auch mit der neuen Person
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        warte(() -> mitte() instanceof StartFenster);
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_STATISTIK));
        warte(() -> mitte() instanceof StatistikFenster);
        // The same list and fields are used again while the statistics window is showing in the
        // middle.
        waehle(liste, 0);
        warte(() -> person.get(0).getText().equals("Kasse"));
        edt(() -> { person.get(0).setText("Kassenwart"); return null; }); // der Name geändert, dann gelöscht
        klick(icon(sonstige, MV5p.K.ICON_DELETE));
        // The check looks for the ID, so the edited name does not hinder the deletion.
        warte(() -> !Files.readString(ARBEIT.resolve("mitglieder.txt")).contains("900001"));
        assertEquals(0, edt(() -> liste.getModel().getSize()));

        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        // A final reload must bring back the new name, the SMS identifier and district 2.
        warte(() -> MV5p.getOgName().equals("OG Südstadt-Mitte") && MV5p.getSMSKennung().equals("OGSued") && MV5p.getBezirk().equals("2"));
        assertEquals(List.of("geburtstag@og-suedstadt.example"), MV5p.getGeburtstagOg());
    }
}
