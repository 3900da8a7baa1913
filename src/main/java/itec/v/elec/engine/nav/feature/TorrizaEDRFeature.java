/*
 * Reads four event data records from the engine over J1939 and decodes each reply into a Result
 * holding freeze frame signals, pre-event frames, post-event frames or an error text.
 * execute(Callback) issues the four reads in turn. The private execute(name, pgn) sends one
 * request inside engine.requestAndWait, waits for a packet whose id equals the requested PGN from
 * source address 0, and fills the Result from it. Reply bytes are read at absolute positions: byte
 * 1 is the acknowledgement, bytes 3 and 4 are the pre- and post-event counts, a 115-byte freeze
 * frame starts at byte 6, and 9-byte event frames follow it. processEDRframe, status, switchState
 * and value turn packed bit fields into labelled signals.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.feature.EDRFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class TorrizaEDRFeature implements EDRFeature {
    private final static Logger logger = Logger.getLogger(TorrizaEDRFeature.class);
    private ITorrizaEngine engine;

    public TorrizaEDRFeature(ITorrizaEngine engine) {
        this.engine = engine;
    }

    /**
     * The four reads run one after another, since each private execute call returns only after its
     * requestAndWait call. Every Result, including one that holds only an error, is passed to the
     * callback in this fixed order.
     */
    @Override
    public void execute(Callback callback) {
        callback.result(execute("Last Stop Record 1", 0xffa9));
        callback.result(execute("Last Stop Record 2", 0xffaa));
        callback.result(execute("First Hard Accel/Decel event", 0xffab));
        callback.result(execute("Second Hard Accel/Decel event", 0xffac));
    }

    @Override
    public SParameter getHardBreakThresholdParameter() {
        return engine.findSParameter(0x59, 5);
    }

    /**
     * The anonymous request writes into the final Result from inside requestAndWait, and that same
     * object is returned. When the reply has ack value 1 and byte 2 equal to 5, the Result comes
     * back with no signals and no error.
     */
    private Result execute(final String name, final int pgn) {
        // The freeze frame starts after a 6-byte header, and each pre- or post-event frame is 9
        // bytes. Both constants feed the length check and every frame offset below.
        final int FF_OFFSET = 6;
        final int EVENT_LENGTH = 9;
        final Result result = new Result(name, pgn);
        engine.requestAndWait(new EngineRequest() {
            @Override
            public String debugString() {
                return getClass().getName();
            }

            @Override
            public void execute() {
                // The request carries the PGN being read and eight zero data bytes, and the reply
                // is matched only by id and source address.
                Packet request = PacketImpl.newJ1939(true, pgn, 0xf9, 0, 6,
                        System.currentTimeMillis(), new byte[8]);
                Packet response = engine.getBus().sendAndWait(request, new Bus.Filter() {
                    @Override
                    public boolean matches(Packet p) {
                        return p.getId() == pgn && p.getSourceAddress() == 0;
                    }
                }, 14200, 3);
                // A null reply is recorded as an error that includes the request, and no decoding
                // is attempted.
                if (response == null) {
                    result.error.append("No response to EDR request: " + request.toShortString(true, true));
                    return;
                }
                // Byte 1 selects the path. A value of 0 decodes the record, 1 with byte 2 equal to
                // 5 leaves the Result empty, and anything else is reported using the error code in
                // byte 2.
                int ack = response.get8(1);
                if (ack == 1 && response.get8(2) == 5) {
//                  noop
                } else if (ack == 0) {
                    // The counts say how many 9-byte frames come before and after the event, and
                    // they size both the length check and the loops.
                    int preeventCount = response.get8(3);
                    int posteventCount = response.get8(4);
                    int freezeframeLength = 115;
                    // The reply must hold the header, every pre-event frame, the freeze frame and
                    // every post-event frame. For example, 2 pre and 3 post events need 6 + 18 +
                    // 115 + 27 = 166 bytes. Because this check runs before any frame is read, a
                    // short reply yields only an error.
                    int expected = 6 + preeventCount * EVENT_LENGTH + freezeframeLength + posteventCount * EVENT_LENGTH;
                    int actual = response.getLength();
                    if (actual < expected) {
                        result.error.append("EDR Response is too short: " + actual + "<" + expected + "\n   req:"
                                + request.toShortString(true, true) + "\n  resp:" + response.toShortString(true, true)
                                + "\n");
                        return;
                    }
                    // Pre-event frames sit right after the freeze frame, so with the 6-byte header
                    // and the 115-byte freeze frame, frame i starts at 121 + 9*i.
                    for (int i = 0; i < preeventCount; i++) {
                        result.pre.add(processEDRframe(response.getData(), FF_OFFSET + freezeframeLength + i * EVENT_LENGTH));
                    }
                    // Freeze frame fields are read in sequence, and offset advances by each
                    // field's width of 4, 2 or 1 bytes. Every read below depends on this exact
                    // order, which ends with PTO state at byte 58.
                    int offset = FF_OFFSET;
                    // Each signal scales its raw field. For example, a raw total distance of
                    // 1500000 reads as 1500 km.
                    result.freezeframe.add(new EDRSignal("Total Distance", response.get32(offset) * 0.001, "km"));
                    offset += 4;
                    result.freezeframe.add(new EDRSignal("Trip Distance", response.get32(offset) * 0.01, "km"));
                    offset += 4;
                    result.freezeframe.add(new EDRSignal("Average Vehicle Speed", response.get16(offset) * 0.01, "kph"));
                    offset += 2;
                    result.freezeframe
                            .add(new EDRSignal("Trip Idle percent time", response.get32(offset) * 0.0122, "%"));
                    offset += 4;
                    // The raw value is divided by 3600, so 7200 reads as 2.0 hours.
                    result.freezeframe
                            .add(new EDRSignal("Engine Hours", response.get32(offset) / 60.0 / 60.0, "hr"));
                    offset += 4;
                    // The raw value is divided by 6000, so 12000 reads as 2.0 minutes.
                    result.freezeframe.add(
                            new EDRSignal("Trip Time in minutes", response.get32(offset) / 6000.0, "min"));
                    offset += 4;
                    result.freezeframe.add(new EDRSignal("Trip Idle Time in Hrs", response.get32(offset) * 0.01, "hr"));
                    offset += 4;
                    result.freezeframe.add(
                            new EDRSignal("Average Engine Torque/load", response.get16(offset) * 0.1, "Nm"));
                    offset += 2;
                    result.freezeframe
                            .add(new EDRSignal("Average Fuel Rate", response.get16(offset) * 0.01, "L/hr"));
                    offset += 2;
                    result.freezeframe.add(new EDRSignal("Trip Fuel Used", response.get32(offset) * 0.1, "L"));
                    offset += 4;
                    result.freezeframe
                            .add(new EDRSignal("Trip Idle Fuel Used", response.get32(offset) * 0.1, "L"));
                    offset += 4;
                    // The eight time stamp bytes are each read with offset++, covering bytes 44 to
                    // 51 and leaving offset at 52.
                    result.freezeframe.add(new EDRSignal("Time Stamp Seconds", response.get8(offset++) * 0.25, "s"));
                    result.freezeframe.add(new EDRSignal("Time Stamp Minutes", response.get8(offset++), "min"));
                    result.freezeframe.add(new EDRSignal("Time Stamp Hours", response.get8(offset++), "hr"));
                    result.freezeframe
                            .add(new EDRSignal("Time Stamp Days", response.get8(offset++) * 0.25, "day"));
                    result.freezeframe.add(new EDRSignal("Time Stamp Months", response.get8(offset++), "month"));
                    result.freezeframe.add(new EDRSignal("Time Stamp Year", 1985 + response.get8(offset++), "year"));
                    // Both local offsets subtract 125 from the raw byte, so 125 means no offset
                    // and 120 means -5.
                    result.freezeframe.add(
                            new EDRSignal("Local Minutes Offset", response.get8(offset++) - 125, "min"));
                    result.freezeframe.add(new EDRSignal("Local Hours Offset", response.get8(offset++) - 125, "hr"));
                    // The four switches share one byte as 2-bit fields at bits 0, 2, 4 and 6.
                    // Offset is advanced only once, after all four are read.
                    result.freezeframe
                            .add(new EDRSignal("Accelerator Interlock Switch", switchState(response.getData(), offset, 0), null));
                    result.freezeframe.add(new EDRSignal("Brake Switch", switchState(response.getData(), offset, 2), null));
                    result.freezeframe.add(new EDRSignal("Clutch Switch", switchState(response.getData(), offset, 4), null));
                    result.freezeframe.add(new EDRSignal("Cruise Control Enable Switch", switchState(response.getData(), offset, 6), null));
                    offset++;
                    // Coolant subtracts 40 from the raw byte, so 130 reads as 90 C.
                    result.freezeframe.add(new EDRSignal("Engine Coolant Temperature", response.get8(offset++) - 40, "C"));
                    result.freezeframe.add(new EDRSignal("Engine Oil Pressure", response.get8(offset++) * 0.580150951, "psi"));
                    // Oil temperature is a 16-bit value scaled by 0.03125 and then lowered by 273,
                    // so a raw 12000 gives 375 - 273 = 102 C.
                    result.freezeframe.add(new EDRSignal("Engine Oil Temperature", response.get16(offset) * 0.03125 - 273.0, "C"));
                    offset += 2;
                    // Only the low three bits of this byte hold the DPF trap status, so value lies
                    // between 0 and 7.
                    int value = response.get8(offset) & 0x7;
                    String str;
                    switch (value) {
                    case (0):
                        str = "Regeneration not needed";
                        break;
                    case (1):
                        str = "Regeneration needed - lowest level";
                        break;
                    case (2):
                        str = "Regeneration needed - moderate level";
                        break;
                    case (3):
                        str = "Regeneration needed - highest level";
                        break;
                    case (4):
                        str = "Reserved for SAE assignment";
                        break;
                    case (5):
                        str = "Reserved for SAE assignment";
                        break;
                    case (6):
                        str = "Reserved for SAE assignment";
                        break;
                    case (7):
                    default:
                        str = "Not available";
                        break;
                    }
                    // The text keeps the raw number in parentheses, in the same form that status()
                    // uses.
                    result.freezeframe.add(new EDRSignal("DPF Trap Status", str + " (" + value + ")", null));
                    offset++;
                    // PTO state is the whole byte after the DPF byte, at byte 58. Values 0 to 19
                    // have names and unlisted values get the default text.
                    value = response.get8(offset);
                    switch (value) {
                    case (0):
                        str = "Off/Disabled";
                        break;
                    case (1):
                        str = "Hold";
                        break;
                    case (2):
                        str = "Remote Hold";
                        break;
                    case (3):
                        str = "Standby";
                        break;
                    case (4):
                        str = "Remote Standby";
                        break;
                    case (5):
                        str = "Set";
                        break;
                    case (6):
                        str = "Decelerate/Coast";
                        break;
                    case (7):
                        str = "Resume";
                        break;
                    case (8):
                        str = "Accelerate";
                        break;
                    case (9):
                        str = "Accelerator Override";
                        break;
                    case (10):
                        str = "Preprogrammed set speed 1";
                        break;
                    case (11):
                        str = "Preprogrammed set speed 2";
                        break;
                    case (12):
                        str = "Preprogrammed set speed 3";
                        break;
                    case (13):
                        str = "Preprogrammed set speed 4";
                        break;
                    case (14):
                        str = "Preprogrammed set speed 5";
                        break;
                    case (15):
                        str = "Preprogrammed set speed 6";
                        break;
                    case (16):
                        str = "Preprogrammed set speed 7";
                        break;
                    case (17):
                        str = "Preprogrammed set speed 8";
                        break;
                    case (18):
                        str = "PTO set speed memory 1";
                        break;
                    case (19):
                        str = "PTO set speed memory 2";
                        break;
                    case 0x2b67:
                        str = "Not available";
                        break;
                    default:
                        str = value + " Not defined";
                        break;
                    }
                    result.freezeframe.add(new EDRSignal("PTO State", str + " (" + value + ")", null));
                    // Post-event frames follow the pre-event frames. With 2 pre events, post frame
                    // i starts at 121 + 18 + 9*i.
                    for (int i = 0; i < posteventCount; i++) {
                        result.post.add(processEDRframe(response.getData(),
                                FF_OFFSET + freezeframeLength + preeventCount * EVENT_LENGTH + i * EVENT_LENGTH));
                    }
                    return;
                } else {
                    // These messages are indexed by the error code from byte 2.
                    String[] errors = { "No Error in the system, Data transmission is successful",
                            "Undefined request command (Byte1 => 0x00, Only read request is supported for this delivery)",
                            "Data Length is not sufficient ( DLC = 0x08)",
                            "Engine running",
                            "Vehicle Moving",
                            "EEP Memory failure",
                            "Requested event is not yet occurred in the system." };
                    int errorCode = response.get8(2);
                    // A code outside 0 to 6 is reported as unknown along with its number, instead
                    // of indexing past the table.
                    String errorString = errorCode < errors.length && errorCode >= 0 ? errors[errorCode] : "Unknown Error: " + errorCode;
                    result.error.append("Failed to read EDR " + Integer.toHexString(pgn) + ": " + errorString + "\nresponse: " + response.toShortString(true, true));
                    return;
                }

            }
        }, 15000);
        return result;
    }

    /**
     * Decodes one 9-byte event frame starting at offset. Byte 0 holds four 2-bit ABS fields and
     * byte 1 holds four 2-bit brake and clutch fields. Byte 2 holds two 4-bit fields, byte 3 a
     * 5-bit gear and a 3-bit cruise state, and byte 4 fields of 3, 2, 2 and 1 bits. Bytes 5 to 8
     * are whole-byte values.
     */
    private List<EDRSignal> processEDRframe(byte[] frame, int offset) {
        List<EDRSignal> list = new ArrayList<EDRSignal>();
        // The byte-0 ABS signals are built as EDRNASignal with only the status text. The later
        // fields are EDRSignal and also carry the raw value from value().
        list.add(new EDRNASignal("ABS Retarder Status", status(frame, offset, 0, 2, "Disabled", "Enabled", "Error", "Not Avaliable"), null));
        list.add(new EDRNASignal("ABS Brake Control Status - Tractor", status(frame, offset, 2, 2, "ABS passive", "ABS Active", "ABS Error", "ABS Not Available"), null));
        list.add(new EDRNASignal("ABS Warning Lamp Status - Tractor", status(frame, offset, 4, 2, "Off", "On", "Reserved", "Take No Action"), null));
        list.add(new EDRNASignal("ABS Brake Control Status - Trailer", status(frame, offset, 6, 2, "ABS passive", "ABS Active", "ABS Error", "ABS Not Available"), null));

        list.add(new EDRSignal("ABS Warning Lamp Status - Trailer", status(frame, offset + 1, 0, 2, "Off", "On", "Reserved", "Take No Action"), value(frame, offset + 1, 0, 2), null));
        list.add(new EDRSignal("Brake Status Parking", status(frame, offset + 1, 2, 2, "Not Actuated", "Actuated", "Error", "Not Available"), value(frame, offset + 1, 2, 2), null));
        list.add(new EDRSignal("Brake Status Service", status(frame, offset + 1, 4, 2, "Brake Depressed", "Brake Pressed", "Brake Pressed", "Brake Pressed"), value(frame, offset + 1, 4, 2), null));
        list.add(new EDRSignal("Clutch Switch", status(frame, offset + 1, 6, 2, "Clutch Not Pressed", "Clutch Pressed", "Error", "Not Available"), value(frame, offset + 1, 6, 2), null));

        // Numeric fields pass the raw value with 0L, a per-signal factor and a unit instead of a
        // status text.
        list.add(new EDRSignal("Accelerator Pedal Position", value(frame, offset + 2, 0, 4), 0L, 7.14, "percent"));
        list.add(new EDRSignal("Engine Retarder Percent Torque", value(frame, offset + 2, 4, 4), 0L, 8.9, "percent"));

        list.add(new EDRSignal("Transmission Gear", Long.valueOf(value(frame, offset + 3, 0, 5)), null));
        list.add(new EDRSignal("Cruise Control Active", status(frame, offset + 3, 5, 3, "Disabled", "Standby", "Enabled", "Enabled", "Enabled", "Enabled", "Enabled", "Enabled"), value(frame, offset + 3, 5, 3), null));

        list.add(new EDRSignal("Cruise Control States", status(frame, offset + 4, 0, 3, "Off/Disabled", "Hold", "Accelerate", "Decelerate", "Resume", "Set", "Accelerator Override", "Not available"), value(frame, offset + 4, 0, 3), null));
        list.add(new EDRSignal("Engine Retarder Status", status(frame, offset + 4, 3, 2, "Not Active", "Active", "Error", "Not Available"), value(frame, offset + 4, 3, 2), null));
        list.add(new EDRSignal("Two Speed Axle Switch", status(frame, offset + 4, 5, 2, "Low Speed Range", "High Speed Range", "Error", "Not Available"), value(frame, offset + 4, 5, 2), null));
        list.add(new EDRSignal("Fault Code Active Status", status(frame, offset + 4, 7, 1, "No Fault Codes", "Fault Codes Logged"), value(frame, offset + 4, 7, 1), null));

        list.add(new EDRSignal("Cruise Control Set Speed", value(frame, offset + 5, 0, 8), 0L, 1.0, "kph"));
        list.add(new EDRSignal("Engine Speed", value(frame, offset + 6, 0, 8), 0L, 10.0, "RPM"));
        list.add(new EDRSignal("Vehicle Speed", value(frame, offset + 7, 0, 8), 0L, 1.0, "kph"));
        list.add(new EDRSignal("Engine Load", value(frame, offset + 8, 0, 8), 0L, 0.49, "percent"));
        return list;
    }

    /**
     * Looks up the text for a field by its value, so statuses needs 2^bitLength entries to cover
     * every value, and a mismatch is only logged. For example, with bitLength 2 the four texts
     * cover values 0 to 3, and value 1 with texts Off, On, Error, Not Available gives "On (1)".
     */
    private String status(byte[] frame, int offset, int bitOffset, int bitLength, String... statuses) {
        if (bitMasks[bitLength] + 1 != statuses.length) {
            logger.warn("Bit length does not match number of statuses:" + bitLength+ " :" + Arrays.asList(statuses));
        }
        long value = value(frame, offset, bitOffset, bitLength);
        return statuses[(int)value] + " (" + value + ")";
    }

    /**
     * Entry n has the low n bits set, so value() and status() accept bit lengths 0 to 8.
     */
    final int bitMasks[] = {0, 0x1,0x3,0x7,0xf,0x1f,0x3f,0x7f,0xff};
    /**
     * Every switch uses the same 2-bit encoding: 0 is Off, 1 is On, 2 is Error and 3 is Not
     * Available.
     */
    private String switchState(byte[] frame, int offset, int bitOffset) {
        return status(frame, offset, bitOffset, 2, "Off", "On", "Error", "Not Available");
    }

    /**
     * Shifts the byte right by bitOffset and keeps bitLength bits. The mask also removes the sign
     * bits that Java copies in when it shifts a negative byte. For example, byte 0xB4 with
     * bitOffset 2 and bitLength 2 gives 1.
     */
    private long value(byte[] frame, int byteOffset, int bitOffset, int bitLength) {
        return (frame[byteOffset] >> bitOffset) & bitMasks[bitLength];
    }

}
