package com.torriza.vei.vehicle.elec;

import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.uom.IValueInfo;

/**
 * A "global" is a named item that exists in a VCU that can possibly be read
 * or written.  These items include signals and parameters.
 */
public interface IGlobal
{
    /**
     * Read and write permission are checked separately against the caller's Access.
     */
    int getId();

    String getName();

    String getAbbreviation();

    String getDescription();

    /**
     * @return the group this item is published under.
     */
    String getGroup();

    Object getValue();

    Object getCachedValue();

    IValueInfo getValueInfo();

    boolean hasReadAccess(final Access access);

    boolean hasWriteAccess(final Access access);

    /**
     * Change listeners receive the global itself, so one listener can serve several globals.
     */
    void addChangeListener(Listener listener);

    void removeChangeListener(Listener listener);

    /**
     * Removes every change listener, not only those added by the caller.
     */
    void clearListeners();

    interface Listener
    {
        void update(IGlobal global);
    }
}
