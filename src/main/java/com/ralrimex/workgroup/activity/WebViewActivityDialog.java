/*
 * Shows a web page inside a dialog-styled activity, choosing the address and layout from the
 * WebViewBean passed in the intent: a search query, a plain page, a fixed lottery page, or an
 * agreement page the user must accept. onCreate builds the URL and wires a WebViewClient that
 * keeps navigation inside the view and pushes contentJson into each finished page. It also
 * registers JsBridge so page script can call back into the activity. On the lottery page a prize
 * result opens a membership dialog, and an EventBus event later records the prize through a chain
 * of server requests that ends by finishing the activity. Requests added through addCancelable are
 * kept in cancelables and cancelled in onDestroy, which also tears down the WebView.
 */
package com.ralrimex.workgroup.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.LotteryDraw;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.MyWebView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class WebViewActivityDialog extends Activity {

    private MyWebView webView;
    private WebViewBean webViewBean;
    private String contentJson;
    /**
     * Prefix for SERACH_NUMBER pages; the bean's url is decoded and appended as the query text.
     */
    private String searchPrefix = "http://www.so.com/s?q=";
    private View layoutView;
    /**
     * Last prize reported by the page through onPrizeResult; the id and detail are kept so the
     * EventBus handler can show and record them later.
     */
    private int prizeId;
    private String prizeDetail;
    /**
     * Written by the WebViewClient on the UI thread and read by JsBridge on the WebView's script
     * thread, hence volatile; holds the page that last started or finished loading.
     */
    private volatile String currentPageUrl;
    /**
     * Requests whose Cancelable was added through addCancelable; onDestroy cancels and clears
     * every one of them.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<>();

    @Override
    public void onBackPressed() {
        // History is walked back first; only at the first page does the agreement type refuse to
        // close, showing a toast so the user has to use the submit button instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (webViewBean.getType() == WebViewBean.SHOW_SIGN) {
            Toast.makeText(this, "请先阅读并同意商业秘密管理方案", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before registering with EventBus or reading the intent when the application
        // reports a first launch.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);

        webViewBean = (WebViewBean) getIntent().getSerializableExtra("webViewbean");

        layoutView = LayoutInflater.from(this).inflate(R.layout.wc_people_web_preview_layout_for_dialog, null);
        setContentView(layoutView);
        // Touching outside the window does not close it; the window is then sized to its content
        // and centered, with a custom background drawable.
        setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        window.getDecorView().setBackground(ResourceUtil.getDrawableById(com.quarefen.zerocode.R.drawable.dialog_nojiantou1));
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        final ImageView closeView = (ImageView) findViewById(com.zenralia.phone.R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed but without the agreement restriction: go back in
                // history if possible, otherwise close. webView is read at click time, so it is
                // assigned by then.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Without a bean there is no type or URL to show, so the activity closes.
        if (webViewBean == null) {
            finish();
            return;
        }
        contentJson = webViewBean.getContentJson();
        webView = (MyWebView) findViewById(R.id.webview);
        StringBuffer stringBuffer = new StringBuffer();
        String url = null;
        // Each type builds url differently; a type not matched below leaves url null.
        if (webViewBean.getType() == WebViewBean.SERACH_NUMBER) {
            stringBuffer.append(searchPrefix).append(NavigateUtil.decodeChForBD(webViewBean.getUrl(), "UTF-8"));
            url = stringBuffer.toString();
        } else if (webViewBean.getType() == WebViewBean.SHOW_WEBPAGE) {
            if (!webViewBean.getUrl().startsWith("http://") && !webViewBean.getUrl().startsWith("https://")) {
                stringBuffer.append("http://");
            }
            stringBuffer.append(webViewBean.getUrl());
            url = stringBuffer.toString();
        } else if(webViewBean.getType() == WebViewBean.FLASH_SALE) {
            if (!webViewBean.getUrl().startsWith("http://") && !webViewBean.getUrl().startsWith("https://")) {
                stringBuffer.append("http://");
            }
            stringBuffer.append(webViewBean.getUrl());
            url = stringBuffer.toString();
        } else if (webViewBean.getType() == WebViewBean.SHOW_CHOUJIANG) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollable(true);
            View rootView = findViewById(R.id.root_view);
            // Root view takes nine tenths of screen width and seven eighths of height; with
            // integer division a 1080x1920 screen gives 1080/10*9 = 972 by 1920/8*7 = 1680.
            rootView.setLayoutParams(new FrameLayout.LayoutParams(CustomViewUtil.getScreenWidth(this) / 10 * 9, CustomViewUtil.getScreenHeight(this) / 8 * 7));
            url = "https://lottery.example/PubServer/choujiang/index.html";
        } else if (webViewBean.getType() == WebViewBean.SHOW_SIGN || webViewBean.getType() == WebViewBean.SHOW_SIGN1) {
            webView.setScrollable(true);
            View root_view = findViewById(R.id.root_view);
            // Shorter than the lottery layout: seven fifteenths of height, so a height of 1920
            // gives 1920/15*7 = 896.
            root_view.setLayoutParams(new FrameLayout.LayoutParams(CustomViewUtil.getScreenWidth(this) / 10 * 9, CustomViewUtil.getScreenHeight(this) / 15 * 7));
            stringBuffer.append(webViewBean.getUrl());
            url = stringBuffer.toString();
            final TextView submitView = (TextView) findViewById(R.id.submit);
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            // SHOW_SIGN1 is view-only and always closable; SHOW_SIGN shows the submit button
            // instead of close only while the member's issign flag is empty or "0".
            if (webViewBean.getType() == WebViewBean.SHOW_SIGN1) {
                submitView.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(memberBean.getIssign()) || memberBean.getIssign().equals("0")) {
                    submitView.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.GONE);
                } else {
                    submitView.setVisibility(View.GONE);
                    closeView.setVisibility(View.VISIBLE);
                }
            }
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the shared member bean as signed, sends it to the server, then reloads
                    // person info; the activity finishes only when both steps report success, and
                    // the request is tracked so onDestroy can cancel it.
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    memberBean.setIssign("1");
                    Callback.Cancelable cancelable = LogicHttpImpl.create(WebViewActivityDialog.this).updateWorkGroupUserInfo(memberBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(), PersonInfoManager.getInstance().getUserBean(), true, false, new IInterFace.IOkOrFailureLisenter() {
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
                    addCancelable(cancelable);
                }
            });
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches JsBridge as window.appFunction; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new JsBridge(), "appFunction");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                if (urls.contains("tel:")) {
                    Uri uri = Uri.parse("tel:" + urls.substring(urls.lastIndexOf("/") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    // 打开拨号盘并填好号码，由用户确认后拨打
                    if (ActivityCompat.checkSelfPermission(WebViewActivityDialog.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                        return true;
                    }
                    return true;
                }
                // The vertical scroll bar is hidden only for the exact lottery address; every link
                // is then loaded in this same view, and returning true keeps the system from
                // handling it.
                if (urls.equals("https://lottery.example/PubServer/choujiang/index.html")) {
                    webView.setVerticalScrollBarEnabled(false);
                } else {
                    webView.setVerticalScrollBarEnabled(true);
                }
                view.loadUrl(urls);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded on start as well as on finish so isLotteryPage sees the page being
                // loaded even before it completes.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentPageUrl = url;
                // evaluateJavascript exists from KitKat (API 19); older versions get the same call
                // through a javascript: URL. This runs on every finished page, including each page
                // navigated to afterwards.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    evaluateContentJs(webView);
                } else {
                    injectContentJs(webView);
                }
            }
        });
        FullScreenChromeClient fullScreenChromeClient = new FullScreenChromeClient();
        webView.setWebChromeClient(fullScreenChromeClient);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its own width and zooms out to fit
        // the dialog, while zoom controls stay off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 以概览模式加载，使页面适应屏幕宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.loadUrl(url);
    }

    /**
     * Treats a URL as the lottery page only when its scheme is https and host, port and path match
     * the fixed address; query and fragment are ignored. Uri.getPort gives -1 when no port is
     * written, so an explicit ":443" does not match.
     */
    private boolean isLotteryPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri lottery = Uri.parse("https://lottery.example/PubServer/choujiang/index.html");
        return "https".equalsIgnoreCase(page.getScheme())
                && lottery.getHost().equalsIgnoreCase(page.getHost())
                && page.getPort() == lottery.getPort()
                && lottery.getPath().equals(page.getPath());
    }

    private void injectContentJs(WebView webView) {
        if (!TextUtils.isEmpty(contentJson)) {
            // JSONObject.quote turns contentJson into a JavaScript string literal, so {"a":1} is
            // passed as the single argument "{\"a\":1}" to the page's setValue.
            webView.loadUrl("javascript:setValue(" + JSONObject.quote(contentJson) + ")");
        }
    }

    /**
     * 结果为js语句的返回值
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void evaluateContentJs(WebView webView) {
        if (!TextUtils.isEmpty(contentJson)) {
            // The callback receives the expression's result as JSON text and only prints it to
            // standard output.
            webView.evaluateJavascript("setValue(" + JSONObject.quote(contentJson) + ")", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    logValue((String) value);
                }

                public void logValue(String value) {
                    System.out.println("_onReceiveValue value=" + value);
                }
            });
        }
    }

    // 全屏
    private void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 退出全屏
    private void exitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen bit through the window attributes, then also drops
        // FLAG_LAYOUT_NO_LIMITS.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one;
        // onPause below makes the matching calls.
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Methods called from page script; WebView invokes them on its own background thread rather
     * than the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void toastMessage(String message) {
            Toast.makeText(WebViewActivityDialog.this, message, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void onSumResult(int result) {
            System.out.println("_onSumResult result=" + result);
        }

        @JavascriptInterface
        public void onMultResult(int result) {
            System.out.println("_onMultResult result=" + result);
        }

        @JavascriptInterface
        public void onPrizeResult(int id, String prize) {
            // Prize results are accepted only while the lottery page is current, so another page
            // calling appFunction.onPrizeResult is ignored.
            if (!isLotteryPage(currentPageUrl)) {
                return;
            }
            String prizeDetail = prize;
            // Ids 1 to 4 append a fixed description to the prize text; any other id keeps the text
            // unchanged.
            switch (id) {
                case 1:
                    prizeDetail = prize + "(亨爵世家￥798/瓶)";
                    break;
                case 2:
                    prizeDetail = prize + "(铝合金机身)";
                    break;
                case 3:
                    prizeDetail = prize + "(亨爵世家￥798/瓶)";
                    break;
                case 4:
                    prizeDetail = prize + "(￥3980绣花皮盒)";
                    break;
            }
            prizeId = id;
            WebViewActivityDialog.this.prizeDetail = prizeDetail;
            showPrizeDialog(id, prizeDetail);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //  当前设备的屏幕处于什么方向
        int ori = newConfig.orientation;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread; this one is reached
     * because onCreate registered the activity.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        int id = eventBusBean.getId();
        switch (id) {
            case 250: //购买VIP
                // Event 250 shows the congratulation dialog only if InitDataUtil reports
                // isCheckBossPay; both its button and its close icon record the prize saved
                // earlier by onPrizeResult.
                if (InitDataUtil.getInstance().isCheckBossPay()) {
                    Dialog dialog = ViewUtil.showHintDialog(WebViewActivityDialog.this, "嗨~~~\n恭喜BOSS成为会员啦！" +
                                    "您的奖品" + prizeDetail + "，我们在1天内给您包邮发出。", "", "朕知道啦", 0, com.zenralia.phone.R.color.font_color_orange,
                            new String[]{prizeDetail}, new int[]{com.zenralia.phone.R.color.xxtx_header_color}, null, new ViewUtil.onBottomBtnClickLisenter() {
                                @Override
                                public void onClick(View view) {
                                    recordLotteryPrize(prizeId, prizeDetail);
                                }
                            }, new ViewUtil.onCloseBtnClickLisenter() {
                                @Override
                                public void onClick(View view) {
                                    recordLotteryPrize(prizeId, prizeDetail);
                                }
                            });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the lottery dialog marks the member as having drawn; this request is not added
        // to cancelables, so the cancel loop below does not stop it, and its result is ignored.
        if (webViewBean != null && webViewBean.getType() == WebViewBean.SHOW_CHOUJIANG) {
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            memberBean.setIsluckdraw("1");
            LogicHttpImpl.create(WebViewActivityDialog.this).updateWorkGroupUserInfo(memberBean, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                }
            });
        }
        EventBus.getDefault().unregister(this);
        if (cancelables.size() > 0) {
            for (Callback.Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            cancelables.clear();
        }
        if (webView != null) {
            // Before destroy the view is blanked, stopped and cleared, its clients are detached,
            // and the field is nulled.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearHistory();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 抽奖弹框
     *
     * @param id     中奖等级
     * @param detail 奖品详情
     */
    private void showPrizeDialog(int id, String detail) {
        // The dialog cannot be dismissed by back or an outside touch; the bottom button calls
        // PayByBanner, while the close icon marks the draw as used and finishes once the server
        // update succeeds.
        Dialog dialog = ViewUtil.showHintDialog(WebViewActivityDialog.this, "嗨~~~\n恭喜BOSS抽到" + id + "等奖啦！" +
                        "您的奖品" + detail + "，我们在1天内给您包邮发出。\n领取奖品，须成为会员喔~",
                "", "马上成为会员", 0, com.zenralia.phone.R.color.font_color_orange,
                new String[]{detail}, new int[]{com.zenralia.phone.R.color.xxtx_header_color}, null, new ViewUtil.onBottomBtnClickLisenter() {
                    @Override
                    public void onClick(View view) {
                        //点击开通会员按钮
                        InitDataUtil.getInstance().PayByBanner(WebViewActivityDialog.this, false);
                    }
                }, new ViewUtil.onCloseBtnClickLisenter() {
                    @Override
                    public void onClick(View view) {
                        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                        memberBean.setIsluckdraw("1");
                        Callback.Cancelable cancelable = LogicHttpImpl.create(WebViewActivityDialog.this).updateWorkGroupUserInfo(memberBean, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOk) {
                                if (isOk) {
                                    finish();
                                }
                            }
                        });
                        addCancelable(cancelable);
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    /**
     * A null Cancelable is ignored, so the set only holds requests that can be cancelled.
     */
    protected void addCancelable(Callback.Cancelable cancelable) {
        if (cancelables != null && cancelable != null) {
            cancelables.add(cancelable);
        }
    }

    /**
     * 记录中奖信息
     */
    private void recordLotteryPrize(final int id, final String detail) {
        // Runs three requests in sequence, each started from the previous one's success: update
        // the member with isluckdraw "1", insert a LotteryDraw with company id, username, prize id
        // as text and detail, then reload person info; the activity finishes only after all three
        // succeed. Both request handles are tracked, the inner one only once the outer callback
        // runs.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        memberBean.setIsluckdraw("1");
        Callback.Cancelable cancelable = LogicHttpImpl.create(WebViewActivityDialog.this).updateWorkGroupUserInfo(memberBean, true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    LotteryDraw lotteryDraw = new LotteryDraw();
                    lotteryDraw.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    lotteryDraw.setUsername(PersonInfoManager.getInstance().getMemberBean().getUsername());
                    lotteryDraw.setPrizeid(String.valueOf(id));
                    lotteryDraw.setPrizedetail(detail);
                    Callback.Cancelable cancelable = LogicHttpImpl.create(WebViewActivityDialog.this).insertLotteryDraw(lotteryDraw, true, new IInterFace.IExcuteResultLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(), PersonInfoManager.getInstance().getUserBean(), true, false, new IInterFace.IOkOrFailureLisenter() {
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
                    addCancelable(cancelable);
                }
            }
        });
        addCancelable(cancelable);
    }

    /**
     * Handles full-screen video: showing hides the WebView, switches to landscape and full screen;
     * hiding reverses these steps and notifies the WebView through the stored callback.
     */
    private class FullScreenChromeClient extends WebChromeClient {

        CustomViewCallback customViewCallback = null;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewBean.getType() == WebViewBean.SERACH_NUMBER) {
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Kept so onHideCustomView can tell the WebView that the custom view is gone.
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            layoutView.setPadding(0, 0, 0, 0);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterFullScreen();
        }

        @Override
        public void onHideCustomView() {
            // The callback may be null when hide arrives without a prior show.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreen();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
