/*
 * Shows toasts in a styled TextView through one shared Toast, and plain toasts through
 * Toast.makeText. showShort and showLong use the application context when given null and go
 * through getView and setView. Those methods skip the text already on the view if it is asked for
 * again within 2 seconds of the last show. setToast then styles the view, shows it and restarts
 * that window. showDuration reuses the same shared toast, while makeText builds a new toast on
 * every call.
 */
package com.ralrimex.workgroup.retrofitUtil.Utrls;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.R;

import debug.MainApplication;

public class ToastUtils {
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * One Toast and one TextView are shared by every call. Both are built with the application
     * context of the first caller.
     */
    private static View viewToast=null;//根view
    private static TextView textView=null;//文本框
    /**
     * Holds the time of the last show through setToast, or of the toast's creation. Together with
     * newTime it decides whether repeated text may be shown.
     */
    private static long oldTime=0;//旧时间
    private static long newTime=0;//新时间
    public static Toast toast=null;
 //短时间持续时长
    public static void showShort(Context context, CharSequence message) {
       getView(context==null? MainApplication.getContext():context,message,false);
    }
    //短时间持续时长
    public static void showShort(Context context, int message) {
     getView(context==null? MainApplication.getContext():context,message,false);
    }

    private static TextView getView(Context context,CharSequence message,boolean isLong){
        setView(context,message,-1,isLong);
        return textView;
    }
    /**
     * Passes a null message so that setView takes the resource branch. The text overload passes -1
     * as resId instead, which marks text mode.
     */
    private static TextView getView(Context context,@StringRes int message,boolean isLong){
        setView(context,null,message,isLong);
        return textView;
    }
    private static void setView(Context context,CharSequence message
            ,int resId,boolean isLong) {
        if (toast==null) {
            toast = new Toast(context.getApplicationContext());
            oldTime=System.currentTimeMillis();
        }
        if (textView==null){
            textView=new TextView(context.getApplicationContext());
        }
        newTime=System.currentTimeMillis();
        // 相同内容2秒内不重复显示
        if (message!=null&&message.toString().equals(textView.getText().toString())&&resId==-1){
            // Example: the same text asked for 1500 ms after the last show gives 1500 > 2000,
            // which is false, so nothing is shown. At 2500 ms it is shown again.
            if (newTime-oldTime>2000){
                setToast(context,message,resId,isLong);
            }
        }else if (resId!=-1
                &&context.getResources().getString(resId).equals(textView.getText().toString())&&message==null){
            if (newTime-oldTime>2000){
                setToast(context,message,resId,isLong);
            }
        }else {
            // Different text is shown at once, regardless of time. This includes the first call,
            // when the view's text is still empty.
            setToast(context,message,resId,isLong);
        }

    }

    private static void setToast(Context context,CharSequence message
            ,int resId,boolean isLong){
        //设置背景
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Context.getDrawable exists only from API 21, so older devices use
            // Resources.getDrawable.
            textView.setBackground(context.getDrawable(R.drawable.toast_bg_shape));//toast 背景图片
        }else {
            textView.setBackground(context.getResources().getDrawable(R.drawable.toast_bg_shape));//toast 背景图片 (21以下)
        }
        //设置字体颜色
        textView.setTextColor(Color.parseColor("#00c6c3"));
        // Padding is 15 dp left and right and 10 dp top and bottom, converted to pixels for this
        // context.
        textView.setPadding(SizeUtils.dp2px(context,15),
                SizeUtils.dp2px(context,10),
                SizeUtils.dp2px(context,15),
                SizeUtils.dp2px(context,10));
        if (resId==-1) {
            textView.setText(message);
        }else {
            textView.setText(resId);
        }
        // Setting the shared TextView here also replaces the default view of a toast first built
        // by showDuration.
        toast.setView(textView);

        toast.setGravity(Gravity.BOTTOM,0, SizeUtils.dp2px(context,80));
        toast.setDuration(isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        toast.show();
        oldTime=newTime;
    }

    //长时间持续时长
    public static void showLong(Context context, CharSequence message) {
        getView(context==null? MainApplication.getContext():context,message,true);
    }
    //长时间持续时长
    public static void showLong(Context context, int message) {
        getView(context==null? MainApplication.getContext():context,message,true);
    }
    //自定义时长
    public static void showDuration(Context context, CharSequence message,int duration) {
        if (context==null){
            context= MainApplication.getContext();
        }
        if (toast ==null){
            // duration takes effect only here, when the shared toast is first made. Later calls
            // keep whatever duration the toast already has.
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
            toast.setGravity(Gravity.BOTTOM,0,0);
        }else if (textView!=null&&toast.getView()==textView) {
            textView.setText(message);
        }else {
            toast.setText(message);
        }
        toast.show();
    }
    //自定义时长
    public static void showDuration(Context context, int message,int duration) {
        if (context==null){
            context= MainApplication.getContext();
        }
        if (toast ==null){
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
            toast.setGravity(Gravity.BOTTOM,0,0);
        }else if (textView!=null&&toast.getView()==textView) {
            textView.setText(message);
        }else {
            toast.setText(message);
        }
        toast.show();
    }
    public static void makeText(String msg) {
        // Builds a new toast on every call, with no styling and no duplicate check.
        Toast.makeText(MainApplication.getContext(),msg,Toast.LENGTH_SHORT).show();
    }
    public static void makeText(Context context,String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
}
