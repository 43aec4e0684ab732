package com.hp.mvisor.misc.dm;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor which blocks shutdown but runs indefinitely.
 */
public class SnmpThreadPoolExecutor extends ThreadPoolExecutor {

    public SnmpThreadPoolExecutor(
            int corePoolSize, 
            int maximumPoolSize, 
            long keepAliveTime, 
            TimeUnit unit, 
            BlockingQueue<Runnable> workQueue, 
            ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
    
    /**
     * Does nothing.
     */
    @Override
    public void shutdown() {
        
    }
    
    /**
     * Just executes default ThreadPoolExecutor.shutdown().
     */
    public void cease() {
        // This is the only way to stop the pool, because shutdown() is overridden to do nothing.
        super.shutdown();
    }
    
    /**
     * Applies specified thread factory.
     * @param tf thread factory
     * @return new thread pool which never shuts down. call cease to
     * really shut it down
     */
    public static SnmpThreadPoolExecutor newCachedThreadPool(ThreadFactory tf) {
        // Zero core threads and a SynchronousQueue mean each task takes an idle or new thread,
        // with no upper bound; idle threads exit after 60 seconds.
        return new SnmpThreadPoolExecutor(
                0, 
                Integer.MAX_VALUE, 
                60L, 
                TimeUnit.SECONDS, 
                new SynchronousQueue<>(),
                tf);
    }

    /**
     * One thread and an unbounded queue, so tasks run one at a time in submission order.
     */
    public static SnmpThreadPoolExecutor newSingleThreadedExecutor(ThreadFactory tf) {
        return new SnmpThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                tf);
    }
}
