/*
 * Builds fixed-size thread pools for downloads. newExecutor backs the pool with a
 * LinkedBlockingDeque for LIFO and a LinkedBlockingQueue otherwise. It creates threads through
 * NamedThreadFactory, which numbers each pool and each thread in it, clears the daemon flag and
 * applies the requested priority. Each call makes a new factory and so a new pool number.
 */
package com.talsarel.schoollive.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class DownloadExecutors {

    public enum QueueType {
        FIFO,
        LIFO
    }

    static Executor newExecutor(int poolSize, int priority,
            QueueType type) {
        boolean lifo = type == QueueType.LIFO;
        // Both queues are unbounded. The pool never grows past poolSize and never rejects tasks
        // for lack of room; extra tasks wait in the queue.
        BlockingQueue<Runnable> queue = lifo ? new LinkedBlockingDeque<>()
                : new LinkedBlockingQueue<>();
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue,
                newThreadFactory(priority, "apk-down-pool-"));
    }

    private static ThreadFactory newThreadFactory(int priority, String namePrefix) {
        return new NamedThreadFactory(priority, namePrefix);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        /**
         * Shared by every factory, so successive factories get prefixes "apk-down-pool-1-thread-",
         * then "apk-down-pool-2-thread-".
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        /**
         * Per-factory counter, so one pool's threads end in "-thread-1", "-thread-2" and so on.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final int priority;

        private final ThreadGroup group;

        private final String namePrefix;

        NamedThreadFactory(int priority, String namePrefix) {
            this.priority = priority;
            // Captured once, so every thread joins the group of the thread that built the factory,
            // not the group of the thread that submits work.
            group = Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 tells Thread to ignore the argument and use the default.
            Thread t = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from its creator, so this clears it for pool
            // threads.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // Thread.setPriority throws IllegalArgumentException outside 1 to 10; DownloadTask
            // passes 10, the maximum.
            t.setPriority(priority);
            return t;
        }
    }
}
