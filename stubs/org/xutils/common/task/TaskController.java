// Stand-in for xUtils3's TaskController (x.task()): runs work on background threads and posts work to the main
// thread (Handler on the main Looper).
package org.xutils.common.task;

import android.os.Looper;

public final class TaskController {

    public static final TaskController INSTANCE = new TaskController();
    private static final PriorityExecutor DEFAULT = new PriorityExecutor("xTask", 5);

    private TaskController() {
    }

    /** Runs task.doBackground on a background thread, its callbacks on the main thread; returns task. */
    public <T> AbsTask<T> start(AbsTask<T> task) {
        task.start(task.getExecutor() != null ? task.getExecutor() : DEFAULT);
        return task;
    }

    /** Runs runnable on a background thread (a new one when the pool is busy). */
    public void run(Runnable runnable) {
        if (DEFAULT.isBusy()) {
            Thread t = new Thread(runnable, "xTask-run");
            t.setDaemon(true);
            t.start();
        } else {
            DEFAULT.execute(runnable);
        }
    }

    /** Runs runnable on the main thread, later. */
    public void post(Runnable runnable) {
        AbsTask.main().post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        AbsTask.main().postDelayed(runnable, delayMillis);
    }

    /** Runs runnable at once on the main thread, else posts it there. */
    public void autoPost(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else AbsTask.main().post(runnable);
    }
}
