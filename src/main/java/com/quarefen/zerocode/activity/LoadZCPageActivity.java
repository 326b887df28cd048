/*
 * Shows one or more zero-code form pages for a page type and saves the values the user enters as a
 * frame-data record. onCreate resolves the page type and title from the intent. loadViewPages then
 * either takes the single page carried by a pageItem extra together with its frameData, or fetches
 * the pages for the type and then the customer's existing frame data over HTTP. Both paths fill
 * elementValues and settle editable before calling showViewPages and setupBottomButtons, because
 * fragments and buttons read those fields when they are created. The save button serializes
 * elementValues and inserts a new record or updates the loaded one, depending on hasFrameData.
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.JurisdictionChecker;
import com.quarefen.zerocode.adapter.FragmentViewPagerAdapter;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewElementValue;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageItemBean;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.quarefen.zerocode.beans.ZcValueBean;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.fragment.LoadZCPageFragment;
import com.quarefen.zerocode.fragment.ZeroCodeTabFragment;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.xutils.common.Callback;

/**
 * Hosts the pager of page fragments and the save buttons. Shared state lives in fields so that the
 * asynchronous HTTP callbacks, the adapter listener and saveFrameData all see the same values.
 */
public class LoadZCPageActivity extends BaseActivity {

    private View rootView;
    private View loadLayout;
    private View productContentLayout;
    private TextView topHintView;

    //tabbar
    private BottomTabBar bottomTabBar;
    private ViewPager viewPager;
    /**
     * Stays null until showViewPages runs, which is why onActivityResult checks it before
     * forwarding.
     */
    private FragmentViewPagerAdapter pagerAdapter = null;

    /**
     * Replaced by showViewPages with the list actually shown. saveFrameData takes the id at index
     * 0 as the record's pid, so this list must hold at least one page by the time the user saves.
     */
    private List<ViewPage> viewPages = new ArrayList<>();
    private CustomerBean customerBean;
    private Bundle extras;
    private FrameLayout bottomLayout;
    /**
     * The existing record for this page. It is either passed in the intent or set to the first
     * result of the HTTP lookup, and saveFrameData creates a fresh one when none was found.
     */
    private ZCFrameDataBean frameData;
    private String pageType;
    private String pageTitle;
    /**
     * Values keyed by vid, parsed from the record's JSON content. The same map reference is handed
     * to every fragment, and saveFrameData builds its payload from whatever entries the map holds
     * at click time.
     */
    private HashMap<String, ViewElementValue> elementValues;
    /**
     * True once an existing record was found, even one with empty content. It makes saving update
     * that record instead of inserting a new one.
     */
    private boolean hasFrameData;
    /**
     * Cleared when the user lacks modify rights or a file table record is at least 24 hours old.
     * It sets each fragment's edit mode and suppresses the bottom buttons entirely.
     */
    private boolean editable = true;
    /**
     * When present, the page and its config come straight from the intent and no page lookup is
     * made.
     */
    private ViewPageItemBean pageItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the activity closes before it reads any extra or sets a layout.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        customerBean = (CustomerBean) intent.getSerializableExtra("CustomerBean");
        pageItem = (ViewPageItemBean) intent.getSerializableExtra("pageItem");
        frameData = (ZCFrameDataBean) intent.getSerializableExtra("frameData");
        // The "pagetype" extra is only the fallback; a pageItem's own page type wins when both are
        // given. One of them must yield a non-null type, since it is compared with equals below.
        pageType = intent.getStringExtra("pagetype");
        if (pageItem != null) {
            pageType = pageItem.getViewPage().getType();
        }
        // Maps each known page type to a fixed title for the top bar; an unknown type leaves
        // pageTitle null.
        if (pageType.equals("filetable")) {
            pageTitle = "客户档案表";
        } else if (pageType.equals("consumerdetail")) {
            pageTitle = "客户详情页";
        } else if (pageType.equals("addgoods")) {
            pageTitle = "新增商品";
        } else if (pageType.equals("bookingform")) {
            pageTitle = "预约表单";
        } else if (pageType.equals("cardconsumptionform")) {
            pageTitle = "耗卡表单";
        } else if (pageType.equals("nursingorder")) {
            pageTitle = "护理表单";
        } else if (pageType.equals("vipcard")) {
            pageTitle = "会员卡";
        } else if (pageType.equals("saleorder")) {
            pageTitle = "销售表单";
        } else if (pageType.equals("form")) {
            // A "form" page takes the page's own name as its title, so this type expects a
            // pageItem extra.
            pageTitle = pageItem.getViewPage().getName();
        }

