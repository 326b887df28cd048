package com.ralrimex.workgroup.message.view;

import android.app.Dialog;
import android.content.Context;

/**
 * <p>
 * Description: 点击gif弹出让用户选择是否保存那个
 * </p>
 */

public class SaveGifDialog extends Dialog {
    /**
     * Protected, so only subclasses or the same package can create it, with the context it is shown in.
     */
    protected SaveGifDialog(Context context) {
        super(context);
    }

}
