/*
 * Keeps the current engine and the prober's status, and pushes each to the consumers of its
 * interface. Setting either value stores it, then runs the matching delegate over those consumers.
 * The delegates read the fields when they run, so a consumer registered later gets the latest
 * value. Everything goes through one lazily created, synchronized instance.
 */
package itec.blue;

import com.torriza.consumer.IConsumer;
import com.torriza.serviceframework.SFConsumerManager;

import itec.v.elec.engine.SEngine;

/**
 * The consumer manager of Blue: besides the framework's values it hands the current engine to
 * SEngineConsumers and the prober's status to SEngineProbeStatusConsumers.
 */
public class BlueConsumerManager extends SFConsumerManager<Blue, BlueConsumerManager> implements SEngineConsumer, SEngineProbeStatusConsumer {

    private static BlueConsumerManager instance;

    /** The current engine. */
    private SEngine engine;

    /** The last status of the engine prober. */
    private EngineProber.ProbeStatus probeStatus;

    /**
     * @return the one manager, created on first use.
     */
    public static synchronized BlueConsumerManager instance() {
        if (instance == null) {
            instance = new BlueConsumerManager();
        }
        return instance;
    }

    /**
     * Registers the consumer with the manager; it receives the current values at once.
     */
    public static void registerBlueConsumer(IConsumer consumer) {
        instance().registerAsConsumer(consumer);
    }

    private BlueConsumerManager() {
        // Each delegate is registered under its consumer interface, the same key that
        // delegate(Class) uses in the setters.
        registerDelegate(new Delegate<SEngineConsumer>(SEngineConsumer.class) {
            @SuppressWarnings("deprecation")
            @Override
            public void delegate(SEngineConsumer d) {
                d.setEngine(engine);
            }
        });
        registerDelegate(new Delegate<SEngineProbeStatusConsumer>(SEngineProbeStatusConsumer.class) {
            @Override
            public void delegate(SEngineProbeStatusConsumer d) {
                d.setNewProbeStatus(probeStatus);
            }
        });
    }

    @Override
    public void setEngine(SEngine engine) {
        // Stored before delegating, because the delegate reads the field, not the argument.
        this.engine = engine;
        delegate(SEngineConsumer.class);
    }

    @Override
    public void setNewProbeStatus(EngineProber.ProbeStatus status) {
        this.probeStatus = status;
        delegate(SEngineProbeStatusConsumer.class);
    }
}
