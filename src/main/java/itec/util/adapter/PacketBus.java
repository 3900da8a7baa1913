/*
 * Keeps a packet bus whose reads come from a head taken on a shared HydraQueue. A bus counts as
 * running only while its field holds something other than that queue's master, so setRunning(true)
 * takes a new head and setRunning(false) or close drops back to the master, after which read
 * returns null. Clones share the same master queue. A daemon timer walks every live bus through
 * weak references and trims any running bus holding more than 512 packets.
 */
package itec.util.adapter;

import com.google.common.util.concurrent.Uninterruptibles;

import itec.util.HydraQueue;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class PacketBus implements Bus
{
  /**
   * Turns on the read-side check that warns when a different thread reads than last time; the
   * constructor overwrites this default.
   */
  private boolean singleThreaded=true;
  private Thread lastThread;
  private Error lastStack;
  
  /**Makes the reader block if the reading thread has to wait*/
  private HydraQueue<Packet> hydra;
  
  /**
   * Never thrown; trim prints its stack trace to show where the bus was created or last started or
   * stopped, since setRunning replaces it.
   */
  private Error allocation=new Error("PacketBus needs trimmed.  THIS IS NOT AN ERROR, JUST AN INDICATION THAT SOMETHING IS NOT DRAINING THE BUS FAST ENOUGH OR AT ALL.");
  private final boolean echo;
  private boolean verifyNotInEDT;
  
  private static final Logger logger=Logger.getLogger(PacketBus.class.getName());
  private static final int MAX_DEPTH=512;
  private static Collection<Reference<PacketBus>> buses=Collections.synchronizedCollection(new ArrayList<Reference<PacketBus>>());
  
  static
  {
    Timer timer=new Timer(PacketBus.class.getName()+" management",true);
    // The first run is immediate and then every 10000 ms, on a daemon thread so the timer never
    // keeps the JVM alive.
    timer.schedule(new TimerTask() {
      public void run()
      {
        // Iterating a synchronized collection needs its lock held by hand, or adds from
        // constructors on other threads can break the iterator.
        synchronized(buses)
        {
          Iterator<Reference<PacketBus>> i=buses.iterator();
          while (i.hasNext())
          {
            Reference<PacketBus> r=i.next();
            PacketBus pb=r.get();
            if (pb==null)
              i.remove();
            else
              pb.trim(MAX_DEPTH);
          }
        }
      }
    },0,10000);
  }
  
  private void trim(int len)
  {
    // Reads the field once because setRunning may swap it from another thread while the timer
    // trims.
    HydraQueue<Packet> hydra=this.hydra;
    if (hydra==null)
      return;
    int size=hydra.size();
    if (isRunning() && size>len)
    {
      logger.info("Trimming PacketBus "+this+" from "+size+" packets.  Allocated at:");
      allocation.printStackTrace();
      // Removes size minus len packets with zero-timeout takes; for example, 600 queued with len
      // 512 gives 88 takes.
      for (int i=len;i<size;i++)
        hydra.take(0);
    }
  }
  
  private PacketBus(HydraQueue<Packet> q, boolean echo, boolean singleThreaded)
  {
    hydra=q;
    buses.add(new WeakReference<>(this));
    this.echo=echo;
    this.singleThreaded=singleThreaded;
  }
  
  public static PacketBus newInstance()
  {
    return newInstance(true);
  }
  public static PacketBus newInstance(boolean singleThreaded)
  {
    return new PacketBus(new HydraQueue<Packet>(), false, singleThreaded);
  }
  
  public PacketBus clone()
  {
    // Builds on this bus's master queue rather than its head, keeping the echo and threading
    // settings.
    return new PacketBus(hydra.getMasterQueue(), echo, singleThreaded);
  }
  
  public PacketBus cloneWithEcho(boolean echo)
  {
    return new PacketBus(hydra.getMasterQueue(), echo, singleThreaded);
  }
  
  public Packet read(int timeout)
  {
    // Diagnostics only: logs both stacks when the reading thread changes, then records the current
    // thread and stack.
    if (isSingleThreaded())
    {
      Thread currentThread=Thread.currentThread();
      if (lastThread!=currentThread && lastThread!=null)
      {
        logger.log(Level.WARNING,"multiple thread access on single threaded bus: "+lastThread+" and "+currentThread,new Error());
        logger.log(Level.WARNING,"last stack",lastStack);
      }
      verifyNotSwing();
      lastThread=currentThread;
      lastStack=new Error();
    }
    if (!isRunning())
    {
      logger.log(Level.WARNING,"read on non running bus.",new Error());
      return null;
    }
    return hydra.take(timeout);
  }
  
  public Packet wait(Filter filter, int timeout)
  {
    verifyNotSwing();
    long now=System.currentTimeMillis();
    long end=now+timeout;
    // Each read gets only the time left: with timeout 1000 and a non-matching packet after 300 ms,
    // the next read waits at most 700 ms. Non-matching packets are consumed, and a null read ends
    // the wait at once.
    do
    {
      Packet p=read((int)(end-now));
      if (p==null || filter.matches(p)) return p;
      now=System.currentTimeMillis();
    }
    while (now<end);
    return null;
  }
  
  public void send(Packet packet)
  {
    // echo chooses add over addToOthers on this bus's head.
    if (echo)
      hydra.add(packet);
    else
      hydra.addToOthers(packet);
  }
  
  public boolean isEcho()
  {
    return echo;
  }
  
  public Packet sendAndWait(Packet packet,Filter filter,int timeout,int tries)
  {
    // Zero tries is logged with a stack trace and treated as one attempt.
    if (tries==0)
    {
      new Error("sendAndWait tries == 0").printStackTrace();
      tries=1;
    }
    verifyNotSwing();
    HydraQueue<Packet> queue=hydra;
    if (queue!=null)
    {
      // Replies are read from a new head taken for this call, apart from the bus's own read head.
      queue=queue.newHead();
      for (int attempt=0;attempt<tries;attempt++)
      {
        if (logger.isLoggable(Level.FINE))
        {
          if (attempt>0)
            logger.log(Level.FINE,"sendAndWait retry "+attempt+" of "+tries+": "+packet);
          logger.finest("Sending: "+packet);
        }
        
        queue.add(packet);
        // Each attempt has its own deadline, and resends inside the loop do not extend it.
        long end=System.currentTimeMillis()+timeout;
        do
        {
          Packet p=queue.take((int)(end-System.currentTimeMillis()));
          if (p!=null)
          {
            if (filter.matches(p))
            {
              if (logger.isLoggable(Level.FINEST))
                logger.finest("Matches: "+packet+" -> "+p);
              return p;
            }
            else if (filter instanceof DelayAndRetryFilter)
            {
              int delay=((DelayAndRetryFilter)filter).delayAndRetry(p);
              // NACK ends the whole call, and IGNORE skips this packet. Any other value resends, after
              // sleeping first if the value is positive.
              if (delay==DelayAndRetryFilter.NACK)
                return null;
              else if (delay==DelayAndRetryFilter.IGNORE)
                continue;
              else
              {
                if (delay>0)
                {
                  // During the delay the call holds only the master queue, then takes a new head,
                  // so afterwards it reads from that new head.
                  queue=queue.getMasterQueue();
                  Uninterruptibles.sleepUninterruptibly(delay, TimeUnit.MILLISECONDS);
                  queue=queue.newHead();
                }
                queue.add(packet);
              }
            }
          }
        }
        while (end>System.currentTimeMillis());
      }
    }
    // Reached when every attempt times out or hydra is null.
    return null;
  }
  
  private void verifyNotSwing()
  {
    // Only logs; the call still goes ahead on the Swing thread.
    if (verifyNotInEDT && SwingUtilities.isEventDispatchThread())
      logger.log(Level.WARNING,"Should not be called in Swing Thread.",new Error());
  }
  
  public boolean isVerifyNotInEDT()
  {
    return verifyNotInEDT;
  }
  
  /** Set to true to log a warning every time sendAndWait or wait is called from the Swing Dispatch Thread. */
  public void setVerifyNotInEDT(boolean verifyNotInEDT)
  {
    this.verifyNotInEDT=verifyNotInEDT;
  }
  
  public void setRunning(boolean b)
  {
    allocation=new Error("PacketBus needs trimmed.  THIS IS NOT AN ERROR, JUST AN INDICATION THAT SOMETHING IS NOT DRAINING THE BUS FAST ENOUGH OR AT ALL.");
    // true takes a new head from the current field; false falls back to the master queue, which
    // stops the bus.
    hydra=b?hydra.newHead():hydra.getMasterQueue();
  }

  public boolean isRunning()
  {
    return hydra!=hydra.getMasterQueue();
  }
  
  public boolean isSingleThreaded()
  {
    return singleThreaded;
  }
  
  public void setSingleThreaded(boolean singleThreaded)
  {
    this.singleThreaded=singleThreaded;
  }
  
  public int getSize()
  {
    return hydra.size();
  }
  
  public void close()
  {
    setRunning(false);
  }
}
