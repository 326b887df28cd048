/*
 * Discover tab showing the signed-in user's header plus two entry rows. On the first time it
 * becomes visible after the view exists, it shows the loading layout and posts a Runnable for 500
 * ms later. That Runnable swaps in the content, binds the header and rows, and fades the root view
 * in. firstLoad and pendingReveal keep this to a single reveal, and onDestroyView drops a reveal
 * that is still queued. The fragment is registered on EventBus from initDataWhenOnCreate to
 * onDestroy and rebinds the header on events 999 and 998. A back key released after a key down
 * moves the activity's task to the back.
 */
package com.ralrimex.workgroup.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.List;

import org.xutils.x;

public class DiscoverFragment extends BaseFragment implements KeyEvent.Callback, IFragmentRequestPermission {
    private View loadingLayout;
    private View contentLayout;
    private View rootView;
    private View topBarView;
    private ContactsTextView settingView;
    private ContactsTextView softView;

    /**
     * Stays true until the delayed reveal has run, so each visibility change before then can start
     * the reveal.
     */
    private boolean firstLoad = true;
    /**
     * Set by any key down; onKeyUp clears it only for the back key.
     */
    private boolean backPressed = false;
    /**
     * Reused field; playTogether is called inside the reveal, which runs once per instance while
     * firstLoad is true.
     */
    private AnimatorSet fadeAnimator = new AnimatorSet();
    /**
     * Bound to the main looper so the reveal Runnable touches views on the UI thread.
     */
    private final Handler revealHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a reveal is queued and not yet run.
     */
    private Runnable pendingReveal;

    @Override
    public void onDestroyView() {
        // Removing the queued reveal stops it from touching loadingLayout and contentLayout after
        // the view is gone.
        if (pendingReveal != null) {
            revealHandler.removeCallbacks(pendingReveal);
            pendingReveal = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDataWhenOnCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discover_main_layout1, container, false);
        // Bottom padding equal to the bottom bar height keeps the content above that bar.
        rootView.setPadding(0, 0, 0, getBottomBarHeight());
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Inflated apart from rootView; setupTopBar installs it into the host top bar on every
        // visible call.
        topBarView = inflater.inflate(R.layout.custom_topbar_layout, container, false);
        contentLayout = rootView.findViewById(R.id.content_layout);
        return rootView;
    }

