/*
 * Builds a bottom-sheet share menu and sends text, images, web pages or video to SMS, QQ, QZone,
 * WeChat chats or the WeChat timeline. showShareDialog wires each menu entry to set
 * ShareConfig.shareApp and call shareToApp. When ShareConfig.isAddSharePath is set, it first
 * fetches a link through requestSharePath and stores it in ShareConfig.webPagePath. shareToApp
 * picks the SDK call or system intent from shareApp and shareContentType. For remote images it
 * hands off to loadThumbAndSend, which downloads a thumbnail and sends later. The WeChat and QQ
 * API objects, the last QQ listener, the progress dialog and the SSL context are static fields
 * shared by every call.
 */
package com.ralrimex.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ralrimex.bean.Msg;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.util.HBase64;
import com.ralrimex.util.JIMPreferences;
import com.ralrimex.view.MyBottomSheetDialog;
import com.ralrimex.wq.message.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import master.sales.xxtx.com.sharemodule.R;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static-only helper. Each entry point takes a ShareConfig, and share clicks write the chosen
 * target and any fetched link back into that same object.
 */
public class ShareService {

    /**
     * Created on the first WeChat share and then reused; loadThumbAndSend relies on shareToApp
     * having created it before the thumbnail download finishes.
     */
    private static IWXAPI wxApi;
    /**
     * Created lazily by whichever of the QQ or QZone branches runs first, then reused for all
     * later QQ shares.
     */
    private static Tencent tencent;

