/*
 * Checks that BaseFragment runs lazyLoad once its view exists and it is marked visible, whether
 * the visibility hint comes before the view is built or later. host builds a FragmentActivity,
 * adds a Page and sets the hint before the transaction has run, then drives the activity to
 * visible. Page counts only the lazyLoad calls that pass its visibility check. The last test also
 * calls lazyLoad from onActivityCreated and still expects a single load.
 */
package com.ralrimex.workgroup.baselibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import debug.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * BaseFragment's lazy loading: a page loads when it is shown and its view is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseFragmentTest {

    /** A page as the app writes them: it builds its view, and loads in lazyLoad only while visible. */
    public static class Page extends BaseFragment {
        /**
         * This counts only the lazyLoad calls that got past the visibility check, and the tests
         * expect exactly 0 or 1.
         */
        int loads;
        /**
         * When this is true, Page also calls lazyLoad itself from onActivityCreated, like pages
         * that load there.
         */
        boolean loadsFromActivityCreated;
        View rootView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = new FrameLayout(getContext());
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (loadsFromActivityCreated) {
                lazyLoad();
            }
        }

        @Override
        protected boolean lazyLoad() {
            // isVisible is BaseFragment's flag, and while it is false nothing loads and false is
            // returned.
            if (!isVisible) {
                return false;
            }
            // The tag proves the view existed when the load ran.
            rootView.setTag("loaded");
            loads++;
            return true;
        }
    }

    private static Page host(boolean visible, boolean loadsFromActivityCreated) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        // This gives the container an id other than android.R.id.content, the window's own content
        // frame.
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        Page page = new Page();
        page.loadsFromActivityCreated = loadsFromActivityCreated;
        // commit only schedules the transaction, so the hint set next reaches the page before
        // onCreateView.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), page).commit();
        // hosts mark the page before the transaction runs, so before its view exists
        page.setUserVisibleHint(visible);
        // Starting and resuming runs the pending transaction, which builds the view and lets a
        // page already marked visible load.
        controller.start().resume().visible();
        return page;
    }

    @Test
    public void pageMarkedVisibleBeforeItsViewLoadsOnceTheViewIsReady() {
        Page page = host(true, false);
        assertEquals(1, page.loads);
        assertTrue(page.isLoaded);
        assertEquals("loaded", page.rootView.getTag());
    }

    @Test
    public void hiddenPageLoadsWhenShownAndStopsBeingVisibleWhenHidden() {
        Page page = host(false, false);
        assertEquals(0, page.loads);
        assertFalse(page.isLoaded);

        // The view already exists here, so setting the hint loads the page at once.
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
        assertTrue(page.isLoaded);

        page.setUserVisibleHint(false);
        assertFalse(page.isVisible);
    }

    @Test
    public void pageCallingLazyLoadFromOnActivityCreatedLoadsOnce() {
        Page page = host(true, true);
        // The test expects one load, even though both the hint path and onActivityCreated reach
        // lazyLoad.
        assertEquals(1, page.loads);
    }
}
