/*
 * Turns a machine description sent by a client into a persisted Machine entity, matched to stored
 * rows by UUID. getMachine parses the string with the private parsing constructor and gives up if
 * no UUID was found. If a stored row matches, it merges the parsed values into that row with
 * update and issues a session update. Otherwise it saves the parsed instance as a new row. The
 * string is a run of key->value entries separated by tildes. equals treats the database id as
 * identity, with a matching UUID as a second way to be equal.
 */
package com.torriza.registration.service;

import java.util.Calendar;
import java.util.StringTokenizer;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames={"uuid"})})
public class Machine
{
    private static transient Logger logger = Logger.getLogger(Machine.class);
    // StringTokenizer treats each character of this string as a delimiter, so in effect any run of
    // '~' splits entries.
    public static final transient String ENTRY_DELIMETER = "~~~";
    public static final transient String VALUE_DELIMETER = "->";

    // Assigned by the database identity column. It stays 0 until the row is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int uniqueId;

    // Set when the object is created. set and update never touch it.
    private Calendar creationDate = Calendar.getInstance();
    private Calendar lastModifiedDate;
    // Unique in the table and used as the lookup key in getMachine.
    private String uuid;
    private String serialNumber;
    private String systemName;
    private String processorDescription;
    private String computerType;
    private String logicalProcessors;
    private String cores;
    private String memory;
    private String cpuName;
    private String addressWidth;
    private String language;
    private String domain;

    /**
     * finds and returns the machine stored in the database, updating it with the parsed values.
     * If not found, the parsed machine is saved.
     *
     * @param session
     * @param machineIdStr the machine id string which was sent from the client.
     * @return the stored machine, or null if the string is empty or has no UUID
     */
    public static Machine getMachine(Session session, String machineIdStr)
    {
        // A blank string is rejected before parsing, so no warning is logged for it here.
        if ((machineIdStr == null) || (machineIdStr.trim().equals("")))
        {
            return null;
        }

        Machine machine = new Machine(machineIdStr);
        Machine machine2;
        // A 9-character legacy string, or a string with no UUID entry, leaves uuid null, so no
        // lookup or save happens.
        if ((machine.uuid == null) || (machine.uuid.length() == 0))
        {
            return null;
        }


        Criteria c = session.createCriteria(Machine.class);
        c.add(Restrictions.eq("uuid", machine.uuid));
        // uniqueResult relies on the unique uuid constraint; it yields at most one row or null.
        machine2 = (Machine) c.uniqueResult();
        if (machine2 != null)
        {
            // Merge into the persistent row, not the parsed one, so the row keeps its id and
            // creation date.
            machine2.update(machine);
            session.update(machine2);
            return machine2;
        }

        // No stored row has this UUID. The parsed instance becomes new, and its id is assigned by
        // the database on save.
        session.save(machine);
        return machine;
    }

    /**
     * should be retrieved from the database.
     */
    private Machine()
    {
        // Starts every text field as an empty string and shares one Calendar between creation and
        // last-modified.
        lastModifiedDate = creationDate;
        this.uuid = "";
        this.serialNumber = "";
        this.systemName = "";
        this.processorDescription = "";
        this.computerType = "";
        this.logicalProcessors = "";
        this.cores = "";
        this.memory = "";
        this.cpuName = "";
        this.addressWidth = "";
        this.language = "";
        this.domain = "";
    }

