/*
 * Talks to a navigation-family module through a single request method, which retries silent
 * requests and turns refusals into ProgrammingException carrying the module's code. Identity reads
 * (serial number, software IDs, VIN) connect, read one identifier and cache the answer in a
 * VNavEngine, so later calls do not touch the bus. readState and writeState unlock adjustment mode
 * and then walk parameters by block and level. program unlocks programming mode, erases and
 * downloads each contiguous part of the image, and resets the module. Subclasses change only the
 * parameter block range or how the serial number is decoded.
 */
package com.torriza.vei.gordon.nav;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.EngineFlasher;
import com.torriza.vei.gordon.security.access.SecurityMode;
import com.torriza.vei.util.mem.ContiguousMemoryChunkingReader;

import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.ISO15765Translator;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.mem.ContiguousMemory;
import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;
import itec.util.mem.SparseMemory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Programs a navigation module with KWP2000 services carried over ISO 15765-2 on J1939. The
 * module's state is its parameters, read and written by block and level.
 */
public class CDRIFFlasher extends EngineFlasher<List<NavParameter>> {

    private static final Logger logger = Logger.getLogger(CDRIFFlasher.class);

    /**
     * The tool's own J1939 source address; it is used both for the ISO 15765 translator and as the
     * source of every KWP2000 packet.
     */
    protected static final int TOOL_ADDRESS = 0xF9;
    /**
     * Milliseconds to wait for each single try; a request that never gets an answer can take about
     * TRIES × TIMEOUT.
     */
    protected static final int TIMEOUT = 3100;
    protected static final int TRIES = 3;
    /**
     * First byte of a KWP2000 negative response; the module's reason code follows the echoed
     * service id.
     */
    private static final int NACK = 0x7F;
    /**
     * This refusal code ends the level scan of a block in readState instead of failing the read.
     */
    private static final int REQUEST_OUT_OF_RANGE = 0x31;
    /**
     * Identifier values passed to ReadEcuIdentification (service 0x1A) in readEcuId.
     */
    private static final int SERIAL_NUMBER_ID = 0x8C;
    private static final int SOFTWARE_ID_ID = 0x94;
    private static final int VIN_ID = 0x90;

    private VNavEngine vEngine;
    /**
     * The translator is created on the first request and reused afterwards; it is bound to the
     * module's bus address at that moment.
     */
    private ISO15765Translator translator;

    public CDRIFFlasher(Bus bus, DEngine dEngine) {
        super(bus, dEngine);
    }

    @Override
    protected void setEngineType(DEngine engineType) {
        vEngine = new VNavEngine(engineType);
    }

    protected VNavEngine getVEngine() {
        return vEngine;
    }

    /**
     * The first parameter block that belongs to this module.
     */
    public int getParameterBlockStart() {
        // Together with getParameterBlockEnd, this sets the inclusive range of blocks that
        // readState scans; subclasses override the pair.
        return 0x01;
    }

    /**
     * The last parameter block (inclusive) that belongs to this module.
     */
    public int getParameterBlockEnd() {
        return 0x5F;
    }

    /**
     * Sends the request (tried up to three times) and returns the module's positive answer.
     *
     * @throws ProgrammingException with code -1 when the module does not answer, or with the
     *         module's code when it refuses
     */
    protected Packet request(byte... data) throws ProgrammingException {
        if (translator == null) {
            translator = new ISO15765Translator(getBus(), vEngine.getBusAddress(), TOOL_ADDRESS);
        }
        final Packet request = PacketImpl.newKWP2000(false, TOOL_ADDRESS, vEngine.getBusAddress(), 0, data);
        Packet response = null;
        // A try is repeated only when no answer arrives. A negative answer is an answer, so it
        // ends the loop after one try and is reported below.
        for (int i = 0; i < TRIES && response == null; i++) {
            response = translator.sendAndWait(request, TIMEOUT);
        }
        final String service = String.format("0x%02X", data[0]);
        if (response == null) {
            throw new ProgrammingException(vEngine.getDEngine() + " did not answer service " + service, -1);
        }
        if (response.get8(0) == NACK) {
            // A negative answer reads 0x7F, service id, code. A shorter answer has no code and is
            // reported with -1, the same code as silence.
            final int code = response.getLength() >= 3 ? response.get8(2) : -1;
            throw new ProgrammingException(vEngine.getDEngine() + " refused service " + service + String.format(" (0x%02X)", code), code);
        }
        return response;
    }

    protected void connect() throws ProgrammingException {
        // KWP2000 TesterPresent; any positive answer shows the module is reachable before further
        // requests.
        request((byte) 0x3E);
    }

