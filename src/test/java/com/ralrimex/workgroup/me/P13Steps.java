package com.ralrimex.workgroup.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Small steps the P13 job tests share (screens of me, tuoke, zeroDetails, robot). */
public final class P13Steps {

    private P13Steps() {
    }

    /**
     * The app keeps its Retrofit service once made, bound to the address it had then; each test's
     * stand-in has a new port, so the next request must make it again.
     */
    public static void freshRetrofit() {
        try {
            Field request = RetrofitHttpRequest.class.getDeclaredField("request");
            request.setAccessible(true);
            request.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest toast's text: the app's own toasts (retrofitUtil ToastUtils) carry a TextView of their own. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof TextView) {
            return String.valueOf(((TextView) t.getView()).getText());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity asked for, leaving out permission requests. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Picks the item at this position of the app's list dialog over the activity (PopupMenu.showAsDialog). */
    public static void clickMenuItem(Activity activity, int position) {
        List<Dialog> dialogs = AppFixture.dialogs(activity);
        ListView list = ((com.ralrimex.apkplug.dialog.AlertDialog) dialogs.get(dialogs.size() - 1)).getListView();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }
}
