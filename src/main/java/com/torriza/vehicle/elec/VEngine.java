/*
 * Holds a snapshot of an engine's identity (type, serial number, VIN) and its parameter values,
 * copied out of a live SEngine by fromSEngine and written back by toSEngine. fromSEngine keeps
 * only parameters that can be both read and written under the given permissions, loads their
 * values in one batch through ensureGlobalListLoaded, and keeps those whose cached value is
 * non-null. init rebinds each stored parameter to the definitions of a fresh engine of the stored
 * type, so that names, value info and access levels can be read. toSEngine resolves each stored id
 * on the target engine, loads those parameters, then writes each value where allowed.
 */
package com.torriza.vehicle.elec;

import com.google.common.collect.Lists;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.biz.dlb.Access;
import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class VEngine {

    private static final Logger logger = Logger.getLogger(VEngine.class);
    private static final Messages messages = Messages.getMessages(Resources.class);

    public void fromSEngine(final SEngine sEngine,
                            final Collection<DEngine.ModuleType> selectedModules,
                            final ProgressListenerMonitor progressMonitor,
                            Access permissions) throws SEngine.GlobalLoadException {
        // Copied into an ArrayList so the filter below can remove entries through its iterator.
        List<SParameter> sParameters = Lists.newArrayList(
            sEngine.getParameters(selectedModules.toArray(new DEngine.ModuleType[0])));
        for (Iterator<SParameter> i = sParameters.iterator(); i.hasNext(); ) {
            SParameter sp = i.next();
            // A parameter survives only if it is neither read-only nor write-only and the
            // permissions grant both read and write access, so the snapshot holds only values that
            // can also be set again.
            if (sp.isReadOnly() || sp.isWriteOnly() || !sp.hasReadAccess(permissions) ||
                !sp.hasWriteAccess(permissions)) {
                i.remove();
            }
        }
        setEngineType(Engines.find(sEngine.getDataEngine()));
        setSerialNumber(sEngine.getEngineSerialNumber());
        setVin(sEngine.getVin());
        // The range equals the filtered count, which is the same list handed to
        // ensureGlobalListLoaded.
        progressMonitor.setRange(0.0, sParameters.size());
        sEngine.ensureGlobalListLoaded(progressMonitor, sParameters);
        // On cancel, engine type, serial number and VIN are already updated, but the previous
        // parameter collection is left in place.
        if (progressMonitor.isCanceled()) {
            return;
        }
        Collection<VParameter> vParameters = new ArrayList<>();
        for (SParameter sParameter : sParameters) {
            // Parameters whose value did not load are dropped and only reported at debug level.
            if (sParameter.getCachedValue() != null) {
                vParameters.add(new VParameter(sParameter));
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Parameter value is null:" + sParameter);
                }
            }
        }
        setParameters(vParameters);
    }

    public Engines getEngineType() {
        return engineType;
    }

    public Collection<VParameter> getParameters() {
        return parameters;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Requires the engine type and parameters to be set. Each stored parameter whose id the fresh
     * engine does not know adds one warning and keeps its old definition.
     */
    public List<String> init() {
        List<String> warnings = new ArrayList<String>();
        SEngine sEng = getEngineType().newInstance();
        for (VParameter v : getParameters()) {

            SParameter p = sEng.getSParameterById(v.getId());
            if (p == null) {
                warnings.add(messages.msg("VEngine.parameter_not_found_", v.getName()));
            } else {
                v.setDParameter(new DSParameter(p));
            }
        }
        return warnings;
    }

    public void setEngineType(Engines engineType) {
        this.engineType = engineType;
    }

    public void setParameters(Collection<VParameter> parameters) {
        this.parameters = parameters;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public List<String> toSEngine(final SEngine sEngine,
                                  final ProgressListenerMonitor progressMonitor,
                                  Access permissions) throws SEngine.GlobalLoadException {
        // The range counts every stored parameter, including ids the target engine turns out not
        // to know.
        progressMonitor.setRange(0.0, getParameters().size());

        List<SParameter> sParameters = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        // First pass collects the target definitions for one batch load; each unknown id becomes a
        // warning carrying its id and stored value.
        for (VParameter vParameter : getParameters()) {
            SParameter sp = sEngine.getSParameterById(vParameter.getId());
            if (sp == null) {
                warnings.add(messages.
                    msg("Blue.failedToFindSignalId", vParameter.getId(), vParameter.getValue()));
            } else {
                sParameters.add(sp);
            }
        }

        sEngine.ensureGlobalListLoaded(progressMonitor, sParameters);

        // Second pass counts progress from 1 up to the parameter count.
        int i = 1;
        for (VParameter vParameter : getParameters()) {
            progressMonitor.setProgress(messages.msg("Blue.applying_values"), i++);
            if (progressMonitor.isCanceled()) {
                // Returns null rather than the warnings list on cancel, and values written before
                // the cancel stay applied.
                return null;
            }

            SParameter sParameter = sEngine.getSParameterById(vParameter.getId());
            // Unknown ids were already warned about in the first pass, so here they are only
            // logged.
            if (sParameter == null) {
                logger.info(messages.msg("Blue.parameter_not_found", vParameter.getId(),
                    vParameter.getValue()));
            } else if (!sParameter.isReadOnly() && sParameter.hasWriteAccess(permissions)) {
                sParameter.setValue(vParameter.getValue());
            }
        }

        return warnings;
    }
    private String vin;
    private Engines engineType;
    private String serialNumber;
    private Collection<VParameter> parameters;
}
