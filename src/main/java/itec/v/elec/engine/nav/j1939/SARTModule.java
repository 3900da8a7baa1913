/*
 * Reads and sets the engine module's clock over J1939 and reads its identification strings. Every
 * read goes through request, which sends a request for one PGN to the engine's address and waits
 * for that answer; a missing bus gives null. getSARTStatus reads the clock twice, 1.5 s apart, to
 * see whether it advances. setSARTDateTime sends the adjust message and then checks the clock
 * through getSARTDateTime.
 */
package itec.v.elec.engine.nav.j1939;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.SAEString;
import itec.v.elec.engine.feature.SART;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The real-time clock of the engine module, read with the J1939 time/date message (PGN 65254) and
 * set with the time/date adjust message (PGN 54528). Its identification comes from the software
 * identification (PGN 65242) and component identification (PGN 65259) messages.
 */
public class SARTModule implements SART {

    public static final int TIME_DATE_PGN = 65254;
    public static final int TIME_DATE_ADJUST_PGN = 54528;
    public static final int SOFTWARE_ID_PGN = 65242;
    public static final int COMPONENT_ID_PGN = 65259;

    private final IJ1939Engine engine;
    private volatile Bus bus;

    public SARTModule(final IJ1939Engine engine) {
        this.engine = engine;
    }

    @Override
    public void setBus(final Bus bus) {
        this.bus = bus;
    }

    @Override
    public int getAddress() {
        return engine.getAddress();
    }

    private Packet request(final int pgn) {
        final Bus bus = this.bus;
        if (bus == null) {
            return null;
        }
        final J1939EngineImpl.RequestPacket request = new J1939EngineImpl.RequestPacket(pgn, getAddress());
        // Waits with a value of 1000 and two tries. A null result stands for no answer, or for no
        // bus.
        return bus.sendAndWait(request, request.getFilter(), 1000, 2);
    }

    /**
     * Not installed when the module doesn't answer, initializing while it sends "not available"
     * (0xFF) fields, stopped when the seconds don't move within a second and a half.
     */
    @Override
    public Status getSARTStatus() {
        final Packet first = request(TIME_DATE_PGN);
        if (first == null) {
            return Status.NOT_INSTALLED;
        }
        // Six bytes are needed for the six time fields that decode reads.
        if (first.getLength() < 6) {
            return Status.UNKNOWN_ERROR;
        }
        // Any of the six fields at 0xFF counts as initializing, and the second read is skipped.
        for (int i = 0; i < 6; i++) {
            if (first.get8(i) == 0xFF) {
                return Status.INITIALIZING;
            }
        }
        try {
            // If interrupted, the interrupt flag is restored and the second read follows at once.
            Thread.sleep(1500);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        final Packet second = request(TIME_DATE_PGN);
        if (second == null) {
            return Status.UNKNOWN_ERROR;
        }
        // Both packets are decoded in the same zone, so equal instants mean the seconds did not
        // move. Seconds are truncated to whole seconds, so a running clock moves at least one
        // second in 1.5 s.
        return decode(second, TimeZone.getTimeZone("UTC")).equals(decode(first, TimeZone.getTimeZone("UTC")))
                ? Status.OSCILLATOR_STOPPED : Status.ALL_OK;
    }

    /**
     * Seconds in 0.25 s, minutes, hours, month, day in 0.25 days, years since 1985.
     */
    private static Date decode(final Packet p, final TimeZone tz) {
        final Calendar c = Calendar.getInstance(tz);
        // Clearing zeroes the milliseconds and any other fields set leaves alone, so two reads
        // with the same bytes compare equal.
        c.clear();
        // Example: seconds byte 121 gives 121 / 4 = 30 s, and day byte 41 gives day 10. Integer
        // division drops the quarters. The month byte is reduced by one because Calendar months
        // start at 0.
        c.set(1985 + p.get8(5), p.get8(3) - 1, p.get8(4) / 4, p.get8(2), p.get8(1), p.get8(0) / 4);
        return c.getTime();
    }

    @Override
    public Date getSARTDateTime(final TimeZone tz) {
        final Packet p = request(TIME_DATE_PGN);
        return p == null || p.getLength() < 6 ? null : decode(p, tz);
    }

    @Override
    public boolean isSARTAccurate(final Date date) {
        // Date values are absolute instants, so decoding in the default zone still compares
        // correctly with date.
        final Date clock = getSARTDateTime(TimeZone.getDefault());
        return clock != null && Math.abs(clock.getTime() - date.getTime()) <= TOLERANCE * 1000L;
    }

    /**
     * Sends the time/date adjust message, then reads the clock back to see it took the time.
     */
    @Override
    public boolean setSARTDateTime(final Date d, final TimeZone tz) {
        final Bus bus = this.bus;
        if (bus == null) {
            return false;
        }
        final Calendar c = Calendar.getInstance(tz);
        c.setTime(d);
        // The adjust PGN is addressed to the engine through its low byte. Seconds and day are
        // multiplied by 4, the inverse of decode; example: 45 s is sent as 180.
        final PacketImpl adjust = PacketImpl.newPacket(Protocol.J1939, TIME_DATE_ADJUST_PGN | getAddress(),
                Protocol.J1939.getServiceToolAddress(), getAddress(), 6,
                new int[] { c.get(Calendar.SECOND) * 4, c.get(Calendar.MINUTE), c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) * 4, c.get(Calendar.YEAR) - 1985, 0x7D,
                        0x7D });
        // The message is sent without waiting for an acknowledgement. The read-back right after it
        // is the only check, passing when the clock is within TOLERANCE seconds of d.
        bus.send(adjust);
        final Date now = getSARTDateTime(tz);
        return now != null && Math.abs(now.getTime() - d.getTime()) <= TOLERANCE * 1000L;
    }

    /**
     * The serial number, the third field of the component identification (make*model*serial*unit).
     */
    @Override
    public String getSerialNumber() {
        final Packet p = request(COMPONENT_ID_PGN);
        if (p == null) {
            return null;
        }
        // split takes a regular expression, so the '*' is escaped. Example: "A*B*123*U" gives
        // fields[2] = "123".
        final String[] fields = SAEString.filter(new String(p.getData())).split("\\*");
        return fields.length > 2 ? fields[2].trim() : null;
    }

    /**
     * The software identification after the field count in byte 0, '*' separators as spaces.
     */
    @Override
    public String getSoftwareID() {
        final Packet p = request(SOFTWARE_ID_PGN);
        if (p == null || p.getLength() < 2) {
            return null;
        }
        // Byte 0 holds the field count and is skipped.
        return SAEString.filter(new String(p.getData(), 1, p.getLength() - 1)).replace('*', ' ').trim();
    }
}
