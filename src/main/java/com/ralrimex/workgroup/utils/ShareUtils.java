/*
 * Builds ShareConfig objects for each kind of share and passes them to ShareService, either
 * straight to one app or through its share dialog. The four red-bag methods differ only in the app
 * code they give shareWebPage, which fills the same webpage fields each time;
 * shareTextToWechatOrQQ sends plain text, and startShareView fills every field at once and lets
 * the user pick. SMS sending and opening a WeChat mini program go through Android intents and the
 * WeChat SDK instead of ShareService. The class has no instance fields, so the shared instance
 * carries no state.
 */
package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrimex.share.ShareConfig;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.share.ShareService;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import debug.BaseApplication;

/**
 * 分享：红包与软文网页分享到微信好友、朋友圈、QQ、QQ空间，文字分享，短信分享，打开小程序页面。
 * 分享本身由 com.ralrimex.share.ShareService 完成。
 */
public class ShareUtils {
    /** shareTextToWechatOrQQ 的 which：微信好友 */
    private final static int WECHAT = 1;

    /** ShareConfig.shareApp 的取值 */
    private static final int APP_WECHAT = 0;
    private static final int APP_WECHAT_TIMELINE = 1;
    private static final int APP_QQ = 2;
    private static final int APP_QZONE = 3;

    /** ShareConfig.shareContentType：文字、网页 */
    private static final int CONTENT_TEXT = 0;
    private static final int CONTENT_WEBPAGE = 4;

    /**
     * App id handed to WXAPIFactory in shareWx.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** 小程序的原始id */
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * Created lazily in getInstance; with no instance fields, sharing it across callers carries no
     * state.
     */
    private static ShareUtils messageService = null;

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        if (messageService == null) {
            messageService = new ShareUtils();
        }
        return messageService;
    }

    /**
     * 网页（红包、软文）分享给微信好友
     *
     * @param imageUrl 缩略图地址或本地路径，可为 null
     */
    public void shareRedBagWechat(Activity activity, String title, String content, String url, String imageUrl,
                                  ShareResultLisenter listener) {
        shareWebPage(activity, APP_WECHAT, title, content, url, imageUrl, listener);
    }

    /**
     * 网页分享到微信朋友圈
     */
    public void shareRedBagWechatTimeline(Activity activity, String title, String content, String url, String imageUrl,
                                          ShareResultLisenter listener) {
        shareWebPage(activity, APP_WECHAT_TIMELINE, title, content, url, imageUrl, listener);
    }

    /**
     * 网页分享给QQ好友
     */
    public void shareRedBagQQ(Activity activity, String title, String content, String url, String imageUrl,
                              ShareResultLisenter listener) {
        shareWebPage(activity, APP_QQ, title, content, url, imageUrl, listener);
    }

    /**
     * 网页分享到QQ空间
     */
    public void shareRedBagQZone(Activity activity, String title, String content, String url, String imageUrl,
                                 ShareResultLisenter listener) {
        shareWebPage(activity, APP_QZONE, title, content, url, imageUrl, listener);
    }

    private void shareWebPage(Activity activity, int app, String title, String content, String url, String imageUrl,
                              ShareResultLisenter listener) {
        ShareConfig shareConfig = new ShareConfig();
        // The activity goes into qqShareActivity whichever app is chosen.
        shareConfig.qqShareActivity = activity;
        shareConfig.shareApp = app;
        shareConfig.shareContentType = CONTENT_WEBPAGE;
        shareConfig.webPageTitle = title;
        shareConfig.webPageDes = content;
        shareConfig.webPagePath = url;
        // ShareService 取缩略图时按路径读取，空串表示没有缩略图
        shareConfig.webPageImagePath = imageUrl == null ? "" : imageUrl;
        shareConfig.shareResultLisenter = listener;
        ShareService.shareToApp(shareConfig);
    }

    /**
     * 用短信把红包发给 phone：打开短信编辑界面，内容为 message。能打开时回调成功。
     *
     * @param title 红包标题（短信内容已含标题与链接）
     * @param url   红包链接
     */
    public void shareRedBagSms(String message, String title, String url, String phone, SendJIMResultLisenter listener) {
        // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required for starting an
        // activity outside an activity context.
        Context context = BaseApplication.getContext();
        // A null phone gives smsto: with no recipient, leaving the number to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean success;
        try {
            context.startActivity(intent);
            // Success only means the SMS editor opened; whether the user sends is not known here.
            // If no app handles the intent, startActivity throws and the listener gets false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        if (listener != null) {
            // The listener also receives the current time in milliseconds alongside the result.
            listener.getResult(success, System.currentTimeMillis());
        }
    }

    /**
     * 文字分享：which 为 WECHAT 时发给微信好友，其余发到QQ
     */
    public void shareTextToWechatOrQQ(Activity shareActivity, String title, int which) {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.shareContentType = CONTENT_TEXT;
        shareConfig.textContent = title;
        shareConfig.qqShareActivity = shareActivity;
        // Only which == 1 selects WeChat; any other value, e.g. 2 or 0, sends to QQ.
        if (which == WECHAT) {
            shareConfig.shareApp = APP_WECHAT;
        } else {
            shareConfig.shareApp = APP_QQ;
        }
        ShareService.shareToApp(shareConfig);
    }

    /**
     * 弹出分享面板（短信、QQ、QQ空间、微信好友、朋友圈）
     *
     * @param imagePath      图片或网页缩略图
     * @param webPagePath    网页地址
     * @param titleName      请求分享页时带上的名字
     * @param contentType    ShareConfig.shareContentType（0 文字，1 图片，4 网页，5 视频）
     * @param isAddSharePath 是否先向服务器取分享页地址
     */
    public void startShareView(Activity activity, String title, String content, String imagePath, String webPagePath,
                               String titleName, int contentType, boolean isAddSharePath, ShareResultLisenter listener) {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.qqShareActivity = activity;
        shareConfig.shareContentType = contentType;
        shareConfig.textContent = content;
        // imagePath fills both the image field and the webpage thumbnail, the latter turned into
        // an empty string when null, so one argument serves image and webpage shares.
        shareConfig.imagePath = imagePath;
        shareConfig.webPageTitle = title;
        shareConfig.webPageDes = content;
        shareConfig.webPagePath = webPagePath;
        shareConfig.webPageImagePath = imagePath == null ? "" : imagePath;
        shareConfig.titleName = titleName;
        shareConfig.isAddSharePath = isAddSharePath;
        shareConfig.shareResultLisenter = listener;
        // The target app comes from the dialog, so shareApp is left unset here.
        ShareService.showShareDialog(shareConfig);
    }

    /**
     * 在微信中打开小程序的 path 页面
     */
    public static void shareWx(Context context, String path) {
        // A new IWXAPI is created on every call with the app id above.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID;
        req.path = path;
        // Opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 打开短信编辑界面，内容为 content，不带收件人
     */
    public static void sendSms(Activity activity, String content) {
        // Unlike shareRedBagSms this uses the given activity, so no new-task flag is added, and
        // failure is only logged with no callback.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Null or empty content becomes an empty body.
        intent.putExtra("sms_body", TextUtils.isEmpty(content) ? "" : content);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
