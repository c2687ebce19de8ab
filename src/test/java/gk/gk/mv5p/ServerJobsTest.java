/*
 * GUI tests cover first setup with the account check, changing account data, a refused reload, the
 * start window lists, editing a member, the rights and security dialogs, help and the update
 * download. Each test begins either with starte() or with geladen(), acts through clicks and field
 * text on the event thread, and then checks the static state on MV5p together with the text files
 * under ARBEIT, such as mitglieder.txt, konten.txt or the app folder. mitgliedAufServer is the
 * shared helper that picks one member's line from mitglieder.txt by its ID.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.dialog.HilfeDialog;
import gk.gk.mv5p.dialog.NeuDialog;
import gk.gk.mv5p.dialog.RechteDialog;
import gk.gk.mv5p.dialog.SicherheitDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Account, Laden der OG, Startfenster, Mitglied, Rechte, Sicherheit, Hilfe und Update gegen den Stand-in des Servers */
class ServerJobsTest extends Gui {

    private String mitgliedAufServer(String id) throws Exception {
        // Fields are separated by "~ "; matching "~ id~ " with separators on both sides keeps ID
        // 1003 from matching a line that only contains 10030. orElseThrow makes a missing member
        // fail the test.
        return Files.readAllLines(ARBEIT.resolve("mitglieder.txt")).stream().filter(z -> z.contains("~ " + id + "~ ")).findFirst().orElseThrow();
    }

    @Test
    void ersteEinrichtungPrueftAccountUndLaedtOG() throws Exception {
        starte();
        warte(() -> mitte() instanceof AccountFenster);
        AccountFenster konto = (AccountFenster) mitte();
        var felder = alle(konto, JTextField.class);
        // Number, name and a wrong third value go in first, so the check has to fail before the
        // correct value is tried.
        edt(() -> { felder.get(0).setText("1234"); felder.get(1).setText("ogv"); felder.get(2).setText("falsch"); return null; });
        klick(knopf(konto, "überprüfe Accountdaten"));
        // A failed check shows the label "keine" and leaves all 63 rights flags at zero.
        warte(() -> alle(konto, JLabel.class).stream().anyMatch(l -> l.getText().equals("keine")));
        assertEquals("0".repeat(63), MV5p.getRechte());
        edt(() -> { felder.get(2).setText("geheim"); return null; });
        klick(knopf(konto, "überprüfe Accountdaten"));
        // A correct check loads the data and switches to the start window; LISTE_DATEN holds 13
        // entries afterwards.
        warte(() -> MV5p.LISTE_DATEN.size() == 13 && mitte() instanceof StartFenster);
        assertEquals("1001", MV5p.getSelfID());
        assertEquals("OG Musterstadt", MV5p.getOgName());
        assertEquals("localhost", MV5p.getSMTPHost());
        // Waits for a file that appears in the data folder after loading.
        warte(() -> new File(MV5p.getDatenDir(), "srtgjvm36df.mv5").exists());
    }

