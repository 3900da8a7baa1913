/*
 * Read-only view of a named access level held as a short.
 */
package com.torriza.vei.permission;

public interface AccessLevel {
    public String getName();
    public String getDescription();
    public short getLevel();
}
