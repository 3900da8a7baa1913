package itec.v.elec.engine.nav.j1939;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.control.PidController;
import itec.v.elec.engine.control.RpmControl;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Handles encoding and transmitting remote pedal position packets. These are
 * J1939 packets sent to the engine that (given all the correct parameters for a
 * given engine are set) will tell the engine what position to set the pedal at.
 *
 */
public class RemotePedalRpmControl implements RpmControl<RemotePedalRpmControl.ParameterState> {

    private final Bus bus;
    private PidController pidController;
    private SGlobal global;

	/**
	 * Maps each changed parameter to the value it held before store(). restore() writes these
	 * values back.
	 */
	static class ParameterState extends HashMap<ITorrizaParameter, Object> implements RpmControl.State {
    }

    private long lastTime = System.currentTimeMillis();
    /**
     * 0x21 is the source address for pedal packets. The switch packet uses the literal 33, so
     * setAddress does not change it.
     */
    private int address = 0x21;
    private Timer timer;
    private static final Logger logger = Logger.getLogger(RpmControl.class);
    private final ITorrizaEngine engine;

    public RemotePedalRpmControl(ITorrizaEngine engine) {
        this.bus = engine.getBus();
        this.engine = engine;
    }
    
    public int getAddress() {
		return address;
	}

    /**
     * Stores the controlled signal and creates the PID controller for the
     * given set point and gains.
     */
    @Override
    public void init(SGlobal global, final UnitValue setPoint, final double kp, final double ki, final double kd) {
        this.global = global;
        // The set point is converted to its measure's standard unit. The measured value is
        // converted the same way before it reaches the controller.
        this.pidController = new PidController(standardValue(setPoint), kp, ki, kd);
    }

    /**
     * Auto-programs once.
     * @return true if programming was successful.
     */
    private boolean programParameters(ITorrizaEngine engine, ProgressListener pl) {
        final boolean old = engine.isForceProgramming();
        // Force programming is switched on only for this call and put back in the finally block,
        // even if programming throws.
        engine.setForceProgramming(true);

        try {
            final Predicate<SResponse> successPredicate = new Predicate<SResponse>() {

                @Override
                public boolean apply(SResponse response) {
                    return response.isSuccess();
                }
            };

            final List<? extends SResponse> results = engine.programParameters(pl);
            // Every response must succeed, and an empty result list counts as success.
            return Iterables.all(results, successPredicate);
        } finally {
            engine.setForceProgramming(old);
        }
    }

    /**
     * Read the current value of the controlled signal and send a pedal
     * position computed by the PID controller to the engine.
     *
     */
    private void sendRemotePedalPositionMessage() {
        final IValueInfo vi = global.getValueInfo();
        @SuppressWarnings("unchecked")
        final INumericValidator<Number, ?> iNumericValidator = (INumericValidator<Number, ?>) vi.getValidator();
        final long now = System.currentTimeMillis();

        final Object value = global.getValue();
        if (value instanceof Number) {
            // The time step is in ms since the last packet. The first step counts from
            // start(), because lastTime is reset there.
            final double out = pidController.computeOutput(standardValue(iNumericValidator.rawToValue((Number) value)), now - lastTime);
            lastTime = now;
            sendPedalPostionPacket(out);
        } else {
            // No packet is sent and lastTime is left unchanged, so the next time step includes
            // this gap.
            logger.fatal(global.getName() + " has value of " + value + " which is not a number.");
        }
        // The timer uses fixed delay, so with this sleep the runs are at least 150 ms apart rather
        // than 50 ms.
        Uninterruptibles.sleepUninterruptibly(100, TimeUnit.MILLISECONDS);
    }

    /**
     *
     * @param out value from 0 to 250
     */
    public void sendPedalPostionPacket(double out) {
        // The value is truncated and clamped: 312.7 → 250, −4 → 0, 137.9 → 137.
        int rawPedalPosition = Math.min(250, Math.max(0, (int) out));

        byte NA = (byte) 0xFF;
        // The pedal value goes in data byte 3 of PGN 0xF003, and every other byte is 0xFF.
        Packet packet = PacketImpl.newPacket(Protocol.J1939, 0xf003, address, 0, 6, new byte[]{NA, NA, NA, (byte) rawPedalPosition, NA, NA, NA, NA});
        bus.send(new PacketImpl(packet));
    }

