/*
 * Gives wall-clock milliseconds that advance with the monotonic clock from class load, so later
 * system clock changes do not shift them.
 */
package itec.util.adapter;

public class BusTime {
	final static long startNanos = System.nanoTime();
	final static long startMillis = System.currentTimeMillis();

	static long fromStart(long start, long now) {
		return (now - start);
	}

	static long asMillis(long nanos) {
		return (nanos / 1_000_000L);
	}

	public static long now() {
		return asMillis(fromStart(startNanos, System.nanoTime())) + startMillis;
	}
}
