/*
 * Lets the user pick a province and type a company query, then pages matching companies from the
 * server into a list and returns the tapped company to the caller as the "company" extra with
 * RESULT_OK. A localize input panel feeds characters into the search input, and finishing the
 * input switches to the result list and starts a search. The province list is built locally and
 * may be reordered so that the phone number's home province, or else the device's located
 * province, comes first and is preselected. companyList, selectedProvince and searchGeneration are
 * shared by every search path: a fresh search clears the list and bumps the generation, while
 * paging appends.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.customer.beans.AICompanyBase;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.javalocalize.JavaLocalizePanelController;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NumberAdsUtils;
import com.ralrimex.workgroup.views.AutoListView;
import com.ralrimex.workgroup.views.LocalizePanelBaseView;
import com.ralrimex.workgroup.views.SearchCompanyInputView;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyActivity extends BaseActivity {
    protected View contentView;
    private BottomTabBar bottomTabBar;
    private AutoListView listView;
    private ProgressBar progressBar;
    private TextView noEntryView;
    private SearchCompanyInputView companyInput;
    private Button searchButton;
    private LinearLayout searchLayout;
    private CompanyAdapter companyAdapter;
    private FrameLayout frameLayout;
    private LinearLayout provinceLayout;
    private LinearLayout contentLayout;
    private TextView provinceView;
    protected JavaLocalizePanelController localizePanel;
    /**
     * Province whose code is sent with each company query. It stays null until a number or
     * location lookup matches or the user taps a row, and the input-finished and search-button
     * paths start no search while it is null.
     */
    private Province2 selectedProvince;
    private RecyclerView provinceListView;
    private ProvinceAdapter provinceAdapter;
    private String phoneNumber;
    // Counts searches started from offset "0". A response that belongs to an older search is dropped.
    private int searchGeneration;

    /**
     * Serializes tab selections: each selection posts message 1 carrying the tab position. The
     * handler is created with the activity, so its messages run on the looper of the thread that
     * built it.
     */
    private final TabHandler tabHandler = new TabHandler();

    /**
     * Accumulates every page returned for the current search. It is cleared before each offset "0"
     * request, and its size is the offset for the next page. The company adapter is handed this
     * same list object.
     */
    private List<AICompanyBase> companyList = new ArrayList<>();
    /**
     * Province rows in display order. The province adapter is given this list object itself, so
     * reorders here change what it shows once it is notified.
     */
    private List<Province2> provinceList = new ArrayList<>();

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View view, float slideOffset) {
        }

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first launch the screen closes before any view is bound or listener is set.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getTopBar().setTopBarTitle("人工智能搜索客户");
        TopBarDropView topBarDropListView = getTopBar().getDropListView();
        topBarDropListView.getLeftImageView().setVisibility(View.VISIBLE);
        topBarDropListView.setPadding(CustomViewUtil.computeDimension(getApplicationContext(), 10), 0, 0, 0);
        topBarDropListView.getTitleView().setPadding(CustomViewUtil.computeDimension(getApplicationContext(), 15), 0, 0, 0);
        topBarDropListView.getLeftImageView().setImageDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_topbar_up_view));
        topBarDropListView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTopBar().getCenterDropView().setVisibility(View.VISIBLE);

        // Optional phone number; when present, loadProvinces tries its home province first for
        // preselection.
        phoneNumber = getIntent().getStringExtra("number");
        contentView = setBodyLayout(com.ralrimex.wq.message.R.layout.search_company_layout);
        bottomTabBar = (BottomTabBar) findViewById(com.ralrimex.wq.message.R.id.bottom_tab_bar);
        listView = (AutoListView) findViewById(R.id.listView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        searchLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.search_layout);
        companyInput = (SearchCompanyInputView) findViewById(com.ralrimex.wq.message.R.id.company_input);
        searchButton = (Button) findViewById(com.ralrimex.wq.message.R.id.search_btn);
        frameLayout = (FrameLayout) findViewById(com.ralrimex.wq.message.R.id.framelayout);
        provinceLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.province_layout);
        contentLayout = (LinearLayout) findViewById(com.ralrimex.wq.message.R.id.content_layout);
        noEntryView = (TextView) findViewById(com.ralrimex.wq.message.R.id.no_entry);
        provinceView = (TextView) findViewById(com.ralrimex.wq.message.R.id.province);

        // Pads the body down by the top bar height so that content starts below the bar.
        contentView.setPadding(0, getTopBarHeight(), 0, 0);

        // The bar holds one item at index 0. Its icon and label later switch between the
        // close-panel face and the search-again face.
        bottomTabBar.clearItem();
        bottomTabBar.setItemTextColor(R.color.font_color_orange, R.color.font_color_orange);
        bottomTabBar.addTabImageTextItem(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel, com.ralrimex.wq.message.R.string.people_close_localpanel, false);
        bottomTabBar.setTabBarListener(new TabListener());
        bottomTabBar.setTabSelected(0);

        companyAdapter = new CompanyAdapter(this);
        listView.setAdapter(companyAdapter);
        listView.setDivider(null);
        int pageSize = 100;
        listView.setPageSize(pageSize);
        listView.onLoadComplete();
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // The next page starts at the number of rows already loaded. For example, after
                // two full pages of 100 rows the request asks for up to 100 more starting at
                // offset "200".
                int size = companyList.size();
                if (size < 0) {
                    size = 0;
                }
                loadCompanies(String.valueOf(size), 100, listView);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                AICompanyBase aiCompany = (AICompanyBase) adapter.getItem(position);
                if (aiCompany != null) {
                    // The launching intent is reused as the result, so its own extras, including
                    // "number", go back along with the chosen company.
                    Intent intent = getIntent();
                    intent.putExtra("company", aiCompany);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                AICompanyBase aiCompany = (AICompanyBase) adapter.getItem(position);
                // Returning true marks the long press as consumed, so the ListView does not also
                // deliver an item click for it.
                return true;
            }
        });

        companyInput.setIsHidePassword(false);
        companyInput.setInputLisenter(new SearchCompanyInputView.IPasswordInputLisenter() {
            @Override
            public void inputOver() {
                // Finishing the input swaps the tab to the search-again face, hides the panel and
                // shows the result list before the search starts.
                bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_open_localpanel, com.ralrimex.wq.message.R.string.people_search_again, 0, true);
                hideLocalizePanel();
                showResultList();
                companyInput.getLastEdit().clearFocus();

                // The search is posted to run after this callback returns, behind the view changes
                // above. It repeats the province check because the request needs a province code.
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedProvince != null) {
                            companyList.clear();
                            loadCompanies("0", 100, listView);
                        }
                    }
                });
            }

            @Override
            public void inputNotOver() {
                searchButton.setVisibility(View.GONE);
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as above: a fresh search clears the accumulated list before asking for
                // offset "0". Without a selected province no search is started.
                if (selectedProvince != null) {
                    companyList.clear();
                    loadCompanies("0", 100, listView);
                }
            }
        });

        provinceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The adapter is created before loadProvinces, which calls setProvinces on a number match;
        // with these lines reversed that call would reach a null adapter.
        provinceAdapter = new ProvinceAdapter();

        // Builds the panel inside frameLayout, which must already be bound above.
        initLocalizePanel();
        loadProvinces();

        provinceListView = (RecyclerView) findViewById(com.ralrimex.wq.message.R.id.province_listview);
        provinceListView.setLayoutManager(new LinearLayoutManager(this));
        provinceListView.setAdapter(provinceAdapter);

        provinceAdapter.setSelectListener(new ProvinceSelectListener() {
            @Override
            public void onProvinceSelected(Province2 province) {
                // Picking a row makes it the search province and restarts the search from offset
                // "0". The adapter moves the highlight itself after this listener returns.
                provinceView.setText(province.getName());
                selectedProvince = province;
                companyList.clear();
                loadCompanies("0", 100, listView);
            }
        });

        // Hands the adapter the shared provinceList, so a later location match that reorders it
        // and calls setProvinces again shows the new order.
        provinceAdapter.setProvinces((ArrayList<Province2>) provinceList);
    }

    /**
     * Requests one page of up to pageSize companies for the selected province and the current
     * input text, starting at indexFrom. Only offset "0" counts as a new search: it bumps
     * searchGeneration and swaps the list for the progress bar. selectedProvince must be set,
     * because its code is read while the request is built.
     */
    private void loadCompanies(String indexFrom, int pageSize, final ListView listView) {
        if (indexFrom.equals("0")) {
            searchGeneration++;
            progressBar.setVisibility(View.VISIBLE);
            SearchCompanyActivity.this.listView.setVisibility(View.GONE);
        }
        // Each request captures the generation that was current when it was sent. Example: a
        // search at generation 3 is pending, the user taps another province and the generation
        // becomes 4. The old reply compares 3 with 4 and is ignored, so its rows never mix into
        // the new list. A page request sent before that tap is dropped the same way.
        final int generation = searchGeneration;

        noEntryView.setVisibility(View.GONE);
        addHttpHandler(LogicHttpImpl.create(this).queryCompanyBase(selectedProvince.getCode(), null, companyInput.getPassword(), indexFrom, pageSize, false, new LogicHttpImpl.IGetCompanyBaseLisenter() {
            @Override
            public void getResult(List<AICompanyBase> aiCompanies) {
                if (generation != searchGeneration) {
                    return;
                }
                // The progress bar is hidden for any current reply, including a null one.
                progressBar.setVisibility(View.GONE);
                if (aiCompanies != null) {
                    SearchCompanyActivity.this.listView.setVisibility(View.VISIBLE);
                    // Rows are appended, so results build up across page requests until the next
                    // fresh search clears the list.
                    companyList.addAll(aiCompanies);
                    companyAdapter.setList((ArrayList<AICompanyBase>) companyList);
                    SearchCompanyActivity.this.listView.onLoadComplete();
                    // Passes this page's row count to the list. Pages are requested with size 100,
                    // matching the page size set on the list.
                    SearchCompanyActivity.this.listView.setResultSize(aiCompanies.size());
                } else {
                    // A null reply shows the empty view and leaves the list's visibility as it
                    // was. After a fresh search that means the list stays hidden; after a page
                    // request it stays visible.
                    noEntryView.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Builds the fixed province table, then tries to preselect one row and move it to the top.
     * Provinces are appended in call order, so the first entry sits at index 0 until a match is
     * moved ahead of it.
     */
    private void loadProvinces() {
        addProvince("00", "全国");
        addProvince("11", "北京");
        addProvince("12", "天津");
        addProvince("31", "上海");
        addProvince("50", "重庆");
        addProvince("13", "河北");
        addProvince("14", "山西");
        addProvince("21", "辽宁");
        addProvince("22", "吉林");
        addProvince("23", "黑龙江");
        addProvince("32", "江苏");
        addProvince("33", "浙江");
        addProvince("34", "安徽");
        addProvince("35", "福建");
        addProvince("36", "江西");
        addProvince("37", "山东");
        addProvince("41", "河南");
        addProvince("42", "湖北");
        addProvince("43", "湖南");
        addProvince("44", "广东");
        addProvince("46", "海南");
        addProvince("51", "四川");
        addProvince("52", "贵州");
        addProvince("53", "云南");
        addProvince("61", "陕西");
        addProvince("62", "甘肃");
        addProvince("63", "青海");
        addProvince("71", "台湾");
        addProvince("54", "西藏");
        addProvince("45", "广西");
        addProvince("15", "内蒙");
        addProvince("64", "宁夏");
        addProvince("65", "新疆");
        addProvince("81", "香港");
        addProvince("82", "澳门");

        // The matching province (by number's home location, else by device location) moves to the top and is selected
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The number lookup result is matched by containment in the row name. If the result is
            // non-empty but matches no row, nothing is selected and the location lookup is not
            // tried.
            String province = NumberAdsUtils.getInstance().getProvince(phoneNumber);
            if (!TextUtils.isEmpty(province)) {
                for (Province2 province2 : provinceList) {
                    if (province2.getName().contains(province)) {
                        // The match is removed and reinserted at index 0, and the method then
                        // returns at once. Because of that, the for-each iterator never advances
                        // over the changed list, and no ConcurrentModificationException is raised.
                        int provinceBasedPosition = provinceList.indexOf(province2);
                        // A number-based match is flagged so its row shows the home-location
                        // badge. located is cleared so that the two badges never both apply.
                        province2.setNumberBased(true);
                        province2.setLocated(false);
                        provinceList.remove(provinceBasedPosition);
                        provinceList.add(0, province2);
                        selectedProvince = province2;
                        province2.setSelected(true);
                        // Points the adapter at the reordered list and notifies it. onCreate sets
                        // the same list again afterwards.
                        provinceAdapter.setProvinces(provinceList);
                        return;
                    }
                }
            } else {
                // With an empty number lookup, the code falls back to the device location, which
                // reports through a callback.
                LocationUtil.getProvince(this, new LocationUtil.IGetProvince() {
                    @Override
                    public void getProvince(String province) {
                        if (!TextUtils.isEmpty(province)) {
                            for (Province2 province2 : provinceList) {
                                // Matching runs the other way here: the located text must contain
                                // the row name. A located name with a suffix, such as "广东省", still
                                // matches the row "广东".
                                if (province.contains(province2.getName())) {
                                    int provinceBasedPosition = provinceList.indexOf(province2);
                                    province2.setLocated(true);
                                    province2.setNumberBased(false);
                                    provinceList.remove(provinceBasedPosition);
                                    provinceList.add(0, province2);
                                    province2.setSelected(true);
                                    selectedProvince = province2;
                                    provinceAdapter.setProvinces(provinceList);
                                    // Breaking right after the reorder keeps the loop from
                                    // advancing the iterator of the changed list.
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Without a phone number, the location lookup is the only preselection source. It uses
            // the same reorder and select steps as the branch above.
            LocationUtil.getProvince(this, new LocationUtil.IGetProvince() {
                @Override
                public void getProvince(String province) {
                    if (!TextUtils.isEmpty(province)) {
                        for (Province2 province2 : provinceList) {
                            if (province.contains(province2.getName())) {
                                int provinceBasedPosition = provinceList.indexOf(province2);
                                province2.setLocated(true);
                                province2.setNumberBased(false);
                                provinceList.remove(provinceBasedPosition);
                                provinceList.add(0, province2);
                                province2.setSelected(true);
                                selectedProvince = province2;
                                provinceAdapter.setProvinces(provinceList);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void addProvince(String code, String name) {
        Province2 province = new Province2();
        province.setCode(code);
        province.setName(name);
        provinceList.add(province);
    }

    /**
     * Adds a vertical container to the bottom-right of frameLayout with 3-pixel margins and
     * attaches the localize panel to it. Text typed on the panel goes to companyInput, and a
     * delete removes from it. The panel is shown at the end, so the screen opens with it visible.
     */
    private void initLocalizePanel() {
        LinearLayout panelContainer = new LinearLayout(this);
        panelContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 3;
        params.bottomMargin = 3;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        frameLayout.addView(panelContainer, params);

        localizePanel = new JavaLocalizePanelController(this);
        localizePanel.setContainer(panelContainer);
        localizePanel.setDividerHeight(0);
        localizePanel.setAutoHideAfterLoad(true);
        localizePanel.setLocalizeType(2);
        localizePanel.setHideNewContactButton(true);
        localizePanel.setTextChangeListener(new LocalizePanelBaseView.PanlViewTextChangeLisenter() {

            @Override
            public void onTextInput(String text) {
                companyInput.setText(text);

            }

            @Override
            public void onTextDelete() {
                companyInput.delete();
            }
        });
        localizePanel.show();
    }

    /**
     * Runs when the single tab is tapped again: it flips the panel, then picks the tab face for
     * the new state. Example: with the panel showing, toggle hides it and returns false, so the
     * tab shows the search-again face. With the panel hidden, toggle shows it and returns true,
     * giving the close-panel face. With no panel, the close face is used.
     */
    protected void restoreTabState(int position, BottomTabBar bottomTabBar) {
        if (localizePanel == null) {
            bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel, com.ralrimex.wq.message.R.string.people_close_localpanel, position, true);
        } else {
            if (toggleLocalizePanel()) {
                bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel, com.ralrimex.wq.message.R.string.people_close_localpanel, position, true);
            } else {
                bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_open_localpanel, com.ralrimex.wq.message.R.string.people_search_again, position, true);
            }
        }
    }

    /**
     * Sets the tab face from the panel's current state without changing that state. It is reached
     * through TabHandler when a tab is selected.
     */
    protected void updateTabState(int position, BottomTabBar bottomTabBar) {
        if (localizePanel == null) {
            bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel, com.ralrimex.wq.message.R.string.people_close_localpanel, position, true);
        } else if (isLocalizePanelShown()) {
            bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_close_localpanel, com.ralrimex.wq.message.R.string.people_close_localpanel, position, true);
        } else {
            bottomTabBar.setTabSelectedItem(com.ralrimex.wq.message.R.drawable.wc_people_open_localpanel, com.ralrimex.wq.message.R.string.people_search_again, position, true);
        }
    }

    /**
     * Handles message 1, whose obj is the boxed tab position. Any other code goes straight to the
     * default handling.
     */
    private class TabHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    int position = (int) msg.obj;
                    updateTabState(position, bottomTabBar);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Returns the panel's new visibility: true only when the panel was hidden and has just been
     * shown. Showing it also returns to the search input and clears that input, so a new query
     * starts empty. Hiding it leaves the layouts as they are. Without a panel nothing changes and
     * false is returned.
     */
    public boolean toggleLocalizePanel() {
        if (localizePanel != null) {
            if (isLocalizePanelShown()) {
                hideLocalizePanel();
                return false;
            } else {
                if (localizePanel != null) {
                    localizePanel.show();
                }
                showSearchInput();
                return true;
            }
        }
        return false;
    }

    /**
     * The result layout and the search layout are shown one at a time; each of these two methods
     * shows one and hides the other.
     */
    private void showResultList() {
        searchLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showSearchInput() {
        searchLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        companyInput.clearInput();
    }

    public void hideLocalizePanel() {
        if (localizePanel != null) {
            localizePanel.hide();
        }
    }

    public boolean isLocalizePanelShown() {
        if (localizePanel != null) {
            return localizePanel.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Request code 2 links these two handlers to the permission proxy's grant and denied branches.
     */
    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        LocationUtil.requestPermissionSuccess();
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.permission_denied_hint, "访问手机位置信息"));
    }


    /**
     * Shows province rows, marks the selected row with highlight colors, and badges a row that was
     * chosen by location or by phone number. The list it holds is the caller's own object, as
     * passed to setProvinces.
     */
    private class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Province2> provinces = new ArrayList<>();
        private ProvinceSelectListener selectListener;

        public void setSelectListener(ProvinceSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        public void setProvinces(List<Province2> provinces) {
            this.provinces = provinces;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchCompanyActivity.this).inflate(com.ralrimex.wq.message.R.layout.province_item_layout, null);
            return new ProvinceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Province2 province = provinces.get(position);
            ProvinceViewHolder provinceViewHolder = (ProvinceViewHolder) holder;
            if (province != null) {
                provinceViewHolder.nameView.setText(province.getName());
                // The badge shows only on a flagged row. located wins when both flags are set and
                // gives the location label; otherwise the row gets the home-location label.
                if (!province.isNumberBased() && !province.isLocated()) {
                    provinceViewHolder.adscriptionView.setVisibility(View.GONE);
                } else {
                    provinceViewHolder.adscriptionView.setVisibility(View.VISIBLE);
                    if (province.isLocated()) {
                        provinceViewHolder.adscriptionView.setText("定位地址");
                    } else {
                        provinceViewHolder.adscriptionView.setText("号码归属地");
                    }
                }
            }

            // On a tap the listener runs first and starts a search. Then every row is unselected,
            // the tapped one is selected, and the whole list is redrawn to move the highlight.
            provinceViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectListener != null) {
                        selectListener.onProvinceSelected(province);
                    }

                    for (Province2 province2 : provinces) {
                        province2.setSelected(false);
                    }
                    province.setSelected(true);
                    notifyDataSetChanged();
                }
            });

            // Both branches set all three styles, because a recycled holder otherwise keeps the
            // previous row's colors.
            if (province.isSelected()) {
                provinceViewHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
                provinceViewHolder.itemView.setBackgroundColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
                provinceViewHolder.adscriptionView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
            } else {
                provinceViewHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                provinceViewHolder.itemView.setBackground(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.list_item_selector1));
                provinceViewHolder.adscriptionView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
        }

        @Override
        public int getItemCount() {
            return provinces.size();
        }

        class ProvinceViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView adscriptionView;

            public ProvinceViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.province);
                adscriptionView = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.adscription);
            }
        }
    }

    private interface ProvinceSelectListener {
        void onProvinceSelected(Province2 province);
    }

    /**
     * Forwards bar events: a selection goes to the handler, and a reselection goes to
     * restoreTabState.
     */
    class TabListener implements BottomTabBar.TabBarListener {

        @Override
        public void onTabSelected(int position) {
            Message message = new Message();
            message.what = 1;
            message.obj = position;
            // Pending tab messages are dropped first, so rapid selections apply only the latest
            // position.
            tabHandler.removeMessages(1);
            tabHandler.sendMessage(message);

        }

        @Override
        public void onTabReselected(int position) {
            restoreTabState(position, bottomTabBar);
        }

        @Override
        public void onTabUnselected(int position) {
        }
    }


    /**
     * Binds company rows from the adapter's list, reusing each row view's holder kept in its tag.
     */
    private class CompanyAdapter extends ArrayListAdapter<AICompanyBase> {

        public CompanyAdapter(Context context) {
            super(context);

        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CompanyViewHolder holder = null;
            View convertView = view;
            // A new row inflates the layout once and caches its two text views in the tag; a
            // recycled row reads them back instead of searching the layout again.
            if (convertView == null) {
                holder = new CompanyViewHolder();
                convertView = ((Activity) mContext).getLayoutInflater().inflate(com.ralrimex.wq.message.R.layout.company_item_layout1, null);
                holder.nameText = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.company_name);
                holder.addressText = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.company_address);

                convertView.setTag(holder);
            } else {
                holder = (CompanyViewHolder) view.getTag();
            }
            AICompanyBase aiCompany = mList.get(position);
            if (aiCompany != null) {
                holder.nameText.setText(aiCompany.getCompanyname());
                // The address is shown after a fixed label prefix; by string concatenation, a null
                // address appears as the text "null".
                holder.addressText.setText("地址：" + aiCompany.getReglocation());
            }
            return convertView;
        }

        class CompanyViewHolder {
            private TextView nameText;
            private TextView addressText;
        }
    }

    /**
     * Row model: code is sent with company queries, and name is shown and matched against lookups.
     * numberBased and located choose the badge, and selected drives the highlight. loadProvinces
     * sets at most one of numberBased and located on a row.
     */
    private class Province2 {
        private String code;
        private String name;
        private boolean numberBased;
        private boolean located;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isLocated() {
            return located;
        }

        public void setLocated(boolean located) {
            this.located = located;
        }

        public boolean isNumberBased() {
            return numberBased;
        }

        public void setNumberBased(boolean numberBased) {
            this.numberBased = numberBased;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
