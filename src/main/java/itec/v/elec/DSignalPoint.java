package itec.v.elec;

/**
 * Marker interface, typed by the kind of DSignal; it declares no methods.
 */
public interface DSignalPoint<T extends DSignal> {

}
