/*
 * Base DiffUtil.Callback holding two lists. a(List) stores the new list and replaces null with an
 * empty ArrayList, so a() never returns null once it has been set.
 */
package com.chad.library.adapter.base.b;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class b<T> extends DiffUtil.Callback {
    private List<T> a;
    private List<T> b;

    public List<T> a() {
        return b;
    }

    public void a(@Nullable List<T> newData) {
        this.b = newData == null ? new ArrayList<T>() : newData;
    }
}
