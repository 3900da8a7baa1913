package itec.util;

/**
 * This class contains string constants that should be excluded
 * from internationalization and other processing.
 */
public final class StringNoI18N
{
    /** Don't allow instantiation */
    private StringNoI18N()
    {}
    
    /** Zero-Length String */
    public static final String ZLS = "";
    /** Space */
    public static final String SP  = " ";
    /** New Line */
    public static final String NL  = "\n";
    /** Tab */
    public static final String TAB = "\t";
    /** Star-Star-Star */
    public static final String STAR3 = "***";
}