        // Kept so createFragment can give the same Bundle to each fragment as its arguments.
        extras = intent.getExtras();
        rootView = setBodyLayout(R.layout.zc_loadpage_activity_layout);
        topHintView = (TextView) findViewById(R.id.top_hint);
        loadLayout = rootView.findViewById(R.id.load_layout);
        productContentLayout = rootView.findViewById(R.id.product_content_layout);
        bottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
        // Offsets the body by the top bar's height so the content starts below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(pageTitle);
        if (!BaseApplication.allowScreenCapture) {
            //禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Keeps the window from resizing or panning when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        loadViewPages();

    }

    /**
     * 加载页面
     */
    private void loadViewPages() {
        // A pageItem means the page definition is already local, so only the saved values need
        // parsing.
        if (pageItem != null) {
            // This local list shadows the field; showViewPages assigns it to the field.
            List<ViewPage> viewPages = new ArrayList<>();
            viewPages.add(pageItem.getViewPage());
            if (frameData != null) {
                String content = frameData.getContent();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // Content is a JSON array. Each object is mapped by Gson to a ZcValueBean
                        // and stored under its vid, so a repeated vid keeps the later value: two
                        // objects that both have vid "a" leave a single entry holding the second
                        // one's value.
                        JSONArray array = new JSONArray(content);
                        elementValues = new HashMap<>();
                        for (int i = 0; i < array.length(); i++) {
                            ZcValueBean valueBean = new com.google.gson.Gson()
                                    .fromJson(array.getJSONObject(i).toString(), ZcValueBean.class);
                            elementValues.put(valueBean.getVid(), valueBean.getElementValue());
                        }
                    } catch (JSONException e) {
                        // On malformed JSON the trace is printed and parsing stops. The map keeps
                        // the entries read before the failure, or stays null if the array itself
                        // could not be parsed and is replaced below.
                        e.printStackTrace();
                    }
                }
                // The modify check runs only when a record exists; with no frameData the page
                // stays editable.
                if (!JurisdictionChecker.getInstance().canModify(pageItem.getConfig().getJuris())) {
                    editable = false;
                }
                hasFrameData = true;
            }

