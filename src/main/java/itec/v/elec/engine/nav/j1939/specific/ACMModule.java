/*
 * Wraps an ODX module as the UDS module at the aftertreatment address, where programming mode is
 * only a session switch. Starting it runs the ODX service that opens the extended session, and
 * committing runs the one that goes back to the default session. Each service's answer goes to
 * checkReturn together with the message for its failure.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.torriza.vei.gordon.DEngine;

import itec.v.elec.engine.nav.odx.SODXModule;
import itec.v.elec.engine.nav.odx.SODXSParameter;
import itec.v.elec.engine.nav.odx.SODXService;

import java.util.Collection;

/**
 * The aftertreatment control module (ACM) of an engine whose Denim data holds an ODX module: a UDS
 * module on the engine's J1939 bus (ISO 15765 at address 0x3D) with the services of that ODX
 * module. Programming mode is its extended diagnostic session; committing returns it to its
 * default session. Services run on the module's scheduler thread.
 */
public class ACMModule extends UDSModule
{
    /** The J1939 address of the aftertreatment control module. */
    public static final int ADDRESS = 0x3D;

    /** The services (ODX short names) that open and close programming mode. */
    static final String EXTENDED_SESSION = "ExtendedSession";
    static final String DEFAULT_SESSION = "DefaultSession";

    public ACMModule(SODXModule module)
    {
        super(module);
    }

    /**
     * The module is talked to while it has a bus.
     */
    @Override
    public boolean exists()
    {
        // The module counts as missing only when it has no bus, and no request is sent to find
        // out.
        return getSODXModule().getBus() != null;
    }

    /**
     * All of the module's parameters, whichever module types are asked for.
     */
    @Override
    public Collection<SODXSParameter> getParameters(DEngine.ModuleType... fam)
    {
        // The requested module types are ignored, so a caller filtering by family still gets the
        // full list from the no-argument overload.
        return getParameters();
    }

    @Override
    public void startProgrammingMode() throws UDSFailure
    {
        final SODXService s = createService(EXTENDED_SESSION);
        // The service is executed and its result checked in one step, so a failed switch ends the
        // call through UDSFailure before programming goes on.
        checkReturn("Failed to start the extended diagnostic session", s, s.execute());
    }

    @Override
    public void commitProgrammingMode() throws UDSFailure
    {
        final SODXService s = createService(DEFAULT_SESSION);
        // Committing sends nothing but the default session request, so anything to keep must
        // already have been written in the extended session.
        checkReturn("Failed to return to the default session", s, s.execute());
    }
}
