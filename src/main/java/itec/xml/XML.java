/*
 * Static helpers for the binding format: a check that a string can serve as an XML name, a lookup
 * of ixb binding attributes by prefix or by namespace, and a readable form of an attribute list
 * for messages.
 */
package itec.xml;

import org.xml.sax.Attributes;

/**
 * XML helpers shared by the {@link ObjectReader} and the {@link XMLObjectUpdater}.
 */
public final class XML {
    /** Namespace of the binding attributes and elements (prefix "ixb"). */
    public static final String IXB_NS = "urn:torriza.com:ixb";
    /** Prefix of the binding attributes and elements. */
    public static final String IXB_PREFIX = "ixb:";

    private XML() {
    }

    /** True if the string is an XML name, usable as an element or attribute name. */
    public static boolean isName(String s) {
        if (s == null || s.isEmpty()) return false;
        char c = s.charAt(0);
        // The first character must be a letter, '_' or ':'. Later characters may also be digits,
        // '-', '.' or non-spacing marks, so "a-1" passes while "1a" and "a b" fail.
        if (!(Character.isLetter(c) || c == '_' || c == ':')) return false;
        for (int i = 1; i < s.length(); i++) {
            c = s.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.'
                || Character.getType(c) == Character.NON_SPACING_MARK)) return false;
        }
        return true;
    }

    /**
     * The value of the binding attribute "ixb:name" (by its prefix, or by the binding namespace
     * when the parser reports local names), or null.
     */
    public static String getIXBValue(Attributes attrs, String name) {
        if (attrs == null) return null;
        String v = attrs.getValue(IXB_PREFIX + name);
        // The prefixed qualified name is tried first; the namespace lookup runs only when that
        // finds nothing.
        return v != null ? v : attrs.getValue(IXB_NS, name);
    }

    /** The attributes as name="value" pairs, for messages. */
    public static String toString(Attributes attrs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(attrs.getQName(i)).append("=\"").append(attrs.getValue(i)).append('"');
        }
        // For example {id="1", name="x"}; null attributes give {}. Values are not escaped.
        return sb.append('}').toString();
    }
}
