// Stand-in for xUtils3's org.xutils.common.task.Priority: the order in which queued background tasks start.
package org.xutils.common.task;

public enum Priority {
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
