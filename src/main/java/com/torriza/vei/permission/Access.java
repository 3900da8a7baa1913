/*
 * Defines the access-check contract: an implementer answers whether a Permission is held and
 * whether a numeric level is granted for a feature Family. The nested Family enum pairs each
 * family name with a display description and a group. The int constants form one numeric level
 * scale, from DISABLED at -100 up to UNAVAILABLE at 10000, which AccessLevels reuses.
 */
package com.torriza.vei.permission;

public interface Access {
    public static enum Family {

        ALL("ALL", "All", "Internal"),
        SOME("SOME", "Some", "Internal"),
        ESC("ESC", "ESC", "ESC"),
        TELEMATICS("Telematics", "Telematics", "Telematics"),
        ENGINE("Engine", "Engine", "Engine"),
        SAEPGN("SAE_PGN", "SAE PGN", "Internal");
        private final String familyName;
        private final String description;
        private final String group;

        /**
         * Compares name with familyName ignoring case, so "sae_pgn" finds SAEPGN but the
         * description "SAE PGN" finds nothing and yields null; a null name throws
         * NullPointerException.
         */
        public static Family find(String name) {
            for (Family f : Family.values()) {
                if (name.equalsIgnoreCase(f.getFamilyName())) {
                    return f;
                }
            }
            return null;
        }

        private Family(String familyName, String description, String group) {
            this.familyName = familyName;
            this.description = description;
            this.group = group;
        }

        public String getFamilyName() {
            return this.familyName;
        }

        public String getDescription() {
            return this.description;
        }

        public String getGroup() {
            return group;
        }

        @Override
        public String toString() {
            return this.familyName;
        }
    }

    public static final int DISABLED = -100;
    public static final int DIAGNOSTIC = -10;
    /**
     * EDIT_PROGRAM and LIMITED below share the value 0, so a level of 0 alone cannot tell them
     * apart.
     */
    public static final int EDIT_PROGRAM = 0;
    public static final int ADVANCED = 10;
    public static final int LIMITED = 0;
    public static final int FLEET = 25;
    public static final int TEM = 30;
    public static final int DEALER = 35;
    public static final int PROGRAM_SUPPORT = 40;
    public static final int PLANT = 45;
    public static final int ENGINEERING = 50;
    public static final int SOFTWARE = 55;
    public static final int DEVELOPER = 100;
    public static final int UNAVAILABLE = 10000;

    public boolean hasPermission(Permission permission);

    /**
     * Determines if the requested level of access is granted for the given
     * family.
     *
     * @param requestedLevel
     * @param family
     */
    public boolean hasLevel(int requestedLevel, Family family);
}
