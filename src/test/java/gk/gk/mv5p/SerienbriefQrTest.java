/*
 * GUI tests drive the serial-letter window and the QR-code window with clicks and dialog answers,
 * then check the files they produce. A PDF is read back with PDFBox both as page text and, through
 * woerter, as word positions, so a test can compare line heights and left-to-right order. A saved
 * template is loaded back, and QR PNG files are decoded with ZXing. geladen() runs before every
 * test, and two tests call TextTools.variableToText and the Tokizierer directly, without any
 * window.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.dialog.BildDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ParserItem;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.TextTools;
import gk.gk.mv5p.utils.Tokizierer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/** Serienbrief- und QR-Code-Fenster, wie MV5p sie zeigt */
class SerienbriefQrTest extends Gui {
    @BeforeEach
    void angemeldet() throws Exception {
        // Runs before every test in this class, including the two that open no window.
        geladen();
    }

    /** die Wörter einer Seite eines PDF, je das erste Vorkommen: x am Anfang, x am Ende, y */
    private static Map<String, float[]> woerter(File pdf, int seite) throws Exception {
        // Keyed by word text; putIfAbsent below keeps the first position, so a later repeat of the
        // same word on the page does not replace it.
        Map<String, float[]> woerter = new HashMap<>();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // writeString is overridden only to receive each text run with its per-glyph
            // positions; the normal text output is not used, only the map.
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<TextPosition> zeichen) {
                    StringBuilder wort = new StringBuilder();
                    // The loop runs one step past the last glyph (i == size) so a word that ends
                    // the run is still stored; anfang holds the glyph index where the current word
                    // began. Example: glyphs 'z','u','r' give anfang 0, and at i = 3 the word
                    // "zur" is stored from glyph 0 to glyph 2.
                    for (int i = 0, anfang = 0; i <= zeichen.size(); i++) {
                        // A blank glyph or the end of the run ends a word; getUnicode may hold
                        // more than one char, so the word is built from these strings.
                        if (i < zeichen.size() && !zeichen.get(i).getUnicode().isBlank()) {
                            if (wort.length() == 0)
                                anfang = i;
                            wort.append(zeichen.get(i).getUnicode());
                        } else if (wort.length() > 0) {
                            TextPosition erstes = zeichen.get(anfang), letztes = zeichen.get(i - 1);
                            // Stored as [x of the first glyph, right edge of the last glyph (x
                            // plus width), y of the first glyph]; the tests compare index 2 to
                            // check for the same line, and index 0 against index 1 to check order.
                            woerter.putIfAbsent(wort.toString(), new float[]{erstes.getX(), letztes.getX() + letztes.getWidth(), erstes.getY()});
                            wort.setLength(0);
                        }
                    }
                }
            };
            // Start and end page are the same 1-based page, so only that page is stripped.
            stripper.setStartPage(seite);
            stripper.setEndPage(seite);
            // getText only drives the callbacks; its returned text is not needed.
            stripper.getText(doc);
        }
        return woerter;
    }

    @Test
    void serienbriefMitBildVorschauUndVorlage() throws Exception {
        // Marks three members as chosen; the test expects one PDF page for each of them.
        for (String id : new String[]{"1003", "1005", "1009"})
            gk.gk.mv5p.utils.Abfrage.getMitgliederID(id).auswahl = true;
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_SERIENBRIEF));
        warte(() -> mitte() instanceof SerienbriefFenster);
        SerienbriefFenster fenster = (SerienbriefFenster) mitte();
        JTextArea text = alle(fenster, JTextArea.class).get(0);
        edt(() -> {
            // The text combines percent placeholders, bold and paragraph markup, and the image
            // tags [B0B] and [B5B]. Only one image is added below, so [B5B] covers a tag with no
            // image behind it.
            text.setText("Hallo %VORNAME% %NAME%,\nwir laden Dich zur [bVersammlungb] ein, [bwichtigb] sind:\n[ppPEins\npPZwei\np]\n[B0B]\n\nGruß %S_VORNAME% [B5B]");
            alle(fenster, JComboBox.class).get(0).setSelectedIndex(1);
            return null;
        });
        File png = new File(home.toFile(), "bild.png");
        // A blank 200 by 100 image is enough, because only its presence and its file name are
        // checked.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        klick(icon(fenster, MV5p.K.ICON_PLUS));
        BildDialog bildDialog = dialog(BildDialog.class);
        klick(icon(bildDialog, MV5p.K.ICON_DATEI));
        datei(png);
        // Waits for OK to become enabled after the file choice before clicking it.
        warte(() -> icon(bildDialog, MV5p.K.ICON_OK).isEnabled());
        klick(icon(bildDialog, MV5p.K.ICON_OK));
        JList<?> bilder = alle(fenster, JList.class).get(0);
        // The list entry puts the tag before the file name, so the first added image is the [B0B]
        // used in the text.
        warte(() -> bilder.getModel().getSize() == 1 && bilder.getModel().getElementAt(0).equals("[B0B] bild.png"));

        klick(icon(fenster, MV5p.K.ICON_PDF));
        String[] seiten = pdf();
        assertEquals(3, seiten.length);
        assertTrue(seiten[0].contains("Hallo Peter Becker,"), seiten[0]);
        assertTrue(seiten[1].contains("Hallo Klaus Hoffmann,"));
        assertTrue(seiten[2].contains("Hallo Stefan Wolf,") && seiten[2].contains("wichtig") && seiten[2].contains("Zwei"));
        // The third page must also hold the sender's first name from %S_VORNAME%, a page number,
        // and an address block in which the name line is directly followed by the street line.
        assertTrue(seiten[2].contains("Gruß Hans") && seiten[2].contains("Seite: 3") && seiten[2].contains("Stefan Wolf\nTalstr. 8"), seiten[2]);
        // das fette Wort in der zweiten Zeile des Absatzes folgt in derselben Zeile auf die Wörter davor
        Map<String, float[]> woerter = woerter(pdfDatei, 1);
        // Equal y for "zur" and the bold word, and the bold word starting right of the end of
        // "zur", show that the bold part was set inline in the same line.
        assertEquals(woerter.get("zur")[2], woerter.get("Versammlung")[2]);
        assertTrue(woerter.get("Versammlung")[0] > woerter.get("zur")[1]);
        // nach dem Bild entfällt ein Zeilenumbruch, in jedem Brief derselbe; Bild 5 gibt es nicht: die Zahl bleibt Text
        assertEquals(woerter.get("Gruß")[2], woerter(pdfDatei, 3).get("Gruß")[2]);
        assertTrue(seiten[2].contains("Gruß Hans 5"), seiten[2]);

        klick(icon(fenster, MV5p.K.ICON_VORSCHAU));
        String meldung = meldung();
        // The message must name the preview folder.
        assertTrue(meldung.contains(MV5p.getVorschauDir()), meldung);
        // die Vorschau kann nicht geschrieben werden
        File vorschau = new File(MV5p.getVorschauDir());
        // The folder is emptied first because File.delete removes only an empty directory; a plain
        // file then takes its name, so writing the preview has to fail.
        for (File f : vorschau.listFiles())
            f.delete();
        vorschau.delete();
        Files.writeString(vorschau.toPath(), "kein Ordner");
        klick(icon(fenster, MV5p.K.ICON_VORSCHAU));
        assertEquals("Das PDF Dokument konnte nicht erstellt werden!", meldung());

        // Saved under the name "brief", the template appears as brief.MV5, so the save step adds
        // the extension.
        klick(icon(fenster, MV5p.K.ICON_SAVE));
        datei(new File(MV5p.getVorlagenDir(), "brief"));
        warte(() -> new File(MV5p.getVorlagenDir(), "brief.MV5").exists());
        // Clearing the text and the first checkbox makes the load visible, since both values must
        // come back from the file.
        edt(() -> { text.setText(""); alle(fenster, JCheckBox.class).get(0).setSelected(false); return null; });
        klick(icon(fenster, MV5p.K.ICON_DATEI));
        datei(new File(MV5p.getVorlagenDir(), "brief.MV5"));
        warte(() -> text.getText().startsWith("Hallo %VORNAME%") && alle(fenster, JCheckBox.class).get(0).isSelected());
        // Still exactly one image after loading, so the load did not add the template's image a
        // second time.
        assertEquals(1, bilder.getModel().getSize());
        // eine Datei, die keine Briefvorlage ist, lässt den Brief, wie er ist
        File keineVorlage = new File(MV5p.getVorlagenDir(), "kein.MV5");
        Files.writeString(keineVorlage.toPath(), "keine Vorlage");
        klick(icon(fenster, MV5p.K.ICON_DATEI));
        datei(keineVorlage);
        assertEquals("Datei war keine MV5 Vorlagendatei", meldung());
        // Read on the event thread, where the text area and list model are accessed.
        assertTrue(edt(() -> text.getText().startsWith("Hallo %VORNAME%") && bilder.getModel().getSize() == 1));
    }

    @Test
    void qrCodeInZweiFarbschemata() throws Exception {
        klick(knopf(MV5p.parent, ToolTipText.TOOLTIP_QR_CODE));
        warte(() -> mitte() instanceof QRCodeFenster);
        QRCodeFenster fenster = (QRCodeFenster) mitte();
        // ein Farbmenü mit anderen Bildern, wie das eines Termins, ändert die Bilder dieses Menüs nicht
        edt(() -> new IconListRenderer(List.of(MV5p.K.ICON_KEIN_QR)));
        @SuppressWarnings({"rawtypes", "unchecked"})
        JComboBox farben = alle(fenster, JComboBox.class).get(0);
        // Asks the renderer for the cell of "weiß-schwarz" at index 0 and compares its icon by
        // identity.
        assertSame(MV5p.K.ICON_WEISS_SCHWARZ, edt(() -> ((JLabel) farben.getRenderer().getListCellRendererComponent(new JList<>(), "weiß-schwarz", 0, false, false)).getIcon()));
        // With nothing entered yet, creating the code is expected to fail with this message.
        klick(icon(fenster, MV5p.K.ICON_QR_ON));
        assertEquals("Der QR-Code konnte nicht erstellt werden!", meldung());
        List<JSelectTextField> felder = alle(fenster, JSelectTextField.class);
        // Runs the same steps for scheme 0 and scheme 4; the scheme number goes into the file
        // name, so each run writes its own PNG.
        for (int schema : new int[]{0, 4}) {
            edt(() -> {
                alle(fenster, JTextArea.class).get(0).setText("https://og-musterstadt.example/termine");
                alle(fenster, JComboBox.class).get(0).setSelectedIndex(schema);
                // The text, the scheme, the first checkbox and the three fields (two texts and a
                // file name) are set together in one event-thread call.
                alle(fenster, JCheckBox.class).get(0).setSelected(true);
                felder.get(0).setText("Termine");
                felder.get(1).setText("OG Musterstadt");
                felder.get(2).setText("termine" + schema + ".png");
                return null;
            });
            klick(icon(fenster, MV5p.K.ICON_QR_ON));
            File datei = new File(MV5p.getQrDir(), "termine" + schema + ".png");
            // Waits for both the file and a label showing an icon before reading the image.
            warte(() -> datei.exists() && alle(fenster, JLabel.class).stream().anyMatch(l -> l.getIcon() != null));
            BufferedImage bild = ImageIO.read(datei);
            // Both schemes must produce the same 410 by 495 image.
            assertEquals(410, bild.getWidth());
            assertEquals(495, bild.getHeight());
            int[] pixel = bild.getRGB(0, 0, bild.getWidth(), bild.getHeight(), null, 0, bild.getWidth());
            // ALSO_INVERTED lets the decode succeed whether a scheme draws dark on light or light
            // on dark, and TRY_HARDER makes ZXing search the image more thoroughly.
            String inhalt = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bild.getWidth(), bild.getHeight(), pixel))),
                    Map.of(DecodeHintType.ALSO_INVERTED, Boolean.TRUE, DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            assertEquals("https://og-musterstadt.example/termine", inhalt);
        }
    }

    @Test
    void variablenMitDollarUndBackslash() {
        EintragItem von = new EintragItem();
        // '$' and backslash are special in regex replacement strings such as those of
        // String.replaceAll, so these values check that they are inserted literally.
        von.name = "Kasse $1";
        von.vorname = "C:\\Verein";
        // The expected text has both values copied unchanged, the "$1" not taken as a group
        // reference and the backslash kept.
        assertEquals("Kasse $1 C:\\Verein", TextTools.variableToText("%S_NAME% %S_VORNAME%", von, von, null, "OG", ""));
    }

    @Test
    void tokiziererErkenntDieAuszeichnungen() {
        // The input covers bold, italic, centred and paragraph markup, a space before a closing
        // tag ("fett b") and a stray '[' at the end.
        List<ParserItem> liste = new Tokizierer("A [bfett b][iku i] [cMitte c][ppPx\np] Z[").getListe();
        StringBuilder folge = new StringBuilder();
        for (ParserItem item : liste)
            folge.append(item.funktion).append(':').append(item.text.replace("\n", "/")).append(' ');
        // The trailing " Z[" stays a plain text item with function 0.
        assertEquals("0: 0:A  0: 1:fett  2: 0: 5:ku  6: 0:  17:Mitte  18: 0: 11: 12:x/ 13: 0: Z[ ", folge.toString());
        // im zentrierten Text bleiben Auszeichnungen Text
        folge.setLength(0);
        for (ParserItem item : new Tokizierer("[cA [bfettb] Bc]").getListe())
            folge.append(item.funktion).append(':').append(item.text).append(' ');
        // The whole centred content arrives as a single item, with the bold markup inside it kept
        // as text.
        assertEquals("0: 0: 0: 17:A [bfettb] B 18: 0: ", folge.toString());
        List<ParserItem> ohne = new Tokizierer("nur Text").getListe();
        // Even plain text yields three items, with the text in the third one.
        assertEquals(3, ohne.size());
        assertEquals("nur Text", ohne.get(2).text);
    }
}
