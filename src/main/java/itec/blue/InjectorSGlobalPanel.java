package itec.blue;

import com.torriza.vei.vehicle.elec.SGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * A global table for the results of the injector tests; subclasses fill it from the test's
 * listeners and keep the globals they have shown.
 */
@SuppressWarnings("serial")
public class InjectorSGlobalPanel extends SGlobalPanel {

    /** The statistics globals shown so far. */
    protected final List<SGlobal> testGlobals = new ArrayList<SGlobal>();

    /** The result globals shown so far. */
    protected final List<SGlobal> displayedGlobals = new ArrayList<SGlobal>();
}
