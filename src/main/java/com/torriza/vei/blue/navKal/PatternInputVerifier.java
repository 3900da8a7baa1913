/*
 * Accepts a text field only when its whole text matches the given regular expression, because
 * String.matches anchors both ends, so partial matches fail; the component must be a JTextField.
 */
package com.torriza.vei.blue.navKal;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class PatternInputVerifier extends InputVerifier {
    private final String pattern;

    public PatternInputVerifier(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextField) input).getText();
        return text != null && text.matches(pattern);
    }
}
