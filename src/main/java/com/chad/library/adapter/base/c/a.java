/*
 * Drives a footer with three child views from a stored int status. a(BaseViewHolder) switches on
 * that status and calls holder.a once for each view, passing true to at most the one view that
 * matches. Subclasses supply a layout id and the three view ids. A third id of 0 means that view
 * does not exist.
 */
package com.chad.library.adapter.base.c;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class a {

    /**
     * Status starts at 1, the case that passes false for all three views.
     */
    private int a = 1;
    private boolean b = false;

    public void a(int animationType) {
        a = animationType;
    }

    public int a() {
        return a;
    }

    public void a(BaseViewHolder holder) {
        // each type passes true for at most one of the three views
        switch (a) {
            // Any stored value other than 1 to 4 matches no case and leaves the holder untouched.
            case 1:
                a(holder, false);
                b(holder, false);
                c(holder, false);
                break;
            case 2:
                a(holder, true);
                b(holder, false);
                c(holder, false);
                break;
            case 3:
                a(holder, false);
                b(holder, true);
                c(holder, false);
                break;
            case 4:
                a(holder, false);
                b(holder, false);
                c(holder, true);
                break;
        }
    }

    @LayoutRes
    public abstract int c();

    @IdRes
    protected abstract int d();

    @IdRes
    protected abstract int e();

    @IdRes
    protected abstract int f();

    private void a(BaseViewHolder holder, boolean isScale) {
        holder.a(d(), isScale);
    }

    private void b(BaseViewHolder holder, boolean isScale) {
        holder.a(e(), isScale);
    }

    private void c(BaseViewHolder holder, boolean isScale) {
        int res = f();
        // An id of 0 skips the call, so a subclass without this third view returns 0 from f().
        if (res != 0) {
            holder.a(res, isScale);
        }
    }

    public final void a(boolean firstOnly) {
        this.b = firstOnly;
    }

    public final boolean b() {
        // Without a third view this reports true, whatever a(boolean) last set.
        if (f() == 0) return true;
        return b;
    }
}
