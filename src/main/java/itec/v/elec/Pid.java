/*
 * Persists a J1708 PID record and its PidItems through OpenJPA, and exposes the same properties as
 * JAXB XML attributes. Every public getter and setter goes through a static pcGet/pcSet helper.
 * With no StateManager attached, the helper touches the field directly; otherwise it reports the
 * access or change to the manager, which reads and writes fields back through pcProvideField and
 * pcReplaceField. Each field is addressed by pcInheritedFieldCount plus its position in
 * pcFieldNames. Every switch, helper and the static registration must keep that same order.
 */
package itec.v.elec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.IntId;
import org.apache.openjpa.util.InternalException;

/**
 * J1708 PID entity.
 */
@Entity
@Table(name = "J1708_PID")
public class Pid extends itec.util.adapter.j1708.Pid implements PersistenceCapable
{
  /**
   * Logging support.
   */
  protected static Logger logger = Logger.getLogger(Pid.class.getName());  

  /**
   * Primary key. The object id built from it is an IntId, and pcCopyKeyFieldsFromObjectId casts
   * incoming ids to IntId.
   */
  @Id
  private int id;

  /**
   * Managed index 0. The persistent fields follow pcFieldNames order: id is 1, label 2, length 3,
   * onRequest 4, pidItems 5, priority 6 and rate 7.
   */
  private String acronym;
  private String label;  
  private int length;
  private int priority;
  private int rate;
  /**
   * Read by both getOnRequest and isOnRequest, which return the same value.
   */
  private boolean onRequest;
  
  /**
   * This is the mappedBy side, so the link is held by PidItem's pid field and changing only this
   * collection does not move a link. Cascade ALL carries every entity operation to the items. The
   * default empty list becomes null after pcClearFields.
   */
  @OneToMany(cascade=CascadeType.ALL, mappedBy="pid")
  private Collection<PidItem> pidItems = new ArrayList<PidItem>();   
  
  /** 
   * Add an item to this Pid's collection of related PidItems, and make this Pid the item's pid,
   * which is what stores the link.
   */
  public void addPidItem(PidItem pidItem)
  {
    // pidItems can be null after pcClearFields or setPidItems(null), so a fresh list is installed
    // through the setter, which informs the StateManager when one is attached.
    if (pcGetpidItems(this) == null)
      pcSetpidItems(this, new ArrayList<PidItem>());
    // The getter is called again rather than reusing a local, so the access is reported and the
    // list that was just installed is the one used.
    pcGetpidItems(this).add(pidItem);
    pidItem.setPid(this);
  }  
  
  @XmlAttribute
  public String getAcronym()
  {
    return pcGetacronym(this);
  }

  @XmlTransient
  public int getId()
  {
    return pcGetid(this);
  } 
  
  @XmlAttribute @XmlID
  public String getIdString() {
    return String.valueOf(pcGetid(this));
  }  
  
  @XmlAttribute
  public String getLabel()
  {
    return pcGetlabel(this);
  }

  @XmlAttribute
  public int getLength()
  {
    return pcGetlength(this);
  }

  @XmlAttribute
  public boolean getOnRequest()
  {
    return pcGetonRequest(this);
  }  
  
  /**
   * @return the items associated with this PID.
   */
  @XmlElements(@XmlElement(required = true, type = PidItem.class))  
  public Collection<PidItem> getPidItems()
  {
    // Returns the collection held by the instance, not a copy. Items added to it directly bypass
    // addPidItem and keep no back-reference unless the caller sets their pid.
    return pcGetpidItems(this);
  }    

  @XmlAttribute
  public int getPriority()
  {
    return pcGetpriority(this);
  }

  @XmlAttribute
  public int getRate()
  {
    return pcGetrate(this);
  }

  @XmlAttribute
  public boolean isOnRequest()
  {
    return pcGetonRequest(this);
  }

