/*
 * Mirrors every TextWatcher given to the EditText in a private list, so all of them can later be
 * detached at once. Add and remove keep that list in step with the framework's watchers, and the
 * clear method walks the list and calls the framework removal for each entry.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 记住加上的 TextWatcher、可以一次全部移除的输入框（两个输入框互相换算时先清掉对方的监听，免得来回触发）。
 */
public class ExtendedEditText extends EditText {

    /**
     * Created on the first add and set back to null by clearTextChangedListeners; a watcher added
     * twice is listed twice.
     */
    private ArrayList<TextWatcher> mListeners;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<TextWatcher>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            // Drops only the first equal entry, so a watcher added twice stays listed once.
            int i = mListeners.indexOf(watcher);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
        // Runs whether or not the watcher was in the list.
        super.removeTextChangedListener(watcher);
    }

    /**
     * 移除所有通过 addTextChangedListener 加上的监听。
     */
    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                // Calls super directly, so mListeners is not changed during the loop; going
                // through this.removeTextChangedListener here would modify the list mid-iteration
                // and throw ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }
}