    /**
     * Send the J1939 switch packet to the engine.
     */
    private void sendSwitchMessage() {
        byte NA = (byte) 0xFF;
        // Byte 5 is 0xDF, which is 0xFF with bit 0x20 cleared.
        bus.send(PacketImpl.newPacket(Protocol.J1939, 0xfef0, 33, 0, 6, new byte[]{NA,NA,NA,NA,NA, (byte)(0xFF&~0x20),NA,NA}));
        //TODO Fix this. No possible way this is the right packet to turn ON the switch.
        //Also, if it is the right packet, then it probably belongs with the parameter programming step.
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * Set all the parameters related to remote pedal mode.
     * @return the previous values, or null if nothing changed
     */
    private ParameterState setParameters(ITorrizaEngine engine, ProgressListener pl) {
        final ParameterState oldValues = new ParameterState();
        boolean dirty = false;

        final ITorrizaParameter p = engine.findSParameter(75, 0);
        // Each old value is read synchronously, waiting up to 10000, before any change, so
        // restore() can write it back.
        oldValues.put(p, p.getSyncValue(10000));
        // ORs in the low two bits and keeps the others, e.g. 0x04 → 0x07.
        dirty |= p.setValue(((Number) p.getValue()).intValue() | 0x0003);

        final ITorrizaParameter p1 = engine.findSParameter(75, 4);
        oldValues.put(p1, p1.getSyncValue(10000));
        dirty |= p1.setValue(1);

        final ITorrizaParameter p2 = engine.findSParameter(75, 8);
        oldValues.put(p2, p2.getSyncValue(10000));
        // 2400 is a display value and is converted to raw before it is written.
        dirty |= p2.setValue(p2.getValueInfo().displayToRaw(2400));

        final ITorrizaParameter p3 = engine.findSParameter(75, 32);
        // Blocks whose lookup is null-checked are optional and skipped when missing. The unchecked
        // ones must exist.
        if (p3 != null) {
            oldValues.put(p3, p3.getSyncValue(10000));
            dirty |= p3.setValue(1);
        }

        final ITorrizaParameter p4 = engine.findSParameter(77, 53);
        if (p4 != null) {
            oldValues.put(p4, p4.getSyncValue(10000));
            dirty |= p4.setValue(p4.getValueInfo().displayToRaw(2400));
        }

        final ITorrizaParameter p5 = engine.findSParameter(74, 0);
        if (p5 != null) {
            oldValues.put(p5, p5.getSyncValue(10000));
            dirty |= p5.setValue(0);
        }

        final ITorrizaParameter p6 = engine.findSParameter(89, 10);
        oldValues.put(p6, p6.getSyncValue(10000));
        dirty |= p6.setValue(0);

        final ITorrizaParameter p7 = engine.findSParameter(90, 9);
        oldValues.put(p7, p7.getSyncValue(10000));
        dirty |= p7.setValue(p7.getValueInfo().displayToRaw(275));

        // Returns null when nothing changed, so store() skips programming.
        return dirty ? oldValues : null;
    }

    private double standardValue(final UnitValue setPoint) {
        return setPoint.as(setPoint.unit.getMeasure().getStandardUnit());
    }

	@Override
	public ParameterState store(ProgressListener pl) {
		ParameterState state = setParameters(engine, pl);
		if (state != null) {
			// If programming fails, the old values are written back before the exception is
			// thrown.
			if (programParameters(engine, pl)) {
				return state;
			}
			restore(pl, state);
			throw new RuntimeException("Failed to program RPM Control parameters.");
		}
		return null;
	}

	@Override
	public void start() {
        // A daemon timer, so it does not keep the JVM alive.
        timer = new Timer("RemotePedalRpmControl", true);
        lastTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {

            private boolean sendSwitch = true;

            @Override
            public void run() {
                // When the engine times out, the task cancels itself without sending the
                // zero-pedal packets that stop() sends.
                if (engine.isTimedOut()) {
                    timer.cancel();
                    return;
                }
                sendRemotePedalPositionMessage();

                // The switch message goes out on every other run.
                if (sendSwitch) {
                    sendSwitchMessage();
                }
                sendSwitch = !sendSwitch; // invert
            }
        }, 0, 50);
	}

	@Override
	public void stop() {
        // The timer is null if start() was never called.
        if (timer != null)
        	timer.cancel();
        
        // send a 0% position 3x to ensure that module gets the message
        sendPedalPostionPacket(0);
        Uninterruptibles.sleepUninterruptibly(500, TimeUnit.MILLISECONDS);
        sendPedalPostionPacket(0);
        Uninterruptibles.sleepUninterruptibly(500, TimeUnit.MILLISECONDS);
        sendPedalPostionPacket(0);
	}

	@Override
	public boolean restore(ProgressListener pl, ParameterState state) {
		boolean dirty = false;

        if (state != null) {
            for (Map.Entry<ITorrizaParameter, Object> e : state.entrySet()) {
                // Each parameter is looked up again by block and level before its old value is
                // written back.
                dirty |= engine.findSParameter(e.getKey().getBlock(), e.getKey().getLevel()).setValue(e.getValue());
            }

            // Returns true when a value changed and reprogramming succeeded.
            if (dirty) {
                dirty = programParameters(engine, pl);
            }
        }
        
        return dirty;
	}
}
