/*
 * Hashes a string's default-charset bytes with a named digest, SHA-256 by default. main takes the
 * passphrase from the first argument, or else from a dialog. It prints each digest byte as
 * unsigned hexadecimal inside a "byte[]{...};" wrapper.
 */
package itec.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

public class Hash {
    public static byte[] makeHash(String str) throws NoSuchAlgorithmException {
        return makeHash("SHA-256", str);
    }
    
    public static byte[] makeHash(String method, String str) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(method).digest(str.getBytes());
    }
    
    public static void main(String []args) throws Exception {
        String passphrase;
        if (args.length == 0) {
            passphrase = JOptionPane.showInputDialog("Enter passphrase.");
        } else {
            passphrase = args[0];
        }
        byte []hash = makeHash(passphrase);
        System.out.print("byte[]{");
        for (byte b: hash) {
            // Masking gives the unsigned value, for example byte -1 prints as "ff" instead of a
            // negative number.
            int val = b & 0xff;
            System.out.print(Integer.toHexString(val));
            System.out.print(", ");
        }
        System.out.println("};");
    }
    
}
