/*
 * Holds one signal's bit layout, scaling and limits from a signal element, plus its latest raw
 * value. The raw value is written by EVMap.getSignals or setValue. Each write notifies the update
 * listeners and then the change listeners, even if the value is unchanged. getValue renders the
 * raw value in one of four ways: as the name of a matching name-value item, as TRUE/FALSE for the
 * unit "flag", as the bare Integer when the unit is empty, or as a scaled, clamped number followed
 * by its unit. Many SSignal methods return fixed values.
 */
package itec.util.EV;

import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class EVSignal implements SSignal, Comparable<EVSignal>
{
  private String name;
  private int startBit;
  private int length;
  private String valueType;
  private double initValue;
  private double factor;
  private double offset;
  private double min;
  private double max;
  private String format;
  private String unit;
  private String comment;

  /**
   * Owning group; it supplies the id, group name and source address.
   */
  private EVGroup group;

  /**
   * Starts at 0 until the first packet or setValue.
   */
  private int rawValue;

  private List<IGlobal.Listener> updateListeners;
  private List<IGlobal.Listener> changeListeners;

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public int getId()
  {
    return getEVGroup().getID();
  }

  public int getStartBit()
  {
    return startBit;
  }

  public int getLength()
  {
    return length;
  }

  public String getValueType()
  {
    return valueType;
  }

  public double getInitialValue()
  {
    return initValue;
  }

  public double getFactor()
  {
    return factor;
  }

  public double getOffset()
  {
    return offset;
  }

  public double getMin()
  {
    return min;
  }

  public double getMax()
  {
    return max;
  }

  public String getFormat()
  {
    return format;
  }

  public String getUnit()
  {
    return unit;
  }

  public String getComment()
  {
    return comment;
  }
  
  @Override
  public String getDescription()
  {
    return getComment();
  }

  public EVGroup getEVGroup()
  {
    return group;
  }

  public int getRawValue()
  {
    return rawValue;
  }

  /**
   * Both listener lists fire on every write. Each list is run in the order its listeners were
   * added.
   */
  public void setRawValue(int rawValue)
  {
    this.rawValue = rawValue;
    for (final IGlobal.Listener l : updateListeners)
      l.update(this);

    for (final IGlobal.Listener l : changeListeners)
      l.update(this);
  }

  public EVSignal(Element e, EVGroup group)
  {
    this.name = e.getAttribute("signalName");
    // A missing attribute reads as "", so any numeric attribute absent from the XML makes parsing
    // throw NumberFormatException.
    this.startBit = Integer.parseInt(e.getAttribute("startBit"));
    this.length = Integer.parseInt(e.getAttribute("length"));
    this.valueType = e.getAttribute("valueType");
    this.initValue = Double.parseDouble(e.getAttribute("initValue"));
    this.factor = Double.parseDouble(e.getAttribute("factor"));
    this.offset = Double.parseDouble(e.getAttribute("offset"));
    this.min = Double.parseDouble(e.getAttribute("min"));
    this.max = Double.parseDouble(e.getAttribute("max"));
    this.format = e.getAttribute("format");
    this.unit = e.getAttribute("unit");
    this.comment = e.getAttribute("comment");

    this.group = group;
    updateListeners = new ArrayList<IGlobal.Listener>();
    changeListeners = new ArrayList<IGlobal.Listener>();
  }

  @Override
  public void addUpdateListener(IGlobal.Listener listener)
  {
    updateListeners.add(listener);
  }

  /**
   * Returns false when the value is null or not an Integer. The cast or unboxing throws in that
   * case, and nothing is stored or notified.
   */
  public boolean setValue(Object value)
  {
    boolean ret = false;
    try
    {
      Integer iValue = (Integer) value;
      setRawValue(iValue.intValue());
      ret = true;
    }
    catch (Throwable t)
    {
    }
    return ret;
  }

  @Override
  public void setWatched(Object watcher, boolean watched)
  {
  }

  @Override
  public boolean isWatched()
  {
    return false;
  }

  @Override
  public int getSubId()
  {
    return 0;
  }

  @Override
  public void removeUpdateListener(IGlobal.Listener listener)
  {
    updateListeners.remove(listener);
  }

  @Override
  public void clearListeners()
  {
    updateListeners.clear();
    changeListeners.clear();
  }

  @Override
  public void addChangeListener(IGlobal.Listener listener)
  {
    changeListeners.add(listener);
  }

  @Override
  public String getAbbreviation()
  {
    return null;
  }

  @Override
  public Object getCachedValue()
  {
    return null;
  }

  @Override
  public String getGroup()
  {
    return getEVGroup().getName();
  }

  @Override
  public Object getValue()
  {
    // Pairs are matched by the signal's own name, which loads the name-value tables on first use.
    EVNameValuePair pair = EVMap.getEVNameValuePairMap().getK(getName());
    if (pair != null) { // Found in EV name value pairs.
      for (EVNameValueItem item : pair.getItems())
      {
        // The first item whose value equals the raw value wins.
        if(item.getValue() == getRawValue()){
          return item.getName();
        }
      }
    }

    // Handle default value type.
    if (getUnit().equals("flag"))
    {
      return getRawValue() == 0 ? "FALSE" : "TRUE";
    }
    else
    if (getUnit().equals("")) {
      // Returns the raw value as an Integer, not as a String.
      return getRawValue();
    }
    
    // Perform conversion and boundary control.
    return clamp(getMin(), getOffsetValue(), getMax()) + " " + getUnit();
  }

  private double getOffsetValue()
  {
    return (getRawValue() * getFactor() + getOffset());
  }

  private double clamp(double min, double value, double max)
  {
    // Values below min return min and values above max return max. This runs after scaling, so the
    // limits are in converted units.
    return value < min ? min : (value > max ? max : value);
  }

  @Override
  public IValueInfo getValueInfo()
  {
    return null;
  }

  @Override
  public boolean hasReadAccess(Access access)
  {
    return true;
  }

  @Override
  public boolean hasWriteAccess(Access access)
  {
    return false;
  }

  @Override
  public void removeChangeListener(IGlobal.Listener listener)
  {
    changeListeners.remove(listener);
  }

  @Override
  public int compareTo(EVSignal o)
  {
    // Orders signals by group id first, then by signal name.
    return (this.getId() - o.getId() == 0) ? this.getName().compareTo(o.getName()) : this.getId() - o.getId();
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof EVSignal)
    {
      EVSignal sig = (EVSignal) o;
      // Equality uses the name only, so same-named signals in different groups are equal.
      return sig.getName() == null ? this.getName() == null : sig.getName().equals(this.getName());
    }
    return false;
  }

  @Override
  public String getReadErrorMessage()
  {
    return null;
  }

  @Override
  public int getRefreshRate()
  {
    return 0;
  }

  @Override
  public boolean isReadError()
  {
    return false;
  }

  @Override
  public int getSourceAddress()
  {
    return getEVGroup().getSourceAddress();
  }

  @Override
  public boolean isTimedout()
  {
    return false;
  }
}
