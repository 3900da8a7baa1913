/*
 * Ant task that encrypts or decrypts one file with AES in CBC mode, padded with PKCS5 unless
 * padding is turned off. The password comes from the task attribute, or else is asked for in a
 * Swing dialog. Its 32-byte digest is split in half: the first 16 bytes are the key and the last
 * 16 the IV, so the same password always yields the same key and IV. The direction comes from the
 * mode attribute or, when that is unset, from the task's name. The input is streamed through the
 * cipher in 4 KB chunks into the output file.
 */
package itec.util.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Crypt content of file.
 *
 * Key and IV are derived from the SHA-256 digest of the password.
 */
public class CryptTask extends Task {
    private String password;
    /**
     * With padding off, the input length must be a multiple of 16 bytes, or doFinal fails and the
     * task throws BuildException.
     */
    private boolean padded = true;
    private File infile;
    private File outfile;

    public enum MODE {
        ENCRYPT (Cipher.ENCRYPT_MODE),
        DECRYPT (Cipher.DECRYPT_MODE);

        /**
         * The Cipher mode constant passed to cipher.init.
         */
        public int value;
        MODE(int value) {
            this.value = value;
        }
    }
    MODE mode = null;

    @Override
    public void execute() throws BuildException {
        // An existing output file is never overwritten: the task prints a message and returns
        // without failing the build, before any password prompt.
        if (outfile.exists()) {
            System.err.println(outfile +" already exists.");
            return;
        }

        try {
            if (password == null || password.length() == 0) {
                // A cancelled dialog returns null, which makes the digest step fail; that failure
                // surfaces as BuildException.
                password = JOptionPane.showInputDialog("Enter password");
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(password.getBytes());
            Key key = new SecretKeySpec(digest, 0, 16, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(digest, 16, 16);

            Cipher cipher = Cipher.getInstance(padded ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
            cipher.init(getMode().value, key, ivParameterSpec);
            InputStream in = new FileInputStream(infile);
            OutputStream out = new FileOutputStream(outfile);
            final byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) >= 0) {
                out.write(cipher.update(buf, 0, len));
            }
            // doFinal emits the last block: it adds padding when encrypting with padding on and
            // strips it when decrypting.
            out.write(cipher.doFinal());
            out.close();
            in.close();
        } catch (Exception e) {
            throw new BuildException("Failed to crypt.", e);
        }
    }

    //
    // Getters / Setters
    //

    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPadded() {
        return padded;
    }
    public void setPadded(boolean padded) {
        this.padded = padded;
    }

    public File getInfile() {
        return infile;
    }
    public void setInfile(File infile) {
        this.infile = infile;
    }

    public File getOutfile() {
        return outfile;
    }
    public void setOutfile(File outfile) {
        this.outfile = outfile;
    }

    public MODE getMode() {
        // An explicit mode wins. Otherwise the task name decides, case-insensitively; any other
        // name yields null, and execute then fails with BuildException.
        if (mode == null) {
            if (getTaskName().equalsIgnoreCase("encrypt")) {
                return MODE.ENCRYPT;
            } else if (getTaskName().equalsIgnoreCase("decrypt")) {
                return MODE.DECRYPT;
            }
        }
        return mode;
    }
    public void setMode(MODE mode) {
        this.mode = mode;
    }
}
