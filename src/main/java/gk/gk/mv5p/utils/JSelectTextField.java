/*
 * A text field that selects all its text when it gains focus, so typing replaces the old value.
 * When it loses focus, it pads short entries according to the digit count given at construction.
 */
package gk.gk.mv5p.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Diese Klasse stellt ein Text-Feld zur Verfügung.
 */
public class JSelectTextField extends JTextField {
	
    private static final long serialVersionUID = 1L;
    /**
     * The constructors without a count set 0, which leaves the text unchanged, and only 2 and 4
     * change it.
     */
    private final int stellen;


	public JSelectTextField() {
		super();
        stellen = 0;
        init();
    }


	public JSelectTextField(int pStellen) {
		super();
        stellen = pStellen;
		init();
	}


	public JSelectTextField(String pWert) {
		super(pWert);
        stellen = 0;
        init();
    }


	public JSelectTextField(String pWert, int pStellen) {
		super(pWert);
        stellen = pStellen;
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
                // For example, "5" becomes "05" and an empty field becomes "0".
                if ((stellen == 2) && (str.length() < 2)) {
                    setText("0" + str);
                } else if ((stellen == 4) && (str.length() == 2)) {
                    // For example, "24" becomes "2024", while years of one or three characters are
                    // left as typed.
                    setText("20" + str);
				}
			}
		});
	}
}
