/*
 * Connects an RP1210A adapter to a device found for the 500k J1939 protocol, starts the bus, then
 * switches the adapter between 250k and 500k after each wait of up to five seconds. One filter,
 * used by both waits, increments the count field for every packet it is shown, and each switch
 * prints the running total.
 */
import itec.util.adapter.Bus;
import itec.util.adapter.J1939Protocol;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.RP1210A;
import itec.util.adapter.RP1210ADevice;

import org.junit.Test;

public class ErrorFrameTesting {

  public static void main(String[] args) throws Exception {
    new ErrorFrameTesting().switchEvery5Seconds();
  }
  private long count = 0;

  @Test
  public void switchEvery5Seconds() throws Exception {
    PacketBus bus = PacketBus.newInstance();
    RP1210A adapter = new RP1210A(bus.clone());
    adapter.setDevice(RP1210ADevice.findDevice(J1939Protocol.PROTOCOL_500K, "NXULNK32", 1));
    System.err.println("Initialized to 250k");
    adapter.connect(false);
    bus.setRunning(true);

    // Counts every packet seen while waiting; never matches so the wait runs its full time
    Bus.Filter countFilter = new Bus.Filter() {
      @Override
      public boolean matches(Packet packet) {
        count++;
        return false;
      }
    };

    // This loop never exits, so both main and the JUnit test run until the process is stopped.
    while (true) {
      bus.wait(countFilter, 5000);
      adapter.setProtocol(J1939Protocol.PROTOCOL_250K);
      System.err.println("Switched to 250k count:" + count);
      bus.wait(countFilter, 5000);
      adapter.setProtocol(J1939Protocol.PROTOCOL_500K);
      System.err.println("Switched to 500k count:" + count);
    }
  }
}
