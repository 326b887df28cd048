package com.ralrimex.workgroup.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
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

    /** The latest toast's text ("" before any): the app's own toasts (retrofitUtil ToastUtils) carry a TextView of their own. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof TextView) {
            return String.valueOf(((TextView) t.getView()).getText());
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    /** The next screen the activity asked for, leaving out permission requests. */
    public static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Drops the permission requests the activity made so far (the user lets them be), so follow() sees its next screen. */
    public static void skipPermissionRequests(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            next = shadowOf(activity).peekNextStartedActivity();
        }
    }

    /** Taps the item of a list or grid that shows this text, as a finger on that row does. */
    public static void clickItem(Activity activity, String text) {
        android.view.View view = AppFixture.findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        android.view.View child = view;
        while (!(child.getParent() instanceof android.widget.AdapterView)) {
            child = (android.view.View) child.getParent();
        }
        AppFixture.click(child);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the item at this position of the app's list dialog over the activity (PopupMenu.showAsDialog). */
    public static void clickMenuItem(Activity activity, int position) {
        List<Dialog> dialogs = AppFixture.dialogs(activity);
        ListView list = ((com.ralrimex.apkplug.dialog.AlertDialog) dialogs.get(dialogs.size() - 1)).getListView();
        AppFixture.clickItem(list, position);
        ShadowLooper.idleMainLooper();
    }

    /** A small one-colour picture written to the file, as a user's picked or taken picture. */
    public static File png(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