  public void removePidItem(PidItem pidItem)
  {
    // A null collection is skipped. An item that is not present leaves the collection unchanged.
    if (pcGetpidItems(this) != null)
      pcGetpidItems(this).remove(pidItem);
    // The back-reference is cleared only when it points at this Pid, so an item already moved to
    // another Pid keeps that link.
    if (pidItem.getPid() == this)
      pidItem.setPid(null);
  }    
  
  public void setAcronym(String acronym)
  {
    pcSetacronym(this, acronym);
  }

  /**
   * Set the uniquely identifying integer.
   */
  public void setId(int id)
  {
    pcSetid(this, id);
  }
  
  /**
   * Integer.parseInt throws NumberFormatException for text that is not a decimal int, such as
   * "12a".
   */
  public void setIdString(String idString) {
    pcSetid(this, Integer.parseInt(idString));
  }

  public void setLabel(String label)
  {
    pcSetlabel(this, label);
  }

  public void setLength(int length)
  {
    pcSetlength(this, length);
  }

  public void setOnRequest(boolean onRequest)
  {
    pcSetonRequest(this, onRequest);
  }

  public void setPidItems(Collection<PidItem> pidItems)
  {
    // Replaces the whole collection as given. Items in it keep whatever pid they already
    // reference.
    pcSetpidItems(this, pidItems);
  }

  public void setPriority(int priority)
  {
    pcSetpriority(this, priority);
  }

