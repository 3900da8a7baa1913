/*
 * Base class for flashers that work over a bus. Subclasses add reading and writing of the module's
 * saved state, checked against a DEngine description. newInstance finds the flasher class
 * registered in DEngine and calls its public (Bus, DEngine) constructor through reflection.
 */
package com.torriza.vei.gordon;

import itec.util.ProgressListener;
import itec.util.adapter.Bus;

/**
 * A flasher that talks to its module over a bus and can save and restore the module's state
 * (its parameters) around a flash.
 *
 * @param <S> the state read from and written back to the module
 */
public abstract class EngineFlasher<S> implements Flasher {

    /**
     * The module asked for more time before it accepts the request again.
     */
    public static class NeedMoreTimeException extends ProgrammingException {
        private static final long serialVersionUID = 1L;

        public NeedMoreTimeException(String message) {
            // The exception carries the module code 0x37, so callers can tell this case apart by
            // getCode().
            super(message, 0x37);
        }
    }

    private final Bus bus;

    /**
     * Calls {@link #setEngineType(DEngine)} before returning.
     */
    protected EngineFlasher(Bus bus, DEngine dEngine) {
        this.bus = bus;
        // This call runs before the subclass's field initializers. A value stored here in such a
        // field would be overwritten, and one read here would still be its default.
        setEngineType(dEngine);
    }

    /**
     * Creates the flasher for the module type, on the given bus.
     */
    public static EngineFlasher<?> newInstance(Bus bus, DEngine.ModuleType moduleType) {
        final DEngine dEngine = DEngine.findDEngine(moduleType);
        try {
            // getConstructor finds only public constructors. Any exception thrown inside the
            // constructor arrives as InvocationTargetException and is rethrown below as
            // IllegalStateException.
            return dEngine.getFlasherClass().getConstructor(Bus.class, DEngine.class).newInstance(bus, dEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No flasher for " + moduleType, e);
        }
    }

    public Bus getBus() {
        return bus;
    }

    /**
     * Checks the module description and keeps what the flasher needs of it.
     */
    protected abstract void setEngineType(DEngine engineType);

    public abstract S readState(ProgressListener pl) throws ProgrammingException;

    public abstract void writeState(ProgressListener pl, S state) throws ProgrammingException;

    protected void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt cuts the wait short without telling the caller. The interrupt flag is
            // set again so that later code can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
