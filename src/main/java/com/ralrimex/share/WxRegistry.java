package com.ralrimex.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with WeChat once at start-up and keeps the application context that the share,
 * login and pay code works with.
 */
public class WxRegistry {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static Context context;

    private WxRegistry() {
    }

    /**
     * Keeps the application context of ctx and registers the app id with WeChat, so that WeChat
     * accepts the app's share, login and pay requests.
     */
    public static void register(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    /**
     * The context given to register, or null before it.
     */
    public static Context getContext() {
        return context;
    }
}
