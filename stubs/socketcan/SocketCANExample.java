/*
 * Not a stand-in: the README's example of a caller of itec.util.adapter.socketcan.SocketCAN (the
 * program's SocketCAN adapter, which nothing in the program creates). It connects a SocketCAN on a
 * bus, asks the engine (address 0x00) for its software identification with a J1939 request for PGN
 * 0xFEDA, as the program's engine prober does, prints what comes back and disconnects.
 *
 * usage: java -Djava.library.path=target/native -cp target/stubs:target/classes:... SocketCANExample
 */
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.SAEString;
import itec.util.adapter.socketcan.SocketCAN;
import itec.util.adapter.socketcan.SocketCANDevice;

public class SocketCANExample {

    public static void main(String[] args) throws Exception {
        final PacketBus bus = PacketBus.newInstance(false);
        final SocketCAN adapter = new SocketCAN(SocketCANDevice.getDefaultDevice(), bus);
        adapter.connect();
        System.out.println(adapter.isConnected() ? "connected" : "not connected");
        final Packet request = PacketImpl.newJ1939(true, 0xEA00, 0xF9, 0x00, 6, 0, new byte[] { (byte) 0xDA, (byte) 0xFE, 0x00 });
        final Packet reply = bus.sendAndWait(request, p -> p.getId() == 0xFEDA && p.getSourceAddress() == 0x00, 2000, 1);
        System.out.println(reply == null ? "no answer"
                : "software id: " + SAEString.filter(new String(reply.getData(), 1, reply.getLength() - 1)).trim());
        adapter.disconnect();
        System.out.println("disconnected");
    }
}
