/*
 * Turns camel-case identifiers into spaced English words and strips nested parenthesized text from
 * messages. englify splits the identifier at capitals, keeps a run of capitals together as one
 * acronym word and looks up each word in the expansions table. It lowercases the result unless the
 * text is treated as a proper noun. The table is static and returned by getExpansions without
 * copying, so putExpansion or edits through the returned map change every later englify call.
 */
package itec.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class implements englify and related functions that turn identifiers
 * into English text.
 */
public class Strings
{
    /** Word expansions applied by englify. */
    protected static Map<String,String> expansions = new HashMap<>(20);
    static {
        // An expansion replaces a whole word only, looked up by its exact case; a word mapped to
        // the empty string disappears together with its space.
        expansions.put("Ref","Reference");
        expansions.put("in","input");
        expansions.put("out","output");
        expansions.put("In","Input");
        expansions.put("Out","Output");
        expansions.put("J","");
        expansions.put("Xmt","Transmit");
        expansions.put("Rcv","Receive");
        expansions.put("V","");
        expansions.put("Def","");
    }

    /**
     * Registers an expansion (word or portion of a word)
     * 
     * @param key converted by expansions
     * @param expanded replacement text; if "", the word is dropped;
     * if null, key removed from expansions list
     */
    public static void putExpansion(String key, String expanded)
    {
        if (expanded == null)
            expansions.remove(key);
        else
            expansions.put(key, expanded);
    }
    /**
     * Returns the current expansion hashmap.  Useful for saving and editing.
     */
    public static Map getExpansions()
    {
        // The live map, not a copy.
        return expansions;
    }
    /**
     * Translates a CamelHump Class Name to English by inserting _spaces_ in
     * between each title case letter.
     * 
     * @return Internationalized English string from class name.
     * 
     * @param clas 		Class to translate into English; treated as a proper noun.
     * @see itec.util.Strings#expansions
     * @see itec.util.Strings#putExpansion
     * @see itec.util.Strings#getExpansions
     * @see itec.util.Strings#englify(String, boolean)
     * @see itec.util.Strings#englify(String)
     */
    public static String englify(Class<?> clas)
    {
        String cls = clas.getName();
        int i = cls.lastIndexOf('.');
        // Only the part after the last dot is used, and with proper set to true the capitals are
        // kept, so DiagnosticTroubleCode becomes Diagnostic Trouble Code; a nested class keeps its
        // $ and outer name.
        return englify(cls.substring(i + 1), true);
    }
    
    /**
     * Gets usual english representation of a class identifier
     * 
     * @param id Technical identifier with uppercase indicating new words.
     * @return Internationalized English string with words separated and English
     *         capitalization
     */
    public static String englify(String id)
    {
        if (id.length() == 0)
            return id;
        // An identifier that starts with a capital is treated as a proper noun, so its capitals
        // stay.
        return englify(id, Character.isUpperCase(id.charAt(0)));
    }
    /**
     * Uppercases the first character when the first character is lowercase 
     * 
     * @param m String to be converted.
     * @return String with first character an uppercase representation.
     * 		   Internationalization proof, since language agnostic.
     * @see   itec.util.Strings#englify(String, boolean)
     */
    public static String capitalize(String m)
    {
        // null and empty strings are returned unchanged.
        if (m != null && m.length() > 0 && Character.isLowerCase(m.charAt(0)))
          return Character.toUpperCase(m.charAt(0)) + m.substring(1);
        else
          return m;
    }
    /**
     * Gets usual english representation of a class identifier
     * 
     * @param id Technical identifier with uppercase indicating new words.
     * @param proper Whether id should be treated as a proper noun or not,
     * meaning it will not have its capitals lowered.  For example, the method
     * DiagnosticTroubleCode should be passed in as false, so you get diagnostic 
     * trouble code.  For a "proper noun" then you pass in true.
     * @return Internationalized English string with words separated and English
     * capitalization.  
     */
    public static String englify(String id, boolean proper)
    {
        int l = id.length();
        if (l == 0)
            return id;
        StringBuffer r = new StringBuffer(l);
        int e = 0;
        int s = e;
        boolean notfirst = false;
        // Each pass takes one word: a capital run stays together while the next letter is also a
        // capital, so XMLParser splits into XML and Parser, and a trailing lone capital is its own
        // word, so PortA becomes Port A.
        for (;s < l;s = e)
        {
            // Find word
            while (e < l && Character.isUpperCase(id.charAt(e)) && 
            		// If more than one uppercase next to each other.
                    (e <= s || e + 1 >= l || Character.isUpperCase(id.charAt(e + 1))))
                e++;
            // The word then takes in every following character that is not uppercase, digits
            // included.
            while (e < l && ! Character.isUpperCase(id.charAt(e)))
                e++;

            // Substitute exact value or expansions
            String sstr = id.substring(s, e);
            String exp;
            // In XmtRef both words expand, giving transmit reference when proper is false.
            if (null != (exp = expansions.get(sstr)))
                sstr = exp;
            // An empty expansion adds no word and no space, so JValue yields just Value, with no
            // leading space.
            if (sstr.length() > 0)
            {
                // Must skip immediately after a null expansion since it gets
                // no space
                if (notfirst)
                    r.append(' ');
                else
                    notfirst = true;
                // Lowercasing uses the English locale so the result does not depend on the default
                // locale.
                if (!proper)
                    // Lower all letters.
                    r.append(sstr.toLowerCase(Locale.ENGLISH));
                else
                    r.append(sstr);
            }
        }
        return r.toString();
    }

    /**
     * Removes parenthesized comments, which are human language English and hopefully
     * should not be matched again.
     *
     * Comments can be nested.
     *
     * @param message	The message to search comments in.
     * 
     * @return	The message with all comments removed and all multiple spaces
     *           reduced to one.
     */
    public static String removeEnglishComments(String message)
    {
        if (message == null)
            return message;
        int l = message.length();
        if (l == 0)
            return message;
        int s = message.indexOf('(');
        if (s < 0)
            return message;
        // A message that starts with an unclosed parenthesis is all comment and yields the empty
        // string.
        if (s == 0 && message.indexOf(')') < 0)
            return "";
        // Each ( deepens and each matched ) closes the nesting, and both are dropped; only
        // characters at depth zero are kept, runs of whitespace collapse to one space, and leading
        // whitespace goes because lastSpc starts true: "Speed (km (approx))  now" becomes "Speed
        // now".
        StringBuffer r = new StringBuffer(l);
        boolean lastSpc = true;
        int depth = 0;
        s = 0;
        while (s < l)
        {
            char c = message.charAt(s++);
            if (c == '(')
            {
                depth++;
                continue;
            }
            // A ) with no open ( is ordinary text and is kept.
            if (c == ')' && depth > 0)
            {
                depth--;
                continue;
            }
            if (depth == 0)
            {
                boolean spc = Character.isWhitespace(c);
                if (!lastSpc || !spc)
                    r.append(spc? ' ' : c);
                lastSpc = spc;
            }
        }
        return r.toString();
    }
}
