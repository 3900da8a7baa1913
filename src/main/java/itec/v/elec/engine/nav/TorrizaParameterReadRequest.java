/*
 * Performs one synchronous read of a TorrizaParameter from its engine, either its value or its
 * tattletale count depending on readTattletale, and records the outcome on the parameter. execute
 * runs requestParameter, which skips the read when there is no engine, the engine no longer knows
 * the parameter id, or a value read already has a cached value. Otherwise it builds a request
 * packet, waits for a reply with the configured timeout and tries, and then acts on the engine's
 * return code. The finally block clears the matching pending flag on every path.
 */
package itec.v.elec.engine.nav;

import itec.util.Messages;
import itec.util.adapter.Packet;

import org.apache.log4j.Logger;

public class TorrizaParameterReadRequest extends TorrizaEngineRequest {

    private static final Logger log = Logger.getLogger(TorrizaParameterReadRequest.class);

    private static final Messages messages = Messages.getMessages(Resources.class);

    private final TorrizaParameter parameter;
    private final boolean readTattletale;
    /**
     * Passed unchanged, together with tries, to engine.sendAndWait.
     */
    private final int timeout;
    private final int tries;

    public TorrizaParameterReadRequest(final TorrizaParameter parameter, final boolean readTattletale,
            final int timeout, final int tries) {
        this.parameter = parameter;
        this.readTattletale = readTattletale;
        this.timeout = timeout;
        this.tries = tries;
    }

    public boolean isReadTattletale() {
        return readTattletale;
    }

    public void execute() {
        requestParameter();
    }

    protected void requestParameter() {

        final TorrizaParameter parameter = getParameter();
        final TorrizaEngine engine = parameter.getEngine();
        // The early returns still pass through the finally block, so the pending flag is cleared
        // even when nothing is sent.
        try {
            if (engine == null) {
                return;
            } else if (engine.getSParameterById(parameter.getId()) == null) {
                return;
            } else if (!isReadTattletale() && parameter.getCachedValue() != null) {
                // read already satisfied and engine didn't clear value
                return;
            }

            final TorrizaEngine.EnginePacket packet = engine.createParameterRequestPacket(parameter,
                    isReadTattletale());

            // PP command pacing and the last-message time for the parameter's block are updated
            // before sending, and the time is updated again after a reply arrives.
            engine.delayPPProgCommand(parameter.getBlock());
            engine.setLstPPModeMsgTime(parameter.getBlock(), System.currentTimeMillis());

            if (log.isDebugEnabled()) {
                log.debug("Reading parameter:" + parameter);
            }

            final Packet response = engine.sendAndWait(packet, packet.getFilter(), timeout, tries);

            // A null reply means nothing answered within the timeout and tries; the parameter gets
            // a read error and the return-code handling is skipped.
            if (response == null) {
                parameter.setReadError(true);
                parameter.setReadErrorMessage(messages.msg("TorrizaParameterReadRequest.no_response_from_engine"));

                if (log.isDebugEnabled()) {
                    log.debug("No response:" + parameter.getId() + ":" + packet);
                }

                return;

            } else {
                parameter.setReadError(false);
            }

            engine.setLstPPModeMsgTime(parameter.getBlock(), System.currentTimeMillis());

            // The tattletale total carried by the reply is stored for every reply, whatever its
            // return code.
            final int totalTattleTales = engine.getTotalTattleTales(response);
            engine.setTotalTattleTale(parameter, totalTattleTales);

            final int returnStatus = engine.getReturnCode(response);

            switch (returnStatus) {

            case 0: {
                if (log.isDebugEnabled()) {
                    log.debug("Success:" + parameter);
                }

                final byte[] responseValue = engine.getValue(response);

                // A success code with no value only logs; the parameter keeps its earlier value,
                // and its read error flag stays false from the step above.
                if (responseValue == null) {
                    log.warn("Engine.getValue() failed to return a value.  Request : " + packet + "\t Response : "
                            + response + "Parameter :" + parameter + "\tEngine:" + engine.getDataEngine().getName());
                    break;
                }

                if (isReadTattletale()) {

                    // Folds the bytes big-endian into an int: {0x01, 0x02} gives 0x0102 = 258.
                    // Only the last four bytes survive the shifts, so a longer value loses its
                    // leading bytes.
                    int result = 0;

                    for (byte element : responseValue) {

                        result <<= 8;
                        result |= (0xFF & element);

                    }

                    parameter.setTattleTale(result);

                } else {

                    if (log.isDebugEnabled()) {
                        log.debug("Updating parameter:" + parameter + " value:" + responseValue);
                    }

                    parameter.updateValue(responseValue);
                }
                break;
            }

            case 6: // fall through
            case 11:

                if (log.isDebugEnabled()) {
                    log.info("Unknown Parameter " + parameter.getName() + " " + parameter.getBlock() + ":"
                            + parameter.getLevel());
                }
                // Codes 6 and 11 drop the parameter from the engine's map, so later reads return
                // early at the getSParameterById check.
                engine.removeParameterFromMap(parameter);
                break;

                // may fail
            case 9:

                // Code 9 marks the parameter as requiring PP mode and asks the engine for a new
                // read; the finally block still runs after that call.
                engine.setInPPProgMode(parameter, false);
                if (log.isDebugEnabled()) {
                    log.debug("Need to be in PP mode:" + parameter);
                }

                parameter.setRequirePPMode(true);
                engine.requestParameterValue(parameter);
                break;

            case 13:
                if (log.isDebugEnabled()) {
                    log.debug("No tattletale:" + parameter);
                }

                // Code 13 records that the parameter has no tattletale; no read error is set.
                parameter.setHasTattleTale(false);
                break;

            default:

                // Any other code is a read error whose message comes from
                // TorrizaEngine.getPPMessage; bytes 1 and 2 of the reply are logged with it.
                parameter.setReadError(true);
                parameter.setReadErrorMessage(TorrizaEngine.getPPMessage(returnStatus));

                if (log.isInfoEnabled()) {
                    log.info("Error " + response.get8(1) +
                            ":" + response.get8(2) + " " + TorrizaEngine.getPPMessage(returnStatus));
                }
            }
        } catch (final Throwable t) {

            // Runtime exceptions are rethrown unchanged; checked exceptions and Errors are wrapped
            // in a RuntimeException, so callers only see unchecked exceptions.
            log.warn("", t);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            throw new RuntimeException(t);

        } finally {

            if (isReadTattletale()) {
                parameter.clearTTPending();
            } else {
                parameter.clearPending();
            }
        }
    }

    public TorrizaParameter getParameter() {
        return parameter;
    }

    public String debugString() {
        return "TorrizaParameterReadRequest: " + parameter.getBlock() + ":" + parameter.getLevel() + " ("
                + parameter.getName() + ")";
    }
}
