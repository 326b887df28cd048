// Part of the xUtils3 stand-in: a fixed pool of daemon threads that starts queued work by Priority, then in order.
package org.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityExecutor implements Executor {

    private static final AtomicLong SEQ = new AtomicLong();
    private final ThreadPoolExecutor pool;

    public PriorityExecutor(final String name, int size) {
        pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, name + "#" + SEQ.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
    }

    /** True when every thread is at work. */
    public boolean isBusy() {
        return pool.getActiveCount() >= pool.getCorePoolSize();
    }

    @Override
    public void execute(Runnable r) {
        execute(Priority.DEFAULT, r);
    }

    public void execute(Priority priority, Runnable r) {
        pool.execute(new Item(priority == null ? Priority.DEFAULT : priority, r));
    }

    private static final class Item implements Runnable, Comparable<Item> {
        final Priority priority;
        final long seq = SEQ.incrementAndGet();
        final Runnable r;

        Item(Priority priority, Runnable r) {
            this.priority = priority;
            this.r = r;
        }

        @Override
        public void run() {
            r.run();
        }

        @Override
        public int compareTo(Item o) {
            int c = priority.compareTo(o.priority);
            // Ties here always start first in, first out; xUtils3's PriorityExecutor takes a
            // constructor flag that can make the latest queued start first.
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }
}
