package itec.v.elec.engine.global;

import itec.util.HashMapK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Something to schedule periodic and once only readings on a Bus guaranteeing
 * that the scheduled tasks will never occur at the same time. The scheduled tasks
 * are guaranteed to execute more or less at their periodic rate. Once only tasks
 * are guaranteed to run before any periodic tasks that are ready.
 */
public class RequestScheduler implements Runnable {

	/**
	 * My logger.
	 */
	private static final Logger log = Logger.getLogger(RequestScheduler.class);

	/**
	 * A queue of periodic tasks sharing one interval. The tasks run one at a
	 * time, spread evenly over the interval.
	 */
	private class TaskQueue {
		/**
		 * This is the number of milliseconds between successive tasks. All
		 * tasks share some amount of the interval time.
		 */
		TaskQueue(long interval) {
			// Interval is in milliseconds, shared by all tasks in this queue.
			this.interval = interval;
		}

		/**
		 * Calculate which task is next and when it is time run it.
		 * @return now + number of msecs when this guy is allowed to run again.
		 */
		synchronized long runDue() {
			// Zero means not started. The first run gets a random offset within the interval so
			// queues do not start together.
			if (this.nextRunTime == 0) {
				this.nextRunTime = System.currentTimeMillis() + (int)(Math.random() * this.interval);
			}
			if (System.currentTimeMillis() >= this.nextRunTime) {
				// Get the task and if there really is one then do the right thing
				// by scheduling it's next run and actually executing the run.
				if (this.tasks.size() > 0) {
					final long startTime = System.currentTimeMillis();
					this.tasks.get(this.index).run();
					this.elapsedTime += (System.currentTimeMillis() - startTime);
					this.index++;
					if (this.index >= this.tasks.size()) {
						this.index = 0;
						// Percent of the interval spent running one full round. 30 ms over a 200
						// ms interval gives 15. A zero interval reports 100.
						this.utilization = (this.interval == 0) ? 100 : (int)((elapsedTime * 100) / interval);
						this.elapsedTime = 0;
					}
					// Slots step from the previous due time, not from now. Interval 1000 with 4
					// tasks gives one task every 250 ms. When behind, the next run is clamped to
					// now rather than bursting to catch up.
					this.nextRunTime = this.nextRunTime + (this.interval / this.tasks.size());
					if (this.nextRunTime < System.currentTimeMillis()) {
						this.nextRunTime = System.currentTimeMillis();
					}
				} else {
					this.nextRunTime += this.interval;
					this.utilization = 0;
				}
			}
			return nextRunTime;
		}

		long nextRunTime;
		final long interval;
		List<Runnable> tasks = new ArrayList<Runnable>();
		int index = 0;
        private long elapsedTime = 0;
        private int utilization = 0;

        int getUtilization() {
        	return this.utilization;
        }
        
        /**
         * Add a new task that will be executed after the tasks currently waiting.
         */
        synchronized void addTask(Runnable task) {
            // Inserted at index, the slot due next, so the new task is the next one run.
            this.tasks.add(this.index, task);
        }

        /**
         * Remove the task from schedule.
         * @return true of the task was found and removed.
         */
        synchronized boolean removeTask(Runnable task) {
            // Removing an entry before index shifts later ones down. Decrementing keeps index on
            // the same next task.
            int pos = this.tasks.indexOf(task);
            if (pos < 0)
                return false;
            if (pos < index)
                index--;
            this.tasks.remove(pos);
            if (index >= this.tasks.size())
                index = 0;
            return true;
        }

        /**
         * Given the fact that the schedule has been paused shift the next run time of this task
         * queue by offset time.
         */
		public void adjustNextRunTime(long offsetTime) {
			// An unstarted queue stays at 0 so its random first offset still applies.
			if (nextRunTime != 0) {
				nextRunTime = nextRunTime + offsetTime;
			}
		}
	}

	private boolean running = true;

	public void stopScheduler() {
		running = false;
	}