    /**
     * Builds the WeChat transaction id from a prefix and the current time in milliseconds. For
     * example, prefix "img" at millisecond 12345 gives "img12345". A null prefix yields only the
     * digits rather than "null12345".
     */
    private static String appendTimestamp(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    /**
     * Marked for API 19 because the flag it adds needs KITKAT; showShareDialog checks the SDK
     * version before calling it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBar(BottomSheetDialog bottomSheetDialog) {
        bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 生成下载页面分享链接
     * @param shareConfig shareConfig
     * @param iGetSharePathLisenter iGetSharePathLisenter
     */
    public static void requestSharePath(Context ctx, final ShareConfig shareConfig, final IGetSharePathLisenter iGetSharePathLisenter) {
        // The progress dialog is created only for an Activity that is not finishing; any other
        // Context starts the request without creating a dialog here.
        if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("请稍候...");
            progressDialog.show();
        }
        // The request body is a JSON object whose single "json" key holds the HBase64-encoded Msg,
        // posted to HttpPostManager.HOST_POST.
        RequestParams requestParams = new RequestParams(HttpPostManager.HOST_POST);
        HashMap<String, String> hashMap = new HashMap<>();
        // Every request carries the stored account username and the host package name. One
        // specific host package also sends the share title and cid from shareConfig.
        hashMap.put("username", JIMPreferences.getString("account_username"));
        hashMap.put("packetname", WxRegistry.getContext().getPackageName());
        if (WxRegistry.getContext().getPackageName().equals("com.ralrimex.wq.message")) {
            hashMap.put("name", shareConfig.titleName);
            hashMap.put("cid", shareConfig.cid);
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // The service and method names depend on the host package; the package checked at 98
        // switches to a different web service than the default.
        Msg msg = new Msg("xxtx_wc", "oneKeyApprenticeWebService", "oneKeyApprenticeH5");
        if (WxRegistry.getContext().getPackageName().equals("com.ralrimex.wq.message")) {
            msg = new Msg("xxtx_wc", "userShareNumsWebService", "getSharePage");
        }
        msg.getParaList().add(hashMap);
        String encodedMsg = HBase64.jsonEncodeMsg(msg);
        try {
            // put with a non-null key and a String value does not throw in org.json, so the catch
            // only logs.
            jsonObject.put("json", (Object) encodedMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(jsonObject.toString());
        // Uses the cached SSLContext built from the bundled certificate; the first call builds it
        // from WxRegistry's context.
        requestParams.setSslSocketFactory(createSslContext(WxRegistry.getContext()).getSocketFactory());
        // The Cancelable is kept so that dismissing the progress dialog (see 203) can cancel the
        // request.
        final org.xutils.common.Callback.Cancelable cancelable = x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cancelling the dialog fires its dismiss listener, which calls
                // cancelable.cancel() on a request that has already finished.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                try {
                    if (result != null) {
                        // The body is URL-decoded as UTF-8 and then unwrapped by
                        // HBase64.jsonObject before its fields are read.
                        result = URLDecoder.decode(result, "utf-8");
                        org.json.JSONObject jsonObjet = HBase64.jsonObject(new org.json.JSONObject(result));
                        if (jsonObjet != null) {
                            // A path is delivered only when code is 1, "datas" is a non-empty
                            // array and its first element has a non-null "path". For example,
                            // {"code":1,"datas":[{"path":"p"}]} yields "p", while {"code":0} or an
                            // empty "datas" yields null.
                            if (jsonObjet.getInt("code") == 1) {
                                // org.json's get throws JSONException for a missing key rather
                                // than returning null, so a missing "datas" ends up in the catch
                                // at 167 and reports null.
                                if (jsonObjet.get("datas") != null) {
                                    org.json.JSONArray datas = jsonObjet.getJSONArray("datas");
                                    if (datas.length() > 0) {
                                        org.json.JSONObject item = datas.getJSONObject(0);
                                        // isNull is true both for an absent key and for an
                                        // explicit JSON null, and both report null to the
                                        // listener.
                                        if (!item.isNull("path")) {
                                            String path = item.getString("path");
                                            if (iGetSharePathLisenter != null) {
                                                iGetSharePathLisenter.getPath(path);
                                            }
                                        } else {
                                            if (iGetSharePathLisenter != null) {
                                                iGetSharePathLisenter.getPath(null);
                                            }
                                        }
                                    } else {
                                        if (iGetSharePathLisenter != null) {
                                            iGetSharePathLisenter.getPath(null);
                                        }
                                    }
                                } else {
                                    if (iGetSharePathLisenter != null) {
                                        iGetSharePathLisenter.getPath(null);
                                    }
                                }
                            } else {
                                if (iGetSharePathLisenter != null) {
                                    iGetSharePathLisenter.getPath(null);
                                }
                            }
                        } else {
                            if (iGetSharePathLisenter != null) {
                                iGetSharePathLisenter.getPath(null);
                            }
                        }
                    } else {
                        if (iGetSharePathLisenter != null) {
                            iGetSharePathLisenter.getPath(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (iGetSharePathLisenter != null) {
                        iGetSharePathLisenter.getPath(null);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (iGetSharePathLisenter != null) {
                        iGetSharePathLisenter.getPath(null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and server errors also close the dialog and report null to the listener.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                if (iGetSharePathLisenter != null) {
                    iGetSharePathLisenter.getPath(null);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Back-key dismissal is allowed, but outside touches are not; either kind of dismissal
        // cancels the pending request.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelable.cancel();
                }
            });

        }

    }

    /**
     * 展示分享的图标等
     *
     * @param shareConfig shareConfig
     */
    public static void showShareDialog(final ShareConfig shareConfig) {
        // qqShareActivity hosts the dialog and starts every share activity, so it is required
        // before anything is built.
        if (shareConfig.qqShareActivity == null) {
            throw new NullPointerException("qqShareActivity is null");
        }
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(shareConfig.qqShareActivity);
        View view = LayoutInflater.from(shareConfig.qqShareActivity).inflate(R.layout.share_view, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(dialog);
        }
        TextView titleView = (TextView) view.findViewById(R.id.titleView);

        TextView desView1 = (TextView) view.findViewById(R.id.desview1);
        final TextView desView2 = (TextView) view.findViewById(R.id.desview2);
        // fromType 1 shows invitation text chosen by host package. desView2 is hidden first, and
        // only the third package branch makes it visible again. Any other fromType shows the plain
        // "分享" title with both descriptions hidden.
        if (shareConfig.fromType == 1) {
            desView2.setVisibility(View.GONE);
            titleView.setText("邀请好友");
            desView1.setText("嘿~刚刚发现一个好东西！");
            if (WxRegistry.getContext().getPackageName().equals("com.ralrimex.wq.xiaogezi")) {
                desView2.setText("晓鸽子APP的「万能人脉库」可以拓展1亿多的人脉，目前是免费的。快快下载，我在等你喔~");
            } else if (WxRegistry.getContext().getPackageName().equals("com.zenvozo.xiaorenmai")) {
                desView2.setText("晓朋友APP可以拓展1亿多的人脉，目前是免费的。快快下载，我在等你喔~");
            } else if (WxRegistry.getContext().getPackageName().equals("com.ralrimex.wq.message")) {
                titleView.setText("邀请好友收徒赚现金");
                desView1.setText("搜客机器人自动拓客\n1分钟找到5千同城客户\n含姓名、手机、性别、年龄、资产、卫星定位高清街景图片");
                desView1.setTextColor(shareConfig.qqShareActivity.getResources().getColor(R.color.font_color_Y));
                desView2.setText("邀3人注册就送您一个免费员工账号\n收徒赚30%现金；徒弟赚了钱分60%现金");
                desView2.setTextColor(shareConfig.qqShareActivity.getResources().getColor(R.color.font_color_D));
                desView2.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setText("分享");
            desView1.setVisibility(View.GONE);
            desView2.setVisibility(View.GONE);
        }
        // The five entries map to shareApp codes: QQ 2, QZone 3, WeChat chat 0 and WeChat timeline
        // 1; SMS is handled in place with intents.
        final View shareToSmsLayout = view.findViewById(R.id.share_to_sms_layout);
        final View shareToQQLayout = view.findViewById(R.id.share_to_qq_layout);
        final View shareToQQZoneLayout = view.findViewById(R.id.share_to_qqzone_layout);
        final View shareToWeChatLayout = view.findViewById(R.id.share_to_wechat_layout);
        final View shareToWfLayout = view.findViewById(R.id.share_to_wechatf_layout);
        ImageView cancel = (ImageView) view.findViewById(R.id.share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //短信
        shareToSmsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isAddSharePath set, a link is fetched first and appended to textContent;
                // otherwise the text is sent as it stands.
                if (shareConfig.isAddSharePath) {
                    requestSharePath(shareConfig.qqShareActivity, shareConfig, new IGetSharePathLisenter() {
                        @Override
                        public void getPath(String path) {
                            // An empty or null path shows the failure toast; the share dialog is
                            // dismissed in both cases once the fetch returns.
                            if (!TextUtils.isEmpty(path)) {
                                // In the one host package, the system SMS composer is opened with
                                // an "smsto:" URI and the body in "sms_body". Other packages start
                                // an in-app activity by class name instead.
                                if (WxRegistry.getContext().getPackageName().equals("com.ralrimex.wq.message")) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                    sendIntent.setData(Uri.parse("smsto:"));
                                    sendIntent.putExtra("sms_body", shareConfig.textContent + path);
                                    try {
                                        shareConfig.qqShareActivity.startActivity(sendIntent);
                                    } catch (Exception ei) {
                                        ei.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClassName(shareConfig.qqShareActivity, "com.ralrimex.junge.message.main.CreatNewSmsActivity");
                                    // NEW_TASK is set on the intent for the in-app SMS activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isForward", true);
                                    // The in-app activity reads "type": 1 means "content" is an
                                    // image path, and 0 means "content" is text with the fetched
                                    // link appended.
                                    if (shareConfig.shareContentType == 1) {
                                        bundle.putInt("type", 1);
                                        bundle.putString("content", shareConfig.imagePath);
                                    } else {
                                        bundle.putInt("type", 0);
                                        bundle.putString("content", shareConfig.textContent + path);
                                    }
                                    intent.putExtras(bundle);
                                    try {
                                        shareConfig.qqShareActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Toast.makeText(WxRegistry.getContext(), "分享失败", 500).show();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Same two SMS routes as above, but without a fetched link.
                    if (WxRegistry.getContext().getPackageName().equals("com.ralrimex.wq.message")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                        sendIntent.setData(Uri.parse("smsto:"));
                        sendIntent.putExtra("sms_body", shareConfig.textContent);
                        try {
                            shareConfig.qqShareActivity.startActivity(sendIntent);
                        } catch (Exception ei) {
                            ei.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName(shareConfig.qqShareActivity, "com.ralrimex.junge.message.main.CreatNewSmsActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isForward", true);
                        if (shareConfig.shareContentType == 1) {
                            bundle.putInt("type", 1);
                            bundle.putString("content", shareConfig.imagePath);
                        } else {
                            bundle.putInt("type", 0);
                            bundle.putString("content", shareConfig.textContent);
                        }
                        intent.putExtras(bundle);
                        try {
                            shareConfig.qqShareActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }
            }
        });
        //qq好友
        shareToQQLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareConfig.isAddSharePath) {
                    requestSharePath(shareConfig.qqShareActivity, shareConfig, new IGetSharePathLisenter() {
                        @Override
                        public void getPath(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                // shareApp and webPagePath are written into the shared
                                // ShareConfig, so the fetched link stays there for later clicks in
                                // the same dialog.
                                shareConfig.shareApp = 2;
                                shareConfig.webPagePath = path;
                                shareToApp(shareConfig);
                            } else {
                                Toast.makeText(WxRegistry.getContext(), "分享失败", 500).show();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Without a link fetch, shareToApp runs at once with whatever webPagePath the
                    // config already holds.
                    shareConfig.shareApp = 2;
                    shareToApp(shareConfig);
                    dialog.dismiss();
                }

            }
        });
        //qq空间
        shareToQQZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareConfig.isAddSharePath) {
                    requestSharePath(shareConfig.qqShareActivity, shareConfig, new IGetSharePathLisenter() {
                        @Override
                        public void getPath(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                // QZone uses code 3; shareToApp chooses between publishToQzone and
                                // shareToQzone from the content type.
                                shareConfig.shareApp = 3;
                                shareConfig.webPagePath = path;
                                shareToApp(shareConfig);
                            } else {
                                Toast.makeText(WxRegistry.getContext(), "分享失败", 500).show();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    shareConfig.shareApp = 3;
                    shareToApp(shareConfig);
                    dialog.dismiss();
                }

            }
        });
        //微信好友
        shareToWeChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareConfig.isAddSharePath) {
                    requestSharePath(shareConfig.qqShareActivity, shareConfig, new IGetSharePathLisenter() {
                        @Override
                        public void getPath(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                shareConfig.shareApp = 0;
                                shareConfig.webPagePath = path;
                                // Registers the WeChat result callback before sending; shareToApp
                                // registers the same callback again.
                                WXEntryActivity.setShareResultCallback(shareConfig.shareResultLisenter);
                                shareToApp(shareConfig);
                            } else {
                                Toast.makeText(WxRegistry.getContext(), "分享失败", 500).show();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    shareConfig.shareApp = 0;
                    shareToApp(shareConfig);
                    dialog.dismiss();
                }
            }
        });
        //微信朋友圈
        shareToWfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareConfig.isAddSharePath) {
                    requestSharePath(shareConfig.qqShareActivity, shareConfig, new IGetSharePathLisenter() {
                        @Override
                        public void getPath(String path) {
                            if (!TextUtils.isEmpty(path)) {
                                // Code 1 makes shareToApp target the WeChat timeline scene instead
                                // of a single chat.
                                shareConfig.shareApp = 1;
                                shareConfig.webPagePath = path;
                                WXEntryActivity.setShareResultCallback(shareConfig.shareResultLisenter);
                                shareToApp(shareConfig);
                            } else {
                                Toast.makeText(WxRegistry.getContext(), "分享失败", 500).show();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    shareConfig.shareApp = 1;
                    shareToApp(shareConfig);
                    dialog.dismiss();
                }
            }
        });


        // Content is set and the dialog shown only after all click listeners are attached.
        dialog.setContentView(view);
        dialog.show();

    }

    public interface IGetSharePathLisenter {

        /**
         * 获取分享路径
         *
         * @param url url
         */
        void getPath(String url);

    }

    /**
     * 分享图文
     * 内容为图片时
     * 微信好友：图片地址开头为http则返回地址，否则返回SDCard路径
     * 微信朋友圈：图片地址开头为http则返回地址，否则返回SDCard路径
     * QQ空间：图片地址开头为http则返回地址，否则返回SDCard路径
     * QQ好友：图片地址开头为http则返回地址，否则返回SDCard路径
     * 内容为文本时
     * 微信好友：文字内容
     * 微信朋友圈：文字内容
     * QQ空间：文字内容
     * QQ好友：文字内容
     * 网页分享时
     * 微信好友：标题、内容
     * 微信朋友圈：标题、内容
     * QQ空间：标题、内容
     * QQ好友：标题、内容
     *
     * @param shareConfig shareConfig
     */
    public static void shareToApp(final ShareConfig shareConfig) {
        // A null config is rejected at once, before any SDK object is created.
        if (shareConfig == null) {
            throw new NullPointerException("ShareConfig is null");
        }
        // Only shareApp values 0 to 3 do anything; any other value falls to default and returns
        // without sharing.
        switch (shareConfig.shareApp) {
            case 0: //微信好友
            case 1: //微信朋友圈
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(WxRegistry.getContext(), "YOUR_WECHAT_APP_ID");
                }
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The callback is stored in WXEntryActivity before the request goes out, so the
                // result coming back from WeChat can reach shareResultLisenter.
                WXEntryActivity.setShareResultCallback(shareConfig.shareResultLisenter);
                // Set to false when a thumbnail has to be downloaded first; loadThumbAndSend then
                // sends the request itself, and this method must not send it too.
                boolean iscanshare = true;
                switch (shareConfig.shareContentType) {
                    // Type 0 is text, 1 is an image and 4 is a web page. For text, the same string
                    // fills both the text object and the description.
                    case 0:
                        WXTextObject wxTextObject = new WXTextObject();
                        wxTextObject.text = shareConfig.textContent;
                        wxMediaMessage.mediaObject = wxTextObject;
                        wxMediaMessage.description = shareConfig.textContent;
                        req.transaction = appendTimestamp("text");
                        iscanshare = true;
                        break;
                    case 1:
                        WXImageObject wxImageObject = new WXImageObject();
                        wxImageObject.setImagePath(shareConfig.imagePath);
                        wxMediaMessage.mediaObject = wxImageObject;
                        req.transaction = appendTimestamp("img");
                        // Any path starting with "http", which includes https, is treated as
                        // remote and sent asynchronously after the thumbnail download.
                        if (shareConfig.imagePath.startsWith("http")) {
                            iscanshare = false;
                            loadThumbAndSend(shareConfig, shareConfig.imagePath, req, wxMediaMessage);
                        } else {
                            // decodeFile returns null for a missing or unreadable file; the image
                            // is then sent without thumbData.
                            Bitmap bp = BitmapFactory.decodeFile(shareConfig.imagePath);
                            if (bp != null) {
                                // The thumbnail is always 100x100 whatever the source aspect
                                // ratio. The source is recycled right after scaling unless it is
                                // the thumbnail itself, and toJpegBytes recycles the thumbnail.
                                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bp, 100, 100, true);
                                if (thumbBitmap != bp) {
                                    bp.recycle();
                                }
                                wxMediaMessage.thumbData = toJpegBytes(thumbBitmap,true);
                            }
                            iscanshare = true;
                        }
                        break;
                    case 4:
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareConfig.webPagePath;
                        wxMediaMessage.mediaObject = webpage;
                        wxMediaMessage.title = shareConfig.webPageTitle;
                        wxMediaMessage.description = shareConfig.webPageDes;
                        req.transaction = appendTimestamp("webpage");
                        // Web pages use the same thumbnail rule: a remote image is sent later by
                        // loadThumbAndSend, and a local file is scaled to 100x100 here.
                        if (shareConfig.webPageImagePath.startsWith("http")) {
                            iscanshare = false;
                            loadThumbAndSend(shareConfig, shareConfig.webPageImagePath, req, wxMediaMessage);
                        } else {
                            Bitmap bp = BitmapFactory.decodeFile(shareConfig.webPageImagePath);
                            if (bp != null) {
                                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bp, 100, 100, true);
                                if (thumbBitmap != bp) {
                                    bp.recycle();
                                }
                                wxMediaMessage.thumbData = toJpegBytes(thumbBitmap,true);
                            }
                            iscanshare = true;
                        }
                        break;
                }
                if (iscanshare) {
                    req.message = wxMediaMessage;
                    // shareApp 0 targets a single chat (WXSceneSession); 1 targets the timeline
                    // (WXSceneTimeline).
                    req.scene = shareConfig.shareApp == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
                break;
            case 2: //QQ好友
                Bundle qqCallBack = new Bundle();
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", WxRegistry.getContext());
                }
                // Text to QQ does not use the Tencent SDK. It sends an ACTION_SEND text intent to
                // the QQ or TIM app, whichever is installed.
                switch (shareConfig.shareContentType) {
                    case 0:
                        boolean isinstall = ApkUtils.isAvilible(WxRegistry.getContext(), "com.tencent.mobileqq");
                        boolean timInstall = ApkUtils.isAvilible(WxRegistry.getContext(), "com.tencent.tim");
                        if (!isinstall && !timInstall) {//都未安装
                            Toast.makeText(WxRegistry.getContext(), "设备暂未安装QQ或Tim，请选择其他分享方式或安装后再试", 500).show();
                            return;
                        }
                        // With both apps present, a chooser sheet asks the user. Choice 0 targets
                        // QQ's JumpActivity, and choice 1 targets the TIM package without a fixed
                        // component.
                        if (isinstall && timInstall) { //全部安装
                            showQqTimChoice(shareConfig.qqShareActivity, new QqTimChoiceListener() {
                                @Override
                                public void onChoice(int i) {
                                    if (i == 0) { //qq
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, shareConfig.textContent);
                                        intent.setType("text/plain");
                                        intent.setPackage("com.tencent.mobileqq");
                                        try {
                                            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                            intent.setComponent(comp);
                                            // If building or starting the chooser throws, the bare
                                            // intent is started directly, and an exception from
                                            // that second attempt is not caught.
                                            Intent chooser = Intent.createChooser(intent, "分享");
                                            if (chooser == null) {
                                                return;
                                            }
                                            shareConfig.qqShareActivity.startActivity(chooser);
                                        } catch (Exception e) {
                                            shareConfig.qqShareActivity.startActivity(intent);
                                        }
                                    } else {//tim
                                        Intent intentTim = new Intent();
                                        intentTim.setAction(Intent.ACTION_SEND);
                                        intentTim.putExtra(Intent.EXTRA_TEXT, shareConfig.textContent);
                                        intentTim.setType("text/plain");
                                        intentTim.setPackage("com.tencent.tim");
                                        try {
                                            Intent chooser = Intent.createChooser(intentTim, "分享");
                                            if (chooser == null) {
                                                return;
                                            }
                                            shareConfig.qqShareActivity.startActivity(chooser);
                                        } catch (Exception e) {
                                            shareConfig.qqShareActivity.startActivity(intentTim);
                                        }
                                    }
                                }
                            });
                        } else if (isinstall) {//仅安装了qq
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shareConfig.textContent);
                            intent.setType("text/plain");
                            intent.setPackage("com.tencent.mobileqq");
                            try {
                                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                intent.setComponent(comp);
                                Intent chooser = Intent.createChooser(intent, "选择分享途径");
                                if (chooser == null) {
                                    return;
                                }
                                shareConfig.qqShareActivity.startActivity(chooser);
                            } catch (Exception e) {
                                shareConfig.qqShareActivity.startActivity(intent);
                            }
                        } else {//仅安装了tim
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shareConfig.textContent);
                            intent.setType("text/plain");
                            intent.setPackage("com.tencent.tim");
                            try {
                                // TIM alone is addressed through its ForwardRecentActivity
                                // component inside the TIM package.
                                ComponentName comp = new ComponentName("com.tencent.tim", "com.tencent.mobileqq.activity.ForwardRecentActivity");
                                intent.setComponent(comp);
                                Intent chooser = Intent.createChooser(intent, "选择分享途径");
                                if (chooser == null) {
                                    return;
                                }
                                shareConfig.qqShareActivity.startActivity(chooser);
                            } catch (Exception e) {
                                shareConfig.qqShareActivity.startActivity(intent);
                            }
                        }
                        // Returns without reaching the SDK call below, because text to QQ has
                        // already been handed off by intent.
                        return;
                    case 1:
                        // Remote images go under the image URL key and local files under the local
                        // URL key; the extra flag hides the QZone option in the QQ share UI.
                        qqCallBack.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                        if (shareConfig.imagePath.startsWith("http")) {
                            qqCallBack.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareConfig.imagePath);
                        } else {
                            qqCallBack.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareConfig.imagePath);
                        }
                        qqCallBack.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                        break;
                    case 4:
                        // Web pages use the default share type with title, summary, target link
                        // and image URL, where the image URL is passed as given even if it is
                        // local.
                        qqCallBack.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                        qqCallBack.putString(QQShare.SHARE_TO_QQ_TITLE, shareConfig.webPageTitle);
                        qqCallBack.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareConfig.webPageDes);
                        qqCallBack.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareConfig.webPagePath);
                        qqCallBack.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareConfig.webPageImagePath);
                        break;
                }
                // The listener is kept in a static field and replaced on each QQ or QZone share;
                // it forwards results to shareResultLisenter.
                qqListener = new BaseUiListener(WxRegistry.getContext(), shareConfig.shareResultLisenter);
                tencent.shareToQQ(shareConfig.qqShareActivity, qqCallBack, qqListener);
                break;
            case 3://qq空间
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", WxRegistry.getContext());
                }
                Bundle qzone = new Bundle();
                List<String> shuoshuolist = null;
                // Text, images and video use req_type 3 with publishToQzone. Web pages use
                // req_type 1 with shareToQzone. Any other type also goes to shareToQzone with an
                // empty bundle.
                switch (shareConfig.shareContentType) {
                    case 0:
                        qzone.putInt("req_type", 3);
                        qzone.putString("summary", shareConfig.textContent);
                        break;
                    case 1:
                        qzone.putInt("req_type", 3);
                        shuoshuolist = new ArrayList<>();
                        shuoshuolist.add(shareConfig.imagePath);
                        // The cast is valid because the list was just created as an ArrayList.
                        qzone.putStringArrayList("imageUrl", (ArrayList<String>) shuoshuolist);
                        break;
                    case 5:
                        shuoshuolist = new ArrayList<>();
                        shuoshuolist.add(shareConfig.videoPath);
                        qzone.putInt("req_type", 3);
                        qzone.putStringArrayList("videoPath", (ArrayList<String>) shuoshuolist);
                        break;
                    case 4:
                        qzone.putInt("req_type", 1);
                        qzone.putString("title", shareConfig.webPageTitle);
                        qzone.putString("summary", shareConfig.webPageDes);
                        qzone.putString("targetUrl", shareConfig.webPagePath);
                        shuoshuolist = new ArrayList<>();
                        shuoshuolist.add(shareConfig.webPageImagePath);
                        qzone.putStringArrayList("imageUrl", (ArrayList<String>) shuoshuolist);
                        break;
                }
                qqListener = new BaseUiListener(WxRegistry.getContext(), shareConfig.shareResultLisenter);
                // This condition must match the req_type 3 cases above, or the bundle reaches the
                // wrong Tencent call.
                if (shareConfig.shareContentType == 0 || shareConfig.shareContentType == 1 || shareConfig.shareContentType == 5) {
                    tencent.publishToQzone(shareConfig.qqShareActivity, qzone, qqListener);
                } else {
                    tencent.shareToQzone(shareConfig.qqShareActivity, qzone, qqListener);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 将图片压缩为JPEG字节数组，并回收该图片
     *
     * @param bitmap bitmap
     * @return JPEG字节数组
     */
    private static byte[] toJpegBytes(Bitmap bitmap,boolean istyre) {
        // Compresses at JPEG quality 100 and recycles the bitmap afterwards, so callers must not
        // use it again.
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
        byte[] bytes = outstr.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
            // toByteArray.
            outstr.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Downloads a remote image with the xUtils image loader, turns it into a 100x100 JPEG
     * thumbnail and sends the prepared WeChat request. If the download fails, only the dialog is
     * closed and nothing is sent.
     */
    private static void loadThumbAndSend(final ShareConfig shareConfig, final String imageUrl, final SendMessageToWX.Req req, final WXMediaMessage message) {
        if (shareConfig.qqShareActivity != null) {
            // Writes the same static progressDialog field that requestSharePath uses.
            progressDialog = new ProgressDialog(shareConfig.qqShareActivity);
            progressDialog.setMessage("请稍候...");
            progressDialog.show();
        }
        final Callback.Cancelable cancelable = x.image().loadDrawable(imageUrl, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The downloaded drawable is cast to BitmapDrawable to get its pixels for scaling.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    // The thumbnail is always 100x100 regardless of aspect ratio; toJpegBytes
                    // recycles it after compressing.
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    message.thumbData = toJpegBytes(thumbBitmap,true);
                }
                req.message = message;
                req.scene = shareConfig.shareApp == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // The request is sent from the loader callback, after shareToApp has returned with
                // iscanshare false.
                wxApi.sendReq(req);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        // As in requestSharePath, the back key can dismiss the dialog, and dismissing it cancels
        // the image download.
        if (progressDialog != null) {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelable.cancel();
                }
            });

        }
    }

