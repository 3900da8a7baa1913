/*
 * Static helper that encrypts and decrypts strings with AES in CBC mode and PKCS5 padding. Both
 * directions build a fresh Cipher through getCipher. Every failure, checked or runtime, is logged
 * and turned into a null result, so callers test for null instead of catching.
 */
package com.torriza.registration.client.support;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * AES/CBC encryption of the licence state and token cache kept on this machine. The key and the
 * initialisation vector are given as text of 16, 24 or 32 characters and 16 characters; the
 * encrypted text is Base64.
 */
public class Encryption {

    private static Logger logger = Logger.getLogger(Encryption.class);

    private Encryption() {
    }

    /**
     * @return the Base64 cipher text, or null when the text cannot be encrypted (no key, a key or
     *         vector of the wrong length)
     */
    public static String encrypt(String key, String initVector, String value) {
        try {
            // The text is encoded as UTF-8 and decrypt decodes with the same charset, so any text
            // round-trips. A null value throws NullPointerException, which is caught and returned
            // as null.
            byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key, initVector).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException | RuntimeException e) {
            logger.error("Failed to encrypt.", e);
            return null;
        }
    }

    /**
     * @return the plain text, or null when the text cannot be decrypted (no key, another key, text
     *         that is not Base64 cipher text)
     */
    public static String decrypt(String key, String initVector, String encrypted) {
        try {
            // trim() drops whitespace around the stored text, such as a trailing newline, before
            // Base64 decoding. Bad Base64 raises IllegalArgumentException and a wrong key usually
            // fails the padding check; both end in null.
            byte[] original = getCipher(Cipher.DECRYPT_MODE, key, initVector).doFinal(Base64.getDecoder().decode(encrypted.trim()));
            return new String(original, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            logger.error("Failed to decrypt.", e);
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key, String initVector) throws GeneralSecurityException {
        if (key == null || initVector == null) {
            throw new GeneralSecurityException("No key for the local licence state.");
        }
        IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8));
        // Key and vector are the UTF-8 bytes of the text, so a non-ASCII character counts as
        // several bytes. init rejects a key that is not 16, 24 or 32 bytes, or a vector that is
        // not 16 bytes.
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, spec, iv);
        return cipher;
    }
}
