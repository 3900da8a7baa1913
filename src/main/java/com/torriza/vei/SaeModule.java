package com.torriza.vei;

import com.torriza.consumer.ConsumerManager;
import com.torriza.serviceframework.BusConsumer;
import com.torriza.vei.fault.SAEFaultDecoder;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SModule;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArraySet;

/** The J1939 implementation of a module. This also keeps track of faults that have been received. */
public class SaeModule implements SModule, BusConsumer {
  /**
   * Listeners are called from the bus thread when faults arrive and from whichever thread calls a
   * clear method.
   */
  private Set<SModule.Listener> listeners = new CopyOnWriteArraySet<>();
  
  /**
   * A fault counts as a duplicate when SFault's ordering compares it equal to one already held, so
   * SFault must be Comparable.
   */
  private SortedSet<SFault> faults = new ConcurrentSkipListSet<>();

  /**
   * -1 keeps faults from every module address; a non-negative value filters them in setBus.
   */
  private int address = -1;
  
  /** A bus that has been set on the module. */
  private Bus bus;

  /** Creates a module that listens for all addresses. */
  public SaeModule() {
    ConsumerManager.getInstance().registerAsConsumer(this);
  }

  /** Create a module for a specific address. */
  public SaeModule(int address) {
    this();
    setAddress(address);
  }

  public void addListener(SModule.Listener listener) {
    listeners.add(listener);
  }

  public SResponse clearActiveFaults() {
    // The module address fills the low byte of the request id, e.g. address 0x03 gives 0xEA03. A
    // module of all addresses (-1) asks the global address 255 (0xFF), as -1 & 0xFF gives.
    PacketImpl request = PacketImpl.newPacket(Protocol.J1939, 0xEA00 | (getAddress() & 0xFF),
        249, getAddress() & 0xFF, 6, new int[] {211, 254, 0});

    Bus.Filter filter = new Bus.Filter() {
      public boolean matches(Packet packet) {
        // Only a reply from this module (from any, for address -1) with id 0xE800 and word 0xFED3 at
        // offset 5 matches; 0xFED3 joins the request bytes 211 (0xD3) and 254 (0xFE), so change both
        // together.
        return (getAddress() < 0 || packet.getSourceAddress() == getAddress())
            && packet.getId() == 0xE800 && packet.get16(5) == 0xFED3;
      }
    };

    // wait for response.
    getBus().sendAndWait(request, filter, 1000, 3);

    // The local fault set is emptied and listeners told once sendAndWait returns.
    faults.clear();
    fireFaultsChanged();
    
    // TODO: Figure out a real response to give.
    return null;
  }

  public SResponse clearInactiveFaults() {
    PacketImpl request = PacketImpl.newPacket(Protocol.J1939, 0xEA00 | (getAddress() & 0xFF),
        249, getAddress() & 0xFF, 6, new int[] {204, 254, 0});

    Bus.Filter filter = new Bus.Filter() {
      public boolean matches(Packet packet) {
        // Same as clearActiveFaults, with request byte 204 (0xCC) matched here as 0xFECC.
        return (getAddress() < 0 || packet.getSourceAddress() == getAddress())
            && packet.getId() == 0xE800 && packet.get16(5) == 0xFECC;
      }
    };

    // wait for response.
    getBus().sendAndWait(request, filter, 1000, 3);

    faults.clear();
    fireFaultsChanged();
    
    // TODO: Figure out a real response to give.
    return null;
  }

  private void fireFaultsChanged() {
    for (SModule.Listener listener : listeners) {
      listener.faultsChanged(this);
    }
  }

  public int getAddress() {
    return address;
  }

  protected Bus getBus() {
    return bus;
  }

  public boolean getDiagnosticReadiness() {
    // TODO: Determine the diagnostic readiness of the module.
    return false;
  }

  /**
   * Returns the live sorted set, not a copy; the bus thread keeps adding to it.
   */
  public Collection<SFault> getFaults() {
    return faults;
  }

  public Collection<? extends SParameter> getParameters() {
    // TODO: Implement parameter reading and writing.
    return null;
  }

  public String getSerialNumber() {
    // TODO: Implement serial number reading and writing.
    return null;
  }

  public Collection<? extends SSignal> getSignals() {
    // TODO: Implement signal reading and writing.
    return null;
  }

  public String getVin() {
    // TODO: Implement VIN reading and writing.
    return null;
  }

  public void removeListener(SModule.Listener listener) {
    listeners.remove(listener);
  }

  public void setAddress(int address) {
    this.address = address;
  }

  public void setBus(Bus bus) {
    this.bus = bus;
    // Each non-null bus starts another BusThread; a null bus only clears the field.
    if (bus != null) {
      // Create a thread that will listen for faults.
      final SAEFaultDecoder decoder = new SAEFaultDecoder();
      BusThread busThread = new BusThread(getClass().getName(), bus) {
        @Override
        public void process(Packet packet) {
          boolean changed = false;
          List<? extends SFault> newFaults = decoder.getFaults(packet);
          
          if (SaeModule.this.getAddress() >= 0) {
            // We are only supposed to accept faults from a specific module.
            for (SFault f : newFaults) {
              if (f.getModuleAddress() == SaeModule.this.getAddress()) {
                // add returns false for a fault already held, so repeats do not notify listeners.
                if (faults.add(f)) {
                  changed = true;
                }
              }
            }
          } else {
            // Any fault we receive will be recorded.
            faults.addAll(newFaults);
            // Set even if every fault was already held, so listeners hear about every packet here.
            changed = true;
          }

          // Notify listeners that the list may have changed.
          if (changed) {
            fireFaultsChanged();
          }
        }
      };
      busThread.start();
    }
  }
}
