/*
 * Strips every character outside printable ASCII from a string, so text read from SAE message
 * fields loses its padding and end bytes.
 */
package itec.util.adapter;

/**
 * Text fields of SAE messages (software ids, VIN, calibration) are printable ASCII, padded or ended
 * with bytes that are not (0x00, 0xFF).
 */
public class SAEString
{
  private SAEString()
  {
  }

  /** The text with every character outside printable ASCII (0x20 to 0x7E) taken out. */
  public static String filter(String s)
  {
    // The input length is the most the result can need; for example "AB" followed by two 0x00
    // bytes gives "AB".
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c >= 0x20 && c <= 0x7E)
        sb.append(c);
    }
    return sb.toString();
  }
}
