package com.ralrimex.wq.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ralrimex.inoutstock.setting.activity.RebateDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's pipeline holds: an Activity of the first commit starts and reads the app's resources through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {
    @Test
    public void activityStartsAndReadsAppResources() {
        Activity activity = Robolectric.buildActivity(RebateDialogActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("工作圈", activity.getString(R.string.app_name));
    }
}
