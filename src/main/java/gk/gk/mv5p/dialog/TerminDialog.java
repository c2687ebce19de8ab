/*
 * Shows a modal, undecorated form for editing one appointment and, if a rights flag allows it, for
 * saving, deleting or copying it. The constructor copies the passed item into the termin field and
 * builds the widgets at fixed positions. It wires each button to a lambda that reads the fields
 * back into termin. Saving sends termin to the server through Netzwerk, replaces the matching
 * entry in MV5p.LISTE_TERMINE, re-sorts the list with TerminComparator and stores it, and can also
 * write ICS and QR files. The callback a runs after a save or delete so the caller can refresh its
 * view.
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;

public class TerminDialog extends JDialog
{

    /**
     * Working copy that the dialog edits. The constructor replaces it with a fresh TerminItem, and
     * the save and copy actions write the form values into it before passing it on.
     */
    private static TerminItem termin;
    private static final long serialVersionUID = 1L;

    /**
     * Callback the caller passes in. It runs after a save, after a delete, and when the copy
     * dialog reports back, so the caller can reload what it shows.
     */
    public interface aktulaisieren
    {

        void aktulaisieren();
    }

    /**
     * When t is null, every date and time part starts as an empty string. Otherwise each field of
     * t is copied over one by one, so edits touch only the copy until Save puts that copy into the
     * list in place of the entry with the same id.
     */
    public TerminDialog(TerminItem t, aktulaisieren a)
    {
        super(MV5p.parent, "TERMIN", true);
        termin = new TerminItem();

        if (t == null)
        {
            termin.bisTag = termin.bisMonat = termin.bisJahr = termin.bisStunde = termin.bisMinute = termin.vonTag = termin.vonMonat = termin.vonJahr = termin.vonStunde = termin.vonMinute = "";
        }
        else
        {
            termin.id = t.id;
            termin.vonTag = t.vonTag;
            termin.vonMonat = t.vonMonat;
            termin.vonJahr = t.vonJahr;
            termin.vonStunde = t.vonStunde;
            termin.vonMinute = t.vonMinute;
            termin.von = t.von;
            termin.bisTag = t.bisTag;
            termin.bisMonat = t.bisMonat;
            termin.bisJahr = t.bisJahr;
            termin.bisStunde = t.bisStunde;
            termin.bisMinute = t.bisMinute;
            termin.bis = t.bis;
            termin.titel = t.titel;
            termin.bemerkung = t.bemerkung;
            termin.ort = t.ort;
            termin.tij = t.tij;
        }

        // With a null layout, every component is placed in pixels by setBounds. The panel is inset
        // by 3 pixels, so the red content pane shows as a frame around it.
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(416, 611));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 410, 605);

        JLabel jLabelLabelVon = new JLabel("Termin von");
        jLabelLabelVon.setFont(Konstanten.FONT_ABSATZ);
        jLabelLabelVon.setBackground(Konstanten.FARBE_TITEL);
        jLabelLabelVon.setOpaque(true);
        jLabelLabelVon.setBounds(5, 5, 400, 20);
        jPanel.add(jLabelLabelVon);

        JLabel jLabelLabelBis = new JLabel("Termin bis");
        jLabelLabelBis.setFont(Konstanten.FONT_ABSATZ);
        jLabelLabelBis.setBackground(Konstanten.FARBE_TITEL);
        jLabelLabelBis.setOpaque(true);
        jLabelLabelBis.setBounds(5, 75, 400, 20);
        jPanel.add(jLabelLabelBis);

        JLabel jLabelLabelTitel = new JLabel("Titel");
        jLabelLabelTitel.setFont(Konstanten.FONT_ABSATZ);
        jLabelLabelTitel.setBackground(Konstanten.FARBE_TITEL);
        jLabelLabelTitel.setOpaque(true);
        jLabelLabelTitel.setBounds(5, 145, 400, 20);
        jPanel.add(jLabelLabelTitel);

        JLabel jLabelLabelOrt = new JLabel("Ort");
        jLabelLabelOrt.setFont(Konstanten.FONT_ABSATZ);
        jLabelLabelOrt.setBackground(Konstanten.FARBE_TITEL);
        jLabelLabelOrt.setOpaque(true);
        jLabelLabelOrt.setBounds(5, 215, 400, 20);
        jPanel.add(jLabelLabelOrt);

        JLabel jLabelLabelBemerkung = new JLabel("Bemerkung");
        jLabelLabelBemerkung.setFont(Konstanten.FONT_ABSATZ);
        jLabelLabelBemerkung.setBackground(Konstanten.FARBE_TITEL);
        jLabelLabelBemerkung.setOpaque(true);
        jLabelLabelBemerkung.setBounds(5, 285, 400, 20);
        jPanel.add(jLabelLabelBemerkung);

        JLabel jLabelLabelQR = new JLabel("QR-Code");
        jLabelLabelQR.setFont(Konstanten.FONT_ABSATZ);
        jLabelLabelQR.setBackground(Konstanten.FARBE_TITEL);
        jLabelLabelQR.setOpaque(true);
        jLabelLabelQR.setBounds(5, 488, 400, 20);
        jPanel.add(jLabelLabelQR);

        // These separator labels sit in the gaps between the day, month, year, hour and minute
        // fields of the von row at y 35 and the bis row at y 105.
        JLabel jLabelPunkt1 = new JLabel(".");
        jLabelPunkt1.setBounds(45, 35, 5, 30);
        jPanel.add(jLabelPunkt1);

        JLabel jLabelPunkt2 = new JLabel(".");
        jLabelPunkt2.setBounds(90, 35, 5, 30);
        jPanel.add(jLabelPunkt2);

        JLabel jLabelMinute = new JLabel(":");
        jLabelMinute.setBounds(205, 35, 5, 30);
        jPanel.add(jLabelMinute);

        JLabel jLabelPunkt3 = new JLabel(".");
        jLabelPunkt3.setBounds(45, 105, 5, 30);
        jPanel.add(jLabelPunkt3);

        JLabel jLabelPunkt4 = new JLabel(".");
        jLabelPunkt4.setBounds(90, 105, 5, 30);
        jPanel.add(jLabelPunkt4);

        JLabel jLabelMinute2 = new JLabel(":");
        jLabelMinute2.setBounds(205, 105, 5, 30);
        jPanel.add(jLabelMinute2);

        // The bis fields are created before the von fields because the caret listeners on the von
        // fields below refer to them.
        JSelectTextField jTextFieldTagBis = new JSelectTextField(termin.bisTag, 2);
        jTextFieldTagBis.setBounds(5, 105, 40, 30);
        jPanel.add(jTextFieldTagBis);

        JSelectTextField jTextFieldMonatBis = new JSelectTextField(termin.bisMonat, 2);
        jTextFieldMonatBis.setBounds(50, 105, 40, 30);
        jPanel.add(jTextFieldMonatBis);

        JSelectTextField jTextFieldJahrBis = new JSelectTextField(termin.bisJahr, 4);
        jTextFieldJahrBis.setBounds(95, 105, 50, 30);
        jPanel.add(jTextFieldJahrBis);

        JSelectTextField jTextFieldStundeBis = new JSelectTextField(termin.bisStunde, 2);
        jTextFieldStundeBis.setBounds(165, 105, 40, 30);
        jPanel.add(jTextFieldStundeBis);

        JSelectTextField jTextFieldMinuteBis = new JSelectTextField(termin.bisMinute, 2);
        jTextFieldMinuteBis.setBounds(210, 105, 50, 30);
        jPanel.add(jTextFieldMinuteBis);

        // each "von" field mirrors its text into the matching "bis" field
        JSelectTextField jTextFieldTagVon = new JSelectTextField(termin.vonTag, 2);
        jTextFieldTagVon.setBounds(5, 35, 40, 30);
        // A caret event fires on every edit and every cursor move, so touching a von field
        // overwrites the matching bis value. An end that differs from the start must be typed
        // after the start.
        jTextFieldTagVon.addCaretListener((CaretEvent evt) ->
        {
            jTextFieldTagBis.setText(jTextFieldTagVon.getText());
        });
        jPanel.add(jTextFieldTagVon);

        JSelectTextField jTextFieldMonatVon = new JSelectTextField(termin.vonMonat, 2);
        jTextFieldMonatVon.setBounds(50, 35, 40, 30);
        jTextFieldMonatVon.addCaretListener((CaretEvent evt) ->
        {
            jTextFieldMonatBis.setText(jTextFieldMonatVon.getText());
        });
        jPanel.add(jTextFieldMonatVon);

        JSelectTextField jTextFieldJahrVon = new JSelectTextField(termin.vonJahr, 4);
        jTextFieldJahrVon.setBounds(95, 35, 50, 30);
        jTextFieldJahrVon.addCaretListener((CaretEvent evt) ->
        {
            jTextFieldJahrBis.setText(jTextFieldJahrVon.getText());
        });
        jPanel.add(jTextFieldJahrVon);

        JSelectTextField jTextFieldStundeVon = new JSelectTextField(termin.vonStunde, 2);
        jTextFieldStundeVon.setBounds(165, 35, 40, 30);
        jTextFieldStundeVon.addCaretListener((CaretEvent evt) ->
        {
            jTextFieldStundeBis.setText(jTextFieldStundeVon.getText());
        });
        jPanel.add(jTextFieldStundeVon);

        JSelectTextField jTextFieldMinuteVon = new JSelectTextField(termin.vonMinute, 2);
        jTextFieldMinuteVon.setBounds(210, 35, 50, 30);
        jTextFieldMinuteVon.addCaretListener((CaretEvent evt) ->
        {
            jTextFieldMinuteBis.setText(jTextFieldMinuteVon.getText());
        });
        jPanel.add(jTextFieldMinuteVon);

        JSelectTextField jTextFieldTitel = new JSelectTextField(termin.titel);
        jTextFieldTitel.setBounds(5, 175, 400, 30);
        jPanel.add(jTextFieldTitel);

        JSelectTextField jTextFieldOrt = new JSelectTextField(termin.ort);
        jTextFieldOrt.setBounds(5, 245, 400, 30);
        jPanel.add(jTextFieldOrt);

        // Line breaks are stored as the two characters |n. They are turned back into real newlines
        // for editing and encoded again on save and copy.
        JTextArea jTextAreaBemerkung = new JTextArea(termin.bemerkung.replace("|n", "\n"));
        JScrollPane jScrollPaneBemerkung = new JScrollPane(jTextAreaBemerkung);
        jScrollPaneBemerkung.getVerticalScrollBar().setUnitIncrement(25);
        jScrollPaneBemerkung.getHorizontalScrollBar().setUnitIncrement(25);
        jScrollPaneBemerkung.setBounds(5, 315, 400, 133);
        jPanel.add(jScrollPaneBemerkung);

        // The QR, ICS and action controls are shown only when character 42 of the rights string is
        // '1'. Otherwise only the single close button further down is visible.
        boolean darfBearbeiten = MV5p.getRechte().charAt(42) == '1';

        // The icons are added in the same order as the combo items below, with index 0 meaning no
        // QR code. The selected index is later passed to qrSpeichern as the colour code.
        List<ImageIcon> images = new ArrayList<>();
        images.add(MV5p.K.ICON_KEIN_QR);
        images.add(MV5p.K.ICON_WEISS_SCHWARZ);
        images.add(MV5p.K.ICON_WEISS_GRUEN);
        images.add(MV5p.K.ICON_WEISS_GELB);
        images.add(MV5p.K.ICON_WEISS_ROT);
        images.add(MV5p.K.ICON_GRUEN_WEISS);
        images.add(MV5p.K.ICON_GRUEN_SCHWARZ);

        JComboBox<String> jComboBoxFarbe = new JComboBox<>();
        jComboBoxFarbe.setRenderer(new IconListRenderer(images));
        jComboBoxFarbe.addItem("kein QR-Code");
        jComboBoxFarbe.addItem("weiß-schwarz");
        jComboBoxFarbe.addItem("weiß-grün");
        jComboBoxFarbe.addItem("weiß-gelb");
        jComboBoxFarbe.addItem("weiß-rot");
        jComboBoxFarbe.addItem("grün-weiß");
        jComboBoxFarbe.addItem("grün-schwarz");
        jComboBoxFarbe.setVisible(darfBearbeiten);
        jComboBoxFarbe.setBounds(5, 518, 150, 25);
        jPanel.add(jComboBoxFarbe);

        JCheckBox jCheckBoxICS = new JCheckBox("ICS-Datei erstellen");
        jCheckBoxICS.setVisible(darfBearbeiten);
        jCheckBoxICS.setBounds(5, 458, 400, 25);
        jPanel.add(jCheckBoxICS);

        JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
        jCheckBoxRahmen.setVisible(darfBearbeiten);
        jCheckBoxRahmen.setBounds(165, 518, 90, 25);
        jPanel.add(jCheckBoxRahmen);

        JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
        jCheckBoxTitel.setVisible(darfBearbeiten);
        jCheckBoxTitel.setBounds(265, 518, 75, 25);
        jPanel.add(jCheckBoxTitel);

        JCheckBox jCheckBoxInfo = new JCheckBox("Info");
        jCheckBoxInfo.setVisible(darfBearbeiten);
        jCheckBoxInfo.setBounds(340, 518, 64, 25);
        jPanel.add(jCheckBoxInfo);

        JButton jButtonOkay = new JButton(MV5p.K.ICON_SAVE);
        jButtonOkay.setVisible(darfBearbeiten);
        jButtonOkay.setBounds(5, 568, 82, 32);
        // Reads every field back into termin, builds the von and bis timestamps and works out the
        // day of year. It saves only if the internet check succeeds; without a connection nothing
        // is stored and the dialog stays open.
        jButtonOkay.addActionListener((ActionEvent e) ->
        {
            termin.titel = jTextFieldTitel.getText();
            termin.ort = jTextFieldOrt.getText();
            termin.bemerkung = jTextAreaBemerkung.getText().replace("\n", "|n");

            termin.vonJahr = jTextFieldJahrVon.getText();
            termin.vonMonat = jTextFieldMonatVon.getText();
            termin.vonTag = jTextFieldTagVon.getText();
            termin.vonStunde = jTextFieldStundeVon.getText();
            termin.vonMinute = jTextFieldMinuteVon.getText();
            // The timestamp is built from the raw field texts: 2024, 03, 15, 14, 30 give
            // 2024-03-15 14:30:00. No padding is added, so typing 3 instead of 03 gives 2024-3-15
            // 14:30:00.
            termin.von = termin.vonJahr + "-" + termin.vonMonat + "-" + termin.vonTag + " " + termin.vonStunde + ":" + termin.vonMinute + ":00";

            termin.bisJahr = jTextFieldJahrBis.getText();
            termin.bisMonat = jTextFieldMonatBis.getText();
            termin.bisTag = jTextFieldTagBis.getText();
            termin.bisStunde = jTextFieldStundeBis.getText();
            termin.bisMinute = jTextFieldMinuteBis.getText();
            termin.bis = termin.bisJahr + "-" + termin.bisMonat + "-" + termin.bisTag + " " + termin.bisStunde + ":" + termin.bisMinute + ":00";

            // Only the von date is parsed. Calendar months are zero-based, hence the minus one:
            // for 15.03.2024 the call is set(2024, 2, 15), and DAY_OF_YEAR gives 31 + 29 + 15 =
            // 75.
            Calendar c = Calendar.getInstance();
            try
            {
                c.set(Integer.parseInt(termin.vonJahr), Integer.parseInt(termin.vonMonat) - 1, Integer.parseInt(termin.vonTag));
            }
            catch (NumberFormatException ex)
            {
                // A non-numeric year, month or day stops the save here, before anything is sent to
                // the server.
                JOptionPane.showMessageDialog(MV5p.parent, "Das Datum ist ungültig!");
                return;
            }
            termin.tij = c.get(Calendar.DAY_OF_YEAR);
            // Frame, QR title and info text take effect only when a QR colour is chosen. With
            // index 0 they stay false and empty.
            boolean ics = jCheckBoxICS.isSelected(), rahmen = false;
            String qrTitel = "", info = "";
            int farbe = jComboBoxFarbe.getSelectedIndex();
            if (farbe > 0)
            {
                rahmen = jCheckBoxRahmen.isSelected();
                if (jCheckBoxTitel.isSelected())
                {
                    qrTitel = termin.titel;
                }
                if (jCheckBoxInfo.isSelected())
                {
                    info = "TERMIN - iCal/ICS";
                }
            }

            if (Netzwerk.checkInternet())
            {
                // An empty reply means failure. OK keeps the current id, and any other reply is
                // taken as the id the server assigned, which replaces termin.id.
                String res = Netzwerk.URL_TerminSpeichern(termin);
                if (res.isEmpty())
                {
                    JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
                }
                else
                {
                    if (!res.equals("OK"))
                    {
                        termin.id = res;
                    }

                    // Removes at most the first list entry with the same id before adding termin,
                    // so an edited appointment is not listed twice. Null ids match each other
                    // through Objects.equals.
                    List<TerminItem> tN = MV5p.LISTE_TERMINE.stream().filter((t1) ->
                    {
                        return Objects.equals(t1.id, termin.id);
                    }).collect(Collectors.toList());
                    if (!tN.isEmpty())
                        MV5p.LISTE_TERMINE.remove(tN.get(0));

                    MV5p.LISTE_TERMINE.add(termin);
                    // The sort must follow the add, so the list is stored ordered by
                    // TerminComparator.
                    MV5p.LISTE_TERMINE.sort(new TerminComparator());
                    LadenSpeichern.terminSpeichern(MV5p.getPin());

                    if (ics)
                        LadenSpeichern.ICSSpeichern(termin);

                    if (farbe > 0)
                    {
                        try
                        {
                            // The file name is the start date and time followed by the title, for
                            // example 2024-03-15_14-30Meeting.png for the title Meeting.
                            String name = String.format("%s-%s-%s_%s-%s", termin.vonJahr, termin.vonMonat, termin.vonTag, termin.vonStunde, termin.vonMinute) + termin.titel + ".png";
                            LadenSpeichern.qrSpeichern(TextTools.makeICS(termin), farbe, qrTitel, info, rahmen, name);
                        }
                        catch (WriterException ex)
                        {
                            // A QR encoding failure is only logged, because the appointment list
                            // has already been stored by this point.
                            Logger.getLogger(TerminDialog.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                // This is also reached after an empty server reply, so the dialog closes and the
                // caller refreshes whether or not the save succeeded.
                MV5p.setLetzterCheck();
                a.aktulaisieren();
                setVisible(false);
                dispose();
            }
        });
        jPanel.add(jButtonOkay);

        JButton jButtonDelete = new JButton(MV5p.K.ICON_DELETE);
        jButtonDelete.setVisible(darfBearbeiten);
        jButtonDelete.setBounds(97, 568, 82, 32);
        // Asks the server to delete termin and, on a non-empty reply, drops the first local entry
        // with the same id. The callback and the closing run in every case, even without a
        // connection or after an error reply.
        jButtonDelete.addActionListener((ActionEvent e) ->
        {
            if (Netzwerk.checkInternet())
            {
                String res = Netzwerk.URL_TerminLoeschen(termin);
                if (res.isEmpty())
                {
                    JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Löschen");
                }
                else
                {
                    MV5p.setLetzterCheck();
                    List<TerminItem> tN = MV5p.LISTE_TERMINE.stream().filter((t1) ->
                    {
                        return Objects.equals(t1.id, termin.id);
                    }).collect(Collectors.toList());
                    if (!tN.isEmpty())
                        MV5p.LISTE_TERMINE.remove(tN.get(0));
                }
            }
            a.aktulaisieren();
            setVisible(false);
            dispose();
        });
        jPanel.add(jButtonDelete);

        JButton jButtonCopy = new JButton(MV5p.K.ICON_COPY);
        jButtonCopy.setVisible(darfBearbeiten);
        jButtonCopy.setBounds(189, 568, 82, 32);
        // Writes title, place, note and the date and time parts into termin, but not von, bis or
        // tij, then opens a TerminCopyDialog on it. This dialog stays open, and the caller's
        // callback runs when the copy dialog reports back.
        jButtonCopy.addActionListener((ActionEvent e) ->
        {
            termin.titel = jTextFieldTitel.getText();
            termin.ort = jTextFieldOrt.getText();
            termin.bemerkung = jTextAreaBemerkung.getText().replace("\n", "|n");

            termin.vonJahr = jTextFieldJahrVon.getText();
            termin.vonMonat = jTextFieldMonatVon.getText();
            termin.vonTag = jTextFieldTagVon.getText();
            termin.vonStunde = jTextFieldStundeVon.getText();
            termin.vonMinute = jTextFieldMinuteVon.getText();
            termin.bisJahr = jTextFieldJahrBis.getText();
            termin.bisMonat = jTextFieldMonatBis.getText();
            termin.bisTag = jTextFieldTagBis.getText();
            termin.bisStunde = jTextFieldStundeBis.getText();
            termin.bisMinute = jTextFieldMinuteBis.getText();
            TerminCopyDialog terminCopyDialog = new TerminCopyDialog(termin, () ->
            {
                a.aktulaisieren();
            });
            terminCopyDialog.pack();
            terminCopyDialog.setLocationRelativeTo(MV5p.parent);
            terminCopyDialog.setVisible(true);
        });
        jPanel.add(jButtonCopy);

        JButton jButtonClose = new JButton(MV5p.K.ICON_ZURUECK);
        jButtonClose.setVisible(darfBearbeiten);
        jButtonClose.setBounds(281, 568, 81, 32);
        jButtonClose.addActionListener((ActionEvent e) ->
        {
            setVisible(false);
            dispose();
        });
        jPanel.add(jButtonClose);

        JButton jButtonHelp = new JButton(MV5p.K.ICON_HILFE);
        jButtonHelp.setVisible(darfBearbeiten);
        jButtonHelp.setBounds(372, 568, 32, 32);
        jButtonHelp.addActionListener((ActionEvent e) ->
        {
            MV5p.showHilfe("1010");
        });
        jPanel.add(jButtonHelp);

        // Shown instead of the five action buttons when editing is not allowed, so a read-only
        // viewer can still close the dialog.
        JButton jButtonCloseOhneRechte = new JButton(MV5p.K.ICON_ZURUECK);
        jButtonCloseOhneRechte.setVisible(!darfBearbeiten);
        jButtonCloseOhneRechte.setBounds(249, 568, 400, 32);
        jButtonCloseOhneRechte.addActionListener((ActionEvent e) ->
        {
            setVisible(false);
            dispose();
        });
        jPanel.add(jButtonCloseOhneRechte);

        add(jPanel);
    }

    /**
     * Orders appointments by the numeric von year, then by day of year in tij. Time of day is
     * ignored, so two appointments on the same day compare as equal. For example, 2023 day 300
     * sorts before 2024 day 40. A year that is not a number makes parseInt throw during the sort.
     */
    private static class TerminComparator implements Comparator<TerminItem>
    {

        @Override
        public int compare(TerminItem o1, TerminItem o2)
        {
            int jahr1 = Integer.parseInt(o1.vonJahr);
            int jahr2 = Integer.parseInt(o2.vonJahr);
            if (jahr1 != jahr2)
            {
                return Integer.compare(jahr1, jahr2);
            }
            else
            {
                return Integer.compare(o1.tij, o2.tij);
            }
        }
    }
}
