/*
 * Shows a modal wait dialog while a file is downloaded in the background, and closes it once the
 * download call returns. The constructor starts a thread that calls Netzwerk.URL_JAR_Update with
 * this dialog, so the download can report progress through setProgress. Any reply other than OK
 * brings up an error message before the dialog closes.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class UpdateJarDialog extends JDialog
{

    private final JLabel jLabelWas;
    private final JProgressBar jProgressBar;
    private static final long serialVersionUID = 1L;

    public UpdateJarDialog(String verzeichnis, String dateiname, String was)
    {
        super(MV5p.parent, "", true);

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(378, 137));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(null);
        jPanel.setBounds(3, 3, 372, 131);

        JLabel jLabelIcon = new JLabel(MV5p.K.ICON_WARTEN);
        jLabelIcon.setBounds(5, 5, 101, 121);
        jPanel.add(jLabelIcon);

        JLabel jLabelTitel = new JLabel("Lade Daten vom Server");
        jLabelTitel.setFont(Konstanten.FONT_TITEL);
        jLabelTitel.setBounds(136, 5, 230, 20);
        jPanel.add(jLabelTitel);

        jLabelWas = new JLabel("Download neue JAR-Datei");
        jLabelWas.setBounds(136, 40, 230, 20);
        jPanel.add(jLabelWas);

        jProgressBar = new JProgressBar();
        jProgressBar.setStringPainted(true);
        jProgressBar.setBounds(136, 106, 230, 20);
        jPanel.add(jProgressBar);

        // The thread starts before the constructor ends, so the download is already running while
        // the caller packs and shows the modal dialog.
        Runnable runnable = () ->
        {
            String antwort = Netzwerk.URL_JAR_Update(this, verzeichnis, dateiname, was);
            if (!antwort.equals("OK"))
            {
                JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
            }
            // im Event-Thread, also erst nachdem der modale Dialog gezeigt wird
            SwingUtilities.invokeLater(() ->
            {
                setVisible(false);
                dispose();
            });
        };
        new Thread(runnable).start();

        add(jPanel);
    }

    /**
     * Moves the progress bar to p. With the progress bar's default range this is a value from 0 to
     * 100, shown as a percentage.
     */
    public void setProgress(int p)
    {
        jProgressBar.setValue(p);
    }
}
