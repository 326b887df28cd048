/*
 * A dialog that lets a caller take over the back key while it is showing. Once a listener is set,
 * back calls it and is consumed, so the default handling never dismisses the dialog. Without a
 * listener, the key behaves as usual.
 */
package com.ralrimex.workgroup.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class OnKeyDownDialog extends Dialog {
    private onKeyDownLisenter mOnKeyDownLisenter;

    public OnKeyDownDialog(Context context) {
        super(context);
    }

    public OnKeyDownDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OnKeyDownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnkeyDownLisenter(onKeyDownLisenter mOnKeyDownLisenter) {
        this.mOnKeyDownLisenter = mOnKeyDownLisenter;
    }

    /**
	* 实现键盘监听
	*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back while showing is intercepted. Every other key, or back with no listener set,
        // falls through to Dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isShowing()) {
            if (mOnKeyDownLisenter != null) {
                this.mOnKeyDownLisenter.onkeyDown();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface onKeyDownLisenter {
        public void onkeyDown();
    }
}
