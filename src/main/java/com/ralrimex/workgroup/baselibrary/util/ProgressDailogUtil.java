/*
 * Shows and dismisses one progress dialog per instance: the first show creates it with a message
 * from a string resource id, and later shows redisplay that same dialog, ignoring the new context
 * and resId.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;

import com.ralrimex.apkplug.dialog.ProgressDialog;

/**
 * 等待联网信息
 */

public class ProgressDailogUtil {
    ProgressDialog mProgressDialog;
    public void show(Context context, int resId){
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(context, null, ResourceUtil.getStringById(resId));
        }else{
            mProgressDialog.show();
        }
    }

    public void cancel(){
        // Cancels only a dialog that exists and is showing; any exception from cancel is
        // swallowed.
        if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
            try {
                mProgressDialog.cancel();
            } catch (Exception e) {
            }
        }
    }
}
