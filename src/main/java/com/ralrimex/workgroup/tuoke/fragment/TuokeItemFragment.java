/*
 * Shows prospect customer leads for a store, in one of four modes picked from the fragment
 * arguments. Tab mode geocodes the store address into province, city and district codes, queries
 * region company data, and then loads leads from the local PcCustomerDao. Plain mode reads leads
 * for the passed itype and region codes directly. Cached-search mode replays a saved search result
 * from ACache. Search-robot mode inflates an advanced filter form whose values are posted to a
 * remote search service. The region codes, itype, filter fields and views are shared fields, so
 * initDataWhenOnCreate, onCreateView and the single initListView call in loadData must run before
 * any loader touches listView, adapter or emptyView.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.activity.UpdateStoreDialogActivity;
import com.ralrimex.workgroup.baidumap.activity.PanoramaActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.phrase.ArrayListAdapter;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.message.util.Download;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.tuoke.beans.Area;
import com.ralrimex.workgroup.tuoke.beans.City;
import com.ralrimex.workgroup.tuoke.beans.CompanyData;
import com.ralrimex.workgroup.tuoke.beans.PcCustomer;
import com.ralrimex.workgroup.tuoke.beans.PcCustomerIndexBean;
import com.ralrimex.workgroup.tuoke.beans.Province;
import com.ralrimex.workgroup.tuoke.beans.SearchRecordBean;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.workgroup.tuoke.dao.PcCustomerDao;
import com.ralrimex.workgroup.tuoke.dao.PcMemberCache;
import com.ralrimex.workgroup.tuoke.dao.SearchRecordDao;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.MapUtils;
import com.ralrimex.workgroup.views.AddressPickerView;
import com.ralrimex.workgroup.views.AutoListView;
import com.ralrimex.workgroup.views.BottomDialog;
import com.ralrimex.workgroup.views.SingleCheckView;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Fragment that owns the list, the optional advanced search form and the custom top bar. Its
 * behaviour is set entirely by the argument flags read in initDataWhenOnCreate and by setSexType,
 * so both must be set before lazyLoad or onResume reaches loadData.
 */
public class TuokeItemFragment extends BaseFragment {
    private AutoListView listView;
    private TextView emptyView;
    private View loadingLayout;
    private FloatingActionButton searchFab;
    private CustomerAdapter adapter;
    private View contentView;
    private LinearLayout distanceLayout;
    private View distanceLine;
    private StoreBean store;
    /**
     * Mirrors the list's current scroll state so getView can skip asynchronous distance lookups
     * while the list is flinging or being dragged.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Gate for loadData. It stays true until the first successful dispatch, so a load aborted by
     * the location-settings prompt can be retried from onResume.
     */
    private boolean isFirstLoad = true;
    /**
     * True when shown as a tab. In that case the region, itype-related and mode flags below are
     * not read from the arguments and keep their defaults (null or false), and the region codes
     * come from locateStore instead.
     */
    private boolean isTabload;
    private boolean isLoadProvince;
    private boolean isLoadSearch;
    private boolean isSearchRobot;
    private boolean isModifyTitle;
    /**
     * Title prefix used by loadCustomerCount, which appends the formatted lead count. It is
     * written only when isModifyTitle is set and the string is non-empty.
     */
    private String modifyTitle;
    /**
     * The three region codes are shared by the form handlers, locateStore, the DAO queries and
     * searchCustomers. Null and empty are both treated as unset through TextUtils.isEmpty.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private View topBarView;
    private TextView titleTextView;
    private TextView messageTextView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied; the
        // view is returned as the fragment's content.
        contentView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_company_search_result_layout,null);
        // Reserves room under the top bar. isLoadSearch is only read when not in tab mode, so in
        // practice padding is applied when isTabload and isSearchRobot are both false. For
        // example, tab mode gets no padding, and a plain regional list gets getTopBarHeight() on
        // top.
        if(!isSearchRobot&&(!isTabload||isLoadSearch)) {
            contentView.setPadding(0,getTopBarHeight(),0,0);
        }
        // Inflated here but attached only in initTopBar, which also looks up the back, title and
        // re-search views inside it.
        topBarView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_custom_topbar_layout1,null);
        loadingLayout = contentView.findViewById(com.ralrimex.wq.message.R.id.loading_layout);
         messageTextView = (TextView) contentView.findViewById(com.quarefen.zerocode.R.id.message);
        // Placeholder text for the loading layout, which initListView shows until a loader swaps
        // in the list or the empty view.
        messageTextView.setText("数据加载中...");
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从系统位置设置返回时，重新加载页面
        if(needRefreshOnResume&&isFirstLoad) {
            // Cleared before loading so a later resume does not trigger a second reload.
            needRefreshOnResume = false;
            loadData();
        }

        // FLAG_SECURE blocks screenshots and screen recording of this window while the fragment is
        // resumed, unless allowScreenCapture is set. onPause clears it so other screens in the
        // same activity are not affected.
        if(!BaseApplication.allowScreenCapture) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, whether or not onResume added it; clearing a flag that is not
        // set has no effect.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initDataWhenOnCreate, so both onEventMainThread handlers
        // stop receiving events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The store drives the customer cache keys, search record queries and the address used
            // by locateStore.
            store = (StoreBean) bundle.getSerializable("store_bean");
            // When the arguments carry no store, the current store from PersonInfoManager is used
            // instead.
            if(store==null) {
                store = PersonInfoManager.getInstance().getStoreBean();
            }
            isTabload = bundle.getBoolean("isTabload", false);
            // Region codes, itype and the mode flags are read only outside tab mode. A tab
            // fragment therefore starts with null codes and itype set by setSexType.
            if(!isTabload) {
                provinceCode = bundle.getString("prcode");
                cityCode = bundle.getString("citycode");
                areaCode = bundle.getString("areacode");
                itype = bundle.getString("itype");
                isLoadProvince = bundle.getBoolean("isloadpr", false);
                isLoadSearch = bundle.getBoolean("isLoadSearch", false);
                isSearchRobot = bundle.getBoolean("issearchrobot", false);
            }
            isModifyTitle = bundle.getBoolean("isModifyTitle", false);
            modifyTitle = bundle.getString("modifyTitle", "");
        }
        // Registration makes the two onEventMainThread methods live. Events are delivered on the
        // main thread, so the handlers can touch views directly.
        EventBus.getDefault().register(this);
    }

    /**
     * Lead type key. It is passed to every PcCustomerDao query and to queryCompanyData, and it is
     * appended to the "itypecus" ACache key and the one-time dialog preference key. It is set
     * either from the "itype" argument or by setSexType.
     */
    private String itype;

    /**
     * Maps sexType 0 to itype "50" and any other value to "51", and keeps sexType for the
     * female/male labels and the search-robot check in loadData. It must be called before loading,
     * because loaders read itype at call time.
     */
    public void setSexType(int sexType) {
        this.sexType=sexType;
        if(sexType==0){
            itype = "50";
        }else{
            itype="51";
        }
    }

    @Override
    protected boolean lazyLoad() {
        loadData();
        return true;
    }
    /**
     * Event 180 re-runs the local DAO load with the current region codes. Event 250 only rebinds
     * the visible rows, for example after the customer list changes who is following a lead.
     */
    public void onEventMainThread(EventBusBean bean) {
        if(bean.getId()==180) {
            loadCustomers();
        }else if(bean.getId()==250){
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 刷新门店信息
     */
    public void onEventMainThread(String data) {
        // Only the exact string "refresh_store_info" triggers re-geocoding of the store; other
        // string events on the bus are ignored here.
        if(data.equals("refresh_store_info")) {
            locateStore();
        }
    }

    private void loadData() {
        // In tab mode without system location, the prompt is shown and the method returns before
        // isFirstLoad is cleared. needRefreshOnResume is set only if the user taps the open
        // button, so onResume reloads only after a visit to the settings screen.
        if(!MapUtils.getInstance().isLocationEnabled()&&isTabload) {
            ViewUtil.showHintDialog(getActivity(), "为使推荐结果更加精准，请开启系统位置服务", "", "开启", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    needRefreshOnResume = true;
                }
            }, null);
            return;
        }
        // First-load dispatch. Not tab, search robot with sexType not 0 → advanced form. Not tab
        // with isLoadSearch → cached search result. Not tab otherwise → local DAO load. Tab →
        // geocode the store first.
        if(isFirstLoad) {
            initListView();
            if (!isTabload) {
                // A search-robot fragment whose sexType is still 0 skips the form and falls
                // through to the cached or DAO branch.
                if (isSearchRobot && sexType != 0) {
                    showAdvancedSearch();
                    initTopBar();
                } else if (isLoadSearch) {
                    loadCachedCustomers();
                } else {
                    loadCustomers();
                }
            } else {
                locateStore();
            }
            // Set after the dispatch so later lazyLoad or resume calls do not rebuild the list or
            // re-inflate the ViewStub, which can be inflated only once.
            isFirstLoad=false;
        }
    }
    /**
     * Full province tree, loaded by the first showAddressPicker call and then reused.
     * filterProvinces builds new lists from it rather than editing it.
     */
    private List<Province> provinces;
    /**
     * First entry returned by queryCompanyData in locateStore. loadCustomers reads its data count
     * for the count label, so the label is filled only in tab mode.
     */
    private CompanyData companyData;
    /**
     * Supplied from outside through setTipViews. locateStore and loadCustomers write to them
     * without null checks, so they must be set before a tab-mode load reaches that code.
     */
    private TextView tipTextView;
    private TextView countTextView;

    // 如果是搜索机器人，才有此布局视图
    private ViewStub highSearchStub;
    private SingleCheckView districtView;
    private SingleCheckView cityView;
    private SingleCheckView provinceView;
    private SingleCheckView otherAreaView;
    private SingleCheckView companyTypeView;
    private SingleCheckView individualBusinessTypeView;
    private SingleCheckView personalTypeView;
    private SingleCheckView sexBothView;
    private SingleCheckView sexMaleView;
    private SingleCheckView sexFemaleView;
    private SingleCheckView rangeUnlimitedView;
    private SingleCheckView rangeTenKmView;
    private SingleCheckView yearUnlimitedView;
    private SingleCheckView yearCustomView;
    private SingleCheckView capitalUnlimitedView;
    private SingleCheckView capitalCustomView;
    /**
     * Readable region text from the last picker confirmation, such as province plus city plus
     * area. It is stored in search records and used with the keyword to find an existing record.
     */
    private String addressDetail;
    private String keyword;
    /**
     * Sex filter sent to the search service: "" for both, "1" for male, "0" for female. It stays
     * null until one of the sex options is clicked.
     */
    private String sexCode;
    /**
     * "QY", "SY" or "GR" from the type options. It stays null until a click, and searchCustomers
     * sends "QY" when it is empty, which matches the default-checked company option.
     */
    private String customerType;

    /**
     * Search radius in metres as a string. "" means unlimited; the 10 km option converts its
     * kilometre label by multiplying by 1000.
     */
    private String radius;
    /**
     * Registration-year filter, built by joining the three title labels of yearCustomView, for
     * example "2010" + "-" + "2020" = "2010-2020". It is "" when unlimited or when the personal
     * type is chosen.
     */
    private String yearRange;
    /**
     * Capital filter, built the same way from capitalCustomView's labels, for example "50" + "-" +
     * "200" = "50-200". It is "" when unlimited.
     */
    private String capital;
    /**
     * Only one range dialog is kept; showRangeDialog dismisses a previous one before creating the
     * next.
     */
    private Dialog singleCheckDialog;
    private EditText keywordEdit;
    private TextView keywordView;
    private LinearLayout yearLayout;
    private View yearLine;
    private TextView reSearchButton;
    /**
     * Raw sex selector set through setSexType. 0 selects the female label and itype "50"; any
     * other value selects male and "51".
     */
    private int sexType;

