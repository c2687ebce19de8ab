package gk.gk.mv5p.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Diese Klasse stellt ein Text-Feld zur Verfügung.
 */
public class JSelectTextField extends JTextField {
	
    private static final long serialVersionUID = 1L;
    private final int zahl;


	public JSelectTextField() {
		super();
        zahl = 0;
        init();
    }


	public JSelectTextField(int pZahl) {
		super();
        zahl = pZahl;
		init();
	}


	public JSelectTextField(String pWert) {
		super(pWert);
        zahl = 0;
        init();
    }


	public JSelectTextField(String pWert, int pZahl) {
		super(pWert);
        zahl = pZahl;
		init();
	}


	private void init() {
		addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				selectAll();
            }

			@Override
			public void focusLost(final FocusEvent thisEvent) {
                // zweistellige Felder mit führender Null auffüllen, Jahresfelder mit "20" ergänzen
                String str = getText();
                if ((zahl == 2) && (str.length() < 2)) {
                    String zeichen = "0" + str;
                    setText(zeichen);
                } else if ((zahl == 4) && (str.length() == 2)) {
                    String zeichen = "20" + str;
                    setText(zeichen);
				}
			}
		});
	}
}
