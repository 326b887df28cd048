// Stand-in for xUtils3's org.xutils.common.task.AbsTask: work run by x.task().start(..) on a background thread, its
// result and errors handed to the callbacks on the main thread; cancelable at any time.
package org.xutils.common.task;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

public abstract class AbsTask<ResultType> implements Callback.Cancelable {


    private volatile boolean cancelled;
    private volatile boolean finished;

    protected abstract ResultType doBackground() throws Throwable;

    protected abstract void onSuccess(ResultType result);

    protected abstract void onError(Throwable ex, boolean isCallbackError);

    protected void onWaiting() {
    }

    protected void onStarted() {
    }

    protected void onUpdate(int flag, Object... args) {
    }

    protected void onCancelled(Callback.CancelledException cex) {
    }

    protected void onFinished() {
    }

    /** Where the background work runs; null for the shared task pool. */
    protected PriorityExecutor getExecutor() {
        return null;
    }

    public Priority getPriority() {
        return Priority.DEFAULT;
    }

    /** Stops the work under way (e.g. closes a connection); called by cancel() on the caller's thread. */
    protected void cancelWorks() {
    }

    /** Hands flag and args to onUpdate on the main thread (progress). */
    protected final void update(final int flag, final Object... args) {
        main().post(() -> {
            if (!finished && !cancelled) onUpdate(flag, args);
        });
    }

    @Override
    public final void cancel() {
        synchronized (this) {
            if (cancelled || finished) return;
            cancelled = true;
        }
        cancelWorks();
        main().post(() -> {
            if (finished) return;
            try {
                onCancelled(new Callback.CancelledException("cancelled by user"));
            } finally {
                finish();
            }
        });
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    /** Runs the task: onWaiting now, the rest as the background work goes (TaskController.start). */
    final void start(PriorityExecutor executor) {
        main().post(() -> {
            if (!finished && !cancelled) onWaiting();
        });
        executor.execute(getPriority(), () -> {
            if (cancelled) return;
            main().post(() -> {
                if (!finished && !cancelled) onStarted();
            });
            ResultType value = null;
            Throwable error = null;
            try {
                value = doBackground();
            } catch (Throwable ex) {
                error = ex;
            }
            final ResultType result = value;
            final Throwable ex = error;
            main().post(() -> {
                if (finished || cancelled) return;
                try {
                    if (ex == null) {
                        try {
                            onSuccess(result);
                        } catch (Throwable callbackError) {
                            onError(callbackError, true);
                        }
                    } else if (ex instanceof Callback.CancelledException) {
                        onCancelled((Callback.CancelledException) ex);
                    } else {
                        onError(ex, false);
                    }
                } finally {
                    finish();
                }
            });
        });
    }

    /** A Handler on the main Looper (looked up each time: a test may start with a new one). */
    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private void finish() {
        finished = true;
        onFinished();
    }
}
