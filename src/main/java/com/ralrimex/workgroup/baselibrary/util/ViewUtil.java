/*
 * Collects static helpers for Android views. They build pressed-state colour lists and state-list
 * drawables, set text size from dimension resources, and apply visibility, listeners and
 * backgrounds to views passed in directly or found by id in an Activity. They also convert between
 * dp and pixels. Two showHintDialog overloads build a bottom-anchored dialog: the content text
 * gets coloured spans, and each button calls an optional callback before dismissing. A static
 * listener list lets any caller ask every registered activity listener to finish back to main. The
 * nested EmptyListErrorRevisor keeps one shared instance that schedules a delayed check on an
 * empty view group and may briefly show and then hide the soft keyboard.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.ColorSpan;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and one nested class; the one piece of mutable state shared by all
 * callers is the activity listener list.
 */
public final class ViewUtil {

    /**
     * Parsed once when the class loads; Color.parseColor turns a six-digit hex string into an ARGB
     * int with full alpha.
     */
    public final static int DEFAULT_COLOR = Color.parseColor("#2EABFF");

    /**
     * Builds a two-entry colour list. The pressed state maps to font_color_A, and the empty state
     * set, which matches any state, maps to font_color_D. ColorStateList uses the first entry
     * whose states match, so the pressed entry must come first. Text size then comes from
     * BASIC_FONT_SIZE_E through setTextViewSize, and colours are read through the view's own
     * context.
     */
    public static void setListNumberStyle(TextView textView) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {
                    textView.getContext().getResources().getColor(R.color.font_color_A),
                    textView.getContext().getResources().getColor(R.color.font_color_D)
                };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (textView != null) {
            setTextViewSize(
                    textView.getContext(), textView, R.dimen.BASIC_FONT_SIZE_E);
            textView.setTextColor(colorList);
        }
    }

    /**
     * Shared by all callers for the life of the process; this class only ever adds to it, and
     * finishToMain walks it in insertion order.
     */
    private static List<BaseActivity.IActivityLisenter> mActivityLisenters = new ArrayList<>();

    /**
     * Duplicates are kept, so adding the same listener twice makes finishToMain call it twice.
     */
    public static void AddActivityLisenter(BaseActivity.IActivityLisenter lis) {
        mActivityLisenters.add(lis);
    }

    /**
     * Calls finishToMain on each registered listener in the order they were added; with no
     * listeners it does nothing.
     */
    public static void finishToMain() {
        for(BaseActivity.IActivityLisenter lis: mActivityLisenters) {
            lis.finishToMain();
        }
    }

    /**
     * Builds and shows a dialog from the two-button hint layout, anchors its window to the bottom,
     * and returns it so the caller can dismiss it later. left and right replace the button labels
     * only when non-empty; otherwise the layout's own text stays. Each hint[i] is looked up in
     * content and coloured with the colour resource colors[i], so colors must be at least as long
     * as hint. Both buttons and the close icon dismiss the dialog after calling their callback, if
     * one was given.
     */
    public static Dialog showHintDialog(Context context, String content, String left, String right, String[] hint, int[] colors, onBottomBtnClickLisenter leftLisenter, onBottomBtnClickLisenter rightLisenter,
                                        final onCloseBtnClickLisenter lisenter) {
        final Dialog dialog = new Dialog(context,R.style.MapShowDialogStyle);
        dialog.setContentView(R.layout.wc_double_botton_hint_dialog_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        TextView contentText = (TextView) dialog.findViewById(R.id.hint_content);
        TextView leftText = (TextView) dialog.findViewById(R.id.dialog_left);
        TextView rightText = (TextView) dialog.findViewById(R.id.dialog_right);

        ImageView closeIcon =
                (ImageView) dialog.findViewById(R.id.close_view);
        closeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no close callback the icon only dismisses; otherwise the callback
                        // runs first, while the dialog is still showing.
                        if(lisenter == null) {
                            dialog.dismiss();
                        } else {
                            lisenter.onClick(view);
                            dialog.dismiss();
                        }
                    }
                });

        if(!TextUtils.isEmpty(left))
            leftText.setText(left);

        if(!TextUtils.isEmpty(right))
            rightText.setText(right);



        // Only the first occurrence of each hint is coloured, because indexOf searches from the
        // start. For example, content "pay 5 of 5" with hint "5" colours only the span from index
        // 4 to 5.
        SpannableString spannableString = new SpannableString(content);
        if(colors != null && hint != null) {
            for( int i = 0; i< hint.length; i++ ) {
                String target = hint[i];
                int colorId = colors[i];
                int index = content.indexOf(target);
                int length = target.length();
                // colorId is passed to ResourceUtil.getColorById and the result is wrapped in a
                // ColorSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
                // inserted at either edge.
                spannableString.setSpan(new ColorSpan(ResourceUtil.getColorById(colorId)),index,index+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        contentText.setText(spannableString);

        // The left callback is optional; the dialog is dismissed after it returns either way, and
        // the right button follows the same rule.
        leftText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(leftLisenter != null)
                            leftLisenter.onClick(view);
                        dialog.dismiss();
                    }
                });

        rightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(rightLisenter != null)
                            rightLisenter.onClick(view);
                        dialog.dismiss();
                    }
                });

        // Shown before returning, so callers receive a dialog that is already on screen.
        dialog.show();

        return dialog;
    }


    /**
     * Works like the shorter overload, plus two colour resource ids for the button text.
     * cancelFontColor styles the left button and sureFontColor the right.
     */
    public static Dialog showHintDialog(Context context, String content, String left, String right, int cancelFontColor, int sureFontColor,String[] hint, int[] colors, onBottomBtnClickLisenter leftLisenter, onBottomBtnClickLisenter rightLisenter,
                                        final onCloseBtnClickLisenter lisenter) {
        final Dialog dialog = new Dialog(context,R.style.MapShowDialogStyle);
        dialog.setContentView(R.layout.wc_double_botton_hint_dialog_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        TextView contentText = (TextView) dialog.findViewById(R.id.hint_content);
        TextView leftText = (TextView) dialog.findViewById(R.id.dialog_left);
        TextView rightText = (TextView) dialog.findViewById(R.id.dialog_right);

        ImageView closeIcon =
                (ImageView) dialog.findViewById(R.id.close_view);
        closeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(lisenter == null) {
                            dialog.dismiss();
                        } else {
                            lisenter.onClick(view);
                            dialog.dismiss();
                        }
                    }
                });

        if(!TextUtils.isEmpty(left))
            leftText.setText(left);

        if(!TextUtils.isEmpty(right))
            rightText.setText(right);

        // These are resource ids, not colour values: each goes through ResourceUtil.getColorById.
        // Only values above zero are applied, so passing 0 keeps the layout's colour.
        if(cancelFontColor>0){
            leftText.setTextColor(ResourceUtil.getColorById(cancelFontColor));
        }

        if(sureFontColor>0){
            rightText.setTextColor(ResourceUtil.getColorById(sureFontColor));
        }



        // Spans follow the same first-occurrence rule as the shorter overload.
        SpannableString spannableString = new SpannableString(content);
        if(colors != null && hint != null) {
            for( int i = 0; i< hint.length; i++ ) {
                String target = hint[i];
                int colorId = colors[i];
                int index = content.indexOf(target);
                int length = target.length();
                spannableString.setSpan(new ColorSpan(ResourceUtil.getColorById(colorId)),index,index+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        contentText.setText(spannableString);

        leftText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(leftLisenter != null)
                            leftLisenter.onClick(view);
                        dialog.dismiss();
                    }
                });

        rightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(rightLisenter != null)
                            rightLisenter.onClick(view);
                        dialog.dismiss();
                    }
                });

        dialog.show();

        return dialog;
    }

    /**
     * Callback for the left or right button; it runs before the dialog is dismissed.
     */
    public interface onBottomBtnClickLisenter{
        void onClick(View view);
    }

    /**
     * Callback for the close icon; it runs before the dialog is dismissed.
     */
    public interface onCloseBtnClickLisenter{
        void onClick(View view);
    }

    /**
     * Same pressed-first colour list: pressed gives font_color_A and any other state font_color_Y,
     * with text size from BASIC_FONT_SIZE_C. Colours are read through the view's own context.
     */
    public static void setListNameStyle(TextView textView) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {
                    textView.getContext().getResources().getColor(R.color.font_color_A),
                    textView.getContext().getResources().getColor(R.color.font_color_Y)
                };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (textView != null) {
            setTextViewSize(
                    textView.getContext(), textView, R.dimen.BASIC_FONT_SIZE_C);
            textView.setTextColor(colorList);
        }
    }

    /**
     * Pressed and focused entries precede the empty-set entry, which matches every state; a given
     * drawable is added ahead of the default one, so it shows in every other state.
     */
    public static Drawable getCommonSelector(Context context, Drawable... id) {
        StateListDrawable res = new StateListDrawable();
        // With a null context the StateListDrawable is returned with no entries at all.
        if (context != null) {
            res.addState(
                    new int[] {android.R.attr.state_pressed},  ResourceUtil.getDrawableById(R.color.font_color_QG));
            res.addState(new int[] {android.R.attr.state_focused},  ResourceUtil.getDrawableById(R.color.font_color_QG));

            // Only the first varargs drawable is used and any others are ignored; a null first
            // drawable falls back to the font_color_A entry.
            if (id != null && id.length > 0 && id[0] != null) {
                res.addState(new int[] {}, id[0]);
            }
            // Always added, but it takes effect only when no caller drawable was added above,
            // since the first empty-set entry matches every state and wins.
            res.addState(new int[] {}, ResourceUtil.getDrawableById(R.color.font_color_A));
        }

        return res;
    }

    /**
     * Pressed text uses font_color_A and any other state font_color_orange. Unlike the list styles
     * it leaves text size alone, and the colours come from ResourceUtil rather than the view.
     */
    public static void setXxtxUserColorStyle(TextView view) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {ResourceUtil.getColorById(R.color.font_color_A), ResourceUtil.getColorById(R.color.font_color_orange)};

        ColorStateList colorList = new ColorStateList(states, colors);

        if (view != null) {
            view.setTextColor(colorList);
        }
    }

    /**
     * Same as setXxtxUserColorStyle but with font_color_Y for the non-pressed state.
     */
    public static void setTextColorYStyle(TextView view){
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {ResourceUtil.getColorById(R.color.font_color_A), ResourceUtil.getColorById(R.color.font_color_Y)};

        ColorStateList colorList = new ColorStateList(states, colors);

        if (view != null) {
            view.setTextColor(colorList);
        }
    }

    /**
     * Returns the dimension in pixels, scaled for the current display by Resources.getDimension,
     * or 0 when context is null. Callers cannot tell a missing context from a zero size.
     */
    public static float getControlsFontSize(Context context, int resId){
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimension(resId);
    }

    /**
     * Returns the resolved colour int, or 0 for a null context; 0 is also the value of fully
     * transparent black, so the two look the same to callers.
     */
    public static int getControlsFontColorValue(Context context, int resId){
        if (context == null) {
            return 0;
        }
        return context.getResources().getColor(resId);
    }

    /**
     * Unlike the two getters above, a null context throws IllegalArgumentException instead of
     * returning a default.
     */
    public static Drawable getDrawable(Context context, int resId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        return context.getResources().getDrawable(resId);
    }

    /**
     * Builds the same selector as getCommonSelector. Pressed and focused show font_color_QG, then
     * comes the caller's first drawable if non-null, then font_color_A as the fallback for all
     * other states.
     */
    public static Drawable getCommonSelectorColorQG(Context context, Drawable... id) {
        StateListDrawable res = new StateListDrawable();
        if (context != null) {
            res.addState(
                    new int[] {android.R.attr.state_pressed},  ResourceUtil.getDrawableById(R.color.font_color_QG));
            res.addState(new int[] {android.R.attr.state_focused},  ResourceUtil.getDrawableById(R.color.font_color_QG));

            if (id != null && id.length > 0 && id[0] != null) {
                res.addState(new int[] {}, id[0]);
            }
            res.addState(new int[] {}, ResourceUtil.getDrawableById(R.color.font_color_A));
        }

        return res;
    }

    /**
     * Returns without change if either argument is null. Null entries in the array are skipped,
     * and every remaining view shares the one listener instance.
     */
    public static void batchSetClickListener(View[] views, View.OnClickListener clickListener) {
        if ((views == null) || (clickListener == null)) {
            return;
        }

        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Looks each id up in the activity's view tree and skips ids that find no view. clickListener
     * is not checked, so passing null removes the click listener from every view found.
     */
    public static void batchSetClickListener(
            Activity activity, int[] resIds, View.OnClickListener clickListener) {
        if ((activity == null) || (resIds == null)) {
            return;
        }

        for (int i = 0; i < resIds.length; i++) {
            View v = activity.findViewById(resIds[i]);

            if (v != null) {
                v.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Same null rules as the View[] click variant, but sets a touch listener.
     */
    public static void batchSetTouchListener(
            View[] views, View.OnTouchListener touchListener) {
        if ((views == null) || (touchListener == null)) {
            return;
        }

        for (View v : views) {
            if (v != null) {
                v.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * Ids that find no view are skipped; a null listener is passed through and removes touch
     * listeners from the views found.
     */
    public static void batchSetTouchListener(
            Activity activity, int[] resIds, View.OnTouchListener touchListener) {
        if ((activity == null) || (resIds == null)) {
            return;
        }

        for (int i = 0; i < resIds.length; i++) {
            View v = activity.findViewById(resIds[i]);

            if (v != null) {
                v.setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * Every view receives the same Drawable object. Returns early for a null array or drawable and
     * skips null entries.
     */
    public static void batchSetBackground(View[] views, Drawable drawable) {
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
     * drawable is not checked here, so a null value clears the background of each view found.
     */
    public static void batchSetBackground(Activity activity, int[] resIds, Drawable drawable) {
        if ((activity == null) || (resIds == null)) {
            return;
        }

        for (int i = 0; i < resIds.length; i++) {
            View v = activity.findViewById(resIds[i]);

            if (v != null) {
                v.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Does nothing for a null activity or an id with no view; a null drawable removes the
     * background.
     */
    public static void setBackground(Activity activity, int resId, Drawable drawable) {
        if (activity == null) {
            return;
        }

        View v = activity.findViewById(resId);

        if (v != null) {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * viewResId names the view to change, and resId is the background resource applied to it.
     */
    public static void setBackground(Activity activity, int viewResId, int resId) {
        if (activity == null) {
            return;
        }

        View v = activity.findViewById(viewResId);
        v.setBackgroundResource(resId);
    }

    /**
     * GONE takes the view out of layout, so siblings move into its space; hideInvisible keeps the
     * space reserved.
     */
    public static void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE hides the view but still reserves its space in layout.
     */
    public static void hideInvisible(View v) {
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The array itself must be non-null; null entries inside it are skipped.
     */
    public static void hide(View[] views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * activity must be non-null; an id that matches no view is ignored.
     */
    public static void hide(Activity activity, int resId) {
        View v = activity.findViewById(resId);

        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Both activity and the id array must be non-null; ids without a matching view are skipped.
     */
    public static void hide(Activity activity, int[] resId) {
        for (int i = 0; i < resId.length; i++) {
            View v = activity.findViewById(resId[i]);

            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void show(View[] views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both activity and the id array must be non-null; ids without a matching view are skipped.
     */
    public static void show(Activity activity, int[] resId) {
        for (int i = 0; i < resId.length; i++) {
            View v = activity.findViewById(resId[i]);

            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void show(Activity activity, int resId) {
        View v = activity.findViewById(resId);

        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only the view's own visibility flag, so a VISIBLE child of a hidden parent still
     * returns true, unlike View.isShown.
     */
    public static boolean isShown(View v) {
        if (v == null) {
            return false;
        }

        return (v.getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the field's current text and falls back to defaultValue only when getText gives
     * null.
     */
    public static String getInputValue(EditText editText, String defaultValue) {
        Editable value = editText.getText();

        if (value != null) {
            return value.toString();
        } else {
            return defaultValue;
        }
    }

    public static String getInputValue(EditText editText) {
        return getInputValue(editText, "");
    }

    /**
     * Reads getEditableText, which is null when the TextView's text is not Editable. A plain label
     * therefore returns defaultValue rather than the text it shows.
     */
    public static String getInputValue(TextView textView, String defaultValue) {
        Editable value = textView.getEditableText();

        if (value != null) {
            return value.toString();
        } else {
            return defaultValue;
        }
    }

    public static String getInputValue(TextView textView) {
        return getInputValue(textView, "");
    }

    /**
     * Null or empty values are ignored, so this method never clears a field's current text.
     */
    public static void setInputValue(TextView textView, String value) {
        if ((value == null) || (value.length() == 0)) {
            return;
        }

        textView.setText(value);
    }

    public static void setInputValue(EditText editText, String value) {
        if ((value == null) || (value.length() == 0)) {
            return;
        }

        editText.setText(value);
    }

    public static void setTextViewValue(TextView textView, String content) {
        if ((content == null) || (content.length() == 0)) {
            return;
        }

        textView.setText(content);
    }

    /**
     * Resolves the string resource through the view's context, then applies the same rule that
     * skips null or empty text.
     */
    public static void setTextViewValue(TextView textView, int resId) {
        String content = textView.getContext().getString(resId);
        setTextViewValue(textView, content);
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass; an id with
     * no view yields an empty string.
     */
    public static String getTextValue(Activity activity, int resId) {
        TextView textView = (TextView) activity.findViewById(resId);

        if (textView != null) {
            return textView.getText().toString();
        }

        return "";
    }

    /**
     * Unlike setTextViewValue, null or empty values are applied here, so this can clear the text.
     */
    public static void setTextValue(Activity activity, int resId, String value) {
        TextView textView = (TextView) activity.findViewById(resId);

        if (textView != null) {
            textView.setText(value);
        }
    }

    /**
     * labelResId is a string resource id passed to setText(int); editTextResId names the view that
     * receives it.
     */
    public static void setTextValue(Activity activity, int editTextResId, int labelResId) {
        TextView textView = (TextView) activity.findViewById(editTextResId);

        if (textView != null) {
            textView.setText(labelResId);
        }
    }

    /**
     * Ignores a zero resource id or a null view. Otherwise it reads the dimension resource with
     * its declared unit and applies it to the view in that same unit, so an sp size stays scalable
     * with the user's font setting.
     */
    public static void setTextViewSize(Context context, TextView textView, int fontSizeId) {

        if ((fontSizeId == 0) || (textView == null)) {
            return;
        }

        /** typedvalue针对长类型的值型如dimen、float等进行了二次处理 */
        TypedValue size = new TypedValue();
        // resolveRefs set to true follows references to the final dimension, whose packed data
        // field holds both the unit and the value.
        context.getResources().getValue(fontSizeId, size, true);

        // 获取单位
        int unit = (size.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        // 获取值
        float value = TypedValue.complexToFloat(size.data);
        // The int cast drops any fraction. For example, a dimension declared as 15.5sp gives unit
        // COMPLEX_UNIT_SP and value 15.5, and the view gets 15sp.
        textView.setTextSize(unit, (int) value);
    }

    /**
     * Same conversion as setTextViewSize but without its guards, so fontSizeId must name a
     * dimension and textView must be non-null.
     */
    public static void setTextFontSize(Context context, TextView textView, int fontSizeId) {

        /** typedvalue针对长类型的值型如dimen、float等进行了二次处理 */
        TypedValue size = new TypedValue();
        context.getResources().getValue(fontSizeId, size, true);

        // 获取单位
        int unit = (size.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        // 获取值
        float value = TypedValue.complexToFloat(size.data);
        textView.setTextSize(unit, (int) value);
    }

    /**
     * Same as setListNameStyle(TextView), except the colours and size are read from the passed
     * context instead of the view's.
     */
    public static void setListNameStyle(Context context, TextView textView) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {
                    context.getResources().getColor(R.color.font_color_A),
                    context.getResources().getColor(R.color.font_color_Y)
                };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (textView != null) {
            setTextViewSize(context, textView, R.dimen.BASIC_FONT_SIZE_C);
            textView.setTextColor(colorList);
        }
    }

    /**
     * Same colours as setListNameStyle, but the size comes from BASIC_FONT_SIZE_B.
     */
    public static void setListNameStyle16(Context context, TextView textView) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {
                        context.getResources().getColor(R.color.font_color_A),
                        context.getResources().getColor(R.color.font_color_Y)
                };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (textView != null) {
            setTextViewSize(context, textView, R.dimen.BASIC_FONT_SIZE_B);
            textView.setTextColor(colorList);
        }
    }

    /**
     * Pressed text uses font_color_A and other states font_color_orange, with size from
     * BASIC_FONT_SIZE_C.
     */
    public static void setListNameOrangeStyle(Context context, TextView textView) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {
                    context.getResources().getColor(R.color.font_color_A),
                    context.getResources().getColor(R.color.font_color_orange)
                };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (textView != null) {
            setTextViewSize(context, textView, R.dimen.BASIC_FONT_SIZE_C);
            textView.setTextColor(colorList);
        }
    }

    /**
     * Same as setListNumberStyle(TextView), except the colours and size are read from the passed
     * context.
     */
    public static void setListNumberStyle(Context context, TextView textView) {
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        int[] colors =
                new int[] {
                    context.getResources().getColor(R.color.font_color_A),
                    context.getResources().getColor(R.color.font_color_D)
                };

        ColorStateList colorList = new ColorStateList(states, colors);

        if (textView != null) {
            setTextViewSize(context, textView, R.dimen.BASIC_FONT_SIZE_E);
            textView.setTextColor(colorList);
        }
    }

    /**
     * coordinate holds x, y, width and height in that order. For example, {10, 20, 40, 30} copies
     * the 40 by 30 region whose top-left corner is (10, 20). The region must lie inside source or
     * createBitmap throws IllegalArgumentException. With a null matrix the pixels are copied
     * without scaling.
     */
    public static Bitmap getBtnBitmap(Bitmap source, int[] coordinate) {
        Bitmap res =
                Bitmap.createBitmap(
                        source, coordinate[0], coordinate[1], coordinate[2], coordinate[3], null, false);
        return res;
    }

    public static void debugPrintViewState(ViewGroup view, String tag, int offsetX, int offsetY) {
    }

    /**
     * Logs at debug level, between begin and end markers: the class name, visibility, the edges
     * relative to the parent, the size, the drawing rect, the locally visible rect and the
     * position in the window. Any visibility other than VISIBLE, including GONE, is logged as
     * invisible.
     */
    public static void debugPrintViewState(View v, String tag) {
        if (v == null) {
            return;
        }

        Log.d(tag, "view state begin: " + v.getClass().getName());

        Log.d(tag, (v.getVisibility() == View.VISIBLE) ? "visible" : "invisible");
        Log.d(
                tag,
                "Top = "
                        + v.getTop()
                        + "; Bottom = "
                        + v.getBottom()
                        + "; left = "
                        + v.getLeft()
                        + "; right = "
                        + v.getRight());
        Log.d(tag, "width = " + v.getWidth() + "; height = " + v.getHeight());

        Rect rect = new Rect();
        // getDrawingRect includes the view's scroll offset, so it differs from the layout edges
        // logged above when the view is scrolled.
        v.getDrawingRect(rect);

        Log.d(
                tag,
                "draw rect: "
                        + rect.top
                        + ", "
                        + rect.bottom
                        + ", "
                        + rect.left
                        + ", "
                        + rect.right);

        rect.setEmpty();
        v.getLocalVisibleRect(rect);

        Log.d(
                tag,
                "LocalVisible rect: "
                        + rect.top
                        + ", "
                        + rect.bottom
                        + ", "
                        + rect.left
                        + ", "
                        + rect.right);

        int[] location = new int[2];
        // Fills location with x and then y, in window coordinates.
        v.getLocationInWindow(location);

        Log.d(tag, "location in window: " + location[0] + ", " + location[1]);

        Log.d(tag, "view state end");
    }

    /**
     * 两个状态的图标选择
     * @param normalId
     *            正常状态的图标
     * @param pressedId
     *            点击状态的图标
     */
    public static Drawable getDrawableSelector(Context context, int normalId, int pressedId) {
        Drawable normal = context.getResources().getDrawable(normalId);
        Drawable pressed = context.getResources().getDrawable(pressedId);
        StateListDrawable res = new StateListDrawable();
        if (context != null) {
            // The pressed entry goes first because a StateListDrawable uses the first matching
            // entry, and the empty set added next matches every state.
            res.addState(new int[] { android.R.attr.state_pressed }, pressed);
            res.addState(new int[] {}, normal);
        }
        return res;
    }

    /**
     * 三个状态的图标选择
     * @param normalId
     *            正常状态的图标
     * @param pressedId
     *            点击状态的图标
     * @param enableId
     *            不可点击状态的图标
     */
    public static Drawable getDrawableSelector(Context context, int normalId, int pressedId,
                                               int enableId) {
        Drawable normal = context.getResources().getDrawable(normalId);
        Drawable pressed = context.getResources().getDrawable(pressedId);
        Drawable enable = context.getResources().getDrawable(enableId);
        StateListDrawable res = new StateListDrawable();
        if (context != null) {
            // The minus sign means the state must be absent. Because this entry comes first, a
            // disabled view shows the enable drawable even while pressed.
            res.addState(new int[] { -android.R.attr.state_enabled }, enable);
            res.addState(new int[] { android.R.attr.state_pressed }, pressed);
            res.addState(new int[] {}, normal);
        }
        return res;
    }

    /**
     * 设置textview两个状态的字体颜色
     * @param normalColor
     *            正常状态的颜色
     * @param pressColor
     *            点击状态的颜色
     */
    public static void setTextColor(TextView textView, int normalColor, int pressColor) {
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] {};
        // Colours must line up with states, so the pressed colour comes first even though it is
        // the last parameter.
        int[] colors = new int[] {
                pressColor,
                normalColor
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        if (textView != null) {
            textView.setTextColor(colorList);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 9dp at density 1.5 is
     * 13.5, plus 0.5 is 14.0, giving 14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. For example, 14px at density 1.5 is about 9.33,
     * plus 0.5 is 9.83, giving 9.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据分辨率转换（dp 转 px）
     */
    public static int computeDimension(Context context, int size) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return computeDimension(displayMetrics, size);
    }

    /**
     * For COMPLEX_UNIT_DIP, applyDimension multiplies by density, so this matches dip2px for int
     * input. For example, size 9 at density 2.0 gives 18.0, plus 0.5 is 18.5, which the cast
     * truncates to 18.
     */
    public static int computeDimension(DisplayMetrics displayMetrics, int size) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, displayMetrics) + 0.5f);
    }


    /**
     * 通过反射设置字体最大缩放级别
     *
     * @param isLarge
     *            true 为级别 4，否则为级别 3
     */
    public static void setLargeSize(TextView textView, boolean isLarge) {
        // Looks up setTextSizeMaxScaledLevel among the methods declared on TextView itself. Where
        // the platform has no such method, the lookup fails and the call does nothing.
        Class<?> textViewClass = TextView.class;
        Method method = null;
        try {
            method = textViewClass.getDeclaredMethod("setTextSizeMaxScaledLevel", int.class);
        } catch (NoSuchMethodException e) {
        }


        // Any failure while invoking the method is swallowed, so the text view is left as it was.
        if (method != null) {
            try {
                if (isLarge) {
                    method.invoke(textView, 4);
                } else {
                    method.invoke(textView, 3);
                }

            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
        }

    }

    /**
     * Base64 字符串资源转成图片
     * @param name
     *            Base64 字符串的资源 id
     */
    public static Drawable byteToDrawable(Context context, int name) {
        // Reads the string resource as Base64 text, decodes it with the DEFAULT flags and wraps
        // the resulting bitmap in a BitmapDrawable built from the context's resources. Malformed
        // Base64 makes decode throw IllegalArgumentException. Bytes that are not a known image
        // format make decodeByteArray return null, so the drawable then has no bitmap.
        String imgBase = null;
        if(context != null){
            imgBase = context.getResources().getString(name);
        }
        Bitmap bitmap = null;
        byte[] base64 = Base64.decode(imgBase.getBytes(), Base64.DEFAULT);
        if (null != base64) {
            bitmap = BitmapFactory.decodeByteArray(base64, 0, base64.length);
            return new BitmapDrawable(context.getResources(),bitmap);

        }
        return null;
    }

    /**
     * 文字转成图片
     * @param name
     *            文字的资源 id
     */
    public static Drawable TextToDrawable(Context context,int name) {
        // Draws the string resource once, grey and 65px, onto a fixed 400 by 250 ARGB bitmap. The
        // text is neither wrapped nor scaled, so long strings are clipped at the bitmap edges.
        Bitmap myBitmap = Bitmap.createBitmap( 400 , 250 , Bitmap.Config.ARGB_8888 );
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setTextSize(65);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);

        String test = context.getResources().getString(name);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With CENTER alignment, x is the text's midpoint, 200. y is the baseline: fm.top and
        // fm.ascent are both negative and top is at or above ascent, so 145 + top - ascent puts
        // the baseline at 145 or slightly above it.
        myCanvas.drawText(test,myBitmap.getWidth() / 2,145+fm.top-fm.ascent,paint);
        myCanvas.save();
        return new BitmapDrawable(context.getResources(),myBitmap);
    }

    /**
     * 点击后暂时禁用 500ms，防止重复点击
     *
     */
    public static void avoidViewDoubleClick (final View view) {
        // Clickable is turned off at once and back on 500ms later through a new main-looper
        // Handler. Calls within that window post more re-enable tasks, and the earliest one
        // re-enables the view. The view always ends up clickable, even if it was not clickable
        // before the call.
        view.setClickable(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        },500);
    }

    /**
     * Requests focus before asking the input method manager to show the keyboard for this view,
     * with no extra flags.
     */
    public static void showInputMethod(Context context, View view) {
        if (view == null) {
            return;
        }

        view.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hides the keyboard using the view's window token, so the view must be attached to a window
     * for the hide to take effect.
     */
    public static void hideInputMethod(Context context, View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A single shared instance that defers a check on an empty view group. At most one pending
     * check is held in mPreProcesser, and each reviseError call cancels the previous one.
     */
    public static class EmptyListErrorRevisor {
        private static EmptyListErrorRevisor sErrorEmptyList;

        /**
         * Built with the no-argument constructor, so it binds to the Looper of the thread that
         * first creates the instance, and all posted work runs there.
         */
        private Handler mHandler = new Handler();

        /**
         * The delayed check that is waiting to run, or null when none is scheduled.
         */
        private Runnable mPreProcesser;

        protected EmptyListErrorRevisor() {
        }

        /**
         * Lazily creates the single shared instance; synchronized so that concurrent first calls
         * cannot create two.
         */
        public static synchronized EmptyListErrorRevisor getInstace(Context context) {
            if (null == sErrorEmptyList) {
                sErrorEmptyList = new EmptyListErrorRevisor();
            }
            return sErrorEmptyList;
        }

        /**
         * Uses SHOW_FORCED, unlike the outer showInputMethod. Any Exception or Error is printed
         * and swallowed, so posted callbacks never throw out of the handler.
         */
        protected void showInputMethod(View v) {
            try {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides the keyboard using the view's window token and swallows failures the same way.
         */
        protected void hideInputMethod(View v) {
            try {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        /**
         * Cancels any pending check. It schedules a new one 500ms later only when baseView has no
         * children and count is non-zero. When the check runs, the activity is not finishing, the
         * condition still holds and needReinputMethod is set, it shows the keyboard on baseView
         * and hides it 1000ms later. For example, count 5 with zero children schedules a check;
         * count 0, or any child present, schedules nothing.
         */
        public void reviseError(final Activity activity, final ViewGroup baseView, final int count, final boolean needReinputMethod) {
            if ((activity == null) || (baseView == null)) {
                return;
            }

            // Removing the earlier runnable first stops repeated calls from piling up checks, so
            // only the latest call's arguments are acted on.
            if (mPreProcesser != null) {
                mHandler.removeCallbacks(mPreProcesser);
                mPreProcesser = null;
            }

            if ((baseView.getChildCount() == 0) && (count != 0)) {
                mPreProcesser = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The activity is checked again because it may have started finishing
                            // during the 500ms delay.
                            if ((activity != null) && !activity.isFinishing()) {
                                Log.d("CP_Contacts", "Revisor runnable is calling");
                                Log.d("CP_Contacts", "ViewGroup count:" + baseView.getChildCount());
                                Log.d("CP_Contacts", "Adapter count:" + baseView.getChildCount());

								// The child count is read again here, so children added during the
								// delay skip the keyboard toggle.
								if ((needReinputMethod) && (baseView.getChildCount() == 0) && (count != 0)) {
									showInputMethod(baseView);
									// This hide runnable is not stored, so a later reviseError
									// call does not cancel it.
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											hideInputMethod(baseView);
										}
									}, 1000);
								}
                            }
                        } catch (Exception e) {

                        } catch (Error e) {

                        }
                        // Cleared after running so that the next reviseError call finds nothing to
                        // cancel.
                        mPreProcesser = null;
                    }
                };
                mHandler.postDelayed(mPreProcesser, 500);
            }
        }
    }
}
