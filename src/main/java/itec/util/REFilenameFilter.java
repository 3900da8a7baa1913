/*
 * Accepts a file name when the case-insensitive pattern is found anywhere in it, reusing one
 * Matcher that is reset for each name.
 */
package itec.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class REFilenameFilter implements FilenameFilter {
    private Matcher re;

    public REFilenameFilter(String regexp) {
        re = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE).matcher("");
    }

    public boolean accept(File dir, String name) {
        return re.reset(name).find();
    }
}
