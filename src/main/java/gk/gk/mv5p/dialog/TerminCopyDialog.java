/*
 * Shows a modal dialog that duplicates an appointment into a new item with an empty id, letting
 * the user change its start and end date and time. On save, the field texts are joined into
 * "year-month-day hour:minute:00" strings and the start date is parsed to get its day of the year.
 * If a network check passes, the copy is sent to the server and inserted into the global
 * appointment list, replacing any entry with the same id. The list is then re-sorted and written
 * to local storage. An ICS file and a coloured QR-code image can be written as well, and finally
 * the refresh callback runs. The dialog closes after saving unless the start date fails to parse.
 */
package gk.gk.mv5p.dialog;

import com.google.zxing.WriterException;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TerminCopyDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public TerminCopyDialog(TerminItem mTerminItem, aktulaisieren aActualize) {
        super(MV5p.parent, "TERMIN", true);
        // Copying field by field leaves the passed item untouched; the id starts empty so the
        // server response can assign one.
        final TerminItem mTerminItemNeu = new TerminItem();
        mTerminItemNeu.id = "";
        mTerminItemNeu.vonTag = mTerminItem.vonTag;
        mTerminItemNeu.vonMonat = mTerminItem.vonMonat;
        mTerminItemNeu.vonJahr = mTerminItem.vonJahr;
        mTerminItemNeu.vonStunde = mTerminItem.vonStunde;
        mTerminItemNeu.vonMinute = mTerminItem.vonMinute;
        mTerminItemNeu.von = mTerminItem.von;
        mTerminItemNeu.bisTag = mTerminItem.bisTag;
        mTerminItemNeu.bisMonat = mTerminItem.bisMonat;
        mTerminItemNeu.bisJahr = mTerminItem.bisJahr;
        mTerminItemNeu.bisStunde = mTerminItem.bisStunde;
        mTerminItemNeu.bisMinute = mTerminItem.bisMinute;
        mTerminItemNeu.bis = mTerminItem.bis;
        mTerminItemNeu.titel = mTerminItem.titel;
        mTerminItemNeu.bemerkung = mTerminItem.bemerkung;
        mTerminItemNeu.ort = mTerminItem.ort;
        // The day-of-year value is copied here but recalculated from the edited start date on
        // save.
        mTerminItemNeu.tij = mTerminItem.tij;

        this.setLayout(null);
        this.setUndecorated(true);
        // Same framing as the search dialog: a 410x297 panel inside a 416x303 window leaves a
        // 3-pixel green border.
        this.setPreferredSize(new Dimension(416, 303));

        this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_GRUEN);

        final JPanel jPanelContent = new JPanel();
        jPanelContent.setLayout(null);
        jPanelContent.setBounds(3, 3, 410, 297);

        final JLabel labelVonTitel = new JLabel("Termin von");
        labelVonTitel.setFont(Konstanten.FONT_ABSATZ);
        labelVonTitel.setBackground(Konstanten.FARBE_TITEL);
        labelVonTitel.setOpaque(true);
        labelVonTitel.setBounds(5, 5, 400, 20);
        jPanelContent.add(labelVonTitel);

        // Each date and time part gets its own field, prefilled with the copied value and joined
        // back together on save.
        final JSelectTextField jTextFieldVonTag = new JSelectTextField(mTerminItemNeu.vonTag);
        jTextFieldVonTag.setBounds(5, 35, 40, 30);
        jPanelContent.add(jTextFieldVonTag);

        final JLabel labelVonTag = new JLabel(".");
        labelVonTag.setBounds(45, 35, 5, 30);
        jPanelContent.add(labelVonTag);

        final JSelectTextField jTextFieldVonMonat = new JSelectTextField(mTerminItemNeu.vonMonat);
        jTextFieldVonMonat.setBounds(50, 35, 40, 30);
        jPanelContent.add(jTextFieldVonMonat);

        final JLabel labelVonMonat = new JLabel(".");
        labelVonMonat.setBounds(90, 35, 5, 30);
        jPanelContent.add(labelVonMonat);

        final JSelectTextField jTextFieldVonJahr = new JSelectTextField(mTerminItemNeu.vonJahr);
        jTextFieldVonJahr.setBounds(95, 35, 50, 30);
        jPanelContent.add(jTextFieldVonJahr);

        final JSelectTextField jTextFieldVonStunde = new JSelectTextField(mTerminItemNeu.vonStunde);
        jTextFieldVonStunde.setBounds(165, 35, 40, 30);
        jPanelContent.add(jTextFieldVonStunde);

        final JLabel labelVonStunde = new JLabel(":");
        labelVonStunde.setBounds(205, 35, 5, 30);
        jPanelContent.add(labelVonStunde);

        final JSelectTextField jTextFieldVonMinute = new JSelectTextField(mTerminItemNeu.vonMinute);
        jTextFieldVonMinute.setBounds(210, 35, 50, 30);
        jPanelContent.add(jTextFieldVonMinute);

        final JLabel labelBisTitel = new JLabel("Termin bis");
        labelBisTitel.setFont(Konstanten.FONT_ABSATZ);
        labelBisTitel.setBackground(Konstanten.FARBE_TITEL);
        labelBisTitel.setOpaque(true);
        labelBisTitel.setBounds(5, 75, 400, 20);
        jPanelContent.add(labelBisTitel);

        final JSelectTextField jTextFieldBisTag = new JSelectTextField(mTerminItemNeu.bisTag);
        jTextFieldBisTag.setBounds(5, 105, 40, 30);
        jPanelContent.add(jTextFieldBisTag);

        final JLabel labelBisTag = new JLabel(".");
        labelBisTag.setBounds(45, 105, 5, 30);
        jPanelContent.add(labelBisTag);

        final JSelectTextField jTextFieldBisMonat = new JSelectTextField(mTerminItemNeu.bisMonat);
        jTextFieldBisMonat.setBounds(50, 105, 40, 30);
        jPanelContent.add(jTextFieldBisMonat);

        final JLabel labelBisMonat = new JLabel(".");
        labelBisMonat.setBounds(90, 105, 5, 30);
        jPanelContent.add(labelBisMonat);

        final JSelectTextField jTextFieldBisJahr = new JSelectTextField(mTerminItemNeu.bisJahr);
        jTextFieldBisJahr.setBounds(95, 105, 50, 30);
        jPanelContent.add(jTextFieldBisJahr);

        final JSelectTextField jTextFieldBisStunde = new JSelectTextField(mTerminItemNeu.bisStunde);
        jTextFieldBisStunde.setBounds(165, 105, 40, 30);
        jPanelContent.add(jTextFieldBisStunde);

        final JLabel labelBisStunde = new JLabel(":");
        labelBisStunde.setBounds(205, 105, 5, 30);
        jPanelContent.add(labelBisStunde);

        final JSelectTextField jTextFieldBisMinute = new JSelectTextField(mTerminItemNeu.bisMinute);
        jTextFieldBisMinute.setBounds(210, 105, 50, 30);
        jPanelContent.add(jTextFieldBisMinute);

        final JCheckBox mCheckBoxICS = new JCheckBox("ICS-Datei erstellen");
        mCheckBoxICS.setBounds(5, 145, 400, 25);
        jPanelContent.add(mCheckBoxICS);

        final JLabel labelQRCode = new JLabel("QR-Code");
        labelQRCode.setFont(Konstanten.FONT_ABSATZ);
        labelQRCode.setBackground(Konstanten.FARBE_TITEL);
        labelQRCode.setOpaque(true);
        labelQRCode.setBounds(5, 175, 400, 20);
        jPanelContent.add(labelQRCode);

        // The icons are in the same order as the entries added to the combo box below, position by
        // position, with index 0 meaning no QR code.
        final List<ImageIcon> bilderListeCode = new ArrayList<>();
        bilderListeCode.add(MV5p.K.ICON_KEIN_QR);
        bilderListeCode.add(MV5p.K.ICON_WEISS_SCHWARZ);
        bilderListeCode.add(MV5p.K.ICON_WEISS_GRUEN);
        bilderListeCode.add(MV5p.K.ICON_WEISS_GELB);
        bilderListeCode.add(MV5p.K.ICON_WEISS_ROT);
        bilderListeCode.add(MV5p.K.ICON_GRUEN_WEISS);
        bilderListeCode.add(MV5p.K.ICON_GRUEN_SCHWARZ);

        final JComboBox<String> jCombo_QRCode = new JComboBox<>();
        jCombo_QRCode.setRenderer(new IconListRenderer(bilderListeCode));
        jCombo_QRCode.addItem("kein QR-Code");
        jCombo_QRCode.addItem("weiß-schwarz");
        jCombo_QRCode.addItem("weiß-grün");
        jCombo_QRCode.addItem("weiß-gelb");
        jCombo_QRCode.addItem("weiß-rot");
        jCombo_QRCode.addItem("grün-weiß");
        jCombo_QRCode.addItem("grün-schwarz");
        jCombo_QRCode.setBounds(5, 205, 150, 25);
        jPanelContent.add(jCombo_QRCode);

        final JCheckBox mCheckBoxQRCodeRahmen = new JCheckBox("Rahmen");
        mCheckBoxQRCodeRahmen.setBounds(165, 205, 90, 25);
        jPanelContent.add(mCheckBoxQRCodeRahmen);

        final JCheckBox mCheckBoxTitelEinsetzen = new JCheckBox("Titel");
        mCheckBoxTitelEinsetzen.setBounds(265, 205, 75, 25);
        jPanelContent.add(mCheckBoxTitelEinsetzen);

        final JCheckBox mCheckBoxInfoEinsetzen = new JCheckBox("Info");
        mCheckBoxInfoEinsetzen.setBounds(340, 205, 64, 25);
        jPanelContent.add(mCheckBoxInfoEinsetzen);

        final JButton buttonSpeichern = new JButton(MV5p.K.ICON_SAVE);
        buttonSpeichern.setBounds(5, 255, 195, 32);
        buttonSpeichern.addActionListener((ActionEvent e) -> {
            mTerminItemNeu.vonJahr = jTextFieldVonJahr.getText();
            mTerminItemNeu.vonMonat = jTextFieldVonMonat.getText();
            mTerminItemNeu.vonTag = jTextFieldVonTag.getText();
            mTerminItemNeu.vonStunde = jTextFieldVonStunde.getText();
            mTerminItemNeu.vonMinute = jTextFieldVonMinute.getText();
            // Parts are joined exactly as typed, without padding or validation, so a day typed as
            // "5" stays "5" in this string.
            mTerminItemNeu.von = mTerminItemNeu.vonJahr + "-" + mTerminItemNeu.vonMonat + "-" + mTerminItemNeu.vonTag + " " + mTerminItemNeu.vonStunde + ":" + mTerminItemNeu.vonMinute + ":00";
            mTerminItemNeu.bisJahr = jTextFieldBisJahr.getText();
            mTerminItemNeu.bisMonat = jTextFieldBisMonat.getText();
            mTerminItemNeu.bisTag = jTextFieldBisTag.getText();
            mTerminItemNeu.bisStunde = jTextFieldBisStunde.getText();
            mTerminItemNeu.bisMinute = jTextFieldBisMinute.getText();
            mTerminItemNeu.bis = mTerminItemNeu.bisJahr + "-" + mTerminItemNeu.bisMonat + "-" + mTerminItemNeu.bisTag + " " + mTerminItemNeu.bisStunde + ":" + mTerminItemNeu.bisMinute + ":00";
            final Calendar cal = Calendar.getInstance();
            try {
                // Only the start year, month and day are parsed; end fields and times are never
                // checked. Calendar months are zero-based, hence the -1. A lenient Calendar rolls
                // overflow forward, so day 32 of month 1 becomes the first of February with day of
                // year 32 instead of failing.
                cal.set(Integer.parseInt(mTerminItemNeu.vonJahr), Integer.parseInt(mTerminItemNeu.vonMonat) - 1, Integer.parseInt(mTerminItemNeu.vonTag));
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(MV5p.parent, "Das Datum ist ungültig!");
                // On a parse error the dialog stays open so the user can correct the date; the
                // fields copied above already hold the new text.
                return;
            }
            // This day-of-year value is the secondary sort key in TerminComparator.
            mTerminItemNeu.tij = cal.get(Calendar.DAY_OF_YEAR);
            final boolean ics = mCheckBoxICS.isSelected();
            String titel = "";
            String info = "";
            boolean rahmen = false;
            // The selected combo index is used as the colour code, and 0 disables the QR code.
            int farbe = jCombo_QRCode.getSelectedIndex();
            // Frame, title and info options are read only when a QR colour is chosen; otherwise
            // they keep their neutral defaults.
            if (farbe > 0) {
                rahmen = mCheckBoxQRCodeRahmen.isSelected();
                if (mCheckBoxTitelEinsetzen.isSelected()) {
                    titel = mTerminItemNeu.titel;
                }
                if (mCheckBoxInfoEinsetzen.isSelected()) {
                    info = "TERMIN - iCal/ICS";
                }
            }
            // Without internet nothing is stored locally either, and the callback is skipped, but
            // the dialog still closes below.
            if (Netzwerk.checkInternet()) {
                String ergebnis = Netzwerk.URL_TerminSpeichern(mTerminItemNeu);
                // An empty reply means failure. "OK" keeps the current id, and any other reply is
                // taken as the id the server assigned.
                if (ergebnis.isEmpty()) {
                    JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
                } else {
                    if (!ergebnis.equals("OK")) {
                        mTerminItemNeu.id = ergebnis;
                    }
                    // Removing the first entry with the same id makes a repeated save replace that
                    // entry rather than add a duplicate.
                    final List<TerminItem> temp = MV5p.LISTE_TERMINE.stream().filter(f -> Objects.equals(f.id, mTerminItemNeu.id)).collect(Collectors.toList());
                    if (!temp.isEmpty()) {
                        MV5p.LISTE_TERMINE.remove(temp.get(0));
                    }
                    MV5p.LISTE_TERMINE.add(mTerminItemNeu);
                    MV5p.LISTE_TERMINE.sort(new TerminComparator());
                    // The list is saved only after sorting, so the stored order matches the
                    // displayed order.
                    LadenSpeichern.terminSpeichern(MV5p.getPin());
                    if (ics) {
                        LadenSpeichern.ICSSpeichern(mTerminItemNeu);
                    }
                    if (farbe > 0) {
                        try {
                            // The image name is the title with a leading underscore, e.g. a title
                            // "Team" gives "_Team.png".
                            final String dateiName = "_" + mTerminItemNeu.titel + ".png";
                            LadenSpeichern.qrSpeichern(TextTools.makeICS(mTerminItemNeu), farbe, titel, info, rahmen, dateiName);
                        } catch (final WriterException exc) {
                            // A QR encoding error is only logged; the appointment has already been
                            // saved, so the save is not undone.
                            Logger.getLogger(TerminCopyDialog.class.getName()).log(Level.SEVERE, null, exc);
                        }
                    }
                }
                // Runs after both a failed and a successful server save, as long as the internet
                // check passed.
                MV5p.setLetzterCheck();
                aActualize.aktulaisieren();
            }
            setVisible(false);
            dispose();
        });
        jPanelContent.add(buttonSpeichern);

        final JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.setBounds(210, 255, 195, 32);
        buttonZurueck.addActionListener((ActionEvent e) -> {
            setVisible(false);
            dispose();
        });
        jPanelContent.add(buttonZurueck);

        this.add(jPanelContent);
    }

    /**
     * Callback used to refresh the caller after a save attempt.
     */
    @FunctionalInterface
    public interface aktulaisieren {

        public void aktulaisieren();
    }

    /**
     * Sorts by start year first and then by day of year. For example, two appointments in the same
     * year with day values 40 and 12 sort as 12 before 40. Appointments on the same day compare
     * equal, whatever their times. Each item's start year must parse as an integer, or sorting
     * throws NumberFormatException.
     */
    private static class TerminComparator implements Comparator<TerminItem> {

        @Override
        public int compare(TerminItem p1, TerminItem p2) {
            int jahr1 = Integer.parseInt(p1.vonJahr);
            int jahr2 = Integer.parseInt(p2.vonJahr);
            if (jahr1 != jahr2) {
                return Integer.compare(jahr1, jahr2);
            }
            return Integer.compare(p1.tij, p2.tij);
        }
    }

}
