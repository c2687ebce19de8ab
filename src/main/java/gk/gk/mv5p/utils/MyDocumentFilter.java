/*
 * Removes the characters # ; ^ ° ~ from text before a Swing document stores it, whether the text
 * is inserted or replaces a selection; both overrides clean the text through one helper and then
 * delegate, so "a#b~c" becomes "abc".
 */
package gk.gk.mv5p.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class MyDocumentFilter extends DocumentFilter {
    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        super.insertString(fb, offset, replaceBadChars(string), attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        super.replace(fb, offset, length, replaceBadChars(text), attrs);
    }

    private String replaceBadChars(String string) {
        // Null is passed through unchanged, since replace may receive null text when a selection
        // is only deleted.
        if (string == null) {
            return null;
        } else return string.replaceAll("[#;^°~]", "");
    }
}
