/*
 * Runs callbacks on the Handler of the thread that builds this object, keeping each callback only
 * weakly referenced from the message queue. post and postDelayed create a RunnableNode, link it at
 * the head of a doubly linked list rooted at callbackQueue, and post that node's QueuedRunnable.
 * When the wrapper runs it unlinks its node and then calls the callback. remove finds the newest
 * node holding the same callback instance, unlinks it and drops its wrapper from the Handler. The
 * sentinel and every node share one lock, so list edits from different threads are serialized.
 */
package com.ralrimex.workgroup.baselibrary.banner;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BannerDelayHandler {
    /**
     * Sentinel head with a null runnable; it is never unlinked, so its next is always the most
     * recently posted pending node.
     */
    @VisibleForTesting
    final RunnableNode callbackQueue;
    private final WeakCallbackHandler handler;
    /**
     * One ReentrantLock for all nodes; it must be reentrant because findWrapper calls unlink while
     * already holding it.
     */
    private Lock lock;
    private final Handler.Callback callback;

    public BannerDelayHandler() {
        this.callback = null;
        this.handler = new WeakCallbackHandler();
        this.lock=new ReentrantLock();
        this.callbackQueue = new RunnableNode(lock, null);
    }

    public final boolean post(@NonNull Runnable r) {
        return  handler.post(wrapRunnable(r));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrapRunnable(runnable), delayMillis);
    }

    /**
     * Matches by identity and searches from the newest node, so if r was posted twice only the
     * later post is cancelled.
     */
    public final void remove(Runnable runnable) {
        QueuedRunnable wrapper = callbackQueue.findWrapper(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    /**
     * The node is linked before the wrapper is posted, so the list already holds it strongly if
     * the Handler runs it at once.
     */
    private QueuedRunnable wrapRunnable(@NonNull Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        RunnableNode node = new RunnableNode(lock, r);
        this.callbackQueue.insertFirst(node);
        return node.wrapper;
    }

    /**
     * The outer class uses this Handler only to post and remove Runnables, which the Handler runs
     * directly rather than through handleMessage.
     */
    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        WeakCallbackHandler() {
        }

        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef != null) {
                Callback callback = this.callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }

        }
    }

    /**
     * Holds weak references only, so the strong path to a pending callback is callbackQueue, then
     * the node, then its runnable; if the owner becomes unreachable, run finds both references
     * cleared and does nothing.
     */
    static class QueuedRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<RunnableNode> nodeRef;

        QueuedRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * The node is unlinked before the callback runs, so it leaves the list even if the
         * callback throws; the local variable keeps the callback alive for the call.
         */
        public void run() {
            Runnable runnable = this.runnableRef.get();
            RunnableNode node = this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    static class RunnableNode {
        @NonNull
        final QueuedRunnable wrapper;
        @NonNull
        final Runnable runnable;
        @Nullable
        RunnableNode next;
        @Nullable
        RunnableNode previous;
        @NonNull
        Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable r) {
            this.runnable = r;
            this.lock=lock;
            this.wrapper = new QueuedRunnable(new WeakReference(r), new WeakReference(this));
        }

        /**
         * After unlinking, both links are null, so a second call changes nothing; the wrapper is
         * returned for removeCallbacks.
         */
        public QueuedRunnable unlink() {
            this.lock.lock();

            try {
                if (this.previous != null) {
                    this.previous.next = this.next;
                }

                if (this.next != null) {
                    this.next.previous = this.previous;
                }

                this.previous = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }

            return this.wrapper;
        }

        /**
         * Links the new node directly after this one; for S-A, insertFirst(B) gives S-B-A.
         */
        public void insertFirst(@NonNull RunnableNode root) {
            this.lock.lock();

            try {
                if (this.next != null) {
                    this.next.previous = root;
                }

                root.next = this.next;
                this.next = root;
                root.previous = this;
            } finally {
                this.lock.unlock();
            }

        }

        /**
         * Compares with == rather than equals, unlinks the first match and returns null when
         * nothing matches.
         */
        @Nullable
        public QueuedRunnable findWrapper(Runnable r) {
            this.lock.lock();

            try {
                for(RunnableNode node = this.next; node != null; node = node.next) {
                    if (node.runnable == r) {
                        return node.unlink();
                    }
                }

                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }
}
