/*
 * Polls a bus on a daemon thread, passing each packet to the subclass's process until the bus
 * stops.
 */
package itec.util.adapter;

import com.google.common.base.Preconditions;

public abstract class BusThread extends Thread {
	private final Bus bus;
	
	public BusThread(String name, Bus bus) {
		super(name);
		setDaemon(true);
		this.bus = Preconditions.checkNotNull(bus);
	}
	
	/**
	 * Start the polling thread
	 */
	@Override
	public synchronized void start() {
		// Marking the bus running first keeps run's loop from ending at once.
		bus.setRunning(true);
		super.start();
	}
	
	/**
	 * Stop the polling thread 
	 */
	public void end() {
		bus.setRunning(false);
	}
	
	public Bus getBus() {
		return bus;
	}

	/**
	 * Poll thread
	 */
	@Override
	public final void run() {
		// Ends when the bus stops or read returns null; errors are printed and polling goes on.
		while (bus.isRunning()) { 
			try {
				Packet p = bus.read(-1);
				if (p != null && bus.isRunning())
					process(p);
				else break;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	abstract public void process(Packet p);
}
