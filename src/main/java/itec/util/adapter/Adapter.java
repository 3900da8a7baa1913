/*
 * Base for bus adapters; it tracks the chosen device, the bus and the local address. The stored
 * bus is always a clone made by repacketize. When internal transport handling is on and a protocol
 * exists, that clone is wrapped by the protocol's Packetize. Changing the device disconnects and
 * reconnects if connected, then adopts the protocol's service-tool address. Changing the address
 * re-wraps the bus. Subclasses supply connect, disconnect and connection state.
 */
package itec.util.adapter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Adapter
{
  private static final Log logger = LogFactory.getLog(Adapter.class);

  protected BusDevice device;
  protected Bus bus;
  protected boolean useInternalTP = true;
  protected int address;

  /**
   * The bus is set first, before any device exists, so it starts as a plain clone. setDevice then
   * sets the address, which re-wraps the bus with the protocol.
   */
  public Adapter(final BusDevice device, final Bus bus)
  {
    this(bus);
    setDevice(device);
  }

  public Adapter(final Bus bus)
  {
    setBus(bus);
  }

  public int getAddress()
  {
    return address;
  }

  public Protocol getProtocol()
  {
    final BusDevice device = getDevice();
    if (device == null)
      return null;
    return device.getProtocol();
  }

  public BusDevice getDevice()
  {
    return device;
  }

  /**
   * The caller's bus is stopped and cloned, and the clone is then started. A previous bus is
   * stopped before being replaced.
   */
  private void setBus(Bus bus)
  {
    if (this.bus != bus)
    {
      if (this.bus != null)
        this.bus.setRunning(false);
      this.bus = repacketize(bus);
      this.bus.setRunning(true);
    }
  }

  /**
   * The argument bus is stopped and left stopped. Only the new clone gets the old running state
   * back.
   */
  private Bus repacketize(Bus bus)
  {
    final boolean wasRunning = bus.isRunning();
    bus.setRunning(false);
    if (isUseInternalTP() && getProtocol() != null)
      bus = getProtocol().Packetize(bus.clone(), address);
    else
      bus = bus.clone();

    bus.setRunning(wasRunning);
    return bus;
  }

  public boolean isUseInternalTP()
  {
    return useInternalTP;
  }

  public boolean isSniffer()
  {
    // An address of -1 marks sniffer mode.
    return (address == -1);
  }

  public void setSniffer(boolean b)
  {
    setAddress(b ? -1 : J1939Protocol.SERVICE_TOOL_ADDRESS);
  }

  public synchronized void setProtocol(final Protocol protocol) throws BusException
  {
    BusDevice device = getDevice();
    if (device == null)
    {
      throw new BusException("Impossible to set a protocol without having selected a device first.");
    }
    if (getProtocol() != protocol)
    {

      // A protocol change on a live connection is applied between a disconnect and a reconnect.
      if (isConnected())
      {
        disconnect();
        device.setProtocol(protocol);
        connect();
      }
      else
        device.setProtocol(protocol);
    }
  }

  public abstract boolean isConnected();

  public abstract void connect() throws BusException;

  public abstract void disconnect() throws BusException;

  public abstract void reset() throws BusException;

  public void setDevice(BusDevice device)
  {
    // This check is null-safe, so passing the same device again, or null twice, changes nothing.
    if (device == null ? (this.device != null) : !device.equals(this.device))
    {
      if (isConnected())
      {
        try
        {
          disconnect();
        }
        catch (final BusException e)
        {
          // Disconnect and reconnect failures are only logged; the new device is kept either way.
          logger.warn("Failed to disconnect.", e);
        }
        this.device = device;
        try
        {
          connect();
        }
        catch (final BusException e)
        {
          logger.warn("Failed to reconnect.", e);
        }
      }
      else
        this.device = device;
    }
    // This runs even when the device is unchanged, so the address is reset to the protocol's
    // service-tool address.
    if (device != null)
      this.setAddress(device.getProtocol().getServiceToolAddress());
  }

  public void setAddress(int address)
  {
    if (this.address != address)
    {
      this.address = address;
  
      // A transport-protocol bus is told the new address before being cloned and re-wrapped.
      if (bus instanceof TransportProtocol)
        ((TransportProtocol) bus).setAddress(address);
  
      bus = repacketize(bus);
    }
  }

  /**
   * Write access to the communication bus
   */
  public Bus getBus()
  {
    return bus;
  }
}
