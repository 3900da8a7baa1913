/*
 * STAND-IN for an engine control module on the vehicle's J1939 bus (the virtual engine module),
 * which these machines lack. The adapter stand-ins (stubs/rp1210, stubs/socketcan) reach it with
 * their setting rp1210.relay=localhost:<port> (relay.c there describes the connection).
 *
 * It runs the program's own engine simulator (J1939EngineSimulator) as the engine of the Denim
 * seed named on its command line, so that ordinary J1939 (identification, signals, faults,
 * parameters, tests) is answered as Tools > Simulate engine answers it, and beside it the
 * diagnostic and programming services of ECMServices on its own flash image. Its key switch is
 * worked on its console: "off" and it answers nothing (the module is without power), "on" and it
 * starts again (as after a reset).
 *
 * usage: VirtualECM <port> <folder> [engine]    (the folder holds the module's own Denim store,
 * made from the shipped seed; the engine is i783 unless named; -Decm.udsKey=<16 characters> sets
 * the secret of UDS security access, by default the one UDS32LFlasher uses)
 */
import com.torriza.vei.gordon.DEngine.ModuleType;

import itec.denim.DataAccess;
import itec.util.adapter.Bus;
import itec.util.adapter.BusException;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.Protocol;
import itec.util.adapter.j1939.J1939TransportProtocol;
import itec.v.data.BlueDataAccess;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.data.TorrizaData;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VirtualECM {

    /** The module's address: the engine's. */
    private static final int ADDRESS = 0x00;

    /** The module's own bus: the simulator, the services and one place for each connection. */
    private final PacketBus bus = PacketBus.newInstance(false);
    private final J1939EngineSimulator simulator = new J1939EngineSimulator();
    private final ECMServices services;
    private volatile boolean keyOn = true;

    VirtualECM(J1939EngineImpl engine, Engines type, byte[] udsSecret) throws Exception {
        simulator.run(bus);
        simulator.emulate(engine);
        services = new ECMServices(bus.clone(), ADDRESS, simulator, type.getPrimaryModuleType() == ModuleType.EDC17, udsSecret);
        services.start();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: VirtualECM <port> <folder> [engine]");
            System.exit(2);
        }
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.WARN);
        final int port = Integer.parseInt(args[0]);
        final String name = args.length > 2 ? args[2] : "i783";
        final File folder = new File(args[1]);
        folder.mkdirs();
        DataAccess.setInstance(new BlueDataAccess(folder));
        TorrizaData.registerCDRIFEngineImplementations();
        final Engines type = Engines.find(name);
        final SEngine engine = type == null || type.getDataEngine() == null ? null : type.newInstance();
        if (!(engine instanceof J1939EngineImpl)) {
            System.err.println(name + " is no J1939 engine of the seed");
            System.exit(1);
        }
        final byte[] secret = System.getProperty("ecm.udsKey", "CHANGE_ME_KEY_16").getBytes(StandardCharsets.US_ASCII);
        final VirtualECM ecm = new VirtualECM((J1939EngineImpl) engine, type, secret);
        final ServerSocket server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        System.out.println("Virtual " + name + " module on port " + port + ", key on (type off / on)");
        final Thread console = new Thread("console") {
            @Override
            public void run() {
                ecm.console();
            }
        };
        console.setDaemon(true);
        console.start();
        while (true) {
            final Socket socket = server.accept();
            new Thread("relay " + socket.getPort()) {
                @Override
                public void run() {
                    ecm.link(socket);
                }
            }.start();
        }
    }

    /** The key switch: "off" or "on" on each line. */
    private void console() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.US_ASCII))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().equalsIgnoreCase("off")) {
                    keyOn = false;
                    System.out.println("key off");
                } else if (line.trim().equalsIgnoreCase("on")) {
                    if (!keyOn) {
                        services.reset();
                        keyOn = true;
                    }
                    System.out.println("key on");
                } else if (!line.trim().isEmpty()) {
                    System.out.println("off or on");
                }
            }
        } catch (IOException e) {
            System.err.println("console: " + e);
        }
    }

    /**
     * One adapter client on the module's bus. Its messages go on the bus and the bus's messages go
     * to it, none while the key is off. For a client that splits and joins long messages itself the
     * module does so too, with the program's own J1939 transport protocol; to one that doesn't
     * (its adapter would) they go whole.
     */
    private void link(Socket socket) {
        Bus place = null;
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            final boolean packetized = in.readUnsignedByte() == 1;
            final PacketBus clone = bus.clone();
            if (packetized) {
                place = new J1939TransportProtocol(clone, ADDRESS);
            } else {
                clone.setRunning(true);
                place = clone;
            }
            System.out.println("client connected" + (packetized ? " (transport protocol in the client)" : ""));
            final Bus from = place;
            final Thread writer = new Thread("relay out " + s.getPort()) {
                @Override
                public void run() {
                    try {
                        while (!s.isClosed()) {
                            final Packet p = from.read(500);
                            if (p != null && keyOn && p.getProtocol().implementsProtocol(Protocol.J1939)) {
                                final byte[] m = Protocol.J1939.encodeMessage(p);
                                out.writeShort(m.length);
                                out.write(m);
                                out.flush();
                            }
                        }
                    } catch (IOException | BusException e) {
                        // the client has gone
                    }
                }
            };
            writer.setDaemon(true);
            writer.start();
            while (true) {
                final int length = in.readUnsignedShort();
                // the RP1210 read layout: a timestamp (none, so the time it arrives), then the message
                final byte[] m = new byte[4 + length];
                in.readFully(m, 4, length);
                if (keyOn) {
                    place.send(Protocol.J1939.decodeMessage(m, 0, m.length));
                }
            }
        } catch (IOException e) {
            System.out.println("client disconnected");
        } catch (BusException e) {
            System.out.println("client dropped: " + e.getMessage());
        } finally {
            if (place != null) {
                place.setRunning(false);
            }
        }
    }
}
