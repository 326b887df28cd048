/*
 * Fills the activity's @BindView fields from a root view and clears them again. The constructor
 * looks up each field by id with ButterKnife's Utils, which throws if a required view is missing
 * or has the wrong type. unbind nulls every field and the target, so a second call throws
 * IllegalStateException.
 */
package com.ralrimex.workgroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrimex.wq.message.R;

public class AddStoreDialogActivity_ViewBinding
        implements Unbinder {
    private AddStoreDialogActivity target;

    @UiThread
    public AddStoreDialogActivity_ViewBinding(AddStoreDialogActivity target, View source) {
        this.target = target;

        target.storeRadio = Utils.findRequiredViewAsType(source, R.id.store_radio, "field 'storeRadio'", RadioButton.class);
        target.subsidiaryRadio = Utils.findRequiredViewAsType(source, R.id.subsidiary_radio, "field 'subsidiaryRadio'", RadioButton.class);
        target.affiliatesRadio = Utils.findRequiredViewAsType(source, R.id.affiliates_radio, "field 'affiliatesRadio'", RadioButton.class);
        target.selectGroup = Utils.findRequiredViewAsType(source, R.id.select_group, "field 'selectGroup'", RadioGroup.class);
        target.radioLayout = Utils.findRequiredViewAsType(source, R.id.radio_layout, "field 'radioLayout'", LinearLayout.class);
        // radioLine is looked up without a type cast because the field is declared as a plain
        // View.
        target.radioLine = Utils.findRequiredView(source, R.id.radio_line, "field 'radioLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AddStoreDialogActivity target = this.target;
        // The target being null shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so any later unbind call fails at the
        // check above.
        this.target = null;

        target.storeRadio = null;
        target.subsidiaryRadio = null;
        target.affiliatesRadio = null;
        target.selectGroup = null;
        target.radioLayout = null;
        target.radioLine = null;
    }
}