    /**
     * Loads the results of an earlier remote search. The company customer list is refreshed first
     * so rows can show who already follows a lead. The JSON array saved by searchCustomers under
     * "itypecus" + itype is then parsed on a background task, and the views are updated on the
     * main looper.
     */
    private void loadCachedCustomers() {
        loadCustomerList();

        // The ACache read and the Gson parsing run off the main thread, and every view change is
        // posted back through a main-looper Handler.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // 读取缓存数据
                final JSONArray arr = ACache.get(MainApplication.getContext()).getAsJSONArray("itypecus"+itype);
                // A missing or empty cache entry shows the empty view instead of the list. Entries
                // that fail to parse are skipped, so a partly corrupt array still shows the
                // readable rows.
                if(arr!=null&&arr.length()>0) {
                    final List<PcCustomer> customers = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        try {
                            JSONObject js = arr.getJSONObject(i);
                            PcCustomer wb = new Gson().fromJson(js.toString(), PcCustomer.class);
                            customers.add(wb);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Posting to the main looper is required because listView, the adapter and the
                    // other views may only be touched on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            adapter.setList((ArrayList<PcCustomer>) customers);
                            listView.onLoadComplete();
                            listView.setResultSize(customers.size());
                            searchFab.setVisibility(View.GONE);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            searchFab.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the list, loading and empty views, inflates the advanced filter form from its
     * ViewStub, sets every option group to its default and wires the click handlers that write the
     * filter fields. It relies on being called once, because a ViewStub can be inflated a single
     * time.
     */
    private void showAdvancedSearch() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchFab.setVisibility(View.GONE);

        // ADJUST_PAN pans the window when the keyword field takes the keyboard instead of resizing
        // the form layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The stub reference is kept so the re-search button and showResults can toggle the
        // inflated form through it later.
        if(highSearchStub==null) {
            highSearchStub = (ViewStub) contentView.findViewById(com.ralrimex.wq.message.R.id.high_searchlayout);
        }
        // inflate() replaces the stub in the hierarchy and returns the form root, so all following
        // lookups go through stubView. Later setVisibility calls on the stub apply to this
        // inflated view.
        View stubView = highSearchStub.inflate();

        keywordEdit = (EditText) stubView.findViewById(com.ralrimex.wq.message.R.id.keyword_edit);
        keywordView = (TextView) stubView.findViewById(com.ralrimex.wq.message.R.id.keyword_view);

        districtView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.loca1);
        cityView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.loca2);
        provinceView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.loca3);
        otherAreaView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.loca4);
        distanceLayout = (LinearLayout) stubView.findViewById(com.ralrimex.wq.message.R.id.distance_layout);
        distanceLine = stubView.findViewById(com.ralrimex.wq.message.R.id.distance_line);

        companyTypeView = (SingleCheckView) stubView.findViewById(com.zenralia.phone.R.id.type1);
        individualBusinessTypeView = (SingleCheckView) stubView.findViewById(com.zenralia.phone.R.id.type2);
        personalTypeView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.type3);
        yearLayout = (LinearLayout) stubView.findViewById(com.ralrimex.wq.message.R.id.year_layout);
        yearLine = stubView.findViewById(com.ralrimex.wq.message.R.id.year_line);

        // 区域选择初始化
        districtView.setCheck(false);
        // No region option starts checked. When none is selected, the search button skips all
        // region checks and sends whatever codes are currently in the fields, possibly null.
        cityView.setCheck(false);
        provinceView.setCheck(false);
        otherAreaView.setCheck(false);

        districtView.getTitleTextView().setText("区县");
        cityView.getTitleTextView().setText("市");
        provinceView.getTitleTextView().setText("省");
        // The first click on an unchecked option makes it the only checked region option, resets
        // the other titles and opens the district-level picker. Clicking it again just reopens the
        // picker. Codes change only when the picker is confirmed, so a dismissed picker leaves the
        // old or empty codes for the search button to catch.
        districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!districtView.getCheckBoxEx().isChecked()) {
                    districtView.setCheck(true);
                    cityView.setCheck(false);
                    provinceView.setCheck(false);
                    otherAreaView.setCheck(false);

                    cityView.getTitleTextView().setText("市");
                    provinceView.getTitleTextView().setText("省");

                    showAddressPicker(0, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            // TuokeItemFragment.this is required because the callback parameters
                            // shadow the code fields with the same names.
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            TuokeItemFragment.this.cityCode = cityCode;
                            TuokeItemFragment.this.areaCode = areaCode;
                            districtView.getTitleTextView().setText(city + area);
                            addressDetail = province + city + area;
                        }
                    });
                } else {
                    showAddressPicker(0, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            TuokeItemFragment.this.cityCode = cityCode;
                            TuokeItemFragment.this.areaCode = areaCode;
                            districtView.getTitleTextView().setText(city + area);
                            addressDetail = province + city + area;
                        }
                    });
                }
            }
        });

        // City-level selection works the same way with picker type 1, but it keeps areaCode empty
        // so the query is not narrowed to a previously picked district.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cityView.getCheckBoxEx().isChecked()) {
                    cityView.setCheck(true);
                    districtView.setCheck(false);
                    provinceView.setCheck(false);
                    otherAreaView.setCheck(false);

                    // Cleared here because the city picker callback sets only provinceCode and
                    // cityCode and never touches areaCode.
                    areaCode = "";
                    districtView.getTitleTextView().setText("区县");
                    provinceView.getTitleTextView().setText("省");

                    showAddressPicker(1, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            TuokeItemFragment.this.cityCode = cityCode;
                            cityView.getTitleTextView().setText(province + city);
                            addressDetail = province + city;
                        }
                    });

                    // 市区搜索，默认搜索范围为不限
                    rangeUnlimitedView.setCheck(true);
                    rangeTenKmView.setCheck(false);
                    radius = "";
                    // The distance row is hidden while a city is selected, so the radius just
                    // reset to unlimited cannot be changed for a city-wide search.
                    distanceLayout.setVisibility(View.GONE);
                    distanceLine.setVisibility(View.GONE);
                } else {
                    showAddressPicker(1, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            TuokeItemFragment.this.cityCode = cityCode;
                            cityView.getTitleTextView().setText(province + city);
                            addressDetail = province + city;
                        }
                    });
                }
            }
        });

        // Province-level selection clears the city and district codes and forces an unlimited
        // radius before opening picker type 2, which returns only the province.
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!provinceView.getCheckBoxEx().isChecked()) {
                    provinceView.setCheck(true);
                    districtView.setCheck(false);
                    cityView.setCheck(false);
                    otherAreaView.setCheck(false);

                    // Both lower-level codes are cleared because the province picker callback
                    // writes only provinceCode.
                    cityCode = "";
                    areaCode = "";
                    // 省级搜索，默认搜索范围为不限
                    rangeUnlimitedView.setCheck(true);
                    rangeTenKmView.setCheck(false);
                    radius = "";

                    districtView.getTitleTextView().setText("区县");
                    cityView.getTitleTextView().setText("市");
                    distanceLayout.setVisibility(View.GONE);
                    distanceLine.setVisibility(View.GONE);

                    showAddressPicker(2, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            provinceView.getTitleTextView().setText(province);
                            addressDetail = province;
                        }
                    });
                } else {
                    showAddressPicker(2, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            provinceView.getTitleTextView().setText(province);
                            addressDetail = province;
                        }
                    });
                }
            }
        });

        // 企业类型初始化
        companyTypeView.setCheck(true);
        // The company type starts checked while customerType stays null; searchCustomers turns an
        // empty type into "QY", so the default matches the checked option.
        individualBusinessTypeView.setCheck(false);
        personalTypeView.setCheck(false);

        companyTypeView.getTitleTextView().setText("公司");
        individualBusinessTypeView.getTitleTextView().setText("个体户");
        personalTypeView.getTitleTextView().setText("个人");
        companyTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!companyTypeView.getCheckBoxEx().isChecked()) {
                    companyTypeView.setCheck(true);
                    individualBusinessTypeView.setCheck(false);
                    personalTypeView.setCheck(false);
                    // Type clicks act only on an unchecked option, so tapping the current type
                    // does nothing. Company and individual business show the registration-year
                    // row; the personal type hides it.
                    customerType = "QY";
                    yearLayout.setVisibility(View.VISIBLE);
                    yearLine.setVisibility(View.VISIBLE);
                }
            }
        });
        individualBusinessTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!individualBusinessTypeView.getCheckBoxEx().isChecked()) {
                    individualBusinessTypeView.setCheck(true);
                    companyTypeView.setCheck(false);
                    personalTypeView.setCheck(false);
                    customerType = "SY";
                    yearLayout.setVisibility(View.VISIBLE);
                    yearLine.setVisibility(View.VISIBLE);
                }
            }
        });
        personalTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!personalTypeView.getCheckBoxEx().isChecked()) {
                    personalTypeView.setCheck(true);
                    companyTypeView.setCheck(false);
                    individualBusinessTypeView.setCheck(false);
                    // For the personal type the year row is hidden and yearRange is cleared, so a
                    // year filter chosen earlier is not sent with a personal search.
                    customerType = "GR";
                    yearLayout.setVisibility(View.GONE);
                    yearLine.setVisibility(View.GONE);
                    yearRange = "";
                }
            }
        });
        // 性别初始化
        sexBothView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.sex1);
        sexMaleView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.sex2);
        sexFemaleView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.sex3);
        // Both sexes are checked by default while sexCode stays null. Clicking the both option
        // explicitly sets it to "".
        sexBothView.setCheck(true);
        sexMaleView.setCheck(false);
        sexFemaleView.setCheck(false);

        sexBothView.getTitleTextView().setText("男+女");
        sexMaleView.getTitleTextView().setText("男");
        sexFemaleView.getTitleTextView().setText("女");
        sexBothView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sexBothView.getCheckBoxEx().isChecked()) {
                    sexBothView.setCheck(true);
                    sexMaleView.setCheck(false);
                    sexFemaleView.setCheck(false);
                    sexCode = "";
                }
            }
        });
        sexMaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sexMaleView.getCheckBoxEx().isChecked()) {
                    sexMaleView.setCheck(true);
                    sexBothView.setCheck(false);
                    sexFemaleView.setCheck(false);
                    sexCode = "1";
                }
            }
        });
        sexFemaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sexFemaleView.getCheckBoxEx().isChecked()) {
                    sexFemaleView.setCheck(true);
                    sexBothView.setCheck(false);
                    sexMaleView.setCheck(false);
                    sexCode = "0";
                }
            }
        });
        // 搜索范围初始化
        rangeUnlimitedView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.fanwei1);
        rangeTenKmView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.fanwei2);
        // The range starts at unlimited with radius null, which is sent as a null radius until an
        // option is clicked.
        rangeUnlimitedView.setCheck(true);
        rangeTenKmView.setCheck(false);

        rangeUnlimitedView.getTitleTextView().setText("不限");
        // The "10" label doubles as the editable kilometre value. showRangeDialog writes the
        // confirmed number back here, and the click handlers read it back to compute metres.
        rangeTenKmView.getTitleTextView().setText("10");
        rangeTenKmView.getTitleView1().setText("公里内");
        rangeUnlimitedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rangeUnlimitedView.getCheckBoxEx().isChecked()) {
                    rangeUnlimitedView.setCheck(true);
                    rangeTenKmView.setCheck(false);
                    radius = "";
                }
            }
        });
        rangeTenKmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rangeTenKmView.getCheckBoxEx().isChecked()) {
                    rangeTenKmView.setCheck(true);
                    rangeUnlimitedView.setCheck(false);
                    // The metre value is computed from the current label before the dialog opens,
                    // so cancelling still leaves a radius. For example, label "10" gives Integer
                    // 10 × 1000 = "10000", and a confirmed "5" later gives "5000".
                    String distance = rangeTenKmView.getTitleTextView().getText().toString();
                    if (!TextUtils.isEmpty(distance)) {
                        Integer disValue = Integer.valueOf(distance);
                        radius = disValue * 1000 + "";
                    }
                    // This callback recomputes on both confirm and cancel. On cancel the label is
                    // unchanged, so the radius stays what was computed before the dialog.
                    showRangeDialog(rangeTenKmView, new RangeCallback() {
                        @Override
                        public void onRangeConfirmed(boolean isOk) {
                            String distance = rangeTenKmView.getTitleTextView().getText().toString();
                            if (!TextUtils.isEmpty(distance)) {
                                Integer disValue = Integer.valueOf(distance);
                                radius = disValue * 1000 + "";
                            }
                        }
                    });
                } else {
                    showRangeDialog(rangeTenKmView, new RangeCallback() {
                        @Override
                        public void onRangeConfirmed(boolean isOk) {
                            String distance = rangeTenKmView.getTitleTextView().getText().toString();
                            if (!TextUtils.isEmpty(distance)) {
                                Integer disValue = Integer.valueOf(distance);
                                radius = disValue * 1000 + "";
                            }
                        }
                    });
                }
            }
        });
        // 年份初始化
        yearUnlimitedView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.nianfen1);
        yearCustomView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.nianfen2);
        // The custom year option shows a highlighted colour so its editable labels stand out from
        // the unlimited option.
        yearCustomView.setTitleColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        yearUnlimitedView.setCheck(true);
        yearCustomView.setCheck(false);

        yearUnlimitedView.getTitleTextView().setText("不限");
        // Until a range is confirmed, the three title slots hold placeholder characters.
        // showRangeDialog replaces them with the start year, "-" and the end year, and sets the
        // unit slot to the year unit.
        yearCustomView.getTitleTextView().setText("自");
        yearCustomView.getTitleView1().setText("定");
        yearCustomView.getTitleView2().setText("义");
        yearCustomView.getTitleView3().setText("");
        yearUnlimitedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!yearUnlimitedView.getCheckBoxEx().isChecked()) {
                    yearUnlimitedView.setCheck(true);
                    yearCustomView.setCheck(false);
                    yearRange = "";
                }
            }
        });
        yearCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!yearCustomView.getCheckBoxEx().isChecked()) {
                    yearCustomView.setCheck(true);
                    yearUnlimitedView.setCheck(false);
                    String titleText = yearCustomView.getTitleTextView().getText().toString();
                    String title1Text = yearCustomView.getTitleView1().getText().toString();
                    String title2Text = yearCustomView.getTitleView2().getText().toString();

                    // The placeholders are swapped for digits before joining, mirroring what
                    // showRangeDialog pre-fills. After a confirmed range the labels are real
                    // values, such as "2010", "-" and "2020".
                    if ("自".equals(titleText)) {
                        titleText = "1";
                    }
                    if ("定".equals(title1Text)) {
                        title1Text = "1";
                    }
                    if ("义".equals(title2Text)) {
                        title2Text = "2";
                    }
                    // Set before the dialog opens, so the custom option carries a value even if
                    // the dialog is cancelled.
                    yearRange = titleText + title1Text + title2Text;

                    final String finalTitle2Text = title2Text;
                    final String finalTitle1Text = title1Text;
                    final String finalTitleText = titleText;
                    showRangeDialog(yearCustomView, new RangeCallback() {
                        @Override
                        public void onRangeConfirmed(boolean isOk) {
                            // Only a confirmed dialog rebuilds yearRange from the labels
                            // showRangeDialog has just written; cancel keeps the previous value.
                            if(isOk){
                                String t0 = yearCustomView.getTitleTextView().getText().toString();
                                String t1 = yearCustomView.getTitleView1().getText().toString();
                                String t2 = yearCustomView.getTitleView2().getText().toString();
                                yearRange = ("自".equals(t0) ? "1":t0) + ("定".equals(t1) ? "1":t1) + ("义".equals(t2) ? "2":t2);
                            }

                        }
                    });
                } else {
                    showRangeDialog(yearCustomView, new RangeCallback() {
                        @Override
                        public void onRangeConfirmed(boolean isOk) {
                            final String titleText = yearCustomView.getTitleTextView().getText().toString();
                            final String title1Text = yearCustomView.getTitleView1().getText().toString();
                            final String title2Text = yearCustomView.getTitleView2().getText().toString();
                            if(isOk){
                                yearRange = ("自".equals(titleText) ? "1":titleText) +
                                        ("定".equals(title1Text) ? "1":title1Text) +
                                                ("义".equals(title2Text) ? "2":title2Text);
                            }

                        }
                    });
                }
            }
        });
        // 资金初始化
        capitalUnlimitedView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.zijin1);
        capitalCustomView = (SingleCheckView) stubView.findViewById(com.ralrimex.wq.message.R.id.zijin2);
        capitalUnlimitedView.setCheck(true);
        capitalCustomView.setCheck(false);

        capitalUnlimitedView.getTitleTextView().setText("不限");
        capitalCustomView.getTitleTextView().setText("自定义");
        capitalUnlimitedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!capitalUnlimitedView.getCheckBoxEx().isChecked()) {
                    capitalUnlimitedView.setCheck(true);
                    capitalCustomView.setCheck(false);
                    capital = "";
                }
            }
        });
        capitalCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!capitalCustomView.getCheckBoxEx().isChecked()) {
                    capitalCustomView.setCheck(true);
                    capitalUnlimitedView.setCheck(false);
                    // The middle label becomes "-" only after a confirmed capital range. Until
                    // then it is taken as empty here, capital keeps its previous value, and the
                    // option shows just its title.
                    String amount = capitalCustomView.getTitleView1().getText().toString();
                    if (!TextUtils.isEmpty(amount)) {
                        capital = capitalCustomView.getTitleTextView().getText().toString() + capitalCustomView.getTitleView1().getText().toString() + capitalCustomView.getTitleView2().getText().toString();
                    }
                    // On confirm, capital is rebuilt from the three labels, for example "50", "-"
                    // and "200" give "50-200". Cancel leaves it as it was.
                    showRangeDialog(capitalCustomView, new RangeCallback() {
                        @Override
                        public void onRangeConfirmed(boolean isOk) {
                            if(isOk) {
                                capital = capitalCustomView.getTitleTextView().getText().toString() + capitalCustomView.getTitleView1().getText().toString() + capitalCustomView.getTitleView2().getText().toString();
                            }
                        }
                    });
                } else {
                    showRangeDialog(capitalCustomView, new RangeCallback() {
                        @Override
                        public void onRangeConfirmed(boolean isOk) {
                            if(isOk) {
                                capital = capitalCustomView.getTitleTextView().getText().toString() + capitalCustomView.getTitleView1().getText().toString() + capitalCustomView.getTitleView2().getText().toString();
                            }
                        }
                    });
                }
            }
        });
        // 关键词点击
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyword picker with the current store. The chosen keyword comes back
                // in onActivityResult under request code 1012 and is written into keywordEdit.
                Intent intent = new Intent(getActivity(), KeywordChoiceActivity.class);
                intent.putExtra("store_bean", store);
                startActivityForResult(intent, 1012);
            }
        });
        // 开始搜索按钮点击
        TextView searchBtn = (TextView) stubView.findViewById(com.ralrimex.wq.message.R.id.search_btn);
        // Validates in a fixed order: keyword first, then the checked region level. A region
        // failure shows a toast and reopens that level's picker instead of searching.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A district search needs all three codes, a city search needs city and province,
                // and a province search needs the province code.
                if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                    showToast("请先输入关键词", false);
                } else if (districtView.getCheckBoxEx().isChecked() && (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode))) {
                    Toast.makeText(getActivity(), "当区域选择为[区县]时，区县名为必选喔~", Toast.LENGTH_SHORT).show();
                    showAddressPicker(0, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            TuokeItemFragment.this.cityCode = cityCode;
                            TuokeItemFragment.this.areaCode = areaCode;
                            districtView.getTitleTextView().setText(city + area);
                            addressDetail = province + city + area;
                        }
                    });
                } else if (cityView.getCheckBoxEx().isChecked() && (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(provinceCode))) {
                    Toast.makeText(getActivity(), "当区域选择为[地市]时，城市名为必选喔~", Toast.LENGTH_SHORT).show();
                    showAddressPicker(1, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            TuokeItemFragment.this.cityCode = cityCode;
                            cityView.getTitleTextView().setText(province + city);
                            addressDetail = province + city;
                        }
                    });
                } else if (provinceView.getCheckBoxEx().isChecked() && TextUtils.isEmpty(provinceCode)) {
                    Toast.makeText(getActivity(), "当区域选择为[省]时，省名为必选喔~", Toast.LENGTH_SHORT).show();
                    showAddressPicker(2, new AddressPickCallback() {
                        @Override
                        public void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                            TuokeItemFragment.this.provinceCode = provinceCode;
                            provinceView.getTitleTextView().setText(province);
                            addressDetail = province;
                        }
                    });
                } else {
                    // The keyword is copied from the field at search time, so edits made after the
                    // search do not affect the saved record built in showResults.
                    keyword = keywordEdit.getText().toString();
                    HashMap<String, List<String>> map = new HashMap<>();
                    List<SearchRecordBean> searchRecords = SearchRecordDao.getInstance().getSearchRecords(store.getSid());
                    if(searchRecords != null) {
                        for(SearchRecordBean bean: searchRecords) {
                            List<String> addressList = new ArrayList<>();
                            addressList.add(bean.getKey());
                            map.put(bean.getKey(), addressList);
                        }
                    }
                    Iterator<String> it = map.keySet().iterator();
                    while(it.hasNext()) {
                        String key = it.next();
                        for(String value : map.get(key)) {
                            if (value.contains(keyword) || keyword.contains(value) || value.equals(keyword)) {
                                break;
                            }
                        }
                    }

                    // The adapter is emptied before the request so stale results are not visible
                    // behind the progress dialog.
                    adapter.clearList();
                    searchWithLocation();
                }
            }
        });
    }

    private boolean needRefreshOnResume;
    private HashMap<String, Set<String>> storeCompanyMap = null;
    /**
     * Replaces the activity's top bar with topBarView. It returns early when there is no company
     * bean, leaving titleTextView null, so loadCustomerCount retries it each time. The back arrow
     * is hidden when hosted by MainActivity, and the title comes from the launching intent unless
     * isModifyTitle hands the title to loadCustomerCount.
     */
    private void initTopBar() {
        if(PersonInfoManager.getInstance().getCompanyBean()==null) {// 没有公司信息时不显示顶部条
            return;
        }
        // Custom style must be set before the custom view, so the top bar renders topBarView
        // instead of its standard layout.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView back = (ImageView)topBarView.findViewById(com.ralrimex.wq.message.R.id.select_back_img);
        titleTextView = (TextView)topBarView.findViewById(com.ralrimex.wq.message.R.id.custom_topbar_title);
        if(titleTextView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) titleTextView).setControllable(true);
        }
        if(getActivity() instanceof MainActivity) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        // 标题更换
        String seniorTitle = getActivity().getIntent().getStringExtra("activity_title_key");
        if(!TextUtils.isEmpty(seniorTitle)&&!isModifyTitle) {
            titleTextView.setText(seniorTitle);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        ImageView rightMenu = (ImageView)topBarView.findViewById(com.ralrimex.wq.message.R.id.custom_right_menu);
        TextView rightBtn = (TextView)topBarView.findViewById(com.ralrimex.wq.message.R.id.add_store);
        reSearchButton = (TextView)topBarView.findViewById(com.ralrimex.wq.message.R.id.add);
        reSearchButton.setText("重新搜索");
        reSearchButton.setVisibility(View.GONE);
        // Switches back to the filter form without resetting any filter field, so a new search
        // starts from the previous selections.
        reSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.GONE);
                // After inflation, setVisibility on the ViewStub applies to the inflated form, so
                // the same stub reference hides and shows it.
                highSearchStub.setVisibility(View.VISIBLE);
                reSearchButton.setVisibility(View.GONE);

            }
        });
        rightMenu.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        ImageView question = (ImageView) topBarView.findViewById(com.ralrimex.wq.message.R.id.wenhao);
        question.setVisibility(View.GONE);
    }
    /**
     * Shows a blocking progress dialog, gets the device coordinates from LocationUtil, and passes
     * them with the form filters to searchCustomers. The search uses page "0" with size "2000", no
     * industry, and capital and yearRange as the amount and registration-year parameters.
     */
    private void searchWithLocation() {
        // The dialog is handed to searchCustomers, whose success and failure callbacks cancel it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "搜客机器人正在玩命搜索中，请稍候...");
        LocationUtil.getLatLng(getActivity(), new LocationUtil.IGetLatLngLisenter() {
            @Override
            public void getLatLng(double lat, double lng) {
                searchCustomers(PersonInfoManager.getInstance().getMemberBean().getUsername(), provinceCode,
                        cityCode, areaCode, String.valueOf(lng), String.valueOf(lat),
                        sexCode, null, radius, "0", "2000", keyword,
                        capital, yearRange, null, customerType, false, progressDialog);
                // Once the request is issued, the dialog becomes cancellable with the back key but
                // still ignores outside touches.
                if(progressDialog!=null) {
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
    }
    /**
     * Builds a PostRequestParams from the arguments, wraps it in a map naming the remote class,
     * system and method with the params in paraList, encodes the map through
     * JsonUtrls.toBase64Json and sends it with the Retrofit request. On success showResults fills
     * the list and saves the result and a search record; on failure only the progress dialog is
     * cancelled.
     */
    public void searchCustomers(String username, String provinceCode, String cityCode,
                                String areaCode, String lng, String lat, String sexCode, String industry,
                                String radius, String pageindex, String pagesize, String keyword,
                                String amount, String regyear, String regcapital, String customerType, final boolean isLoadMore, final ProgressDialog progressDialog) {

        PostRequestParams paramsInfo=new PostRequestParams();
        paramsInfo.setUsername(username);
        paramsInfo.setPageindex(pageindex);
        paramsInfo.setPagesize(pagesize);
        paramsInfo.setAreacode(areaCode);
        paramsInfo.setLng(lng);
        paramsInfo.setLat(lat);
        paramsInfo.setSex(sexCode);
        // companytype is fixed at "QY"; the chosen customer type travels in ctype, which also
        // defaults to "QY" when empty.
        paramsInfo.setCompanytype("QY");
        if(TextUtils.isEmpty(customerType)){
            paramsInfo.setCtype("QY");
        }else{
            paramsInfo.setCtype(customerType);
        }
        paramsInfo.setRadius(radius);
        paramsInfo.setKeyword(keyword);
        paramsInfo.setAmount(amount);
        paramsInfo.setRegyear(regyear);
        paramsInfo.setCitycode(cityCode);
        paramsInfo.setPrcode(provinceCode);
        // The service call is described by the classname, systemname and methodname entries, and
        // paraList holds the single request object.
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("classname", "pcCustomerWebService");
        paramsMap.put("systemname", "xxtx_wc");
        paramsMap.put("methodname", "selectNearTjCustomer");
        List<Object> paraList = new ArrayList<>();
        paraList.add(paramsInfo);
        paramsMap.put("paraList", paraList);

        // The whole map, including paraList, is serialized into one string that becomes the
        // request's only argument.
        String json = JsonUtrls.toBase64Json(paramsMap);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getSelectNearTjCustomer(json), this, false, new ICallBack() {
            @Override
            public void onSuccess(Object data) {
                // The response data is cast to a list of PcCustomer; a null list is replaced by an
                // empty one in showResults.
                showResults((List<PcCustomer>) data);
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                if(progressDialog!=null) {
                    progressDialog.cancel();
                }
            }

            // Applies a result set. Zero results only cancel the dialog, clear the list and show a
            // toast, leaving the form on screen. Any results switch to the list, hide the form,
            // reveal the re-search button, and save the result and a search record.
            private void showResults(List<PcCustomer> customerList) {
                if(customerList==null) {
                    customerList = new ArrayList<>();
                }
                if(progressDialog!=null) {
                    progressDialog.cancel();
                }
                adapter.setList((ArrayList<PcCustomer>) customerList);
                listView.onLoadComplete();
                listView.setResultSize(customerList.size());
                // The early return also skips saving, so empty searches produce no cache entry and
                // no search record.
                if (customerList.size() == 0) {
                    showToast("无搜索结果，请更换关键词或其他条件后重试。", false);
                    return;
                }
                showToast("已为您精准搜索到" + customerList.size() + "个客户", false);
                listView.setVisibility(View.VISIBLE);
                highSearchStub.setVisibility(View.GONE);
                reSearchButton.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

                // A record matching the same keyword and addressDetail reuses its itype, so
                // repeating a search overwrites the same cache slot. Otherwise the new itype is
                // 100 plus the store's record count: with no records it is "100", and with 3
                // records it is "103".
                SearchRecordBean record = SearchRecordDao.getInstance().findSearchRecord(TuokeItemFragment.this.keyword, addressDetail);
                String itemType = null;
                if(record != null) {
                    itemType = record.getItype();
                } else {
                    // getSearchRecords is queried a second time for the size, so the count
                    // reflects records saved before this search.
                    if(SearchRecordDao.getInstance().getSearchRecords(store.getSid()) == null) {
                        itemType = "100";
                    } else {
                        itemType = (100 + SearchRecordDao.getInstance().getSearchRecords(store.getSid()).size()) +"";
                    }
                }
                // Saved as a JSON string under "itypecus" + itemType, the same key
                // loadCachedCustomers rebuilds from its itype argument and reads back with
                // getAsJSONArray.
                ACache.get(MainApplication.getContext()).put("itypecus"+itemType,new Gson().toJson(customerList));
                SearchRecordBean searchRecordBean = new SearchRecordBean();
                searchRecordBean.setItype(itemType);
                searchRecordBean.setDate(System.currentTimeMillis()+"");
                if(!TextUtils.isEmpty(addressDetail)) {
                    searchRecordBean.setDetail(addressDetail);
                }
                // The record stores the keyword, the readable region, the result count, the store
                // id, the current user and the time in milliseconds as a string, with itemType
                // linking it to the cached list.
                searchRecordBean.setKey(TuokeItemFragment.this.keyword);
                searchRecordBean.setCount(customerList.size());
                searchRecordBean.setSid(store.getSid());
                searchRecordBean.setUsername(PersonInfoManager.getInstance().getMemberBean().getUsername());
                SearchRecordDao.getInstance().saveSearchRecord(searchRecordBean);

            }
        });

    }

    /**
     * Opens a bottom dialog for editing one custom value, with the mode chosen from the view id.
     * The distance view uses one field with a kilometre unit, the capital view uses two fields
     * with a "万" unit, and any other view is treated as the year view with two fields and a year
     * unit. On OK the input is validated, written back into the view's labels, and the callback
     * gets true; Cancel calls back with false.
     */
    private void showRangeDialog(final SingleCheckView singleCheckView, final RangeCallback callback) {
        if(singleCheckDialog!=null) {
            singleCheckDialog.dismiss();
        }
        // Any earlier dialog is dismissed above, so only one range dialog is open at a time.
        singleCheckDialog = new Dialog(getActivity(),com.ralrimex.wq.message.R.style.MapShowDialog);
        singleCheckDialog.setContentView(com.ralrimex.wq.message.R.layout.edit_singlecheckview_dialog_layout);
        LinearLayout contentLayout = (LinearLayout) singleCheckDialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The content is 90% of the screen width with an 80-unit bottom margin; on a
        // 1080-pixel-wide screen width*9/10 is 972.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(),80));
        contentLayout.setLayoutParams(lp);

        singleCheckDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView cancelView = (TextView) singleCheckDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView okView = (TextView) singleCheckDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        final EditText edit = (EditText) singleCheckDialog.findViewById(com.ralrimex.inoutstock.R.id.edit1);
        final EditText edit2 = (EditText) singleCheckDialog.findViewById(com.ralrimex.inoutstock.R.id.edit2);
        final TextView unitTextView = (TextView)singleCheckDialog.findViewById(com.zenralia.phone.R.id.text2);

        // Distance mode hides the second field and its separator label and pre-fills the current
        // kilometre value with the cursor at the end.
        if(singleCheckView.getId()==com.ralrimex.wq.message.R.id.fanwei2) { // 自定义搜索范围
            edit2.setVisibility(View.GONE);
            unitTextView.setText("公里内");
            View textView = singleCheckDialog.findViewById(com.ralrimex.wq.message.R.id.text1);
            textView.setVisibility(View.GONE);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit.setText(singleCheckView.getTitleTextView().getText());
            edit.setSelection(singleCheckView.getTitleTextView().getText().toString().length());
        } else if(singleCheckView.getId()==com.ralrimex.wq.message.R.id.zijin2) { // 自定义搜索额度
            // Capital mode pre-fills the lower bound unless the title is still the "自定义"
            // placeholder, and fills the upper bound from the third label.
            unitTextView.setText("万");
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (!TextUtils.isEmpty(singleCheckView.getTitleTextView().getText()) && !singleCheckView.getTitleTextView().getText().toString().equals("自定义")) {
                edit.setText(singleCheckView.getTitleTextView().getText());
                edit.setSelection(singleCheckView.getTitleTextView().getText().toString().length());
            }
            edit2.setText(singleCheckView.getTitleView2().getText());
            edit2.setSelection(singleCheckView.getTitleView2().getText().toString().length());
        } else { // 自定义注册年份
            // The year branch reads yearCustomView directly rather than the passed view, so it
            // assumes the dialog was opened for that view.
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Placeholder characters are replaced by digits, the same way the yearRange builder
            // does, before the fields are pre-filled.
            String startYear = yearCustomView.getTitleTextView().getText().toString();
            if("自".equals(startYear)) {
                startYear = "1";
            }
            if (!TextUtils.isEmpty(startYear) && !startYear.equals("自定义")) {
                edit.setText(startYear);
                edit.setSelection(startYear.length());
            }
            String endYear =yearCustomView.getTitleView2().getText().toString();
            String yearUnit =yearCustomView.getTitleView3().getText().toString();
            if(!TextUtils.isEmpty(yearUnit)) {
                edit.setText(startYear);
                edit.setSelection(startYear.length());
            }

            if("义".equals(endYear)) {
                endYear = "2";
            }

            // Before any confirmed range the unit label is empty, so the dialog shows the default
            // year unit.
            if(TextUtils.isEmpty(yearUnit)) {
                yearUnit = "年";
            }
            edit2.setText(endYear);
            edit2.setSelection(endYear.length());
            unitTextView.setText(yearUnit);

        }

        singleCheckDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Cancel reports false, so callers that check isOk leave their filter values unchanged.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(callback != null) {
                    callback.onRangeConfirmed(false);
                }
                singleCheckDialog.dismiss();
            }
        });
        // OK validates according to the same view-id split used to build the dialog, and dismisses
        // the dialog only when the input passes.
        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(singleCheckView.getId()==com.ralrimex.wq.message.R.id.fanwei2) { // 自定义搜索范围

                    // Distance must be non-empty and at most 10. "15" is rejected with an inline
                    // error, while "8" is written to the label and the caller's callback turns it
                    // into "8000" metres.
                    if(TextUtils.isEmpty(edit.getText().toString())) {
                        edit.setError("内容不能为空");
                        return;
                    }
                    if(Integer.valueOf(edit.getText().toString())>10) {
                        edit.setError("搜索范围暂仅支持10公里内");
                        return;
                    }
                    singleCheckView.getTitleTextView().setText(edit.getText().toString());

                    if(callback != null) {
                        callback.onRangeConfirmed(true);
                    }

                    singleCheckDialog.dismiss();
                } else if(singleCheckView.getId()==com.ralrimex.wq.message.R.id.zijin2) { // 自定义搜索额度

                    if(TextUtils.isEmpty(edit.getText().toString())) {
                        edit.setError("内容不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(edit2.getText().toString())) {
                        edit2.setError("内容不能为空");
                        return;
                    }
                    // Both bounds must be present and the minimum strictly below the maximum. "50"
                    // to "50" is rejected, while "50" to "200" sets the labels to "50", "-", "200"
                    // with the unit "万".
                    String amount1 = edit.getText().toString();
                    String amount2 = edit2.getText().toString();
                    Integer amountValue1 = Integer.valueOf(amount1);
                    Integer amountValue2 = Integer.valueOf(amount2);
                    if(amountValue1>=amountValue2) {
                        edit2.setError("范围最大值应比最小值大");
                        return;
                    }
                    singleCheckView.getTitleTextView().setText(edit.getText().toString());
                    singleCheckView.getTitleView2().setText(edit2.getText().toString());
                    singleCheckView.getTitleView1().setText("-");
                    // The unit label is picked from the view id: "万" for the capital view and "年"
                    // for any other view reaching this code.
                    int id = singleCheckView.getId();
                    if(id != com.ralrimex.wq.message.R.id.fanwei2) {
                        if(id != com.ralrimex.wq.message.R.id.zijin2) {
                            singleCheckView.getTitleView3().setText("年");
                        } else {
                            singleCheckView.getTitleView3().setText("万");
                        }
                    }
                    if(callback != null) {
                        callback.onRangeConfirmed(true);
                    }

                    singleCheckDialog.dismiss();
                } else { // 自定义注册年份
                    if(TextUtils.isEmpty(edit.getText().toString())) {
                        edit.setError("内容不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(edit2.getText().toString())) {
                        edit2.setError("内容不能为空");
                        return;
                    }

                    String amount1 = edit.getText().toString();
                    String amount2 = edit2.getText().toString();
                    Integer amountValue1 = Integer.valueOf(amount1);
                    Integer amountValue2 = Integer.valueOf(amount2);
                    if(amountValue1>=amountValue2) {
                        edit2.setError("范围最大值应比最小值大");
                        return;
                    }
                    singleCheckView.getTitleTextView().setText(edit.getText().toString());
                    singleCheckView.getTitleView2().setText(edit2.getText().toString());
                    singleCheckView.getTitleView1().setText("-");
                    int id = singleCheckView.getId();
                    if(id != com.ralrimex.wq.message.R.id.fanwei2) {
                        if(id != com.ralrimex.wq.message.R.id.zijin2) {
                            singleCheckView.getTitleView3().setText("年");
                        } else {
                            singleCheckView.getTitleView3().setText("万");
                        }
                    }

                    if(callback != null) {
                        callback.onRangeConfirmed(true);
                    }

                    singleCheckDialog.dismiss();

                }

            }
        });
        // The keyboard is hidden on every dismissal, whether through OK, Cancel or the back key.
        singleCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // 隐藏输入法
                ViewUtil.hideInputMethod(getActivity(), edit);
            }
        });
        singleCheckDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // Shown before the keyboard request, because the IME can only attach once the dialog
        // window is showing.
        singleCheckDialog.show();
        // The 50 ms delay gives the dialog window time to take focus so showInputMethod attaches
        // the keyboard to the field.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(getActivity(), edit);
            }
        }, 50);
    }

    /**
     * Tip and count views live outside this fragment; locateStore fills the tip and loadCustomers
     * fills the count.
     */
    public void setTipViews(TextView tipTextView, TextView countTextView) {
        this.tipTextView = tipTextView;
        this.countTextView = countTextView;
    }
    /**
     * Tab-mode entry. It refreshes the store from the member's store list, geocodes its address
     * into province, city and district, and matches those names to codes in the province tree. It
     * then queries company data for itype and the district. With data it updates the tip, shows a
     * one-time intro dialog, and then loads local leads or offers the data download. Without data
     * it shows the empty view and a prompt to update the store address.
     */
    private void locateStore() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        String address;
        Log.d("map", "onGeocodeSearched: address="+store.getAddress());
        // Looking the store up by sid picks up address edits made through
        // UpdateStoreDialogActivity, which the copy from the arguments would not reflect.
        List<StoreBean> beanList = PersonInfoManager.getInstance().getStoreBeans();
        address = store.getAddress();
        // With no store list available, the current store from PersonInfoManager replaces the
        // argument store entirely.
        if(beanList != null) {
            for(StoreBean bean : beanList) {
                if(bean.getSid().equals(store.getSid())) {
                    store = bean;
                    address = store.getAddress();
                    break;
                }
            }
        } else {
            store = PersonInfoManager.getInstance().getStoreBean();
            address = store.getAddress();
        }
        final String tempAddress = address;
        // The address is copied into a final local so the callback and the error message report
        // the address that was actually geocoded.
        MapUtils.getInstance().getAdressDetail(getActivity(), tempAddress, new MapUtils.IGetAddressDetailLisenter() {
            @Override
            public void getResult(final String prov, final String city, final String district) {
                // The geocoder answers asynchronously, so the activity may already be gone; all
                // later UI work is skipped in that case.
                if(getActivity()==null||getActivity().isDestroyed()) {
                    return;
                }
                // If any of the three names is missing, the district cannot be resolved. The user
                // is sent to update the store address and no data query is made.
                if (TextUtils.isEmpty(prov) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
                    ViewUtil.showHintDialog(getActivity(), "当前门店地址【" + tempAddress + "】无法定位到区县，请更新门店地址。", "", "去更新地址", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UpdateStoreDialogActivity.class);
                            intent.putExtra("store_bean", store);
                            startActivity(intent);
                        }
                    }, null);
                    return;
                }
                Log.d("dingwei", "getProvince: " + prov + city + district);
                // The province tree comes from PcMemberCache; the same activity check is repeated
                // because this is a second asynchronous step.
                PcMemberCache.getInstance().loadProvinces(getActivity(), new PcMemberCache.IGetProvinceLisenter() {
                    @Override
                    public void getProvince(List<Province> list) {
                        if(getActivity()==null||getActivity().isDestroyed()) {
                            return;
                        }
                        if (list != null) {
                            cityCode = null;
                            areaCode = null;
                            for (Province p : list) {
                                // Names match when equal or when either contains the other, so a
                                // geocoded name with an administrative suffix still matches a
                                // shorter list name. The first matching province, city and area
                                // win because of the breaks.
                                if (p.getProvince().equals(prov) || p.getProvince().contains(prov) || prov.contains(p.getProvince())) {
                                    List<City> citys = p.getCitys();
                                    if (citys != null) {
                                        for (City c : citys) {
                                            if (c.getCity().equals(city) || c.getCity().contains(city) || city.contains(c.getCity())) {
                                                // cityCode and areaCode are cleared first and set
                                                // only on a match. The regional query below runs only when
                                                // both are non-empty.
                                                cityCode = c.getCitycode();
                                                List<Area> areas = c.getAreas();
                                                if (areas != null) {
                                                    for (Area a : areas) {
                                                        if (a.getArea().equals(district) || a.getArea().contains(district) || district.contains(a.getArea())) {
                                                            areaCode = a.getAreacode();

                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }

                            if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(areaCode)) {
                                // queryCompanyData looks up data for the current itype and
                                // district code. The returned Cancelable is registered below so
                                // the base fragment can manage it.
                                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).queryCompanyData(itype, areaCode, false, new IInterFace.IGetCompnayDataLisenter() {
                                    @Override
                                    public void getResult(List<CompanyData> cList) {
                                        if (cList != null && cList.size() > 0) {
                                            // Only the first entry is used; its file URL and data
                                            // count drive the rest of this callback.
                                            companyData = cList.get(0);
                                            String fileurl = companyData.getFileurl();
                                            // Keeps the URL tail from the last "/" including the
                                            // slash, so ".../x/a.zip" gives "/a.zip". Preference
                                            // fileUrlSuffix + "init" then decides between
                                            // loadCustomers and the download dialog.
                                            final String fileUrlSuffix = fileurl.substring(fileurl.lastIndexOf("/"));
                                            // The one-time dialog flag is keyed by itype, district
                                            // code, store id and username, so each combination
                                            // shows the intro once.
                                            Boolean hasShownDialog = SystemPreferences.getBoolean("isShowTuokeDialog" + itype + areaCode + store.getSid() + PersonInfoManager.getInstance().getMemberBean().getUsername(), false);
                                            String msg="";
                                            String s;
                                            // The label uses the same mapping as setSexType: 0
                                            // gives the female label and any other value the male
                                            // one.
                                            if (sexType == 0) {
                                                s = "女";
                                            }else{
                                                s ="男";
                                            }
                                            tipTextView.setVisibility(View.VISIBLE);
                                            String editadsnum = store.getEditadsnum();

                                            MemberBean memberBean=PersonInfoManager.getInstance().getMemberBean();
                                            // Role ids "1" and "2" get the clickable district link
                                            // when the store has no address edits recorded.
                                            boolean isMember = memberBean.getRid().equals("1")||memberBean.getRid().equals("2");
                                            // A non-empty editadsnum of at least 1 gives plain
                                            // text. Otherwise a member with role "1" or "2" gets a
                                            // tappable district that opens the store update
                                            // screen, and other roles get plain text.
                                            if(!TextUtils.isEmpty(editadsnum)&&Integer.valueOf(editadsnum)>=1) {
                                                tipTextView.setText("以下为"+district+"的男女客户线索");
                                                tipTextView.setMovementMethod(null);
                                            }else if(isMember) {
                                                String text = "以下为" + district + "的男女客户线索";
                                                int index = text.indexOf(district);
                                                SpannableString ss = new SpannableString(text);
                                                // The span covers the district's first occurrence in
                                                // the text. With the three-character prefix, a
                                                // district name of length 3 usually spans indices 3
                                                // to 6.
                                                ss.setSpan(new ClickableSpan() {
                                                    @Override
                                                    public void onClick(@NonNull View widget) {
                                                        Intent intent = new Intent(getActivity(), UpdateStoreDialogActivity.class);
                                                        intent.putExtra("store_bean",store);
                                                        startActivity(intent);

                                                    }

                                                    @Override
                                                    public void updateDrawState(@NonNull TextPaint ds) {
                                                        super.updateDrawState(ds);
                                                        ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                                                        ds.setUnderlineText(false);
                                                    }
                                                }, index,index+district.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                tipTextView.setText(ss);
                                                // LinkMovementMethod is what delivers taps to the
                                                // ClickableSpan. The other branches set it to null
                                                // so a reused tip view does not keep link handling.
                                                tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

                                            }else {
                                                tipTextView.setText("以下为" + district + "的男女客户线索");
                                                tipTextView.setMovementMethod(null);
                                            }
                                            String msg1="";

                                            // The message varies by role: role "1" gets the
                                            // employee-visibility note, shortened when isCommon is
                                            // true, and other roles get the follow-up reminder.
                                            if(!hasShownDialog) {
                                                if(PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")) {
                                                    msg1="约1分钟，搜客机器人帮您找到"+district+"共"+companyData.getDatacount()+"个"+s+"性客户线索。\n\n您亦可点击上方的按钮，扩展拓客区域。\n\n您的员工在APP中同样会显示所有客户信息，但员工无法截屏、转发、下载客户资料，请您放心。";
                                                    if(PersonInfoManager.getInstance().isCommon()) {
                                                        msg1 = "约1分钟，搜客机器人帮您找到" + district + "共" + companyData.getDatacount() + "个" + s + "性客户线索。\n\n您的员工在APP中同样会显示所有客户信息，但员工无法截屏、转发、下载客户资料，请您放心。";
                                                    }
                                                }else{
                                                    msg1="约1分钟，搜客机器人帮您找到"+district+"共"+companyData.getDatacount()+"个"+s+"性客户线索。\n\n温馨提示：老板规定，添加的客户成为您的专属客源。但你须在7天内联系、90天内成交。否则，客户会自动回到【拓客公海】。";
                                                }
                                                msg=msg1;
                                                // Both dialog buttons run the same loader choice and
                                                // then save the shown flag. The dialog is made
                                                // non-cancelable so one of them must be pressed,
                                                // which guarantees the list is loaded or the
                                                // download offered.
                                                Dialog dialog = ViewUtil.showHintDialog(getActivity(),msg, "", "愉快试试", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (SystemPreferences.getBoolean(fileUrlSuffix + "init", false)) {
                                                            loadCustomers();
                                                        } else {
                                                            Download.showCustomerDownloadDialog(getActivity(), cList, false);
                                                        }
                                                        SystemPreferences.save("isShowTuokeDialog" + itype + areaCode + store.getSid() + PersonInfoManager.getInstance().getMemberBean().getUsername(), true);
                                                    }
                                                }, new ViewUtil.onCloseBtnClickLisenter() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (SystemPreferences.getBoolean(fileUrlSuffix + "init", false)) {
                                                            loadCustomers();
                                                        } else {
                                                            Download.showCustomerDownloadDialog(getActivity(), cList, false);
                                                        }
                                                        SystemPreferences.save("isShowTuokeDialog" + itype + areaCode + store.getSid() + PersonInfoManager.getInstance().getMemberBean().getUsername(), true);
                                                    }
                                                });
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);
                                            } else {
                                                // When the intro has already been shown, the same
                                                // loader choice runs directly.
                                                if(SystemPreferences.getBoolean(fileUrlSuffix+"init", false)) {
                                                    loadCustomers();
                                                } else {
                                                    Download.showCustomerDownloadDialog(getActivity(), cList, false);
                                                }
                                            }
                                        } else {
                                            // No company data for the district shows the empty
                                            // view and offers to update the store address.
                                            listView.setVisibility(View.GONE);
                                            loadingLayout.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                            searchFab.setVisibility(View.GONE);
                                            ViewUtil.showHintDialog(getActivity(), "暂未找到" + district + "的客户，您可以更新门店地址后重试", "算了", "去更新地址", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(getActivity(), UpdateStoreDialogActivity.class);
                                                    intent.putExtra("store_bean",store);
                                                    startActivity(intent);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                                // Registering the Cancelable hands the request to the base
                                // fragment's handler list.
                                addHttpHandler(cancelable);
                            }
                        } else {
                            Log.d("dingwei", "list: list==null");
                        }
                    }
                });
            }
        });
    }

    /**
     * Re-reads the store from the arguments without the PersonInfoManager fallback, empties the
     * list and geocodes again; locateStore then replaces the store with the matching entry from
     * the store list.
     */
    public void reloadStore() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments are null, the previous store is kept.
            store = (StoreBean) bundle.getSerializable("store_bean");
        }
        if(adapter != null) {
            adapter.clearList();
        }
        locateStore();
    }
    /**
     * Fills the custom title with modifyTitle plus the lead count for the current region. It
     * returns early without arguments and builds the top bar first if it has not been built yet.
     */
    private void loadCustomerCount() {
        if(getArguments()==null) {
            return;
        }
        // titleTextView is assigned in initTopBar, which leaves it null when there is no company
        // bean; in that case it is still null in the callbacks below.
        if(titleTextView==null) {
            initTopBar();
        }
        // The fourth DAO flag is true when a district code is set and false for a city-level
        // count; the two calls are otherwise identical.
        if(!TextUtils.isEmpty(areaCode)) {
            PcCustomerDao.getInstance().countCustomersByRegion(itype, cityCode, areaCode, true, false, new PcCustomerDao.IGetCustomerCountLisenter() {
                @Override
                public void getResult(int customerCount) {
                    // The title is replaced only when modifyTitle is non-empty and the title is
                    // visible, for example "prefix" + getNumString(count).
                    if(titleTextView.getText()!=null&&!StringUtil.isEmpty(modifyTitle)&&titleTextView.getVisibility()==View.VISIBLE) {
                        String text = modifyTitle+StringUtil.getNumString(customerCount);
                        titleTextView.setText(text);
                    }
                }
            });
        } else {
            PcCustomerDao.getInstance().countCustomersByRegion(itype, cityCode, areaCode, false, false, new PcCustomerDao.IGetCustomerCountLisenter() {
                @Override
                public void getResult(int customerCount) {
                    if(titleTextView.getText()!=null&&!StringUtil.isEmpty(modifyTitle)&&titleTextView.getVisibility()==View.VISIBLE) {
                        String text = modifyTitle+StringUtil.getNumString(customerCount);
                        titleTextView.setText(text);
                    }
                }
            });
        }

    }
    /**
     * Loads up to 2000 leads from the local DAO for itype and the current city and area codes. It
     * starts from a saved index row when one exists, and on results stores a new index based on
     * the first row, then shows the list or the empty view.
     */
    private void loadCustomers() {
        // The company customer list is refreshed first so getView can mark leads that are already
        // customers.
        loadCustomerList();

        listView.setPageSize(2000);
        // With no saved index the target id stays -1; otherwise the stored target id is passed to
        // selectCustomers.
        PcCustomerIndexBean customerIndex = PcCustomerDao.getInstance().findCustomerIndex(itype, cityCode, areaCode);
        long targetId = -1;
        if(customerIndex != null) {
            targetId = customerIndex.getTargetid();
        }
        // The title count is loaded only for fragments that asked for a modified title.
        if(isModifyTitle) {
            loadCustomerCount();
        }
        // The fifth argument is true when a district code is set, the same district-versus-city
        // switch used by loadCustomerCount. isLoadProvince is passed through from the arguments.
        PcCustomerDao.getInstance().selectCustomers(getActivity(), itype, cityCode, areaCode, !TextUtils.isEmpty(areaCode), 2000, targetId, true, isLoadProvince, new PcCustomerDao.IGetCustomerLisenter() {
            @Override
            @SuppressLint("RestrictedApi")
            public void getResult(List<PcCustomer> customerList, JSONArray arr, int customerCount) {
                if(customerList==null) {
                    customerList = new ArrayList<>();
                }
                if(customerList.size()>0) {
                    PcCustomer customer = customerList.get(0);
                    PcCustomerIndexBean customerIndexBean = new PcCustomerIndexBean();
                    customerIndexBean.setItype(itype);
                    customerIndexBean.setCitycode(cityCode);
                    customerIndexBean.setAreacode(areaCode);
                    // The saved target id is the first row's myid minus one; a first row with myid
                    // 501 stores 500 for this itype, city and area.
                    customerIndexBean.setTargetid(customer.getMyid()-1);
                    PcCustomerDao.getInstance().saveOrUpdateIndex(customerIndexBean);
                }
                // An empty result hides the list and shows the empty view; the count label is left
                // untouched.
                if (customerList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    searchFab.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setList((ArrayList<PcCustomer>) customerList);
                    listView.onLoadComplete();
                    listView.setResultSize(customerList.size());
                    searchFab.setVisibility(View.GONE);
                    listView.onLoadComplete();
                    listView.setResultSize(customerList.size());
                    // companyData is set only by locateStore, so the count label is filled only in
                    // tab mode, using the same sex mapping as setSexType.
                    if(companyData!=null) {
                        if(sexType==0) {
                            countTextView.setText("女 " + companyData.getDatacount());
                        }else{
                            countTextView.setText("男 " + companyData.getDatacount());
                        }

                    }

                }
            }
        });

    }
    /**
     * Looks up the list, empty view and floating button, shows the loading layout, and attaches a
     * new CustomerAdapter. Every loader and showAdvancedSearch use these fields, which is why
     * loadData calls this before dispatching.
     */
    @SuppressLint("RestrictedApi")
    private void initListView() {
        listView= (AutoListView) contentView.findViewById(com.ralrimex.wq.message.R.id.pcc_listview);
        emptyView = (TextView)contentView.findViewById(com.ralrimex.wq.message.R.id.no_entry);
        searchFab = (FloatingActionButton) contentView.findViewById(com.ralrimex.wq.message.R.id.search_view);
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter = new CustomerAdapter(getActivity());
        // Automatic load-more is disabled, so onLoad and loadMoreCustomers run only if loading is
        // enabled again elsewhere.
        listView.setLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setPageSize(2000);
        listView.onLoadComplete();
        // loadMoreCustomers reads the last adapter row as its cursor, so it needs a non-empty
        // list.
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                loadMoreCustomers();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }

        });
        searchFab.setVisibility(View.GONE);
        searchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Recorded before the switch so getView, which runs during the notify below, sees
                // the idle state.
                TuokeItemFragment.this.scrollState = scrollState;
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /**
     * Callback for the filtered province list. filterProvinces always invokes it on the main
     * thread.
     */
    private interface ProvinceFilterCallback {
        void onResult(List<Province> provinceList);
    }
    /**
     * Limits the province tree to regions the store has paid for. On the first call it fetches the
     * store's company data and builds storeCompanyMap; later calls reuse the map. Filtering runs
     * on a background task and the result is posted to the main looper. The input list is never
     * modified: trimmed provinces are copied.
     */
    private void filterProvinces(final int type, final List<Province> provinces, final ProvinceFilterCallback cb) {
        // storeCompanyMap stays null until the first response, so two pickers opened before it
        // arrives each start their own request.
        if(storeCompanyMap == null) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).queryStoreCompanyData(store.getSid(), null, null, null, false, new IInterFace.IGetStoreCompanyDataLisenter() {
                @Override
                public void getResult(List<StoreCompanyData> companyDataList) {
                    if(companyDataList == null){
                        companyDataList = new ArrayList<>();
                    }
                    // Map layout: key "allispay" means all regions are usable; key "prcode" holds
                    // paid province codes; any other key is a province code mapping to its paid
                    // city codes.
                    storeCompanyMap = new HashMap<>();
                    for(StoreCompanyData companyData : companyDataList) {
                        // Entries count only when allowuseday parses to more than 0; empty or zero
                        // values are ignored. Level "0" unlocks everything, "1" a province and "2"
                        // a city.
                        if(companyData.getGe().equals("0")&&!TextUtils.isEmpty(companyData.getAllowuseday())&&Integer.valueOf(companyData.getAllowuseday())>0) { // 全部区域可用
                            storeCompanyMap.put("allispay", null);
                        } else if(companyData.getGe().equals("1")&&!TextUtils.isEmpty(companyData.getAllowuseday())&&Integer.valueOf(companyData.getAllowuseday())>0){// 按省可用
                            // The set is updated in place; the put is only for the first
                            // insertion, so repeated province codes are stored once.
                            if(storeCompanyMap.containsKey("prcode")) {
                                Set<String> cities = storeCompanyMap.get("prcode");
                                cities.add(companyData.getPrcode());
                                storeCompanyMap.put("prcode", cities);
                            } else {
                                Set<String> cities = new HashSet<>();
                                cities.add(companyData.getPrcode());
                                storeCompanyMap.put("prcode", cities);
                            }
                        } else if(companyData.getGe().equals("2")&&!TextUtils.isEmpty(companyData.getAllowuseday())&&Integer.valueOf(companyData.getAllowuseday())>0){// 按市可用，以省编号归组
                            // City-level grants are grouped under their province code so the
                            // filter can trim each province's cities.
                            if(storeCompanyMap.containsKey(companyData.getPrcode())) {
                                Set<String> areas = storeCompanyMap.get(companyData.getPrcode());
                                areas.add(companyData.getCitycode());
                                storeCompanyMap.put(companyData.getPrcode(), areas);
                            } else {
                                Set<String> areas = new HashSet<>();
                                areas.add(companyData.getCitycode());
                                storeCompanyMap.put(companyData.getPrcode(), areas);
                            }
                        }
                    }
                    // The filtering walks the whole province tree, so it runs off the main thread.
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            // With a full grant, the unfiltered list is returned as is.
                            if(storeCompanyMap.containsKey("allispay")) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(cb != null) {
                                            cb.onResult(provinces);
                                        }
                                    }
                                });
                            } else {
                                // For district and city pickers, a province is kept whole when its
                                // code is in the "prcode" set. Otherwise it is kept only if some
                                // of its cities are in its own group, as a copy holding just those
                                // cities. A province picker keeps only provinces from the "prcode"
                                // set.
                                final List<Province> proList = new ArrayList<>();
                                if(type==0||type==1) { // 区县和市一样的逻辑
                                    if(storeCompanyMap.containsKey("prcode")){ // 省级付费的情况
                                        Set<String> cc = storeCompanyMap.get("prcode");
                                        for(Province p : provinces) {
                                            if(cc!=null&&cc.contains(p.getPrcode())) {
                                                proList.add(p);
                                            } else {
                                                if(storeCompanyMap.containsKey(p.getPrcode())) {
                                                    Set<String> areas = storeCompanyMap.get(p.getPrcode());
                                                    if(areas!=null) {
                                                        List<City> citys = p.getCitys();
                                                        List<City> newCitys = new ArrayList<>();
                                                        for(City c : citys) {
                                                            if(areas.contains(c.getCitycode())) {
                                                                newCitys.add(c);
                                                            }
                                                        }
                                                        if(newCitys.size()>0) {
                                                            // A new Province is built so the cached provinces
                                                            // list keeps all its cities for later pickers.
                                                            Province np = new Province();
                                                            np.setIsdirectly(p.getIsdirectly());
                                                            np.setPrcode(p.getPrcode());
                                                            np.setProvincecode(p.getProvincecode());
                                                            np.setProvince(p.getProvince());
                                                            np.setCitys(newCitys);
                                                            proList.add(np);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if(type==2) { // 只选择了省
                                    if(storeCompanyMap.containsKey("prcode")){
                                        Set<String> cc = storeCompanyMap.get("prcode");
                                        for(Province p : provinces) {
                                            if(cc!=null&&cc.contains(p.getPrcode())) {
                                                proList.add(p);
                                            }
                                        }
                                    }
                                }
                                // The result is posted to the main looper because the callback
                                // opens dialogs and toasts.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(cb != null) {
                                            cb.onResult(proList);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }));
        } else {
            // Same filtering as above, run against the already-built map without a network
            // request.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    if (storeCompanyMap.containsKey("allispay")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onResult(provinces);
                                }
                            }
                        });
                    } else {
                        final List<Province> proList = new ArrayList<>();
                        if (type == 0 || type == 1) { // 区县和市一样的逻辑
                            if (storeCompanyMap.containsKey("prcode")) { // 省级付费的情况
                                Set<String> cc = storeCompanyMap.get("prcode");
                                for (Province p : provinces) {
                                    if (cc != null && cc.contains(p.getPrcode())) {
                                        proList.add(p);
                                    } else {
                                        if (storeCompanyMap.containsKey(p.getPrcode())) {
                                            Set<String> areas = storeCompanyMap.get(p.getPrcode());
                                            if (areas != null) {
                                                List<City> citys = p.getCitys();
                                                List<City> newCitys = new ArrayList<>();
                                                for (City c : citys) {
                                                    if (areas.contains(c.getCitycode())) {
                                                        newCitys.add(c);
                                                    }
                                                }
                                                if (newCitys.size() > 0) {
                                                    Province np = new Province();
                                                    np.setIsdirectly(p.getIsdirectly());
                                                    np.setPrcode(p.getPrcode());
                                                    np.setProvincecode(p.getProvincecode());
                                                    np.setProvince(p.getProvince());
                                                    np.setCitys(newCitys);
                                                    proList.add(np);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (type == 2) { // 只选择了省
                            if (storeCompanyMap.containsKey("prcode")) {
                                Set<String> cc = storeCompanyMap.get("prcode");
                                for (Province p : provinces) {
                                    if (cc != null && cc.contains(p.getPrcode())) {
                                        proList.add(p);
                                    }
                                }
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onResult(proList);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Receives the names and codes chosen in the picker; callers store only the codes relevant to
     * their region level.
     */
    private interface AddressPickCallback {
        void onAddressPicked(String province, String city, String area, String provinceCode, String cityCode, String areaCode);
    }
    private AddressPickerView addressPicker;
    /**
     * Shows a wait dialog, loads the province tree once, filters it to the store's paid regions
     * for the given level (0 district, 1 city, 2 province), and opens an AddressPickerView in a
     * bottom dialog. The confirmed names and codes go to the callback.
     */
    private void showAddressPicker(final int type, final AddressPickCallback callback) {
        // The wait dialog covers both the province load and the filtering, and is cancelled as
        // soon as the filter result arrives.
        final com.ralrimex.apkplug.dialog.ProgressDialog dialog = com.ralrimex.apkplug.dialog.ProgressDialog.show(getActivity(), "", "请稍候...");
        // Only the first call loads provinces; later calls reuse the cached tree and go straight
        // to filtering.
        if(provinces==null) {
            PcMemberCache.getInstance().loadProvinces(getActivity(), new PcMemberCache.IGetProvinceLisenter() {
                @Override
                public void getProvince(List<Province> list) {
                    provinces = list;
                    filterProvinces(type, provinces, new ProvinceFilterCallback() {
                        @Override
                        public void onResult(List<Province> provinceList) {
                            dialog.cancel();
                            // An empty filtered list means nothing was bought at this level. The
                            // toast names it, for example type 1 gives "市", and no picker opens.
                            if(provinceList.size() == 0) {
                                String flag = "区县";
                                if(type==1) {
                                    flag = "市";
                                } else if(type==2) {
                                    flag = "省";
                                }
                                showToast("您暂未购买任何"+flag, false);
                            } else {
                                // 地址搜索区域
                                final BottomDialog addrDialog = new BottomDialog(getActivity());
                                // The picker view is built for the level type, and the reference
                                // is kept in addressPicker.
                                final AddressPickerView addressPickerView = new AddressPickerView(getActivity(), type);
                                addressPicker = addressPickerView;
                                addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {

                                    @Override
                                    public void onSureClick(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                                        addrDialog.dismiss();
                                        if(callback != null) {
                                            callback.onAddressPicked(province, city, area, provinceCode,cityCode, areaCode);
                                        }
                                    }
                                });
                                addrDialog.initView(addressPickerView);
                                addrDialog.show();
                                // Data is supplied after the dialog is shown, through the same
                                // picker instance stored in addressPicker.
                                addressPicker.initData(provinceList);
                            }
                        }
                    });
                }
            });
        } else {
            // Same flow as above, using the cached province tree.
            filterProvinces(type, provinces, new ProvinceFilterCallback() {
                @Override
                public void onResult(List<Province> provinceList) {
                    dialog.cancel();
                    if(provinceList.size() == 0) {
                        String flag = "区县";
                        if(type==1) {
                            flag = "市";
                        } else if(type==2) {
                            flag = "省";
                        }
                        showToast("您暂未购买任何"+flag, false);
                    } else {
                        // 地址搜索区域
                        final BottomDialog addrDialog = new BottomDialog(getActivity());
                        final AddressPickerView addressPickerView = new AddressPickerView(getActivity(), type);
                        addressPicker = addressPickerView;
                        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {

                            @Override
                            public void onSureClick(String province, String city, String area, String provinceCode, String cityCode, String areaCode) {
                                addrDialog.dismiss();
                                if(callback != null) {
                                    callback.onAddressPicked(province, city, area, provinceCode,cityCode, areaCode);
                                }
                            }
                        });
                        addrDialog.initView(addressPickerView);
                        addrDialog.show();
                        addressPicker.initData(provinceList);
                    }
                }
            });
        }
    }
    /**
     * Appends the next page of up to 2000 leads to the current list. The last row's myid is the
     * cursor, and the district flag is passed as true regardless of areaCode.
     */
    private void loadMoreCustomers() {
        listView.setPageSize(2000);
        List<PcCustomer> list = adapter.getCustomers();
        // Reads the last row of the adapter's own list, so the list must hold at least one lead.
        PcCustomer customer = list.get(list.size() - 1);
        PcCustomerDao.getInstance().selectCustomers(getActivity(), itype, cityCode, areaCode, true, 2000, (int)customer.getMyid(), true, false, new PcCustomerDao.IGetCustomerLisenter() {
            @Override
            @SuppressLint("RestrictedApi")
            public void getResult(List<PcCustomer> customerList, JSONArray arr, int customerCount) {
                if(customerList==null) {
                    customerList = new ArrayList<>();
                }

                // getCustomers returns the adapter's own list, so addAll grows it in place before
                // setList hands it back.
                List<PcCustomer> origin = adapter.getCustomers();
                origin.addAll(customerList);
                adapter.setList((ArrayList<PcCustomer>) origin);
                listView.onLoadComplete();
                // The result size reported to the list is the size of the new batch, not the
                // combined total.
                listView.setResultSize(customerList.size());
                searchFab.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Binds PcCustomer rows. What each row shows and whether its add button works depend on the
     * fragment's mode flags, the store check, and whether the lead's phone matches a company
     * customer in customerBeans.
     */
    private class CustomerAdapter extends ArrayListAdapter<PcCustomer> {


        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            private ImageView photoView;
            private LinearLayout distanceLayout;
            private CheckBoxEx checkBox;
            private TextView contactNameView;
            private TextView phoneView;
            private TextView companyNameView;
            private TextView distanceView;
            private TextView addButton;
            private TextView belongView;
            private TextView sourceView;
            private TextView redPointView;
            private TextView searchPhoneView;
            private TextView hintView;
            private TextView ageView;
            private TextView capitalView;
            public MarqueeControllableTextView marqueeCompanyName;
            public MarqueeControllableTextView marqueeAddress;
            private TextView panoramaView;
        }
        public CustomerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // A null backing list counts as zero rows instead of failing.
            return mList != null ? mList.size() : 0;
        }
        /**
         * Returns the live backing list, not a copy; loadMoreCustomers appends to it directly.
         */
        public List<PcCustomer> getCustomers() {
            return mList;
        }
        /**
         * Clears in place and rebinds; a null list is left alone.
         */
        public void clearList() {
            if(mList != null) {
                mList.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Rows are recycled through convertView, so every visibility and listener must be set on
         * each bind to avoid showing a previous lead's state.
         */
        @Override
        public View getView(int position, View convertView,
                            final ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated from the hosting Activity's layout inflater, so mContext must be
            // an Activity.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((Activity) mContext).getLayoutInflater().inflate(
                        com.ralrimex.wq.message.R.layout.company_item_layout2, null);
                holder.companyNameView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.company_name);
                holder.contactNameView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.contact_name);
                holder.phoneView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.company_phone);
                holder.distanceView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.distance_view);
                holder.distanceLayout = (LinearLayout) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.distance_layout);
                holder.photoView = (ImageView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.photo_view);
                holder.belongView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.belong_view);
                holder.sourceView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.source_view);
                holder.redPointView = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.yixiang_redpoint);
                holder.addButton = (TextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.add);
                holder.checkBox = (CheckBoxEx) convertView.findViewById(com.ralrimex.wq.message.R.id.item_checkbox);
                holder.checkBox.setCheckedDrawable(ResourceUtil
                        .getDrawableById(com.zenralia.phone.R.drawable.plugcommon_btn_check_on));

                holder.marqueeAddress= (MarqueeControllableTextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.item_address);
                holder.marqueeCompanyName= (MarqueeControllableTextView) convertView
                        .findViewById(com.ralrimex.wq.message.R.id.item_company_name);
                holder.checkBox.setUncheckDrawable(ResourceUtil
                        .getDrawableById(com.zenralia.phone.R.drawable.plugcommon_btn_check_off));

                holder.searchPhoneView = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.search_phone);
                holder.hintView = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.hint);
                holder.ageView = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.age_view);
                holder.capitalView = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.zichan_view);
                holder.panoramaView = (TextView) convertView.findViewById(com.ralrimex.wq.message.R.id.quanjing);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The selection checkbox is hidden on every bind; its checked state is still synced
            // from the lead.
            holder.checkBox.setVisibility(View.GONE);
            final PcCustomer customer = mList.get(position);
            // The distanceView tag holds the bound lead, so a late distance result is written only
            // if the row still shows the same customer.
            holder.distanceView.setTag(customer);
            if (customer != null) {
               holder.checkBox.setChecked(customer.isCheck());

                // Rows with a boss name use it for the contact line, and the other rows use the
                // customer name; the separate company line stays hidden either way.
                if(!TextUtils.isEmpty(customer.getBossname())) {
                    holder.contactNameView.setText(customer.getBossname().split(",")[0]);
                    if (StringUtil.isNotEmpty(customer.getBossname())) {
                        holder.contactNameView.setText(customer.getBossname());
                    } else {
                        holder.contactNameView.setText(customer.getBossname().split(",")[0]);
                    }
                    holder.companyNameView.setVisibility(View.GONE);
                } else {
                    if (StringUtil.isNotEmpty(customer.getName())) {
                        holder.contactNameView.setText(customer.getName());
                    } else {
                        holder.contactNameView.setText(customer.getName());
                    }
                    holder.companyNameView.setVisibility(View.GONE);
                }
                // The photo is looked up by phone with an empty fallback.
                LoadPhotoManager.getInstance().displayPhotoWithFallback(holder.photoView, customer.getPhone(), "");
                holder.panoramaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),PanoramaActivity.class);
                        intent.putExtra("address",customer.getAddress());
                        startActivity(intent);
                    }
                });
                if(StringUtils.isEmpty(customer.getCompany())){
                    holder.marqueeCompanyName.setVisibility(View.GONE);
                }else{
                    holder.marqueeCompanyName.setVisibility(View.VISIBLE);
                    holder.marqueeCompanyName.setText(customer.getCompany());
                    holder.marqueeCompanyName.setControllable(true);
                }
                if(StringUtils.isEmpty(customer.getAddress())){
                    holder.marqueeAddress.setVisibility(View.GONE);
                }else{
                    holder.marqueeAddress.setVisibility(View.VISIBLE);
                    holder.marqueeAddress.setText(customer.getAddress());
                    holder.marqueeAddress.setControllable(true);
                }
                // 距离计算
                if (!TextUtils.isEmpty(customer.getAddress())) {
                    // A stored distance other than "0" is formatted directly. Otherwise the
                    // distance is fetched asynchronously while the list is idle and cached on the
                    // lead through setDistance, so later binds take the first branch.
                    if (!TextUtils.isEmpty(customer.getDistance())&&!customer.getDistance().equals("0")) {
                        final Float distance = Float.valueOf(customer.getDistance());
                        holder.distanceLayout.setVisibility(View.VISIBLE);
                        holder.distanceView.setText(MapUtils.getInstance()
                                .getDistanceString(distance));
                    }
                    else {

                        holder.distanceLayout.setVisibility(View.VISIBLE);
                        // While scrolling, the text is cleared and no lookup starts. The idle
                        // notify in the scroll listener rebinds the rows so their lookups run.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            final ViewHolder holder2 = holder;
                            MapUtils.getInstance().getDistance(
                                    getActivity(), customer.getAddress(), true,
                                    new MapUtils.IGetDistanceLisenter() {
                                        @Override
                                        public void getResult(String distance) {
                                            // The identity check on the tag makes a result that
                                            // arrives after recycling update only the cached
                                            // distance, not the row now showing another lead.
                                            if (holder2.distanceView.getTag() == customer) {
                                                holder2.distanceView.setText(MapUtils
                                                        .getInstance()
                                                        .getDistanceString(
                                                                Float.valueOf(distance)));
                                            }
                                            customer.setDistance(distance);
                                        }
                                    });
                        } else {
                            holder.distanceView.setText("");
                        }
                    }

                } else {
                    holder.distanceLayout.setVisibility(View.GONE);
                }
                holder.redPointView.setVisibility(View.GONE);
                // Looks up a phone by the first comma-separated boss name, or the customer name,
                // together with the company. A found number is saved on the lead and in the DAO,
                // then the rows are rebound.
                holder.searchPhoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String bossName;
                        if(!TextUtils.isEmpty(customer.getBossname())) {
                            bossName = customer.getBossname().split(",")[0];
                        } else {
                            bossName = customer.getName();
                        }
                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).analyseCustomerPhone(true, bossName, customer.getCompany(), new IInterFace.IGetPhoneLisenter() {
                            @Override
                            public void getPhone(final String phone) {
                                if(!TextUtils.isEmpty(phone)) {
                                    customer.setPhone(phone);
                                    notifyDataSetChanged();
                                    PcCustomerDao.getInstance().update(customer, "phone");
                                } else {
                                    // When nothing is found, a dialog appears until the user
                                    // chooses not to show it again, which saves
                                    // "nophonesearchhint" as 1; after that a toast is shown.
                                    int noPhoneSearchHint = SystemPreferences.getInt("nophonesearchhint", 0);
                                    if(noPhoneSearchHint==0) {
                                        ViewUtil.showHintDialog(getActivity(), "暂未搜索到匹配的手机号码，我们会持续更新数据，敬请关注。", "不再提示", "好的", null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                            @Override
                                            public void onClick(View v) {
                                                SystemPreferences.save("nophonesearchhint", 1);
                                            }
                                        }, null, null);
                                    } else {
                                        showToast("暂未搜索到匹配的手机号码，我们会持续更新数据，敬请关注。", false);
                                    }
                                }
                            }
                        });
                        addHttpHandler(cancelable);
                    }
                });
                // Adds the lead as a company customer. In tab mode, unless it is a cached search,
                // a store whose check is not 1 is sent to the payment flow first. The location is
                // fetched and then a CustomerBean is built for addCustomer.
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isLoadSearch) {
                            if(InitDataUtil.getInstance().isCheckStore(store.getSid())!=1&&isTabload){
                                InitDataUtil.getInstance().PayByBanner(getActivity(), false);
                                return;
                            }
                        }
                        // The member is read once before the asynchronous location call, so the
                        // bean uses the member current at click time.
                        final MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
                        String bossName;
                        if(!TextUtils.isEmpty(customer.getBossname())) {
                            bossName = customer.getBossname().split(",")[0];
                        } else {
                            bossName = customer.getName();
                        }
                        final String tempName = bossName;
                        LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                            @Override
                            public void getResult(String address) {
                                CustomerBean customerBean = new CustomerBean();
                                // The lead's phone becomes the customer's username; addCustomer
                                // and findCustomerBean match existing customers on this value.
                                customerBean.setUsername(customer.getPhone());
                                customerBean.setName(tempName);
                                customerBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());

                                if(!TextUtils.isEmpty(customer.getAddress())) {
                                    customerBean.setAddress(customer.getAddress());
                                }
                                customerBean.setCompany(customer.getCompany());
                                customerBean.setCreateaddress(address);
                                customerBean.setSid(store.getSid());
                                customerBean.setSourceid("005");
                                customerBean.setCreator(mb.getUsername());
                                customerBean.setType(2);
                                customerBean.setLevel(4);
                                customerBean.setLevelname("C");
                                // Role "4" fills the beautician fields and role "5" the adviser
                                // fields; other roles set neither, and belong is set for everyone.
                                if (mb.getRid().equals("4")) {
                                    customerBean.setBeautician(mb.getUsername());
                                    customerBean.setBeautyname(mb.getName());
                                } else if (mb.getRid().equals("5")) {
                                    customerBean.setAdviser(mb.getUsername());
                                    customerBean.setAdvisername(mb.getName());
                                }
                                customerBean.setBelong(mb.getUsername());
                                addCustomer(customerBean);
                            }
                        });

                    }
                });
                if (!TextUtils.isEmpty(customer.getCompany())) {
                    holder.companyNameView.setText(customer.getCompany());
                    holder.companyNameView.setVisibility(View.GONE);
                } else {
                    holder.companyNameView.setVisibility(View.GONE);
                }

                holder.belongView.setVisibility(View.GONE);
                holder.sourceView.setVisibility(View.GONE);
                // Capital shows only when the amount parses to more than 10, so "50" shows the 50万
                // label and "8" stays hidden. An unparsable amount counts as 0. INVISIBLE keeps
                // the row layout stable.
                if(!TextUtils.isEmpty(customer.getAmount())&&!customer.getAmount().equals("0")) {
                    Float yearProfitFloat = 0f;
                    try {
                        yearProfitFloat = Float.valueOf(customer.getAmount());
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    if(yearProfitFloat>10){
                        holder.capitalView.setText("企业资产" + customer.getAmount() + "万以上");
                        holder.capitalView.setVisibility(View.VISIBLE);
                    }else{
                        holder.capitalView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.capitalView.setVisibility(View.INVISIBLE);
                }
                // The age label is the years since registration plus 25. A lead registered 10
                // years ago shows "35岁以上", and a regyear of "0" counts as this year, giving 25.
                if(!TextUtils.isEmpty(customer.getRegyear())) {
                    Integer regYear = 0;
                    try {
                        regYear = Integer.valueOf(customer.getRegyear());
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    Date date = new Date();
                    int year = DateUtil.getYearOfNow(date);
                    int age = year-(customer.getRegyear().equals("0")?year: regYear);

                    holder.ageView.setText(age+25+"岁以上");
                    holder.ageView.setVisibility(View.VISIBLE);
                } else {
                    holder.ageView.setText("25岁以上");
                    holder.ageView.setVisibility(View.VISIBLE);
                }


                // Full details apply to cached searches, to stores whose check is 1, and outside
                // tab mode. Other tab-mode rows show a masked phone and an enabled add button that
                // leads to payment.
                if(isLoadSearch||InitDataUtil.getInstance().isCheckStore(store.getSid())==1||!isTabload){
                    CustomerBean bean = findCustomerBean(customer);
                    ViewUtil.show(holder.addButton);
                    // A lead already in customerBeans has its add button disabled and shows who
                    // follows it, with "您" for the current user from findCustomerBean.
                    if(bean!=null){
                        holder.searchPhoneView.setVisibility(View.GONE);
                        holder.addButton.setBackground(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.audiomode_shape_bgz));
                        holder.addButton.setEnabled(false);
                        holder.hintView.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(bean.getBelongname())) {
                            holder.hintView.setText(bean.getBelongname() + "在跟进");
                        }else {
                            holder.hintView.setText(bean.getBelong() + "在跟进");
                        }
                    }else{
                        // A lead without a phone shows phone search instead of add, because add
                        // would create a customer with an empty username.
                        if (!TextUtils.isEmpty(customer.getPhone())) {
                            holder.searchPhoneView.setVisibility(View.GONE);
                            holder.addButton.setBackground(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.audiomode_shape_bg8));
                            holder.addButton.setEnabled(true);
                            holder.hintView.setVisibility(View.GONE);
                        } else {
                            holder.searchPhoneView.setVisibility(View.VISIBLE);
                            holder.addButton.setVisibility(View.GONE);
                            holder.hintView.setVisibility(View.GONE);
                        }
                    }
                    holder.contactNameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    // The second line shows the first available of phone, address, WeChat, QQ and
                    // email, with a matching label.
                    if(!TextUtils.isEmpty(customer.getPhone())) {
                        holder.phoneView.setText("手机："+customer.getPhone());
                        holder.phoneView.setVisibility(View.VISIBLE);
                    } else if(!TextUtils.isEmpty(customer.getAddress())) {
                        holder.phoneView.setText("地址："+customer.getAddress());
                        holder.phoneView.setVisibility(View.VISIBLE);
                    } else if(!TextUtils.isEmpty(customer.getWechat())) {
                        holder.phoneView.setText("微信："+customer.getWechat());
                        holder.phoneView.setVisibility(View.VISIBLE);
                    } else if(!TextUtils.isEmpty(customer.getQq())) {
                        holder.phoneView.setText("QQ："+customer.getQq());
                        holder.phoneView.setVisibility(View.VISIBLE);
                    } else if(!TextUtils.isEmpty(customer.getEmail())) {
                        holder.phoneView.setText("Email："+customer.getEmail());
                        holder.phoneView.setVisibility(View.VISIBLE);
                    } else {
                        holder.phoneView.setVisibility(View.GONE);
                    }
                }else {
                    holder.contactNameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                    holder.searchPhoneView.setVisibility(View.GONE);
                    ViewUtil.show(holder.addButton);
                    holder.hintView.setVisibility(View.GONE);
                    holder.addButton.setBackground(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.audiomode_shape_bg8));
                    holder.addButton.setEnabled(true);
                    // Only the first three digits are shown, followed by a fixed mask:
                    // "13812345678" becomes "138********".
                    if(!TextUtils.isEmpty(customer.getPhone())) {
                        String phone = customer.getPhone().substring(0, 3);
                        holder.phoneView.setText("手机：" + phone + "********");
                    } else {
                        holder.phoneView.setText("");
                    }
                }
                if (!TextUtils.isEmpty(customer.getAddress())) {
                    // 全景按钮不显示
                    holder.panoramaView.setVisibility(View.GONE);
                } else {
                    holder.panoramaView.setVisibility(View.GONE);
                }

            }
            return convertView;
        }

    }

    /**
     * Finds the company customer whose username equals the lead's phone and fills in its follower
     * name. The current user becomes "您"; other followers are looked up in the store's member
     * cache. A lead without a phone returns null at once.
     */
    private CustomerBean findCustomerBean(PcCustomer customer) {
        if(TextUtils.isEmpty(customer.getPhone())) {
            return null;
        }
        CustomerBean matched = null;
        // customerBeans is null until loadCustomerList has read the cache or received the list,
        // and no match is reported then.
        if(customerBeans!=null) {
            for(CustomerBean bean:customerBeans) {
                if(!StringUtils.isEmpty(bean.getUsername())&&!StringUtils.isEmpty(customer.getPhone())&&bean.getUsername().equals(customer.getPhone())) {
                    matched = bean;
                    break;
                }
            }
        }
        if(matched!=null){
            if(PersonInfoManager.getInstance().getMemberBean().getUsername().equals(matched.getBelong())){
                matched.setBelongname("您");

            }else {
                // The follower name is set on the cached bean itself, so it stays on that bean for
                // later binds.
                List<MemberBean> allMemberBeans = MemberCache.getInstance().getAllMemberBeansBySid(store.getSid());
                if (allMemberBeans != null) {
                    for (MemberBean bean : allMemberBeans) {
                        if (bean.getUsername().equals(matched.getBelong())) {
                            matched.setBelongname(bean.getName());
                            break;
                        }
                    }
                }
            }
        }
        return matched;
    }
    /**
     * Company customer list used to mark leads already added; replaced by each loadCustomerList
     * response.
     */
    private List<CustomerBean> customerBeans;
    /**
     * Cache-first load: the list stored under the company id plus "CustomerMainList" is used at
     * once, then a network response replaces both the cache and the field and rebinds the rows.
     */
    private void loadCustomerList() {
        customerBeans = (List<CustomerBean>) ACache.get(mApplicationContext).getAsObject(PersonInfoManager.getInstance().getCompanyBean().getCid()+"CustomerMainList");

        // The result is not tied to a store, so leads followed in other stores of the company are
        // also marked.
        LogicHttpImpl.create(getActivity()).selectNormalConsumer(PersonInfoManager.getInstance().getCompanyBean().getCid(), null, false,new IInterFace.ICustomerListener() {
            @Override
            public void getResult(List<CustomerBean> list) {
                ACache.get(mApplicationContext).put(PersonInfoManager.getInstance().getCompanyBean().getCid()+"CustomerMainList", (Serializable)list);
                customerBeans = list;
                if(adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Fetches the store's customers and caches them under the store id. On a background task it
     * checks whether the lead's phone is already a customer; if not, the customer is added on the
     * main thread, otherwise a toast says it already exists.
     */
    private void addCustomer(final CustomerBean bean) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectNormalConsumer(PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), true,
                new IInterFace.ICustomerListener() {
                    @Override
                    public void getResult(final List<CustomerBean> list) {
                        if(list!=null) {
                            // This cache key uses the store id, unlike the company-id key read by
                            // loadCustomerList.
                            ACache.get(mApplicationContext).put(store.getSid()+"CustomerMainList", (Serializable)list);
                            if(list!=null) {
                                x.task().run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A HashMap with null values is used as a set of existing
                                        // usernames.
                                        HashMap<String, String> map = new HashMap<>();
                                        for (CustomerBean item : list) {
                                            map.put(item.getUsername(), null);
                                        }
                                        if(!map.containsKey(bean.getUsername())) {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The add request is made on the main thread, and
                                                    // its Cancelable is registered with the base
                                                    // fragment.
                                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).addCustomerInfo(PersonInfoManager.getInstance().getCompanyBean().getCid(), bean, true,
                                                            new IInterFace.IModifyCustomerInfoListener() {

                                                                @Override
                                                                public void getResult(CustomerBean customer) {
                                                                    // A successful add reloads the company list so the
                                                                    // row switches to the following state, and posts
                                                                    // EventBusBean 100 for other subscribers.
                                                                    if (customer != null) {
                                                                    EventBusBean eventBean = new EventBusBean(100);
                                                                    loadCustomerList();
                                                                    EventBus.getDefault().post(eventBean);
                                                                    }
                                                                }
                                                            });
                                                    addHttpHandler(cancelable);
                                                }
                                            });
                                        } else {
                                            // The duplicate toast is switched to the UI thread
                                            // because this check runs on the background task.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("客户已存在于当前门店，请重新选择", false);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                }));
    }
    /**
     * Reports whether the range dialog was confirmed (true) or cancelled (false).
     */
    private interface RangeCallback {
        void onRangeConfirmed(boolean isOk);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012 is the keyword picker request started from
        // keywordView.
        if(resultCode == Activity.RESULT_OK&&data!=null&&requestCode==1012) {
            // keywordEdit exists only after showAdvancedSearch has inflated the form, which is
            // where the picker is launched from. The cursor is moved to the end of the inserted
            // keyword.
            String keyword = data.getStringExtra("keyword");
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
        }
    }
}
