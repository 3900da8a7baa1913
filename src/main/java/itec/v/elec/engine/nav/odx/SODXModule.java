/*
 * Runs all work for one diagnostic module on a single daemon scheduler thread and holds the
 * module's definition, addresses and bus. Tasks submitted from that same thread run at once on the
 * caller instead of being queued. Queuing them there would leave a task waiting on a future behind
 * itself on the one thread, so it would never finish; runLater always queues. The scheduler warns
 * when its queue passes 100 entries and when a task runs over 500 ms, logging where that task was
 * submitted.
 */
package itec.v.elec.engine.nav.odx;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import itec.util.adapter.Bus;
import itec.v.elec.odx.DODXModule;
import itec.v.elec.odx.DODXService;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class SODXModule {

    private static final Logger logger = Logger.getLogger(SODXModule.class);

    private final DODXModule dmodule;
    private final int moduleAddress;
    private final int serviceToolAddress;
    /**
     * One worker thread means module tasks run one at a time.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder().setDaemon(true).build()) {
        private static final long LOG_DURATION_THRESHOLD_IN_MS = 500L;
        // Weak keys let entries be dropped once their task futures are no longer referenced.
        private final Map<Runnable, StackTraceElement[]> stackMap = Collections.synchronizedMap(new WeakHashMap<Runnable, StackTraceElement[]>());
        private final Map<Runnable, Long> startMap = Collections.synchronizedMap(new WeakHashMap<Runnable, Long>());

        @Override protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
            task = super.decorateTask(runnable, task);
            // Records the submitting thread's stack, keyed by the decorated task that
            // beforeExecute and afterExecute later receive.
            stackMap.put(task, Thread.currentThread().getStackTrace());
            return task;
        }

        @Override protected <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable, RunnableScheduledFuture<V> task) {
            task = super.decorateTask(callable, task);
            stackMap.put(task, Thread.currentThread().getStackTrace());
            return task;
        }

        @Override protected void beforeExecute(Thread t, Runnable r) {
            startMap.put(r, System.currentTimeMillis());
            super.beforeExecute(t, r);
        }

        @Override protected void afterExecute(Runnable r, Throwable t) {
            // The start time is removed here, so a repeating task records a fresh start on each
            // run.
            long duration = System.currentTimeMillis() - startMap.remove(r);
            if (LOG_DURATION_THRESHOLD_IN_MS < duration) {
                logger.warn("A queued task took " + duration + "ms. The stack trace when the task was submitted is:\n" + toString(stackMap.get(r)));
            }
            super.afterExecute(r, t);
        }

        private String toString(StackTraceElement[] stackTrace) {
            if ( stackTrace == null) {
                return "null stack trace";
            }

            final StringBuffer stringBuffer = new StringBuffer();
            for (StackTraceElement stackTraceElement : stackTrace) {
                stringBuffer.append("\tat ").append(stackTraceElement.toString()).append('\n');
            }
            // Drops the newline after the last frame.
            return stringBuffer.substring(0, stringBuffer.length() -1);

        }
    };

    /**
     * Runs tasks on the calling thread and is used only when the caller is already the scheduler
     * thread.
     */
    private final ListeningExecutorService sameThreadExecutor = MoreExecutors.newDirectExecutorService();
    private final Thread executorThread;
    private Bus bus;

    public DODXModule getDModule() {
        return dmodule;
    }

    public int getModuleAddress() {
        return moduleAddress;
    }

    public int getServiceToolAddress() {
        return serviceToolAddress;
    }

    public SODXModule(DODXModule dmodule, int moduleAddress, int serviceToolAddress) {
        this.dmodule = dmodule;
        this.moduleAddress = moduleAddress;
        this.serviceToolAddress = serviceToolAddress;

        try {
            // Blocks until the scheduler thread reports itself, so inSchedulerThread works from
            // the first call.
            executorThread = executor.submit(new Callable<Thread>() {

                @Override
                public Thread call() throws Exception {
                    return Thread.currentThread();
                }
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException("Failed to capture executor thread.", e);
        }
    }

    public SODXService createService(DODXService dservice) {
        // A null service definition gives null rather than a service.
        return (dservice == null) ? null : new SODXService(this, dservice);
    }

    public SODXService createService(String name) {
        // Matches the service's short name exactly; an unknown name throws instead of returning
        // null.
        for (DODXService d : dmodule.getServices()) {
            if (name.equals(d.getDIAGSERVICE().getSHORTNAME())) {
                return createService(d);
            }
        }
        throw new IllegalArgumentException("Service not found: " + name);
    }

    public int get78hTimeout() {
        return 1000;
    }

    public int getTimeout() {
        return 4000;
    }

    /**
     * Guards code that must only run on the scheduler thread.
     */
    public void verifyInSchedulerThread() {
        if (!inSchedulerThread()) {
            throw new IllegalStateException("Not in scheduler.");
        }
    }

    private boolean inSchedulerThread() {
        return Thread.currentThread() == executorThread;
    }

    public void setBus(Bus bus) {
        if ( bus == this.bus) {
            return;
        }
        this.bus = bus;
    }

    public Bus getBus() {
        return bus;
    }

    public <T> Future<T> submit(Callable<T> task) {
        verifyDepth();
        return inSchedulerThread() ? sameThreadExecutor.submit(task) : executor.submit(task);
    }

    private void verifyDepth() {
        final int queueThreshold = 100;
        // Logs with a new Error so the warning carries the caller's stack; the task is still
        // queued.
        if (queueThreshold <executor.getQueue().size() ) {
            logger.warn(getClass().getName() + " queue is big:" + executor.getQueue().size(), new Error());
        }
    }

    /**
     * Counts only queued tasks, so a task that is currently running leaves the queue empty.
     */
    public boolean isModuleTaskQueueEmpty() {
        return executor.getQueue().isEmpty();
    }

    public Future<?> runLater(Callable<?> task) {
        verifyDepth();
        // Always queued, even from the scheduler thread, so it runs after the current task
        // finishes.
        return executor.submit(task);
    }

    public Future<?> submit(Runnable task) {
        verifyDepth();
        return inSchedulerThread() ? sameThreadExecutor.submit(task) : executor.submit(task);
    }

    /**
     * Schedules a task that repeats every given period (in ms) until cancelled.
     */
    public ScheduledFuture<?> schedule(final Runnable command, final long period)
    {
        verifyDepth();
        // The first run is immediate. Later runs are period milliseconds apart and, on this one
        // thread, never overlap.
        return executor.scheduleAtFixedRate(command, 0, period, TimeUnit.MILLISECONDS);
    }
}
