/*
 * Implements ButterKnife's Unbinder for RewardPersonnelNextLevelActivity. The constructor finds
 * the recycler view and the refresh layout by id under the given root view and stores them in the
 * activity's fields. unbind later clears those fields and can succeed only once.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralrimex.wq.message.R;

public class RewardPersonnelNextLevelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live, and set to null by unbind.
     */
    private RewardPersonnelNextLevelActivity target;

    @UiThread
    public RewardPersonnelNextLevelActivity_ViewBinding(RewardPersonnelNextLevelActivity target, View source) {
        this.target = target;

        // The quoted field description is passed so that a failed lookup can name the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardPersonnelNextLevelActivity target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
