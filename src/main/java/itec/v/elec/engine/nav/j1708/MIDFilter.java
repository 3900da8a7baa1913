package itec.v.elec.engine.nav.j1708;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;

import org.apache.log4j.Logger;

public class MIDFilter implements Bus.Filter {
    private static final Logger logger = Logger.getLogger(MIDFilter.class);

    public MIDFilter(int mid, J1708Signal signal) {
        this.mid = mid;
        this.signal = signal;
    }

    @Override
    public boolean matches(Packet packet) {
        int pid = packet.getId();

        // Accepts only packets from this MID, and never PIDs 0xC0, 0xC2 or 0xFE.
        if (packet.getSourceAddress() != mid || pid == 0xC0 || pid == J1708Engine.PID_DIAGNOSTIC_CODES || pid == J1708Engine.PID_PROPRIETARY) {
            return false;
        }
        // Walks the PID/value list. The first PID is the packet id, and later ones are read from
        // the data. On a match, offset and length are left in the fields for the getters.
        for (offset = 0; offset < packet.getLength();) {
            if (offset > 0) {
                pid = 0xFF & packet.get8(offset++);
            }
            J1708SignalGroup group = signal.getPid();
            if (group == null) {
                logger.warn("Unknown pid:" + pid + " in " + packet);
                return false;
            }
            if (pid == group.getId()) {
                // A negative defined length means a length byte comes before the value.
                length = group.getPid().getLength() < 0 ? packet.get8(offset++)
                        : group.getPid().getLength();
                return true;
            }

            // Any other PID is passed over by its own length. PID 255 gives a page 2 PID in the next
            // byte; on either page, PIDs 0-127 take one byte, 128-191 two, and 192-253 a length
            // byte and then that many.
            int own = pid == 0xFF ? packet.get8(offset++) : pid;
            length = own < 128 ? 1 : own < 192 ? 2 : packet.get8(offset++);

            // PID 240 with length 16 takes one extra byte
            if (pid == J1708Engine.PID_SOFTWARE_ID && length == 16) {
                length++;
            }

            offset += length;
        }
        return false;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    private int length;
    private int offset;

    private final int mid;
    private final J1708Signal signal;
}