  public void setRate(int rate)
  {
    pcSetrate(this, rate);
  }
  
public int pcGetEnhancementContractVersion()
    {
        return 1461751;
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class surfaces as NoClassDefFoundError, an Error, so it escapes catch
            // blocks for Exception, including during the static initialization that calls this.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Resets each persistent field to its Java default. This includes setting pidItems to null
     * rather than to an empty list.
     */
    protected void pcClearFields()
    {
        acronym = null;
        id = 0;
        label = null;
        length = 0;
        onRequest = false;
        pidItems = null;
        priority = 0;
        rate = 0;
    }
    
    /**
     * With clearFields set, the field defaults, including the new ArrayList, are dropped before
     * the key is copied in. oid must be an IntId, or the cast in pcCopyKeyFieldsFromObjectId
     * throws ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager statemanager, Object oid, boolean clearFields)
    {
        itec.v.elec.Pid pid = new Pid();
        if(clearFields)
            pid.pcClearFields();
        // The manager is attached before the key copy, but pcCopyKeyFieldsFromObjectId writes id
        // directly without consulting it.
        pid.pcStateManager = statemanager;
        pid.pcCopyKeyFieldsFromObjectId(oid);
        return pid;
    }
    
    /**
     * Like the overload above but without loading a key, so id stays 0.
     */
    public PersistenceCapable pcNewInstance(StateManager statemanager, boolean clearFields)
    {
        itec.v.elec.Pid pid = new Pid();
        if(clearFields)
            pid.pcClearFields();
        pid.pcStateManager = statemanager;
        return pid;
    }
    
    protected static int pcGetManagedFieldCount()
    {
        // Must equal the length of pcFieldNames, pcFieldTypes and pcFieldFlags and the number of
        // switch cases.
        return 8;
    }
    
    public void pcReplaceField(int i)
    {
        // Converts the absolute index to a local one. With pcInheritedFieldCount at 0, index 5
        // gives j = 5, and pidItems is replaced with whatever object the manager supplies, cast
        // unchecked to Collection.
        int j = i - pcInheritedFieldCount;
        if(j < 0)
            throw new IllegalArgumentException();
        switch(j)
        {
        case 0:
            acronym = pcStateManager.replaceStringField(this, i);
            return;

        case 1:
            id = pcStateManager.replaceIntField(this, i);
            return;

        case 2:
            label = pcStateManager.replaceStringField(this, i);
            return;

        case 3:
            length = pcStateManager.replaceIntField(this, i);
            return;

        case 4:
            onRequest = pcStateManager.replaceBooleanField(this, i);
            return;

        case 5:
            pidItems = (Collection)pcStateManager.replaceObjectField(this, i);
            return;

        case 6:
            priority = pcStateManager.replaceIntField(this, i);
            return;

        case 7:
            rate = pcStateManager.replaceIntField(this, i);
            return;
        }
        // Indices of 8 or more fall out of the switch and are rejected here, as negative ones are
        // above.
        throw new IllegalArgumentException();
    }
    
    public void pcReplaceFields(int indices[])
    {
        // Processes indices in array order and stops at the first invalid one, leaving the earlier
        // fields already replaced.
        for(int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    
    }
    
    public void pcProvideField(int i)
    {
        // Mirror of pcReplaceField: hands the current value to the manager instead of taking one.
        // For example, index 3 passes length through providedIntField.
        int j = i - pcInheritedFieldCount;
        if(j < 0)
            throw new IllegalArgumentException();
        switch(j)
        {
        case 0:
            pcStateManager.providedStringField(this, i, acronym);
            return;

        case 1:
            pcStateManager.providedIntField(this, i, id);
            return;

        case 2:
            pcStateManager.providedStringField(this, i, label);
            return;

        case 3:
            pcStateManager.providedIntField(this, i, length);
            return;

        case 4:
            pcStateManager.providedBooleanField(this, i, onRequest);
            return;

        case 5:
            pcStateManager.providedObjectField(this, i, pidItems);
            return;

        case 6:
            pcStateManager.providedIntField(this, i, priority);
            return;

        case 7:
            pcStateManager.providedIntField(this, i, rate);
            return;
        }
        throw new IllegalArgumentException();
    }
    
    public void pcProvideFields(int indices[])
    {
        for(int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    
    }
    
    /**
     * Copies by reference, so after index 5 both instances share one pidItems collection.
     */
    protected void pcCopyField(Pid other, int i)
    {
        int j = i - pcInheritedFieldCount;
        if(j < 0)
            throw new IllegalArgumentException();
        switch(j)
        {
        case 0:
            acronym = other.acronym;
            return;

        case 1:
            id = other.id;
            return;

        case 2:
            label = other.label;
            return;

        case 3:
            length = other.length;
            return;

        case 4:
            onRequest = other.onRequest;
            return;

        case 5:
            pidItems = other.pidItems;
            return;

        case 6:
            priority = other.priority;
            return;

        case 7:
            rate = other.rate;
            return;
        }
        throw new IllegalArgumentException();
    }
    
    
    public void pcCopyFields(Object obj, int indices[])
    {
        Pid other = (Pid)obj;
        // Both instances must share the same manager. When neither has one, this check passes and
        // the next throws IllegalStateException.
        if(other.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if(pcStateManager == null)
            throw new IllegalStateException();
        for(int i = 0; i < indices.length; i++)
            pcCopyField(other, indices[i]);
    
    }
    
    public Object pcGetGenericContext()
    {
        return pcStateManager != null ? pcStateManager.getGenericContext() : null;
    }   
    
    public Object pcFetchObjectId()
    {
        // Null when unmanaged, so an unattached Pid has no object id even if id is set.
        return pcStateManager == null ? null : pcStateManager.fetchObjectId();
    }
    
    public boolean pcIsDeleted()
    {
        // Like the other state queries below, this answers false when no manager is attached
        // instead of throwing.
        return pcStateManager == null ? false : pcStateManager.isDeleted();
    }
    
    public boolean pcIsDirty()
    {
        if(pcStateManager == null)
            return false;
        StateManager statemanager = pcStateManager;
        // The helper's dirty check runs on the manager before its dirty flag is read.
        RedefinitionHelper.dirtyCheck(statemanager);
        return statemanager.isDirty();
    }
    
    public boolean pcIsNew()
    {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent()
    {
        return pcStateManager == null ? false : pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional()
    {
        return pcStateManager == null ? false : pcStateManager.isTransactional();
    }
    
    public boolean pcSerializing()
    {
        return pcStateManager == null ? false : pcStateManager.serializing();
    }
    
    public void pcDirty(String fieldName)
    {
        // Without a manager the call does nothing, so marking an unmanaged instance dirty has no
        // effect.
        if(pcStateManager == null)
        {
            return;
        }
        else
        {
            pcStateManager.dirty(fieldName);
            return;
        }
    }
    
    public StateManager pcGetStateManager()
    {
        return pcStateManager;
    }
    
    public Object pcGetVersion()
    {
        return pcStateManager == null ? null : pcStateManager.getVersion();
    }
    
    public void pcReplaceStateManager(StateManager statemanager)
        throws SecurityException
    {
        // An attached manager decides the replacement itself and returns the manager to keep,
        // which may differ from the argument.
        if(pcStateManager != null)
        {
            pcStateManager = pcStateManager.replaceStateManager(statemanager);
            return;
        }
        else
        {
            pcStateManager = statemanager;
            return;
        }
    }
    
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fieldsupplier, Object obj)
    {
        // Always throws InternalException, as does the overload below, so a key is never copied
        // from a Pid into an id object through these methods.
        throw new org.apache.openjpa.util.InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object obj)
    {
        throw new org.apache.openjpa.util.InternalException();
    }
    
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fieldconsumer, Object oid)
    {
        // Passes the key to the consumer at index pcInheritedFieldCount + 1, the position of id,
        // instead of writing the field.
        fieldconsumer.storeIntField(pcInheritedFieldCount + 1, ((IntId)oid).getId());
    }
    
    public void pcCopyKeyFieldsFromObjectId(Object oid)
    {
        // An oid that is not an IntId throws ClassCastException. A null oid passes the cast and
        // then throws NullPointerException.
        id = ((IntId)oid).getId();
    }
    
    public Object pcNewObjectIdInstance(Object obj)
    {
        // The Class is loaded on first use and cached in the static pidClass.
        Class cls = pidClass != null ? pidClass : (pidClass = loadClass("itec.v.elec.Pid"));
        // The argument is cast to String, so any other type throws ClassCastException.
        return new IntId(cls, (String)obj);
    }
    
    public Object pcNewObjectIdInstance()
    {
        Class cls = pidClass != null ? pidClass : (pidClass = loadClass("itec.v.elec.Pid"));
        // Builds the id from the field directly, without reporting the access to the manager.
        return new IntId(cls, id);
    }
    
    private static final String pcGetacronym(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.acronym;
        // Reports the access before the read so the manager can prepare the field. The value is
        // still read from the field itself.
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pid.acronym;
    }
    
    private static final void pcSetacronym(Pid pid, String value)
    {
        // When unmanaged, the value is assigned directly. When managed, the manager receives the
        // old and new values and this branch does not assign the field.
        if(pid.pcStateManager == null)
            pid.acronym = value;
        else
            pid.pcStateManager.settingStringField(pid, pcInheritedFieldCount + 0, pid.acronym, value, 0);
    }
    
    private static final int pcGetid(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.id;
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pid.id;
    }
    
    private static final void pcSetid(Pid pid, int value)
    {
        if(pid.pcStateManager == null)
            pid.id = value;
        else
            pid.pcStateManager.settingIntField(pid, pcInheritedFieldCount + 1, pid.id, value, 0);
    }
    
    private static final String pcGetlabel(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.label;
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pid.label;
    }
    
    private static final void pcSetlabel(Pid pid, String value)
    {
        if(pid.pcStateManager == null)
            pid.label = value;
        else
            pid.pcStateManager.settingStringField(pid, pcInheritedFieldCount + 2, pid.label, value, 0);
    }
    
    private static final int pcGetlength(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.length;
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pid.length;
    }
    
    private static final void pcSetlength(Pid pid, int value)
    {
        if(pid.pcStateManager == null)
            pid.length = value;
        else
            pid.pcStateManager.settingIntField(pid, pcInheritedFieldCount + 3, pid.length, value, 0);
    }
    
    private static final boolean pcGetonRequest(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.onRequest;
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pid.onRequest;
    }
    
    private static final void pcSetonRequest(Pid pid, boolean value)
    {
        if(pid.pcStateManager == null)
            pid.onRequest = value;
        else
            pid.pcStateManager.settingBooleanField(pid, pcInheritedFieldCount + 4, pid.onRequest, value, 0);
    }
    
    private static final java.util.Collection pcGetpidItems(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.pidItems;
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pid.pidItems;
    }
    
    private static final void pcSetpidItems(Pid pid, java.util.Collection value)
    {
        if(pid.pcStateManager == null)
            pid.pidItems = value;
        else
            pid.pcStateManager.settingObjectField(pid, pcInheritedFieldCount + 5, pid.pidItems, value, 0);
    }
    
    private static final int pcGetpriority(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.priority;
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pid.priority;
    }
    
    private static final void pcSetpriority(Pid pid, int value)
    {
        if(pid.pcStateManager == null)
            pid.priority = value;
        else
            pid.pcStateManager.settingIntField(pid, pcInheritedFieldCount + 6, pid.priority, value, 0);
    }
    
    private static final int pcGetrate(Pid pid)
    {
        if(pid.pcStateManager == null)
            return pid.rate;
        // Index 7 matches case 7 of the switches and the last entry of pcFieldNames.
        pid.pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pid.rate;
    }
    
    private static final void pcSetrate(Pid pid, int value)
    {
        if(pid.pcStateManager == null)
            pid.rate = value;
        else
            pid.pcStateManager.settingIntField(pid, pcInheritedFieldCount + 7, pid.rate, value, 0);
    }
    
    public Boolean pcIsDetached()
    {
        if(pcStateManager != null)
        {
            if(pcStateManager.isDetached())
                return Boolean.TRUE;
            else
                return Boolean.FALSE;
        }
        // Without a manager, any stored detached state other than the DESERIALIZED marker means
        // detached.
        if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        // pcisDetachedStateDefinitive always returns false. So with no manager and no detached
        // state, the result is null rather than FALSE.
        return !pcisDetachedStateDefinitive() ? null : Boolean.FALSE;
    }
    
    private boolean pcisDetachedStateDefinitive()
    {
        return false;
    }
    
    public Object pcGetDetachedState()
    {
        return pcDetachedState;
    }
    
    public void pcSetDetachedState(Object state)
    {
        pcDetachedState = state;
    }
    
    /**
     * Class caches filled on demand. Static initializers run in textual order, so these are still
     * null when pcFieldTypes is built, and they are loaded there.
     */
    static Class stringClass;
    static Class collectionClass;
    static Class pidClass;
    private static int pcInheritedFieldCount = 0;
    /**
     * The position of each name here defines the managed index used by every switch and helper.
     */
    private static String pcFieldNames[] = {
        "acronym", "id", "label", "length", "onRequest", "pidItems", "priority", "rate"
    };
    /**
     * Types in the same order as the names: String, int, String, int, boolean, Collection, int,
     * int.
     */
    private static Class pcFieldTypes[] = {
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Integer.TYPE, Boolean.TYPE, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")), Integer.TYPE, Integer.TYPE
    };
    private static byte pcFieldFlags[] = {
        26, 26, 26, 26, 26, 5, 26, 26
    };
    /**
     * Left null, so the class is registered with no persistent superclass, consistent with
     * pcInheritedFieldCount being 0.
     */
    private static Class pcPCSuperclass;
    /**
     * Transient, so neither the manager nor the detached state is serialized with the entity. Null
     * means unmanaged, which every helper checks first.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;
    
    static 
    {
        // Runs after all static fields above are set, and registers the field metadata together
        // with a prototype instance. Building that new Pid() during class initialization also
        // creates its default ArrayList.
        PCRegistry.register(pidClass != null ? pidClass : (pidClass = loadClass("itec.v.elec.Pid")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Pid", new Pid());
    }

}
