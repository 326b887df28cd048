package com.ralrimex.workgroup.baselibrary.photo;

/**
 * Something whose background work can be paused, resumed and cancelled.
 */
public interface TaskHandler {

    boolean supportPause();

    boolean supportResume();

    boolean supportCancel();

    void pause();

    void resume();

    void cancel();

    boolean isPaused();

    boolean isCancelled();
}
