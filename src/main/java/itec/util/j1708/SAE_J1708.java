/*
 * Holds shared integer constants for J1708/J1587 handling: parameter identifiers and the module
 * identifiers of diagnostic and programming tools. The interface carries no state or behavior.
 */
package itec.util.j1708;

/**
 * Definition of commonly used J1587 PIDs
 */
public interface SAE_J1708 {

    static final int REQUEST_PID = 0;

    static final int VEHICLE_IDENTIFICATION_PID = 237;

    /**
     * Id of this controller
     */
    static final int SERVICE_TOOL_J1708_ADDR = 0xAC;

    static final int DATA_LINK_ESCAPE_PID = 254;

    /**
     * The value 172 equals SERVICE_TOOL_J1708_ADDR, which is written there in hex as 0xAC.
     */
    static final int DIAG_TOOL_1_MID = 172;
    static final int DIAG_TOOL_2_MID = 180;
    static final int PROG_TOOL_MID = 182;

    // J1587 PIDs and values
    static final int MULTISECTION_PID = 192;
    static final int FAULT_PID = 194;
    static final int SOFTWARE_PID = 234;
    static final int ENGINE_SPEED_PID = 190;

    static final int REFERENCE_NUMBER_PID = 240;

    static final int COMPONENT_SPECIFIC_PARAMETER_REQUEST_PID = 128;

}
