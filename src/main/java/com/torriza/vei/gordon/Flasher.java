/*
 * Defines what every engine-module flasher offers: program() writes an image read from a
 * MemoryReader into flash, and the getters report the module's identity. The getters also say
 * whether a key cycle is needed after a flash or a parameter change. ProgrammingException carries
 * the module's response code along with any failure.
 */
package com.torriza.vei.gordon;

import itec.util.ProgressListener;
import itec.util.mem.MemoryReader;

/**
 * A flasher programs one engine module: it writes a memory image into the module's flash and
 * reads the module's identification.
 */
public interface Flasher {

    /**
     * A programming step that failed. The code is the module's negative response code, -1 when the
     * module did not answer, and 0 when no code applies.
     */
    class ProgrammingException extends Exception {
        private static final long serialVersionUID = 1L;
        private final int code;

        public ProgrammingException(String message) {
            this(message, 0);
        }

        public ProgrammingException(String message, int code) {
            super(message);
            this.code = code;
        }

        public ProgrammingException(String message, Throwable cause) {
            super(message, cause);
            // An exception built from a cause gets code 0, the value for "no code applies".
            this.code = 0;
        }

        public ProgrammingException(Throwable cause) {
            super(cause);
            this.code = 0;
        }

        public int getCode() {
            return code;
        }
    }

    void program(ProgressListener pl, MemoryReader memoryReader) throws ProgrammingException;

    String getSerialNumber();

    String getSoftwareID();

    /**
     * The module's software identification fields, in the order the module reports them.
     */
    String[] getSoftwareIDs(String moduleType);

    String getVIN();

    boolean isKeyCycleRequiredAfterFlash();

    boolean isKeyCycleRequiredAfterParameterProgrammed();
}
