/*
 * Decodes J1708 diagnostic-code packets into fault objects, orders them, and reports their text,
 * id and code through a data fault that each subclass looks up. decodeFaults fills the shared sid,
 * pid, fmi and occurrence-count fields, and sets the module address from the packet source; the
 * other methods only read them. Each of those four fields stays -1 when the packet did not supply
 * it. getWhat, getMessage and compareTo test for -1 to tell a SID fault from a PID fault.
 */
package itec.v.elec.engine.nav.j1708;

import com.torriza.vei.vehicle.elec.SFault;

import itec.util.Factory;
import itec.util.Messages;
import itec.util.SAEModuleNames;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.v.elec.J1708DataFault;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.SFaultImpl;

import java.util.ArrayList;
import java.util.List;

abstract public class J1708Fault extends SFaultImpl implements Comparable<J1708Fault> {
    private static final Messages m = Messages.getMessages(Resources.class);

    /**
     * Orders by module address, then by SID only when both faults have one, then by PID only when
     * both have one, then by FMI. A SID fault compared with a PID fault on the same module
     * therefore falls straight through to FMI.
     */
    @Override
    public int compareTo(J1708Fault other) {
        if (this.getModuleAddress() < other.getModuleAddress()) {
            return -1;
        }
        else if (this.getModuleAddress() > other.getModuleAddress()) {
            return 1;
        }
        else if (this.sid != -1 && other.sid != -1 && this.sid < other.sid) {
            return -1;
        }
        else if (this.sid != -1 && other.sid != -1 && this.sid > other.sid) {
            return 1;
        }
        else if (this.pid != -1 && other.pid != -1 && this.pid < other.pid) {
            return -1;
        }
        else if (this.pid != -1 && other.pid != -1 && this.pid > other.pid) {
            return 1;
        }
        else if (this.fmi < other.fmi) {
            return -1;
        }
        else if (this.fmi > other.fmi) {
            return 1;
        }
        return 0;
    }

    @Override
    public String getModuleName() {
        return SAEModuleNames.getSAEName(getModuleAddress(), Protocol.J1708);
    }

    @Override
    public int getOccurrenceCount() {
        return occurrenceCount;
    }

    public void setOccurrenceCount(int oc) {
        occurrenceCount = oc;
    }

    public static List<J1708Fault> decodeFaults(Factory<J1708Fault> factory, Packet packet) {
        List<J1708Fault> newFaults = new ArrayList<J1708Fault>();
        // Raw data is first byte is length + data

        byte[] data = packet.getData(0, packet.getLength());
        // The first data byte counts the entry bytes that follow. Each entry is an id byte and a
        // diagnostic-code byte, plus an occurrence-count byte when bit 0x80 of the code byte is
        // set. Trace {3, 100, 0xA3, 7}: bit 0x10 is clear, so PID 100; bit 0x20 is set, so no 256
        // offset; bit 0x80 is set, so count 7 and i becomes 4; bit 0x40 is clear, so ACTIVE; FMI
        // is 3. The loop then stops, since 4 is not below 3.
        int numBytes = 0xFF & data[0];

        if (packet.getLength() < numBytes) {
            throw new IllegalArgumentException(String.format("Invalid Packet, %s.  Length, %d, does not match content %d.", packet.toString(), packet.getLength(), numBytes));
        }
        int i = 1;
        while (i < numBytes) {
            J1708Fault fault = factory.newObject();
            // The byte is sign-extended into the int, but only bits 0x80 and below are tested, so
            // the extra sign bits never affect the result.
            int diagCodeChar = data[i + 1];
            if ((diagCodeChar & 0x10) == 0x10) // SID detected
            {
                fault.sid = 0xFF & data[i];
            } else {
                // Set the PID
                fault.pid = 0xFF & data[i];
                if ((diagCodeChar & 0x20) == 0) {
                    fault.pid += 256; // 3rd byte of PID detected
                }
            }

            i += 2;
            if ((diagCodeChar & 0x80) == 0x80) // Has occ count
            {
                fault.occurrenceCount = 0xFF & data[i];
                i++;
            }

            if ((diagCodeChar & 0x40) == 0) {
                fault.setFaultStatus(SFault.FaultStatus.ACTIVE);
            } else {
                fault.setFaultStatus(SFault.FaultStatus.INACTIVE);
            }

            fault.fmi = diagCodeChar & 0xF;
            fault.setModuleAddress(packet.getSourceAddress());
            newFaults.add(fault);
        }
        return newFaults;
    }

    // Override implementation details
    @Override
    public String getMessage() {
        J1708DataFault fault = getJ1708DataFault();

        // Without a matching data fault, the text falls back to the resource message plus
        // whichever of SID or PID is set and the FMI, giving for example "(PID 100, FMI 3)" after
        // the resource text.
        return fault != null ? fault.getMessage() : m.msg("J1708Fault.unknown_dtc") + " ("
                + (sid != -1 ? "SID " + sid : "") + (pid != -1 ? "PID " + pid : "")
                + ", FMI " + fmi + ")";
    }

    @Override
    public int getId() {
        J1708DataFault fault = getJ1708DataFault();
        return fault != null ? fault.getId() : -1;
    }

    @Override
    public int getDtc() {
        J1708DataFault fault = getJ1708DataFault();
        return fault != null ? fault.getDtc() : -1;
    }

    public abstract J1708DataFault getJ1708DataFault();

    // SFault implementation
    @Override
    public int getHow() {
        return getFmi();
    }

    @Override
    public int getWhat() {
        return getSid() == -1 ? getPid() : getSid();
    }

    public int getSid() {
        return sid;
    }

    public int getPid() {
        return pid;
    }

    public int getFmi() {
        return fmi;
    }

    private int sid = -1;
    private int pid = -1;
    private int occurrenceCount = -1;
    private int fmi = -1;
}