    @Test
    void accountdatenAendern() throws Exception {
        geladen();
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_ACCOUNT));
        warte(() -> mitte() instanceof AccountFenster);
        var felder = alle(mitte(), JTextField.class);
        // An empty second field must make saving fail.
        edt(() -> { felder.get(1).setText(""); return null; });
        klick(knopf(mitte(), "speichere ACCOUNTdaten"));
        assertEquals("Beim Speichern ist ein Fehler aufgetreten!", meldung());
        edt(() -> { felder.get(1).setText("vorstand"); felder.get(2).setText("neu123"); return null; });
        klick(knopf(mitte(), "speichere ACCOUNTdaten"));
        assertTrue(meldung().contains("erfolgreich"));
        assertEquals("vorstand", MV5p.getBenutzername());
        // Afterwards the new credentials pass the account check, and the old ones return null.
        assertNotNull(Netzwerk.URL_AccountCheck("1234", "vorstand", "neu123"));
        assertNull(Netzwerk.URL_AccountCheck("1234", "ogv", "geheim"));
    }

    @Test
    void ladenAbgelehntMeldetFehler() throws Exception {
        geladen();
        // A wrong password set directly makes the reload fail, and LISTE_DATEN keeps its 13
        // entries.
        MV5p.setPasswort("falsch");
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        assertEquals("Fehler beim Laden", meldung());
        assertEquals(13, MV5p.LISTE_DATEN.size());
    }

    @Test
    void startfensterZeigtTermineZuUndAbgaenge() throws Exception {
        geladen();
        StartFenster start = (StartFenster) mitte();
        assertEquals(2, edt(() -> alle(start, JList.class).get(0).getModel().getSize()));
        ExpandableList liste = alle(start, ExpandableList.class).get(0);
        assertEquals(4, edt(() -> liste.getAdapter().getGroupCount()));
        for (int i = 0; i < 4; i++)
            assertEquals(1, liste.getAdapter().getChildrenCount(i));
        // Groups start collapsed; expandGroup opens the first one, and the state is read on the
        // event thread.
        assertFalse(edt(() -> liste.isGroupExpanded(0)));
        assertTrue(edt(() -> { liste.expandGroup(0); return liste.isGroupExpanded(0); }));
        assertEquals("Schulz", ((EintragItem) liste.getAdapter().getChild(3, 0)).name);
        // nach der Wahl von "Firma" links öffnet ein Klick auf den Zugang rechts dessen Daten
        JList<?> links = alle(alle(MV5p.parent, MainAuswahl.class).get(0), JList.class).get(0);
        edt(() -> { links.setSelectedIndex(2); return null; });
        assertEquals("Firma", edt(links::getSelectedValue));
        JLabel schulz = edt(() -> alle(liste, JLabel.class).stream().filter(l -> l.getText().startsWith("Schulz ")).findFirst().orElseThrow());
        // A synthetic click at (30, 5) inside the label with click count 1, sent on the event
        // thread, takes the place of a user's click.
        edt(() -> { schulz.dispatchEvent(new MouseEvent(schulz, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 5, 1, false)); return null; });
        // The click counts as handled once the member window shows the matching email address.
        warte(() -> mitte() instanceof MitgliedFenster && alle(mitte(), JTextField.class).stream().anyMatch(f -> f.getText().equals("anna.schulz@example.org")));
    }

    @Test
    void mitgliedBearbeitenUndSpeichern() throws Exception {
        geladen();
        EintragItem becker = Abfrage.getMitgliederID("1003");
        edt(() -> { MV5p.parent.showMitglied(becker); return null; });
        MitgliedFenster fenster = (MitgliedFenster) mitte();
        JTextField strasse = alle(fenster, JTextField.class).stream().filter(f -> f.getText().equals("Am Gleis 7")).findFirst().orElseThrow();
        JTextField email = alle(fenster, JTextField.class).stream().filter(f -> f.getText().equals("peter.becker@example.org")).findFirst().orElseThrow();
        // The save button is found by the identity of its icon.
        JButton speichern = alle(fenster, JButton.class).stream().filter(b -> b.getIcon() == MV5p.K.ICON_SAVE).findFirst().orElseThrow();
        edt(() -> { strasse.setText("Neue Str. 3"); email.setText("kein@adresse"); return null; });
        klick(speichern);
        // An invalid address blocks the save with this message.
        assertEquals("keine Email Adresse", meldung());
        edt(() -> { email.setText("peter.becker@example.org"); return null; });
        klick(speichern);
        // After a valid save the in-memory item is updated in place.
        warte(() -> becker.strasse.equals("Neue Str. 3"));
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_AKTUALISIEREN));
        // After the reload the ID maps to a new item object, so reading strasse from it shows that
        // the stored data kept the change, not just the old object.
        warte(() -> Abfrage.getMitgliederID("1003") != becker);
        assertEquals("Neue Str. 3", Abfrage.getMitgliederID("1003").strasse);
    }

    @Test
    void rechteVerteilerUndNeuesPasswort() throws Exception {
        geladen();
        EintragItem becker = Abfrage.getMitgliederID("1003");
        edt(() -> { MV5p.parent.showMitglied(becker); return null; });
        klick(alle(mitte(), JButton.class).stream().filter(b -> b.getIcon() == MV5p.K.ICON_RECHTE).findFirst().orElseThrow());
        RechteDialog dialog = dialog(RechteDialog.class);
        klick(knopf(dialog, "Plus"));
        edt(() -> {
            // The checkboxes are list model elements here, so they are selected directly on the
            // event thread instead of being clicked.
            for (JList<?> liste : alle(dialog, JList.class))
                for (int i = 0; i < liste.getModel().getSize(); i++)
                    if (liste.getModel().getElementAt(i) instanceof javax.swing.JCheckBox box && box.getText().equals("Jugend"))
                        box.setSelected(true);
            return null;
        });
        klick(alle(dialog, JButton.class).stream().filter(b -> b.getIcon() == MV5p.K.ICON_SAVE).findFirst().orElseThrow());
        assertEquals("Email wurde versendet", meldung());
        // The stored line must carry this exact rights string right before the ID, and the group
        // "Jugend" as a field of its own.
        assertTrue(mitgliedAufServer("1003").contains("000101000011111111111111111110111110000001111111111111000000000~ 1003~ "));
        assertTrue(mitgliedAufServer("1003").contains("~ Jugend~ "));
        // Saving the rights sends exactly one mail to the member's address, containing the
        // username, and konten.txt gains an entry for that address.
        var mail = mails("peter.becker@example.org");
        assertEquals(1, mail.size());
        assertTrue(String.valueOf(mail.get(0).getContent()).contains("Benutzername: peter.becker@example.org"));
        assertTrue(Files.readString(ARBEIT.resolve("konten.txt")).contains("peter.becker@example.org~ "));
    }

    @Test
    void ohneAdminPlusBleibenDieAdminRechte() throws Exception {
        geladen();
        // Rights of the current user: 63 flags, the first and the last 0 and the 61 in between 1.
        MV5p.setRechte("0" + "1".repeat(61) + "0");
        edt(() -> { MV5p.parent.showMitglied(Abfrage.getMitgliederID("1001")); return null; });
        klick(icon(mitte(), MV5p.K.ICON_RECHTE));
        RechteDialog dialog = dialog(RechteDialog.class);
        klick(knopf(dialog, "Plus"));
        klick(icon(dialog, MV5p.K.ICON_SAVE));
        // This string ends in 11 where the one checked for member 1003 in
        // rechteVerteilerUndNeuesPasswort ends in 00; otherwise the two are equal.
        warte(() -> mitgliedAufServer("1001").contains("~ 000101000011111111111111111110111110000001111111111111000000011~ 1001~ "));
    }

    @Test
    void geraetSperren() throws Exception {
        geladen();
        EintragItem wolf = Abfrage.getMitgliederID("1009");
        // Sixteen characters, more than the eight the window shows, so the stored line proves that
        // the full value is used.
        wolf.laptop = "0123456789abcdef"; // lang: das Fenster zeigt nur die ersten 8 Zeichen
        edt(() -> { MV5p.parent.showMitglied(wolf); return null; });
        klick(alle(mitte(), JButton.class).stream().filter(b -> b.getIcon() == MV5p.K.ICON_SICHERHEIT).findFirst().orElseThrow());
        SicherheitDialog dialog = dialog(SicherheitDialog.class);
        klick(alle(dialog, JButton.class).stream().filter(b -> b.getIcon() == MV5p.K.ICON_BLOCKIEREN).findFirst().orElseThrow());
        // Blocking puts " Gesperrt" and the full device string at the start of the member's line.
        warte(() -> mitgliedAufServer("1009").startsWith(" Gesperrt~ 0123456789abcdef~ "));
    }

    @Test
    void hilfeZeigtDieSeiteDesFensters() throws Exception {
        geladen();
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_HILFE));
        HilfeDialog hilfe = dialog(HilfeDialog.class);
        // The help page shown matches the window in the middle, here the start window.
        warte(() -> alle(hilfe, JEditorPane.class).get(0).getText().contains("Hilfe: Startfenster"));
    }

    @Test
    void updateWirdGeladen() throws Exception {
        Files.createDirectories(ARBEIT.resolve("app"));
        // A jar with known content under ARBEIT/app; after the update the same text must be in the
        // program folder.
        Files.writeString(ARBEIT.resolve("app").resolve("mv5p.jar"), "neue Version");
        gespeichert("1234");
        starte();
        var login = dialog(gk.gk.mv5p.dialog.LoginDialog.class);
        edt(() -> { alle(login, JTextField.class).get(0).setText("1234"); return null; });
        klick(alle(login, JButton.class).get(0));
        javax.swing.JOptionPane frage = frage();
        // Answers the update question with YES by setting the option pane's value.
        edt(() -> { frage.setValue(javax.swing.JOptionPane.YES_OPTION); return null; });
        // Waits for NeuDialog before comparing the copied jar.
        dialog(NeuDialog.class);
        assertEquals("neue Version", Files.readString(Path.of(MV5p.getMv5Dir(), "mv5p.jar")));
    }

}
