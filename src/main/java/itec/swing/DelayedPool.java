package itec.swing;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A smart pool of threads that simply executes tasks as they are provided.
 * If the client requests a delay before the Runnable task is executed,
 * then by default, we won't require a thread to wait on that task.
 *
 * This is only a variation of newCachedThreadPool with some extra control.
 */
public class DelayedPool
{
    private static DelayedPool instance = new DelayedPool();

    public static DelayedPool getInstance()
    {
        return instance;
    }

    private DelayedPool()
    {
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    /**
     * At most 5 threads, and idle threads exit after 60 seconds. Queued tasks are taken
     * last-in-first-out.
     */
    private ExecutorService executor = new ThreadPoolExecutor(5,
            5,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque()
            {
                public boolean offerFirstTask(Runnable task)
                {
                    return super.offerFirst(task);
                }

                // newest tasks are queued first
                public boolean offer(Object o)
                {
                    return offerFirstTask((Runnable) o);
                }
            });

    /**
     * java.util.Timer runs all scheduled tasks on this one named, non-daemon thread.
     */
    private java.util.Timer scheduler = new java.util.Timer("DelayedPool scheduler");

    public void execute(final Runnable r, long delay)
    {
        // A zero delay goes straight to the pool. A rejected task is retried every second until
        // the pool accepts it.
        if (delay == 0L)
        {
            try
            {
                executor.execute(r);
            }
            catch (RejectedExecutionException ree)
            {
                execute(r, 1000L);
            }
        }
        else
        {
            // Delayed tasks wait on the timer rather than on a pool thread, and only hand the task
            // to the pool, so the timer thread stays free.
            scheduler.schedule(new TimerTask()
            {
                public void run()
                {
                    try
                    {
                        executor.execute(r);
                    }
                    catch (RejectedExecutionException ree)
                    {
                        execute(r, 1000L);
                    }
                }
            }, delay);
        }
    }
}
