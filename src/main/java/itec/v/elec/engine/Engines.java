/*
 * Lists the engines the program supports, each with one primary module type and an unmodifiable
 * set of secondary ones. At run time each constant is linked to two things: the implementation
 * class handed in through registerImplementation, and the engine's record, read lazily from the
 * data store. Lookup goes through find, by name or by record. newInstance joins both links by
 * passing the record to the registered class's one-argument constructor. Registration must come
 * before newInstance for that engine, or newInstance throws.
 */
package itec.v.elec.engine;

import com.torriza.vei.gordon.DEngine.ModuleType;

import itec.denim.DataAccess;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of engine the program knows. Each constant names its engine record in the Denim store
 * (a {@link DEngine} of the same name) and the modules it carries; the class that implements it is
 * registered at start by a static method marked {@link RegistersEngineImplementations}.
 */
public enum Engines {
    i63BX(ModuleType.CDRIF),
    v83BX(ModuleType.CDRIF),
    i308(ModuleType.CDRIF),
    t444e(ModuleType.CDRIF),
    i313(ModuleType.NECM2, ModuleType.IDM2),
    i341(ModuleType.CDRIF),
    v126(ModuleType.NECM2, ModuleType.IDM2),
    v128(ModuleType.NECM2, ModuleType.IDM2),
    v136(ModuleType.CDRIF),
    i335(ModuleType.NECM2, ModuleType.IDM2),
    i1300EDI(ModuleType.CDRIF),
    i1600EDI(ModuleType.NECM2, ModuleType.IDM2),
    v155(ModuleType.CDRIF),
    v134(ModuleType.CDRIF),
    v152(ModuleType.CDRIF),
    v179(ModuleType.CDRIF),
    i326(ModuleType.CDRIF),
    i334(ModuleType.CDRIF),
    i355(ModuleType.CDRIF),
    i367(ModuleType.CDRIF),
    i746(ModuleType.CDRIF),
    i766(ModuleType.EIM07, ModuleType.EDC7, ModuleType.HICM),
    i783(ModuleType.EDC17),
    b716(ModuleType.EDC17),
    b718(ModuleType.EDC17),
    b745(ModuleType.EDC17),
    b764(ModuleType.EDC17),
    b786(ModuleType.EDC17),
    i770(ModuleType.EDC17),
    ct11(ModuleType.EDC17),
    ct15(ModuleType.EDC17),
    ct718(ModuleType.EDC17),
    ct745(ModuleType.EDC17),
    ct764(ModuleType.EDC17),
    military13(ModuleType.EDC17),
    P418V50(ModuleType.MF32),
    P625V13(ModuleType.MF32),
    P800V24(ModuleType.P800),
    P800V32(ModuleType.P800),
    P1090V52(ModuleType.MF32),
    NP600E3(ModuleType.MF32),
    NP600E5(ModuleType.MF32),
    NP820E4(ModuleType.MF32),
    j1939SIM(ModuleType.CDRIF),
    j1708SIM(ModuleType.CDRIF);

    /**
     * Marks a static, argument-less method that calls {@link Engines#registerImplementation} for the
     * engines it implements. The class path scan at start runs every such method it finds in the
     * engine packages.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RegistersEngineImplementations {
    }

    /**
     * The first module type given to the constructor; implementations use it to decide which
     * requested module types their own parameters answer.
     */
    private final ModuleType primaryModuleType;

    private final Set<ModuleType> secondaryModuleTypes;

    /**
     * Volatile, as registration and newInstance may run on different threads; null until
     * registered.
     */
    private volatile Class<? extends SEngine> implementation;

    /**
     * Cached store record; a lookup that finds nothing is not cached, so getDataEngine asks the
     * store again on its next call.
     */
    private volatile DEngine dataEngine;

    Engines(ModuleType primaryModuleType, ModuleType... secondaryModuleTypes) {
        this.primaryModuleType = primaryModuleType;
        // An EnumSet filled from the varargs; with none given, as for i63BX, the set is empty.
        // Wrapping it as unmodifiable keeps callers of getSecondaryModuleTypes from changing the
        // constant's state.
        Set<ModuleType> secondary = EnumSet.noneOf(ModuleType.class);
        Collections.addAll(secondary, secondaryModuleTypes);
        this.secondaryModuleTypes = Collections.unmodifiableSet(secondary);
    }

    /**
     * Makes implementation the class built for engine; a later call replaces an earlier one.
     */
    public static void registerImplementation(Engines engine, Class<? extends SEngine> implementation) {
        engine.implementation = implementation;
    }

    /**
     * The engine of the given name, or null when no constant has it.
     */
    public static Engines find(String name) {
        // A linear scan rather than valueOf, so an unknown or null name gives null instead of an
        // exception; names are case sensitive, so "I313" finds nothing.
        for (Engines engine : values()) {
            if (engine.name().equals(name)) {
                return engine;
            }
        }
        return null;
    }

    /**
     * The engine that the given data engine stands for, or null.
     */
    public static Engines find(DEngine dataEngine) {
        // A record maps to the constant whose name equals the record's name.
        return dataEngine == null ? null : find(dataEngine.getName());
    }

    /**
     * The registered implementation, or null when none is registered.
     */
    public Class<? extends SEngine> getImplementation() {
        return implementation;
    }

    /**
     * This engine's record in the Denim store, read once; null when the store has none.
     */
    public DEngine getDataEngine() {
        if (dataEngine == null) {
            dataEngine = DEngine.find(DataAccess.getInstance().getEntityManager(), name());
        }
        return dataEngine;
    }

    /**
     * Builds a new instance of the registered implementation through its public constructor that
     * takes the engine type.
     *
     * @throws IllegalStateException when no implementation is registered or it cannot be built
     */
    public SEngine newInstance() {
        // Read once into a local, so a concurrent re-registration can't change the class between
        // the null check and the constructor search.
        final Class<? extends SEngine> cls = implementation;
        if (cls == null) {
            throw new IllegalStateException("No implementation registered for engine " + name());
        }
        try {
            for (Constructor<?> constructor : cls.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                // A constructor matches when its single parameter type is DEngine or a supertype
                // of it; the first match in getConstructors order is used, and the engine's
                // record, possibly null, is passed in.
                if (parameters.length == 1 && parameters[0].isAssignableFrom(DEngine.class)) {
                    return cls.cast(constructor.newInstance(getDataEngine()));
                }
            }
            throw new IllegalStateException(cls.getName() + " has no public constructor taking the engine type.");
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside the constructor arrives wrapped in an
            // InvocationTargetException; its cause is reported instead, so the real failure shows.
            throw new IllegalStateException("Unable to create engine " + name(), e.getCause() != null ? e.getCause() : e);
        }
    }

    public ModuleType getPrimaryModuleType() {
        return primaryModuleType;
    }

    /**
     * The modules beside the primary one; empty for most engines.
     */
    public Set<ModuleType> getSecondaryModuleTypes() {
        return secondaryModuleTypes;
    }
}
