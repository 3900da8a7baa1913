/*
 * Programs a set of dirty TorrizaParameters into an engine and reports the outcome. The
 * constructors keep only dirty parameters. execute groups them with getPPProgSessions and, for
 * each session, starts PP programming mode on the first parameter's block and makes sure the ECM
 * serial number and a customer password are available. It then checks that every value can be
 * marshalled and writes the parameters one by one, with retries that depend on the engine's reply
 * code. needToEndPPProgMode decides whether the mode is closed afterwards and whether the bus is
 * watched for traffic; an optional ProgressListener receives the range, per-parameter progress and
 * cancellation.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.util.Messages;
import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes dirty parameters to the engine inside a PP programming session. It collects one
 * TorrizaResponse per problem, or a single success response, and always passes them to
 * notifyListeners.
 */
public class TorrizaParameterWriteRequest extends TorrizaEngineRequest {

    private static final Logger log = Logger.getLogger(TorrizaParameterWriteRequest.class);

    private static final Messages messages = Messages.getMessages(Resources.class);

    private final ProgressListener progressListener;
    private final TorrizaEngine engine;
    private final List<TorrizaParameter> parameters;

    /**
     * Counts the parameters that were dirty when the request was built; dirtiness is not rechecked
     * here.
     */
    public int getDirtyParameterCount() {

        return parameters.size();
    }

    public String debugString() {
        return getClass().getName();
    }

    public TorrizaParameterWriteRequest(final ProgressListener progressListener,
            final TorrizaEngine engine) {

        // Starts from an empty list and fills it with every dirty engine parameter. Each one must
        // be a TorrizaParameter, or the cast throws.
        this(progressListener, engine, new ArrayList<TorrizaParameter>());

        for (final SParameter param : getEngine().getParameters()) {
            if (param.isDirty()) {
                parameters.add((TorrizaParameter) param);
            }
        }
    }

    /**
     * @param listParameters
     *            A subset of a engine's parameters to be written.
     */
    public TorrizaParameterWriteRequest(final ProgressListener progressListener,
            final TorrizaEngine engine, final List<? extends SParameter> listParameters) {

        this.progressListener = progressListener;
        this.engine = engine;
        // A private list holding only the parameters dirty at this moment; each must be a
        // TorrizaParameter or the cast throws ClassCastException.
        this.parameters = new ArrayList<TorrizaParameter>();
        for (final SParameter parameter : listParameters) {
            if (parameter.isDirty()) {
                this.parameters.add((TorrizaParameter) parameter);
            }
        }
    }

