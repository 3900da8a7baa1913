/*
 * Built from one name_value_pairs element: a named, numbered list of items read from every item
 * element beneath it.
 */
package itec.util.EV;

import itec.util.NodeListIterator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class EVNameValuePair
{
  private int id;
  private String name;
  private List<EVNameValueItem> items;

  /**
   * @return the id
   */
  public int getID()
  {
    return id;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the items
   */
  public List<EVNameValueItem> getItems()
  {
    return items;
  }

  public EVNameValuePair(Element e)
  {
    // parsing the signed long.
    long rawId = Long.parseLong(e.getAttribute("id"));
    // Ids above Integer.MAX_VALUE are shifted into int range. For example, 4294967295 becomes
    // 2147483647, and 2147483648 becomes 0.
    if (rawId > 0x7FFFFFFFL)
    {
      rawId = rawId + Integer.MIN_VALUE;
    }
    this.id = (int) rawId;
    this.name = e.getAttribute("name");
    this.items = new ArrayList<EVNameValueItem>();
    // This collects item elements at any depth, not only direct children.
    for (final Element itemElement : new NodeListIterator<Element>(e.getElementsByTagName("item")))
      items.add(new EVNameValueItem(itemElement));
  }
}
