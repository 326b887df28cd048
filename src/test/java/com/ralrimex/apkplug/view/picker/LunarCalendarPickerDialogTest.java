/*
 * A single Robolectric test, run with zh-rCN resources, of LunarCalendarPickerDialog opened in
 * lunar mode. It checks that the title shows the lunar form of the preset Gregorian date. It also
 * checks that the positive button gives the listener that same Gregorian date, with the month
 * counted from 0, sets the lunar flag, and closes the dialog.
 */
package com.ralrimex.apkplug.view.picker;

import com.ralrimex.testing.AppFixture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.wq.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date dialog in lunar mode shows the lunar date and hands back the Gregorian one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LunarCalendarPickerDialogTest {

    @Test
    public void lunarPickerGivesBackTheGregorianDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlugResourceUtil.setContext(activity.getApplication());
        // The four slots hold year, month, day and the lunar flag as 1 or 0, so one
        // assertArrayEquals checks the whole callback.
        final int[] picked = new int[4];
        // 2024-02-10 (month counted from 0), shown in the lunar calendar
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(activity,
                new LunarCalendarPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
                            boolean isYearShow, boolean isLunarCalendar) {
                        picked[0] = year;
                        picked[1] = monthOfYear;
                        picked[2] = dayOfMonth;
                        picked[3] = isLunarCalendar ? 1 : 0;
                    }
                }, 2024, 1, 10, true);
        // After show, the picker holds 2024-02-10, which is lunar 2024 正月初一.
        dialog.show();
        // the title names the lunar date the picker holds: 2024 正月初一, a Saturday
        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
        assertEquals("2024年正月初一星期六", title.getText().toString());

        AppFixture.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The date comes back in Gregorian form and unchanged, even though it was shown as lunar:
        // 1 is February, and the last slot records isLunarCalendar true.
        assertArrayEquals(new int[] {2024, 1, 10, 1}, picked);
        assertFalse(dialog.isShowing());
    }
}
