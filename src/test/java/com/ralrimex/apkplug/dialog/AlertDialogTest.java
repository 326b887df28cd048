/*
 * Robolectric tests of the plugin dialogs CommonDialog, AlertDialog and ProgressDialog, each shown
 * over a bare Activity after PlugResourceUtil has its Application. They check the button texts and
 * visibility that a button type yields. A click must reach only the listener for that button and
 * then dismiss the dialog. A button with a null listener must still dismiss it. The progress
 * dialog must ignore Back and close on cancel.
 */
package com.ralrimex.apkplug.dialog;

import com.ralrimex.testing.AppFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.wq.message.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plugin dialogs: which buttons show, who hears a click, and that a click closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    /**
     * A fresh Activity for each test, built in setUp.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any dialog is constructed in the tests.
        PlugResourceUtil.setContext(activity.getApplication());
    }

    @Test
    public void commonDialogRoutesItsButtonsToTheDialogListener() {
        final StringBuilder clicks = new StringBuilder();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage("删除这条记录？");
        // OK_CANCEL is expected to give a positive 确定 and a negative 取消, and to hide the neutral
        // button (GONE).
        dialog.setButtonType(CommonDialog.BUTTON_TYPE_OK_CANCEL);
        dialog.setDialogListener(new CommonDialog.DialogListener() {
            @Override
            public void onFirstButtonClick(View button) {
                clicks.append("ok");
            }

            @Override
            public void onSecondButtonClick(View button) {
                clicks.append("cancel");
            }
        });
        dialog.show();

        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals("删除这条记录？", dialog.getMessageView().getText().toString());

        AppFixture.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Exactly "cancel": if onFirstButtonClick had also run, the log would read "okcancel".
        assertEquals("cancel", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void builderButtonWithoutListenerJustCloses() {
        // A one-element array lets the anonymous listener write the button it was given; 0 matches
        // none of the BUTTON_* constants, so it means "not called".
        final int[] which = {0};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("下载新版本？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());

        // The negative button has a null listener, yet it still dismisses the dialog, and the
        // positive listener is left uncalled.
        AppFixture.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertEquals(0, which[0]);

        // The same dismissed dialog is shown again; its positive button then hands the listener
        // BUTTON_POSITIVE as its which argument and closes the dialog.
        dialog.show();
        AppFixture.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void waitingDialogShowsItsMessageAndStaysUntilCancelled() {
        // The static show both creates and shows the dialog, so it is already showing with no
        // further call.
        ProgressDialog dialog = ProgressDialog.show(activity, "", "提交中...", 0xFFF5811F);
        assertTrue(dialog.isShowing());
        assertEquals("提交中...", ((TextView) dialog.findViewById(R.id.progress_message)).getText().toString());

        // Back leaves the dialog open; only an explicit cancel() closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        assertFalse(dialog.isShowing());
    }
}
