/*
 * Static Android view helpers. They cover resource lookup, listener, background and visibility
 * changes applied to arrays of views or lists of ids, text reads and writes, and font sizes read
 * from dimension resources. They also build pressed and disabled state selectors, convert between
 * dp and px, control the soft keyboard and debounce clicks. The payment checks read the current
 * member and stores from the PersonInfoManager singleton: isCheckPay combines isCheckStore and
 * isCheckMember and opens a payment screen through NavigateUtil on the first failing check. A
 * nested singleton briefly shows and then hides the keyboard when a ViewGroup is still empty after
 * a delay.
 */
package com.ralrimex.inoutstock.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 赋值可控制各种UI的通用方法
 * @title ViewUtil
 *
 */
public final class ViewUtil {
    
    /**
     * Selects the store-then-current-member check in isCheckPay.
     */
    public  static final int CHECK_PROFILE = 0;
    /**
     * Selects the check of only the given (or current) member in isCheckPay.
     */
    public  static final int CHECK_MEMBER = 1;
    
    /**
     * Parsed once when the class loads; a six-digit hex string gives an opaque ARGB int.
     */
    public  static final  int  DEFAULT_COLOR  =   Color.parseColor("#2EABFF");
    
    /**
     * 用来获取XML中自己自义控件的字体大小
     * @Description: getControlsFontSize Method
     * @param context Context对象
     * @param id 资源文件ID号
     * @return float
     */
    public static float getControlsFontSize(Context context,int id){
        // A null context yields 0 instead of an exception, so callers cannot tell it apart from a
        // real zero-sized dimension.
        if (null == context)
        {
            return 0;
        }
        // getDimension returns the value already scaled to pixels by the current display metrics,
        // e.g. 10dp at density 2.0 gives 20.0.
        return  context.getResources().getDimension(id);
    }
    /**
     * 用来获取XML中自己自义控件的字体颜色
     * @Description: getControlsFontColorValue Method
     * @param context Context对象
     * @param id 资源文件ID号
     * @return int
     */
    public static  int getControlsFontColorValue(Context context,int id){
        if (null == context)
        {
            return 0;
        }
        // Returns the resolved ARGB int for the color resource, using the overload that takes no
        // theme.
        return  context.getResources().getColor(id);
    }
    /**
     * 根据资源文件ID获取指定的背景图片
     * @Description: getDrawable Method
     * @param context Context对象
     * @param id 资源文件ID号
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        // Unlike the two getters above, a null context throws instead of returning a sentinel
        // value.
        if (null == context)
        {
            throw new IllegalArgumentException("context is null");
        }
        return context.getResources().getDrawable(id);
    }
    
    /**
     * 批量设置多个View对象的点击事件监听器
     * 
     * @param views 多个View对象
     * @param listener View点击监听器
     */
    public static void batchSetClickListener(View[] views,
            View.OnClickListener listener) {
        // A null array or null listener makes the call a no-op; null entries inside the array are
        // skipped one by one.
        if ((views == null) || (listener == null)) {
            return;
        }

        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }
    
