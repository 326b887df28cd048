package com.ralrimex.share;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Passes the outcome of a QQ or QZone share on to the share's result listener.
 */
public class BaseUiListener implements IUiListener {

    private final ShareResultLisenter shareResultLisenter;

    /**
     * The context is not kept; the outcome goes to shareResultLisenter alone.
     */
    public BaseUiListener(Context context, ShareResultLisenter shareResultLisenter) {
        this.shareResultLisenter = shareResultLisenter;
    }

    @Override
    public void onComplete(Object response) {
        if (shareResultLisenter != null) {
            shareResultLisenter.getResult(true);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (shareResultLisenter != null) {
            shareResultLisenter.getResult(false);
        }
    }

    @Override
    public void onCancel() {
        if (shareResultLisenter != null) {
            shareResultLisenter.getResult(false);
        }
    }
}