    /**
     * Holds the most recent QQ or QZone listener; each new share overwrites it.
     */
    private static BaseUiListener qqListener;
    /**
     * Shared by requestSharePath and loadThumbAndSend; each shows a new dialog in it and cancels
     * it on completion.
     */
    private static ProgressDialog progressDialog;

    /**
     * Receives 0 when the user picks QQ and 1 when the user picks TIM.
     */
    private interface QqTimChoiceListener {
        void onChoice(int i);
    }

    /**
     * Shows a two-option bottom sheet. Each option reports its index to the listener and then
     * closes the sheet.
     */
    private static void showQqTimChoice(final Activity ctx, final QqTimChoiceListener qqTimChoiceListener) {
        final MyBottomSheetDialog bottomSheetDialog = new MyBottomSheetDialog(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.choice_qqtim_type_layout, null);
        TextView qq = (TextView) view.findViewById(R.id.type1);
        TextView tim = (TextView) view.findViewById(R.id.type2);
        qq.setText("QQ");
        tim.setText("TIM");
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqTimChoiceListener != null) {
                    qqTimChoiceListener.onChoice(0);
                }
                bottomSheetDialog.dismiss();
            }
        });
        tim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqTimChoiceListener != null) {
                    qqTimChoiceListener.onChoice(1);
                }
                bottomSheetDialog.dismiss();
            }
        });
        // Same translucent status bar as setTranslucentStatusBar, applied inline after the same
        // API 19 check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();


    }

    /**
     * Cached once a build succeeds; a failed build leaves it null, so the next call tries again.
     */
    private static SSLContext sslContext;

    /**
     * Builds a TLS context whose trust manager holds only the X.509 certificate read from the app
     * asset "120_public.crt". Any exception is logged and null is returned.
     */
    public static SSLContext createSslContext(Context context) {
        if (sslContext != null) {
            return sslContext;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The asset stream is closed in the finally block even when certificate parsing
            // throws.
            InputStream caInput = context.getAssets().open("120_public.crt");
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty keystore, which must happen before
            // setCertificateEntry can add the certificate.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust manager factory uses the platform's default algorithm over the one-entry
            // keystore.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            // The cache is written only after init succeeds, so a half-built context is never
            // reused.
            ShareService.sslContext = sslContext;
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
