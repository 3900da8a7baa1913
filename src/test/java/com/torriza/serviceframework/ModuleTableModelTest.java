/*
 * Feeds one J1939 packet to ModuleTableModel through an in-memory bus. It checks that the single
 * module heard gets one row, a count of 1 and an interval of 1.0. The test bus signals through a
 * latch once it has been read empty, and the test waits for that before reading the model.
 */
package com.torriza.serviceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The modules seen on the bus, one row each, with their packet count and interval.
 */
public class ModuleTableModelTest {

    /** Reads the given packets, then ends its reader by returning null. */
    private static class ListBus implements Bus {
        /**
         * Handed out first to last; only read takes from it.
         */
        private final Queue<Packet> packets;
        /**
         * Counted down on each read that finds the queue empty; later count-downs have no effect,
         * so await returns once the only packet has been taken.
         */
        private final CountDownLatch drained = new CountDownLatch(1);
        /**
         * Volatile so that a value set on one thread is seen by isRunning on another.
         */
        private volatile boolean running;

        ListBus(Packet... packets) {
            this.packets = new LinkedList<Packet>(Arrays.asList(packets));
        }

        @Override public Packet read(int timeout) {
            Packet p = packets.poll();
            if (p == null)
                drained.countDown();
            return p;
        }
        @Override public void setRunning(boolean running) { this.running = running; }
        @Override public boolean isRunning() { return running; }
        @Override public Bus clone() { throw new UnsupportedOperationException(); }
        @Override public void send(Packet packet) { throw new UnsupportedOperationException(); }
        @Override public Packet sendAndWait(Packet packet, Filter filter, int timeout, int retries) { throw new UnsupportedOperationException(); }
        @Override public Packet wait(Filter filter, int timeout) { throw new UnsupportedOperationException(); }
        @Override public void close() { }
    }

    @Test
    public void firstPacketOfAModuleCountsOnce() throws InterruptedException {
        ModuleTableModel model = new ModuleTableModel();
        ListBus bus = new ListBus(PacketImpl.newJ1939(true, 0xFEEE, 0x00, 0xFF, 6, 0, new byte[] {1, 2}));
        model.setBus(bus);
        assertTrue(bus.drained.await(10, TimeUnit.SECONDS));
        assertEquals(1, model.getRowCount());
        assertEquals(1L, model.getValueAt(0, ModuleTableModel.Columns.COUNT_COL.ordinal()));
        assertEquals(1.0, (Double) model.getValueAt(0, ModuleTableModel.Columns.INTERVAL_COL.ordinal()), 0.0);
    }
}
