/*
 * Finds the RP1210 devices installed on this machine by reading their INI files once. It also
 * keeps the user's choice of device and protocol in Java preferences, with a separate choice for
 * each calling class. getDevices reads and caches the list, and findDevice and getDefaultDevice
 * pick a device from it and set its protocol, which changes shared objects. Callers set auto,
 * allowedProtocols and allowedChannels beforehand; getDefaultDevice reads only the first two.
 */
package itec.util.adapter;

import itec.util.win32.INIFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An RP1210 adapter device installed on this machine, with the protocols it offers.
 * <p>
 * The devices are listed the way RP1210 describes them: RP121032.INI in the Windows directory
 * names the vendor implementations ([RP1210Support] APIImplementations), and each implementation's
 * own INI file describes the vendor ([VendorInformation] Name, Devices, Protocols), its devices
 * ([DeviceInformationN] DeviceID, DeviceName, DeviceDescription) and its protocols
 * ([ProtocolInformationN] ProtocolString, ProtocolSpeed and the Devices that offer it). The
 * implementation's name is the product, the library that {@link RP1210A} loads.
 */
public class RP1210ADevice extends BusDevice
{
  private static final Log logger = LogFactory.getLog(RP1210ADevice.class);

  /**
   * Filled on the first getDevices call and never refreshed, so devices installed later are not
   * seen while this class stays loaded.
   */
  private static List<RP1210ADevice> devices;
  private static boolean auto;
  private static List<Protocol> allowedProtocols;
  private static List<Integer> allowedChannels;

  private final short id;
  private final String name;

  RP1210ADevice(String product, String vendor, short id, String name, String description, List<Protocol> protocols)
  {
    super(product, vendor, description, protocols, null);
    this.id = id;
    this.name = name;
  }

  /** The device id that RP1210_ClientConnect takes. */
  public short getID()
  {
    return id;
  }

