/*
 * Holds one name and one integer value, both read from the attributes of a DOM element when the
 * item is made.
 */
package itec.util.EV;

import org.w3c.dom.Element;

/**
 * One named value of an {@link EVNameValuePair}: the text shown for a raw signal value, read from
 * an {@code <item name="..." value="..."/>} element of signals.xml.
 */
public class EVNameValueItem
{
  private String name;
  private int value;

  public String getName()
  {
    return name;
  }

  public int getValue()
  {
    return value;
  }

  public EVNameValueItem(Element e)
  {
    this.name = e.getAttribute("name");
    // Whitespace around the value is trimmed first; text that is not a decimal int makes
    // Integer.parseInt throw NumberFormatException, so no item is made.
    this.value = Integer.parseInt(e.getAttribute("value").trim());
  }
}
