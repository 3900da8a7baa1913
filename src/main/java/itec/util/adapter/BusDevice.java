package itec.util.adapter;

import java.util.ArrayList;
import java.util.List;

public class BusDevice
{
  private final String vendor;
  private final String product;
  private final String description;

  private final List<Protocol> protocols;
  private Protocol protocol;

  /**
   * Creates a new BusDevice instance.
   */
  protected BusDevice(String product, String vendor, String description, List<Protocol> protocols, Protocol defaultProtocol)
  {
    this.product = product;
    this.vendor = vendor;
    this.description = description;
    // The list is stored as given.
    this.protocols = protocols;
    this.protocol = defaultProtocol;
  }

  public String getVendor()
  {
    return vendor;
  }

  public String getProduct()
  {
    return product;
  }

  public String getDescription()
  {
    return description;
  }

  public List<Protocol> getProtocols()
  {
    return protocols;
  }

  /**
   * Keeps this device's order and matches entries using the wanted list's contains.
   */
  public List<Protocol> getProtocols(List<Protocol> wantedProtocols)
  {
    List<Protocol> allowed = new ArrayList<Protocol>();
    for (Protocol p : getProtocols())
    {
      if (wantedProtocols.contains(p))
        allowed.add(p);
    }
    return allowed;
  }

  protected String getDescriptionString()
  {
    return description;
  }

  /**
   * Returns the product name, followed by the description string in parentheses if there is one.
   */
  @Override
  public String toString()
  {
    String s = getDescriptionString();
    // There is no space before the parenthesis, so product X with description Y prints X(Y).
    return s == null ? product : product + "(" + s + ")";
  }

  /**
   * Sets the protocol for this bus device.
   */
  public void setProtocol(Protocol protocol)
  {
    this.protocol = protocol;
  }

  /**
   * @return the selected protocol for this device, otherwise the last of its supported protocols.
   */
  public Protocol getProtocol()
  {
    // The fallback is stored, so later calls keep it even if the list changes.
    if (protocol == null && !getProtocols().isEmpty())
      protocol = getProtocols().get(getProtocols().size() - 1);

    return protocol;
  }
}
