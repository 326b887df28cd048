/*
 * Lightweight stand-alone counterpart of AsyncTask in which each instance owns its own thread
 * pool. execute runs onPreExecute on the calling thread, then wraps doInBackground in a
 * FutureTask. That task goes either straight to the pool or through a serial queue, and
 * onPostExecute is posted to the main thread when the result is non-null. Pool threads, core ones
 * included, end after one idle second, so an idle instance holds no threads.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CustomAsyncTask<Params, T, Result> {
    Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * The queue is unbounded, so the pool never runs more than the core thread count:
     * ThreadPoolExecutor adds threads above core only when the queue refuses a task.
     */
    BlockingQueue<Runnable> mBlockingQueue = new LinkedBlockingQueue<Runnable>();
    ThreadPoolExecutor mThreadPoolExecutor;
    Executor mExecutor;//使用serialExecutor可以各个任务执行完成后才执行下一个

    AtomicBoolean mTaskCancel;

    public CustomAsyncTask() {
        this(1, false);
    }

    public CustomAsyncTask(int threadCount, boolean serialExecutor) {
        this(threadCount, threadCount, serialExecutor);
    }

    public CustomAsyncTask(int coreThreadCount, int maximumThreadCount, boolean serialExecutor) {
        mThreadPoolExecutor = new ThreadPoolExecutor(coreThreadCount, maximumThreadCount, 1, TimeUnit.SECONDS,
                mBlockingQueue);
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);

        if (serialExecutor) {
            mExecutor = new SerialExecutor(mThreadPoolExecutor);
        } else {
            mExecutor = mThreadPoolExecutor;
        }
    }


    //	protected T当前进度步骤调用doInBackground用,可不处理
    @SuppressWarnings("unchecked")
    public CustomAsyncTask<Params, T, Result> execute(Params... params) {
        // Runs synchronously on the caller's thread before the task is queued.
        onPreExecute(params);
        FutureTask<Result> futureTask = new FutureTask<Result>(new WorkerRunnable(params)) {
            @Override
            protected void done() {
                // A failure of doInBackground is thrown on, as AsyncTask does, not kept unread in the future.
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    // This exception is raised on the pool thread that ran the task, not returned
                    // to the caller of execute.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
            }
        };

        mExecutor.execute(futureTask);
        return this;
    }

    protected void onPreExecute(Params... params) {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    private class WorkerRunnable implements Callable<Result> {
        Params[] mParams;

        WorkerRunnable(Params... params) {
            mParams = params;
        }

        @Override
        public Result call() throws Exception {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            final Result r = doInBackground(mParams);
            // A null result skips onPostExecute altogether, so subclasses are never told of a null
            // outcome through it.
            if (null != r) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(r);
                    }
                });
            }
            return r;
        }

    }

    /**
     * Hands tasks to the real executor one at a time. Each wrapped task schedules the next in its
     * finally block, so the next task starts even when one throws. execute starts the chain only
     * when nothing is active.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;
        Executor mRealExecutor;

        SerialExecutor(Executor realExecutor) {
            mRealExecutor = realExecutor;
        }

        @Override
        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // mActive becomes null once the deque is empty, which lets the next execute call start
            // the chain again.
            if ((mActive = mTasks.poll()) != null && null != mRealExecutor) {
                mRealExecutor.execute(mActive);
            }
        }
    }
}
