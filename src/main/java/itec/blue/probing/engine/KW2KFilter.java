/*
 * Bus filter that pairs a KWP2000 response with its request. A positive reply has the request's
 * first byte with bit 0x40 set. A negative reply starts with 0x7F followed by the request's first
 * byte.
 */
package itec.blue.probing.engine;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;

public class KW2KFilter implements Bus.Filter {

    private final Packet requestPacket;
    private final boolean matchSecondByte;

    private KW2KFilter(final Packet requestPacket, final boolean matchSecondByte) {
        this.requestPacket = requestPacket;
        this.matchSecondByte = matchSecondByte;
    }

    public static KW2KFilter getGlobalFilter(final Packet requestPacket, final boolean matchSecondByte) {
        // A request whose first byte already has bit 0x40 set gets null instead of a filter, so
        // callers must handle null.
        if ((requestPacket.get8(0) & 0x40) != 0) {
            return null;
        } else {
            return new KW2KFilter(requestPacket, matchSecondByte);
        }
    }

    public static KW2KFilter getGlobalFilter(final Packet requestPacket) {
        return getGlobalFilter(requestPacket, false);
    }

    @Override
    public boolean matches(final Packet response) {

        // && binds tighter than ||, so the address swap check applies only when neither request
        // address is 0x00.
        boolean sourceIsModule = this.requestPacket.getSourceAddress() == 0x00
                || this.requestPacket.getDestinationAddress() == 0x00
                || response.getSourceAddress() == this.requestPacket.getDestinationAddress()
                && response.getDestinationAddress() == this.requestPacket.getSourceAddress();

        if (!sourceIsModule) {
            return false;
        } else if ((this.requestPacket.get8(0) | 0x40) == response.get8(0)) {
            if (this.matchSecondByte) {
                return this.requestPacket.get8(1) == response.get8(1);
            } else {
                return true;
            }
        } else if (0x7F == (byte) response.get8(0) && response.get8(1) == this.requestPacket.get8(0)) {
            return true;
        } else {
            return false;
        }
    }

}