    private void setupTopBar() {
        // Hides the back image and the share and voice views, clears the title, and makes the
        // right menu open the common settings screen.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView selectBackImageView = (ImageView) topBarView.findViewById(R.id.select_back_img);
        selectBackImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
        ViewUtil.hide(selectBackImageView);
        TextView customTitleTextView = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        // Marquee control only applies when the layout actually uses that subclass.
        if (customTitleTextView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) customTitleTextView).setControllable(true);
        }
        customTitleTextView.setText("");
        ImageView rightMenuImageView = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        TextView shareTextView = (TextView) topBarView.findViewById(R.id.share);
        ImageView discVoiceImageView = (ImageView) topBarView.findViewById(R.id
                .disc_voice);
        discVoiceImageView.setVisibility(View.GONE);
        rightMenuImageView.setVisibility(View.VISIBLE);
        rightMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
        shareTextView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading shown and content hidden until the delayed reveal swaps them.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(contentLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null until onCreateView, and setUserVisibleHint can arrive before that, so
        // nothing is touched then.
        if (getUserVisibleHint() && rootView != null) {
            isVisible = true;
            if (firstLoad) {
                showLoadingThenContent();
            }
            setupTopBar();
        } else {
            isVisible = false;
        }
    }

    private void showLoadingThenContent() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The null check stops a second post when visibility flips within the delay. Example:
        // visible at 0 ms, hidden at 200 ms, visible at 300 ms still queues one reveal.
        if (firstLoad && pendingReveal == null) {
            pendingReveal = new Runnable() {
                @Override
                public void run() {
                    pendingReveal = null;
                    ViewUtil.hide(loadingLayout);
                    ViewUtil.show(contentLayout);
                    setupEntries();
                    // Root alpha goes from 0 to 1 over 500 ms, right after the 500 ms loading
                    // delay.
                    fadeAnimator.playTogether(ObjectAnimator.ofFloat(rootView, "alpha",
                            0, 1).setDuration(500));
                    fadeAnimator.start();
                    firstLoad = false;
                }
            };
            revealHandler.postDelayed(pendingReveal, 500);
        }
    }

    private void setupEntries() {
        setupMyInfo();
        setupSoftEntry();
        setupSettingEntry();
    }

    private void setupSettingEntry() {
        // Uses getView(), which is valid here because the reveal is cancelled in onDestroyView.
        settingView = (ContactsTextView) getView().findViewById(R.id.setting_view);
        settingView.setText("\u8bbe\u7f6e");
        styleListName(settingView.getTextView());
        settingView.setShowBottomLine(false);
        settingView.getLeftImageView().setVisibility(View.VISIBLE);
        settingView.getLeftImageView().setImageDrawable(ResourceUtil.getDrawableById(R
                .drawable.dis_set_icon));
        settingView.setBackgroundDrawable(ViewUtil.getCommonSelector(mApplicationContext));
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCommonSettingActivity(getActivity());
            }
        });
    }

    /**
     * 基础信息更新
     *
     * @param obj
     */
    public void onEventMainThread(Object obj) {
        // Events 999 and 998 both just rebind the header.
        if (obj instanceof EventBusBean) {
            EventBusBean eventBusBean = (EventBusBean) obj;
            if (eventBusBean.getId() == 999) {
                setupMyInfo();
            } else if (eventBusBean.getId() == 998) {
                setupMyInfo();
            }
        }

    }

    /**
     * Views are looked up on each call, so event-driven calls rebind the current user. With no
     * current user, the views keep whatever they showed before.
     */
    private void setupMyInfo() {
        View myInfoView = rootView.findViewById(R.id.my_info_layout);
        myInfoView.setBackground(ViewUtil.getCommonSelectorColorQG(getContext()));
        myInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.onGoToMyAccount(getActivity());
            }
        });
        RoundCornerImageView photoView = (RoundCornerImageView) rootView.findViewById(R.id
                .photo_view);
        TextView nameView = (TextView) rootView.findViewById(R.id.name_view);
        TextView numberView = (TextView) rootView.findViewById(R.id.number_view);
        if (MainApplication.getInstance().getCurrentUser() != null) {
            UserBean publicBean = MainApplication.getInstance().getCurrentUser();
            x.image().bind(photoView, publicBean.getPhoto(), SingleBitmapUtils
                    .getSingleUserOptions(getActivity()));
            nameView.setText(publicBean.getByname());
            numberView.setText(publicBean.getUsername());
        }
    }

    private void setupSoftEntry() {
        softView = (ContactsTextView) getView().findViewById(R.id.soft_view);
        softView.setText("\u8f6f\u6587\u62d3\u5ba2");
        styleListName(softView.getTextView());
        softView.setShowBottomLine(false);
        softView.getLeftImageView().setVisibility(View.VISIBLE);
        softView.getLeftImageView().setImageDrawable(ResourceUtil.getDrawableById
                (R.drawable.dis_pin_img));
        softView.setBackgroundDrawable(ViewUtil.getCommonSelector(mApplicationContext));
        softView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // Role chosen from rid: "1" opens the store screen when there is one store, or the
                // list screen when there are several, and does nothing with none; "2" opens the
                // current store; anything else opens the employee screen with null.
                boolean isStoreManager = "1".equals(memberBean.getRid());
                boolean isCheckStand = "2".equals(memberBean.getRid());
                if (isStoreManager) {
                    List<StoreBean> storeBeans = PersonInfoManager.getInstance()
                            .getStoreBeans();
                    if (storeBeans != null && storeBeans.size() > 0) {
                        if (storeBeans.size() == 1) {
                            NavigateUtil.startStoreAdvertorialTalkFragmentActivity
                                    (getActivity(), storeBeans
                                            .get(0));
                        } else if (storeBeans.size() > 1) {
                            NavigateUtil.startAdvertorialTalkFragmentActivity
                                    (getActivity());
                        }
                    }
                } else if (isCheckStand) {
                    // Passed on as returned, including null.
                    StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                    NavigateUtil.startStoreAdvertorialTalkFragmentActivity(getActivity
                            (), storeBean);
                } else {
                    NavigateUtil.startEmlployeeAdvertorialTalkFragmentActivity
                            (getActivity(), null);
                }
            }
        });
    }

    private void styleListName(TextView nameView) {
        ViewUtil.setListNameStyle(nameView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        backPressed = true;
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a back key release that follows a key down on this fragment counts. Returning true
        // marks it handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backPressed) {
            backPressed = false;
            // true moves the task back whatever activity is at its root.
            getActivity().moveTaskToBack(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public void onSuccess(int requestCode) {

    }
}
