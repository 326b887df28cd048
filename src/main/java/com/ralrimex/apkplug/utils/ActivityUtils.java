/*
 * Launches activities from a ready Intent, from an IntentUtils.IntentInfos bundle, or from a
 * target class with flags and extras. The bundle and class overloads build or complete an
 * IntentInfos, turn it into an Intent with getIntent, and pass it to the matching Intent overload.
 * Only the Intent overloads call the platform, and they return silently when the context, activity
 * or intent is null. getBitmaps separately decodes drawable resources into bitmaps.
 */
package com.ralrimex.apkplug.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;

public final class ActivityUtils {
    
    /**
     * Drops negative ids, keeps the rest in their original order and decodes each one, so ids {5,
     * -1, 7} decode two bitmaps. Returns null rather than an empty array when ids is null or holds
     * no id of zero or more.
     */
    public static Bitmap[] getBitmaps(Context ctx, int[] ids) {
        
        int[] idResults = null;
        Bitmap[] bitmaps = null;
        int count = 0;
        
        if (null != ids) {
            int len = ids.length;
            idResults = new int[len];
            
            int id = -1;
            for (int i = 0; i < len; ++i) {
                id = ids[i];
                if (id >= 0) {
                    idResults[count++] = id;
                }
            }
        }
        
        if (count > 0) {
            bitmaps = new Bitmap[count];
            for (int i = 0; i < count; ++i) {
                bitmaps[i] = BitmapFactory.decodeResource(ctx.getResources(), idResults[i]);
            }
        }
        
        return bitmaps;
    }

    public static void startActivity(Context ctx, IntentUtils.IntentInfos iis) {
        
        if (null == iis) {
            return;
        }
        
        // ctx fills the context only when iis has none, so a context already stored in iis is the
        // one used to build the Intent, while ctx is still the one that starts it.
        if (null == iis.getCtx()) {
            iis.setCtx(ctx);
        }
        
        startActivity(ctx, iis.getIntent());
    }
    
    public static void startActivity(Context ctx, Class<? extends Activity> clazz, int flag,
            Map<String, Object> extras) {
        
        IntentUtils.IntentInfos iis = new IntentUtils.IntentInfos();
        iis.setClazz(clazz);
        iis.setCtx(ctx);
        iis.setFlags(flag);
        iis.setExtras(extras);
        startActivity(ctx, iis.getIntent());
    }
    
    public static void startActivity(Context ctx, Intent intent) {
        
        if (null == ctx) {
            return;
        }
        
        if (null == intent) {
            return;
        }
        
        ctx.startActivity(intent);
    }
    
    /**
     * resultCode is passed on as the request code of startActivityForResult, and act also serves
     * as the context for building the Intent when iis has none.
     */
    public static void startActivityForResult(Activity act, int resultCode, IntentUtils.IntentInfos iis) {
        if (null == iis) {
            return;
        }
        
        if (null == iis.getCtx()) {
            iis.setCtx(act);
        }
        startActivityForResult(act, resultCode, iis.getIntent());
    }
    
    public static void startActivityForResult(Activity act, int resultCode,
            Class<? extends Activity> clazz, int flag, Map<String, Object> extras) {
        
        IntentUtils.IntentInfos iis = new IntentUtils.IntentInfos();
        iis.setClazz(clazz);
        iis.setCtx(act);
        iis.setFlags(flag);
        iis.setExtras(extras);
        
        startActivityForResult(act, resultCode, iis.getIntent());
    }
    
    public static void startActivityForResult(Activity act, int resultCode, Intent intent) {
        if (null == act) {
            return;
        }
        
        if (null == intent) {
            return;
        }
        
        act.startActivityForResult(intent, resultCode);
    }
    
    private ActivityUtils(){}

}
