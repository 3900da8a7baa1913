/*
 * Drives reflashing, parameter reads and writes, and VIN programming of an engine controller over
 * a Keyword 2000 bus. Requests are built by makePacket, addressed from the tool to the ECM bus
 * address held by the VMWMEngine. They are sent through the Bus with sendAndWait and a reply
 * Filter from getFilter, and judged by getReturnCode, which turns a missing reply into -1 and a
 * negative reply into its code byte. Public operations call connect first and disconnect in a
 * finally block; downloads also need a security mode (seed and key) and a diagnostic session
 * first. requestDownload stores the block length that transferData then uses to split each memory
 * block, and the VIN, software ID and serial number are cached in the VMWMEngine state.
 */
package com.torriza.vei.gordon.mwm;

import static com.torriza.vei.gordon.mwm.DMWMEngine.MWMAreaTag.CODE;
import static com.torriza.vei.gordon.mwm.DMWMEngine.MWMAreaTag.DATA;
import static com.torriza.vei.gordon.mwm.DMWMEngine.MWMAreaTag.PROTECTIVE;
import static com.torriza.vei.gordon.mwm.DMWMEngine.MWMAreaTag.VDS;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.EngineFlasher;
import com.torriza.vei.gordon.EngineFlasher.NeedMoreTimeException;
import com.torriza.vei.gordon.Flasher.ProgrammingException;
import com.torriza.vei.gordon.mwm.DMWMEngine.MWMAreaTag;
import com.torriza.vei.gordon.mwm.VMWMEngine.VProgrammingArea;
import com.torriza.vei.gordon.security.access.SecurityMode;
import com.torriza.vei.util.Pair;
import com.torriza.vei.util.SubProgressListener;
import com.torriza.vei.util.mem.ContiguousMemoryChunkingReader;
import com.torriza.vei.util.mem.MemoryFileReader;

import itec.swing.ProgressListenerMonitor;
import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.Bus.Filter;
import itec.util.adapter.BusException;
import itec.util.adapter.BusThread;
import itec.util.adapter.CustomProtocol;
import itec.util.adapter.Keyword2000.Keyword2000Options;
import itec.util.adapter.Keyword2000Protocol;
import itec.util.adapter.NexiqKeyword2000Protocol;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.RP1210A;
import itec.util.adapter.RP1210ADevice;
import itec.util.adapter.SAEString;
import itec.util.mem.ContiguousMemory;
import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

/**
 * Typed on KWP2kState, the LID list and VIN snapshot that readState builds and writeState sends
 * back.
 */
public class KWP2kFlasher extends EngineFlasher<KWP2kState> {

    /**
     * Session codes sent by setDiagnosticMode as the second byte of a start diagnostic session
     * request; adjustBaudRate also uses NORMAL.
     */
    protected enum DiagnosticModes {

        ECU_ADJUSTMENT((byte) 0x87),
        ECU_DEVELOPER((byte) 0x86),
        ECU_PROGRAMMING((byte) 0x85),
        END_OF_LINE_DOWNLOAD((byte) 0x83),
        END_OF_LINE_UPLOAD((byte) 0x82),
        EOL_CUSTOMER_SERVICE_DOWNLOAD((byte) 0x91),
        EOL_CUSTOMER_SERVICE_UPLOAD((byte) 0x90),
        EOL_END_CUSTOMER_DOWNLOAD((byte) 0x93),
        EOL_END_CUSTOMER_UPLOAD((byte) 0x92),
        EOL_VEHICLE_DOWNLOAD((byte) 0x89),
        EOL_VEHICLE_UPLOAD((byte) 0x88),
        NORMAL((byte) 0x81),
        SUPPLIER((byte) 0x84),
        SYSTEM_SUPPLIER_SPECIFIC((byte) 0xFA),
        UNKNOWN((byte) 0x00);
        private byte modeNumber;

        private DiagnosticModes(byte modeNumber) {
            this.modeNumber = modeNumber;
        }

