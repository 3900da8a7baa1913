/*
 * Runs a J1939 engine test on a module. execute sends a start request carrying the test id and up
 * to four bytes of test data, then waits for the module's reply. On a zero return code it starts a
 * bus thread that keeps feeding status replies into setReturnCode. Replies are matched by one
 * cached filter on identifier 0xFED0, the module's source address and the test id in byte 0.
 * Return codes 0 and 255 keep the test active, and any other code stops it along with its optional
 * Swing timer. An optional run limit counts start attempts and refuses further starts once it is
 * reached.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;
import com.torriza.vei.vehicle.SResponse;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.feature.HeartBeatFeature;
import itec.v.elec.engine.nav.tasks.TorrizaTestResponse;
import itec.v.elec.engine.nav.tasks.SEngineTstImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class J1939SEngineTstImpl
        extends SEngineTstImpl {

    private static final Logger log =
            Logger.getLogger(J1939SEngineTstImpl.class);

    private static final Messages messages = Messages.getMessages(Resources.class);
    
    /**
     * Start requests sent so far. It is counted only when a run limit is set and is never reset in
     * this class.
     */
    private int runCount;
    /**
     * Optional extra start-request bytes. They are copied into bytes 4 to 7 only when there are at
     * most four of them; otherwise they are left out.
     */
    private byte[] testData;

    public J1939SEngineTstImpl(int id, String name, String sessionName) {
        super(id, name, sessionName);
    }

    public J1939SEngineTstImpl(int id, String name, String sessionName, byte[] testData) {
        this(id, name, sessionName);
        this.testData = testData;
    }

    public J1939SEngineTstImpl(int id, String name, String sessionName, Integer[] resultGlobalIds) {
        super(id, name, sessionName, resultGlobalIds);
    }

    public J1939SEngineTstImpl(int id, String name, String sessionName, Integer[] resultGlobalIds, String preTestMessage) {
        super(id, name, sessionName, resultGlobalIds, preTestMessage);
    }
    public J1939SEngineTstImpl(int id, String name, String sessionName, byte[] testData, Integer[] resultGlobalIds, String preTestMessage) {
        this(id, name, sessionName, resultGlobalIds, preTestMessage);
        this.testData = testData;
    }

    public J1939SEngineTstImpl(int id, String name, String sessionName, int moduleAddress) {
        this(id, name, sessionName);
        this.moduleAddress = moduleAddress;
    }

    public J1939SEngineTstImpl(int id, String name, String sessionName, Integer[] resultGlobalIds, int moduleAddress) {
        this(id, name, sessionName, resultGlobalIds);
        this.moduleAddress = moduleAddress;

    }
    public J1939SEngineTstImpl(int id, String name, String sessionName, byte[] testData, Integer[] resultGlobalIds, String preTestMessage, int moduleAddress, int testLimit) {
        super(id, name, sessionName, resultGlobalIds, preTestMessage);
        this.testData = testData;
        this.moduleAddress = moduleAddress;
        this.testLimit = testLimit;

    }

    /**
     * A timeLimit above zero arms the Swing timer on each start, and the value is in milliseconds
     * because it becomes the timer delay.
     */
    public J1939SEngineTstImpl(int id, String name, String sessionName, int moduleAddress, int testLimit, int timeLimit) {
        super(id, name, sessionName);
        this.moduleAddress = moduleAddress;
        this.testLimit = testLimit;
        this.timeLimit = timeLimit;
    }

    @Override
    public void setReturnCode(int returnCode) {
        super.setReturnCode(returnCode);

        // Captured before the update so the completion check below can compare activity before and
        // after this call.
        boolean wasActive = isActive();
        setActive(isReturnCodeActive(returnCode));

        // Any return code other than 0 or 255 ends the test, and its time limit.
        if (!isActive()) {
            stop();
            if (getTimeLimit() > 0) {
                getTimer().stop();
            }
        }

        log.info("Test " + getName() + " (" + getId() + ")" + " return code is (" + returnCode + "): " + getResult());

        // A completion notice goes out here only when the test was already inactive before this
        // call and still is, e.g. a code 1 arriving after an earlier code 3 ended the test; stop()
        // above runs on every inactive result.
        if (!wasActive && !isActive()) {
            sendCompleteNotify();
        }
    }

    protected boolean isReturnCodeActive(int returnCode) {
        //0 and 255 are the only return codes that keep the test active
        return (returnCode == 0 || returnCode == 255);
    }

    /**
     * Address the start request goes to and that replies must come from; it is 0 unless a
     * constructor sets it.
     */
    private int moduleAddress = 0;
    /**
     * Maximum number of start requests; 0 or less means unlimited.
     */
    private int testLimit;
    private int timeLimit;

    /**
     * Built on the first getMessageFilter call and then reused by both the start request and the
     * bus thread.
     */
    private Bus.Filter messageFilter;

    protected int getModuleDefaultAddress() {
        return moduleAddress;
    }
    protected int getTestLimit() {
        return testLimit;
    }

    protected int getTimeLimit() {
        return timeLimit;
    }

    @Override
    public SResponse execute() {

        SResponse superResponse = super.execute();
        if (!superResponse.isSuccess()) {
            return superResponse;
        }

        init(); //initialize anything that needs to be initialized before sending the start message

        SResponse navResp = sendStartTestMessage(getModuleDefaultAddress());
        int rc = navResp.getCode();
        // -1 means no reply arrived, so it is reported as a communication error and the return
        // code is left untouched.
        if (rc == -1) {
            sendCompleteNotifyCommError();
        } else {
            // 6 is the user-cancellation reply and is kept out of setReturnCode. A -2 from the run
            // limit does reach setReturnCode and, not being 0 or 255, stops the test.
            if (rc != 6) {
                setReturnCode(rc);
            }
            // Only a clean start listens for the module's later status replies.
            if ( rc == 0 ) {
                startBusThread();
            }
        }
        return navResp;
    }

    protected SResponse sendStartTestMessage(int moduleAddress) {

        ServiceMaxxLogger.usageMessage("Test " + getName() + " (" + getId() + ")");

        byte[] data = new byte[8];
        // Unused bytes stay 0xFF; e.g. test id 5 with testData {1,2} gives 05 FF FF FF 01 02 FF
        // FF.
        Arrays.fill(data, (byte) 0xFF);
        // Only the low eight bits of the id fit in byte 0.
        data[0] = (byte) getId(); //test id
        if(testData != null && testData.length <= 4) {
            System.arraycopy(testData, 0, data, 4, testData.length);
        }

        // The identifier ORs the module address into 0xE300, e.g. address 0x3D gives 0xE33D.
        Packet packet = PacketImpl.newPacket(Protocol.J1939, 0xE300 | moduleAddress, 0xF9, moduleAddress, 6, data); //start message
        // The heartbeat feature is started even when the run limit below then refuses the request.
        HeartBeatFeature feature = this.getEngine().getFeature(HeartBeatFeature.class);
        if(feature != null) {
            feature.start();
        }

        // With a limit of 2, the first two calls send (runCount 0 and 1) and the third returns -2
        // without sending.
        if(getTestLimit() > 0 && getTestLimit() <= runCount) {
            log.info("Test run too many times" + getId());
            return new TorrizaTestResponse(-2, messages.msg("J1939SEngineTstImpl.test_limit",testLimit));
        }
        Packet response = sendAndWait(packet, getMessageFilter(moduleAddress), 4000, 3);
        // Counts the attempt whether or not a reply arrived.
        if(getTestLimit()>0) {
            runCount++;
        }
        // The timer starts after any send, including ones that failed or timed out.
        if(getTimeLimit()>0) {
            getTimer().start();
        }

        if (response != null) {
            // Byte 2 of the reply carries the return code, and the bus thread reads it the same
            // way.
            int returnCode = response.get8(2);
            if (returnCode == 6) {
                log.info("User Requested Cancellation " + getId());
                return new TorrizaTestResponse(returnCode, getResult(returnCode));
            }
            if (returnCode != 0) {
                log.error("Failure starting test " + getId() + "; " + getResult(returnCode));
                return new TorrizaTestResponse(returnCode, getResult(returnCode));
            } else {
                log.info("Success starting test " + getId());
                return new TorrizaTestResponse(0, messages.msg("Global.success"));
            }
        }
        log.info("Failure starting test " + getId());
        return new TorrizaTestResponse(-1, messages.msg("Global.timeout"));
    }

    @Override
    protected void startBusThread()  {
        // Only one bus thread is made per task, and none without a bus; it reads from a clone of
        // the bus.
        if (getBusThread() == null && getBus() != null ) {
            setBusThread( new BusThread(this.getClass().getName(), getBus().clone()) {

                @Override
                public void process(Packet packet) {
                    // Every matching status reply updates the return code, so a code other than 0
                    // or 255 ends the test.
                    if (getMessageFilter(getModuleDefaultAddress()).matches(packet)) {
                        setReturnCode(packet.get8(2));
                    }
                }});
            getBusThread().start();
        }
    }

    /**
     * The address passed on the first call is captured. Later calls return the same filter
     * whatever address they pass.
     */
    protected Bus.Filter getMessageFilter(final int moduleAddress) {
        if ( messageFilter == null ) {
            messageFilter =  new Bus.Filter() {

                @Override
                public boolean matches(Packet p) {
                    return ((p.getId()==0xFED0) &&
                            p.getSourceAddress() == moduleAddress &&
                            p.get8(0) == getId()); //required for tests running simultaneously
                }
            };
        }
        return messageFilter;
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.J1939;
    }

    public byte[] getTestData() {
        return testData;
    }

    public void setTestData(byte[] testData) {
        this.testData = testData;
    }

    private Timer timer;
    /**
     * Lazily created under the lock. The delay is fixed at the timeLimit seen on the first call. It
     * fires once per start, on the event dispatch thread.
     */
    public synchronized Timer getTimer() {
        if (timer == null) {
            timer = new Timer(getTimeLimit(), new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // On expiry the engine is asked to stop tests. The timer does not repeat, so
                    // each start arms it again.
                    getEngine().stopTests(false);
                }
            });
            timer.setRepeats(false);
        }

        return timer;
    }
}