    public void execute() {

        final ArrayList<TorrizaResponse> responses = new ArrayList<TorrizaResponse>();

        try {

            // getPPProgSessions sorts the parameters list in place.
            final List<List<TorrizaParameter>> sessions = getPPProgSessions(parameters);

            int record = 0;

            {
                // update progress listener range:
                if (getProgressListener() != null) {
                    // The range is the total count over all sessions, matching the record counter
                    // that advances once per parameter reached.
                    int totalParameterCount = 0;
                    for (final List<TorrizaParameter> session : sessions) {
                        totalParameterCount += session.size();
                    }
                    getProgressListener().setRange(0d, totalParameterCount);
                }
            }

            // Cleared when PP mode never started or programming is abandoned after an engine
            // refusal; while true, endPPProgMode is called at the end and the bus is watched for
            // traffic.
            boolean needToEndPPProgMode = true;

            sessions: for (final List<TorrizaParameter> session : sessions) {
                // The mode for the session is started for the block of its first parameter.
                final int sessionBlock = session.get(0).getBlock();

                if (!getEngine().startPPProgMode(sessionBlock)) {

                    responses.add(new TorrizaResponse(-1,
                            messages.msg("TorrizaParameterWriteRequest.start_program_mode_failed",
                                    sessionBlock)));
                    needToEndPPProgMode = false;
                    break sessions;
                }

                if (getEngine().getECMSerialNumber() == null) {

                    // A missing serial number is read synchronously with a 2000 timeout and 3
                    // tries before any write; if it is still missing, PP mode is ended here and
                    // the run stops.
                    new TorrizaParameterReadRequest(getEngine().getECMSerialNumberParameter(),
                            false, 2000, 3).execute();

                    if (getEngine().getECMSerialNumber() == null) {

                        getEngine().endPPProgMode();

                        responses.add(new TorrizaResponse(
                                -1,
                                messages.msg("TorrizaParameterWriteRequest.read_ecm_serialnumber_failed")));

                        break sessions;
                    }
                }

                // Fetched once per session and passed to every programParameter call in it.
                final byte[] ecmSN = getEngine().getECMSerialNumberPassword();

                // Without a customer password, programming continues only when force programming
                // is set; otherwise the run stops with code 1 and PP message 1.
                if (getEngine().getCustomerPassword() == null) {

                    if (!getEngine().isForceProgramming()) {

                        responses.add(new TorrizaResponse(1, TorrizaEngine
                                .getPPMessage(1)));
                        needToEndPPProgMode = false;
                        break sessions;
                    }
                }

                // Every value is marshalled before anything is written, and one response is
                // recorded per value that fails.
                for (final TorrizaParameter parameter : session) {

                    try {
                        parameter.getValueAsBytes();
                    } catch (final MarshalException e) {

                        responses
                                .add(new TorrizaResponse(-1,
                                        messages.msg("TorrizaParameterWriteRequest.failed_to_parse")
                                                + parameter.getId()));
                    }
                }

                // Any recorded problem stops the run before the engine is written; because
                // responses accumulates, a failure from an earlier session also stops later ones
                // here.
                if (!responses.isEmpty()) {
                    break sessions;
                }

                parameters: for (final TorrizaParameter parameter : session) {

                    // Cancellation is checked before each parameter, so parameters already written
                    // stay written; progress is reported as the count of earlier parameters, 0 for
                    // the first.
                    if (getProgressListener() != null) {

                        final boolean canceled = getProgressListener().isCanceled();
                        if (canceled) {
                            responses.add(new TorrizaResponse(
                                    -1,
                                    messages.msg("TorrizaParameterWriteRequest.user_cancelled_programming")));
                            break sessions;
                        }

                        updateProgressListener(
                                messages.msg("TorrizaParameterWriteRequest.programming", parameter.getName()),
                                record++);
                    }

                    // Shared by the tattletale and code 14 retries of this parameter: attempts++ >
                    // 3 is false for 0 to 3 and true on the fifth such reply, so at most four
                    // retries are made before giving up.
                    int attempts = 0;

                    while (true) {

                        // Every try, retries included, is paced through delayPPProgCommand for the
                        // session block.
                        getEngine().delayPPProgCommand(sessionBlock);

                        final TorrizaResponse response = getEngine().programParameter(parameter,
                                ITorrizaEngine.TOOL_SN,
                                getEngine().getTotalTattleTale(), ecmSN);

                        switch (response.getCode()) {
                        case 0:// Success
                            // Only a successful write clears the dirty flag.
                            parameter.resetDirty();
                            continue parameters;

                        // The current password is marked used and a new one is set; the loop
                        // retries with it for as long as the engine still supplies a password.
                        case 1: // Incorrect password

                            // mark current customer password as bad:
                            getEngine().markCurrentPasswordAsUsed();

                            // attempt to set new customer password:
                            getEngine().setNewCustomerPassword();

                            if (getEngine().getCustomerPassword() == null) {
                                // Failed to set new password
                                responses.add(response);
                                needToEndPPProgMode = false;
                                break sessions;
                            } else {
                                // Ok, Retry will attempt to use this password
                                continue;
                            }

                        case 2: // Incorrect tatletale

                            if (attempts++ > 3) {
                                responses.add(response);
                                needToEndPPProgMode = false;
                                break sessions;
                            }

                            // A tattletale mismatch resets the engine's total before the next try.
                            getEngine().resetTotalTattleTale();
                            continue;

                        case 14: // Password parameter!=programmable

                            log.warn(messages
                                    .msg("TorrizaParameterWriteRequest.wrong_password") + parameter.getId() + " cp:"
                                    + parameter.isCustomerProgrammable());

                            // Code 14 flips the parameter's customer-programmable flag and retries
                            // with the other setting.
                            parameter.setCustomerProgrammable(!parameter.isCustomerProgrammable());

                            if (attempts++ > 3) {
                                responses.add(response);
                                needToEndPPProgMode = false;
                                break sessions;
                            }

                            continue;

                        default:

                            // Any other reply is recorded and the parameter is skipped, leaving it
                            // dirty, while the remaining parameters are still written.
                            responses.add(response);
                            continue parameters;
                        }
                    }
                }
            }
            if (needToEndPPProgMode) {
                // A failed end of PP mode is reported as its own response.
                if (!getEngine().endPPProgMode()) {

                    responses.add(new TorrizaResponse(-1,
                            messages.msg("TorrizaParameterWriteRequest.end_program_mode_failed")));
                }
            }

            // With no problem recorded, a single success response is reported.
            if (responses.size() == 0) {

                responses.add(new TorrizaResponse(0,
                        messages.msg("TorrizaParameterWriteRequest.success_programming")));
            }

            final Bus.Filter filter = new Bus.Filter() {

                public boolean matches(final Packet packet) {

                    // Matches J1939 packets with source address 0x00 or J1708 packets with source
                    // address 0x80.
                    final boolean j1939Traffic = packet.getProtocol()
                            .implementsProtocol(Protocol.J1939) && packet.getSourceAddress() == 0x00;

                    final boolean j1708Traffic = packet.getProtocol()
                            .implementsProtocol(Protocol.J1708) && packet.getSourceAddress() == 0x80;

                    return j1939Traffic || j1708Traffic;
                }
            };

            final Bus bus = getEngine().getBus();

            if (needToEndPPProgMode && bus != null) {

                // The wait runs on a clone of the engine's bus that is started only for it and
                // stopped after it; the wait's outcome is not used, so the run continues whether
                // or not a matching packet arrives within 10000.
                final Bus tempBus = bus.clone();

                tempBus.setRunning(true);
                tempBus.wait(filter, 10000);
                tempBus.setRunning(false);
            }
        } finally {

            notifyListeners(responses);
        }
    }

