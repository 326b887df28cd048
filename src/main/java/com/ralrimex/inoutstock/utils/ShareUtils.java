/*
 * Shares text or an image through ShareService from a lazily created single instance. Each call
 * fills a new ShareConfig with the content type (0 for text, 1 for an image), the content and the
 * activity, then picks the target app code. Only WECHAT maps to code 0; WECHATTIMELINE, QQ, QZONE
 * and any other value all map to code 2.
 */
package com.ralrimex.inoutstock.utils;

import android.app.Activity;

import com.ralrimex.share.ShareConfig;
import com.ralrimex.share.ShareService;

public class ShareUtils {
    public final static int WECHAT = 1;
    public final static int WECHATTIMELINE = 2;
    public final static int QQ = 3;
    public final static int QZONE = 4;

    private static ShareUtils messageService=null;
    private ShareUtils(){
    }

    /**
     * The instance is created on the first call and reused after that; it holds no fields, so
     * every call builds its own config.
     */
    public static ShareUtils getInstance() {
        if(messageService ==null){
            messageService =new ShareUtils();
        }
        return messageService;
    }

    public static int CENTER = 1;
    public static int BOTTOM = 0;

    public void shareTextToWechatOrQQ(Activity shareActivity, String title, int which) {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.shareContentType = 0;
        shareConfig.textContent = title;
        shareConfig.qqShareActivity = shareActivity;
        // Any value other than WECHAT, including WECHATTIMELINE, selects code 2.
        if(which== WECHAT){
            shareConfig.shareApp = 0;
        } else {
            shareConfig.shareApp = 2;
        }
        ShareService.shareToApp(shareConfig);
    }

    public void shareImageToWechatOrQQ(Activity shareActivity,String imagePath,int which) {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.shareContentType = 1;
        shareConfig.imagePath = imagePath;
        shareConfig.qqShareActivity = shareActivity;
        if(which== WECHAT){
            shareConfig.shareApp = 0;
        } else {
            shareConfig.shareApp = 2;
        }
        ShareService.shareToApp(shareConfig);
    }

}
