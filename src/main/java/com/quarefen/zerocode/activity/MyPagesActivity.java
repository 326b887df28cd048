/*
 * Shows the current company's view pages as a swipeable carousel of cards. onCreate configures the
 * pager and then calls loadViewPages. That method fetches every page for the company's cid and
 * inflates one card per page. It passes both the cards and the page beans to ViewPagesAdapter.
 * Each card can open its page full screen or in CreateGroupsActivity for editing. Registration
 * with the default EventBus lasts from onCreate to onDestroy, and a "refresh_pages_items" event
 * reruns the whole load, as posted by SaveFormActivity after a save.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyPagesActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageOptions imageOptions;
    private ViewPagesAdapter pagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the screen closes before registering with EventBus or building any
        // views.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        getTopBar().setTopBarTitle(R.string.my_viewpages);
        EventBus.getDefault().register(this);
        // The top padding equals the top bar height, so the body starts below the bar.
        setBodyLayout(R.layout.mypages_layout).setPadding(0, getTopBarHeight(), 0, 0);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFadeIn(true)
                .build();

        pagesAdapter = new ViewPagesAdapter();
        viewPager.setAdapter(pagesAdapter);
        // Up to three pages on each side of the current one stay attached, so the transformer
        // keeps adjusting these neighbours as well.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.setPageMargin(CustomViewUtil.computeDimension(this, 15));
        // The pager width is the screen width minus a third of it, centred horizontally; for
        // example, 1080 px becomes 1080 - 360 = 720 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CustomViewUtil.getScreenWidth(this) - CustomViewUtil.getScreenWidth(this) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        viewPager.setLayoutParams(layoutParams);
        loadViewPages();
    }

    private void loadViewPages() {
        // The returned Cancelable is handed to addHttpHandler; the listener receives the loaded
        // list, and the cards are built inside it.
        final Cancelable cancelable = ZeroCodeManagers.getPageManager().loadAllViewPages(this, true, PersonInfoManager.getInstance().getCompanyBean().getCid(), new HttpConstant.ILoadViewPagesLisenter() {
            @Override
            public void getResult(final List<ViewPage> pages) {
                // A null result is treated as an empty list, which gives the adapter zero cards.
                List<ViewPage> viewPages = null == pages ? new ArrayList<ViewPage>() : pages;
                List<View> pageViews = new ArrayList<>();
                for (int i = 0; i < viewPages.size(); i++) {
                    // Inflated without a parent; ViewPagesAdapter.instantiateItem attaches the
                    // card to the pager later.
                    View view = LayoutInflater.from(MyPagesActivity.this).inflate(R.layout.zc_page_item_layout, null);
                    ImageView lockView = (ImageView) view.findViewById(R.id.item_lock);
                    TextView lookView = (TextView) view.findViewById(R.id.item_look);
                    ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
                    TextView tv1 = (TextView) view.findViewById(R.id.name_view);
                    TextView tv2 = (TextView) view.findViewById(R.id.des_view);
                    TextView editView = (TextView) view.findViewById(R.id.item_edit);
                    tv1.setText(pages.get(i).getName());
                    tv2.setText(pages.get(i).getDes());
                    // The lock icon appears only for pages whose cid is non-empty.
                    if (!TextUtils.isEmpty(pages.get(i).getCid())) {
                        lockView.setVisibility(View.VISIBLE);
                    } else {
                        lockView.setVisibility(View.GONE);
                    }
                    x.image().bind(imageView, pages.get(i).getDisplayimg(), imageOptions);
                    // These final copies are captured by the two click listeners, so each card
                    // opens its own page from the list.
                    final int index = i;
                    final List<ViewPage> finalViewPages = viewPages;
                    lookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyPagesActivity.this, FullScreenLookPageActivity.class);
                            // The page travels under the "viewpage" key, the same key
                            // SaveFormActivity reads with getSerializableExtra.
                            intent.putExtra("viewpage", finalViewPages.get(index));
                            startActivity(intent);
                        }
                    });

                    editView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyPagesActivity.this, CreateGroupsActivity.class);
                            // modifytype 2 is passed together with the page to open it in
                            // CreateGroupsActivity.
                            intent.putExtra("modifytype", 2);
                            intent.putExtra("viewpage", finalViewPages.get(index));
                            startActivity(intent);
                        }
                    });
                    pageViews.add(view);
                }
                // setData replaces both lists and notifies at once; a second notify is queued on
                // the pager's message queue to run after the current pass.
                pagesAdapter.setData(pageViews, viewPages);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        pagesAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        addHttpHandler(cancelable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each object posted to the default bus; only an EventBusBean
     * with id "refresh_pages_items" triggers a reload, which rebuilds every card.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof EventBusBean) {
            EventBusBean eventBean = (EventBusBean) event;
            if (eventBean.getId().equals("refresh_pages_items")) {
                loadViewPages();
            }
        }
    }


    /**
     * Serves prebuilt card views, where position i maps to pageViews[i], with the page beans kept
     * alongside in the same order.
     */
    private class ViewPagesAdapter extends PagerAdapter {
        private List<View> pageViews = new ArrayList<>();
        private List<ViewPage> pages = new ArrayList<>();

        public void setData(List<View> pageViews, List<ViewPage> pages) {
            this.pageViews = pageViews;
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Detaching the card lets instantiateItem add the same view object again later.
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The card view itself is returned as the page key, so the identity check in
            // isViewFromObject matches it.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every attached page be destroyed and re-instantiated on
            // notifyDataSetChanged, so a freshly built list replaces the old cards.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Fades and shrinks pages by their offset from the centre: alpha runs from 0.5 to 1 and scale
     * from 0.8 to 1.
     */
    private class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0.5f);
                page.setScaleX(0.8f);
                page.setScaleY(0.8f);

            } else if (position <= 0) { // [-1,0]
                // For example, position -0.5 gives an alpha of 0.5 + 0.5 * 0.5 = 0.75.
                page.setAlpha(0.5f + 0.5f * (1 + position));
            } else if (position <= 1) { // (0,1]
                page.setAlpha(0.5f + (0.5f * (1 - position)));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0.5f);
                page.setScaleX(0.8f);
                page.setScaleY(0.8f);
            }
            if (position >= -1 && position <= 1) {
                // Scale the page down (between 0.8 and 1)
                page.setScaleX(Math.max(0.8f, 1 - Math.abs(position)));
                page.setScaleY(Math.max(0.8f, 1 - Math.abs(position)));

            }
        }
    }
}
