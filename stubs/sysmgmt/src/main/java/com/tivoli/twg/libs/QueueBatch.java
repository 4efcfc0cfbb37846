// Stand-in for the systems-management server's batch work queue (com.tivoli.twg.libs): queued elements are processed on a pool of worker threads.
package com.tivoli.twg.libs;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class QueueBatch {

    private final ThreadPoolExecutor pool;
    private final ThreadLocal<Integer> workerNumber = new ThreadLocal<Integer>();

    /** maxThreads workers named after the queue; idle workers end after idleTimeoutMs. */
    public QueueBatch(final String name, int maxThreads, final boolean daemon, long idleTimeoutMs) {
        final AtomicInteger count = new AtomicInteger();
        pool = new ThreadPoolExecutor(maxThreads, maxThreads, idleTimeoutMs, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    public Thread newThread(final Runnable r) {
                        final int n = count.incrementAndGet();
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                workerNumber.set(n);
                                r.run();
                            }
                        }, name + "-" + n);
                        t.setDaemon(daemon);
                        return t;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
    }

    public void enqueue(final QueueElement element) {
        pool.execute(new Runnable() {
            public void run() {
                element.process(workerNumber.get());
            }
        });
    }
}