    /**
     * Each id is resolved with findViewById against the activity's current content view; ids that
     * are not found are skipped. The listener is not null-checked here, so a null is passed on to
     * every found view.
     */
    public static void batchSetClickListener(Activity activity,int[] views,
            View.OnClickListener listener) {
        if ((activity == null) || (views == null)) {
            return;
        }

        for (int i=0;i<views.length;i++) {
            View v = activity.findViewById(views[i]);
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public static void batchSetTouchListener(View[] views,
            View.OnTouchListener listener) {
        if ((views == null) || (listener == null)) {
            return;
        }

        for (View v : views) {
            if (v != null) {
                v.setOnTouchListener(listener);
            }
        }
    }

    /**
     * Same lookup rules as the click variant: missing ids are skipped and the listener is passed
     * through even when null.
     */
    public static void batchSetTouchListener(Activity activity,int[] views,
            View.OnTouchListener listener) {
        if ((activity == null) || (views == null)) {
            return;
        }

        for (int i=0;i<views.length;i++) {
            View v = activity.findViewById(views[i]);
            if (v != null) {
                v.setOnTouchListener(listener);
            }
        }
    }

    /**
     * 批量设置多个View对象的背景
     * 
     * @param views 多个View对象
     * @param drawable 背景包含状态
     */
    @SuppressWarnings("deprecation")
	public static void batchSetBackground(View[] views, Drawable drawable) {
        // Both a null array and a null drawable end the call early, so this overload never clears
        // backgrounds.
        if ((views == null) || (drawable == null)) {
            return;
        }

        for (View v : views) {
            if (v != null) {
                v.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 批量设置多个View对象的背景image
     * @Description: batchSetBackgroundImage Method
     * @param activity Activity对象
     * @param views 多个View对象
     * @param drawable 背景包含状态
     */
    @SuppressWarnings("deprecation")
	public static void batchSetBackground(Activity activity, int[] views, Drawable drawable) {
        // The drawable is not checked here, so passing null removes the background of every found
        // view.
        if ((activity == null) || (views == null)) {
            return;
        }

        for (int i=0;i<views.length;i++) {
            View v = activity.findViewById(views[i]);
            if (v != null) {
                v.setBackgroundDrawable(drawable);
            }
        }
    }

	/**
	 * 设置控件的背景
	 * 
	 * @param id 控件的id号
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	public static void setBackground(Activity mActivity, int id, Drawable drawable) {

					// A null activity is ignored silently; a missing id leaves nothing changed.
					if (mActivity == null) {
						return;
					}
					View view = mActivity.findViewById(id);
					if (view != null) {
						view.setBackgroundDrawable(drawable);
					}
	}

	/**
	 * 设置控件的背景
	 * 
	 * @param mActivity 控件所在的Activity
	 * @param controlId 要设置背景的id
	 * @param rid 背景图片的资源id号
	 */
	public static void setBackground(Activity mActivity, int controlId, int rid) {

					if (mActivity == null) {
						return;
					}
					View view = mActivity.findViewById(controlId);
					// setBackgroundResource loads the drawable for rid on each call; a rid of 0
					// removes the background.
					view.setBackgroundResource(rid);

	}

    /**
     * 隐藏一个View对象
     * 
     * @param view 要隐藏的View对象
     */
    @SuppressLint("NewApi")
	public static void hide(View view) {
    	// GONE removes the view from layout so it reserves no space, unlike hideInvisible.
    	if (view != null) {
    		view.setVisibility(View.GONE);
    	}
    }

    /**
     * 隐藏一个View对象（保留占位）
     * 
     * @param view 要隐藏的View对象
     */
    @SuppressLint("NewApi")
	public static void hideInvisible(View view) {
    	if (view != null) {
    		// INVISIBLE keeps the view's measured space in the layout while not drawing it.
    		view.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * 批量隐藏多个View对象
     * 
     * @param views 多个要隐藏的View对象
     */
    @SuppressLint("NewApi")
	public static void hide(View[] views) {
        // The array itself must be non-null; only null entries are skipped.
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 隐藏一个控件对象
     * @param mActivity 界面activity
     * @param rid 隐藏某一个View的id
     */
    public static void hide(Activity mActivity,int rid){
        // mActivity must be non-null; an id with no matching view is ignored.
        View view = mActivity.findViewById(rid);
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏多个控件对象
     * @Description: hide Method
     * @param mActivity 界面activity
     * @param rid 要隐藏的View的id
     */
    public static void hide(Activity mActivity,int[] rid){
        // Both the activity and the id array must be non-null; each missing id is skipped without
        // stopping the loop.
        View view = null;
        for(int i=0;i<rid.length;i++){
            view = mActivity.findViewById(rid[i]);
            if(view != null){
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示view，等同于setVisibility(View.VISIBLE)
     * 
     * @param view 要显示的View对象
     */
    @SuppressLint("NewApi")
	public static void show(View view) {
        // VISIBLE restores both drawing and layout space, undoing either hide or hideInvisible.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 批量显示多个View对象
     * 
     * @param views 多个要显示的view
     */
    @SuppressLint("NewApi")
	public static void show(View[] views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示多个控件对象
     * @Description: show Method
     * @param mActivity 界面Activity
     * @param rids 要显示的View的id
     */
    @SuppressLint("NewApi")
	public static void show(Activity mActivity,int [] rids){
        // Both the activity and the id array must be non-null; missing ids are skipped.
        View view = null;
        for(int i=0;i<rids.length;i++){
            view = mActivity.findViewById(rids[i]);
            if(view != null){
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示一个控件对象
     * @Description: show Method
     * @param mActivity 界面Activity
     * @param rids 显示某一个View的id
     */
    @SuppressLint("NewApi")
	public static void show(Activity mActivity,int rids){
        // mActivity must be non-null; an id with no matching view is ignored.
        View view = mActivity.findViewById(rids);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 判断view是否可见
     * @param view要判断的view
     * @return view是否可见
     */
    public static boolean isShown(View view) {
        if (view == null) {
            return false;
        }
        // Only the view's own flag is read: INVISIBLE and GONE both give false, and a hidden
        // parent does not make this false, unlike View.isShown.
        return ((view.getVisibility() == View.VISIBLE) ? true : false);
    }
    
    /**
     * 获取输入框有效数据
     *
     * @param editText EditText组件
     * @param defaultValue 默认值
     *
     * @return 输入框的有效值
     */
    public static String getInputValue(EditText editText, String defaultValue) {
        // editText must be non-null; defaultValue is returned only when getText gives null, not
        // when the text is empty.
        Editable editable = editText.getText();

        return ((editable != null) ? editable.toString() : defaultValue);
    }

    /**
     * 获取文本框有效数据（排除null的情况）
     *
     * @param editText EditText组件
     *
     * @return 文本框的有效值
     */
    public static String getInputValue(EditText editText) {
        // The default is the empty string, so callers get "" rather than null when the buffer is
        // missing.
        return getInputValue(editText, "");
    }

    /**
     * 获取文本框有效数据
     *
     * @param textView TextView组件
     * @param defaultValue 默认值
     *
     * @return 文本框的有效值
     */
    public static String getInputValue(TextView textView, String defaultValue) {
        // getEditableText returns null when the TextView's buffer is not editable, as with a plain
        // TextView, so defaultValue is returned. Overload choice follows the static type, so an
        // EditText typed as TextView lands here.
        Editable editable = textView.getEditableText();

        return ((editable != null) ? editable.toString() : defaultValue);
    }

    /**
     * 获取输入框有效数据（排除null的情况）
     *
     * @param textView TextView组件
     *
     * @return 输入框的有效值
     */
    public static String getInputValue(TextView textView) {
        // Uses "" as the default; a plain TextView therefore yields "" even when it shows text.
        return getInputValue(textView, "");
    }
    
    /**
     * 设置value到TextView(排除null的情况）
     * 
     * @param textView TextView对象
     * @param value 设置的值
     */
    public static void setInputValue(TextView textView, String value) {
        // Null or empty values leave the current text untouched, so this method cannot be used to
        // clear a field.
        if ((value == null) ||
                (value.length() == 0)) {
            return;
        }
        
        textView.setText(value);
    }
    
    
    /**
     * 设置value到EditText(排除null的情况）
     * 
     * @param editText EditText对象
     * @param value 设置的值
     */
    public static void setInputValue(EditText editText, String value) {
        // Same rule as the TextView overload: null or "" is ignored and the old text stays.
        if ((value == null) ||
                (value.length() == 0)) {
            return;
        }
        
        editText.setText(value);
    }
    
    public static void setTextViewValue(TextView textView, String value) {
        // Null or empty input leaves the existing text, e.g. passing "" after "abc" keeps "abc".
        if ((value == null) || (value.length() == 0))
        {
            return;
        }

        textView.setText(value);
    }
    
    public static void setTextViewValue(TextView textView,int value) {
        // value is a string resource id; the resolved string then goes through the same empty
        // check, so an empty resource changes nothing.
        setTextViewValue(textView,textView.getContext().getString(value));
    }
    
    public static String getTextValue(Activity activity, int rid) {
        // The cast requires the id to refer to a TextView or subclass; any other view type throws
        // ClassCastException, while a missing id returns "".
        TextView view = (TextView) activity.findViewById(rid);

        if (view != null) {
            return view.getText().toString();
        }
        return "";
    }

    public static void setTextValue(Activity activity, int rid, String value) {
        // Unlike setTextViewValue, null or empty values are written through, so this can clear the
        // text.
        TextView view = (TextView) activity.findViewById(rid);

        if (view != null) {
            view.setText(value);
        }
    }

    public static void setTextValue(Activity activity, int rid, int value) {
        TextView view = (TextView) activity.findViewById(rid);
        if (view != null) {
            // setText(int) treats value as a string resource id, not as a number to display.
            view.setText(value);
        }
    }
    
    /**
     * 设置TextView的字体尺寸
     * 
     * @param context context
     * @param view TextView
     * @param resId dimens ID
     */
    public static void setTextViewSize(Context context, TextView view, int resId) {
        // A zero resource id or null view is a no-op; context must be non-null.
        if ((resId == 0) || (view == null)) {
            return;
        }

        // 设置control字体大小
        TypedValue tv = new TypedValue();
        // resolveRefs is true, so a dimen that points to another dimen is followed to its final
        // value.
        context.getResources().getValue(resId, tv, true);

        // Pulls the unit bits out of the packed complex value, e.g. a dimen of 14sp yields
        // COMPLEX_UNIT_SP, so setTextSize reads the number in sp instead of pixels.
        int unit = (tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK; // 动态获取tv值对应的单位
        // complexToFloat gives the number in that unit; the int cast truncates, e.g. 13.5sp
        // becomes 13sp.
        int size = (int) TypedValue.complexToFloat(tv.data);
        view.setTextSize(unit, size);
        
    }
    /**
     * 设置TextView的字体尺寸
     * @param context
     * @Description: setTextFontSize Method
     * @param view TextView
     * @param resId dimens ID
     * @return void
     */
    public static void setTextFontSize(Context context, TextView view,int resId) {
        // Same conversion as setTextViewSize but without guards: a null view or zero resId is
        // passed straight into the calls.
        TypedValue tv = new TypedValue();
        context.getResources().getValue(resId, tv, true);
        int unit = (tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK; // 动态获取tv值对应的单位
        int size = (int) TypedValue.complexToFloat(tv.data);
        view.setTextSize(unit, size);
       
    }
    
    /**
     * 设置ListView事项名称控件的字体大小和颜色
     * @param controls TextView
     */
    public static void setListNameStyle(Context context, TextView controls)
    {
        // 设置字体状态
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {}, };

        // Colors pair with states by index: pressed uses font_color_A, the empty state set uses
        // font_color_Y. ColorStateList takes the first set that matches, so the catch-all empty
        // set must stay last.
        int[] colors = new int[] { context.getResources().getColor(R.color.font_color_A), context.getResources().getColor(R.color.font_color_Y) };

        ColorStateList mColor = new ColorStateList(states, colors);

        if (controls != null)
        {
            // Colors are resolved before this check, so context is required even when controls is
            // null.
            setTextViewSize(context, controls, R.dimen.BASIC_FONT_SIZE_B);
            controls.setTextColor(mColor);
        }
    }
    
    /**
     * 设置ListView事项数字控件的字体大小和颜色
     * @param controls TextView
     */
    public static void setListNumberStyle(Context context, TextView controls) 
    {
        // 设置字体状态
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {}, };

        // Same pressed color as the name style, with font_color_D as the default, paired with the
        // BASIC_FONT_SIZE_E dimension.
        int[] colors = new int[] { context.getResources().getColor(R.color.font_color_A), context.getResources().getColor(R.color.font_color_D) };

        ColorStateList mColor = new ColorStateList(states, colors);

        if (controls != null)
        {
            setTextViewSize(context, controls, R.dimen.BASIC_FONT_SIZE_E);
            controls.setTextColor(mColor);
        }
        
    }
    
    /**
     * TextView 背景
     * 
     * @param drawable
     * @param resId
     * @return
     */
    public static Bitmap getBtnBitmap(Bitmap drawable, int[] resId) {
        // resId holds crop bounds, not resource ids: x, y, width and height in that order, so it
        // needs at least four elements. The crop is taken with no matrix and no filtering.
        return Bitmap.createBitmap(drawable, resId[0], resId[1], resId[2], resId[3], null, false);
    }
    
    /**
     * Body is empty; calling it has no effect.
     */
    public static void debugPrintViewState(ViewGroup viewGroup, String tag, int level, int flag) {
    }
    
    public static void debugPrintViewState(View view, String tag) {
        if (view == null) {
            return;
        }

        Log.d(tag, "view state begin: " + view.getClass().getName());
        // Any state other than VISIBLE, including GONE, is logged as "invisible".
        Log.d(tag, ((view.getVisibility() == View.VISIBLE) ? "visible" : "invisible"));

        Log.d(tag, "Top = " + view.getTop() + "; Bottom = " + view.getBottom() + "; left = " + view.getLeft()
                + "; right = " + view.getRight());

        Log.d(tag, "width = " + view.getWidth() + "; height = " + view.getHeight());

        Rect rect = new Rect();
        // getDrawingRect is in the view's own coordinates and includes its scroll offset.
        view.getDrawingRect(rect);
        Log.d(tag, "draw rect: " + rect.top + ", " + rect.bottom + ", " + rect.left + ", " + rect.right);

        rect.setEmpty();
        // Fills the part of the view that is currently visible, in local coordinates; the boolean
        // result saying whether any part is visible is not logged.
        view.getLocalVisibleRect(rect);
        Log.d(tag, "LocalVisible rect: " + rect.top + ", " + rect.bottom + ", " + rect.left + ", " + rect.right);

        int[] lacation = new int[2];

        // Writes x then y of the view's top-left corner relative to its window.
        view.getLocationInWindow(lacation);
        Log.d(tag, "location in window: " + lacation[0] + ", " + lacation[1]);

        Log.d(tag, "view state end");
    }
    /**
     *普通状态下显示normal,点击控件状态显示Press
     * @param context 上下文
     * @param normal 普通状态下显示
     * @param pressImage 点击后显示
     * @return Drawable 返回值
     */
    public static Drawable getDrawableSelector(Context context, int normal,int pressImage){
        Drawable normal_default = context.getResources().getDrawable(normal);
        Drawable pressed_default = context.getResources().getDrawable(pressImage);
        StateListDrawable state_default =new StateListDrawable();
        if(null != context){
            // The pressed entry must be added before the empty state set, since StateListDrawable
            // uses the first matching entry and the empty set matches every state.
            state_default.addState(new int[]{android.R.attr.state_pressed}, pressed_default);
            state_default.addState(new int[]{}, normal_default);
        }
        return state_default;
    }
    /**
     * 普通状态下显示normal,点击控件状态显示Press,不可点击样式disable
     * @param context 上下文
     * @param normal 普通状态下显示
     * @param pressImage   按下时样式
     * @param disable   不可点击样式
     * @return Drawable 返回值
     */
    public static Drawable getDrawableSelector(Context context, int normal,int pressImage,int disable){
        Drawable normal_default = context.getResources().getDrawable(normal);
        Drawable pressed_default = context.getResources().getDrawable(pressImage);
        Drawable disable_default = context.getResources().getDrawable(disable);
        StateListDrawable state_default =new StateListDrawable();
        if(null != context){
            // A negated attribute means "not enabled"; it is added first so a disabled view shows
            // the disabled image even while pressed.
            state_default.addState(new int[]{-android.R.attr.state_enabled}, disable_default);
            state_default.addState(new int[]{android.R.attr.state_pressed}, pressed_default);
            state_default.addState(new int[]{}, normal_default);
        }
        return state_default;
    }
    /**
     * 设置TextView控制控件文字颜色变化
     * @param controller  TextView控件
     * @param normalColor 正常状态下文字颜色
     * @param pressColor 按钮按下时，文字颜色
     * @return void
     */
    public static void setTextColor(TextView controller,int normalColor,int pressColor){
        // 设置字体状态
        int [][] states =  new int[][]
                {
                new int[]{android.R.attr.state_pressed},
                new int[]{},
        };

        // The order matches states: index 0 is used while pressed, index 1 in every other state.
        int [] colors =  new int[]
                { 
                pressColor,
                normalColor
        };

        ColorStateList mColor = new ColorStateList(states, colors);
        if(controller != null){
            controller.setTextColor(mColor);
        }
    }
    
    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     * 
     * @param context 
     * @param dipValue（DisplayMetrics类中属性density）
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        // density is the scale against the 160 dpi baseline; adding 0.5 rounds non-negative
        // results, e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     * 
     * @param context
     * @param pxValue（DisplayMetrics类中属性density）
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and rounds the same way, e.g. 45px at density 2.0 gives 22.5 + 0.5 =
        // 23dp.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * Same result as dip2px for whole dp values, computed through applyDimension.
     */
    public static int computeDimension(Context context, int originValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return computeDimension(dm, originValue);
    }
    
    public static int computeDimension(DisplayMetrics dm, int originValue) {
        // applyDimension with COMPLEX_UNIT_DIP multiplies by density, e.g. 8 at density 3.0 gives
        // 24.0, rounded to 24.
        float finalValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, originValue, dm);
        return (int) (finalValue + 0.5f);
    }
    
    /**
     * TextView设置大字体方法
     * 
     * @param tb TextView item
     */
    @SuppressWarnings("unchecked")
	public static void setLargeSize(TextView tb, boolean isLargeSize) {
        // The method is looked up by reflection on TextView itself; where it does not exist the
        // lookup fails and the call returns without changing anything.
        Class c = TextView.class;
        Method m = null;
        try {
            m = c.getDeclaredMethod("setTextSizeMaxScaledLevel", int.class);
        } catch (NoSuchMethodException e) {

        }
        if (m == null) {
            return;
        }
        try {
            if (isLargeSize) {
                // Exceptions raised by the reflective call are caught and ignored, so a failure
                // leaves the text size as it was.
                m.invoke(tb, 4);
            } else {
                m.invoke(tb, 3);
            }

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }
    /**
     * 将byte转换为Drawable
     * @param context
     * @param  id byte资源id
     * @Description: byteToDrawable Method
     * @retrun Drawable
     */
    public static Drawable byteToDrawable(Context context,int id) {
        // The string resource is read as Base64 text, decoded with default flags, and the bytes
        // are handed to BitmapFactory; Base64.decode throws IllegalArgumentException on malformed
        // input.
        String byteString = null;
        if(context != null)
            byteString = context.getResources().getString(id);
            byte[] byteStr = Base64.decode(byteString.getBytes(), Base64.DEFAULT);
            if (byteStr != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteStr, 0, byteStr.length);
                return new BitmapDrawable(context.getResources(), bitmap);
            }
                return null;
    }
    /**
     * 
     * @Description: 将文本绘制到bitmap中
     * @param context
     * @param id text 资源id
     * @retrun Drawable
     */
    public static Drawable TextToDrawable(Context context,int id){
        // Fixed 400 by 250 pixel bitmap, independent of screen density.
        Bitmap bitmap = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        Paint paint = new Paint();;
        // Text size is 65 pixels and centred on x, which is width / 2 = 200.
        paint.setTextSize(65);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY); 
        
        String text = context.getResources().getString(id); 
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is at or above fm.ascent, so top - ascent is zero or negative and the baseline
        // sits at or slightly above y = 145.
        float baseLineY = 145 + fm.top - fm.ascent;
        canvas.drawText(text, bitmap.getWidth() / 2f, baseLineY, paint);
        canvas.save();
        return new BitmapDrawable(context.getResources(),bitmap);
    }
    /**
     * View控件防抖，点击后500ms内按下无效
     * @Description: avoidViewDoubleClick Method
     * @param view 需要点击的View
     */
    public static void avoidViewDoubleClick(final View view){
        // Clicks are ignored while the view is not clickable; they are re-enabled 500 ms later.
        view.setClickable(false);
        // Bound to the main looper, so the re-enable always runs on the UI thread whatever thread
        // calls this.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setClickable(true);
            }
        },500);
    }
    /**
     * 使控件输入状态显示
     * @param view 输入框对象
     */
    public static void showInputMethod(Context context,View view) {
        if (view == null) {
            return;
        }

        // Focus is requested first because showSoftInput acts on the focused view; flags are 0.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * 使控件输入状态隐藏
     * @param view 输入对象
     * @param context context
     */
    public static void hideInputMethod(Context context,View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the view's window token, so it works even if the view no longer has
            // focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
    
    /*****
	 * 检测会员服务是否到期
	 * 
	 * @param userBean 为null时使用当前登录会员
	 * @return 0:未开通 1：可用 2：已过期
	 */
	public static int isCheckMember(MemberBean userBean) {
		// A null argument means the current logged-in member from PersonInfoManager.
		if (userBean == null) {
			userBean = PersonInfoManager.getInstance().getMemberBean();
		}
		// A rid of "1" counts as available without checking payment; rid must be non-null.
		if (userBean.getRid().equals("1")) {
			return 1;
		}
		// Paid ("1") with allowusedays above zero gives 1. Paid with "0" days gives 2. Unpaid
		// gives 0. A non-numeric days value throws NumberFormatException.
		if (!TextUtils.isEmpty(userBean.getIspayed())
				&& userBean.getIspayed().equals("1")) {
			// 判断套餐有效期
			if (!TextUtils.isEmpty(userBean.getAllowusedays())
					&& Integer.valueOf(userBean.getAllowusedays()) > 0) {
				return 1;
			}
			return 2;
		}
		return 0;
	}

	/*****
	 * 检测店铺服务是否到期
	 * 
	 * @param sid 店铺id
	 * @return 0:未开通 1：可用 2：已过期
	 */
	public static int isCheckStore(String sid) {
		List<StoreBean> listSore = PersonInfoManager.getInstance().getStoreBeans();
		// 多个店铺时按sid查找，否则使用主店
		StoreBean storeBean = null;
		// With more than one store the sid is matched; an empty sid or no match leaves storeBean
		// null and the result 0. With zero or one store the main store is used and sid is ignored.
		if (null != listSore && listSore.size() > 1) {
			if (!TextUtils.isEmpty(sid)) {
				for (StoreBean bean : listSore) {
					if (bean.getSid().equals(sid)) {
						storeBean = bean;
						break;
					}
				}
			}
		} else {
			storeBean = PersonInfoManager.getInstance().getStoreBean();
		}

		// Same grading as isCheckMember without the rid shortcut, e.g. ispayed "1" with
		// allowusedays "-3" gives 2.
		if (storeBean != null && !TextUtils.isEmpty(storeBean.getIspayed())
				&& storeBean.getIspayed().equals("1")) {
			if (!TextUtils.isEmpty(storeBean.getAllowusedays())
					&& Integer.valueOf(storeBean.getAllowusedays()) > 0) {
				return 1;
			}
			return 2;
		}
		return 0;
	}
	
	/***
	 * 检测店铺或会员是否可用，不可用时跳转到付费页面
	 * 
	 * @param controlType CHECK_PROFILE 或 CHECK_MEMBER
	 * @return 是否可用
	 */
	public static boolean isCheckPay(Activity  mActivity,int controlType,String storeId,MemberBean userBean) {
		// The first failing check opens a payment screen and breaks out so false is returned; true
		// is returned only when every check gives 1. An unknown controlType returns false without
		// navigating.
		switch (controlType) {
		case CHECK_PROFILE:
			// The store is checked first, so an unusable store opens the store payment screen even
			// when the member is also unusable.
			if (isCheckStore(storeId) == 0) {
				NavigateUtil.startPayVip(mActivity, storeId);
				break;
			}
			if (isCheckStore(storeId) == 2) {
				NavigateUtil.startPayVip(mActivity, storeId);
				break;
			}
			// CHECK_PROFILE always checks the current member, ignoring the userBean argument.
			if (isCheckMember(null) == 0) {
				NavigateUtil.startPayMember(mActivity, null);
				break;
			}
			if (isCheckMember(null) == 2) {
				NavigateUtil.startPayMember(mActivity, null);
				break;
			}
			return true;
		case CHECK_MEMBER:
			// A result of 0 or 2 opens the member payment screen with the same bean that was
			// checked.
			if (isCheckMember(userBean) == 0) {
				NavigateUtil.startPayMember(mActivity, userBean);
				break;
			}
			if (isCheckMember(userBean) == 2) {
				NavigateUtil.startPayMember(mActivity, userBean);
				break;
			}
			return true;
		default:
			break;
		}
		return false;
	}
    
    /********
     *  ViewGroup中无子View时的特别处理：短暂弹出并收起键盘
     *  <br/><br/>**注意：** 此处理类目前支持单例：一旦被实例化，将不再改变实例对象 <br/>
     ********/
    public static class EmptyListErrorRevisor {
    	
    	// Private    	
    	private Handler mHandler = new Handler();
    	/**
    	 * Holds the pending delayed check so a later reviseError call can cancel it before
    	 * scheduling its own.
    	 */
    	private Runnable mPreProcesser = null;
    	
    	/**
    	 * Created lazily by getInstace and never replaced afterwards.
    	 */
    	private static EmptyListErrorRevisor sErrorEmptyList = null;
    	
    	/***********
    	 * 单例方案.<br/>
    	 * 
    	 * @param context Context对象
    	 * @return
    	 ***********/
    	public synchronized static EmptyListErrorRevisor getInstace(Context context) {
    		if (sErrorEmptyList == null) {
    			// The Handler field is created here and binds to the creating thread's looper, so
    			// the first call must come from a thread with a Looper, typically the main thread.
    			sErrorEmptyList = new EmptyListErrorRevisor();
    		}
    		return sErrorEmptyList;
    	}
    	
        /**
     * 使控件输入状态显示
     * @param view 输入框对象
     */
    protected void showInputMethod(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED is used here, unlike the outer showInputMethod; any Exception or
                // Error is caught and only printed.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (java.lang.Error e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 使控件输入状态隐藏
     * @param view 输入对象
     */
    protected void hideInputMethod(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Exceptions and Errors are caught and printed, so keyboard failures never reach
                // reviseError's runnables.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (java.lang.Error e) {
            e.printStackTrace();
        }
    }
    	
    	/**************
    	 * 阻止外围实例化
    	 **************/
    	protected EmptyListErrorRevisor() {
    		
    	}
    	
    	/************
    	 * 无数据时的特别处理.<br/>
    	 * 
    	 * @param activity 当前调用Activity
    	 * @param baseView 基本View对象
    	 * @param flag 是否需要显示键盘
    	 ************/
    	public void reviseError(final Activity activity, final ViewGroup baseView, final int resId, final boolean flag) {
            // A null activity or view returns before any earlier pending check is cancelled.
            if ((activity == null) || (baseView == null)) {
                return;
            }
            
            // Cancels the previous pending check, so rapid repeated calls leave only the latest
            // one scheduled.
            if (mPreProcesser != null) {
                mHandler.removeCallbacks(mPreProcesser);
                mPreProcesser = null;
            }
            // Schedules only if the group is empty right now and resId is non-zero; otherwise any
            // earlier pending check has already been cancelled and nothing new is queued.
            if ((baseView.getChildCount() == 0) && (resId != 0)) {
                mPreProcesser = new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        try {
                            // Rechecked after the delay because the activity may be finishing and
                            // children may have been added meanwhile.
                            if ((activity != null) && (!activity.isFinishing())) {
                                Log.d("CP_Contacts", "Revisor runnable is calling");
                                
                                Log.d("CP_Contacts", "ViewGroup count:" + baseView.getChildCount());
                                Log.d("CP_Contacts", "Adapter count:" + baseView.getChildCount());
                                // Only when flag is set and the group is still empty is the
                                // keyboard shown.
                                if ((flag) && (baseView.getChildCount() == 0) && (resId != 0)) {
                                    showInputMethod(baseView);
                                    // The keyboard is hidden 1000 ms after being shown; this inner
                                    // runnable is not stored in mPreProcesser, so a later call
                                    // cannot cancel it.
                                    mHandler.postDelayed(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            hideInputMethod(baseView);
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (Exception e) {
                        } catch (java.lang.Error error) {
                        }
                        
                        // Cleared after running so the next call does not try to remove a callback
                        // that has already fired.
                        mPreProcesser = null;
                    }
                };
                
                // The check runs 500 ms later on the handler's looper.
                mHandler.postDelayed(mPreProcesser, 500);
            }
        }
    }
}