    /**
     * Asks for the seed of the mode and answers with its key. A zero seed means the module is
     * already unlocked.
     */
    protected void unlock(SecurityMode mode) throws ProgrammingException {
        final Packet seedResponse = request((byte) 0x27, mode.getLevel());
        // The seed answer is 0x67, level, then a 32-bit big-endian seed starting at byte 2.
        final int seed = (int) seedResponse.get32BigEndian(2);
        if (seed != 0) {
            final int key = mode.computeKey(seed);
            // The key is sent big-endian at the next level: level 0x01 is answered at 0x02.
            request((byte) 0x27, (byte) (mode.getLevel() + 1), (byte) (key >> 24), (byte) (key >> 16), (byte) (key >> 8), (byte) key);
        }
    }

    private byte[] readEcuId(int id) throws ProgrammingException {
        final Packet response = request((byte) 0x1A, (byte) id);
        // The first two bytes are the positive response id and the echoed identifier; the rest is
        // the value.
        return response.getData(2, response.getLength() - 2);
    }

    /**
     * The serial number as the module reports it; EDC17 modules report it in BCD.
     */
    protected String decodeSerialNumber(byte[] data) {
        return new String(data, StandardCharsets.US_ASCII).trim();
    }

    @Override
    public String getSerialNumber() {
        // A failed read logs the error and leaves the cached value null, so the next call tries
        // the module again.
        if (vEngine.getSerialNumber() == null) {
            try {
                connect();
                vEngine.setSerialNumber(decodeSerialNumber(readEcuId(SERIAL_NUMBER_ID)));
            } catch (ProgrammingException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return vEngine.getSerialNumber();
    }

    /**
     * The software identification fields, which the module separates with '*'.
     */
    @Override
    public String[] getSoftwareIDs(String moduleType) {
        if (vEngine.getSoftwareIDs() == null) {
            try {
                connect();
                final String ids = new String(readEcuId(SOFTWARE_ID_ID), StandardCharsets.US_ASCII).trim();
                // For example, "A1*B2*C3" becomes three fields. A leading '*' would produce an
                // empty first field.
                vEngine.setSoftwareIDs(ids.split("\\*"));
            } catch (ProgrammingException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return vEngine.getSoftwareIDs();
    }

    @Override
    public String getSoftwareID() {
        final String[] ids = getSoftwareIDs(vEngine.getDEngine().getModuleType().name());
        // The first field serves as the software ID; this also returns null when the read failed.
        return ids == null || ids.length == 0 ? null : ids[0];
    }

    @Override
    public String getVIN() {
        if (vEngine.getVin() == null) {
            try {
                connect();
                vEngine.setVin(new String(readEcuId(VIN_ID), StandardCharsets.US_ASCII).trim());
            } catch (ProgrammingException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return vEngine.getVin();
    }

    @Override
    public boolean isKeyCycleRequiredAfterFlash() {
        return true;
    }

    @Override
    public boolean isKeyCycleRequiredAfterParameterProgrammed() {
        return true;
    }

    /**
     * Reads every parameter of the module's blocks. Levels of a block are read from 0 until the
     * module answers that the level is out of range. A silent module aborts the read.
     */
    @Override
    public List<NavParameter> readState(ProgressListener pl) throws ProgrammingException {
        final List<NavParameter> parameters = new ArrayList<>();
        // Progress is measured in block numbers, so the position given for each block is the block
        // number itself, and the end is one past the last block.
        pl.setRange(getParameterBlockStart(), getParameterBlockEnd() + 1);
        connect();
        unlock(SecurityMode.ECU_ADJUSTMENT_MODE);
        for (int block = getParameterBlockStart(); block <= getParameterBlockEnd(); block++) {
            pl.setProgress("Reading block " + block, block);
            // A block has at most 256 levels (0x00 to 0xFF), because the level is sent as one
            // byte.
            for (int level = 0; level < 0x100; level++) {
                final Packet response;
                try {
                    response = request((byte) 0x22, (byte) block, (byte) level);
                } catch (ProgrammingException e) {
                    // Only "request out of range" means the block has no further levels. Any other
                    // refusal, or a silent module (code -1), aborts the whole read.
                    if (e.getCode() == REQUEST_OUT_OF_RANGE) {
                        break;
                    }
                    throw e;
                }
                // Answer: 0x62, block, level, tattle tale (2 bytes), value.
                parameters.add(new NavParameter(block, level, response.getData(5, response.getLength() - 5), response.getData(3, 2)));
            }
        }
        pl.setProgress("Read " + parameters.size() + " parameters", getParameterBlockEnd() + 1);
        return parameters;
    }

    /**
     * Writes every parameter; the ones the module refuses are logged and, after the rest are
     * written, reported together.
     */
    @Override
    public void writeState(ProgressListener pl, List<NavParameter> state) throws ProgrammingException {
        // Progress counts parameters; the position given is the number of parameters already
        // attempted.
        pl.setRange(0, state.size());
        connect();
        unlock(SecurityMode.ECU_ADJUSTMENT_MODE);
        int failures = 0;
        int done = 0;
        for (NavParameter parameter : state) {
            pl.setProgress("Programming " + parameter.getBlock() + "/" + parameter.getLevel(), done++);
            // The request is 0x2E, block, level, then the value bytes as stored in the parameter.
            // The tattle tale is not sent.
            final byte[] data = new byte[3 + parameter.getData().length];
            data[0] = 0x2E;
            data[1] = (byte) parameter.getBlock();
            data[2] = (byte) parameter.getLevel();
            System.arraycopy(parameter.getData(), 0, data, 3, parameter.getData().length);
            try {
                request(data);
            } catch (ProgrammingException e) {
                // Code -1 comes from request when the module did not answer, so a silent module
                // aborts immediately. Refusals are counted and the loop goes on.
                if (e.getCode() == -1) {
                    throw e;
                }
                logger.error(e.getMessage(), e);
                failures++;
            }
        }
        pl.setProgress("Programmed " + (state.size() - failures) + " parameters", state.size());
        if (failures > 0) {
            // Thrown only after every parameter has been tried, so refusals of single parameters
            // do not stop the others from being written.
            throw new ProgrammingException("Error programming " + failures + " of " + state.size() + " parameters.", -1);
        }
    }

    /**
     * Erases and downloads each contiguous block of the image, then resets the module.
     */
    @Override
    public void program(ProgressListener pl, MemoryReader memoryReader) throws ProgrammingException {
        // The whole image is read before anything is sent, so the total byte count for progress is
        // known in advance.
        final SparseMemory image = new SparseMemory();
        int total = 0;
        MemoryChunk chunk;
        while ((chunk = memoryReader.nextChunk()) != null) {
            image.writeMemory(chunk.getAddress(), chunk.getData(), 0, chunk.getSize());
            total += chunk.getSize();
        }
        pl.setRange(0, total);
        connect();
        unlock(SecurityMode.ECU_PROGRAMMING_MODE);
        // The diagnostic session is started after unlocking, and every erase and download below
        // runs within it.
        request((byte) 0x10, (byte) 0x85);
        int sent = 0;
        for (ContiguousMemory part : image.getParts()) {
            final int start = part.getAddress();
            // Addresses are inclusive, and only their low 24 bits are sent: three bytes each, high
            // byte first.
            final int end = start + part.getSize() - 1;
            pl.setProgress("Erasing " + String.format("0x%06X-0x%06X", start, end), sent);
            // The erase request carries the part's start and end addresses, so only the range
            // being downloaded is erased.
            request((byte) 0x31, (byte) 0x02, (byte) (start >> 16), (byte) (start >> 8), (byte) start, (byte) (end >> 16), (byte) (end >> 8), (byte) end);
            final int size = part.getSize();
            // RequestDownload: 24-bit address, a format byte of 0, then 24-bit size. If the
            // answer's second byte is 0x82 (130), the part is sent in TransferData requests of 129
            // data bytes each.
            final Packet download = request((byte) 0x34, (byte) (start >> 16), (byte) (start >> 8), (byte) start, (byte) 0,
                    (byte) (size >> 16), (byte) (size >> 8), (byte) size);
            // The answer's second byte is the longest TransferData request, service id included.
            final ContiguousMemoryChunkingReader blocks = new ContiguousMemoryChunkingReader(part, download.get8(1) - 1);
            MemoryChunk block;
            while ((block = blocks.nextChunk()) != null) {
                final byte[] data = new byte[1 + block.getSize()];
                data[0] = 0x36;
                System.arraycopy(block.getData(), 0, data, 1, block.getSize());
                request(data);
                // sent runs across all parts, so progress grows steadily from 0 to total over the
                // whole image.
                sent += block.getSize();
                pl.setProgress("Transferring " + sent + " / " + total, sent);
            }
            // RequestTransferExit closes each part's download before the next part is erased.
            request((byte) 0x37);
        }
        // ECUReset with the first byte 0x01. Requests after this point would reach a restarting
        // module.
        request((byte) 0x11, (byte) 0x01);
        // The cached software IDs are dropped because the new image may change them; the next
        // getSoftwareIDs reads them from the module again.
        vEngine.setSoftwareIDs(null);
        pl.setProgress("Programming Complete", total);
    }
}
