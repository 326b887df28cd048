/*
 * Robolectric tests of the plugin's custom views. One draws a checked CheckedLayout into a bitmap
 * and reads a single corner pixel. One resolves styled attributes through ResourceUtil with a
 * default style. One feeds a D-pad centre press to a CooldroidTextView and records which listeners
 * fire, and in what order. Each test builds a bare Activity and gives its Application to a static
 * resource utility before it creates any view or looks up any attribute.
 */
package com.ralrimex.apkplug.common.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * The composite text row: one press of the D-pad centre key is one click. The checked popup row:
 * its checked background shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CooldroidTextViewTest {

    /**
     * Native graphics mode makes draw really paint into the bitmap, so the pixel read at the end
     * reflects what the row drew.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkedRowWithActivatedBackgroundPaintsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlugResourceUtil.setContext(activity.getApplication());
        CheckedLayout row = new CheckedLayout(activity);
        // Chooses the activated-background way of showing the checked state, the one whose colour
        // the final assertion expects.
        row.setCheckedAttribute(CheckedLayout.BACK_GROUND_ACTIVATED);
        row.setText("张三\t13800000000", null, null);
        row.setChecked(true);
        // EXACTLY specs fix the size at 400x120 whatever the content needs; without measure and
        // layout the row would draw at zero size and the probed pixel (395,115) would stay
        // unpainted.
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 400, 120);
        Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        // plugcommon_checked_background, in the row's lower right corner, clear of its texts
        assertEquals(0xFFFFE0C2, bitmap.getPixel(395, 115));
    }

    /**
     * With a null AttributeSet and a default style attribute of 0, values can only come from the
     * ShareTargetItem style passed as defStyleRes or from the theme; the styleable is named by the
     * string CompositedText.
     */
    @Test
    public void styledAttributesTakeTheDefaultStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.ralrimex.workgroup.baselibrary.util.ResourceUtil.setContext(activity.getApplication());
        android.content.res.TypedArray a = com.ralrimex.workgroup.baselibrary.util.ResourceUtil.obtainStyledAttributes(
                null, "CompositedText", 0, com.ralrimex.wq.message.R.style.ShareTargetItem);
        // the style's android:gravity="center"
        assertEquals(android.view.Gravity.CENTER, a.getInt(com.ralrimex.wq.message.R.styleable.CompositedText_android_gravity, -1));
        // A TypedArray is pooled by Android and has to be recycled once read.
        a.recycle();
    }

    /**
     * Two listeners are set: the ordinary View click listener and the row's own layout listener,
     * so the log shows which ones a single key press reaches.
     */
    @Test
    public void dpadCentreClicksOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlugResourceUtil.setContext(activity.getApplication());
        CooldroidTextView row = new CooldroidTextView(activity);
        final StringBuilder clicks = new StringBuilder();
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.append("click;");
            }
        });
        row.setClickListener(new CopoisitedTextOnClickListener() {
            @Override
            public void onLayoutClick(View v) {
                clicks.append("layout;");
            }
        });
        // what the focused row is handed for one press
        row.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        row.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Exactly one entry of each, layout first: a doubled entry would mean the press was
        // handled twice, and a missing one that it was dropped.
        assertEquals("layout;click;", clicks.toString());
    }
}
