/*
 * Turns a user filter string into a regex and a reusable Matcher. Null or blank input matches
 * anything, a "re:" prefix gives a raw regex, "*", "?" or a "glob:" prefix gives a wildcard, and
 * any other text becomes whitespace-separated alternatives.
 */
package itec.blue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ITECMatcher
{

  public static Matcher compile(String input)
  {
    // Created against an empty string, so callers must reset it with their own text; only "re:"
    // patterns are case-sensitive.
    return Pattern.compile(asRegex(input), input.startsWith("re:") ? 0 : Pattern.CASE_INSENSITIVE).matcher("");
  }

  public static String asRegex(String input)
  {

    if (input == null)
    {
      input = ".*";
    }
    else
    {

      input = input.trim();

      if (input.length() == 0)
      {
        input = ".*"; // Match anything
      }
      else if (input.startsWith("re:"))
      {
        input = input.substring(3); // Regular expression.
      }
      else if (input.contains("*") || input.contains("?") || input.startsWith("glob:"))
      {

        input = (input.startsWith("glob:") ? input.substring(5) : input); // Convert wildcard syntax to Java regex.
        input = input.replaceAll("\\\\", "\\\\");
        // "?" becomes "." and "*" becomes ".*", so "eng?ne*" turns into "eng.ne.*".
        input = input.replaceAll("\\.", "\\.").replaceAll("\\*", "\\*").replaceAll("\\?", ".").replaceAll("\\*", ".*");
      }
      else
      {
        // Just a bunch of patterns to match separated by whitespace.
        StringBuilder sb = new StringBuilder("(");
        // For example, "foo bar" becomes "(foo|bar)".
        String[] parts = input.split("\\s+");

        sb.append(parts[0]);

        for (int i = 1; i < parts.length; i++)
        {
          sb.append("|").append(parts[i]);
        }

        sb.append(")");
        input = sb.toString();
      }
    }
    return input;
  }
}
