/*
 * Sorts the module's diagnostic services by data identifier into the signals and parameters it
 * exposes, and programs parameter values through the module's task executor. Services whose
 * responses lead with 0x62 are read services, and those whose requests lead with 0x2E are write
 * services. A read service with a zero transmission rate becomes a parameter, paired with the
 * write service for the same identifier. A positive rate makes it a signal instead. Both lists are
 * built once, on first use, and the lookups and the scheduled watch task all go through them.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.TorrizaResponse;
import itec.v.elec.engine.nav.odx.SODXMessage;
import itec.v.elec.engine.nav.odx.SODXModule;
import itec.v.elec.engine.nav.odx.SODXSParameter;
import itec.v.elec.engine.nav.odx.SODXSSignal;
import itec.v.elec.engine.nav.odx.SODXService;
import itec.v.elec.odx.DODXParameter;
import itec.v.elec.odx.DODXResponse;
import itec.v.elec.odx.DODXService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.apache.log4j.Logger;

public abstract class UDSModule implements UDSModuleFeature
{
    private static final Logger log = Logger.getLogger(UDSModule.class);
    
    private final SODXModule module;
    private ScheduledFuture<?> watchTask;
    private Collection<SODXSParameter> parameters;
    private Collection<SODXSSignal> signals;
    
    public UDSModule(SODXModule module)
    {
        this.module = module;
    }

    /**
     * A null response fails with the bare message. A response that is not positive fails with the
     * response name and the service's error string appended. The response's message must be a
     * DODXResponse, or the cast throws.
     */
    protected void checkReturn(String message, SODXService s, SODXMessage response) throws UDSFailure
    {
        if (response == null)
            throw new UDSFailure(message);
        else if (!((DODXResponse) response.getMessage()).isPositive())
            throw new UDSFailure(message + ": " + response.getMessage().getName() + ":" + s.getErrorString());        
    }

    @Override
    public SODXService createService(String name)
    {
        return module.createService(name);
    }
    
    @Override
    public SODXModule getSODXModule()
    {
        return module;
    }

    /**
     * A match comes either from the id or from a negated data identifier. For example,
     * getParameter(-0xF190) returns the parameter whose did is 0xF190.
     */
    @Override
    public SODXSParameter getParameter(int id)
    {
        for (SODXSParameter p : getParameters())
            if (p.getId() == id || p.getDid() == -id)
                return p;
        return null;
    }
    
    /**
     * The list is built under the lock on the first call and reused afterwards, so later changes
     * to the module's services are not picked up.
     */
    public synchronized Collection<SODXSParameter> getParameters()
    {
        if (parameters == null)
        {
            parameters = new ArrayList<SODXSParameter>();
            final MapK<Integer, DODXService> writeServices = getWriteServices();
            final MapK<Integer, DODXService> readServices = getReadServices();
            for (Integer did : readServices.keySet())
            {
                DODXService writeService = writeServices.getK(did);
                DODXService readService = readServices.getK(did);
                // Only read services with a rate of exactly zero become parameters. A positive
                // rate makes a signal in getSignals, and a negative rate ends up in neither list.
                if (readService.getTransmissionRate() == 0)
                {
                    // The parameter is named after the third parameter of the service's first
                    // response.
                    String name = readService.getResponses().get(0).getParameters().get(2).getName();
                    parameters.add(new SODXSParameter(this, name, module.createService(readService), module.createService(writeService)));
                }
            }
        }
        return parameters;
    }

    // Services whose responses carry the ReadDataByIdentifier positive response id, keyed by data identifier
    private MapK<Integer, DODXService> getReadServices()
    {
        final MapK<Integer, DODXService> readServices = new HashMapK<Integer, DODXService>();
        for (DODXService s : module.getDModule().getServices())
            for (DODXResponse resp : s.getResponses())
            {
                final List<DODXParameter> p = resp.getParameters();
                // At least three parameters are required, because the getters read the name from
                // index 2. Index 0 must be the service id and index 1 the identifier.
                if (p.size() > 2)
                {
                    final Object sid = p.get(0).getEnhanced().getDefaultValue();
                    // The instanceof test skips parameters whose default value is missing or not
                    // numeric. Only the identifier at index 1 is then cast without a check.
                    if (sid instanceof Number && ((Number) sid).intValue() == 0x62)
                        readServices.put(((Number) p.get(1).getEnhanced().getDefaultValue()).intValue(), s);
                }
            }
        return readServices;
    }

    @Override
    public synchronized Collection<SODXSSignal> getSignals()
    {
        if (signals == null)
        {
            signals = new ArrayList<SODXSSignal>();
            final MapK<Integer, DODXService> readServices = getReadServices();
            for (Integer did : readServices.keySet())
            {
                DODXService readService = readServices.getK(did);
                // A positive transmission rate marks a periodically readable value, so it gets no
                // write service, unlike the parameters.
                if (readService.getTransmissionRate() > 0)
                {
                    String name = readService.getResponses().get(0).getParameters().get(2).getName();
                    signals.add(new SODXSSignal(this, name, module.createService(readService)));
                }
            }
        }
        return signals;
    }

    // Services whose requests carry the WriteDataByIdentifier service id, keyed by data identifier
    private MapK<Integer, DODXService> getWriteServices()
    {
        final MapK<Integer, DODXService> writeServices = new HashMapK<Integer, DODXService>();
        for (DODXService s : module.getDModule().getServices())
        {
            final List<DODXParameter> p = s.getRequest().getParameters();
            if (p.size() > 2)
            {
                final Object sid = p.get(0).getEnhanced().getDefaultValue();
                if (sid instanceof Number && ((Number) sid).intValue() == 0x2E)
                    writeServices.put(((Number) p.get(1).getEnhanced().getDefaultValue()).intValue(), s);
            }
        }
        return writeServices;
    }

    @Override
    public List<TorrizaResponse> programParameters(final ProgressListener pl, final List<? extends SParameter> listParameters)
    {
        // The runnable fills this list on the executor's thread. The caller reads it only after
        // get() has waited for the runnable to finish.
        final List<TorrizaResponse> responses = new ArrayList<TorrizaResponse>();
        try
        {
            module.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    // The range counts every listed parameter, including ones that are skipped, so
                    // progress always reaches the list size.
                    pl.setRange(0, listParameters.size());
                    int i = 0;
                    try
                    {
                        startProgrammingMode();
                        List<TorrizaResponse> parameterFailures = new ArrayList<TorrizaResponse>();
                        List<SODXSParameter> programmed = new ArrayList<SODXSParameter>();
                        for (SParameter p : listParameters)
                        {
                            pl.setProgress("Programming " + p.getName(), i++);
                            // Only dirty SODXSParameters are written. Any other entry just
                            // advances the progress counter.
                            if (p instanceof SODXSParameter && p.isDirty())
                            {
                                SODXSParameter sodxsParameter = (SODXSParameter) p;
                                if (sodxsParameter.program())
                                {
                                    programmed.add(sodxsParameter);
                                } else
                                {
                                    parameterFailures.add(new TorrizaResponse(-1, "Failed to Program " + p.getName() + ":" + (sodxsParameter.getWriteService() == null ? "Not writable." : sodxsParameter.getWriteService()
                                .getErrorString())));
                                }
                            }
                        }
                        // The commit runs after all the writes, even if some of them failed. Only
                        // parameters that wrote successfully are reset, and only once the commit
                        // has returned. If starting or committing throws, the catch below records
                        // one combined response, and the per-parameter failures gathered so far
                        // are not added.
                        commitProgrammingMode();
                        for (SODXSParameter p : programmed)
                            p.reset();
                        responses.addAll(parameterFailures);
                    } catch (UDSFailure e)
                    {
                        responses.add(new TorrizaResponse(-1, "Failed to program:" + e.getMessage()));
                    }
                }
            }).get();
        } catch (Exception e)
        {
            log.warn("Failed to program", e);
            responses.add(new TorrizaResponse(-1, "Programming Interrupted"));
        }
        return responses;
    }

    public void setBus(Bus bus)
    {
        module.setBus(bus);
        // The old watch task is cancelled without interrupting it, so a refresh that is already
        // running completes. A null bus then only detaches the module.
        if (watchTask != null)
        {
            watchTask.cancel(false);
            watchTask = null;
        }
        if (bus != null)
        {
            watchTask = getSODXModule().schedule(new Runnable()
            {
                @Override
                public void run()
                {
                    // Refreshes happen only when the module's task queue is empty and exists() is
                    // true, so queued work is not crowded by signal updates. Only watched signals
                    // are rescheduled.
                    if (getSODXModule().isModuleTaskQueueEmpty() && exists())
                        for (SODXSSignal ss : getSignals())
                            if (ss.isWatched())
                                ss.scheduleUpdate(true);
                }
            }, 100);
        }
    }

    /**
     * Uses the same id or negated-identifier rule as getParameter. getSignalByDid below instead
     * matches a positive identifier directly.
     */
    public SODXSSignal getSignal(int id)
    {
        for (SODXSSignal ss : getSignals())
        {
            if (id == ss.getId() || id == -ss.getDid())
                return ss;
        }
        return null;
    }

    @Override
    public SODXSSignal getSignalByDid(int did)
    {
        for (SODXSSignal ss : getSignals())
        {
            if (did == ss.getDid())
                return ss;
        }
        return null;
    }
}