    protected void updateProgressListener(final String msg, final int progress) {

        if (getProgressListener() != null) {

            getProgressListener().setProgress(msg, progress);
        }
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public TorrizaEngine getEngine() {
        return engine;
    }

    /**
     * Returns no sessions for null or empty input, otherwise one session holding every parameter,
     * sorted with the engine's special-order comparator (which also reorders the caller's list)
     * and then with the EFRC parameter moved to the front. If several share the EFRC id, each is
     * inserted at index 0, so they end up in reverse order at the head.
     */
    protected List<List<TorrizaParameter>> getPPProgSessions(final List<TorrizaParameter> params) {
        if (params == null || params.size() == 0) {
            return Collections.emptyList();
        }
        Collections.sort(params, getEngine().getSpecialOrderParameterComparator());
        final List<TorrizaParameter> orderedParams = new ArrayList<TorrizaParameter>();
        for (final TorrizaParameter parameter : params) {
            if (parameter.getId() == getEngine().getEFRCParameter().getId()) {
                orderedParams.add(0, parameter); //must be first in the list!
            } else {
                orderedParams.add(parameter);
            }
        }
        final List<List<TorrizaParameter>> rtn = new ArrayList<List<TorrizaParameter>>();
        rtn.add(orderedParams);
        return rtn;
    }
}