	/**
	 * Tasks waiting to run once.
	 */
	private final List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());

	private Thread schedulerThread;

	/**
	 * Do a task once. Try not to wait.
	 */
	public void runOnce(Runnable run) {
		// Wakes the scheduler out of its wait on pendingTasks.
		synchronized(this.pendingTasks) {
			this.pendingTasks.add(run);
			this.pendingTasks.notifyAll();
		}
	}

	/**
	 * Do a task once and wait until it has run.
	 *
	 * If you are in the scheduler thread run the task immediately.
	 */
	public void runOnceAndWait(final Runnable run) throws InterruptedException {
		// Runs inline, because waiting here would block the very thread that must run the task.
		if (Thread.currentThread() == schedulerThread) {
			run.run();
		} else {
			// Carries a failure out of the wrapper. Any Throwable is rethrown to the caller
			// wrapped in a RuntimeException.
			final RuntimeException[] error = new RuntimeException[]{ null };
			Runnable r = new Runnable() {
				@Override
				public synchronized void run() {
					try {
						run.run();
					} catch (Throwable t) {
						error[0] = new RuntimeException(t);
						return;
					} finally {
						this.notify();
					}
				}
			};
			// r is locked before queuing, and its run() is synchronized. The scheduler cannot run
			// it, and notify cannot fire, until wait releases the lock.
			synchronized(r) {
				runOnce(r);
				r.wait();
			}
			if (error[0] != null) throw error[0];
		}
	}

	@Override
	public void run() {
		this.running = true;
		this.schedulerThread = Thread.currentThread();
		boolean overutilized = false;
		scheduling:
		while (this.running) {
			// Always run any one-off requests!
			while ((this.pendingTasks.size() > 0)) {
				List<Runnable> toRunList = new ArrayList<Runnable>();
				// Copy and clear under the lock, then run outside it, so runOnce callers are not
				// blocked by running tasks.
				synchronized (this.pendingTasks) {
					toRunList.addAll(this.pendingTasks);
					this.pendingTasks.clear();
				}
				if (toRunList.iterator().hasNext()) {
					final long startTime = System.currentTimeMillis();
					for (Iterator<Runnable> i = toRunList.iterator(); i.hasNext() && this.running; ) {
						Runnable task = i.next();
						task.run();
						i.remove();
					}
					// Time spent on one-off tasks is treated as a pause, so periodic queues shift
					// forward instead of all falling due at once.
					final long offsetTime = System.currentTimeMillis() - startTime;
					synchronized(this.queues) {
						for (Integer bucketTime : this.queues.keySet()) {
							TaskQueue queue = this.queues.get(bucketTime);
							queue.adjustNextRunTime(offsetTime);
						}
					}
					// On stop, tasks still left in toRunList are dropped.
					if (!this.running) break scheduling;
				}
			}
			// Find all of the queues that have tasks and are due. Run 'em
			// all and see when the next one is due.
			long nextTaskTime = Long.MAX_VALUE;
			Set<Integer> keys;
			synchronized(this.queues) {
				// Snapshot of the keys, so addRequest can add queues during the pass.
				keys = new HashSet<Integer>(this.queues.keySet());
			}
			int totalUtilization = 0;
			for (Iterator<Integer> keyi=keys.iterator(); keyi.hasNext(); ) {
				int bucketTime = keyi.next();
				TaskQueue queue = this.queues.get(bucketTime);
               	nextTaskTime = Math.min(nextTaskTime, queue.runDue());
               	totalUtilization += queue.getUtilization();
               	if (!this.running) break scheduling; // Loop invariant
            }
			// See if we should warn about over utilization
			if (totalUtilization > 95 && !overutilized) {
				log.warn("Request Scheduler overutilized too high:" + totalUtilization + "%");
				overutilized = true;
			} else if (totalUtilization < 80 && overutilized) {
			    log.warn("Request Scheduler utilization has recovered:" + totalUtilization + "%");
			    overutilized = false;
			}
			synchronized(this.pendingTasks) {
				// New one-off tasks skip the wait.
				if (!this.pendingTasks.isEmpty()) continue;
				try {
					long waittime = Math.max(0, (nextTaskTime - System.currentTimeMillis()));
					// A zero wait is skipped because wait(0) would block until notified. With no
					// queues, nextTaskTime stays Long.MAX_VALUE and only a notify wakes it.
					if (waittime != 0) this.pendingTasks.wait(waittime);
				} catch (InterruptedException ie) { /* periodicity is not that important to burp! */ }
			}
		}
		this.schedulerThread = null;
	}

    /**
     * All queues by schedule time.
     */
	private final Map<Integer,TaskQueue> queues = Collections.synchronizedMap(new HashMapK<Integer,TaskQueue>());

	/**
	 * Schedule a task to run periodically at the given interval.
	 */
	public void addRequest(int interval, Runnable task) {
		// Tasks with the same interval share one queue.
		TaskQueue queue = this.queues.get(interval);
		if (queue == null) {
			queue = new TaskQueue(interval);
			this.queues.put(interval, queue);
		}
		queue.addTask(task);
		// Wakes the scheduler so the new task's queue is considered immediately.
		synchronized(this.pendingTasks) { this.pendingTasks.notifyAll(); }
	}

	/**
	 * Take this task out of the list so it will not run again.
	 */
	public void removeRequest(Runnable task) {
	    for (TaskQueue q : this.queues.values()) {
	        // Stops at the first queue holding the task. A task added under two intervals leaves
	        // one copy.
	        if (q.removeTask(task)) break;
	    }
	}
	
	/**
	 * Make sure we are running only in the scheduler's thread.
	 */
	public void verifyInSchedulerThread() {
		// Also throws when the scheduler is not running, since schedulerThread is then null.
		if (Thread.currentThread() != this.schedulerThread) throw new IllegalStateException("Not in scheduler.");
	}
}
