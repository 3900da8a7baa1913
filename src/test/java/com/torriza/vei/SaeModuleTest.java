package com.torriza.vei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.consumer.ConsumerManager;

import itec.blue.BlueConsumerManager;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;

import org.junit.Test;

/** A J1939 module that keeps the faults it hears and clears them with DM11 and DM3 requests. */
public class SaeModuleTest {

  /** Records the request and answers it with the engine's (0x00) acknowledgement of the PGN asked. */
  private static class EngineBus implements Bus {
    Packet request;
    boolean answered;

    public Packet sendAndWait(Packet packet, Filter filter, int timeout, int retries) {
      request = packet;
      Packet ack = PacketImpl.newJ1939(true, 0xE800, 0x00, 0xFF, 6, 0,
          new byte[] {0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xF9, (byte) packet.get8(0), (byte) 0xFE, 0});
      answered = filter.matches(ack);
      return answered ? ack : null;
    }

    public Bus clone() { return this; }
    public void send(Packet packet) { }
    public Packet read(int timeout) { return null; }
    public Packet wait(Filter filter, int timeout) { return null; }
    public void setRunning(boolean running) { }
    public boolean isRunning() { return true; }
    public void close() { }
  }

  /** A module of all addresses asks every module (global address 255) and takes any one's reply. */
  @Test
  public void aModuleOfAllAddressesClearsAtTheGlobalAddress() {
    if (ConsumerManager.getInstance() == null) {
      BlueConsumerManager.instance();
    }
    final EngineBus bus = new EngineBus();
    SaeModule module = new SaeModule() {
      @Override
      protected Bus getBus() {
        return bus;
      }
    };

    module.clearActiveFaults();
    assertEquals(0xEAFF, bus.request.getId());
    assertEquals(0xFF, bus.request.getDestinationAddress());
    assertTrue(bus.answered);

    module.clearInactiveFaults();
    assertEquals(0xEAFF, bus.request.getId());
    assertEquals(0xFF, bus.request.getDestinationAddress());
    assertTrue(bus.answered);
  }
}
