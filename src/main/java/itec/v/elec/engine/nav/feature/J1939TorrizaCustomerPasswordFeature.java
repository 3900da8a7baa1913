/*
 * Writes a customer password into the engine's parameter set and programs the engine parameters.
 * It reports success only when every programming response succeeds. Checking a password follows
 * the same path as programming it. The force-programming flag is turned off for the write and set
 * back to its earlier value afterwards.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.SResponse;

import itec.util.ProgressListener;
import itec.v.elec.engine.feature.CustomerPasswordFeature;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.TorrizaEngine;

import java.util.List;

public class J1939TorrizaCustomerPasswordFeature implements CustomerPasswordFeature {
    private final TorrizaEngine engine;
    private final boolean flashClearsPassword;

    public J1939TorrizaCustomerPasswordFeature(TorrizaEngine engine, boolean flashingWillClearCustomerPassword) {
        this.engine = engine;
        flashClearsPassword = flashingWillClearCustomerPassword;
    }

    private final int customerPasswordBlock = 0x57;
    private final int customerPasswordLevel = 0;

    @Override
    public boolean checkCustomerPassword(String password) {
        // Checking is done by programming the given value, so the answer is whether that write
        // succeeded.
        return programCustomerPassword(password);
    }

    @Override
    public boolean programCustomerPassword(String password) {
        // The password is the parameter at block 0x57, level 0. Its value is set before programParameters
        // runs so that it is part of what gets programmed.
        ITorrizaParameter customerPassword = engine.findSParameter(customerPasswordBlock, customerPasswordLevel);
        customerPassword.setValue(password);
        // The earlier force-programming setting is saved so that programParameters runs with it
        // off, and it is restored once programParameters returns.
        boolean previousIsForceState = engine.isForceProgramming();
        engine.setForceProgramming(false);
        // This listener discards range and progress and never cancels, so programming always runs
        // to the end.
        ProgressListener pl = new ProgressListener() {
            @Override public void setRange(double min, double max) {
            }

            @Override public void setProgress(String message, double progress) {
            }

            @Override public boolean isCanceled() {
                return false;
            }
        };
        List<? extends SResponse> responses = engine.programParameters(pl);
        engine.setForceProgramming(previousIsForceState);
        // Any failed response makes the result false, and an empty response list gives true.
        for (SResponse response : responses) {
            if (!response.isSuccess())
                return false;
        }
        return true;
    }

    @Override
    public String getDatabasePasswordParamterId() {
        return "87002";
    }

    @Override
    public boolean flashingWillClearCustomerPassword() {
        return flashClearsPassword;
    }

}
