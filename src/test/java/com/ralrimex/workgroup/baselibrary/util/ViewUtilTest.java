package com.ralrimex.workgroup.baselibrary.util;

import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common row selector: pressed and focused rows take the highlight, any other the given look. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

    @Test
    public void aRowAtRestShowsTheDrawableGivenForIt() {
        Drawable normal = new ColorDrawable(Color.BLUE);
        Drawable selector = ViewUtil.getCommonSelector(RuntimeEnvironment.getApplication(), normal);
        selector.setState(new int[] {});
        assertSame(normal, selector.getCurrent());
    }
}
