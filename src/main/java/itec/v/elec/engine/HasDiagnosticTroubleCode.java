/*
 * Gives a fault's trouble code both as a number and as display text.
 */
package itec.v.elec.engine;

/**
 * A fault that carries a diagnostic trouble code.
 */
public interface HasDiagnosticTroubleCode {

    int getDtc();

    /**
     * The code as it is shown to the user.
     */
    String getDtcAsString();
}
