/*
 * Captures the current activity window as a bitmap from the decor view's drawing cache, crops away
 * the top status bar area, then shrinks and blurs the result. myShot does the capture and crop and
 * hands the crop to Blur, which scales each side to a tenth before blurring, so the blur runs on
 * about a hundredth of the pixels.
 */
package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FastBulr;

import debug.MainApplication;

public class BlurBackGroundBitmap {
    public Bitmap myShot(Activity ac) {
        View viewRoot = ac.getWindow().getDecorView();
        viewRoot.buildDrawingCache();
        String displayid= android.os.Build.DISPLAY;
        Rect rect = new Rect();
        viewRoot.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height, and the crop
        // starts at that y offset.
        int statusBarHeights = rect.top;//获取状态栏的高度
        int cropHeights = statusBarHeights;

        if(displayid.contains("Flyme OS"))
        {//flyme状态栏有点怪异，直接取高度是不对的
            // On builds whose display id contains that name, the height cut from the bottom
            // becomes 2.8 times the bar height, e.g. 50 px gives 140; the compound assignment
            // truncates back to int, and the crop still starts at the unscaled top.
            cropHeights *= 2.8;
        }
        int width = CustomViewUtil.getScreenWidth(MainApplication.getContext());
        int  height = CustomViewUtil.getScreenHeight(MainApplication.getContext());
        viewRoot.setDrawingCacheEnabled(true);
        Log.i("wwww","height:"+height  +
                "----->widths:"+width +"----->statusBarHeights:"+statusBarHeights+"displayid:"+displayid);
        Bitmap mainBitmap=viewRoot.getDrawingCache();
        Bitmap b=null;
        if(mainBitmap!=null){
           // The crop is screen width wide and screen height minus cropHeights tall, from y =
           // statusBarHeights; e.g. 1080x1920 with a 60 px bar gives 1080x1860. A null cache
           // leaves b null, and myShot then returns null without blurring.
           b= Bitmap.createBitmap(mainBitmap, 0, statusBarHeights, 0+width, 0+height-cropHeights);
        }
        viewRoot.destroyDrawingCache();
        return b == null ? null : Blur(b);
    }
    /**
     * 图个像素高斯模糊
     */
    public Bitmap Blur(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        Matrix matrix = new Matrix();
        // A 0.1 scale shrinks a 1080x1860 crop to about 108x186 before the radius-5 blur below.
        matrix.postScale(0.1f, 0.1f); //长和宽放大缩小的比例
        //缩小图片
        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        bitmap = FastBulr.doBlur(bitmap, 5, true);
        long end2 = System.currentTimeMillis();
        Log.i("wwww","高斯模糊耗时："+(end2-start));
        return bitmap;
    }
}
