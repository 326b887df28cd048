/*
 * Hosts a web page described by a WebViewBean passed in the intent. onCreate picks the URL, title
 * and top bar from the bean's type, then configures the settings, a URL-routing WebViewClient, a
 * chrome client (file picking, titles, progress, fullscreen video) and the androidFunction script
 * bridge. After each page finishes, contentJson and articleUrl are pushed into the page through
 * setValue and getArticleContent. Some types hand data back to the caller through setResult before
 * finishing: a picked URL, or a title and content from the bridge. Lifecycle callbacks pause,
 * resume and tear down the WebView, which stays null when onCreate returns early.
 */
package com.ralrimex.workgroup.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarefen.zerocode.R;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.share.ShareConfig;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.share.ShareService;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.shoutu.fragment.MemberPrenticeFragment;
import com.ralrimex.workgroup.shoutu.fragment.MemberWalletFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback;

import debug.BaseApplication;

public class WebViewActivity extends BaseActivity {

    /**
     * Null until onCreate reaches findViewById, and set back to null in onDestroy; onDestroy
     * checks for null because both early finishes in onCreate return before this is assigned.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private View bodyView;
    private WebViewBean webViewBean;
    /**
     * Prefix for SERACH_NUMBER pages; the decoded query from the bean is appended directly after
     * it.
     */
    private String searchUrl = "http://www.so.com/s?q=";
    /**
     * Copied from the bean in onCreate; when null or empty, the setValue script call is skipped
     * after each page load.
     */
    private String contentJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs unless the caller passes isCheckFirstLanch=false; on a first launch the
        // activity closes before any layout is set.
        if (getIntent().getBooleanExtra("isCheckFirstLanch", true)) {
            if (BaseApplication.getInstance().isFirstLaunch()) {
                finish();
                return;
            }
        }
        // The bean travels as a Serializable extra under the key "webViewbean"; every branch below
        // depends on its type.
        webViewBean = (WebViewBean) getIntent().getSerializableExtra("webViewbean");
        if (webViewBean != null) {
            // Dialog style: window padding is removed and the window is made full width, content
            // height and centered, with its own background and a close button that finishes the
            // activity.
            if (webViewBean.isDilogStyle()) {
                setTheme(R.style.Sendford1);
                Window window = getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.gravity = Gravity.CENTER;
                window.setAttributes(wl);
                ((RelativeLayout) findViewById(com.ralrimex.wq.message.R.id.root_view)).setBackground(ResourceUtil.getDrawableById(R.drawable.dialog_nojiantou1));
                ImageView closeImageView= (ImageView) findViewById(com.zenralia.phone.R.id.close_view);
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }
        }
        // The returned body view is kept so its top padding can be reset when the top bar is
        // hidden and shown for fullscreen video.
        bodyView = setBodyLayout(com.ralrimex.wq.message.R.layout.wc_people_web_preview_layout);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
        // The up arrow steps back through the WebView history first and closes the activity only
        // when there is nothing to go back to.
        getTopBar().setUpViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Both scrape types replace the standard top bar with a custom one; this must run before
        // the bean null check below only because it reads the bean behind its own null guard.
        if (webViewBean != null && (webViewBean.getType() == WebViewBean.ZHUAQU_HTML || webViewBean.getType() == WebViewBean.ZHUAQU_HTML1)) {
            setupCustomTopBar();
        }
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);
        // Without a bean there is nothing to load, so the activity closes here and webView stays
        // null.
        if (webViewBean == null) {
            finish();
            return;
        }
        contentJson = webViewBean.getContentJson();
        webView = (WebView) findViewById(com.ralrimex.wq.message.R.id.webview);
        progressBar = (ProgressBar) findViewById(com.ralrimex.wq.message.R.id.circle_progress);
        progressBar.setProgressDrawable(getResources().getDrawable(com.ralrimex.wq.message.R.drawable.wc_shape_progressbar_mini1_orange));
        // The buffer is shared by the branches, but each branch appends at most once, so the URL
        // equals exactly what that branch appends.
        StringBuffer sb = new StringBuffer();
        String url = null;
        // Search type, for example: the query from getUrl is passed through
        // NavigateUtil.decodeChForBD with UTF-8, and the result is appended to searchUrl; the page
        // title later replaces the top bar title.
        if (webViewBean.getType() == WebViewBean.SERACH_NUMBER) {
            getTopBar().setTopBarTitle(com.ralrimex.wq.message.R.string.people_one_key_search);
            url = sb.append(searchUrl).append(NavigateUtil.decodeChForBD(webViewBean.getUrl(), "UTF-8")).toString();

        } else if (webViewBean.getType() == WebViewBean.SHOW_WEBPAGE ||
                webViewBean.getType() == WebViewBean.ZHUAQU_HTML || webViewBean.getType() == WebViewBean.ZHUAQU_HTML1) {
            // Only ZHUAQU_HTML1 reads articleUrl from the intent's "url" extra; for the other
            // types it stays null, so getArticleContent is never called for them.
            if (webViewBean.getType() == WebViewBean.ZHUAQU_HTML1) {
                articleUrl = getIntent().getStringExtra("url");
            }
            url = sb.append(webViewBean.getUrl()).toString();
            getTopBar().setTopBarTitle(webViewBean.getTopBarString());
        } else if (webViewBean.getType() == WebViewBean.FLASH_SALE) {
            getTopBar().setTopBarTitle(webViewBean.getTopBarString());
            url = webViewBean.getUrl();
        } else if (webViewBean.getType() == WebViewBean.SHOW_CHOUJIANG) {
            // The lottery type ignores the bean URL and always loads a page bundled in the app's
            // assets.
            url = "file:///android_asset/choujiang/index.html";
        } else if (webViewBean.getType() == WebViewBean.SHOW_SIGN) {
            // Sign type: a visible submit button marks the member as signed ("1") and saves it; on
            // success the person info is reloaded, and only when that also succeeds does the
            // activity finish, so either failure leaves the page open.
            url = sb.append(webViewBean.getUrl()).toString();
            TextView submitTextView = (TextView) findViewById(com.ralrimex.wq.message.R.id.submit);
            submitTextView.setVisibility(View.VISIBLE);
            submitTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    memberBean.setIssign("1");
                    Callback.Cancelable cancelable = LogicHttpImpl.create(WebViewActivity.this).updateWorkGroupUserInfo(memberBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(),
                                        PersonInfoManager.getInstance().getUserBean(), true, false, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean isOk) {
                                        if (isOk) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The request handle is passed to the base activity's addHttpHandler.
                    addHttpHandler(cancelable);
                }
            });
        }
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from Lollipop; this mode blocks http resources inside
        // https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Page scripts reach the JavascriptBridge methods under the global name androidFunction.
        webView.addJavascriptInterface(new JavascriptBridge(), "androidFunction");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On the scrape page, any navigation other than the search home page or a wap
                // query page is treated as the user's pick.
                if (webViewBean.getType() == WebViewBean.ZHUAQU_HTML
                        && !url.equals("https://weixin.sogou.com/")
                        && !url.startsWith("https://weixin.sogou.com/weixinwap?query=")) {
                    // Login links are swallowed: returning true without loading keeps the current
                    // page.
                    if (url.startsWith("https://account.sogou.com/connect/login")) {
                        return true;
                    }
                    // The picked URL goes back to the caller as the "url" extra with RESULT_OK,
                    // and the activity closes.
                    Intent intent = getIntent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return true;
                }
                if (url.contains("tel:")) {
                    String number = url.substring(url.lastIndexOf("/") + 1);
                    NavigateUtil.callPhone(WebViewActivity.this, number);
                    return true;
                }
                // All other links load in this same WebView instead of an outside browser;
                // returning true marks them as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript exists only from KitKat; older versions run the same calls as
                // javascript: URLs. Both run after every finished page, not just the first one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateScripts(webView);
                } else {
                    injectScripts(webView);
                }
            }
        });
        // The chooser request is kept in filePathCallback and answered in onActivityResult once
        // the gallery picker started with code 1252 returns.
        webView.setWebChromeClient(new CustomChromeClient(new WebFileChoseListener() {
            @Override
            public void getFile(ValueCallback uploadFilePathCallback) {
                filePathCallback = uploadFilePathCallback;
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, 1252);
            }
        }));
        // Zoom is turned on or off explicitly from the bean's isEnableZoom flag.
        if (webViewBean.isEnableZoom) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
        }
        // Scrollbars are hidden only when scrolling is disabled; otherwise the WebView keeps its
        // defaults.
        if (!webViewBean.isEnableScroll) {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollContainer(false);
        }
        // The on-screen zoom buttons stay hidden even when pinch zoom is enabled.
        webSettings.setDisplayZoomControls(false);
        // JavaScript must be on for both the androidFunction bridge and the injected setValue and
        // getArticleContent calls.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes pages load zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        /*接触webview的焦点*/
        webView.requestFocusFromTouch();
        webView.loadUrl(url);
    }

    /**
     * Bridges WebView UI events into the activity: file choosing goes to the listener, titles and
     * progress go to the top bar and progress bar, and fullscreen video goes to the video
     * container.
     */
    private class CustomChromeClient extends WebChromeClient {
        /**
         * Kept from onShowCustomView so that onHideCustomView can tell the WebView the fullscreen
         * view has been dismissed.
         */
        CustomViewCallback customViewCallback;
        private WebFileChoseListener fileChoseListener;

        CustomChromeClient(WebFileChoseListener fileChoseListener) {
            this.fileChoseListener = fileChoseListener;
        }

        /**
         * Returning true tells the WebView that filePathCallback will be answered later, which
         * happens in onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (fileChoseListener != null) {
                fileChoseListener.getFile(filePathCallback);
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only search pages use the page's own title; other types keep the title chosen in
            // onCreate.
            if (webViewBean.getType() == WebViewBean.SERACH_NUMBER) {
                getTopBar().setTopBarTitle(title);
                invalidateTopBar();
            }
        }

        /**
         * Fullscreen video: the WebView and top bar are hidden, the top padding is removed, the
         * video view fills the video container, and the screen is forced to landscape with the
         * fullscreen flag set.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            getTopBar().hide();
            bodyView.setPadding(0, 0, 0, 0);
            // videoContainer is first assigned here; onHideCustomView and onDestroy rely on it, so
            // hiding expects a show to have happened first.
            videoContainer = (FrameLayout) findViewById(com.ralrimex.wq.message.R.id.video);
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoContainer.addView(view, videoParams);
            videoContainer.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterFullScreen();
        }

        /**
         * Reverses onShowCustomView in the opposite order: it notifies the WebView, returns to
         * portrait, exits fullscreen, then restores the top bar, padding and WebView.
         */
        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreen();
            getTopBar().show();
            bodyView.setPadding(0, getTopBarHeight(), 0, 0);
            webView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("xxxx", "onProgressChanged: " + newProgress);
            // The bar only moves forward: for example, at 70 a report of 40 is ignored and a
            // report of 85 is shown.
            if (newProgress >= progressBar.getProgress()) {
                progressBar.setProgress(newProgress);
            }
            // At 100 the bar is hidden after a 200 ms delay on the main looper, so the full bar is
            // briefly visible; any lower value shows it again.
            if (newProgress == 100) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 200);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onBackPressed() {
        // Scrape pages step back through history before closing; other types close at once here,
        // because their back key is handled earlier in onKeyDown.
        if (webViewBean.getType() == WebViewBean.ZHUAQU_HTML || webViewBean.getType() == WebViewBean.ZHUAQU_HTML1) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For non-scrape types, the back key goes back in history and consumes the event; when
        // there is no history it falls through to super, which ends in onBackPressed.
        if (webViewBean.getType() != WebViewBean.ZHUAQU_HTML && webViewBean.getType() != WebViewBean.ZHUAQU_HTML1) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    // When the current URL equals the original URL of the entry, the activity is
                    // finished, while goBack still runs and the event is still consumed.
                    if (webView.getUrl().equals(webView.getOriginalUrl())) {
                        finish();
                    }
                    webView.goBack();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the pending file-chooser answer from CustomChromeClient; it is cleared after each
     * reply so each request is answered once.
     */
    private ValueCallback filePathCallback;

    public interface WebFileChoseListener {
        void getFile(ValueCallback uploadFilePathCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1252 is the request code used by the gallery picker started in onCreate.
        if (requestCode == 1252) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    String dataString = data.getDataString();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            Uri[] results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                results[i] = uri;
                            }
                        }
                    }
                    // A single picked image is returned as a one-element array parsed from the
                    // data string; with no data string, null is sent, which the WebView treats as
                    // nothing chosen.
                    if (dataString != null) {
                        Uri[] results = new Uri[]{Uri.parse(dataString)};
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;

                    } else {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Cancelling or returning without data still answers the callback with null, so
                // the page's file input can be used again.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    public class JavascriptBridge {

        @JavascriptInterface
        public void toastMessage(String message) {
            Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_LONG).show();
        }

        /**
         * Returns the page's title and content to the caller as extras with RESULT_OK and closes
         * the activity.
         */
        @JavascriptInterface
        public void setHtmlContent(String title, String content) {
            Intent intent = getIntent();
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        /**
         * onSumResult and onMultResult only print the value to standard output.
         */
        @JavascriptInterface
        public void onSumResult(int result) {
            System.out.println("_onSumResult result=" + result);
        }

        @JavascriptInterface
        public void onMultResult(int result) {
            System.out.println("_onMultResult result=" + result);
        }

        /**
         * Shows the prize id and its detail text in a short toast.
         */
        @JavascriptInterface
        public void onPrizeResult(int id, String prize) {
            Toast.makeText(WebViewActivity.this, "id=" + id + "--detail=" + prize, Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds an invite share: the nickname is used first, then the username, and when both are
         * empty a title with no name is used instead.
         */
        @JavascriptInterface
        public void shareForInvite() {
            UserBean userBean = PersonInfoManager.getInstance().getUserBean();
            String byName = userBean.getByname();
            if (TextUtils.isEmpty(byName)) {
                byName = userBean.getUsername();
            }
            String shareTitle;
            if (!TextUtils.isEmpty(byName)) {
                shareTitle = byName + "喊你用晓鸽子APP，搜客机器人1分钟拓5千个客户";
            } else {
                shareTitle = "邀你用晓鸽子APP，搜客机器人1分钟拓5千个客户";
            }
            ShareConfig config = new ShareConfig();
            config.qqShareActivity = WebViewActivity.this;
            config.webPageTitle = shareTitle;
            config.webPageDes = "机器人自动拓客1分钟找5千同城客户，含姓名、手机、性别、年龄、资产、卫星定位";
            config.webPageImagePath = ResourceUtil.getStringById(com.zenralia.phone.R.string.share_profile_imageurl);
            config.imagePath = ResourceUtil.getStringById(com.zenralia.phone.R.string.share_profile_imageurl);
            config.textContent = "机器人自动拓客1分钟找5千同城客户，含姓名、手机、性别、年龄、资产、卫星定位";
            // Success or failure of the share is only reported with a toast.
            config.shareResultLisenter = new ShareResultLisenter() {
                @Override
                public void getResult(boolean shareResult) {
                    if (shareResult) {
                        showToast("分享成功", false);
                    } else {
                        showToast("分享失败", false);
                    }
                }
            };
            config.shareContentType = 4;
            config.isAddSharePath = true;
            config.fromType = 1;
            config.titleName = byName;
            // The company id from PersonInfoManager goes into the share config along with the name
            // chosen above.
            config.cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
            ShareService.showShareDialog(config);
        }

        /**
         * Opens the wallet screen: SingleFragmentActivity picks the fragment by the class name in
         * "fragment_key".
         */
        @JavascriptInterface
        public void routeIncome() {
            Intent intent = new Intent(WebViewActivity.this, SingleFragmentActivity.class);
            intent.putExtra("fragment_key", MemberWalletFragment.class.getName());
            startActivity(intent);
        }

        /**
         * routePrentice, routeShared and routeNoActivied all open the same fragment and differ
         * only in detailtype, which is 0, 1 or 2.
         */
        @JavascriptInterface
        public void routePrentice() {
            Intent intent = new Intent(WebViewActivity.this, SingleFragmentActivity.class);
            intent.putExtra("fragment_key", MemberPrenticeFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("detailtype", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void routeShared() {
            Intent intent = new Intent(WebViewActivity.this, SingleFragmentActivity.class);
            intent.putExtra("fragment_key", MemberPrenticeFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("detailtype", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void routeNoActivied() {
            Intent intent = new Intent(WebViewActivity.this, SingleFragmentActivity.class);
            intent.putExtra("fragment_key", MemberPrenticeFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("detailtype", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * Shows a hint dialog whose close icon cancels it.
         */
        @JavascriptInterface
        public void onClickQuesMark() {
            final Dialog dialog = new Dialog(WebViewActivity.this, com.ralrimex.wq.message.R.style.MapShowDialog);
            dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_shoutuhint_dialog_layout);
            ImageView close_view = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
            close_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * Fallback for versions before KitKat: the values are placed inside single quotes in
     * javascript: URLs. Each value is sent only when non-empty, and the two calls are independent.
     */
    private void injectScripts(WebView webView) {
        if (!TextUtils.isEmpty(this.contentJson)) {
            webView.loadUrl("javascript:setValue('" + this.contentJson + "')");
        }
        if (!TextUtils.isEmpty(this.articleUrl)) {
            webView.loadUrl("javascript:getArticleContent('" + this.articleUrl + "')");
        }
    }

    /**
     * Makes the same two calls as injectScripts through evaluateJavascript; the returned values
     * are received and then discarded.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void evaluateScripts(WebView webView) {
        if (!TextUtils.isEmpty(this.contentJson)) {
            webView.evaluateJavascript("setValue('" + this.contentJson + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    onScriptResult(s);
                }

                public void onScriptResult(String s) {

                }
            });

        }
        if (!TextUtils.isEmpty(articleUrl)) {
            webView.evaluateJavascript("getArticleContent('" + this.articleUrl + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    onScriptResult(s);
                }

                public void onScriptResult(String s) {

                }
            });
        }

    }

    /**
     * Sets the fullscreen window flag used while a video is shown.
     */
    private void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears the fullscreen bit in the window attributes, and also clears the no-limits layout
     * flag.
     */
    private void exitFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Null until the first fullscreen video; onDestroy checks it before clearing its children.
     */
    private FrameLayout videoContainer;

    /**
     * pauseTimers and resumeTimers act on all WebViews in the process, so the resume here must
     * pair with the pause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * 自定义的TopBar view
     */
    private View customTopBarView;

    /**
     * Replaces the standard top bar with a custom layout for the scrape types: a back icon, an
     * empty title, and a red hint text that depends on the type, while the menu, add-store and
     * question-mark views are hidden.
     */
    private void setupCustomTopBar() {
        customTopBarView = LayoutInflater.from(this).inflate(com.ralrimex.wq.message.R.layout.wc_custom_topbar_layout1, null);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(customTopBarView);
        ImageView backImageView = customTopBarView.findViewById(com.ralrimex.wq.message.R.id.select_back_img);
        TextView titleTextView = customTopBarView.findViewById(com.ralrimex.wq.message.R.id.custom_topbar_title);
        // Marquee control is turned on only when the layout actually supplies that subclass.
        if (titleTextView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleTextView).setControllable(true);
        }
        backImageView.setVisibility(View.VISIBLE);
        // ZHUAQU_HTML steps back through history before closing; ZHUAQU_HTML1 always closes at
        // once.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewBean.getType() == WebViewBean.ZHUAQU_HTML) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        ImageView customMenuImageView = (ImageView) customTopBarView.findViewById(com.ralrimex.wq.message.R.id.custom_right_menu);
        customMenuImageView.setVisibility(View.GONE);
        TextView disertTextView = customTopBarView.findViewById(com.ralrimex.wq.message.R.id.add);
        TextView addStoreTextView = customTopBarView.findViewById(com.ralrimex.wq.message.R.id.add_store);
        addStoreTextView.setVisibility(View.GONE);
        if (webViewBean.getType() == WebViewBean.ZHUAQU_HTML1) {
            disertTextView.setText("轻击标题、段落、图片即可编辑");
            titleTextView.setText("");
        } else {
            titleTextView.setText("");
            disertTextView.setText("点击文章即可编辑成自己的");
        }
        ViewUtil.setTextViewSize(this, disertTextView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_B);
        disertTextView.setBackground(null);
        disertTextView.setTextColor(ResourceUtil.getColorById(com.ralrimex.wq.message.R.color.font_color_red));
        disertTextView.setVisibility(View.VISIBLE);
        ImageView quesMarkImageView = customTopBarView.findViewById(com.ralrimex.wq.message.R.id.wenhao);
        quesMarkImageView.setVisibility(View.GONE);

    }

    /**
     * Set only for ZHUAQU_HTML1 from the intent's "url" extra; when it is null, getArticleContent
     * is not called.
     */
    private String articleUrl;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    /**
     * Pauses the page and the WebView timers while the activity is in the background; onResume
     * resumes them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    /**
     * Teardown order: the video views are removed, the page is blanked and stopped, history is
     * cleared and both clients are detached before destroy. This way no callback reaches the
     * closing activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        // webView is still null when onCreate finished early, so there is nothing to release.
        if (webView == null) return;
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.clearHistory();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    /**
     * 拨号权限
     */
    @PermissionGrant(6)
    public void onCallPermissionGranted() {
        // Reached through the permission proxy for request code 6; the pending call is completed
        // by NavigateUtil.
        NavigateUtil.requestCallPermissionSuccuss();
    }

    /**
     * On denial for request code 6, the base activity's denial dialog is shown, with
     * permission_denied_hint filled in with the call action's text.
     */
    @PermissionDenied(6)
    public void onCallPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.permission_denied_hint, "拨打电话"));
    }

}
