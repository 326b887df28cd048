package com.ralrimex.workgroup.baselibrary.base;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import debug.BaseApplication;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;

/**
 * Base of the app's fragments. The host activity (a BaseActivity) owns the top and bottom bars;
 * the fragment reaches them through getTopBar/getBottomBar and pads its body by their heights.
 * <p>
 * Lazy loading: isVisible is true while the page is shown to the user and its view is ready.
 * lazyLoad() runs each time the page becomes visible - when the host marks it visible with
 * setUserVisibleHint(true) after its view is ready, or, for a page marked visible before its view
 * existed, once the view is ready (onStart). A true result from lazyLoad sets isLoaded; a new view
 * (after onDestroyView) is loaded again.
 * <p>
 * Requests added with addHttpHandler are cancelled in onDestroy.
 */
public class BaseFragment extends Fragment {

    /** The page is shown to the user and its view is ready. */
    protected boolean isVisible = false;
    /** lazyLoad has returned true since the view was made. */
    protected boolean isLoaded = false;
    protected Context mApplicationContext = BaseApplication.getContext();
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private final Set<Cancelable> mHttpHandlers = new HashSet<>();
    /** onStart, or a mark as visible once the view is made, has made the view ready; cleared with the view. */
    private boolean viewReady = false;
    /** initDataWhenOnCreate is running. */
    private boolean creating = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page whose initDataWhenOnCreate calls super.onCreate (VIPCardDetailFragment) comes back here once more.
        if (creating) {
            return;
        }
        creating = true;
        initDataWhenOnCreate(savedInstanceState);
        creating = false;
    }

    /**
     * Reads the arguments and registers listeners; called from onCreate, before any view exists.
     */
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!viewReady) {
            viewReady = true;
            if (getUserVisibleHint()) {
                isVisible = true;
                onVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Before the view is made the page is only marked; onStart shows it. A page that marks itself
            // visible once its view is made (onActivityCreated) is shown then: the pager holds back its start.
            if (viewReady || getView() != null) {
                viewReady = true;
                isVisible = true;
                onVisible();
            }
        } else {
            isVisible = false;
        }
    }

    /**
     * The page has become visible: loads it.
     */
    protected void onVisible() {
        if (lazyLoad()) {
            isLoaded = true;
        }
    }

    /**
     * Loads the page's data when it becomes visible.
     *
     * @return true when the page was loaded
     */
    protected boolean lazyLoad() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        isVisible = false;
        isLoaded = false;
    }

    @Override
    public void onDestroy() {
        for (Cancelable cancelable : mHttpHandlers) {
            cancelable.cancel();
        }
        mHttpHandlers.clear();
        super.onDestroy();
    }

    /**
     * Keeps a request so that it is cancelled when this fragment is destroyed. Null is ignored.
     */
    protected void addHttpHandler(Cancelable handler) {
        if (handler != null) {
            mHttpHandlers.add(handler);
        }
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    public TopBar getTopBar() {
        BaseActivity activity = getBaseActivity();
        return activity == null ? null : activity.getTopBar();
    }

    public int getTopBarHeight() {
        BaseActivity activity = getBaseActivity();
        return activity == null ? 0 : activity.getTopBarHeight();
    }

    public BottomBar getBottomBar() {
        BaseActivity activity = getBaseActivity();
        return activity == null ? null : activity.getBottomBar();
    }

    public int getBottomBarHeight() {
        BaseActivity activity = getBaseActivity();
        return activity == null ? 0 : activity.getBottomBarHeight();
    }

    public void hideTopBar() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.hideTopBar();
        }
    }

    public void showTopBar() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showTopBar();
        }
    }

    public void hideInputMethod(View view) {
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks the user to grant a refused permission in the system settings of this app.
     */
    public void showPermissionDineDialog(String message) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showPermissionDineDialog(message);
        }
    }

    protected void showToast(int resId) {
        showToast(mApplicationContext.getString(resId), false);
    }

    protected void showToast(int resId, boolean isLongLength) {
        showToast(mApplicationContext.getString(resId), isLongLength);
    }

    protected void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * Shown through the host activity's toast; an empty message shows nothing.
     */
    protected void showToast(String msg, boolean isLongLength) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showToast(msg, isLongLength);
        } else {
            Toast.makeText(mApplicationContext, msg, isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
