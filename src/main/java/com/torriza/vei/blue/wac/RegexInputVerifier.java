/*
 * Passes the regular expression unchanged to PatternInputVerifier, which does all of the checking.
 */
package com.torriza.vei.blue.wac;

import com.torriza.vei.blue.navKal.PatternInputVerifier;

/**
 * Accepts a text field whose whole text matches the regular expression.
 */
public class RegexInputVerifier extends PatternInputVerifier {

    public RegexInputVerifier(String regex) {
        super(regex);
    }
}
