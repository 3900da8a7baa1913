package itec.v.elec.engine;

/**
 * Marks an optional capability of an engine. {@link SEngine#getFeature(Class)} looks features up by
 * their interface type, so the type alone carries the meaning.
 */
public interface EngineFeature {
}
