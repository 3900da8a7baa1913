/*
 * STAND-IN, with VirtualECM, for an engine control module: its diagnostic and programming services
 * (the module's flash, its security access and its parameters by block and level) as the program's
 * flashers use them over ISO 15765-2 on J1939.
 */
import com.torriza.vei.gordon.security.access.SecurityMode;

import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulator;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module's services on PGN 0xDA00. A tool's request comes in a single frame, or a first frame
 * (answered with flow control) and consecutive frames; the answer goes back to that tool in a single
 * frame, or a first frame and, after the tool's flow control, consecutive frames.
 * <p>
 * The services are those of CDRIFFlasher (KWP 2000), and those of UDS32LFlasher in the UDS
 * programming session (0x10 0x02), where security access, erase, download and transfer take their
 * UDS forms. The flash is one image of {@value #FLASH_SIZE} bytes from address 0: erased bytes are
 * 0xFF and programming only clears bits. The UDS addresses 0x80nnnnnn and 0xA0nnnnnn are flash
 * address nnnnnn; the UDS erase routine (0xFF00) erases area 2 (code, below {@value #DATA_AREA}) or
 * 3 (data, from there). The software identification is the text at address 0 up to and with '*';
 * after a reset (0x11 or the key) the module reports the one its flash holds. The parameters are
 * the J1939 side's (the engine simulator's).
 */
class ECMServices {

    static final int PGN = 0xDA00;
    static final int FLASH_SIZE = 0x200000;
    static final int DATA_AREA = 0x180000;

    private static final int NACK = 0x7F;
    private static final int DEFAULT_SESSION = 0x81;
    private static final int PROGRAMMING_SESSION = 0x85;
    private static final int UDS_PROGRAMMING_SESSION = 0x02;
    /** The longest TransferData request that the module takes, service id included. */
    private static final int MAX_TRANSFER = 0xFF;

    private final int address;
    private final Bus bus;
    private final J1939EngineSimulator simulator;
    private final boolean bcdSerialNumber;
    /** The secret of UDS security access: the key is the seed encrypted with it (AES-128). */
    private final byte[] udsSecret;
    private final byte[] flash = new byte[FLASH_SIZE];
    private final SecureRandom random = new SecureRandom();

    /** Requests being received and answers being sent, by tool address. */
    private final Map<Integer, ByteArrayOutputStream> receiving = new HashMap<>();
    private final Map<Integer, Integer> receivingSize = new HashMap<>();
    private final Map<Integer, Integer> receivingSequence = new HashMap<>();
    private final Map<Integer, byte[]> sending = new HashMap<>();

    private int session;
    /** The security level unlocked (0 for none) and the seed last given for a level. */
    private int unlocked;
    private int seedLevel;
    private byte[] seed;
    /** The download in progress: its next address, its end (exclusive), -1 for none; its block counter. */
    private int next = -1;
    private int end;
    private int sequence;

    ECMServices(Bus bus, int address, J1939EngineSimulator simulator, boolean bcdSerialNumber, byte[] udsSecret) {
        this.bus = bus;
        this.address = address;
        this.simulator = simulator;
        this.bcdSerialNumber = bcdSerialNumber;
        this.udsSecret = udsSecret;
        Arrays.fill(flash, (byte) 0xFF);
        byte[] id = (simulator.getSoftwareId() + "*").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, flash, 0, id.length);
        reset();
    }

    /** Starts answering the requests on the bus. */
    void start() {
        new BusThread("ECM services", bus) {
            @Override
            public void process(Packet p) {
                receive(p);
            }
        }.start();
    }

    /**
     * Power on or reset: default session, locked, no download; the software identification is the
     * one the flash holds.
     */
    synchronized void reset() {
        session = DEFAULT_SESSION;
        unlocked = 0;
        seed = null;
        next = -1;
        receiving.clear();
        sending.clear();
        final int length = softwareIdLength();
        if (length > 0) {
            simulator.setSoftwareId(new String(flash, 0, length, StandardCharsets.US_ASCII));
        }
    }

    /** The length of the software identification at address 0: its characters before '*', at most 32. */
    private int softwareIdLength() {
        int length = 0;
        while (length < 32 && flash[length] >= 0x20 && flash[length] < 0x7F && flash[length] != '*') {
            length++;
        }
        return length;
    }

    // ------------------------------------------------------------------ ISO 15765-2

    private synchronized void receive(Packet p) {
        if (!p.getProtocol().implementsProtocol(Protocol.J1939) || (p.getId() & 0xFF00) != PGN
                || p.getDestinationAddress() != address || p.getLength() < 8) {
            return;
        }
        final int tool = p.getSourceAddress();
        final byte[] d = p.getData();
        switch (p.get8(0) >> 4) {
        case 0: // single frame
            final int length = Math.min(p.get8(0) & 0xF, 7);
            if (length > 0) {
                answer(tool, Arrays.copyOfRange(d, 1, 1 + length));
            }
            break;
        case 1: // first frame: the rest may come
            final ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(d, 2, 6);
            receiving.put(tool, request);
            receivingSize.put(tool, p.get16BigEndian(0) & 0xFFF);
            receivingSequence.put(tool, 1);
            // The flow control asks for every consecutive frame at once, with block size 0 and
            // separation time 0. The announced length is never checked against a limit, so this
            // stub never answers overflow (flow status 2), which ISO 15765-2 lets a receiver send
            // when a request is too long for it.
            frame(tool, 0x30, 0, 0);
            break;
        case 2: // consecutive frame
            final ByteArrayOutputStream part = receiving.get(tool);
            if (part == null || (p.get8(0) & 0xF) != receivingSequence.get(tool)) {
                receiving.remove(tool);
                break;
            }
            final int size = receivingSize.get(tool);
            part.write(d, 1, Math.min(7, size - part.size()));
            receivingSequence.put(tool, (receivingSequence.get(tool) + 1) & 0xF);
            if (part.size() >= size) {
                receiving.remove(tool);
                answer(tool, part.toByteArray());
            }
            break;
        case 3: // flow control: the rest of the answer, as many frames as the block size allows
            final byte[] rest = sending.remove(tool);
            // Any flow status other than 0 ends the answer here, because the rest has already been
            // taken out of sending. Under ISO 15765-2, a wait (flow status 1) has the sender keep
            // the rest and wait for another flow control.
            if (rest == null || (p.get8(0) & 0xF) != 0) {
                break;
            }
            // The separation time that the tool gives in byte 2 is never read, so consecutive
            // frames go out back to back. ISO 15765-2 has the sender leave at least that gap
            // between them.
            final int blockSize = p.getLength() > 1 ? p.get8(1) : 0;
            int offset = 0;
            // The sequence number starts again at 1 for each block, whereas ISO 15765-2 counts on
            // across blocks, wrapping from 0xF to 0. When the tool's block size is not 0, later
            // blocks therefore reuse numbers.
            for (int frame = 1; offset < rest.length && (blockSize == 0 || frame <= blockSize); frame++) {
                final byte[] data = new byte[8];
                data[0] = (byte) (0x20 | (frame & 0xF));
                System.arraycopy(rest, offset, data, 1, Math.min(7, rest.length - offset));
                send(tool, data);
                offset += 7;
            }
            if (offset < rest.length) {
                sending.put(tool, Arrays.copyOfRange(rest, offset, rest.length));
            }
            break;
        default:
            break;
        }
    }

    private void answer(int tool, byte[] request) {
        final byte[] answer = service(request);
        if (answer.length <= 7) {
            final byte[] data = new byte[8];
            data[0] = (byte) answer.length;
            System.arraycopy(answer, 0, data, 1, answer.length);
            send(tool, data);
        } else {
            final byte[] data = new byte[8];
            data[0] = (byte) (0x10 | (answer.length >> 8));
            data[1] = (byte) answer.length;
            System.arraycopy(answer, 0, data, 2, 6);
            send(tool, data);
            sending.put(tool, Arrays.copyOfRange(answer, 6, answer.length));
        }
    }

    private void frame(int tool, int... bytes) {
        final byte[] data = new byte[8];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        send(tool, data);
    }

    private void send(int tool, byte[] data) {
        bus.send(PacketImpl.newJ1939(true, PGN, address, tool, 6, 0, data));
    }

    // ------------------------------------------------------------------ services

    private static byte[] positive(byte[] request, int... data) {
        final byte[] answer = new byte[1 + data.length];
        answer[0] = (byte) (request[0] | 0x40);
        for (int i = 0; i < data.length; i++) {
            answer[1 + i] = (byte) data[i];
        }
        return answer;
    }

    private static byte[] positive(byte[] request, byte[] head, byte[] data) {
        final byte[] answer = new byte[1 + head.length + data.length];
        answer[0] = (byte) (request[0] | 0x40);
        System.arraycopy(head, 0, answer, 1, head.length);
        System.arraycopy(data, 0, answer, 1 + head.length, data.length);
        return answer;
    }

    private static byte[] negative(byte[] request, int code) {
        return new byte[] { NACK, request[0], (byte) code };
    }

    private static int u8(byte[] request, int index) {
        return request[index] & 0xFF;
    }

    private static int u24(byte[] request, int index) {
        return u8(request, index) << 16 | u8(request, index + 1) << 8 | u8(request, index + 2);
    }

    /** The answer to one request: the service's positive answer, or 0x7F, the service and a code. */
    private byte[] service(byte[] request) {
        final boolean uds = session == UDS_PROGRAMMING_SESSION;
        switch (u8(request, 0)) {
        case 0x3E: // tester present
            // The suppress-positive-response bit (0x80 in the sub-function) is not looked at, so
            // the stub always answers 0x7E and echoes that bit. A UDS module sends no positive
            // answer when the bit is set.
            return request.length > 1 ? positive(request, u8(request, 1)) : positive(request);
        case 0x10: // diagnostic session
            return session(request);
        case 0x11: // reset
            reset();
            return positive(request, request.length > 1 ? u8(request, 1) : 1);
        case 0x1A: // identification
            return identification(request);
        case 0x22: // parameter by block and level
            return readParameter(request);
        case 0x2E:
            return writeParameter(request);
        case 0x27: // security access
            return uds ? udsSecurity(request) : security(request);
        case 0x31: // erase
            return uds ? udsErase(request) : erase(request);
        case 0x34: // request download
            return uds ? udsDownload(request) : download(request);
        case 0x36: // transfer data
            return transfer(request, uds);
        case 0x37: // transfer exit
            if (next < 0) {
                return negative(request, 0x22);
            }
            next = -1;
            return positive(request);
        default:
            return negative(request, 0x11);
        }
    }

    private byte[] session(byte[] request) {
        if (request.length < 2) {
            return negative(request, 0x12);
        }
        switch (u8(request, 1)) {
        case DEFAULT_SESSION:
        case PROGRAMMING_SESSION:
            session = u8(request, 1);
            return positive(request, session);
        case UDS_PROGRAMMING_SESSION:
            session = UDS_PROGRAMMING_SESSION;
            unlocked = 0;
            // P2 50 ms, P2* 5 s
            return positive(request, session, 0x00, 0x32, 0x01, 0xF4);
        default:
            return negative(request, 0x12);
        }
    }

    private byte[] identification(byte[] request) {
        if (request.length < 2) {
            return negative(request, 0x12);
        }
        final byte[] head = { request[1] };
        switch (u8(request, 1)) {
        case 0x8C: // ECM serial number, the text of parameter 0x58/0 (its digits in BCD on an EDC17)
            return positive(request, head, serialNumber());
        case 0x90: // VIN, parameter 0x55/0
            final byte[] vin = simulator.readParameter(0x55, 0);
            return positive(request, head, vin == null ? new byte[0] : Arrays.copyOfRange(vin, 2, vin.length));
        case 0x94: // software identification, ended by '*'
            final byte[] id = Arrays.copyOf(flash, softwareIdLength() + 1);
            id[id.length - 1] = '*';
            return positive(request, head, id);
        default:
            return negative(request, 0x31);
        }
    }

    private byte[] serialNumber() {
        final byte[] parameter = simulator.readParameter(0x58, 0);
        final String text = parameter == null ? "" : new String(parameter, 2, parameter.length - 2, StandardCharsets.US_ASCII).trim();
        if (!bcdSerialNumber) {
            return text.getBytes(StandardCharsets.US_ASCII);
        }
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        final byte[] bcd = new byte[digits.length() / 2];
        for (int i = 0; i < bcd.length; i++) {
            bcd[i] = (byte) ((digits.charAt(2 * i) - '0') << 4 | (digits.charAt(2 * i + 1) - '0'));
        }
        return bcd;
    }

    /** 0x22 block level: the tattletale and the value; out of range past the block's last level. */
    private byte[] readParameter(byte[] request) {
        if (request.length < 3) {
            return negative(request, 0x12);
        }
        final byte[] parameter = simulator.readParameter(u8(request, 1), u8(request, 2));
        return parameter == null ? negative(request, 0x31) : positive(request, new byte[] { request[1], request[2] }, parameter);
    }

    /** 0x2E block level value, once security access is unlocked. */
    private byte[] writeParameter(byte[] request) {
        if (request.length < 3) {
            return negative(request, 0x12);
        }
        if (unlocked == 0) {
            return negative(request, 0x33);
        }
        if (!simulator.writeParameter(u8(request, 1), u8(request, 2), Arrays.copyOfRange(request, 3, request.length))) {
            return negative(request, 0x31);
        }
        return positive(request, u8(request, 1), u8(request, 2));
    }

    /**
     * 0x27 with an odd level: a seed of four bytes (zero when the level is unlocked already); with the
     * next even one: the key, which SecurityMode computes from the seed for that level.
     */
    private byte[] security(byte[] request) {
        if (request.length < 2) {
            return negative(request, 0x12);
        }
        final int level = u8(request, 1);
        SecurityMode mode = null;
        for (SecurityMode m : SecurityMode.values()) {
            if (m.getLevel() == level || m.getLevel() + 1 == level) {
                mode = m;
            }
        }
        if (mode == null) {
            return negative(request, 0x12);
        }
        if (level % 2 == 1) {
            int s = 0;
            while (unlocked != level && s == 0) {
                s = random.nextInt();
            }
            seedLevel = level;
            seed = new byte[] { (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s };
            return positive(request, new byte[] { (byte) level }, seed);
        }
        if (seed == null || seedLevel + 1 != level || request.length < 6) {
            return negative(request, 0x22);
        }
        final int expected = mode.computeKey(u8(seed, 0) << 24 | u24(seed, 1));
        final int key = u8(request, 2) << 24 | u24(request, 3);
        seed = null;
        if (key != expected) {
            return negative(request, 0x35);
        }
        unlocked = seedLevel;
        return positive(request, level);
    }

    /** 0x27 0x01 in the UDS session: a seed of 16 bytes; 0x27 0x02: the seed encrypted with the secret. */
    private byte[] udsSecurity(byte[] request) {
        if (request.length < 2) {
            return negative(request, 0x12);
        }
        if (u8(request, 1) == 0x01) {
            seed = new byte[16];
            random.nextBytes(seed);
            seedLevel = 0x01;
            return positive(request, new byte[] { 0x01 }, seed);
        }
        if (u8(request, 1) != 0x02) {
            return negative(request, 0x12);
        }
        // A key of the wrong length gets 0x24 here, the same code as a missing seed. UDS gives
        // 0x13 (incorrect message length or invalid format) for a request of the wrong length.
        if (seed == null || seedLevel != 0x01 || request.length != 18) {
            return negative(request, 0x24);
        }
        final byte[] expected;
        try {
            final Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(udsSecret, "AES"));
            expected = aes.doFinal(seed);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        seed = null;
        if (!Arrays.equals(expected, Arrays.copyOfRange(request, 2, 18))) {
            return negative(request, 0x35);
        }
        unlocked = 0x01;
        return positive(request, 0x02);
    }

    /** Whether programming may go on: the programming session and its security level unlocked. */
    private boolean mayProgram(boolean uds) {
        return uds ? unlocked == 0x01 : session == PROGRAMMING_SESSION && unlocked == SecurityMode.ECU_PROGRAMMING_MODE.getLevel();
    }

    /** 0x31 0x02 first last (3 bytes each): erases the range. */
    private byte[] erase(byte[] request) {
        if (request.length < 8 || u8(request, 1) != 0x02) {
            return negative(request, 0x12);
        }
        if (!mayProgram(false)) {
            return negative(request, 0x33);
        }
        final int first = u24(request, 2);
        final int last = u24(request, 5);
        if (first > last || last >= FLASH_SIZE) {
            return negative(request, 0x31);
        }
        Arrays.fill(flash, first, last + 1, (byte) 0xFF);
        return positive(request, 0x02);
    }

    /** 0x31 0x01 0xFF 0x00 area: erases the code (2) or data (3) area. */
    private byte[] udsErase(byte[] request) {
        if (request.length < 5 || u8(request, 1) != 0x01 || u8(request, 2) != 0xFF || u8(request, 3) != 0x00) {
            return negative(request, 0x31);
        }
        if (!mayProgram(true)) {
            return negative(request, 0x33);
        }
        switch (u8(request, 4)) {
        case 0x02:
            Arrays.fill(flash, 0, DATA_AREA, (byte) 0xFF);
            break;
        case 0x03:
            Arrays.fill(flash, DATA_AREA, FLASH_SIZE, (byte) 0xFF);
            break;
        default:
            return negative(request, 0x31);
        }
        return positive(request, 0x01, 0xFF, 0x00);
    }

    /** 0x34 address (3 bytes) format size (3 bytes): the answer gives the longest TransferData request. */
    private byte[] download(byte[] request) {
        if (request.length < 8) {
            return negative(request, 0x12);
        }
        if (!mayProgram(false)) {
            return negative(request, 0x33);
        }
        if (!startDownload(u24(request, 1), u24(request, 5))) {
            return negative(request, 0x42);
        }
        return positive(request, MAX_TRANSFER);
    }

    /** 0x34 0x00 0x44 address (4 bytes) size (4 bytes): the answer gives the longest block. */
    private byte[] udsDownload(byte[] request) {
        if (request.length < 11 || u8(request, 2) != 0x44) {
            return negative(request, 0x31);
        }
        if (!mayProgram(true)) {
            return negative(request, 0x33);
        }
        final int segment = u8(request, 3);
        final long size = (long) u8(request, 7) << 24 | u24(request, 8);
        if ((segment != 0x80 && segment != 0xA0) || size > FLASH_SIZE || !startDownload(u24(request, 4), (int) size)) {
            return negative(request, 0x31);
        }
        return positive(request, 0x20, MAX_TRANSFER >> 8, MAX_TRANSFER & 0xFF);
    }

    private boolean startDownload(int start, int size) {
        if (size <= 0 || start + size > FLASH_SIZE) {
            return false;
        }
        next = start;
        end = start + size;
        sequence = 1;
        return true;
    }

    /**
     * 0x36 data (in the UDS session 0x36 counter data): programs the data at the download's next
     * address; a byte that does not read back (it was not erased) fails.
     */
    private byte[] transfer(byte[] request, boolean uds) {
        final int offset = uds ? 2 : 1;
        if (next < 0 || request.length <= offset) {
            return negative(request, uds ? 0x24 : 0x22);
        }
        // A repeat of the last block, whose counter is one below the expected one, is refused with
        // 0x73 like any other wrong counter. UDS has the module answer such a repeat positively
        // without writing the data again.
        if (uds && u8(request, 1) != sequence) {
            return negative(request, 0x73);
        }
        final int length = request.length - offset;
        if (next + length > end) {
            return negative(request, 0x31);
        }
        for (int i = 0; i < length; i++) {
            flash[next + i] &= request[offset + i];
            if (flash[next + i] != request[offset + i]) {
                next = -1;
                return negative(request, 0x72);
            }
        }
        next += length;
        if (!uds) {
            return positive(request);
        }
        final int counter = sequence;
        sequence = (sequence + 1) & 0xFF;
        return positive(request, counter);
    }
}
