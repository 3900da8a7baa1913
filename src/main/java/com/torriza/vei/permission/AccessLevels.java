/*
 * Lists named access levels, each storing a display name and a number taken mostly from the Access
 * scale, exposed through AccessLevel.
 */
package com.torriza.vei.permission;

public enum AccessLevels implements AccessLevel {

    UNAVAILABLE("Unavailable", Access.UNAVAILABLE),
    SOFTWARE("Software", Access.SOFTWARE),
    ENGINEERING("Engineering", Access.ENGINEERING),
    PLANTS("Plants", Access.PLANT),
    PROGRAM_SUPPORT("Program Support",
            Access.PROGRAM_SUPPORT),
    DEALERS("Dealers", Access.DEALER),
    TEM("TEM", Access.TEM),
    FLEETS("Fleets", Access.FLEET),
    /**
     * The literal 10 equals Access.ADVANCED, not Access.LIMITED, which is 0.
     */
    LIMITED("Limited", 10);

    private final String name;
    private final short level;

    private AccessLevels(String name, int level) {
        this.name = name;
        // The cast loses nothing here; the largest value, 10000, is within short's limit of 32767.
        this.level = (short) level;
    }

    @Override
    public short getLevel() {
        return level;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public String getDescription() {
        // The description is the same string as the name.
        return name;
    }
}
