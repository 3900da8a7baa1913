/*
 * Turns a licence key string into a validity flag, a brand number and a package number.
 * decodeLicense does all the work and stores its outcome in three fields, which the getters then
 * read. Before any call those getters already report the limited edition. Each call starts again
 * from the limited-edition values, so a later failed decode also undoes an earlier success.
 */
package itec.license;

import itec.util.BluePackage;
import itec.util.Hex;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes and validates a licence key. The key is 32 hex digits (anything else, such as the
 * hyphens between groups, is ignored) holding 16 bytes:
 * brand (1), package (1), machine code (4), last day of use as days since 1970-01-01 (2), and
 * the first 8 bytes of the HMAC-SHA256 of those 8 bytes under the secret key.
 * Only a key whose code matches and whose last day has not passed is valid. Until then the codec
 * reports the limited edition's brand and package, so a refused key leaves the default edition.
 */
public class LicenseCODEC {

    private static final Log LOG = LogFactory.getLog(LicenseCODEC.class);

    private static final int PAYLOAD = 8;
    private static final int CODE = 8;

    /**
     * Written only by decodeLicense; stays false, with the SMX_LITE numbers alongside, until a key
     * passes every check.
     */
    private boolean valid = false;
    private int brand = BluePackage.SMX_LITE.getBrandNum();
    private int pack = BluePackage.SMX_LITE.getPackageNum();

    public LicenseCODEC() {
    }

    /**
     * Decodes the licence and checks it against the secret key. The result is read through
     * isValidLicense, getBrand and getPackage.
     */
    public void decodeLicense(String license, String secretKey) {
        valid = false;
        brand = BluePackage.SMX_LITE.getBrandNum();
        pack = BluePackage.SMX_LITE.getPackageNum();
        // Keeps hex digits only, so "AB-CD" and "abcd" decode alike; a null licence becomes empty
        // and fails the length check, which needs exactly 32 digits.
        String hex = license == null ? "" : license.replaceAll("[^0-9a-fA-F]", "");
        if (secretKey == null || hex.length() != 2 * (PAYLOAD + CODE)) {
            LOG.warn("Licence key refused: malformed.");
            return;
        }
        byte[] bytes = new byte[PAYLOAD + CODE];
        Hex.decodeBytes(hex, 0, bytes.length, bytes);
        byte[] payload = Arrays.copyOf(bytes, PAYLOAD);
        byte[] code = Arrays.copyOfRange(bytes, PAYLOAD, PAYLOAD + CODE);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = Arrays.copyOf(mac.doFinal(payload), CODE);
            if (!MessageDigest.isEqual(expected, code)) {
                LOG.warn("Licence key refused: it does not validate.");
                return;
            }
        } catch (GeneralSecurityException e) {
            LOG.error("Licence key refused: cannot validate.", e);
            return;
        }
        // Reads bytes 6 and 7 as an unsigned big-endian 16-bit number: bytes 0x4E and 0x20 give
        // 20000 days.
        long lastDay = ((payload[6] & 0xFF) << 8) | (payload[7] & 0xFF);
        long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        // The last day itself still passes, since only a lastDay below today is refused; today
        // counts whole UTC days since the epoch.
        if (lastDay < today) {
            LOG.warn("Licence key refused: expired.");
            return;
        }
        valid = true;
        // Masking with 0xFF gives 0 to 255 rather than a negative number for bytes above 0x7F.
        brand = payload[0] & 0xFF;
        pack = payload[1] & 0xFF;
    }

    public boolean isValidLicense() {
        return valid;
    }

    public int getBrand() {
        return brand;
    }

    public int getPackage() {
        return pack;
    }
}
