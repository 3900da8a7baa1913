/*
 * Reads the licence text stored for an application id from the user's Java preferences, and
 * formats hex text as groups of four separated by dashes.
 */
package itec.util;

import java.util.prefs.Preferences;

/**
 * Licence keys kept for this machine, one per application id, and the key text helpers. The
 * stored text is only handed on: a licence counts once LicenseCODEC has validated it with
 * SECRET_KEY.
 */
public class MachineId {

    /**
     * Key with which LicenseCODEC checks that a licence is authentic. Placeholder: the deployed
     * value replaces it.
     */
    public static final String SECRET_KEY = "CHANGE_ME_SECRET_KEY";

    /** Preferences node holding the licence text under each application id. */
    private static final String LICENSES = "licenses";

    protected MachineId() {
    }

    /**
     * @return the licence stored for the application id, or null when none is stored
     */
    public static String getPass(String appId) {
        if (appId == null) {
            return null;
        }
        // Looks up the key appId in the child node "licenses" of this package's user preferences
        // node; the result is null when that key was never set.
        return Preferences.userNodeForPackage(MachineId.class).node(LICENSES).get(appId, null);
    }

    /**
     * Groups hex digits four at a time with '-', e.g. "0a1b2c3d" gives "0a1b-2c3d".
     *
     * @return null when the text is empty, holds a character that is not a hex digit, or its
     *         length is not a multiple of four
     */
    public static String hyphenate(String hex) {
        // Digits in upper and lower case are accepted and kept as given; four digits such as
        // "abcd" come back unchanged, with no dash.
        if (hex == null || hex.isEmpty() || hex.length() % 4 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return null;
        }
        // The capacity covers the text plus one dash per group, which is one more than needed.
        StringBuilder sb = new StringBuilder(hex.length() + hex.length() / 4);
        for (int i = 0; i < hex.length(); i += 4) {
            if (i > 0) {
                sb.append('-');
            }
            sb.append(hex, i, i + 4);
        }
        return sb.toString();
    }
}