            // Guarantees a non-null map for the fragments and for saveFrameData, even when there
            // was no record or its content was empty.
            if (elementValues == null) {
                elementValues = new HashMap<>();
            }
            // The order matters here: editable and elementValues are final before the fragments
            // and buttons read them.
            showViewPages(viewPages);
            setupBottomButtons();

        } else {
            // Without a pageItem, the pages for this type are fetched for the current company's
            // cid. The frame data lookup starts only after that result arrives.
            addHttpHandler(ZeroCodeManagers.getPageManager()
                .loadViewPageByPageType(LoadZCPageActivity.this, false,
                    PersonInfoManager.getInstance().getCompanyBean().getCid(), pageType,
                    new HttpConstant.ILoadViewPagesLisenter() {

                        @Override
                        public void getResult(final List<ViewPage> viewPages) {
                            // A non-empty page list starts the second request, for the customer's
                            // existing record. customerBean must be present on this path, since
                            // its sid and username are read.
                            if (viewPages != null && viewPages.size() > 0) {
                                Callback.Cancelable cancelable = ZeroCodeManagers
                                    .getHttpManager(LoadZCPageActivity.this)
                                    .selectZCFrameData(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                                        customerBean.getSid(),
                                        customerBean.getUsername(), pageType, false,
                                        new HttpConstant.IGetZcFrameDataLisenter() {
                                            @Override
                                            public void getResult(List<ZCFrameDataBean> list) {
                                                // A null result is treated as an empty list, meaning
                                                // there is no saved record.
                                                if (list == null) {
                                                    list = new ArrayList<ZCFrameDataBean>();
                                                }
                                                if (list.size() > 0) {
                                                    // Only the first returned record is used.
                                                    frameData = list.get(0);
                                                    // File table records lock for members whose rid is
                                                    // not "1". If createTime is at least 24 hours before
                                                    // now, the hint appears and editing is disabled. A
                                                    // record created 30 hours ago gives 30 >= 24 and
                                                    // opens read-only; one created 5 hours ago stays
                                                    // editable. An empty createTime skips the check.
                                                    if (pageType.equals("filetable")) {
                                                        String createTime = frameData.getCreatetime();
                                                        if (!PersonInfoManager.getInstance().getMemberBean().getRid().
                                                            equals("1") && !TextUtils.isEmpty(createTime)) {
                                                            if (DateUtil.getHoursBetweenToNow(createTime, "yyyy-MM-dd HH:mm:ss.SSS") >= 24) {
                                                                topHintView.setVisibility(View.VISIBLE);
                                                                editable = false;
                                                            }
                                                        }
                                                    }
                                                    // Parsed the same way as on the pageItem path: later
                                                    // duplicates of a vid win, and a JSON error keeps
                                                    // the partial map.
                                                    String content = frameData.getContent();
                                                    if (!TextUtils.isEmpty(content)) {
                                                        try {
                                                            JSONArray array = new org
                                                                .json.JSONArray(content);
                                                            elementValues = new HashMap<>();
                                                            for (int i = 0; i < array.length(); i++) {
                                                                ZcValueBean valueBean =
                                                                    new com.google.gson.Gson().fromJson(array.getJSONObject(i).toString(),
                                                                        ZcValueBean.class);
                                                                elementValues.put(valueBean.getVid(), valueBean
                                                                    .getElementValue());
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Set even when the content was empty, so a later
                                                    // save updates this record rather than inserting a
                                                    // second one.
                                                    hasFrameData = true;
                                                }
                                                if (elementValues == null) {
                                                    elementValues = new HashMap<>();
                                                }
                                                // Runs whether or not a record was found; without
                                                // one the page opens empty and editable.
                                                showViewPages(viewPages);
                                                setupBottomButtons();
                                            }
                                        });
                                addHttpHandler(cancelable);

                            } else {
                                // No pages are configured for this type. A member whose rid is "1"
                                // can either cancel or open the zero-code setup screen, while any
                                // other member only gets an acknowledgement. Each dialog action
                                // finishes this activity.
                                if (PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")) {
                                    ViewUtil.showHintDialog(LoadZCPageActivity.this,
                                        "您还未设置" + pageTitle + "软件模板，请先设置",
                                        "算了", "去设置", null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {
                                                LoadZCPageActivity.this.finish();
                                            }
                                        }, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens SingleFragmentActivity with
                                                // ZeroCodeTabFragment, then closes this screen so
                                                // that going back does not return to an empty page.
                                                Intent mIntent = new Intent(LoadZCPageActivity.this,
                                                        SingleFragmentActivity.class);
                                                mIntent.putExtra("fragment_key", ZeroCodeTabFragment.class.getName());
                                                mIntent.putExtra("activity_title_key",
                                                        "零代码开发和修改软件\uD83D\uDD25");
                                                LoadZCPageActivity.this.startActivity(mIntent);
                                                LoadZCPageActivity.this.finish();
                                            }
                                        }, null);
                                } else {
                                    ViewUtil.showHintDialog(LoadZCPageActivity.this,
                                        "BOSS还未设置" + pageTitle + "软件模板",
                                        "", "我知道了", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {
                                                LoadZCPageActivity.this.finish();
                                            }
                                        }, null);
                                }
                            }
                        }
                    }));
        }

    }


    /**
     * Adds one bottom bar to bottomLayout and wires its buttons. It returns without adding
     * anything when editing is disabled, so a read-only page has no way to save.
     */
    private void setupBottomButtons() {
        if (!editable) {
            return;
        }
        // Pages loaded by type, with no pageItem, get a single submit button. The right button and
        // divider of the two-button layout are hidden.
        if (pageItem == null) {
            bottomLayout.addView(LayoutInflater.from(LoadZCPageActivity.this).
                inflate(R.layout.zc_bottom_button_layout, null));
            // The buttons are looked up from rootView after the inflated bar was added, so each
            // inflated layout must use these ids.
            TextView leftBtn = (TextView) rootView.findViewById(R.id.bottom_left_btn);
            View rightBtn = rootView.findViewById(R.id.bottom_right_btn);
            View line = rootView.findViewById(R.id.line);
            rightBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            leftBtn.setText("确定并提交");
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveFrameData();
                }
            });
        } else {
            // The config's save button id picks a two-, three- or four-button bar; any other value
            // adds no bar. In the two-button bar, cancel closes the screen and confirm saves.
            String saveButtonId = pageItem.getConfig().getSaveBtnId();
            if (saveButtonId.equals("tb")) {
                bottomLayout.addView(LayoutInflater.from(LoadZCPageActivity.this).
                    inflate(R.layout.zc_bottom_button_layout, null));
                TextView leftBtn = (TextView) rootView.findViewById(R.id.bottom_left_btn);
                TextView rightBtn = (TextView) rootView.findViewById(R.id.bottom_right_btn);
                leftBtn.setText("取消");
                rightBtn.setText("确认");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveFrameData();
                    }
                });
            } else if (saveButtonId.equals("thb")) {
                // The three-button bar adds a preview button that only shows a not-yet-supported
                // toast.
                bottomLayout.addView(LayoutInflater.from(LoadZCPageActivity.this).
                    inflate(R.layout.zc_bottom_three_button_layout, null));
                TextView leftBtn = (TextView) rootView.findViewById(R.id.bottom_left_btn);
                TextView rightBtn = (TextView) rootView.findViewById(R.id.bottom_right_btn);
                TextView middleBtn = (TextView) rootView.findViewById(R.id.bottom_middle_btn);
                middleBtn.setText("预览");
                leftBtn.setText("取消");
                rightBtn.setText("确认");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveFrameData();
                    }
                });
                middleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("当前版本暂不支持此功能，敬请期待！", false);
                    }
                });
            } else if (saveButtonId.equals("fb")) {
                // In the four-button bar the second middle button saves, while preview and share
                // only show the not-yet-supported toast.
                bottomLayout.addView(LayoutInflater.from(LoadZCPageActivity.this).
                    inflate(R.layout.zc_bottom_four_button_layout, null));
                TextView leftBtn = (TextView) rootView.findViewById(R.id.bottom_left_btn);
                TextView rightBtn = (TextView) rootView.findViewById(R.id.bottom_right_btn);
                TextView middleOneBtn = (TextView) rootView.findViewById(R.id.bottom_middle_btn1);
                TextView middleTwoBtn = (TextView) rootView.findViewById(R.id.bottom_middle_btn2);
                middleOneBtn.setText("预览");
                middleTwoBtn.setText("确认");
                leftBtn.setText("取消");
                rightBtn.setText("分享");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                middleTwoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveFrameData();
                    }
                });
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("当前版本暂不支持此功能，敬请期待！", false);
                    }
                });
                middleOneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("当前版本暂不支持此功能，敬请期待！", false);
                    }
                });
            }
        }

    }

    /**
     * Converts elementValues into a list of ZcValueBean, encodes it, and inserts or updates the
     * record. An empty map shows a "nothing edited" toast and sends nothing.
     */
    private void saveFrameData() {
        List<ZcValueBean> valueBeanList = new ArrayList<>();
        // HashMap iteration order is unspecified, so the encoded entries need not follow the
        // page's element order.
        for (String vid : elementValues.keySet()) {
            ZcValueBean zcValueBean = new ZcValueBean();
            zcValueBean.setVid(vid);
            zcValueBean.setElementValue(elementValues.get(vid));
            valueBeanList.add(zcValueBean);
        }
        if (valueBeanList.size() > 0) {
            String frameDataContent;
            // With no loaded record, a new one is built. It is stamped with the company cid, the
            // customer's sid and name when a customer is present, the current member's username,
            // the page type and the first page's id.
            if (!hasFrameData) {
                frameData = new ZCFrameDataBean();
                frameData.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                if (customerBean != null) {
                    frameData.setSid(customerBean.getSid());
                    frameData.setConsumer(customerBean.getUsername());
                }
                frameData.setUsername(PersonInfoManager.getInstance().getMemberBean().getUsername());
                frameData.setType(pageType);
                frameData.setPid(viewPages.get(0).getId());
                frameDataContent = ZeroCodeManagers.getViewManager().encodeViewJson(valueBeanList, true);
                frameData.setContent(frameDataContent);
                // On success, file table pages go on to updateAllViewPages. Other types post
                // "refresh_frame_data" on EventBus so that subscribers can reload, and then the
                // screen closes. On failure the screen stays open with the entered values.
                addHttpHandler(ZeroCodeManagers.getHttpManager(this)
                    .insertZcFrameData(frameData, true, new HttpConstant.IExcuteLisenter() {
                        @Override
                        public void getResult(boolean isSucess) {
                            if (isSucess) {
                                if (pageType.equals("filetable")) {
                                    updateAllViewPages();
                                } else {
                                    showToast("提交成功", false);
                                    EventBus.getDefault().post(new EventBusBean("refresh_frame_data"));
                                    LoadZCPageActivity.this.finish();
                                }
                            } else {
                                showToast("提交失败", false);
                            }
                        }
                    }));
            } else {
                // For an existing record only pid, username and content are overwritten; cid, sid
                // and type keep the values it was loaded with.
                frameData.setPid(viewPages.get(0).getId());
                frameData.setUsername(PersonInfoManager.getInstance().getMemberBean().getUsername());
                frameDataContent = ZeroCodeManagers.getViewManager().encodeViewJson(valueBeanList, true);
                frameData.setContent(frameDataContent);
                addHttpHandler(ZeroCodeManagers.getHttpManager(this)
                    .updateZcFrameData(frameData, true, new HttpConstant.IExcuteLisenter() {
                        @Override
                        public void getResult(boolean isSucess) {
                            if (isSucess) {
                                if (pageType.equals("filetable")) {
                                    updateAllViewPages();
                                } else {
                                    showToast("提交成功", false);
                                    EventBus.getDefault().post(new EventBusBean("refresh_frame_data"));
                                    LoadZCPageActivity.this.finish();
                                }
                            } else {
                                showToast("提交失败", false);
                            }
                        }
                    }));
            }

        } else {
            showToast("未编辑任何内容", false);
        }
    }


    /**
     * Second request for a file table save: it sends the current viewPages through the page
     * manager and closes the screen only when that also succeeds. No refresh event is posted on
     * this path.
     */
    private void updateAllViewPages() {
        addHttpHandler(ZeroCodeManagers.getPageManager().UpdateAllViewPage(LoadZCPageActivity.this,
            true, viewPages, new HttpConstant.IExcuteLisenter() {
                @Override
                public void getResult(boolean isSucess) {
                    if (isSucess) {
                        showToast("提交成功", false);
                        LoadZCPageActivity.this.finish();
                    } else {
                        showToast("提交失败", false);
                    }
                }
            }));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches from the loading view to the content, builds one tab per page, and connects the tab
     * bar and pager through the adapter.
     */
    private void showViewPages(List<ViewPage> list) {
        this.viewPages = list;
        //显示Tabbar
        loadLayout.setVisibility(View.GONE);
        productContentLayout.setVisibility(View.VISIBLE);
        bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Retains up to five pages on each side of the current one, so pages holding entered
        // values are not torn down while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(5);
        bottomTabBar.setBottomBar(R.drawable.wc_people_tab_item_divider);
        for (int z = 0; z < list.size(); z++) {
            bottomTabBar.addTabItem(list.get(z).getName());
        }
        // A single page needs no tab bar, so the whole tab area is hidden.
        if (list.size() == 1) {
            rootView.findViewById(R.id.TabbarLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.TabbarLayout).setVisibility(View.VISIBLE);
        }
        // The adapter acts as both the tab bar listener and the page change listener below, so
        // tapping a tab moves the pager and swiping highlights the matching tab.
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), bottomTabBar, LoadZCPageActivity.class.getName());
        pagerAdapter.setListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
            @Override
            public void onTabReselected(int newPosition) {
            }

            @Override
            public void onTabSelected(int newPosition) {
                // On a tab tap, the tab is highlighted, the pager moves, the top bar is refreshed
                // and the page's fragment is marked visible.
                selectTab(newPosition);
                viewPager.setCurrentItem(newPosition);
                invalidateTopBar();
                Fragment item = getItemFragment(newPosition, pagerAdapter.getFragments());
                item.setUserVisibleHint(true);
            }

            @Override
            public void onPageSelected(int newPosition) {
                // On a swipe, the tab bar follows the pager before the fragment is marked visible.
                if (bottomTabBar != null)
                    bottomTabBar.setTabSelected(newPosition);
                invalidateTopBar();
                Fragment item = getItemFragment(newPosition, pagerAdapter.getFragments());
                item.setUserVisibleHint(true);
            }

            @Override
            public Fragment getItemFragment(int position, SparseArray<Fragment> fragments) {
                // Fragments are created lazily through createFragment and looked up in the
                // adapter's SparseArray by position.
                return createFragment(position, fragments);
            }

        });
        bottomTabBar.setTabBarListener(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // Highlights the first tab initially, matching the pager's starting item 0.
        selectTab(0);
    }

    /**
     * Marks only the tab at position as selected and clears all the others; a position outside
     * 0..count-1 leaves no tab selected.
     */
    public void selectTab(int position) {
        int count = bottomTabBar.getTabItemCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                bottomTabBar.setTabSelectedItem(0, 0, i, true);
            } else
                bottomTabBar.setTabSelectedItem(0, 0, i, false);
        }
    }

    /**
     * Returns the cached fragment for a position, or creates one for viewPages.get(position). A
     * new fragment gets the current editable flag, the shared value map and, when a pageItem
     * exists, its config. A null SparseArray yields null.
     */
    public Fragment createFragment(int position, SparseArray<Fragment> fragments) {
        Fragment item = null;
        if (fragments != null) {
            item = fragments.get(position);
            if (item == null) {
                item = new LoadZCPageFragment(viewPages.get(position));
                ((LoadZCPageFragment) item).setEditMode(editable);
                ((LoadZCPageFragment) item).setElementValues(elementValues);
                if (pageItem != null) {
                    ((LoadZCPageFragment) item).setPageConfig(pageItem.getConfig());
                }
                // Every fragment receives the same extras Bundle as its arguments, with the
                // customer's sid added under "sid".
                if (customerBean != null) {
                    extras.putSerializable("sid", customerBean.getSid());
                }
                item.setArguments(extras);
            }
        }
        return item;
    }

    /**
     * Forwards each activity result to the adapter's current fragment. Before showViewPages has
     * run, nothing is forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null) {
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
