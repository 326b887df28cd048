package com.ralrimex.workgroup.message.view;

import android.app.Dialog;

/**
 * <p>
 * Description: 点击gif弹出让用户选择是否保存那个
 * </p>
 */

public class SaveGifDialog extends Dialog {
    /**
     * Protected, so only subclasses or the same package can create it. It passes a null context.
     */
    protected SaveGifDialog() {
        super(null);
    }

}
