/*
 * Keeps a fixed table that maps each module type to its bus address and to the flasher class that
 * programs it. The static block fills the table once, when the class loads. findDEngine looks
 * types up in it, and EngineFlasher.newInstance uses the result to build a flasher.
 */
package com.torriza.vei.gordon;

import com.torriza.vei.gordon.mwm.DMWMEngine;
import com.torriza.vei.gordon.mwm.KWP2kFlasher;
import com.torriza.vei.gordon.mwm.UDS32LFlasher;
import com.torriza.vei.gordon.nav.CDRIFFlasher;
import com.torriza.vei.gordon.nav.EDC17Flasher;
import com.torriza.vei.gordon.nav.EDC7Flasher;
import com.torriza.vei.gordon.nav.EIMFlasher;
import com.torriza.vei.gordon.nav.HICMFlasher;
import com.torriza.vei.gordon.nav.IDMFlasher;

import java.util.EnumMap;
import java.util.Map;

/**
 * Describes a programmable engine module: its type, its address on the bus and the flasher that
 * programs it.
 */
public class DEngine {

    /**
     * The programmable modules. The names are stored in module requests, WAC files and gateway
     * components, so renaming a constant changes those files.
     */
    public enum ModuleType {
        CDRIF, EDC17, EDC7, EIM07, HICM, IDM2, NECM2, MF32, P800
    }

    /**
     * The map must be declared above the static block, so that it already exists when register()
     * runs.
     */
    private static final Map<ModuleType, DEngine> ENGINES = new EnumMap<>(ModuleType.class);

    static {
        // Several types share address 0x00, and CDRIF and NECM2 share one flasher class. The map
        // is keyed only by type, so these entries do not clash.
        register(new DEngine(ModuleType.CDRIF, 0x00, CDRIFFlasher.class));
        register(new DEngine(ModuleType.EDC17, 0x00, EDC17Flasher.class));
        register(new DEngine(ModuleType.EIM07, 0x00, EIMFlasher.class));
        register(new DEngine(ModuleType.EDC7, 0x01, EDC7Flasher.class));
        register(new DEngine(ModuleType.HICM, 0x3D, HICMFlasher.class));
        register(new DEngine(ModuleType.NECM2, 0x00, CDRIFFlasher.class));
        register(new DEngine(ModuleType.IDM2, 0x01, IDMFlasher.class));
        // The MWM modules come from DMWMEngine factories, which also set their flash areas.
        register(DMWMEngine.newP800(KWP2kFlasher.class));
        register(DMWMEngine.newMF32(UDS32LFlasher.class));
    }

    private final ModuleType moduleType;
    private final int busAddress;
    private final Class<? extends EngineFlasher<?>> flasherClass;

    /**
     * The parameter is a raw Class, because class literals such as CDRIFFlasher.class cannot name
     * a type argument. The raw cast stores it under the wildcard type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected DEngine(ModuleType moduleType, int busAddress, Class<? extends EngineFlasher> flasherClass) {
        this.moduleType = moduleType;
        this.busAddress = busAddress;
        this.flasherClass = (Class) flasherClass;
    }

    private static void register(DEngine dEngine) {
        // A second registration of the same type would replace the first.
        ENGINES.put(dEngine.getModuleType(), dEngine);
    }

    /**
     * A null or unregistered type throws IllegalArgumentException. EnumMap.get returns null for a
     * null key, so a null type fails here too.
     */
    public static DEngine findDEngine(ModuleType moduleType) {
        final DEngine dEngine = ENGINES.get(moduleType);
        if (dEngine == null) {
            throw new IllegalArgumentException("Unknown module type " + moduleType);
        }
        return dEngine;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    public int getBusAddress() {
        return busAddress;
    }

    public Class<? extends EngineFlasher<?>> getFlasherClass() {
        return flasherClass;
    }

    @Override
    public String toString() {
        return moduleType.name();
    }
}
