package com.ralrimex.workgroup.zeroDetails.utrls;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes activities, also by class. It follows the app's activities from its first use on (it
 * registers itself for the application's activity callbacks then), so finishActivity(Class) reaches
 * the activities created since.
 */
public class ActivityUtil implements Application.ActivityLifecycleCallbacks {

    private static ActivityUtil instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
            Application application = BaseApplication.getInstance();
            if (application != null) {
                application.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    /**
     * Finishes the activity unless it is null or already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every live activity of this class.
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
