/*
 * Tests mail and SMS sending to the selection of all twelve members, and the text placeholders.
 * The mail test saves and reloads a template, adds an attachment, checks the preview and then
 * counts the delivered mails and their parts. The SMS test sends once at once and once later,
 * until the credit no longer covers the cost. The last test calls TextTools.variableToText
 * directly, without the window.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.dialog.SMSDialog;
import gk.gk.mv5p.dialog.VorschauDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.TextTools;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

/** Email und SMS an die Auswahl, gegen GreenMail und den Stand-in des SMS-Gateways */
class EmailSmsTest extends Gui {

    /**
     * Selects all members through the selection list and waits until the status bar shows 12.
     */
    private static void alleAuswaehlen() throws Exception {
        klick(knopf(alle(MV5p.parent, MainAuswahl.class).get(0), ToolTipText.TOOLTIP_ALLE_MITGLIEDER));
        warte(() -> "12".equals(zahl("Auswahl:")));
    }

    @Test
    void emailMitVorlageAnhangUndVorschau() throws Exception {
        geladen();
        alleAuswaehlen();
        // Of the twelve members, eight have an email address, which must match the eight mails
        // counted after sending.
        assertEquals("8", zahl("mit Email:"));
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_EMAIL_SENDEN));
        EmailDialog dialog = dialog(EmailDialog.class);
        JSelectTextField betreff = alle(dialog, JSelectTextField.class).get(0);
        JTextArea text = alle(dialog, JTextArea.class).get(0);
        edt(() -> { betreff.setText("Einladung"); text.setText("Hallo %VORNAME% %NAME%,\nGruß %S_VORNAME% (%S_AMT%), %OG_NAME%"); return null; });
        // als Vorlage speichern, leeren und wieder laden
        klick(icon(dialog, MV5p.K.ICON_SAVE));
        // Saving under "einladung" must create "einladung.MV5" in the templates folder, so the
        // extension is added.
        datei(new File(MV5p.getVorlagenDir(), "einladung"));
        warte(() -> new File(MV5p.getVorlagenDir(), "einladung.MV5").exists());
        edt(() -> { betreff.setText(""); text.setText(""); return null; });
        klick(icon(dialog, MV5p.K.ICON_DATEI));
        datei(new File(MV5p.getVorlagenDir(), "einladung.MV5"));
        warte(() -> text.getText().startsWith("Hallo %VORNAME%") && betreff.getText().equals("Einladung"));
        // Anhang
        File anhang = new File(home.toFile(), "programm.txt");
        Files.writeString(anhang.toPath(), "Programm des Abends");
        klick(icon(dialog, MV5p.K.ICON_NEU));
        datei(anhang);
        // Vorschau für den ersten Empfänger
        klick(icon(dialog, MV5p.K.ICON_VORSCHAU));
        VorschauDialog vorschau = dialog(VorschauDialog.class);
        // The preview uses the first recipient, Hans Meier, with %VORNAME% and %NAME% filled in.
        assertTrue(edt(() -> alle(vorschau, JEditorPane.class).get(0).getText()).contains("Hallo Hans Meier"));
        edt(() -> { vorschau.dispose(); return null; });

        klick(icon(dialog, MV5p.K.ICON_SENDEN));
        assertEquals("Die Email wurde versendet!", meldung());
        assertEquals(8, mails().size());
        MimeMessage becker = mails("peter.becker@example.org").get(0);
        assertEquals("Einladung", becker.getSubject());
        MimeMultipart teile = (MimeMultipart) becker.getContent();
        // Two parts: the text body and the attachment.
        assertEquals(2, teile.getCount());
        String inhalt = String.valueOf(teile.getBodyPart(0).getContent());
        assertTrue(inhalt.contains("Hallo Peter Becker"), inhalt);
        // The %S_ placeholders come from the sender, Hans with the office OGV, and %OG_NAME% from
        // the OG.
        assertTrue(inhalt.contains("Hans (OGV), OG Musterstadt"), inhalt);
        assertEquals("programm.txt", teile.getBodyPart(1).getFileName());
        // A selected member without an email address gets no mail.
        assertEquals(0, mails("julia.wagner@example.org").size());
    }

    @Test
    void smsJetztUndSpaeterBisGuthabenFehlt() throws Exception {
        geladen();
        alleAuswaehlen();
        // Six mobile numbers: each round costs 6 times 0.075, which the remaining credit no longer
        // covers in the third round.
        assertEquals("6", zahl("mit Handy:"));
        for (int i = 0; i < 3; i++) {
            klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_SMS_SENDEN));
            SMSDialog sms = dialog(SMSDialog.class);
            JTextArea text = alle(sms, JTextArea.class).get(0);
            edt(() -> { text.setText("Stammtisch heute 19 Uhr"); return null; });
            AbstractButton senden = icon(sms, MV5p.K.ICON_SENDEN);
            if (i == 2) { // Guthaben 0,10 €, Kosten 6 x 0,075 €
                assertFalse(edt(senden::isEnabled));
                klick(icon(sms, MV5p.K.ICON_ZURUECK));
                break;
            }
            assertTrue(edt(senden::isEnabled));
            final boolean spaeter = i == 1;
            // Only the second round is marked for later; the hour is set to 20 in both rounds.
            edt(() -> { alle(sms, JCheckBox.class).get(0).setSelected(spaeter); alle(sms, JComboBox.class).get(3).setSelectedItem("20"); return null; }); // Stunde
            klick(senden);
            assertEquals("SMS wurde vom Gateway angenommen und wird versendet.", meldung());
        }
        // The stored SMS account still shows a balance of 0.100, which is why the third send stays
        // disabled.
        assertTrue(Files.readString(ARBEIT.resolve("sms.txt")).contains("ogmuster~ smsgeheim~ 0.100"));
        String[] protokoll = Files.readString(ARBEIT.resolve("sms-protokoll.txt")).split("\n");
        assertEquals(2, protokoll.length);
        // The immediate send logs the numbers joined by commas and leaves the time field empty.
        assertTrue(protokoll[0].contains("~ 01711000001,01711000002,") && protokoll[0].endsWith("~ Stammtisch heute 19 Uhr~ "));
        // The delayed send ends with a time in year-month-day hours:minutes form.
        assertTrue(protokoll[1].matches(".*~ Stammtisch heute 19 Uhr~ \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"), protokoll[1]);
    }

    @Test
    void variablenFuerMitgliedSelbstOgvUndOg() {
        EintragItem selbst = new EintragItem("Meier", "Hans", "", "hans@example.org", "0171", "", "Kassierer");
        selbst.geschlecht = "m";
        EintragItem ogv = new EintragItem("Wolf", "Eva", "", "eva@example.org", "0172", "", "Vorsitzende");
        ogv.geschlecht = "w";
        EintragItem mitglied = new EintragItem("Becker", "Peter", "", "peter@example.org", "0173", "", "");
        mitglied.geschlecht = "m";
        mitglied.firma = "DB Cargo AG";
        String text = TextTools.variableToText("%LIEBER% %VORNAME% %NAME% (%FIRMA%); %S_VORNAME% %S_AMT%; %O_LIEBER% %O_NAME% %O_AMT%; %OG_NAME% %OG_URL%",
                selbst, ogv, mitglied, "OG Musterstadt", "https://og.example");
        // %LIEBER% takes the member's gender "m" and gives "Lieber", while %O_LIEBER% uses the OG
        // chair's "w" and gives "Liebe". Plain names come from the member, %S_ from the sender and
        // %O_ from the chair, e.g. %O_NAME% gives the surname Wolf.
        assertEquals("Lieber Peter Becker (DB Cargo AG); Hans Kassierer; Liebe Wolf Vorsitzende; OG Musterstadt https://og.example", text);
    }
}
