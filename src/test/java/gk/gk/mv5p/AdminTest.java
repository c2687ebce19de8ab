/*
 * Drives the admin panels through the running main window. Before each test the loaded state is
 * set up by geladen and the admin toolbar button is clicked, waiting until the centre shows
 * AdminFenster with its OG management panel. The tests fill fields and lists on the event thread,
 * click buttons, answer dialogs, and then check messages, window state or the record files under
 * ARBEIT. Records use "~ " as a field separator, which the substring checks rely on.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.admin.AdminMeldeadressenFenster;
import gk.gk.mv5p.admin.AdminNeueOGFenster;
import gk.gk.mv5p.admin.AdminOGVerwaltenFenster;
import gk.gk.mv5p.admin.AdminSuchenFenster;
import gk.gk.mv5p.admin.AdminUserFenster;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jakarta.mail.internet.InternetAddress;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Admin: OGs verwalten, neue OG, User, Suche und Meldeadressen gegen den Stand-in */
class AdminTest extends Gui {
    /**
     * Runs before every test, so each one starts on the admin panel with the OG management part
     * already built.
     */
    @BeforeEach
    void admin() throws Exception {
        geladen();
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_ADMIN));
        warte(() -> mitte() instanceof AdminFenster && !alle(mitte(), AdminOGVerwaltenFenster.class).isEmpty());
    }

    /**
     * Reads a record file as the server side holds it after an action; callers poll it with warte
     * because the write happens asynchronously.
     */
    private static String aufServer(String name) throws IOException {
        return Files.readString(ARBEIT.resolve(name));
    }

    @Test
    void ogsVerwalten() throws Exception {
        AdminOGVerwaltenFenster verwalten = alle(mitte(), AdminOGVerwaltenFenster.class).get(0);
        JList<?> liste = alle(verwalten, JList.class).get(0);
        // Each of the three actions must refuse to run while nothing is selected in the list.
        for (String knopf : new String[]{"Wechseln", "Rechte löschen", "OG löschen"}) {
            klick(knopf(verwalten, knopf));
            assertEquals("Es ist keine OG ausgewählt!", meldung());
        }
        // Choosing the region loads its OG list, which is expected to hold exactly one entry, OG
        // 205.
        klick(knopf(verwalten, "Hessen-Thüringen-Mittelrhein"));
        warte(() -> liste.getModel().getSize() == 1 && liste.getModel().getElementAt(0).equals("205 - OG Südstadt"));
        waehle(liste, 0);
        klick(knopf(verwalten, "Wechseln"));
        // Switching the OG reloads its members: the status bar must show 2 and slot 19 must hold
        // 205.
        warte(() -> "2".equals(zahl("Mitglieder:")) && MV5p.getOgNummer().equals("205"));
        assertEquals("OG Südstadt", MV5p.getOgName());
        klick(knopf(verwalten, "Rechte löschen"));
        // After the rights are removed, the record for 2001 is expected to carry a field of 63 "0"
        // characters.
        warte(() -> aufServer("mitglieder.txt").contains("~ " + "0".repeat(63) + "~ 2001~ "));
        klick(knopf(verwalten, "OG löschen"));
        // Deleting the OG removes it from both the OG and member files, while OG 101 must remain.
        warte(() -> !aufServer("ogs.txt").contains(" 205~ ") && !aufServer("mitglieder.txt").contains("~ 205~ "));
        assertTrue(aufServer("ogs.txt").contains(" 101~ "));
    }

    @Test
    void neueOgAusCsv() throws Exception {
        AdminNeueOGFenster neu = alle(mitte(), AdminNeueOGFenster.class).get(0);
        JSelectTextField name = alle(neu, JSelectTextField.class).get(0);
        edt(() -> { alle(neu, JSelectTextField.class).get(1).setText("7"); return null; }); // Spende
        // Each row is name, combo index and expected OG number; "OG Musterstadt" is already OG
        // 101, so the third row expects the duplicate-name message.
        for (String[] og : new String[][]{{"OG Neustadt", "0", "102"}, {"OG Bergstadt", "2", "301"}, {"OG Musterstadt", "2", null}}) {
            edt(() -> { name.setText(og[0]); alle(neu, JComboBox.class).get(0).setSelectedIndex(Integer.parseInt(og[1])); return null; });
            edt(() -> { icon(neu, MV5p.K.ICON_DATEI).setEnabled(true); return null; });
            klick(icon(neu, MV5p.K.ICON_DATEI));
            if (og[2] == null) { // der Name ist vergeben
                assertEquals("Der OG Name ist schon vergeben!", meldung());
            } else {
                datei(new File("src/test/resources/neue-og.csv"));
                // The new OG line must start with its number and name and end with the donation
                // value 7 typed above.
                warte(() -> aufServer("ogs.txt").lines().anyMatch(l -> l.startsWith(" " + og[2] + "~ " + og[0] + "~ ") && l.endsWith("~ 7")));
                // The member from the CSV must be stored under the OG number just created.
                warte(() -> aufServer("mitglieder.txt").contains("~ 3001~ A3001~ " + og[2] + "~ 01.03.2005~ "));
            }
        }
        // Importing also adds the new OG 102 to the statistics file.
        String statistik = aufServer("statistik.txt");
        assertTrue(statistik.contains(" 102~ "), statistik);
    }

    @Test
    void neueOgMitFalscherSpaltenzahlInDerErstenZeile() throws Exception {
        AdminNeueOGFenster neu = alle(mitte(), AdminNeueOGFenster.class).get(0);
        File csv = new File(home.toFile(), "kaputt.csv");
        List<String> zeilen = Files.readAllLines(new File("src/test/resources/neue-og.csv").toPath(), StandardCharsets.ISO_8859_1);
        // The copy keeps ISO-8859-1 and adds one column to the second line only, so just that line
        // has the wrong column count.
        Files.write(csv.toPath(), List.of(zeilen.get(0), zeilen.get(1) + ";zu viel", zeilen.get(2)), StandardCharsets.ISO_8859_1);
        edt(() -> { alle(neu, JSelectTextField.class).get(0).setText("OG Neustadt"); icon(neu, MV5p.K.ICON_DATEI).setEnabled(true); return null; });
        klick(icon(neu, MV5p.K.ICON_DATEI));
        // The import must end without creating the OG.
        csvBeendet(csv);
        assertFalse(aufServer("ogs.txt").contains("OG Neustadt"));
    }

    @Test
    void userSucheUndEmail() throws Exception {
        AdminUserFenster user = alle(mitte(), AdminUserFenster.class).get(0);
        AdminSuchenFenster suchen = alle(mitte(), AdminSuchenFenster.class).get(0);
        // vor dem ersten Laden: auswählen und die Mail öffnen ohne Empfänger
        edt(() -> { icon(user, MV5p.K.ICON_ALLE).doClick(); icon(user, MV5p.K.ICON_DELETE).doClick(); return null; });
        // Mail is opened from the user panel and the search panel with no recipients loaded, and
        // each dialog must close again through the back button.
        for (javax.swing.JPanel fenster : List.<javax.swing.JPanel>of(user, suchen)) {
            klick(icon(fenster, MV5p.K.ICON_EMAIL));
            EmailDialog leer = dialog(EmailDialog.class);
            klick(icon(leer, MV5p.K.ICON_ZURUECK));
            warte(() -> !leer.isShowing());
        }
        edt(() -> { alle(user, JComboBox.class).get(2).setSelectedIndex(3); return null; }); // Admin
        klick(icon(user, MV5p.K.ICON_SUCHEN));
        ExpandableList liste = alle(user, ExpandableList.class).get(0);
        // Searching for admins is expected to give one group whose first child is member 1001.
        warte(() -> liste.getAdapter().getGroupCount() == 1);
        EintragItem meier = (EintragItem) liste.getAdapter().getChild(0, 0);
        assertEquals("1001", meier.gdl_id);
        javax.swing.SwingUtilities.invokeLater(() -> liste.selectEintragItem(0, 0, meier));
        AdminMitgliederDialog dialog = dialog(AdminMitgliederDialog.class);
        // The member dialog has to show that member's OG as "101 - OG Musterstadt".
        assertTrue(edt(() -> alle(dialog, JLabel.class).stream().anyMatch(l -> l.getText().equals("101 - OG Musterstadt"))));
        klick(icon(dialog, MV5p.K.ICON_ZURUECK));
        klick(icon(user, MV5p.K.ICON_ALLE));
        klick(icon(user, MV5p.K.ICON_EMAIL));
        EmailDialog email = dialog(EmailDialog.class);
        edt(() -> { alle(email, JSelectTextField.class).get(0).setText("Admin-Info"); alle(email, JTextArea.class).get(0).setText("Hallo %VORNAME%"); return null; });
        // Choosing the Admin sender must deselect Vorstand; the sent mail then carries the admin
        // sender address checked below.
        klick(knopf(email, "Admin"));
        warte(() -> knopf(email, "Admin").isSelected() && !knopf(email, "Vorstand").isSelected());
        klick(icon(email, MV5p.K.ICON_SENDEN));
        assertEquals("Die Email wurde versendet!", meldung());
        assertEquals("Admin@mitglieder.example", ((InternetAddress) mails("hans.meier@example.org").get(0).getFrom()[0]).getAddress());

        JTextField begriff = alle(suchen, JTextField.class).get(0);
        ExpandableList treffer = alle(suchen, ExpandableList.class).get(0);
        // Each case is term and expected message: a three-letter term is rejected as too short, an
        // unknown name finds nothing, and "südring" with the second search mode succeeds without a
        // message.
        for (String[] fall : new String[][]{{"mei", "kein Suchbegriff oder Suchbegriff zu kurz!"}, {"niemand", "Suche war nicht erfolgreich"}, {"südring", null}}) {
            edt(() -> { begriff.setText(fall[0]); alle(suchen, JComboBox.class).get(0).setSelectedIndex(fall[1] == null ? 1 : 0); return null; });
            klick(icon(suchen, MV5p.K.ICON_SUCHEN));
            if (fall[1] != null)
                assertEquals(fall[1], meldung());
        }
        // The successful search must give one group with two members.
        warte(() -> treffer.getAdapter().getGroupCount() == 1 && treffer.getAdapter().getChildrenCount(0) == 2);
    }

    @Test
    void meldeadressenSpeichernUndLaden() throws Exception {
        AdminMeldeadressenFenster melde = alle(mitte(), AdminMeldeadressenFenster.class).get(0);
        edt(() -> { alle(melde, JComboBox.class).get(0).setSelectedIndex(2); return null; }); // Mitteldeutschland
        JSelectTextField adresse = alle(melde, JSelectTextField.class).get(0);
        edt(() -> { adresse.setText("keine adresse"); return null; });
        // An entry that is not an email address is refused with a message.
        klick(icon(melde, MV5p.K.ICON_NEU));
        assertEquals("keine Email Adresse", meldung());
        edt(() -> { adresse.setText("meldung@bezirk3.example"); return null; });
        klick(icon(melde, MV5p.K.ICON_NEU));
        // die gewählte Adresse geändert ersetzt sie
        waehle(alle(melde, JList.class).get(0), 0);
        warte(() -> adresse.getText().equals("meldung@bezirk3.example"));
        edt(() -> { adresse.setText("melde@bezirk3.example"); return null; });
        klick(icon(melde, MV5p.K.ICON_AKTUALISIEREN));
        klick(icon(melde, MV5p.K.ICON_SAVE));
        warte(() -> aufServer("meldeadressen.txt").contains(" 3~ melde@bezirk3.example"));
        // Combo index 2 maps to slot 2 of meldeListe, i.e. region 3; each stored entry ends with
        // ";". Region 1 keeps its own address.
        assertEquals("melde@bezirk3.example;", Netzwerk.URL_AdminMeldeadressenLaden().meldeListe[2]);
        assertEquals("meldung@bezirk1.example;", Netzwerk.URL_AdminMeldeadressenLaden().meldeListe[0]);
        // die erste von zwei Adressen geht mit ihrem ";"
        edt(() -> { adresse.setText("zweite@bezirk3.example"); return null; });
        klick(icon(melde, MV5p.K.ICON_NEU));
        waehle(alle(melde, JList.class).get(0), 0);
        warte(() -> adresse.getText().equals("melde@bezirk3.example"));
        klick(icon(melde, MV5p.K.ICON_DELETE));
        klick(icon(melde, MV5p.K.ICON_SAVE));
        warte(() -> aufServer("meldeadressen.txt").contains(" 3~ zweite@bezirk3.example;"));
    }

    @Test
    void ohneAdminRechtAbgelehnt() throws Exception {
        MV5p.setBenutzername("anna");
        MV5p.setPasswort("anna123");
        // Without admin rights, loading the OG list has to fail with an IOException.
        assertThrows(IOException.class, Netzwerk::URL_AdminOGListeLaden);
        Netzwerk.URL_AccountCheck("1234", "anna", "anna123");
        // fertigLadenOG only queues its work, so the test polls until the admin button has been
        // disabled.
        edt(() -> { MV5p.parent.fertigLadenOG(false); return null; });
        warte(() -> !knopf(MV5p.parent, ToolTipText.TOOLTIP_ADMIN).isEnabled());
    }
}
