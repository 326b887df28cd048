/*
 * Shows a three-page swipeable introduction with one indicator dot per page and, on the last page,
 * a button that opens a login or main screen depending on stored account values. onCreate records
 * the app version code in system preferences, builds the page views and dots, and then wires up
 * the pager. The pager's page-change listener restyles the dots, and the inner adapter inserts and
 * removes the prebuilt page views. The pages list is shared by onCreate, the adapter and the
 * button lookup, so it must be filled before the adapter is set.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.main.LoginFirstActivity;
import com.ralrimex.workgroup.main.LoginIActivity;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GuidepageActivity extends Activity {

    private LayoutInflater inflater;
    private ArrayList<View> pages;
    private Button comeOnButton;
    private View pageLayout;
    private ViewPager viewPager;
    private ImageView[] imageViews;
    private ImageView imageView;
    private LinearLayout mybootomViewGroup;
    private AtomicInteger counter = new AtomicInteger(0);
    private boolean swipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stores the current version code under "first_installation" each time the activity is
        // created, before any view is built.
        SystemPreferences.save("first_installation", AppInfoUtil.getVersionCode(getApplicationContext()));
        //set translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        inflater = getLayoutInflater();
        pages = new ArrayList<View>();
        View v1 = inflater.inflate(R.layout.wc_guide_page_view, null);
        ImageView imageView1 = (ImageView) v1.findViewById(R.id.image);
        imageView1.setImageResource(R.drawable.page1);

        pages.add(v1);
        View v2 = inflater.inflate(R.layout.wc_guide_page_view, null);
        ImageView imageView2 = (ImageView) v2.findViewById(R.id.image);
        imageView2.setImageResource(R.drawable.page2);
        pages.add(v2);

        // The last page uses a different layout because it contains the button with id comeon, and
        // the lookup below relies on v3 being the last page added.
        View v3 = inflater.inflate(R.layout.wc_guide_page_view_last, null);
        ImageView imageView3 = (ImageView) v3.findViewById(R.id.image);
        imageView3.setImageResource(R.drawable.page3);
        pages.add(v3);

        // pages.size() - 1 is index 2 here, the last page, which is the only layout expected to
        // contain that button.
        comeOnButton = (Button) pages.get(pages.size() - 1).findViewById(R.id.comeon);

        // One dot per page keeps the dot array the same length as pages, 3 here, so onPageSelected
        // can index both with the same position.
        imageViews = new ImageView[pages.size()];
        pageLayout = inflater.inflate(R.layout.wc_guide_page_layout, null);
        viewPager = (ViewPager) pageLayout.findViewById(R.id.myviewpager);
        mybootomViewGroup = (LinearLayout) pageLayout.findViewById(R.id.mybottomviewgroup);

        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(28, 28));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 8 left, 0 top, 8 right and 2 bottom each go through
            // CustomViewUtil.computeDimension before being applied, so they are not raw pixel
            // literals.
            llp.setMargins(CustomViewUtil.computeDimension(getApplicationContext(), 8), CustomViewUtil.computeDimension(getApplicationContext(),
                    0), CustomViewUtil.computeDimension(getApplicationContext(), 8), CustomViewUtil.computeDimension(getApplicationContext(), 2));
            imageView.setLayoutParams(llp);
            // Dot 0 starts focused because the pager opens on page 0.
            if (i == 0) {
                imageView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_page_indicator_focused);
            } else {
                imageView.setBackgroundResource(com.zenralia.phone.R.drawable.wc_page_indicator_unfocused);
            }
            imageViews[i] = imageView;
            mybootomViewGroup.addView(imageView);
        }

        // The cast requires the button's parent in the last-page layout to be a RelativeLayout;
        // any other parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) comeOnButton.getLayoutParams();
        btnParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 12));
        comeOnButton.setLayoutParams(btnParams);
        setContentView(pageLayout);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                for (int i = 0; i < imageViews.length; i++) {
                    if (i == arg0) {
                        imageViews[i].setBackgroundResource(com.zenralia.phone.R.drawable.wc_page_indicator_focused);
                    } else {
                        imageViews[i].setBackgroundResource(com.zenralia.phone.R.drawable.wc_page_indicator_unfocused);
                    }
                }
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move clear swipeEnabled, while up and every other action set it back to
                // true.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        swipeEnabled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        swipeEnabled = true;
                        break;
                    default:
                        swipeEnabled = true;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and performs the swipe itself.
                return false;
            }
        });
        comeOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                swipeEnabled = false;
                // The values stored under "account_username" and "account_password" decide which
                // screen is opened.
                String clearToken = PreferenceStore.getString2("account_username");
                String clearServer = PreferenceStore.getString2("account_password");

                // If only the username is set, LoginIActivity opens; if neither is set,
                // LoginFirstActivity opens; if both are set, MainActivity opens. With only the
                // password set, no branch matches and nothing is launched. This activity is not
                // finished here in any branch.
                if (!TextUtils.isEmpty(clearToken) && TextUtils.isEmpty(clearServer)) {
                    NavigateUtil.launcher(GuidepageActivity.this, LoginIActivity.class.getName(), null, null);
                } else if (TextUtils.isEmpty(clearToken) && TextUtils.isEmpty(clearServer)) {
                    NavigateUtil.launcher(GuidepageActivity.this, LoginFirstActivity.class.getName(), null, null);
                } else if (!TextUtils.isEmpty(clearToken) && !TextUtils.isEmpty(clearServer)) {
                    NavigateUtil.launcher(GuidepageActivity.this, MainActivity.class.getName(), null, null);
                }
            }
        });
    }

    /**
     * 引导页面适配器
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }


        /**
         * Removes the cached view for that position from the container; page views live in pages
         * and are reused rather than inflated again.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewGroup) arg0).removeView(pages.get(arg1));
        }

        /**
         * The inherited result marks every item as unchanged, so a data-set change notification
         * does not rebuild existing pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Adds the prebuilt page view and returns that same view as the key object, which is why
         * isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }





}