    /**
     * parse the machine string into a machine object.
     *
     * @param machineIdStr
     */
    private Machine(String machineIdStr)
    {
        // Unlike the no-argument constructor, this one leaves the text fields null. Any key the
        // string does not carry stays null, which update later treats as "no new value".
        lastModifiedDate = Calendar.getInstance();

        if ((machineIdStr == null) || (machineIdStr.trim().equals("")))
        {
            logger.warn("No machine string was passed into class Machine's constructor.");
            return;
        }

        // Only the length is checked; a 9-character string is logged and not parsed.
        if (machineIdStr.length() == 9)
        {
            logger.warn("Legacy machine was passed but is deprecated: " + machineIdStr);
        }
        else
        {
            StringTokenizer tok = new StringTokenizer(machineIdStr, ENTRY_DELIMETER);

            while (tok.hasMoreTokens())
            {
                // Example: "UUID->abc~~~Domain->corp" yields the tokens "UUID->abc" and
                // "Domain->corp".
                String next = tok.nextToken();
                // Entries without "->" are skipped silently.
                if (!next.contains(VALUE_DELIMETER))
                {
                    continue;
                }

                // The key is the text before the first "->" and is not trimmed. The value is
                // everything after it, trimmed. For example, "CPUName-> X64 " gives key "CPUName"
                // and value "X64".
                String key = next.substring(0, next.indexOf(VALUE_DELIMETER));
                String value = next.substring(next.indexOf(VALUE_DELIMETER) + VALUE_DELIMETER.length(), next.length());
                if (value != null)
                {
                    value = value.trim();
                }
                // Keys match exactly and by case; unknown keys are ignored. A repeated key keeps
                // its last value.
                switch (key)
                {
                    case "UUID":
                        this.uuid = value;
                        break;
                    case "SerialNumber":
                        this.serialNumber = value;
                        break;
                    case "SystemName":
                        this.systemName = value;
                        break;
                    case "Description":
                        this.processorDescription = value;
                        break;
                    case "ComputerType":
                        this.computerType = value;
                        break;
                    case "NumberOfLogicalProcessors":
                        this.logicalProcessors = value;
                        break;
                    case "NumberOfCores":
                        this.cores = value;
                        break;
                    case "TotalPhysicalMemory":
                        this.memory = value;
                        break;
                    case "CPUName":
                        this.cpuName = value;
                        break;
                    case "AddressWidth":
                        this.addressWidth = value;
                        break;
                    case "CurrentLanguage":
                        this.language = value;
                        break;
                    case "Domain":
                        this.domain = value;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Copies the descriptive fields and the last-modified date. The new object keeps its own
    // creation date and has uniqueId 0.
    public Machine(Machine machine)
    {
        set(machine);
    }

    // Overwrites every field unconditionally, nulls included, and shares the source's Calendar
    // instance for last-modified.
    public void set(Machine machine)
    {
        this.lastModifiedDate = machine.lastModifiedDate;
        this.uuid = machine.uuid;
        this.serialNumber = machine.serialNumber;
        this.systemName = machine.systemName;
        this.processorDescription = machine.processorDescription;
        this.computerType = machine.computerType;
        this.logicalProcessors = machine.logicalProcessors;
        this.cores = machine.cores;
        this.memory = machine.memory;
        this.cpuName = machine.cpuName;
        this.addressWidth = machine.addressWidth;
        this.language = machine.language;
        this.domain = machine.domain;
    }

    // Copies only the fields that are non-null in the source and differ from the current value, so
    // a null in the parsed machine keeps the stored value.
    public void update(Machine machine)
    {
        boolean updated = false;
        if ((machine.uuid != null) && (!machine.uuid.equals(uuid)))
        {
            this.uuid = machine.uuid;
            updated = true;
        }
        if ((machine.serialNumber != null) && (!machine.serialNumber.equals(serialNumber)))
        {
            this.serialNumber = machine.serialNumber;
            updated = true;
        }
        if ((machine.systemName != null) && (!machine.systemName.equals(systemName)))
        {
            this.systemName = machine.systemName;
            updated = true;
        }
        if ((machine.processorDescription != null) && (!machine.processorDescription.equals(processorDescription)))
        {
            this.processorDescription = machine.processorDescription;
            updated = true;
        }
        if ((machine.computerType != null) && (!machine.computerType.equals(computerType)))
        {
            this.computerType = machine.computerType;
            updated = true;
        }
        if ((machine.logicalProcessors != null) && (!machine.logicalProcessors.equals(logicalProcessors)))
        {
            this.logicalProcessors = machine.logicalProcessors;
            updated = true;
        }
        if ((machine.cores != null) && (!machine.cores.equals(cores)))
        {
            this.cores = machine.cores;
            updated = true;
        }
        if ((machine.memory != null) && (!machine.memory.equals(memory)))
        {
            this.memory = machine.memory;
            updated = true;
        }
        if ((machine.cpuName != null) && (!machine.cpuName.equals(cpuName)))
        {
            this.cpuName = machine.cpuName;
            updated = true;
        }
        if ((machine.addressWidth != null) && (!machine.addressWidth.equals(addressWidth)))
        {
            this.addressWidth = machine.addressWidth;
            updated = true;
        }
        if ((machine.language != null) && (!machine.language.equals(language)))
        {
            this.language = machine.language;
            updated = true;
        }
        if ((machine.domain != null) && (!machine.domain.equals(domain)))
        {
            this.domain = machine.domain;
            updated = true;
        }

        // Example: a new Domain value sets last-modified to now. If nothing differs, last-modified
        // is taken from the source, which in getMachine is the parse time.
        if (updated)
        {
            this.lastModifiedDate = Calendar.getInstance();
        }
        else
        {
            this.lastModifiedDate = machine.lastModifiedDate;
        }
    }

    // Read by equals as the first identity check.
    public int getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getSystemName()
    {
        return systemName;
    }

    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    public String getProcessorDescription()
    {
        return processorDescription;
    }

    public void setProcessorDescription(String processorDescription)
    {
        this.processorDescription = processorDescription;
    }

    public String getComputerType()
    {
        return computerType;
    }

    public void setComputerType(String computerType)
    {
        this.computerType = computerType;
    }

    public String getLogicalProcessors()
    {
        return logicalProcessors;
    }

    public void setLogicalProcessors(String logicalProcessors)
    {
        this.logicalProcessors = logicalProcessors;
    }

    public String getCores()
    {
        return cores;
    }

    public void setCores(String cores)
    {
        this.cores = cores;
    }

    public String getMemory()
    {
        return memory;
    }

    public void setMemory(String memory)
    {
        this.memory = memory;
    }

    public String getCpuName()
    {
        return cpuName;
    }

    public void setCpuName(String cpuName)
    {
        this.cpuName = cpuName;
    }

    public String getAddressWidth()
    {
        return addressWidth;
    }

    public void setAddressWidth(String addressWidth)
    {
        this.addressWidth = addressWidth;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    // Set at construction and only changed through this setter.
    public Calendar getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Calendar creationDate)
    {
        this.creationDate = creationDate;
    }

    public Calendar getLastModifiedDate()
    {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Calendar lastModifiedDate)
    {
        this.lastModifiedDate = lastModifiedDate;
    }

    // Two unsaved instances both have uniqueId 0 and so compare equal. Otherwise a shared
    // non-empty UUID makes them equal, and failing both checks falls back to Object identity.
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Machine)
        {
            Machine m = (Machine) obj;
            if (this.getUniqueId() == m.getUniqueId())
            {
                return true;
            }
            // An empty UUID never counts as a match, so two machines that both lack one are not
            // equal by UUID.
            if ((this.getUuid() != null) && (this.getUuid().length() != 0) && (this.getUuid().equals(m.getUuid())))
            {
                return true;
            }
        }

        return super.equals(obj);
    }
}
