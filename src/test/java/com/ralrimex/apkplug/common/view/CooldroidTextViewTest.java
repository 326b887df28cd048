package com.ralrimex.apkplug.common.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The composite text row: one press of the D-pad centre key is one click. */
@RunWith(RobolectricTestRunner.class)
public class CooldroidTextViewTest {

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
        assertEquals("layout;click;", clicks.toString());
    }
}
