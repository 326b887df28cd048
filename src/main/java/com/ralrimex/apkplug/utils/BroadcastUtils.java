/*
 * Sends broadcasts from a ready Intent, from an IntentUtils.IntentInfos bundle, or from a receiver
 * class, with or without a receiver permission. Each overload ends in one of the two Intent
 * overloads, which return silently when the context or intent is null.
 */
package com.ralrimex.apkplug.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BroadcastUtils {

    public static void sendBroadcast(Context ctx, IntentUtils.IntentInfos iis) {
        
        if (null == iis) {
            return;
        }
        
        if (null == iis.getCtx()) {
            iis.setCtx(ctx);
        }
        
        sendBroadcast(ctx, iis.getIntent());
    }

    /**
     * Builds the Intent through IntentInfos. The class overload that takes a permission instead
     * builds an explicit Intent directly with new Intent(ctx, clazz).
     */
    public static void sendBroadcast(Context ctx, Class<? extends BroadcastReceiver> clazz) {
        
        IntentUtils.IntentInfos iis = new IntentUtils.IntentInfos();
        iis.setClazz(clazz);
        iis.setCtx(ctx);
        
        sendBroadcast(ctx, iis.getIntent());
    }

    public static void sendBroadcast(Context ctx, Intent intent) {
        
        if (null == ctx) {
            return;
        }
        
        if (null == intent) {
            return;
        }
        
        ctx.sendBroadcast(intent);
    }
    
    public static void sendBroadcast(Context ctx, IntentUtils.IntentInfos iis, String receiverPermission) {
        if (null == iis) {
            return;
        }
        
        // As in the overload without a permission, ctx only fills a context that iis lacks.
        if (null == iis.getCtx()) {
            iis.setCtx(ctx);
        }
        
        sendBroadcast(ctx, iis.getIntent(), receiverPermission);
    }
    
    public static void sendBroadcast(Context ctx, Class<? extends BroadcastReceiver> clazz,
            String receiverPermission) {
        
        sendBroadcast(ctx, new Intent(ctx, clazz), receiverPermission);
    }
    
    public static void sendBroadcast(Context ctx, Intent intent, String receiverPermission) {
        
        if (null == ctx) {
            return;
        }
        
        if (null == intent) {
            return;
        }
        
        // receiverPermission limits delivery to receivers that hold it. A null permission sets no
        // limit.
        ctx.sendBroadcast(intent, receiverPermission);
    }
    
    private BroadcastUtils(){}
}