        public byte getModeNumber() {
            return modeNumber;
        }
    }
    private static final Logger logger = Logger.getLogger(KWP2kFlasher.class);
    /**
     * Milliseconds per wait, passed to Bus.sendAndWait.
     */
    protected static final int DEFAULT_TIMEOUT = 3100;
    protected static final int DEFAULT_TRIES = 3;
    /**
     * Evaluates to -124, which readEcuId sends as the byte 0x84.
     */
    protected static final byte ECM_SERIAL_NUMBER_ID = -0x80 + 4;
    protected static final byte ECU_RESET_REQUEST = (byte) 0x11;
    /**
     * First byte of a negative reply; getFilter expects the second byte to echo the request
     * service, and getReturnCode reads the code from the third.
     */
    protected static final int NACK = 0x7F;
    /**
     * Compared with getSystemState, which returns a sign-extended byte, so 0xE0 matches as -32 on
     * both sides.
     */
    protected static final byte NORMAL_SYSTEM_STATE = (byte) 0xE0;
    /**
     * Baud rate codes for the diagnostic session request, paired with the
     * matching adapter baud rate.
     */
    private static final List<Pair<Byte, Integer>> RATES = new ArrayList<Pair<Byte, Integer>>();
    protected static final byte READ_DATA_BY_LID_REQUEST = (byte) 0x21;
    protected static final byte READ_ECU_ID_REQUEST = (byte) 0x1a;
    protected static final byte REQUEST_DOWNLOAD_REQUEST = (byte) 0x34;
    protected static final byte REQUEST_ROUTINE_BY_LOCAL_ID_REQUEST = (byte) 0x33;
    protected static final byte REQUEST_TRANSFER_EXIT_REQUEST = (byte) 0x37;
    /**
     * A positive reply's service id is the request id plus 0x40, so a 0x27 security request is
     * answered by 0x67.
     */
    protected static final byte RESPONSE_MASK = (byte) 0x40;
    protected static final byte SECURITY_ACCESS_REQUEST = (byte) 0x27;
    protected static final byte SOFTWARE_ID_ID = (byte) 0x9B;
    protected static final byte START_COMMUNICATION_REQUEST = (byte) 0x81;
    /**
     * connect compares the first three reply bytes against this value.
     */
    protected static final int START_COMMUNICATION_RESPONSE_KEY = 0x8FDFC1;
    protected static final byte START_DIAGNOSTIC_SESSION_REQUEST = (byte) 0x10;
    protected static final byte START_ROUTINE_BY_LOCAL_ID_REQUEST = (byte) 0x31;
    /**
     * ECU identification option read by getSystemState.
     */
    protected static final int SYS_STATE = 0x82;
    protected static final MWMAreaTag[] TAGS = new MWMAreaTag[]{PROTECTIVE, CODE, VDS, DATA};
    /**
     * Source address of every request built by makePacket and connect.
     */
    private static final int TOOL_ADDRESS = 0xF1;
    protected static final byte TRANSFER_DATA_REQUEST = (byte) 0x36;
    /**
     * ECU identification option read by getVIN, readState and programVin; those callers skip the
     * first two reply bytes.
     */
    protected static final int VIN_ID = 0x90;
    protected static final byte WRITE_DATA_BY_LID_REQUEST = (byte) 0x3b;
    /**
     * Unpacks two decimal digits per byte, high nibble first, so {0x12, 0x34} gives "1234"; a
     * nibble above 9 prints as two characters, such as "10".
     */
    private static String fromBCD(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toString(bytes[i] >>> 4 & 0xf)).append(Integer.toString(bytes[i] & 0xf));
        }
        return sb.toString().trim();
    }

    /**
     * Turns a getReturnCode value into a message. -1 and -2 are local codes, and the rest are
     * negative reply codes shown in decimal, so 0x33 reads "Error 51". Unlisted codes fall to the
     * generic text.
     */
    public static String getErrorString(int code) {
        switch (code) {
            case -2:
                return "Error -2: No Data Returned";
            case -1:
                return "Error -1: No Response from ECM";
            case 0:
                return "Success";
            case 0x10:
                return "Error 16: General Error";
            case 0x11:
                return "Error 17: Service Not Supported";
            case 0x12:
                return "Error 18: Invalid Format";
            case 0x21:
                return "Error 33: Busy - Repeat Request";
            case 0x22:
                return "Error 34: Conditions not Correct or Request Sequence Error";
            case 0x23:
                return "Error 35: Routine Not Complete or Service in Process";
            case 0x31:
                return "Error 49: Request out of Range";
            case 0x33:
                return "Error 51: Security Access Denied";
            case 0x35:
                return "Error 53: Invalid Key";
            case 0x36:
                return "Error 54: Exceeded Number of Attempts";
            case 0x37:
                return "Error 55: Required Time Delay Not Expired";
            case 0x40:
                return "Error 64: Download Not Accepted";
            case 0x41:
                return "Error 65: Improper Download Type";
            case 0x42:
                return "Error 66: Cannot Download to Specified Address";
            case 0x43:
                return "Error 67: Cannot Download the Number of Bytes Requested";
            case 0x50:
                return "Error 80: Upload Not Accepted";
            case 0x51:
                return "Error 81: Improper Upload Type";
            case 0x52:
                return "Error 82: Cannot Upload from Specified Address";
            case 0x53:
                return "Error 83: Cannot Upload Number of Bytes Requested";
            case 0x77:
                return "Error 119: Block Transfer Data Checksum Error";
            case 0x80:
                return "Error 128: Service Not Supported in Active Diagnostic Mode";
            case 0xFA:
                return "Error 250: Checksum Error";
            case 0xFB:
                return "Error 251: ECU Erasing (routine already running)";
            case 0xFC:
                return "Error 252: ECU Programming Flash";
            case 0xFD:
                return "Error 253: Erasing Error";
            case 0xFE:
                return "Error 254: Programming Error";
            default:
                return "Error " + code + ": Unknown Return code";
        }
    }

    /**
     * Flashes the memory file named by the first argument through an RP1210
     * adapter.
     */
    public static void main(String... args) {
        // Sends log4j output to stdout so this command-line run shows flasher errors next to the
        // packet trace.
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), System.out));
        PacketBus bus = PacketBus.newInstance();
        // The flasher is built before any adapter exists, so it can share the bus that the adapter
        // joins below.
        KWP2kFlasher flasher = new KWP2kFlasher(bus, DEngine.findDEngine(DEngine.ModuleType.P800));
        try {
            // If the adapter cannot be found or connected, the BusException is only logged and the
            // flash attempt still runs, failing later with no-reply errors.
            RP1210ADevice device = RP1210ADevice.findDevice(Protocol.Keyword2000, "NXULNK32", 1);
            RP1210A adapter = new RP1210A(device, bus);
            adapter.setProtocol(new CustomProtocol(Keyword2000Protocol.PROTOCOL, NexiqKeyword2000Protocol.PROTOCOL, "KWP2000", Protocol.Keyword2000.getProtocolConnectionString()));
            adapter.connect(true);
            adapter.getBus().setRunning(true);
        } catch (BusException e) {
            logger.fatal(e);
        }
        // Prints every packet seen on the bus, as a trace of the exchange.
        BusThread busThread = new BusThread("KWP2000", bus) {
            @Override
            public void process(Packet p) {
                System.out.println(p);
            }
        };
        busThread.start();
        try {
            final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss";
            System.out.println("Start: " + new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
            // The file path comes from args[0]; with no argument, the resulting exception is
            // caught below and printed.
            MemoryFileReader memoryReader = new MemoryFileReader(new File(args[0]));
            flasher.program(new ProgressListenerMonitor(null, "KWP2kFlasher", "", 0, 1), memoryReader);
            System.out.println("End Flashing: " + new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exits whatever the outcome, which also ends the bus thread started above.
        System.exit(0);
    }

    /**
     * Prints the id as one byte, so 0x9B shows as "0x9B" and not as a sign-extended value,
     * followed by every data byte in hex.
     */
    private static void printParameter(String dsc, int id, byte[] data) {
        System.out.print(dsc + " 0x" + String.format("%02X", (byte) id) + "[ ");
        for (int i = 0; i < data.length; i++) {
            System.out.print("0x" + (String.format("%02X", data[i])) + " ");
        }
        System.out.println("]");
    }

    /**
     * The cast keeps only the low 8 bits, so 0x185 prints as "0x85".
     */
    protected static String toHex2(int value) {
        return "0x" + String.format("%02X", (byte) value);
    }

    /**
     * Zero-pads to six digits to fit the 24-bit addresses used here, for example 0x1000 becomes
     * "0x001000".
     */
    protected static String toHex6(int value) {
        return "0x" + String.format("%06X", value);
    }
    static {
        // Codes above 127 are written as negative bytes, so (byte) -124 goes on the wire as 0x84
        // for 115200 baud. program uses index 1 (14400) and index 9 (67200), and index 0 matches
        // the 10400 that resetAdapterBaudRate restores.
        RATES.add(Pair.pair((byte) 20, 10400));
        RATES.add(Pair.pair((byte) 36, 14400));
        RATES.add(Pair.pair((byte) 48, 19200));
        RATES.add(Pair.pair((byte) 68, 28800));
        RATES.add(Pair.pair((byte) 80, 38400));

        RATES.add(Pair.pair((byte) 84, 41600));
        RATES.add(Pair.pair((byte) 92, 48000));
        RATES.add(Pair.pair((byte) 94, 49600));
        RATES.add(Pair.pair((byte) 100, 57600));
        RATES.add(Pair.pair((byte) 106, 67200));

        RATES.add(Pair.pair((byte) 109, 72000));
        RATES.add(Pair.pair((byte) 116, 83200));
        RATES.add(Pair.pair((byte) 126, 99200));
        RATES.add(Pair.pair((byte) -124, 115200));
        RATES.add(Pair.pair((byte) -121, 124800));

        RATES.add(Pair.pair((byte) -108, 166400));
        RATES.add(Pair.pair((byte) -89, 249600));
    }
    /**
     * Earliest wall-clock millisecond at which attemptSetSecurityMode may send another seed
     * request; it is set 3 s after each accepted request.
     */
    private long nextSecurityChange = 0;
    protected VMWMEngine vEngine;
    /**
     * Set by requestDownload from the ECU's reply and read by transferData as its chunk size, so a
     * download must be requested before any transfer.
     */
    private int maximumBlockLength;

    public KWP2kFlasher(Bus bus, DEngine dEngine) {
        super(bus, dEngine);
    }

    /**
     * Switches the ECU and adapter to the rate at RATES[index]. The adapter's current options are
     * queried first; with no reply within 1 s the method does nothing. Otherwise the ECU is asked
     * for a normal session at the new rate code, and only after it accepts is the adapter moved to
     * the matching rate.
     */
    private void adjustBaudRate(int index)
            throws ProgrammingException {
        // The filter accepts the first options packet of any kind, which is the adapter's answer
        // to the query BaudOptionsPacket.
        Packet packet = getBus().sendAndWait(new BaudOptionsPacket(), new Filter() {
            @Override
            public boolean matches(Packet p) {
                return p instanceof Keyword2000Options;
            }
        }, 1000, 1);

        if (packet != null) {
            Keyword2000Options options = ((Keyword2000Options) packet);
            // A baud rate of -1 from the adapter skips negotiation and just sends -1 back with the
            // current P3/P4 timings.
            if (options.getBaudRate() == -1) {
                getBus().send(new BaudOptionsPacket(-1, options.getP3Min(), options.getP4Min()));
                sleep(1000);
            } else {
                // The rate code goes in as the third byte of a NORMAL start diagnostic session
                // request; sendAndWait uses the default two-byte filter, so the reply must echo
                // the mode.
                Packet request = makePacket(new byte[]{START_DIAGNOSTIC_SESSION_REQUEST, DiagnosticModes.NORMAL.getModeNumber(), RATES.get(index).left});
                Packet response = sendAndWait(request);
                int code = getReturnCode(response);
                if (code != 0) {
                    throw new ProgrammingException("Error Adjusting Baud Rate. " + getErrorString(code), code);
                }
                // Keeps the adapter's P3/P4 timings and changes only the rate; the 1 s pause gives
                // both ends time to switch.
                getBus().send(new BaudOptionsPacket(RATES.get(index).right, options.getP3Min(), options.getP4Min()));
                sleep(1000);
            }
        }
    }

    /**
     * Runs one seed-and-key exchange. Within 3 s of the last accepted request it returns false
     * without sending. A zero seed returns true at once. Otherwise the key from mode.computeKey is
     * sent at level + 1, so key 0x12345678 goes out as bytes 12 34 56 78. Reply code 0x37 raises
     * NeedMoreTimeException, which setSecurityMode catches and retries.
     */
    private boolean attemptSetSecurityMode(SecurityMode mode) throws ProgrammingException {
        if (System.currentTimeMillis() < nextSecurityChange) {
            return false;
        }
        Packet request = makePacket(new byte[]{SECURITY_ACCESS_REQUEST, mode.getLevel()});
        // The two-byte filter makes the reply echo the requested level as well as the service id.
        Packet response = getBus().sendAndWait(request, getFilter(request, 2), DEFAULT_TIMEOUT, DEFAULT_TRIES);
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure L1-Setting Security Mode " + mode.getLevel() + ". " + getErrorString(code), code);
        }
        // The timer starts only after a non-negative reply, so rejected requests do not delay the
        // next attempt.
        nextSecurityChange = System.currentTimeMillis() + 3000;
        // A positive reply.
        if (RESPONSE_MASK + SECURITY_ACCESS_REQUEST == response.get8(0)) {
            // The seed is the four big-endian bytes after the service and level bytes.
            long seed = response.get32BigEndian(2);
            if (seed == 0) {
                return true;
            }
            int key = mode.computeKey((int) seed);
            request = makePacket(new byte[]{SECURITY_ACCESS_REQUEST, (byte) ((mode.getLevel()) + 1), (byte) (key >> 24), (byte) (key >> 16), (byte) (key >> 8), (byte) key});
            response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, DEFAULT_TRIES);
            code = getReturnCode(response);
            if (code == 0x37) {
                throw new NeedMoreTimeException("ECU Needs more time before allowing security mode");
            } else if (code != 0) {
                throw new ProgrammingException("Failure L2-Setting Security Mode " + mode.getLevel() + ". " + getErrorString(code), code);
            }
            // Unlocked only when the reply is positive and its third byte is 52.
            return RESPONSE_MASK + SECURITY_ACCESS_REQUEST == response.get8(0) && response.get8(2) == 52;
        }
        return false;
    }

    /**
     * Asks the ECU to checksum an address range and compare it with the local sum of unsigned
     * bytes, of which only the low 16 bits are sent; bytes FF and 02 give 0x0101. The end address
     * is inclusive, so 0x100 bytes at 0x100000 end at 0x1000FF. The result is then polled for up
     * to 25 s, and a missing first reply fails with code -1, which program treats as a link
     * failure and not as a mismatch.
     */
    protected void compareChecksum(ProgressListener pl, ContiguousMemory memory)
            throws ProgrammingException {
        final byte COMPARE_CHECKSUM = 0x01;
        int startAddress = memory.getAddress();
        int endAddress = memory.getAddress() + memory.getSize() - 1;
        pl.setProgress("Comparing Checksums from " + toHex6(startAddress) + " to " + toHex6(endAddress), 0.0);
        int checksum = 0;
        byte[] memoryData = memory.getData();
        for (int i = 0; i < memoryData.length; i++) {
            checksum += 0xFF & memoryData[i];
        }
        byte[] data = new byte[]{START_ROUTINE_BY_LOCAL_ID_REQUEST, COMPARE_CHECKSUM,
            (byte) ((startAddress >> 16) & 0xFF), (byte) ((startAddress >> 8) & 0xFF), (byte) (startAddress & 0xFF),
            (byte) ((endAddress >> 16) & 0xFF), (byte) ((endAddress >> 8) & 0xFF), (byte) (endAddress & 0xFF),
            (byte) ((checksum >> 8) & 0xFF), (byte) (checksum & 0xFF)};
        Packet request = makePacket(data);
        Packet response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, 1);
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Error Comparing Checksums. " + getErrorString(code), code);
        }
        request = makePacket(new byte[]{REQUEST_ROUTINE_BY_LOCAL_ID_REQUEST, COMPARE_CHECKSUM});
        final long start = System.currentTimeMillis();
        pl.setRange(0, 10);
        // Polls back-to-back, with only the bus timeout between requests. A null reply or a
        // positive reply without 0x02 in byte 1 keeps polling, and progress is capped at 9.5 out
        // of 10 until a result arrives.
        while (System.currentTimeMillis() < start + 25 * 1000) {
            pl.setProgress("Requesting Checksum Status ", Math.min(9.5, (System.currentTimeMillis() - start) / 1000.0));
            response = getBus().sendAndWait(request, getFilter(request, 2), DEFAULT_TIMEOUT, 1);
            if (response != null) {
                if (response.get8(0) == NACK) {
                    // Code 0x23 means the routine is still running.
                    if (response.get8(2) == 0x23) {
                        continue; // routine still running, keep polling
                    }
                    code = response.get8(2);
                    // Code 0x22 is treated as completion, the same as a positive reply with status
                    // 0x02.
                    if (code == 0x22) {
                        pl.setProgress("Requesting Checksum Status ", 10);
                        return;
                    } else {
                        throw new ProgrammingException("Error Comparing Checksums. " + getErrorString(code), code);
                    }
                } else {
                    if (response.get8(1) == 0x02) {
                        return;
                    }
                }
            }
        }
        // Reached only when 25 s pass without a final answer; the -1 code makes program rethrow
        // and not reprogram.
        throw new ProgrammingException("Error Comparing Checksums. Timeout", -1);
    }

    protected void connect() throws ProgrammingException {
        // Unlike makePacket, this builds the packet with the first flag set to true.
        Packet request = PacketImpl.newKWP2000(true, TOOL_ADDRESS, getECMBusAddress(), 0, new byte[]{START_COMMUNICATION_REQUEST});
        final Bus.Filter filter = getFilter(request, 1);
        Packet response = (getBus().sendAndWait(request, filter, DEFAULT_TIMEOUT, DEFAULT_TRIES));

        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure Starting Communications. " + getErrorString(code), code);
        }
        // A positive reply must also start with the expected three-byte key, or the link is
        // refused.
        if (response.get24(0) != START_COMMUNICATION_RESPONSE_KEY) {
            throw new ProgrammingException("Failure Starting Communications:  Incorrect Key returned.");
        }
    }

    /**
     * Does nothing; callers still call it in finally blocks, so a subclass can override it to
     * close the session.
     */
    protected void disconnect() {
        // DO nothing
    }

    /**
     * Starts local routine -128, then polls its results until the ECU returns code 0. Code 0x23
     * keeps polling for up to 25 s, after which the method returns without error. Any other code,
     * including -1 for no reply, throws. programVin calls it between the VIN transfer and transfer
     * exit.
     */
    protected void doMagicUndocumentedVINValidationCommand()
            throws ProgrammingException {
        final byte Magic_Undocumented_Command = -128;
        byte[] data = new byte[]{START_ROUTINE_BY_LOCAL_ID_REQUEST, Magic_Undocumented_Command};
        Packet request = makePacket(data);
        Packet response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, 1);
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Error Running Magic VIN Validation Command " + getErrorString(code), code);
        }
        data = new byte[]{REQUEST_ROUTINE_BY_LOCAL_ID_REQUEST, Magic_Undocumented_Command};
        request = makePacket(data);
        final long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 25 * 1000) {
            response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, 1);
            code = getReturnCode(response);
            if (code == 0) {
                break;
            } if (code != 0x23) {
                throw new ProgrammingException("Error Running Magic VIN Validation Command " + getErrorString(code), code);
            }
        }
    }

    protected void ecuReset() throws ProgrammingException {
        // Sub-function 1 of ECU reset, named a hard reset here.
        final byte HARD_RESET = 1;
        Packet request = makePacket(new byte[]{ECU_RESET_REQUEST, HARD_RESET});
        Packet response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, 1);

        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure Resetting ECM. " + getErrorString(code), code);
        }
        // After the reset the adapter is put back to 10400 baud, undoing any adjustBaudRate, and
        // the method waits 10 s before returning.
        resetAdapterBaudRate();
        sleep(10000);
    }

    /**
     * bytesSent is not part of the request; transfer exit carries only the service id.
     */
    protected void endDownload(int bytesSent)
            throws ProgrammingException {
        Packet request = makePacket(new byte[]{REQUEST_TRANSFER_EXIT_REQUEST});
        Packet response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, 1);
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure Ending Download. " + getErrorString(code), code);
        }
    }

    protected void enterProgrammingMode()
            throws ProgrammingException {

        // Security access is requested only when the system state reads as normal; in any other
        // state the method goes straight to the programming session.
        if (getSystemState() == NORMAL_SYSTEM_STATE) {
            if (!setSecurityMode(SecurityMode.ECU_PROGRAMMING_MODE)) {
                throw new ProgrammingException("Unable to enter proper security mode");
            }
        }

        if (!setDiagnosticMode(DiagnosticModes.ECU_PROGRAMMING)) {
            throw new ProgrammingException("Unable to enter proper diagnostic mode");
        }
    }

    protected void eraseFlash(ProgressListener pl, ContiguousMemory memory)
            throws ProgrammingException {
        int startAddress = memory.getAddress();
        // End is address plus size, one past the last byte, unlike compareChecksum's inclusive
        // end: 0x100 bytes at 0x100000 give 0x100100.
        int endAddress = memory.getAddress() + memory.getSize();
        eraseFlashMemorySpan(pl, startAddress, endAddress);
    }

    protected void eraseFlash(ProgressListener pl, VProgrammingArea area) throws ProgrammingException {
        int startAddress = area.getStartAddress();
        int endAddress = area.getEndAddress();
        eraseFlashMemorySpan(pl, startAddress, endAddress);
    }

    /**
     * Starts local routine 2 with 24-bit start and end addresses, then polls its result every 500
     * ms for as long as the ECU reports 0xFB (erase running). There is no overall time limit. Any
     * other non-zero code, including -1 after DEFAULT_TRIES with no reply, throws.
     */
    private void eraseFlashMemorySpan(ProgressListener pl, int startAddress, int endAddress) throws ProgrammingException {
        final byte ERASE_FLASH = 2;
        Packet request;
        pl.setProgress("Erasing Memory from " + toHex6(startAddress) + " to " + toHex6(endAddress), 0);
        byte[] data = new byte[]{START_ROUTINE_BY_LOCAL_ID_REQUEST, ERASE_FLASH, (byte) ((startAddress >> 16) & 0xFF),
            (byte) ((startAddress >> 8) & 0xFF), (byte) (startAddress & 0xFF), (byte) ((endAddress >> 16) & 0xFF), (byte) ((endAddress >> 8) & 0xFF),
            (byte) (endAddress & 0xFF)};
        request = makePacket(data);
        Packet response = getBus().sendAndWait(request, getFilter(request, 2), DEFAULT_TIMEOUT, DEFAULT_TRIES);
        int code = getReturnCode(response);

        if (code != 0) {
            throw new ProgrammingException("Failure Starting Erase Routine. " + getErrorString(code), code);
        }

        request = makePacket(new byte[]{REQUEST_ROUTINE_BY_LOCAL_ID_REQUEST, ERASE_FLASH});
        do {
            sleep(500);
            pl.setProgress("Requesting Erase Status " + System.currentTimeMillis(), 0);
            response = getBus().sendAndWait(request, getFilter(request, 2), DEFAULT_TIMEOUT, DEFAULT_TRIES);
            code = getReturnCode(response);
        } while (code == 0xFB);
        if (code != 0) {
            throw new ProgrammingException("Failure Requesting Erase Status. " + getErrorString(code), code);
        }
    }

    /**
     * Needs vEngine to be set, so every request built before setEngineType runs would fail.
     */
    private int getECMBusAddress() {
        return getVEngine().getBusAddress();
    }

    /**
     * The default filter compares the service id and the first sub-function byte.
     */
    protected Filter getFilter(Packet request) {
        return getFilter(request, 2);
    }

    /**
     * Matches replies to a request. It returns null when the request's first byte already has the
     * 0x40 response bit set. A positive reply must carry the request id plus 0x40 and repeat
     * request bytes 1 to numberOfBytes-1. With 2, a 0x27 0x01 request accepts 0x67 0x01 but not
     * 0x67 0x02; with 1, only the service id is checked.
     */
    protected Filter getFilter(final Packet request, final int numberOfBytes) {
        if ((request.get8(0) & RESPONSE_MASK) != 0) {
            return null;
        }
        return new Filter() {
            @Override
            public boolean matches(Packet response) {
                // The address check applies only when both request addresses are non-zero; the
                // reply must then come from the request's destination and be sent to its source.
                if ((request.getSourceAddress() != 0) && (request.getDestinationAddress() != 0)) {
                    if ((response.getSourceAddress() != request.getDestinationAddress()) || (response.getDestinationAddress() != request.getSourceAddress())) {
                        return false;
                    }
                }
                if ((request.get8(0) | RESPONSE_MASK) == response.get8(0)) {
                    int maxBytes = Math.min(numberOfBytes, Math.min(response.getLength(), request.getLength()));
                    for (int i = 1; i < maxBytes; i++) {
                        if (request.get8(i) != response.get8(i)) {
                            return false;
                        }
                    }
                    return true;
                }
                // A negative reply is accepted whenever it names the request's service, whatever
                // numberOfBytes says, so callers always see error codes.
                if ((response.get8(0) == NACK) && (response.get8(1) == request.get8(0))) {
                    return true;
                }
                return false;
            }
        };
    }

    protected int getMaximumBlockLength() {
        return maximumBlockLength;
    }

    /**
     * A null reply and a negative reply shorter than three bytes both give -1. A longer negative
     * reply gives its code byte, and any other reply gives 0, so 0 means only "not a negative
     * reply".
     */
    protected int getReturnCode(final Packet response) {
        if (response == null) {
            return -1;
        } else if (response.get8(0) == NACK) {
            if (response.getLength() >= 3) {
                return response.get8(2);
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Return the serial number of this engine.
     *
     * @return The serial number of this engine.
     */
    @Override
    public String getSerialNumber() {
        // Reads the ECU only while nothing is cached. On a ProgrammingException the error is
        // logged and the cached value, still null, is returned.
        if (getVEngine().getEcmSerialNumber() == null) {
            try {
                connect();
                byte[] bytes = readEcuId(ECM_SERIAL_NUMBER_ID);
                if (bytes.length < 30) {
                    logger.error("Shorter than expected packet returned for Serial Number");
                    return null;
                }
                // Twelve BCD bytes starting at reply offset 18 give a 24-digit serial number;
                // replies shorter than 30 bytes return null, and the finally block still
                // disconnects.
                byte[] snBytes = new byte[12];
                System.arraycopy(bytes, 18, snBytes, 0, snBytes.length);
                getVEngine().setEcmSerialNumber(fromBCD(snBytes));
            } catch (ProgrammingException e) {
                logException(e);
            } finally {
                disconnect();
            }
        }
        return getVEngine().getEcmSerialNumber();
    }

    @Override
    public String getSoftwareID() {

        // Cached in the engine state; the ECU is read only while it is null, and read errors are
        // logged, leaving it null.
        if (getVEngine().getState().calibration == null) {
            try {
                connect();
                getSystemState();
                byte[] data = readEcuId(SOFTWARE_ID_ID);
                // Skips the two header bytes that precede the ID text; the string uses the
                // platform default charset and is trimmed.
                int offset = 2;
                int size = data.length - offset;
                getVEngine().getState().calibration = new String(data, offset, size).trim();
            } catch (ProgrammingException e) {
                logException(e);
            } finally {
                disconnect();
            }
        }

        return getVEngine().getState().calibration;
    }
    
    @Override
    public String[] getSoftwareIDs(String moduleType) {
        // Ignores moduleType and returns a one-element array holding getSoftwareID's result, which
        // may be null.
        String[] sid = new String[1];
        sid[0] = getSoftwareID();
        return sid;
    }

    private int getSystemState() throws ProgrammingException {
        byte[] data = readEcuId(SYS_STATE);
        // Byte 2 is the first byte after the reply header; it is sign-extended, so 0xE0 comes back
        // as -32.
        return data[2];
    }

    protected VMWMEngine getVEngine() {
        return vEngine;
    }

    @Override
    public String getVIN() {
        // Read and cached like the software ID, with the text after the two header bytes passed
        // through SAEString.filter.
        if (getVEngine().getState().VIN == null) {
            try {
                connect();
                byte[] data = readEcuId(VIN_ID);
                getVEngine().getState().VIN = SAEString.filter(new String(data, 2, data.length - 2));
            } catch (ProgrammingException e) {
                logException(e);
            } finally {
                disconnect();
            }
        }
        return getVEngine().getState().VIN;
    }

    @Override
    public boolean isKeyCycleRequiredAfterFlash() {
        return false;
    }

    @Override
    public boolean isKeyCycleRequiredAfterParameterProgrammed() {
        return false;
    }

    protected void logException(Exception e) {
        logger.error(e.getMessage(), e);
    }

    protected Packet makePacket(byte[] data) {
        // Every request other than connect's goes from TOOL_ADDRESS to the engine's bus address
        // with the first flag set to false.
        return PacketImpl.newKWP2000(false, TOOL_ADDRESS, getECMBusAddress(), 0, data);
    }

    @Override
    public void program(ProgressListener pl, MemoryReader memoryReader)
            throws ProgrammingException {
        // The engine state takes the image first, so getProgrammingArea below returns areas built
        // from this reader.
        getVEngine().setMemoryReader(memoryReader);
        pl.setRange(0.0, 4.0);
        pl.setProgress("Programming ECM", 0.0);
        try {
            pl.setProgress("Starting Communications", 0.0);
            connect();
            // Any system state other than normal marks the protective area for reprogramming, even
            // if its checksum matches.
            boolean reprogramPTA = (NORMAL_SYSTEM_STATE != getSystemState());
            VProgrammingArea ptaArea = (getVEngine().getProgrammingArea(PROTECTIVE));
            SubProgressListener plPTA = new SubProgressListener(pl, 0.0, 1.0);
            // One step for the checksum, one for the erase and one per block of the protective
            // area.
            plPTA.setRange(0, ptaArea.getMemoryList().size() + 2);
            try {
                compareChecksum(plPTA.step(), ptaArea.getMemory());
            } catch (ProgrammingException pe) {
                // Code -1 means the ECU did not answer, so it is rethrown; any other checksum
                // failure triggers a rewrite of the protective area.
                if (pe.getCode() == -1) {
                    throw pe;
                }
                reprogramPTA = true;
                // Index 1 selects 14400 baud for the protective-area rewrite.
                adjustBaudRate(1);
                try {
                    // Failures here are ignored and the erase is tried anyway.
                    enterProgrammingMode();
                } catch (ProgrammingException e) {
                }
                eraseFlash(plPTA.step(), ptaArea);
                for (ContiguousMemory memory : ptaArea.getMemoryList()) {
                    requestDownload(memory);
                    int bytesSent = transferData(plPTA.step(), memory);
                    endDownload(bytesSent);
                }
                // After the rewrite the ECU is reset, which returns the adapter to 10400 baud,
                // then given another 10 s and reconnected.
                ecuReset();
                sleep(10000);// Wait for reset
                connect();
            }
            // Index 9 selects 67200 baud for the main areas.
            adjustBaudRate(9);
            enterProgrammingMode();
            SubProgressListener plErase = new SubProgressListener(pl, 1.0, 2.0);
            // Four steps for the erase calls below; only three are used when the protective area
            // was reprogrammed.
            plErase.setRange(0.0, 4.0);
            eraseFlash(plErase.step(), getVEngine().getProgrammingArea(CODE));
            if (!reprogramPTA) {
                // When the protective area is kept, this fixed span is erased as well.
                eraseFlashMemorySpan(plErase.step(), 0x170000, 0x1AFFFF);
            }
            eraseFlash(plErase.step(), getVEngine().getProgrammingArea(VDS));
            eraseFlash(plErase.step(), getVEngine().getProgrammingArea(DATA));
            // Written in the order code, data, VDS; each area gets one step for its blocks and one
            // for its checksum.
            VProgrammingArea[] areas = new VProgrammingArea[]{getVEngine().getProgrammingArea(CODE),
                getVEngine().getProgrammingArea(DATA), getVEngine().getProgrammingArea(VDS)};
            SubProgressListener plTx = new SubProgressListener(pl, 2.0, 3.0);
            plTx.setRange(0, areas.length * 2);
            for (VProgrammingArea area : areas) {
                SubProgressListener p = plTx.step();
                p.setRange(0, area.getMemoryList().size());
                for (ContiguousMemory memory : area.getMemoryList()) {
                    // Each block is its own download: requestDownload sets the block length,
                    // transferData sends the chunks and endDownload closes the transfer.
                    requestDownload(memory);
                    int bytesSent = transferData(p.step(), memory);
                    endDownload(bytesSent);
                }
                compareChecksum(plTx.step(), area.getMemory());
            }
            if (reprogramPTA) {
                // A rewritten protective area is checked only after the main areas are in place.
                compareChecksum(new SubProgressListener(pl, 3.0, 4.0), ptaArea.getMemory());
            }
            ecuReset();
        } finally {
            // Runs on success and on failure, so the adapter always returns to 10400 baud.
            disconnect();
            resetAdapterBaudRate();
        }
    }

    /**
     * Writes a new VIN into the ECU's memory. LID 0xFC supplies a 24-bit address; a reply of 0x01
     * 0x02 0x03 gives 0x010203. The VIN is placed in a 17-byte block filled with zeros, so longer
     * input is cut to 17 bytes and shorter input is zero-padded. The block is then downloaded in a
     * vehicle download session, validated, and the transfer closed.
     */
    public void programVin(ProgressListener pl, byte[] newVIN) throws ProgrammingException {
        try {
            connect();
            readEcuId(VIN_ID);
            MWMParameter VINAddress = readParameter(0xFC);
            // readParameter returns null when the ECU answers 0x12 or 0x33.
            if (VINAddress == null) {
                throw new ProgrammingException("Unable to read VIN address");
            }
            int address = ((VINAddress.getData()[0] & 0xFF) << 16) + ((VINAddress.getData()[1] & 0xFF) << 8) + (VINAddress.getData()[2] & 0xFF);
            ContiguousMemory VIN = new ContiguousMemory(address, 17, (byte) 0);
            for (int i = 0; i < Math.min(newVIN.length, 17); i++) {
                VIN.set8(address + i, newVIN[i]);
            }
            setSecurityMode(SecurityMode.VEHICLE_DOWNLOAD_MODE);
            setDiagnosticMode(KWP2kFlasher.DiagnosticModes.EOL_VEHICLE_DOWNLOAD);
            requestDownload(VIN);
            transferData(pl, VIN);
            // The validation routine runs before transfer exit, while the download is still open.
            doMagicUndocumentedVINValidationCommand();
            endDownload(17);
            disconnect();
        } finally {
            disconnect();
        }
    }

    /**
     * Uses the default two-byte filter, so the reply must echo the id. The full reply, header
     * included, is printed and returned, which is why callers start reading at offset 2.
     */
    private byte[] readEcuId(int id) throws ProgrammingException {
        Packet request = makePacket(new byte[]{READ_ECU_ID_REQUEST, (byte) id});
        Packet response = sendAndWait(request);
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure Reading ECU ID " + toHex2(id) + ". " + getErrorString(code), code);
        }
        printParameter("ECU", id, response.getData());
        return response.getData();
    }

    /**
     * Returns null for codes 0x12 (invalid format) and 0x33 (security denied), so a LID scan can
     * skip those ids; other errors, including -1, throw. The value is the reply after its two
     * header bytes.
     */
    private MWMParameter readParameter(int id) throws ProgrammingException {
        MWMParameter lid = null;
        Packet request = makePacket(new byte[]{READ_DATA_BY_LID_REQUEST, (byte) id});
        Packet response = sendAndWait(request, getFilter(request, 2));
        int code = getReturnCode(response);
        if (code == 0) {
            lid = new MWMParameter(id, response.getData(2, response.getLength() - 2));
        } else {
            if ((code != 0x12) && (code != 0x33)) {
                throw new ProgrammingException("Unable to Read LID " + id + ". " + getErrorString(code), code);
            }
        }
        if (lid != null) {
            printParameter("LID", lid.getId(), lid.getData());
        }
        return lid;
    }

    /**
     * Collects every LID from 0 to 255 in the adjustment session, then the VIN. A lost link (-1)
     * aborts the scan; other per-LID errors are logged and skipped. The state is stored on the
     * engine only after the VIN read succeeds; after other errors a partial, unstored state is
     * returned.
     */
    @Override
    public KWP2kState readState(ProgressListener pl)
            throws ProgrammingException {
        KWP2kState state = new KWP2kState();
        state.parameters = new ArrayList<MWMParameter>();
        pl.setRange(0.0, 256.0);
        try {
            connect();
            setSecurityMode(SecurityMode.ECU_ADJUSTMENT_MODE);
            setDiagnosticMode(DiagnosticModes.ECU_ADJUSTMENT);
            for (int i = 0; i < 256; i++) {
                pl.setProgress("Reading parameter " + i, i);
                MWMParameter lid = null;
                try {
                    lid = readParameter(i);
                } catch (ProgrammingException e) {
                    if (e.getCode() == -1) {
                        throw e;
                    }
                    logException(e);
                }
                if (lid != null) {
                    state.parameters.add(lid);
                }
            }
            byte[] data = readEcuId(VIN_ID);
            state.VIN = SAEString.filter(new String(data, 2, data.length - 2));
            getVEngine().setState(state);
            pl.setProgress("Successfully Read LIDS", 256.0);
        } catch (ProgrammingException e) {
            if (e.getCode() == -1) {
                throw e;
            }
            logException(e);
        } finally {
            disconnect();
        }
        return state;
    }

    /**
     * Sends a 24-bit address, a zero format byte and a 24-bit length. Reply byte 1 minus one
     * becomes the chunk size, so a reply of 0x40 gives 63 data bytes, leaving room for the service
     * id that transferData puts first.
     */
    protected void requestDownload(ContiguousMemory memory) throws ProgrammingException {
        int address = memory.getAddress();
        int length = memory.getSize();
        Packet request = makePacket(new byte[]{REQUEST_DOWNLOAD_REQUEST, (byte) ((address >> 16) & 0xFF),
            (byte) ((address >> 8) & 0xFF), (byte) (address & 0xFF),
            (byte) 0, (byte) ((length >> 16) & 0xFF), (byte) ((length >> 8) & 0xFF), (byte) (length & 0xFF)});
        Packet response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, DEFAULT_TRIES);
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure Starting Download. " + getErrorString(code), code);
        }
        setMaximumBlockLength(response.get8(1) - 1);
    }

    private void resetAdapterBaudRate() {
        // Restores 10400 baud with fixed P3/P4 timings of 55 and 5.
        getBus().send(new BaudOptionsPacket(10400, 55, 5));
    }

    /**
     * These overloads fill in DEFAULT_TIMEOUT, DEFAULT_TRIES and, when no filter is given, the
     * two-byte default filter from getFilter(request).
     */
    protected Packet sendAndWait(Packet request) {
        return sendAndWait(request, DEFAULT_TIMEOUT);
    }

    protected Packet sendAndWait(Packet request, Filter filter) {
        return sendAndWait(request, filter, DEFAULT_TIMEOUT, DEFAULT_TRIES);
    }

    protected Packet sendAndWait(Packet request, Filter filter, int timeout) {
        return sendAndWait(request, filter, timeout, DEFAULT_TRIES);
    }

    protected Packet sendAndWait(Packet request, Filter filter, int timeout, int retries) {
        return getBus().sendAndWait(request, filter, timeout, retries);
    }

    protected Packet sendAndWait(Packet request, int timeout) {
        return sendAndWait(request, getFilter(request), timeout, DEFAULT_TRIES);
    }

    /**
     * Busy replies are resent by smartSendAndWait; if that gives up, the null reply becomes code
     * -1 and this throws. On success it returns true when the reply's first byte is 0x50.
     */
    protected boolean setDiagnosticMode(DiagnosticModes mode)
            throws ProgrammingException {
        Packet request = makePacket(new byte[]{START_DIAGNOSTIC_SESSION_REQUEST, mode.getModeNumber()});
        Packet response = smartSendAndWait(request, getFilter(request, 2));
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException(
                    "Failure Setting Engine Mode to " + toHex2(mode.getModeNumber()) + ". " + getErrorString(code), code);
        }
        return RESPONSE_MASK + START_DIAGNOSTIC_SESSION_REQUEST == response.get8(0);
    }

    @Override
    protected void setEngineType(DEngine engineType) {
        // Only DMWMEngine types are accepted, since every other method reads its data through the
        // VMWMEngine built here.
        if (engineType instanceof DMWMEngine) {
            vEngine = new VMWMEngine((DMWMEngine) engineType);
        } else {
            throw new IllegalArgumentException("engineType must be an instance of DMWMEngine");
        }
    }

    protected void setMaximumBlockLength(int maximumBlockLength) {
        this.maximumBlockLength = maximumBlockLength;
    }

    protected boolean setSecurityMode(SecurityMode mode)
            throws ProgrammingException {
        // Retries for up to one minute, sleeping 4 s after each NeedMoreTimeException. A false
        // result, including one from the 3 s guard in attemptSetSecurityMode, is returned at once
        // and not retried.
        long abortTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);
        while (System.currentTimeMillis() < abortTime) {
            try {
                return attemptSetSecurityMode(mode);
            } catch (NeedMoreTimeException nmte) {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                }
            }
        }
        throw new ProgrammingException(
                "Failure L1-Setting Security Mode " + mode.getLevel() + ". System did not allow security mode in enough time.");
    }

    /**
     * Resends for up to 20 s while there is no reply or the ECU reports busy (0x21), with no pause
     * between attempts beyond the bus timeouts. Any other reply, including a negative one, is
     * returned. When time runs out it waits 2 s and returns null.
     */
    private Packet smartSendAndWait(Packet request, Bus.Filter filter) {
        long startTime = System.currentTimeMillis();
        while ((System.currentTimeMillis() - startTime) < 20 * 1000) {
            Packet response = getBus().sendAndWait(request, filter, DEFAULT_TIMEOUT, DEFAULT_TRIES);
            int code = getReturnCode(response);
            if ((code != 0x21) && (code != -1)) {
                return response;
            }
        }
        sleep(2000);
        return null;
    }

    /**
     * Splits the memory into chunks of getMaximumBlockLength bytes, so requestDownload must come
     * first, and sends each chunk after the 0x36 service id. It returns the number of data bytes
     * sent.
     */
    protected int transferData(ProgressListener pl, ContiguousMemory memory)
            throws ProgrammingException {
        int bytesSent = 0;
        int totalBytes = memory.getSize();
        pl.setRange(0, totalBytes);
        ContiguousMemoryChunkingReader reader = new ContiguousMemoryChunkingReader(memory, getMaximumBlockLength());
        MemoryChunk chunk;
        while ((chunk = reader.nextChunk()) != null) {
            byte[] data = chunk.getData();
            // The text counts the current chunk, while the progress value counts only the bytes
            // already acknowledged.
            pl.setProgress("Transferring " + (bytesSent + chunk.getSize()) + " / " + totalBytes, bytesSent);
            byte[] packetData = new byte[1 + data.length];
            packetData[0] = TRANSFER_DATA_REQUEST;
            System.arraycopy(data, 0, packetData, 1, data.length);
            Packet request = makePacket(packetData);
            Packet response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, DEFAULT_TRIES);
            int code;
            // A busy reply (0x21) resends the same chunk after 250 ms with a single try, with no
            // limit on the number of rounds; any other non-zero code throws.
            for (code = getReturnCode(response); code == 0x21; code = getReturnCode(response)) {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                }
                response = getBus().sendAndWait(request, getFilter(request, 1), DEFAULT_TIMEOUT, 1);
            }
            if (code != 0) {
                throw new ProgrammingException("Failure Transferring Data. " + getErrorString(code), code);
            }
            bytesSent += data.length;
        }
        return bytesSent;
    }

    /**
     * Service 0x3D: a 24-bit address and a one-byte length go before the data.
     */
    private void writeMemory(int address, byte[] data) throws ProgrammingException {
        final byte WRITE_MEMORY_ADDRESS = (byte) 61;
        byte[] commandData = new byte[5 + data.length];
        commandData[0] = WRITE_MEMORY_ADDRESS;
        commandData[1] = (byte) ((address >> 16) & 0xff);
        commandData[2] = (byte) ((address >> 8) & 0xff);
        commandData[3] = (byte) (address & 0xff);
        commandData[4] = (byte) data.length;
        System.arraycopy(data, 0, commandData, 5, data.length);
        Packet request = makePacket(commandData);
        Packet response = sendAndWait(request, getFilter(request, 1));
        int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure Writing Memory at " + toHex6(address) + ". " + getErrorString(code), code);
        }
    }

    /**
     * The id goes in one byte, followed by the raw data. Code 0x12 counts as success, just as
     * readParameter skips that code.
     */
    protected void writeParameter(MWMParameter lid) throws ProgrammingException {
        byte[] commandData = new byte[2 + lid.getData().length];
        commandData[0] = WRITE_DATA_BY_LID_REQUEST;
        commandData[1] = (byte) lid.getId();
        System.arraycopy(lid.getData(), 0, commandData, 2, lid.getData().length);
        Packet request = makePacket(commandData);
        Packet response = smartSendAndWait(request, getFilter(request, 1));
        int code = getReturnCode(response);
        if ((code == 0x12) || (code == 0)) {
            return;
        }
        throw new ProgrammingException("Failure Writing LID " + lid.getId() + ". " + getErrorString(code), code);
    }

    /**
     * Writes every LID in the state, then resets the ECU and programs the state's VIN. Each LID
     * failure is logged and the loop continues; failures are reported only at the end, where any
     * failure throws with code -1 after disconnecting.
     */
    @Override
    public void writeState(ProgressListener pl, KWP2kState state)
            throws ProgrammingException {
        if ((state == null) || (state.parameters.isEmpty())) {
            throw new IllegalArgumentException("Parameters cannot be null or empty");
        }
        // The state is stored on the engine before anything is sent, so it is kept even if the
        // writes fail.
        getVEngine().setState(state);
        List<MWMParameter> writeFailures = new ArrayList<MWMParameter>(state.parameters);
        // One step per LID plus a final step for the VIN write.
        int max = writeFailures.size() + 1;
        pl.setRange(0, max);
        boolean result = true;
        pl.setProgress("Programming LIDs", 0.0);
        try {
            connect();
            // Short-circuit order matters: the diagnostic session is requested only after security
            // access returns true.
            if (!setSecurityMode(SecurityMode.ECU_ADJUSTMENT_MODE) || !setDiagnosticMode(DiagnosticModes.ECU_ADJUSTMENT)) {
                throw new ProgrammingException("LID cannot be set without LID Mode");
            }
            int progress = 0;
            for (MWMParameter lid : state.parameters) {
                try {
                    pl.setProgress("Programing " + lid.getId(), progress++);
                    writeParameter(lid);
                    writeFailures.remove(lid);
                } catch (ProgrammingException e) {
                    if ((e.getCode() == 0x12) && (e.getCode() == 0x22)) {
                        writeFailures.remove(lid);
                    } else {
                        result = false;
                        logException(e);
                    }
                }
            }
            ecuReset();
            // The VIN string is converted with the platform default charset, and programVin uses
            // at most 17 bytes of it.
            programVin(new SubProgressListener(pl, max - 1, max), state.VIN.getBytes());
            disconnect();
        } catch (ProgrammingException e) {
            logException(e);
            result = false;
        } finally {
            disconnect();
        }

        if (result) {
            pl.setProgress("Successfully Programmed LIDs", max);
        } else {
            pl.setProgress("Error Programming LIDs", max);
            throw new ProgrammingException("Error programming some or all parameters.", -1);
        }
    }

    
    /**
     * Packet implementation required for adjusting bus baud rate.
     */
    private static class BaudOptionsPacket extends PacketImpl implements Keyword2000Options {

        /**
         * Defaults describe 10400 baud; both constructors overwrite all four fields.
         */
        private int baudRate = 10400;
        private int p3Min = 0;
        private int p4Min = 0;
        private boolean request = false;

        /**
         * Requests the adapter's current options.
         */
        public BaudOptionsPacket() {
            // All-minus-one values with request set to true ask the adapter for its current
            // options; adjustBaudRate waits for the answer.
            this(-1, -1, -1);
            request = true;
        }

        /**
         * Sets the adapter's baud rate and timing.
         */
        public BaudOptionsPacket(int baudRate, int p3Min, int p4Min) {
            // Wraps an empty packet with zero addresses, so it carries only options for the
            // adapter and no bytes for the ECU.
            super(PacketImpl.newKWP2000(false, 0, 0, 0, new byte[]{}));
            this.baudRate = baudRate;
            this.p3Min = p3Min;
            this.p4Min = p4Min;
            this.request = false;
        }

        @Override
        public int getBaudRate() {
            return baudRate;
        }

        @Override
        public int getP3Min() {
            return p3Min;
        }

        @Override
        public int getP4Min() {
            return p4Min;
        }

        @Override
        public boolean isRequest() {
            return request;
        }
    }
}
