/*
 * Holds one parameter's id and value as a plain data object, reading its name, group, description,
 * value info and access levels from an attached DParameter, each getter returning null when none
 * is attached. Two listener sets are kept: update listeners hear every setValue call, while change
 * listeners hear only of text values and of numbers whose value differs. Equality and hash code
 * use the id alone, so instances with the same id but different values are equal.
 */
package com.torriza.vehicle.elec;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.v.elec.DParameter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlTransient;

public class VParameter implements IGlobal {

    /**
     * Synchronized so listeners can be added and removed from several threads, and kept out of XML
     * binding.
     */
    @XmlTransient
    private Set<Listener> updateListeners = Collections.synchronizedSet(new HashSet<Listener>());

    public void addUpdateListener(Listener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(Listener listener) {
        updateListeners.remove(listener);
    }

    protected void sendUpdateNotify() {
        // Iterates over an array copy, so a listener may add or remove listeners during its update
        // without disturbing the loop.
        for (Listener l : updateListeners.toArray(new Listener[updateListeners.size()])) {
            l.update(this);
        }
    }

    /**
     * The delegated constructor sets the definition and id; the cached value is then copied
     * without notifying anyone.
     */
    public VParameter(SParameter sp) {
        this(new DSParameter(sp));
        value = sp.getCachedValue();
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        boolean sendNotify = false;
        // Every character from NUL up to space becomes a single space, e.g. "a\tb\n" becomes "a b
        // ", and any text value notifies change listeners even if unchanged.
        if (value instanceof CharSequence) {
            value = Pattern.compile("[\0- ]").matcher((CharSequence) value).replaceAll(" ");
            sendNotify = true;
        }
        // Only a number replacing a different number counts as a change here: Integer 5 to Double
        // 5.0 differs by equals but has the same double value, so it does not notify; other
        // non-text values never notify change listeners.
        if (this.value != null && !this.value.equals(value) || this.value == null && value != null) {
            if (this.value instanceof Number) {
                if (value instanceof Number) {
                    if (((Number) this.value).doubleValue() != ((Number) value).doubleValue()) {
                        sendNotify = true;
                    }
                }
            }
        }
        this.value = value;
        // Update listeners fire on every call, before any change listeners.
        sendUpdateNotify();
        if (sendNotify) {
            sendChangeNotify();
        }
    }

    public VParameter() {
    }

    public VParameter(DParameter p, Object value) {
        this.id = p.getId();
        this.value = value;
        this.dParameter = p;
    }

    /**
     * The definition must be non-null, since setDParameter reads its id.
     */
    public VParameter(DParameter dParameter) {
        setDParameter(dParameter);
    }

    @Override
    @XmlTransient
    public String getName() {
        return getDParameter() != null ? getDParameter().getName() : null;
    }

    @Override
    @XmlTransient
    public IValueInfo getValueInfo() {
        return getDParameter() != null ? getDParameter().getValueInfo() : null;
    }

    @Override
    @XmlTransient
    public String getAbbreviation() {
        return getDParameter() != null ? getDParameter().getAbbreviation() : null;
    }

    @Override
    @XmlTransient
    public Object getCachedValue() {
        return value;
    }

    @Override
    @XmlTransient
    public String getDescription() {
        return getDParameter() != null ? getDParameter().getDescription() : null;
    }

    @Override
    @XmlTransient
    public String getGroup() {
        return getDParameter() != null ? getDParameter().getGroup() : null;
    }

    @XmlTransient
    public AccessLevel getReadAccessLevel() {
        return getDParameter() != null ? getDParameter().getReadAccessLevel() : null;
    }

    @XmlTransient
    public AccessLevel getWriteAccessLevel() {
        return getDParameter() != null ? getDParameter().getWriteAccessLevel() : null;
    }

    public void setDParameter(DParameter dParameter) {
        this.dParameter = dParameter;
        // The id is overwritten from the definition, so rebinding in init keeps id and definition
        // in step.
        this.id = dParameter.getId();
    }

    @XmlTransient
    public DParameter getDParameter() {
        return dParameter;
    }

    @XmlTransient
    private Set<Listener> changeListeners;

    {
        // Instance initializer, run for every constructor before its body.
        changeListeners = Collections.synchronizedSet(new HashSet<Listener>());
    }

    @Override
    public void addChangeListener(Listener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(Listener listener) {
        changeListeners.remove(listener);
    }

    protected void sendChangeNotify() {
        for (Listener l : changeListeners.toArray(new Listener[changeListeners.size()])) {
            l.update(this);
        }
    }

    @Override
    public void clearListeners() {
    }

    @Override
    public boolean hasReadAccess(Access permission) {
        // Unlike the getters, requires a definition with a non-null read access level; the level
        // is checked in the engine family.
        return permission.hasLevel(getDParameter().getReadAccessLevel().getLevel(), Access.Family.ENGINE);
    }

    @Override
    public boolean hasWriteAccess(Access permission) {
        return permission.hasLevel(getDParameter().getWriteAccessLevel().getLevel(), Access.Family.ENGINE);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, matching hashCode.
        return (obj instanceof VParameter) && getId() == ((VParameter) obj).getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    private int id;
    private Object value;
    private DParameter dParameter;
}
