/*
 * Loads the signals.xml resource once into static, unmodifiable lookup tables and decodes received
 * packets against them. Groups are keyed by id and signals by name, both built in one pass.
 * Name-value pairs and their items are keyed by name and built in a separate pass. getSignals
 * packs a packet's bytes into a long, finds the group by packet id and writes each signal's
 * extracted bits into that shared signal object. Writing the raw value notifies the signal's
 * listeners. The signal and item maps are filled only as a side effect of loading their parent
 * maps, so their getters force that load first.
 */
package itec.util.EV;

import itec.util.MapK;
import itec.util.NodeListIterator;
import itec.util.WrapK;
import itec.util.adapter.Packet;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EVMap
{
  private static MapK<Integer, EVGroup> EVGroupMap = null;
  private static MapK<String, EVSignal> EVSignalMap = null;

  private static MapK<String, EVNameValuePair> EVNameValuePairMap = null;
  private static MapK<String, EVNameValueItem> EVNameValueItemMap = null;

  public static synchronized MapK<Integer, EVGroup> getEVGroupMap()
  {
    if (EVGroupMap == null)
    {
      final Document doc;
      try
      {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        final DocumentBuilder db = dbf.newDocumentBuilder();
        doc = db.parse(EVMap.class.getResourceAsStream("signals.xml"));
      }
      catch (Exception e)
      {
        // Parse failures such as a missing resource or malformed XML become unchecked; the maps
        // stay null, so the next call tries again.
        throw new RuntimeException(e);
      }

      Map<Integer, EVGroup> groupMap = new HashMap<Integer, EVGroup>();
      Map<String, EVSignal> signalMap = new HashMap<String, EVSignal>();
      for (Element e : new NodeListIterator<Element>(doc.getElementsByTagName("group")))
      {
        EVGroup group = new EVGroup(e);
        // A later group with the same id replaces an earlier one.
        groupMap.put(group.getID(), group);
        for (EVSignal signal : group.getSignals())
        {
          // Signal names are unique across all groups here; a duplicate name keeps the last one
          // parsed.
          signalMap.put(signal.getName(), signal);
        }
      }

      // Both fields are set together under the class lock, so a non-null group map means the
      // signal map is ready too.
      EVGroupMap = WrapK.wrap(Collections.unmodifiableMap(groupMap));
      EVSignalMap = WrapK.wrap(Collections.unmodifiableMap(signalMap));
    }

    return EVGroupMap;
  }

  public static MapK<String, EVSignal> getEVSignalMap()
  {
    // Force init.
    getEVGroupMap();
    return EVSignalMap;
  }

  public static MapK<String, EVNameValuePair> getEVNameValuePairMap()
  {
    if (EVNameValueItemMap == null)
    {
      final Document doc;
      try
      {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        final DocumentBuilder db = dbf.newDocumentBuilder();
        doc = db.parse(EVMap.class.getResourceAsStream("signals.xml"));
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }

      Map<String, EVNameValuePair> nameValuePairMap = new HashMap<String, EVNameValuePair>();
      Map<String, EVNameValueItem> nameValueItemMap = new HashMap<String, EVNameValueItem>();
      // getElementsByTagName matches every name_value_pairs element at any depth in the document.
      for (Element e : new NodeListIterator<Element>(doc.getElementsByTagName("name_value_pairs")))
      {
        EVNameValuePair nvp = new EVNameValuePair(e);
        nameValuePairMap.put(nvp.getName(), nvp);
        for (EVNameValueItem nvi : nvp.getItems())
        {
          nameValueItemMap.put(nvi.getName(), nvi);
        }
      }

      EVNameValuePairMap = WrapK.wrap(Collections.unmodifiableMap(nameValuePairMap));
      EVNameValueItemMap = WrapK.wrap(Collections.unmodifiableMap(nameValueItemMap));
    }

    return EVNameValuePairMap;
  }

  public static MapK<String, EVNameValueItem> getEVNameValueItemMap()
  {
    // force init.
    getEVNameValuePairMap();
    return EVNameValueItemMap;
  }

  public long arrangeBytes(byte bytes[])
  {
    long ret = 0;
    for (int i = 0; i < bytes.length; i++)
    {
      // Bytes are little-endian: {0x12, 0x34} gives 0x3412. The 0xFF mask stops a negative byte
      // from sign-extending over higher bits.
      ret = ret | ((bytes[i] & 0xFFL) << (i * 8));
    }
    return ret;
  }

  private long getMask(int length)
  {
    // Needed because 1L << 64 wraps to 1L in Java and would give a mask of 0. For example, a
    // length of 8 gives 0xFF.
    return length >= 64 ? -1L : (1L << length) - 1;
  }

  private int offsetStartBit(int startBit)
  {
    // Bit in my config file is little endian ordered,
    // while the convention is big endian.
    // 7-x+ (x/8)*16 means reordering x bit.
    return 7 - startBit + (startBit / 8) * 16;
  }

  public int pickValue(long data, int startBit, int length)
  {
    // The cast keeps only the low 32 bits of the masked value.
    return (int) ((data >> offsetStartBit(startBit)) & getMask(length));
  }

  public List<EVSignal> getSignals(Packet p)
  {
    // Stays null when no group matches the packet id.
    List<EVSignal> signals = null;
    final long data = arrangeBytes(p.getData());
    final EVGroup group = getEVGroupMap().getK(p.getId());
    if (group != null)
    {
      // These are the group's own signal objects, so each call overwrites the values left by the
      // previous packet.
      signals = group.getSignals();
      for (EVSignal signal : signals)
      {
        int value = pickValue(data, signal.getStartBit(), signal.getLength());
        signal.setRawValue(value);
      }
    }
    return signals;
  }
}
