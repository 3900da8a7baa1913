/*
 * Extends SGlobal with setValue, a default value, dirty tracking against an original value,
 * read-only and write-only flags, and separate read and write access levels.
 */
package com.torriza.vei.vehicle.elec;

import com.torriza.vei.permission.AccessLevel;

public interface SParameter extends SGlobal
{
    boolean isResettable();

    boolean isReadOnly();

    boolean isWriteOnly();

    boolean setValue(Object newValue);

    Object getDefaultValue();

    boolean resetDirty();

    boolean isDirty();

    Object getFreshValue();

    Object getOriginalValue();

    AccessLevel getReadAccessLevel();

    AccessLevel getWriteAccessLevel();
}
