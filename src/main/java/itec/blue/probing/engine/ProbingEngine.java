/*
 * Engine probe contract: the bus protocol it needs and an engine lookup.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;
import itec.util.adapter.Protocol;

public interface ProbingEngine {

    public Protocol getDesiredProtocol();

    public String findEngine(Bus bus);

}
