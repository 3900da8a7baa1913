/*
 * Runs one numbered engine test over J1708. execute sends a start request carrying this task's id
 * and waits for the engine's reply, and a zero return byte starts a bus thread that keeps reading
 * status packets. Both paths use one shared filter and read byte 4 as the return code and byte 2
 * as a control value. They report the outcome through setReturnCode, which stops the test and
 * sends the completion notice when the test ends.
 */
package itec.v.elec.engine.nav.j1708.tasks;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.nav.j1708.J1708Engine;
import itec.v.elec.engine.nav.tasks.TorrizaTestResponse;
import itec.v.elec.engine.nav.tasks.SEngineTstImpl;

import org.apache.log4j.Logger;

public class J1708SEngineTstImpl extends SEngineTstImpl {
    private static final Logger log = Logger.getLogger(J1708SEngineTstImpl.class);
    private static final Messages messages = Messages.getMessages(Resources.class);
    private Bus.Filter messageFilter;

    public J1708SEngineTstImpl(int id, String name, String sessionName) {
        super(id, name, sessionName);
    }

    public J1708SEngineTstImpl(int id, String name, String sessionName, Integer[] resultGlobalIds) {
        super(id, name, sessionName, resultGlobalIds);
    }

    @Override
    public void setReturnCode(final int code) {
        super.setReturnCode(code);
        // 0xFF counts as active, so that code neither stops the test nor triggers the completion
        // notice.
        final boolean active = code == 0x0 || code == 0xFF;
        final boolean previousState = isActive();

        if (!active) {
            stop();
        }

        setActive(active);
        // The notice is sent only if the task was already inactive before this call; execute
        // clears the active flag before it sets the code, so a failed start reply reports
        // completion.
        if (!previousState && !active) {
            log.info("Test " + getName() + " (" + getId() + ")" + " return code is (" + code + "): " + getResult());
            sendCompleteNotify();
        }
    }

    public void setActive(boolean active, int controlByte) {
        super.setActive(active);
        // Control value 0x31 calls stop even when the active flag being set is true.
        if (controlByte == 0x31) {
            stop();
        }
    }

    @Override
    public String getResult() {
        if (getReturnCode() == 0) {
            return isActive() ? messages.msg("J1708SEngineTstImpl.test_initiated") : messages.msg("J1708SEngineTstImpl.test_complete");
        } else {
            return super.getResult();
        }
    }

    @Override
    public SResponse execute() {
        SResponse response = super.execute();
        if (!response.isSuccess()) {
            return response;
        }

        init();

        // The payload addresses the engine and carries 0x02, 0x30 and this task's id, cast to one
        // byte so that only the id's low eight bits are sent.
        Packet requestPacket = PacketImpl.newPacket(Protocol.J1708, J1708Engine.PID_PROPRIETARY, J1708Engine.TOOL_MID, J1708Engine.ENGINE_MID, 8, new byte[]{(byte) J1708Engine.ENGINE_MID, (byte) 0x02, 0x30, (byte) getId()});// TestId
        Packet responsePacket = sendAndWait(requestPacket, getMessageFilter(), 1200, 3);

        if (responsePacket != null) {
            if (responsePacket.get8(4) == 0) {
                startBusThread();
            }

            // Active requires both a zero return code and control value 0x30, and it is set before
            // the return code so that the notice rule in setReturnCode applies.
            setActive(responsePacket.get8(4) == 0 && responsePacket.get8(2) == 0x30);
            setReturnCode(responsePacket.get8(4));

            if (isActive()) {
                return new TorrizaTestResponse(0, messages.msg("Global.success"));
            }

            return new TorrizaTestResponse(getReturnCode(), getResult());
        } else {
            return new TorrizaTestResponse(-1, messages.msg("Global.timeout"));
        }
    }

    @Override
    protected void startBusThread() {
        // The thread is started at most once per task, only when a bus is present, and reads from
        // a clone of that bus.
        if (getBusThread() == null && getBus() != null) {
            setBusThread(new BusThread(getClass().getName(), getBus().clone()) {
                @Override
                public void process(Packet packet) {
                    if (getMessageFilter().matches(packet)) {
                        int returnCode = packet.get8(4);
                        setReturnCode(returnCode);
                        // Code 0xFF stays active whatever the control byte is, and the control
                        // byte is passed on so that 0x31 can stop the test.
                        setActive((returnCode == 0 && packet.get8(2) == 0x30) || returnCode == 0xFF, packet.get8(2));
                    }
                }
            });
            getBusThread().start();
        }
    }

    private Bus.Filter getMessageFilter() {
        if (messageFilter == null) {
            messageFilter = new Bus.Filter() {
                @Override
                public boolean matches(Packet packet) {
                    // Accepts engine-sourced proprietary packets addressed to the tool: control
                    // 0x31 for any test, or 0x30 only when byte 3 equals this test's id.
                    return packet.getSourceAddress() == J1708Engine.ENGINE_MID
                            && packet.getId() == J1708Engine.PID_PROPRIETARY
                            && packet.get8(0) == J1708Engine.TOOL_MID
                            && (packet.get8(2) == 0x31 || (packet.get8(2) == 0x30 && J1708SEngineTstImpl.this.getId() == packet.get8(3)));
                }
            };
        }
        return messageFilter;
    }
}
