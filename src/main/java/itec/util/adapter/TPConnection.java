/*
 * Contract for a connection that takes packets through process and reports isDone, a packet and a
 * queue.
 */
package itec.util.adapter;

import java.util.Collection;

public interface TPConnection {
    
    public boolean process(final Packet packet);
    
    public Packet getPacket();
    
    public boolean isDone();
    
    public Collection<Packet> getQueue();
}
