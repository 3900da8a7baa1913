/*
 * One row of a lookup table: an optional exclude regex, an optional include regex and the value to
 * return. matches rejects an id if the exclude pattern is found anywhere in it, then accepts it
 * only if the include pattern is found. findMatchUsingTable walks a list in order and returns the
 * value of the first row that accepts the id, so earlier rows take priority.
 */
package itec.blue.probing.engine;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericTableRegExpMatcherEntry<T> {

    private String excludePattern, includePattern;
    private T match;

    public GenericTableRegExpMatcherEntry(final String exclude, final String include, final T match) {
        this.excludePattern = exclude;
        this.includePattern = include;
        this.match = match;
    }

    /**
     * Both patterns are compiled on every call. find() searches for a match anywhere, so
     * unanchored patterns match substrings. With a null include pattern the entry never matches.
     */
    public boolean matches(final String id) {
        if (id == null) {
            return false;
        }

        if (this.excludePattern != null) {
            final Pattern excludeP = Pattern.compile(this.excludePattern);
            final Matcher excludeM = excludeP.matcher(id);
            if (excludeM.find()) {
                return false;
            }
        }

        if (this.includePattern != null) {
            final Pattern includeP = Pattern.compile(this.includePattern);
            final Matcher includeM = includeP.matcher(id);
            if (includeM.find()) {
                return true;
            }
        }

        return false;
    }

    public T getMatch() {
        return this.match;
    }

    /**
     * Returns null when no row matches, including for a null id; a null table throws on iteration.
     */
    public static <Q> Q findMatchUsingTable(final List<GenericTableRegExpMatcherEntry<Q>> table, final String idToMatch) {

        for (final GenericTableRegExpMatcherEntry<Q> entry : table) {
            if (entry.matches(idToMatch)) {
                return entry.getMatch();
            }
        }

        return null;

    }

}
