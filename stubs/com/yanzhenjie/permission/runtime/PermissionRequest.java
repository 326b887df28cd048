// Stand-in for AndPermission's PermissionRequest: start() checks the permissions; when all are granted onGranted runs
// at once, else the missing ones are asked for with the system dialog (through a headless fragment of the activity)
// and onGranted or onDenied runs with the answer. Without an activity to ask from, missing permissions are denied.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    private static final String FRAGMENT_TAG = "com.yanzhenjie.permission.request";
    private static int nextRequestCode = 0x5a00;

    private final Context context;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @SuppressWarnings("unchecked")
    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    @SuppressWarnings("unchecked")
    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
            return;
        }
        Activity activity = activity(context);
        // Without an activity, missing permissions go straight to onDenied in this stub, whereas
        // the library asks through a transparent activity of its own, so any context can request.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            if (denied != null) {
                denied.onAction(missing);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.requestCode = nextRequestCode++;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG + fragment.requestCode).commitAllowingStateLoss();
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void answer() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Asks for the permissions once it is attached and hands the answer back to its request. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;
        int requestCode;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // recreated by the system without its request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> missing = request.missing();
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            if (code != requestCode || request == null) {
                return;
            }
            PermissionRequest done = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.answer();
        }
    }
}
