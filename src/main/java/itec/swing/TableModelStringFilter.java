/*
 * Filters table rows by whitespace-separated search words, each compiled as a case-insensitive
 * regular expression. A row matches only when every word is found in the text of at least one of
 * its cells. setPattern rebuilds the matchers; an invalid expression is cut back to its valid
 * prefix or, failing that, matched as literal text.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.table.TableModel;

public class TableModelStringFilter 
    implements TableModelFilter
{
    private static final Messages msg = Messages.getMessages(Resources.class);

    /**
     * One reusable Matcher per search word, reset against each cell's text.
     */
    protected Matcher[] keys = new Matcher[0];
    protected String pattern;

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
        // A null pattern leaves no keys, so every row matches.
        if(pattern == null) {
            keys = new Matcher[0];
        }
        else {
            // A blank pattern splits into one empty word, whose empty expression is found in any
            // non-null cell text.
            String[] words = pattern.trim().split("\\s+");
            keys = new Matcher[words.length];
            for(int i = 0; i < words.length; i++) {
                try {
                    keys[i] = Pattern.compile(words[i], Pattern.CASE_INSENSITIVE).matcher("");
                }
                catch(PatternSyntaxException pme) {

                    // Try to recover by using the valid part of the pattern

                    int e = pme.getIndex();
                    if(e > 0) {
                        try {
                            keys[i] = Pattern.compile(words[i].substring(0, e), Pattern.CASE_INSENSITIVE).matcher("");
                        }
                        catch(PatternSyntaxException pme1) {
                            e = pme1.getIndex();
                            if(e > 0) {
                                try {
                                    keys[i] = Pattern.compile(words[i].substring(0, e), Pattern.CASE_INSENSITIVE).matcher("");
                                }
                                catch(PatternSyntaxException e1) {}
                            }
                        }
                    }
                    // The whole word is matched literally when no shorter prefix compiled.
                    if(keys[i] == null) {
                        keys[i] = Pattern.compile(Pattern.quote(words[i]), Pattern.CASE_INSENSITIVE).matcher("");
                    }
                }
            }
        }
    }

    /**
     * Leaves pattern null and keys empty until a subclass sets the pattern.
     */
    protected TableModelStringFilter()
    {
    }

    public TableModelStringFilter(String pattern)
    {
        setPattern(pattern);
    }

    public boolean matches(TableModel model, int row)
    {
        for(Matcher matcher: keys) {
            // Finding the word in any cell breaks to the next word; running through every column
            // without a hit rejects the row.
            matcherloop:
            {
                for(int column = 0; column < model.getColumnCount(); column++) {
                    try {
                        Object value = model.getValueAt(row, column);
                        if(value != null && matcher.reset(value.toString()).find()) {
                            break matcherloop;
                        }
                    }
                    catch(Throwable e) {
                        // Ignore
                    }
                }
                return false;
            }
        }
        return true;
    }

    public String getName()
    {
        return msg.msg("TableModelStringFilter.name");

    }

    /**
     * This filter needs no interaction, so activation always succeeds.
     */
    public int activate(Component c)
    {
        return TableModelFilter.OK;
    }
}
