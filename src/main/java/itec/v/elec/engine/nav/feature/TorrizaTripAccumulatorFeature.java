/*
 * Resets and checks the engine's trip figures: the resettable parameters of one block. Resetting
 * sets each figure to its default, or 0 when it has none, and programs them all in one call. Only
 * if that succeeds is the optional reset-date parameter programmed with the current time. Testing
 * reads every figure fresh and compares it with the same reset value. firstFailure() turns a list
 * of responses into one result.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.TorrizaResponse;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The trip figures of the engine are its resettable parameters of block 83 (0x53). Resetting them
 * programs each back to its default, then stamps the reset date parameter with today's date.
 */
public class TorrizaTripAccumulatorFeature implements TripAccumulatorFeature {

    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * Compared with each parameter's getBlock() to pick out trip figures.
     */
    private static final int TRIP_BLOCK = 0x53;

    private final ITorrizaEngine engine;
    /**
     * May be null, in which case programResetDate() does nothing.
     */
    private final ITorrizaParameter resetDateParameter;

    public TorrizaTripAccumulatorFeature(final ITorrizaEngine engine, final ITorrizaParameter resetDateParameter) {
        this.engine = engine;
        this.resetDateParameter = resetDateParameter;
    }

    private List<ITorrizaParameter> getTripParameters() {
        final List<ITorrizaParameter> list = new ArrayList<ITorrizaParameter>();
        for (final SParameter p : engine.getParameters()) {
            // Only ITorrizaParameter carries a block, so other parameter types are skipped
            // whatever their number.
            if (p instanceof ITorrizaParameter && ((ITorrizaParameter) p).getBlock() == TRIP_BLOCK && p.isResettable()) {
                list.add((ITorrizaParameter) p);
            }
        }
        return list;
    }

    private static Object resetValue(final SParameter p) {
        final Object value = p.getDefaultValue();
        // A figure without a default resets to Long 0; testResetParameters() uses the same rule,
        // so reset and test agree.
        return value == null ? Long.valueOf(0) : value;
    }

    /**
     * Returns the first unsuccessful response, else the first one, so success means every response
     * succeeded; an empty list yields a failure with code -1.
     */
    private static SResponse firstFailure(final List<? extends SResponse> responses) {
        for (final SResponse r : responses) {
            if (!r.isSuccess()) {
                return r;
            }
        }
        return responses.isEmpty() ? new TorrizaResponse(-1, messages.msg("TorrizaTripAccumulatorFeature.no_response"))
                : responses.get(0);
    }

    @Override
    public SResponse resetTripAccumulators() {
        final List<ITorrizaParameter> parameters = getTripParameters();
        for (final ITorrizaParameter p : parameters) {
            // Only sets local values; nothing reaches the engine until programParameters below.
            p.setValue(resetValue(p));
        }
        // With no trip figures, nothing is programmed and the result is a failure, so the date
        // below is not stamped.
        final SResponse response = parameters.isEmpty()
                ? new TorrizaResponse(-1, messages.msg("TorrizaTripAccumulatorFeature.no_trip_figures"))
                : firstFailure(engine.programParameters(null, parameters));
        if (response.isSuccess()) {
            // No window is passed, so a failed date write is not shown and does not change the
            // returned response.
            programResetDate(null, null);
        }
        return response;
    }

    /**
     * Reads the trip figures again; true when every one is back at its default.
     */
    @Override
    public boolean testResetParameters(final ProgressListener pm) {
        final List<ITorrizaParameter> parameters = getTripParameters();
        if (pm != null) {
            pm.setRange(0, parameters.size());
        }
        int i = 0;
        for (final ITorrizaParameter p : parameters) {
            if (pm != null) {
                // Cancelling returns false, just like a mismatch, so callers cannot tell the two
                // apart.
                if (pm.isCanceled()) {
                    return false;
                }
                pm.setProgress(p.getName(), i++);
            }
            final Object value = p.getFreshValue();
            final Object reset = resetValue(p);
            // Numbers are compared as long, so an Integer 0 read back matches a Long 0 default
            // where equals() would not. reset is never null, so equals() is safe.
            final boolean same = value instanceof Number && reset instanceof Number
                    ? ((Number) value).longValue() == ((Number) reset).longValue() : reset.equals(value);
            if (!same) {
                // Stops at the first mismatch; the remaining figures are not read.
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the reset date parameter to today: the date as text for a text parameter, otherwise the
     * seconds since 1970. A failure is shown in the window when one is given.
     */
    @Override
    public void programResetDate(final ProgressListener pm, final Window window) {
        if (resetDateParameter == null) {
            return;
        }
        final Date now = new Date();
        // Without value info or a validator, rawType stays null and the numeric branch is taken.
        final Class<?> rawType = resetDateParameter.getValueInfo() == null
                || resetDateParameter.getValueInfo().getValidator() == null ? null
                        : resetDateParameter.getValueInfo().getValidator().getRawType();
        // Integer division drops milliseconds, for example 90 500 ms gives 90. The text form uses
        // the default time zone.
        resetDateParameter.setValue(rawType == String.class ? new SimpleDateFormat("yyyy-MM-dd").format(now)
                : Long.valueOf(now.getTime() / 1000));
        final SResponse response = firstFailure(engine.programParameters(pm,
                Collections.<SParameter> singletonList(resetDateParameter)));
        if (!response.isSuccess() && window != null) {
            // The dialog appears only when a window is given; otherwise nothing reports the
            // failure.
            JOptionPane.showMessageDialog(window, response.getMessage(),
                    messages.msg("TorrizaTripAccumulatorFeature.reset_date_failed"), JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public boolean hasActivityReport() {
        return true;
    }
}
