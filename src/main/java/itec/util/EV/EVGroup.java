package itec.util.EV;

import itec.util.NodeListIterator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class EVGroup
{
  private int id;
  private int source;
  private String name;
  private String comment;
  private List<EVSignal> signals;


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
   * @return the comment
   */
  public String getComment()
  {
    return comment;
  }
  
  
  /**
   * @return the signals
   */
  public List<EVSignal> getSignals()
  {
    return signals;
  }

  /**
   * Returns the 8-bit source address if this signal group is an extended 29-bit
   * addressed one, or 0 if this is a standard 11-bit addressed one.
   */
  public int getSourceAddress() {
    return source;
  }

  public EVGroup(Element e)
  {
    this.name = e.getAttribute("name");

    // convert ID into a signed int so it works properly with Bus
    final long rawId = Long.parseLong(e.getAttribute("id"));
    // IDs from 0xF00 upward are decoded as extended IDs. Smaller IDs are kept whole, and the
    // source address stays 0.
    if (rawId >= 0xF00L) {
      // Values above 0x7FFFFFFF lose bit 31, so 0x80123456 becomes 0x00123456.
      this.id = (int)(rawId > 0x7FFFFFFFL ? rawId + Integer.MIN_VALUE : rawId);
      source = this.id & 0xFF;
      // Keeps bits 8 to 21. For 0x00123456 the source is 0x56 and the id is 0x1234.
      id = (id >> 8) & 0x3FFF;
    } else {
      id = (int) rawId;
    }

    this.comment = e.getAttribute("comment");
    this.signals = new ArrayList<EVSignal>();
    for (final Element signalElement : new NodeListIterator<Element>(e.getElementsByTagName("signal")))
      signals.add(new EVSignal(signalElement, this));
  }
}
