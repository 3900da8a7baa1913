package itec.v.elec.engine.global;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;

/**
 * A global matcher. Will match:
 * if (requestPacket.get[0] | 0x40) == response.get[0] return true
 * else if 127 == (byte)response.get[0] && response.get[1] == requestPacket.get[0] return true
 */
public class KWP2KFilter implements Bus.Filter {

	private final Packet requestPacket;
	private final boolean matchSecondByte;
    
	private KWP2KFilter(Packet requestPacket, boolean matchSecondByte) {
		this.requestPacket = requestPacket;
		this.matchSecondByte = matchSecondByte;
	}

	/**
	 * Obtain a filter based on a request packet. 
	 */
	static public KWP2KFilter getGlobalFilter(Packet requestPacket, boolean matchSecondByte) {
	    // See if we can bother.
        if ((requestPacket.get8(0) & 0x40) != 0) return null;
		// Reached only when bit 0x40 of the first request byte is clear. Otherwise null is
		// returned, so callers must handle null.
		return new KWP2KFilter(requestPacket, matchSecondByte);
	}

	/**
	 * Obtain the default matcher which does not match second byte.
	 */
	static public KWP2KFilter getGlobalFilter(Packet requestPacket) {
	    return getGlobalFilter(requestPacket, false);
	}
	
	/**
	 * See if this packet matches.
	 */
	@Override
	public boolean matches(Packet response) {
    	// Addresses are checked only when both request addresses are nonzero. Then the response
    	// must travel from the request's destination back to its source.
    	if(requestPacket.getSourceAddress()!=0 && requestPacket.getDestinationAddress()!=0){
    		if(!(response.getSourceAddress() == requestPacket.getDestinationAddress() && response.getDestinationAddress() == requestPacket.getSourceAddress())){
    			return false;
    		}
    	}
		// Handle success by simply swapping high nibble from requestPacket.
		if ((requestPacket.get8(0) | 0x40) == response.get8(0)) {
			// If configured then also need to match second byte.
			if (matchSecondByte)
				return (requestPacket.get8(1) == response.get8(1)); // Match!
			else 
				return true; // Match!
		// Handle failure by checking first byte to be code of 127 and matching using second byte. 
		} else if (127 == (byte)response.get8(0)) {
			// A negative reply echoes the request service byte second. Request 0x22 matches 0x62
			// ... or 0x7F 0x22.
			if (response.get8(1) == requestPacket.get8(0))
				return true; // Match!
		}
		return false;
	}
}
