/*
 * Lists the permanent faults an engine reports by giving the fault panel a table model whose only
 * change is its fault source, and supplies no button row.
 */
package itec.blue;

import com.torriza.vei.vehicle.elec.SFault;

import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.j1939.IJ1939Engine;

import java.util.Collection;
import java.util.Collections;

import javax.swing.JPanel;

/**
 * The permanent faults (J1939 DM28) of the current engine. A tool cannot clear them, so the panel
 * has no buttons.
 */
@SuppressWarnings("serial")
public class PermanentFaultPanel extends SFaultPanel {

    @Override
    protected SFaultTableModel createFaultTableModel() {
        return new SFaultTableModel() {
            @Override
            protected Collection<? extends SFault> getFaults(SEngine e) {
                if (e instanceof IJ1939Engine) {
                    return ((IJ1939Engine) e).getPermanentFaults();
                }
                // Any engine that is not a J1939 engine yields an empty list, so the table shows
                // no rows.
                return Collections.emptyList();
            }
        };
    }

    @Override
    protected JPanel getFaultsButtonPanel() {
        // Returns no button panel, since nothing can act on these faults.
        return null;
    }
}