  /** The device's text in menus: its description, else its name. */
  public String getDeviceString()
  {
    String description = getDescriptionString();
    return description != null ? description : name;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof RP1210ADevice))
      return false;
    RP1210ADevice d = (RP1210ADevice) o;
    // Product names are compared without regard to case. The device name and protocols play no
    // part.
    return d.id == id && d.getProduct().equalsIgnoreCase(getProduct());
  }

  @Override
  public int hashCode()
  {
    // Upper-casing the product keeps the hash the same for devices that equals treats as equal.
    return getProduct().toUpperCase().hashCode() * 31 + id;
  }

  /** The devices of every installed implementation, read once. */
  public static synchronized List<RP1210ADevice> getDevices()
  {
    if (devices == null)
    {
      File windows = getWindowsDirectory();
      // Without a Windows directory the list stays empty, and it is cached that way.
      devices = windows == null ? new ArrayList<RP1210ADevice>() : readDevices(windows);
    }
    return devices;
  }

  private static File getWindowsDirectory()
  {
    try
    {
      // Needs the native adapter library; a LinkageError means the library could not be loaded.
      return new File(RP1210A.GetWindowsDirectory());
    }
    catch (LinkageError e)
    {
      logger.warn("No RP1210 adapter library: " + e);
      String windir = System.getenv("windir");
      // Falls back on the environment variable, and gives null when that is missing too.
      return windir == null ? null : new File(windir);
    }
  }

  /** Reads the devices from the INI files in the given directory. */
  static List<RP1210ADevice> readDevices(File directory)
  {
    List<RP1210ADevice> list = new ArrayList<RP1210ADevice>();
    INIFile main = readINI(directory, "RP121032.INI");
    List<String> implementations = main == null ? null : main.get("RP1210Support", "APIImplementations");
    // A missing main INI, or one that lists no implementations, gives an empty list.
    if (implementations == null)
      return list;
    for (String product : implementations)
    {
      INIFile ini = readINI(directory, product + ".INI");
      // An implementation whose INI is missing or unreadable is skipped, and the others are still
      // read.
      if (ini == null)
        continue;
      String vendor = join(ini.get("VendorInformation", "Name"));
      // Each entry names a DeviceInformation section, and a section without a DeviceID is skipped.
      for (String d : list(ini.get("VendorInformation", "Devices")))
      {
        String section = "DeviceInformation" + d;
        String deviceId = ini.getOne(section, "DeviceID");
        if (deviceId == null)
          continue;
        List<Protocol> protocols = new ArrayList<Protocol>();
        for (String p : list(ini.get("VendorInformation", "Protocols")))
        {
          String protocolSection = "ProtocolInformation" + p;
          // A protocol belongs to the device when its Devices list holds the device's id as
          // trimmed text, so 1 and 01 do not match.
          if (list(ini.get(protocolSection, "Devices")).contains(deviceId))
            addProtocols(protocols, ini.getOne(protocolSection, "ProtocolString"), list(ini.get(protocolSection, "ProtocolSpeed")));
        }
        // The vendor falls back to the product name. A device with no matching protocol is still
        // listed, with an empty list. A DeviceID that is not a short number throws
        // NumberFormatException out of getDevices, and nothing is cached.
        list.add(new RP1210ADevice(product, vendor == null ? product : vendor, Short.parseShort(deviceId.trim()),
            join(ini.get(section, "DeviceName")), join(ini.get(section, "DeviceDescription")), protocols));
      }
    }
    return list;
  }

  /** A text value, which the INI reader splits at its commas, joined again. */
  private static String join(List<String> values)
  {
    // Each part is trimmed before joining, so the values A and " B" give "A, B".
    return values == null ? null : String.join(", ", list(values));
  }

  private static List<String> list(List<String> values)
  {
    // A missing key gives an empty list, so callers can loop and call contains without checking
    // for null.
    if (values == null)
      return Collections.emptyList();
    List<String> trimmed = new ArrayList<String>();
    for (String v : values)
      trimmed.add(v.trim());
    return trimmed;
  }

  /** The program's protocols for an RP1210 protocol string; J1939 at 500K where the speeds list it. */
  private static void addProtocols(List<Protocol> protocols, String protocolString, List<String> speeds)
  {
    if (protocolString == null)
      return;
    // Matched regardless of case or surrounding spaces. Protocol strings with no matching protocol
    // here are ignored.
    switch (protocolString.trim().toUpperCase())
    {
      case "J1939":
        protocols.add(J1939Protocol.PROTOCOL_250K);
        // The speeds have already been trimmed, so a ProtocolSpeed of 250, 500 adds both J1939
        // variants.
        if (speeds.contains("500"))
          protocols.add(J1939Protocol.PROTOCOL_500K);
        break;
      case "J1708":
        protocols.add(Protocol.J1708);
        break;
      case "CAN":
        protocols.add(Protocol.CAN);
        break;
      case "KWP2000":
        protocols.add(Protocol.Keyword2000);
        break;
      case "ISO9141":
        protocols.add(Protocol.ISO9141);
        break;
      default:
        break;
    }
  }

  /** The file of that name in the directory, whatever the case of its name, or null. */
  private static INIFile readINI(File directory, String name)
  {
    // Lists the directory rather than opening the name directly, so the match ignores case. A null
    // from listFiles gives null.
    File[] files = directory.listFiles();
    if (files != null)
    {
      for (File f : files)
      {
        if (f.getName().equalsIgnoreCase(name))
        {
          try
          {
            return new INIFile(f);
          }
          catch (IOException e)
          {
            // A file that cannot be read is logged and the search continues, so another file
            // matching the name may still be used.
            logger.warn("Unable to read " + f, e);
          }
        }
      }
    }
    return null;
  }

  /**
   * The device, offering a protocol that implements the one given and set to it, with that product
   * and device id; null where none is installed.
   */
  public static RP1210ADevice findDevice(Protocol protocol, String product, int deviceId)
  {
    for (RP1210ADevice d : getDevices())
    {
      if (d.getProduct().equalsIgnoreCase(product) && d.getID() == deviceId)
      {
        for (Protocol p : d.getProtocols())
        {
          if (p.implementsProtocol(protocol))
          {
            // The first device protocol that implements the request wins, so a request for J1939
            // gets the 250K variant, which readDevices lists first. The protocol is set on the
            // cached device that getDevices hands to every caller.
            d.setProtocol(p);
            return d;
          }
        }
      }
    }
    return null;
  }

  public static RP1210ADevice getDefaultDevice()
  {
    // Uses this class itself as the key.
    return getDefaultDevice(RP1210ADevice.class);
  }

  /**
   * The device last chosen for the key class, if still installed, set to the protocol chosen with
   * it (or, where that is not allowed, its first allowed one). Otherwise, when choosing
   * automatically, the first device with an allowed protocol, set to that protocol.
   */
  public static synchronized RP1210ADevice getDefaultDevice(Class<?> keyClass)
  {
    Preferences node = getNode(keyClass);
    String product = node.get("product", null);
    int deviceId = node.getInt("id", -1);
    String protocol = node.get("protocol", null);
    for (RP1210ADevice d : getDevices())
    {
      // A missing product becomes the text null and a missing id becomes -1, and the stored choice
      // is looked up only by these values.
      if (d.getProduct().equalsIgnoreCase(String.valueOf(product)) && d.getID() == deviceId)
      {
        Protocol chosen = null;
        for (Protocol p : d.getProtocols())
        {
          // Keeps the first allowed protocol, then replaces it with an allowed one whose name
          // equals the stored name. Example: with protocols J1939 250K and J1939 500K and 500K
          // stored, the result is 500K. If 500K is not allowed, it is 250K.
          if (isAllowed(p) && (chosen == null || p.toString().equals(protocol)))
            chosen = p;
        }
        if (chosen != null)
          d.setProtocol(chosen);
        // The stored device is returned even when none of its protocols is allowed, and its
        // protocol is then left as it was.
        return d;
      }
    }
    // Reached only when the stored device is not installed, and the device found here is not
    // stored.
    if (auto)
    {
      for (RP1210ADevice d : getDevices())
      {
        for (Protocol p : d.getProtocols())
        {
          if (isAllowed(p))
          {
            d.setProtocol(p);
            return d;
          }
        }
      }
    }
    return null;
  }

  private static boolean isAllowed(Protocol p)
  {
    // A null list means every protocol is allowed.
    if (allowedProtocols == null)
      return true;
    for (Protocol allowed : allowedProtocols)
    {
      // Through implementsProtocol, a speed variant passes when the list holds
      // J1939Protocol.PROTOCOL.
      if (p.implementsProtocol(allowed))
        return true;
    }
    return false;
  }

  /** Remembers the device and its protocol as the key class's choice. */
  public static synchronized void setDefaultDevice(Class<?> keyClass, RP1210ADevice device)
  {
    Preferences node = getNode(keyClass);
    // A null device forgets the key class's choice.
    if (device == null)
    {
      node.remove("product");
      node.remove("id");
      node.remove("protocol");
      return;
    }
    node.put("product", device.getProduct());
    node.putInt("id", device.getID());
    // A device without a protocol leaves any earlier stored protocol in place.
    if (device.getProtocol() != null)
      node.put("protocol", device.getProtocol().toString());
  }

  private static Preferences getNode(Class<?> keyClass)
  {
    // Each key class gets its own node, so different parts of the program keep separate choices.
    return Preferences.userNodeForPackage(RP1210ADevice.class).node("RP1210ADevice").node(keyClass.getName());
  }

  /** Whether {@link #getDefaultDevice(Class)} chooses a device when none was chosen before. */
  public static void setAuto(boolean auto)
  {
    RP1210ADevice.auto = auto;
  }

  /** The protocols that may be chosen (a device protocol must implement one of them); null for all. */
  public static void setAllowedProtocols(List<Protocol> protocols)
  {
    allowedProtocols = protocols;
  }

  public static List<Protocol> getAllowedProtocols()
  {
    return allowedProtocols;
  }

  /**
   * The channels of a multi channel device that may be used; null for all. The devices listed here
   * have one channel each, so the setting is only kept.
   */
  public static void setAllowedChannels(List<Integer> channels)
  {
    allowedChannels = channels;
  }
}
