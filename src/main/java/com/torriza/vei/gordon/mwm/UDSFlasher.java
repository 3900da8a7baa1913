/*
 * Programs an MWM module by reusing the KWP2000 request flow of KWP2kFlasher. The constructor
 * wraps the bus in ISO15765Bus, so every request-and-reply exchange made by the superclass goes
 * through the ISO 15765 translator. program() fixes the order of steps: connect, enter programming
 * mode, erase, download, reset, and finally disconnect. Subclasses provide the security access,
 * the erase and the per-area download. transferData cuts each area into numbered TransferData
 * blocks.
 */
package com.torriza.vei.gordon.mwm;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.security.access.SecurityMode;
import com.torriza.vei.util.SubProgressListener;
import com.torriza.vei.util.mem.ContiguousMemoryChunkingReader;

import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.ISO15765Translator;
import itec.util.adapter.Packet;
import itec.util.mem.ContiguousMemory;
import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;

/**
 * Programs an MWM module with UDS services carried over ISO 15765-2 on J1939. The requests are the
 * KWP2000 ones of the superclass where UDS keeps them; the subclass supplies the security access,
 * the erase and the download of the areas.
 */
public abstract class UDSFlasher extends KWP2kFlasher {

    protected static final SecurityMode ECU_ADJUSTMENT_MODE = SecurityMode.ECU_ADJUSTMENT_MODE;

    /**
     * Carries each request over the ISO 15765 translator and hands back the module's answer.
     */
    private static final class ISO15765Bus implements Bus {
        private final Bus bus;
        private final int moduleAddress;
        private final int toolAddress;
        private final ISO15765Translator translator;

        ISO15765Bus(Bus bus, int moduleAddress, int toolAddress) {
            this.bus = bus;
            this.moduleAddress = moduleAddress;
            this.toolAddress = toolAddress;
            this.translator = new ISO15765Translator(bus, moduleAddress, toolAddress);
        }

        @Override
        public Bus clone() {
            // A clone wraps a clone of the raw bus and gets its own new translator.
            return new ISO15765Bus(bus.clone(), moduleAddress, toolAddress);
        }

        @Override
        public void send(Packet packet) {
            bus.send(packet);
        }

        @Override
        public Packet sendAndWait(Packet packet, Filter filter, int timeout, int retries) {
            // Retries below 1 still make one attempt. A reply that fails the filter is thrown away
            // and the request is sent again. If every attempt fails, the result is null.
            for (int i = 0; i < Math.max(1, retries); i++) {
                final Packet response = translator.sendAndWait(packet, timeout);
                if (response != null && (filter == null || filter.matches(response))) {
                    return response;
                }
            }
            return null;
        }

        @Override
        public Packet read(int timeout) {
            return bus.read(timeout);
        }

        @Override
        public Packet wait(Filter filter, int timeout) {
            return bus.wait(filter, timeout);
        }

        @Override
        public void setRunning(boolean running) {
            bus.setRunning(running);
        }

        @Override
        public boolean isRunning() {
            return bus.isRunning();
        }

        @Override
        public void close() throws Exception {
            bus.close();
        }
    }

    protected UDSFlasher(Bus bus, DEngine dEngine, int moduleAddress, int toolAddress) {
        // The wrapped bus is what getBus() returns, so subclasses talk through the translator too.
        super(new ISO15765Bus(bus, moduleAddress, toolAddress), dEngine);
    }

    /**
     * Sends the seed's key with the given sub-function. Returns whether the module accepted it.
     */
    protected abstract boolean setSecurityMode(byte[] secretKey, byte[] seeds, byte keyCmd);

    protected abstract void eraseFlash() throws ProgrammingException;

    protected abstract void flashMemoryAreas(ProgressListener pl) throws ProgrammingException;

    /**
     * Sends the request and returns the positive answer; a negative answer or none throws.
     */
    protected Packet sendCommand(Packet request) throws ProgrammingException {
        // getReturnCode gives 0 only for a positive reply. Any other code is thrown together with
        // the service id, which is the request's first byte.
        final Packet response = sendAndWait(request, getFilter(request, 1));
        final int code = getReturnCode(response);
        if (code != 0) {
            throw new ProgrammingException("Failure on service " + toHex2(request.get8(0)) + ". " + getErrorString(code), code);
        }
        return response;
    }

    /**
     * Tester present: the module must answer before anything else is sent.
     */
    @Override
    protected void connect() throws ProgrammingException {
        sendCommand(makePacket(new byte[]{0x3E, 0x00}));
    }

    @Override
    protected void ecuReset() throws ProgrammingException {
        sendCommand(makePacket(new byte[]{ECU_RESET_REQUEST, 0x01}));
        // The 10 s wait gives the module time to restart before anything else is sent.
        sleep(10000);
    }

    /**
     * UDS numbers each TransferData block, starting at 1 and wrapping from 0xFF to 0x00. The
     * module's maximum block length counts the service id and the number, so each block carries
     * two bytes less of data.
     */
    @Override
    protected int transferData(ProgressListener pl, ContiguousMemory memory) throws ProgrammingException {
        int bytesSent = 0;
        int sequence = 1;
        pl.setRange(0, memory.getSize());
        // If the maximum block length is 258, each chunk carries at most 256 data bytes.
        final ContiguousMemoryChunkingReader reader = new ContiguousMemoryChunkingReader(memory, getMaximumBlockLength() - 2);
        MemoryChunk chunk;
        while ((chunk = reader.nextChunk()) != null) {
            // The label counts the bytes up to the end of this block, while the bar shows the
            // bytes already sent.
            pl.setProgress("Transferring " + (bytesSent + chunk.getSize()) + " / " + memory.getSize(), bytesSent);
            final byte[] packetData = new byte[2 + chunk.getSize()];
            packetData[0] = TRANSFER_DATA_REQUEST;
            // With 256-byte chunks, a 1000-byte area goes out as blocks of 256, 256, 256 and 232
            // bytes, numbered 1 to 4. Block 255 is numbered 0xFF, and block 256 wraps round to
            // 0x00.
            packetData[1] = (byte) sequence;
            System.arraycopy(chunk.getData(), 0, packetData, 2, chunk.getSize());
            sendCommand(makePacket(packetData));
            sequence = (sequence + 1) & 0xFF;
            bytesSent += chunk.getSize();
        }
        return bytesSent;
    }

    /**
     * Connects, unlocks programming, erases and downloads the areas, then resets the module.
     */
    @Override
    public void program(ProgressListener pl, MemoryReader memoryReader) throws ProgrammingException {
        // The memory reader is set first, because flashMemoryAreas reads the image through the
        // engine.
        getVEngine().setMemoryReader(memoryReader);
        // The steps share a 0-4 scale. The erase has no mark of its own, and the download fills
        // 2-3 through a SubProgressListener.
        pl.setRange(0.0, 4.0);
        try {
            pl.setProgress("Starting Communications", 0.0);
            connect();
            pl.setProgress("Entering Programming Mode", 1.0);
            enterProgrammingMode();
            eraseFlash();
            flashMemoryAreas(new SubProgressListener(pl, 2.0, 3.0));
            pl.setProgress("Resetting ECM", 3.0);
            ecuReset();
            pl.setProgress("Programming Complete", 4.0);
        } finally {
            // The finally block disconnects even when a step throws, so a failed flash does not
            // leave the session open.
            disconnect();
        }
    }
}
