/*
 * Runs Crypto's command-line entry three times over files in a temporary folder. It encrypts a
 * text with one password, then decrypts the result with the same password and expects the text
 * back. Last, it decrypts with another password and expects different bytes.
 */
package itec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptsWithPasswordAndDecryptsBackOnlyWithTheSamePassword() throws Exception {
        byte[] plain = "engine data, more than one AES block long: 0123456789".getBytes("UTF-8");
        File in = tmp.newFile("in.txt"), enc = tmp.newFile("in.enc");
        File dec = tmp.newFile("out.txt"), wrong = tmp.newFile("wrong.txt");
        Files.write(in.toPath(), plain);

        Crypto.main(new String[] {"-enc", "-in", in.getPath(), "-out", enc.getPath(), "-password", "secret"});
        // Only shows that the output is not the plain text; the cipher's format is not checked.
        assertFalse(Arrays.equals(plain, Files.readAllBytes(enc.toPath())));

        Crypto.main(new String[] {"-dec", "-in", enc.getPath(), "-out", dec.getPath(), "-password", "secret"});
        assertArrayEquals(plain, Files.readAllBytes(dec.toPath()));

        // With the wrong password, main must still return, since any exception fails the test;
        // only the output has to differ from the plain text.
        Crypto.main(new String[] {"-dec", "-in", enc.getPath(), "-out", wrong.getPath(), "-password", "other"});
        assertFalse(Arrays.equals(plain, Files.readAllBytes(wrong.toPath())));
    }
}
