/*
 * Shows a store's regions for one customer-data type as a list of provinces, cities or areas. Each
 * row is marked as opened (paid), downloaded, outdated, and assigned to a member. A load fetches
 * the store's paid records into a code map, fetches the region list when none is held yet, then
 * fetches assignment records. bindCompanyData, or the branches for a parent region, sets flags on
 * the CompanyData objects and hands them to CustomerAdapter. Rows drill into new instances of this
 * fragment through SingleFragmentActivity, passing the tapped region as "companydata". Distribute,
 * transfer and retrieve results post an EventBus event that reloads instances showing the same
 * type.
 */
package com.ralrimex.workgroup.tuoke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.message.util.Download;
import com.ralrimex.workgroup.tuoke.beans.CompanyData;
import com.ralrimex.workgroup.tuoke.beans.CompanyDataDistribute;
import com.ralrimex.workgroup.tuoke.beans.InnerDataItypes;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.workgroup.tuoke.dao.PcMemberCache;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.common.Callback;

public class PcCustomerCityMainFragment extends BaseFragment {

    /**
     * Inflated in onCreateView. Every loader callback searches it for the empty view, so no load
     * may finish before onCreateView has run.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView. Every load callback ends by calling setData on it, so it must
     * exist before any request is started.
     */
    private PcCustomerCityMainFragment.CustomerAdapter adapter;
    /**
     * Top-level region list for itype, filled from the ACache entry "companydata" plus itype or
     * from queryCompanyData. It stays null until the first load, and loadRegions uses that null to
     * decide whether to fetch it. The add button copies it into PcMemberCache for the
     * purchased-mode screen it opens.
     */
    private List<CompanyData> companies;
    /**
     * Customer-data type from the "itype" argument. It scopes every server query, the cache key,
     * and which reload events this instance reacts to.
     */
    private String itype;
    /**
     * The "ge" argument, compared as "0", "1" or "2". The top bar texts tie "1" to the province
     * tier and "2" to the city tier. It decides which rows count as opened, which assignment tier
     * is queried, and what the buy label says. It is compared with equals in initTopBar and every
     * loader, so it must be present in the arguments.
     */
    private String level;
    /**
     * Region passed by the previous screen as the "companydata" intent extra. It is null on the
     * top-level screen; otherwise it is the province or city whose children this instance lists.
     */
    private CompanyData parentCompany;
    /**
     * From "isTabload". When false, onCreateView pads the root view by the top bar height.
     */
    private boolean isTabLoad;
    /**
     * Whether row checkboxes are shown. The adapter reads it at bind time, which is why
     * setCheckMode forces a redraw.
     */
    private boolean checkMode;
    /**
     * From "iskaitong". True on screens opened by the add button or by a level-2 province tap.
     * Such screens list only regions not yet opened, use loadOpenedRegions instead of loadRegions,
     * and hide all assignment and download controls.
     */
    private boolean purchasedMode;
    private View loadingLayout, contentLayout;
    private View topBarView;
    private StoreBean storeBean;
    private TextView addButton;
    private TextView topBarTitle;
    /**
     * provinceCount rises once per paid ge "1" record in each paid-record callback, so two records
     * for the same province count twice. cityCount is set only by bindCompanyData. Both decide in
     * setData whether the add button appears, and cityCount of 0 at level 2 also changes what a
     * row tap does.
     */
    int provinceCount = 0, cityCount = 0;
    /**
     * From the "itypes" argument. Only its issingle value is read, in bindCompanyData.
     */
    private InnerDataItypes innerItypes;
    /**
     * Turned on by bindCompanyData when issingle is "1". Each top-level entry is then one
     * downloadable file with no city or area children, which changes the download button, the
     * arrow and row taps.
     */
    private boolean singleMode = false;

    /**
     * Row whose distribute or transfer button was pressed. It is set just before the member picker
     * opens and read in onActivityResult to build the request, so it has to stay on that row until
     * the result arrives.
     */
    private CompanyData selectedCompany = null;
    private int selectedIndex = -1;

    /**
     * Wires the list and the top bar, then starts the load that matches the mode. When the
     * application reports its first launch it returns at once, so no views are wired and nothing
     * is loaded.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        initRecyclerView();
        initTopBar();

        // Both loaders are asynchronous. Their callbacks use adapter, addButton and topBarTitle,
        // which the two init calls above set up, so those calls must stay first.
        if (purchasedMode) {
            loadOpenedRegions();
        } else {
            loadRegions();
        }
    }

    /**
     * Builds the purchased-mode list, which holds only regions the store has not paid for yet. It
     * fetches the store's StoreCompanyData records, turns them into a code map, marks bought
     * entries, then shows the unbought ones sorted by the comparator. The counters are reset first
     * because the map rebuild increments provinceCount again on every reload.
     */
    private void loadOpenedRegions() {
        provinceCount = 0;
        cityCount = 0;
        //1、View加载成功后，获取StoreCompanyData记录
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectStoreCompanyData(storeBean.getSid(), null, null, null, false, new IInterFace.IGetStoreCompanyDataLisenter() {
            @Override
            public void getResult(List<StoreCompanyData> datas) {
                // The response can arrive after the activity is gone, and touching views then
                // would fail, so the callback returns early. A null record list is treated as
                // empty, which leaves the map empty and every region unbought.
                if (getActivity() == null || getActivity().isDestroyed()) return;
                if (datas == null) {
                    datas = new ArrayList<>();
                }

                // Map layout: key "allispay" is present, with a null value, when a ge "0" record
                // has positive allowuseday. Key "prcode" holds the province codes of paid ge "1"
                // records. Every other key is a province code mapping to the city codes of its
                // paid ge "2" records. Example: records {ge 1, prcode 11} and {ge 2, prcode 32,
                // citycode 3201} give {"prcode": [11], "32": [3201]}.
                HashMap<String, Set<String>> map = new HashMap<>();
                for (StoreCompanyData data : datas) {
                    // allowuseday is parsed with Integer.valueOf whenever it is non-empty, so it
                    // must then be a decimal integer. Records with an empty or non-positive value
                    // are left out of the map entirely.
                    if (data.getGe().equals("0") && !TextUtils.isEmpty(data.getAllowuseday()) && Integer.valueOf(data.getAllowuseday()) > 0) {
                        map.put("allispay", null);
                    } else if (data.getGe().equals("1") && !TextUtils.isEmpty(data.getAllowuseday()) && Integer.valueOf(data.getAllowuseday()) > 0) {
                        // Counted per record, before the set removes duplicate province codes.
                        provinceCount++;
                        if (map.containsKey("prcode")) {
                            Set<String> set = map.get("prcode");
                            set.add(data.getPrcode());
                            map.put("prcode", set);
                        } else {
                            Set<String> set = new HashSet<>();
                            set.add(data.getPrcode());
                            map.put("prcode", set);
                        }
                    } else if (data.getGe().equals("2") && !TextUtils.isEmpty(data.getAllowuseday()) && Integer.valueOf(data.getAllowuseday()) > 0) {
                        if (map.containsKey(data.getPrcode())) {
                            Set<String> set = map.get(data.getPrcode());
                            set.add(data.getCitycode());
                            map.put(data.getPrcode(), set);
                        } else {
                            Set<String> set = new HashSet<>();
                            set.add(data.getCitycode());
                            map.put(data.getPrcode(), set);
                        }
                    }
                }

                // Drilled-in case: each child of parentCompany is checked against the map, and
                // only unbought children are listed.
                if (parentCompany != null) {
                    // Directly administered parents (isdirectly "1") keep their children in
                    // areadatas; other province parents keep them in citydatas.
                    if (parentCompany.getIsdirectly().equals("1")) {
                        List<CompanyData> datas1 = parentCompany.getAreadatas();
                        List<CompanyData> newDatas = new ArrayList<>();
                        if (datas1 != null) {
                            for (int i = 0; i < datas1.size(); i++) {
                                CompanyData data1 = datas1.get(i);
                                //判断是否开通
                                if (map.containsKey("prcode") && map.get("prcode").contains(parentCompany.getPrcode())) {
                                    data1.setBuy(true);
                                } else if (map.containsKey(parentCompany.getPrcode())
                                        && map.get(parentCompany.getPrcode()).contains(data1.getIprcode())) {
                                    data1.setBuy(true);
                                }
                                // Assignment fields are cleared because purchased-mode rows never
                                // reach the assignment branch of onBindViewHolder.
                                data1.setUsername(null);
                                data1.setSuperior(null);
                                if (!data1.isBuy()) {
                                    newDatas.add(data1);
                                }
                            }
                        }

                        // Every successful load in this class hides the empty view and swaps the
                        // loading layout for the content, even when the list it shows is empty.
                        rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                        Collections.sort(newDatas, new PcCustomerCityMainFragment.CompanyDataComparator());
                        adapter.setData(newDatas);
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                         // For a province parent (type 0) the children come from citydatas and are
                         // checked the same way.
                         if (parentCompany.getType() == 0) {
                            List<CompanyData> newDatas = new ArrayList<>();
                            for (int i = 0; i < parentCompany.getCitydatas().size(); i++) {
                                CompanyData data1 = parentCompany.getCitydatas().get(i);
                                //判断是否开通
                                if (map.containsKey("prcode") && map.get("prcode").contains(parentCompany.getPrcode())) {
                                    data1.setBuy(true);
                                } else if (map.containsKey(parentCompany.getPrcode())
                                        && map.get(parentCompany.getPrcode()).contains(data1.getIprcode())) {
                                    data1.setBuy(true);
                                }
                                if (!data1.isBuy()) {
                                    newDatas.add(data1);
                                }
                                data1.setUsername(null);
                                data1.setSuperior(null);
                            }

                            rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                            Collections.sort(newDatas, new PcCustomerCityMainFragment.CompanyDataComparator());
                            adapter.setData(newDatas);
                            contentLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Top-level purchased screen: the regions come from PcMemberCache, which the
                    // add button of the launching screen filled, not from the server.
                    List<CompanyData> templist = PcMemberCache.getInstance().getCompanyDatas();
                    List<CompanyData> newDatas = new ArrayList<>();
                    // With the whole-country package paid there is nothing left to open, so an
                    // empty list is shown.
                    if (map.containsKey("allispay")) {

                        rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                        Collections.sort(newDatas, new PcCustomerCityMainFragment.CompanyDataComparator());
                        adapter.setData(newDatas);
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);

                    } else {
                        // Provinces whose code is in the paid set are flagged and left out. With
                        // no paid province at all, every entry is listed.
                        for (CompanyData data : templist) {
                            if (map.containsKey("prcode")) {
                                if (map.get("prcode").contains(data.getPrcode()))
                                    data.setBuy(true);
                                else {
                                    newDatas.add(data);
                                }
                            } else {
                                newDatas.add(data);
                            }
                        }

                        rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                        Collections.sort(newDatas, new PcCustomerCityMainFragment.CompanyDataComparator());
                        adapter.setData(newDatas);
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }

                }
            }
        }));

    }

    /**
     * Turning check mode off clears every item's check flag before the redraw, so turning it on
     * again starts with nothing checked. It may be called before the adapter exists; the flag is
     * then only stored and applied at the first bind.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (!this.checkMode && adapter != null) {
            adapter.clearChecks();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //市级区域的加载方式
    private void loadRegions() {
        // Normal, non-purchased load. With a parent region it chains assignment queries from the
        // province tier downward, so each child can fall back to a wider assignment. Without one
        // it fetches the paid records, then the region list when none is held, then the assignment
        // records, and lets bindCompanyData merge them. Counters are reset because the paid-record
        // callback increments provinceCount again.
        provinceCount = 0;
        cityCount = 0;
        if (parentCompany != null) {
            if (parentCompany.getIsdirectly().equals("1")) {
                // One-element arrays let a nested anonymous callback store a result that a later
                // callback reads, because captured locals must be effectively final. The next
                // request starts only inside this callback, so the array is filled, or left null,
                // before anything reads it.
                final CompanyDataDistribute[] firstDistribute = {null};
                //先查询省级的分配纪录
                addHttpHandler(LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "0", itype, parentCompany.getPrcode(), null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                    @Override
                    public void getResult(List<CompanyDataDistribute> datas1) {
                        if (getActivity() == null || getActivity().isDestroyed()) return;
                        //查询每个区域的具体分配纪录
                        if (datas1 != null && datas1.size() > 0) {
                            // Only the first province-tier record is kept, as the fallback
                            // assignee for children without their own record.
                            firstDistribute[0] = datas1.get(0);
                        }
                        // The area-tier query starts only after the province-tier one has
                        // returned. Its handle is registered separately below, so nested requests
                        // are tracked the same way as the first.
                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "2", itype, null, parentCompany.getIprcode(), null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                            @Override
                            public void getResult(List<CompanyDataDistribute> datas) {
                                if (getActivity() == null || getActivity().isDestroyed())
                                    return;
                                if (datas == null) {
                                    datas = new ArrayList<>();
                                }
                                List<CompanyData> dataList = parentCompany.getAreadatas();
                                if (dataList != null) {
                                    for (CompanyData data : dataList) {
                                        String fileurl = data.getFileurl();
                                        // A file counts as downloaded when the preference keyed by
                                        // the last path segment of fileurl plus "init" is true.
                                        // Example: fileurl ".../files/a.zip" gives the key
                                        // "/a.zipinit", because substring keeps the slash.
                                        if (SystemPreferences.getBoolean(fileurl.substring(fileurl.lastIndexOf("/")) + "init", false)) {
                                            data.setDownload(true);
                                            data.setIsdirectly("1");
                                            // datacount is parsed with Integer.valueOf, so
                                            // downloaded entries must carry a numeric count.
                                            data.setDownloadcount(Integer.valueOf(data.getDatacount()));
                                            //判断更新
                                            int kflag = SystemPreferences.getInt(data.getIprcode() + "version", 1);
                                            if (data.getVersion() > kflag) {
                                                data.setHasUpdate(true);
                                            } else {
                                                data.setHasUpdate(false);
                                            }
                                        }
                                        // Assignment is rebuilt from scratch on every load:
                                        // cleared, then taken from a record whose areacode equals
                                        // the area's iprcode (isbelongsuper "0"), else from the
                                        // province-wide record (isbelongsuper "1"). When several
                                        // records match, the last one wins.
                                        data.setUsername(null);
                                        data.setSuperior(null);
                                        boolean fflag = false;
                                        for (CompanyDataDistribute distribute : datas) {
                                            if (distribute.getAreacode().equals(data.getIprcode())) {
                                                data.setUsername(distribute.getUsername());
                                                data.setSuperior(distribute.getSuperior());
                                                data.setIsbelongsuper("0");
                                                fflag = true;
                                            }
                                        }
                                        if (!fflag && firstDistribute[0] != null) {
                                            data.setUsername(firstDistribute[0].getUsername());
                                            data.setSuperior(firstDistribute[0].getSuperior());
                                            data.setIsbelongsuper("1");
                                        }
                                    }
                                }
                                rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                                // The sort works in place on parentCompany's own list, so the new
                                // order stays on that shared object.
                                Collections.sort(dataList, new PcCustomerCityMainFragment.CompanyDataComparator());
                                adapter.setData(dataList);
                                contentLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        });
                        addHttpHandler(cancelable);
                    }
                }));
            } else {
                if (parentCompany.getType() == 0) {
                    // Province parent: the province-tier query supplies the fallback assignee,
                    // then a ge "1" query for this prcode supplies per-city records.
                    final CompanyDataDistribute[] firstDistribute = {null};
                    //先查询省级的分配纪录
                    addHttpHandler(LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "0", itype, parentCompany.getPrcode(), null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                        @Override
                        public void getResult(List<CompanyDataDistribute> datas1) {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            //查询每个区域的具体分配纪录
                            if (datas1 != null && datas1.size() > 0) {
                                firstDistribute[0] = datas1.get(0);
                            }

                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "1", itype, parentCompany.getPrcode(), null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                @Override
                                public void getResult(List<CompanyDataDistribute> datas) {
                                    if (getActivity() == null || getActivity().isDestroyed())
                                        return;
                                    if (datas == null) {
                                        datas = new ArrayList<>();
                                    }
                                    // For each city, its areas are scanned. Areas not yet
                                    // downloaded go to undownlist and areas with a newer server
                                    // version go to updateDatas. Both lists are stored on the city
                                    // so the download button can expand them later.
                                    List<CompanyData> dataList = parentCompany.getCitydatas();
                                    for (CompanyData data : dataList) {
                                        List<CompanyData> undowndatas = data.getAreadatas();
                                        List<CompanyData> updateDatas = new ArrayList<>();
                                        List<CompanyData> undownlist = new ArrayList<>();
                                        if (undowndatas != null) {
                                            for (CompanyData data1 : undowndatas) {
                                                // Areas are marked type 2, so the adapter and the
                                                // download button treat them as the lowest tier.
                                                data1.setType(2);
                                                String fileurl = data1.getFileurl();
                                                if (SystemPreferences.getBoolean(fileurl.substring(fileurl.lastIndexOf("/")) + "init", false)) {
                                                    data1.setDownload(true);
                                                    //判断更新
                                                    int kflag = SystemPreferences.getInt(data1.getIprcode() + "version", 1);
                                                    if (data1.getVersion() > kflag) {
                                                        // The city flag written here, area by area, is
                                                        // overwritten after the loop by the updateDatas
                                                        // check, which alone decides the city's final value.
                                                        data.setHasUpdate(true);
                                                        data1.setHasUpdate(true);
                                                        updateDatas.add(data1);
                                                    } else {
                                                        data.setHasUpdate(false);
                                                        data1.setHasUpdate(false);
                                                    }
                                                } else {
                                                    undownlist.add(data1);
                                                }
                                            }
                                            // A city with no undownloaded area is marked
                                            // downloaded. Otherwise it keeps its pending areas for
                                            // the download button.
                                            if (undownlist.size() == 0)
                                                data.setDownload(true);
                                            else
                                                data.setUndownloadCitydatas(undownlist);
                                            if (updateDatas.size() == 0)
                                                data.setHasUpdate(false);
                                            else {
                                                data.setHasUpdate(true);
                                                data.setUpdateDatas(updateDatas);
                                            }
                                        }
                                        data.setUsername(null);
                                        data.setSuperior(null);
                                        boolean fflag = false;
                                        for (CompanyDataDistribute distribute : datas) {
                                            // City assignment: a ge "1" record whose citycode
                                            // equals the city's iprcode gives isbelongsuper "0".
                                            // Without one, the province-wide record gives "1".
                                            if (distribute.getCitycode().equals(data.getIprcode())) {
                                                data.setUsername(distribute.getUsername());
                                                data.setSuperior(distribute.getSuperior());
                                                data.setIsbelongsuper("0");
                                                fflag = true;
                                            }
                                        }
                                        if (!fflag && firstDistribute[0] != null) {
                                            data.setUsername(firstDistribute[0].getUsername());
                                            data.setSuperior(firstDistribute[0].getSuperior());
                                            data.setIsbelongsuper("1");
                                        }
                                    }
                                    rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                                    Collections.sort(parentCompany.getCitydatas(), new PcCustomerCityMainFragment.CompanyDataComparator());
                                    adapter.setData(parentCompany.getCitydatas());
                                    contentLayout.setVisibility(View.VISIBLE);
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                            addHttpHandler(cancelable);
                        }
                    }));
                } else if (parentCompany.getType() == 1) {
                    // City parent: three chained queries fetch the province-wide record, then the
                    // city-wide record, then the per-area records. Each area can then fall back
                    // from its own record to the city one and then to the province one.
                    final CompanyDataDistribute[] firstDistribute = {null};
                    final CompanyDataDistribute[] secondDistribute = {null};
                    //先查询省级的分配纪录
                    addHttpHandler(LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "0", itype, parentCompany.getPrcode(), null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                        @Override
                        public void getResult(List<CompanyDataDistribute> datas1) {
                            if (getActivity() == null || getActivity().isDestroyed()) return;
                            if (datas1 != null && datas1.size() > 0) {
                                firstDistribute[0] = datas1.get(0);
                            }
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "1", itype, parentCompany.getPrcode(), parentCompany.getIprcode(), null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                @Override
                                public void getResult(List<CompanyDataDistribute> datas1) {
                                    if (getActivity() == null || getActivity().isDestroyed()) return;
                                    if (datas1 != null && datas1.size() > 0) {
                                        secondDistribute[0] = datas1.get(0);
                                    }

                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "2", itype, parentCompany.getPrcode(), parentCompany.getIprcode(), null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                        @Override
                                        public void getResult(List<CompanyDataDistribute> datas) {
                                            if (getActivity() == null || getActivity().isDestroyed())
                                                return;
                                            if (datas == null) {
                                                datas = new ArrayList<>();
                                            }
                                            List<CompanyData> dataList = parentCompany.getAreadatas();
                                            if (dataList != null) {
                                                for (CompanyData data : dataList) {
                                                    String fileurl = data.getFileurl();
                                                    if (SystemPreferences.getBoolean(fileurl.substring(fileurl.lastIndexOf("/")) + "init", false)) {
                                                        data.setDownload(true);
                                                        data.setIsdirectly("1");
                                                        data.setDownloadcount(Integer.valueOf(data.getDatacount()));
                                                        //判断更新
                                                        int kflag = SystemPreferences.getInt(data.getIprcode() + "version", 1);
                                                        if (data.getVersion() > kflag) {
                                                            data.setHasUpdate(true);
                                                        } else {
                                                            data.setHasUpdate(false);
                                                        }
                                                    }
                                                    data.setUsername(null);
                                                    data.setSuperior(null);
                                                    boolean fflag = false;
                                                    for (CompanyDataDistribute distribute : datas) {
                                                        if (distribute.getAreacode().equals(data.getIprcode())) {
                                                            data.setUsername(distribute.getUsername());
                                                            data.setSuperior(distribute.getSuperior());
                                                            data.setIsbelongsuper("0");
                                                            fflag = true;
                                                        }
                                                    }
                                                    // The fallback order sets isbelongsuper: own area
                                                    // record "0", city-wide record "1", province-wide
                                                    // record "2". Example: an area without its own
                                                    // record in a city that has a city record gets the
                                                    // city's assignee and "1".
                                                    if (!fflag && secondDistribute[0] != null) {
                                                        data.setUsername(secondDistribute[0].getUsername());
                                                        data.setSuperior(secondDistribute[0].getSuperior());
                                                        data.setIsbelongsuper("1");
                                                        fflag = true;
                                                    }
                                                    if (!fflag && firstDistribute[0] != null) {
                                                        data.setUsername(firstDistribute[0].getUsername());
                                                        data.setSuperior(firstDistribute[0].getSuperior());
                                                        data.setIsbelongsuper("2");
                                                    }
                                                }
                                            }
                                            rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
                                            Collections.sort(dataList, new PcCustomerCityMainFragment.CompanyDataComparator());
                                            adapter.setData(dataList);
                                            contentLayout.setVisibility(View.VISIBLE);
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    addHttpHandler(cancelable);
                                }
                            });
                            addHttpHandler(cancelable);
                        }
                    }));
                }
            }
        } else {
            //1、View加载成功后，获取StoreCompanyData记录
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectStoreCompanyData(storeBean.getSid(), null, null, null, false, new IInterFace.IGetStoreCompanyDataLisenter() {
                @Override
                public void getResult(List<StoreCompanyData> datas) {
                    // Same paid-record step as loadOpenedRegions. The resulting map is captured by
                    // every nested callback below and passed to bindCompanyData.
                    if (getActivity() == null || getActivity().isDestroyed()) return;
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }

                    HashMap<String, Set<String>> map = new HashMap<>();
                    for (StoreCompanyData data : datas) {
                        if (data.getGe().equals("0") && !TextUtils.isEmpty(data.getAllowuseday()) && Integer.valueOf(data.getAllowuseday()) > 0) {
                            map.put("allispay", null);
                        } else if (data.getGe().equals("1") && !TextUtils.isEmpty(data.getAllowuseday()) && Integer.valueOf(data.getAllowuseday()) > 0) {
                            provinceCount++;
                            if (map.containsKey("prcode")) {
                                Set<String> set = map.get("prcode");
                                set.add(data.getPrcode());
                                map.put("prcode", set);
                            } else {
                                Set<String> set = new HashSet<>();
                                set.add(data.getPrcode());
                                map.put("prcode", set);
                            }
                        } else if (data.getGe().equals("2") && !TextUtils.isEmpty(data.getAllowuseday()) && Integer.valueOf(data.getAllowuseday()) > 0) {
                            if (map.containsKey(data.getPrcode())) {
                                Set<String> set = map.get(data.getPrcode());
                                set.add(data.getCitycode());
                                map.put(data.getPrcode(), set);
                            } else {
                                Set<String> set = new HashSet<>();
                                set.add(data.getCitycode());
                                map.put(data.getPrcode(), set);
                            }
                        }
                    }

                    // At level 1 the title reports the paid province count. Example: two paid ge
                    // "1" records give "已开通2个省级".
                    if (level.equals("1")) {
                        topBarTitle.setText("已开通" + provinceCount + "个省级");
                    }
                    // companies is null only on this instance's first load. Later reloads keep the
                    // list they hold and only refetch the assignment records after the paid
                    // records.
                    if (companies == null) {
                        // The cached list is bound at once while the network refresh below runs.
                        // The cast is unchecked, so the cache entry must hold a List of
                        // CompanyData.
                        List<CompanyData> tmpList = (List<CompanyData>) ACache.get(MainApplication.getInstance()).getAsObject("companydata" + itype);
                        if (tmpList != null) {
                            companies = tmpList;
                            // Levels 0 and 1 read province-tier assignment records (ge "0"); other
                            // levels read city-tier ones (ge "1"). The same choice is repeated on
                            // every bind path below.
                            if (level.equals("0") || level.equals("1")) {
                                //取出区域采集分配记录
                                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "0", itype, null, null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                    @Override
                                    public void getResult(List<CompanyDataDistribute> datas1) {
                                        if (getActivity() == null || getActivity().isDestroyed()) return;
                                        if (datas1 == null) {
                                            datas1 = new ArrayList<>();
                                        }
                                        bindCompanyData(map, datas1, null);
                                    }
                                });
                                addHttpHandler(cancelable);
                            } else {
                                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "1", itype, null, null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                    @Override
                                    public void getResult(List<CompanyDataDistribute> datas1) {
                                        if (getActivity() == null || getActivity().isDestroyed()) return;
                                        if (datas1 == null) {
                                            datas1 = new ArrayList<>();
                                        }
                                        bindCompanyData(map, datas1, null);
                                    }
                                });
                                addHttpHandler(cancelable);
                            }
                        } else {
                            // With nothing cached, the loading layout shows a wait message until
                            // the network list arrives.
                            TextView view = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.message);
                            view.setText("正在搜客中，预计需要3～5秒，请稍候...");
                        }

                        //2、View加载成功后，获取CompanyData列表
                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).queryCompanyData(itype, null, false, new IInterFace.IGetCompnayDataLisenter() {

                            @Override
                            public void getResult(List<CompanyData> datas) {
                                if (getActivity() == null || getActivity().isDestroyed()) return;
                                if (datas == null) {
                                    datas = new ArrayList<>();
                                }
                                companies = datas;
                                if (level.equals("0") || level.equals("1")) {
                                    //取出区域采集分配记录
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "0", itype, null, null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                        @Override
                                        public void getResult(List<CompanyDataDistribute> datas1) {
                                            if (getActivity() == null || getActivity().isDestroyed()) return;
                                            if (datas1 == null) {
                                                datas1 = new ArrayList<>();
                                            }
                                            bindCompanyData(map, datas1, null);
                                        }
                                    });
                                    addHttpHandler(cancelable);
                                } else {
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "1", itype, null, null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                        @Override
                                        public void getResult(List<CompanyDataDistribute> datas1) {
                                            if (getActivity() == null || getActivity().isDestroyed()) return;
                                            if (datas1 == null) {
                                                datas1 = new ArrayList<>();
                                            }
                                            bindCompanyData(map, datas1, null);
                                        }
                                    });
                                    addHttpHandler(cancelable);
                                }
                            }
                        });
                        addHttpHandler(cancelable);
                    } else {
                        if (level.equals("0") || level.equals("1")) {
                            //取出区域采集分配记录
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "0", itype, null, null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                @Override
                                public void getResult(List<CompanyDataDistribute> datas) {
                                    if (getActivity() == null || getActivity().isDestroyed()) return;
                                    if (datas == null) {
                                        datas = new ArrayList<>();
                                    }
                                    bindCompanyData(map, datas, null);
                                }
                            });
                            addHttpHandler(cancelable);
                        } else {
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectCompanyDataDistribute(storeBean.getSid(), "1", itype, null, null, null, false, new IInterFace.IGetCompanyDataDistributeListener() {
                                @Override
                                public void getResult(List<CompanyDataDistribute> datas) {
                                    if (getActivity() == null || getActivity().isDestroyed()) return;
                                    if (datas == null) {
                                        datas = new ArrayList<>();
                                    }
                                    bindCompanyData(map, datas, null);
                                }


                            });
                            addHttpHandler(cancelable);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Merges companies with the paid-code map and the assignment records. It sets buy, download,
     * update and assignment flags on each province and its children, then shows the result.
     * newList collects what counts as opened at the current level: provinces at level 1, cities or
     * direct areas at level 2. Level 0 never adds to it. When newList stays empty, all of
     * companies is shown instead. tempdistribute is the fallback assignee for children without
     * their own record.
     */
    private void bindCompanyData(HashMap<String, Set<String>> map, List<CompanyDataDistribute> datas, CompanyDataDistribute tempdistribute) {
        //查询是否是单一区域
        if (!TextUtils.isEmpty(innerItypes.getIssingle()) && innerItypes.getIssingle().equals("1")) {
            singleMode = true;
        }

        List<CompanyData> newList = new ArrayList<>();
        for (CompanyData data : companies) {
            // Top-level entries are type 0 and children get type 1 below; areas under a city
            // become type 2. The adapter uses these types to choose labels, arrows and tap
            // targets.
            data.setType(0);
            // Level 0: a whole-country package marks every province opened. Level 1: provinces in
            // the paid set are marked opened and collected. Level 2 marks children instead,
            // further down.
            if (level.equals("0")) {
                if (map.containsKey("allispay")) {
                    data.setBuy(true);
                }
            } else if (level.equals("1")) {
                if (map.containsKey("prcode")) {
                    if (map.get("prcode").contains(data.getPrcode())) {
                        data.setBuy(true);
                        newList.add(data);
                    }
                }
            }
            List<CompanyData> undowndatas = new ArrayList<>();
            List<CompanyData> updateDatas = new ArrayList<>();
            // In single mode the province itself is the downloadable file. Its children are not
            // examined, and its assignment comes only from the province-tier loop at the end.
            if (singleMode) {
                String fileurl = data.getFileurl();
                if (SystemPreferences.getBoolean(fileurl.substring(fileurl.lastIndexOf("/")) + "init", false)) {
                    data.setDownload(true);
                    data.setIsdirectly("1");
                    data.setDownloadcount(Integer.valueOf(data.getDatacount()));
                    //判断更新
                    int kflag = SystemPreferences.getInt(data.getIprcode() + "version", 1);
                    if (data.getVersion() > kflag) {
                        data.setHasUpdate(true);
                    } else {
                        data.setHasUpdate(false);
                    }
                }
            } else {

                // Direct provinces keep areas one level below. Their pending and update lists then
                // hold those areas directly, while other provinces hold cities that in turn hold
                // their own area lists.
                if (data.getIsdirectly().equals("1")) {
                    List<CompanyData> dataList = data.getAreadatas();
                    if (dataList != null) {
                        for (CompanyData data1 : dataList) {
                            if (level.equals("2")) {
                                //判断是否开通
                                if (map.containsKey("prcode") && map.get("prcode").contains(data.getPrcode())) {
                                    data1.setBuy(true);
                                    newList.add(data1);
                                } else if (map.containsKey(data.getPrcode())
                                        && map.get(data.getPrcode()).contains(data1.getIprcode())) {
                                    data1.setBuy(true);
                                    newList.add(data1);
                                }
                                data1.setUsername(null);
                                data1.setSuperior(null);
                                boolean fflag = false;
                                for (CompanyDataDistribute distribute : datas) {
                                    if (distribute.getAreacode().equals(data1.getIprcode())) {
                                        data1.setUsername(distribute.getUsername());
                                        data1.setSuperior(distribute.getSuperior());
                                        data1.setIsbelongsuper("0");
                                        fflag = true;
                                    }
                                }
                                if (!fflag && tempdistribute != null) {
                                    data1.setUsername(tempdistribute.getUsername());
                                    data1.setSuperior(tempdistribute.getSuperior());
                                    data1.setIsbelongsuper("1");
                                }
                            } else {
                                // Above level 2, children take the province's buy flag, so
                                // drilling into a paid province shows its children as opened.
                                data1.setBuy(data.isBuy());
                            }
                            data1.setType(1);
                            String fileurl = data1.getFileurl();
                            if (SystemPreferences.getBoolean(fileurl.substring(fileurl.lastIndexOf("/")) + "init", false)) {
                                data1.setDownload(true);
                                data1.setIsdirectly("1");
                                data1.setDownloadcount(Integer.valueOf(data1.getDatacount()));
                                //判断更新
                                int kflag = SystemPreferences.getInt(data1.getIprcode() + "version", 1);
                                if (data1.getVersion() > kflag) {
                                    data1.setHasUpdate(true);
                                    updateDatas.add(data1);
                                } else {
                                    data1.setHasUpdate(false);
                                }
                            } else {
                                undowndatas.add(data1);
                            }
                        }
                    }
                } else {
                    // Non-direct provinces: each city is matched and flagged the same way, then
                    // its areas are scanned for download and update state.
                    for (CompanyData data1 : data.getCitydatas()) {
                        if (level.equals("2")) {
                            //判断是否开通
                            if (map.containsKey("prcode") && map.get("prcode").contains(data.getPrcode())) {
                                data1.setBuy(true);
                                newList.add(data1);
                            } else if (map.containsKey(data.getPrcode())
                                    && map.get(data.getPrcode()).contains(data1.getIprcode())) {
                                data1.setBuy(true);
                                newList.add(data1);
                            }
                            data1.setUsername(null);
                            data1.setSuperior(null);
                            boolean fflag = false;
                            for (CompanyDataDistribute distribute : datas) {
                                if (distribute.getCitycode().equals(data1.getIprcode())) {
                                    data1.setUsername(distribute.getUsername());
                                    data1.setSuperior(distribute.getSuperior());
                                    data1.setIsbelongsuper("0");
                                    fflag = true;
                                }
                            }
                            if (!fflag && tempdistribute != null) {
                                data1.setUsername(tempdistribute.getUsername());
                                data1.setSuperior(tempdistribute.getSuperior());
                                data1.setIsbelongsuper("1");
                            }
                        } else {
                            data1.setBuy(data.isBuy());
                        }
                        data1.setType(1);
                        List<CompanyData> undowndatas1 = data1.getAreadatas();
                        List<CompanyData> updateDatas1 = new ArrayList<>();
                        List<CompanyData> undownlist = new ArrayList<>();
                        if (undowndatas1 != null) {
                            for (CompanyData data2 : undowndatas1) {
                                // Areas take the city's buy flag and become type 2.
                                data2.setBuy(data1.isBuy());
                                data2.setType(2);
                                String fileurl = data2.getFileurl();
                                if (SystemPreferences.getBoolean(fileurl.substring(fileurl.lastIndexOf("/")) + "init", false)) {
                                    data2.setDownload(true);
                                    //判断更新
                                    int kflag = SystemPreferences.getInt(data2.getIprcode() + "version", 1);
                                    if (data2.getVersion() > kflag) {
                                        data1.setHasUpdate(true);
                                        data2.setHasUpdate(true);
                                        updateDatas1.add(data2);
                                    } else {
                                        data1.setHasUpdate(false);
                                        data2.setHasUpdate(false);
                                    }
                                } else {
                                    undownlist.add(data2);
                                }
                            }
                            // City roll-up: a city with no pending area is downloaded; otherwise
                            // it keeps its pending areas and joins the province's pending list.
                            // Example: a city with areas a1 (downloaded) and a2 (not) stores [a2]
                            // and is added to undowndatas.
                            if (undownlist.size() == 0)
                                data1.setDownload(true);
                            else {
                                data1.setUndownloadCitydatas(undownlist);
                                undowndatas.add(data1);
                            }

                            if (updateDatas1.size() == 0)
                                data1.setHasUpdate(false);
                            else {
                                data1.setHasUpdate(true);
                                data1.setUpdateDatas(updateDatas1);
                                updateDatas.add(data1);
                            }
                        }
                    }
                }

                // Province roll-up: the province is downloaded only when no child is pending, and
                // it has an update when any child has one. The stored lists are what the download
                // button expands.
                if (undowndatas.size() == 0) {
                    data.setDownload(true);
                } else {
                    data.setUndownloadCitydatas(undowndatas);
                }
                if (updateDatas.size() == 0)
                    data.setHasUpdate(false);
                else {
                    data.setHasUpdate(true);
                    data.setUpdateDatas(updateDatas);
                }
            }
            // Province assignment is cleared on every pass, single mode included, then taken from
            // a record with the same prcode, with isbelongsuper "0". When several records match,
            // the last one wins.
            data.setUsername(null);
            data.setSuperior(null);
            for (CompanyDataDistribute distribute : datas) {
                if (distribute.getPrcode().equals(data.getPrcode())) {
                    data.setUsername(distribute.getUsername());
                    data.setSuperior(distribute.getSuperior());
                    data.setIsbelongsuper("0");
                }
            }
        }

        rootView.findViewById(R.id.no_data_view).setVisibility(View.GONE);
        // Nothing counts as opened at this level, so all provinces are shown, in a new list
        // holding the same objects. At level 2 the title then reads zero opened cities, and
        // cityCount keeps the 0 set when the load began.
        if (newList.size() == 0) {
            List<CompanyData> newData = new CopyOnWriteArrayList<>(companies);
            if (level.equals("2")) {
                topBarTitle.setText("已开通" + 0 + "个地市");
            }
            adapter.setData(newData);
        } else {
            if (level.equals("2")) {
                topBarTitle.setText("已开通" + newList.size() + "个地市");
            }
            // cityCount must be set before setData, which reads it to decide whether the add
            // button appears.
            cityCount = newList.size();
            adapter.setData(newList);
        }
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.citymain_recyclerView);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        // The loading layout starts visible and the content hidden; each load callback flips them
        // once data is bound.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new PcCustomerCityMainFragment.CustomerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.city_main_customer_fragment_layout, null);

        if (!isTabLoad)
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        // The custom top bar is inflated here but attached to the fragment's top bar only in
        // initTopBar.
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);
        return rootView;
    }

    /**
     * Reads the launch arguments into fields, but takes parentCompany from the hosting activity's
     * intent. It then registers for EventBus, which onDestroy undoes. level and storeBean must
     * arrive here, because the top bar and every query use them.
     */
    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        Bundle ags = getArguments();
        if (ags != null) {
            level = ags.getString("ge");
            itype = ags.getString("itype");
            isTabLoad = ags.getBoolean("isTabload", false);
            purchasedMode = ags.getBoolean("iskaitong", false);
            innerItypes = (InnerDataItypes) ags.getSerializable("itypes");
            storeBean = (StoreBean) ags.getSerializable("store_bean");
        }
        parentCompany = (CompanyData) getActivity().getIntent().getSerializableExtra("companydata");

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted objects here on the main thread, and only EventBusBean ids 180 and
     * 504 are acted on. Id 180 is posted by this class after a successful distribute, transfer or
     * retrieve; it reloads through loadRegions only when its ctype equals itype. Id 504 reloads
     * with the loader for the current mode.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof EventBusBean) {
            EventBusBean bean = (EventBusBean) object;
            if (bean.getId() == 180) {
                if (bean.getCtype().equals(itype))
                    loadRegions();
            } else if (bean.getId() == 504) {
                if (purchasedMode) {
                    loadOpenedRegions();
                } else {
                    loadRegions();
                }
            }
        }
    }

    /**
     * Installs the custom top bar. The back arrow is hidden inside MainActivity, the title comes
     * from the "activity_title_key" extra, and the add button is labelled by level but hidden
     * until setData finds opened regions. Without a company bean it returns before any of this,
     * leaving topBarTitle and addButton unset.
     */
    private void initTopBar() {
        if (PersonInfoManager.getInstance().getCompanyBean() == null) {
            return;
        }
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView backImageView = (ImageView) topBarView.findViewById(R.id.select_back_img);
        topBarTitle = (TextView) topBarView
                .findViewById(R.id.custom_topbar_title);

        // Only MarqueeControllableTextView titles get marquee control turned on; a plain TextView
        // is left as it is.
        if (topBarTitle instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) topBarTitle).setControllable(true);
        }
        if (getActivity() instanceof MainActivity) {
            backImageView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.VISIBLE);
        }
        String title = this.getActivity().getIntent()
                .getStringExtra("activity_title_key");
        if (!TextUtils.isEmpty(title)) {
            topBarTitle.setText(title);
        }
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PcCustomerCityMainFragment.this.getActivity().finish();
            }
        });
        ImageView showRadioButton = (ImageView) topBarView
                .findViewById(R.id.custom_right_menu);
        TextView storeTextView = (TextView) topBarView.findViewById(R.id.add_store);
        addButton = (TextView) topBarView.findViewById(R.id.add);
        if (level.equals("1")) {
            addButton.setText("开通更多省级");
        } else if (level.equals("2")) {
            addButton.setText("开通更多地市");
        } else {
            addButton.setText("");
        }
        // Copies companies into a new list in PcMemberCache, then opens a purchased-mode copy of
        // this fragment at the same level with no parent region. That copy reads the cache in
        // loadOpenedRegions to list the provinces not yet opened.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CompanyData> cdatas = new CopyOnWriteArrayList<>(companies);
                PcMemberCache.getInstance().setCompanyDatas(cdatas);
                // 开通区域
                Intent intent = new Intent(getActivity(),
                        SingleFragmentActivity.class);
                intent.putExtra("fragment_key", PcCustomerCityMainFragment.class.getName());
                if (level.equals("1")) {
                    intent.putExtra("activity_title_key", "开通省级");
                } else {
                    intent.putExtra("activity_title_key", "开通地市");
                }
                Bundle bundle = new Bundle();
                bundle.putString("itype", itype);
                bundle.putBoolean("iskaitong", true);
                bundle.putString("ge", level);
                bundle.putSerializable("store_bean", storeBean);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        showRadioButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        storeTextView.setVisibility(View.VISIBLE);
        storeTextView.setText("精准搜索");
        // The search entry opens PcCustomerITypeTabFragment, passing only the store.
        storeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        SingleFragmentActivity.class);
                intent.putExtra("fragment_key", PcCustomerITypeTabFragment.class.getName());
                intent.putExtra("activity_title_key", "精准搜索");
                Bundle bundle = new Bundle();
                bundle.putSerializable("store_bean", storeBean);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        ImageView qustionImageView = (ImageView) topBarView.findViewById(R.id.wenhao);

        qustionImageView.setVisibility(View.GONE);

    }

    /**
     * While the screen is visible, it blocks screenshots and screen recording when the application
     * disallows capture. onPause clears the flag in every case, so other screens sharing the
     * window are not affected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!BaseApplication.allowScreenCapture) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }

    /**
     * Handles the member picker started from the row buttons. Request 1234 assigns selectedCompany
     * to the picked member. Request 1235 moves it from its current assignee to the picked member.
     * Both build a CompanyDataDistribute from the row's tier and post reload event 180 on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored, so a cancelled picker changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1234) {
                MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                CompanyDataDistribute distribute = new CompanyDataDistribute();
                distribute.setItype(itype);
                // Tier mapping: type 0 becomes ge "0" with prcode. A direct type 1 area becomes ge
                // "2", with its province code as citycode and its own code as areacode. A type 1
                // city becomes ge "1" with prcode and its code as citycode. Type 2 areas become ge
                // "2". The same mapping is used for transfer and retrieve.
                if (selectedCompany.getType() == 0) {
                    distribute.setGe("0");
                    distribute.setPrcode(selectedCompany.getPrcode());
                } else if (selectedCompany.getType() == 1) {
                    if (selectedCompany.getIsdirectly().equals("1")) {
                        distribute.setGe("2");
                        distribute.setCitycode(selectedCompany.getPrcode());
                        distribute.setAreacode(selectedCompany.getIprcode());
                    } else {
                        distribute.setGe("1");
                        distribute.setPrcode(selectedCompany.getPrcode());
                        distribute.setCitycode(selectedCompany.getIprcode());
                    }
                } else {
                    distribute.setGe("2");
                    distribute.setCitycode(selectedCompany.getPrcode());
                    distribute.setAreacode(selectedCompany.getIprcode());
                }
                distribute.setSid(storeBean.getSid());
                // The current member is stored as superior, which the adapter later shows as "您"
                // when the viewer looks at the row.
                distribute.setSuperior(PersonInfoManager.getInstance().getMemberBean().getUsername());
                distribute.setUsername(bean.getUsername());
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).distributeCompanyData(distribute, true, new IInterFace.IExcuteResultLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            showToast("分配成功！", false);
                            // Reloads through EventBus rather than calling loadRegions directly.
                            // Every registered instance for this itype then refreshes, including
                            // earlier screens that are still alive.
                            EventBus.getDefault().post(new EventBusBean(180, itype));
                        } else {
                            showToast("分配失败！", false);
                        }
                    }
                });
                addHttpHandler(cancelable);
            } else if (requestCode == 1235) {
                MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
                CompanyDataDistribute distribute = new CompanyDataDistribute();
                distribute.setItype(itype);
                if (selectedCompany.getType() == 0) {
                    distribute.setGe("0");
                    distribute.setPrcode(selectedCompany.getPrcode());
                } else if (selectedCompany.getType() == 1) {
                    if (selectedCompany.getIsdirectly().equals("1")) {
                        distribute.setGe("2");
                        distribute.setCitycode(selectedCompany.getPrcode());
                        distribute.setAreacode(selectedCompany.getIprcode());
                    } else {
                        distribute.setGe("1");
                        distribute.setPrcode(selectedCompany.getPrcode());
                        distribute.setCitycode(selectedCompany.getIprcode());
                    }
                } else {
                    distribute.setGe("2");
                    distribute.setCitycode(selectedCompany.getPrcode());
                    distribute.setAreacode(selectedCompany.getIprcode());
                }
                distribute.setSid(storeBean.getSid());
                distribute.setSuperior(PersonInfoManager.getInstance().getMemberBean().getUsername());
                // For a transfer, the current assignee comes from the row and the picked member
                // becomes the target.
                distribute.setUsername(selectedCompany.getUsername());
                distribute.setTarget(bean.getUsername());
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).transferCompanyData(distribute, true, new IInterFace.IExcuteResultLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            showToast("转移成功！", false);
                            EventBus.getDefault().post(new EventBusBean(180, itype));
                        } else {
                            showToast("转移失败！", false);
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        }
    }

    /**
     * Holds the row views of nannv_customer_download_item_layout, so binding does not search the
     * view tree each time.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, subTitleView;
        public TextView buyView;
        public CheckBoxEx checkBox;
        public TextView newView;
        public TextView downloadView, downloadHintView;
        public ImageView rightView;
        public View downloadLayout;
        public TextView fenpeiView, fenpeiHintView;
        public TextView shouhuiView;
        public View fenpeiLayout;


        public CustomerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            subTitleView = (TextView) itemView.findViewById(R.id.title_view1);
            downloadHintView = (TextView) itemView.findViewById(R.id.download_hint_view);
            rightView = (ImageView) itemView.findViewById(R.id.right_view);

            downloadView = (TextView) itemView.findViewById(R.id.download_view);
            checkBox = (CheckBoxEx) itemView.findViewById(R.id.item_checkbox);
            newView = (TextView) itemView.findViewById(R.id.new_textview);
            buyView = (TextView) itemView.findViewById(R.id.buy_view);
            fenpeiView = (TextView) itemView.findViewById(R.id.fenpei);
            shouhuiView = (TextView) itemView.findViewById(R.id.shouhui);
            downloadLayout = itemView.findViewById(R.id.download_layout);
            fenpeiHintView = (TextView) itemView.findViewById(R.id.fenpei_hint_view);
            fenpeiLayout = itemView.findViewById(R.id.fenpei_layout);
        }
    }

    // 已开通的排在前面
    class CompanyDataComparator implements Comparator<Object> {

        /**
         * Both arguments are cast, so this comparator can only sort lists of CompanyData.
         */
        @Override
        public int compare(Object o, Object o2) {
            CompanyData data1 = (CompanyData) o;
            CompanyData data2 = (CompanyData) o2;
            return compareData(data1, data2);
        }

        /**
         * Returns 0 whenever both rows share the same buy state. Collections.sort is stable, so
         * rows keep their incoming order within the opened and unopened groups. Example: [A
         * unpaid, B paid, C unpaid] sorts to [B, A, C].
         */
        public int compareData(CompanyData data1, CompanyData data2) {
            if (data1.isBuy() && !data2.isBuy()) {
                return -1;
            } else if (!data1.isBuy() && data2.isBuy()) {
                return 1;
            }
            else {
                return 0;
            }
        }

    }

    public interface ISetCheckDatasLisenter {
        void onDone();
    }

    /**
     * Reads fragment state at bind time: level, checkMode, purchasedMode, singleMode and the
     * counters. Changing any of them shows only after notifyDataSetChanged.
     */
    class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty, so getItemCount works before the first load.
         */
        private List<CompanyData> items = new ArrayList<>();

        public CustomerAdapter() {

        }

        /**
         * Keeps a reference to the given list, not a copy, so a caller that later sorts or edits
         * it changes the rows. It also shows the add button at level 1 or 2, outside purchased
         * mode, once the matching counter is positive. It only ever shows the button and relies on
         * initTopBar having set addButton.
         */
        public void setData(List<CompanyData> items) {
            if (level.equals("1") && !purchasedMode && provinceCount > 0) {
                addButton.setVisibility(View.VISIBLE);
            } else if (level.equals("2") && !purchasedMode && cityCount > 0) {
                addButton.setVisibility(View.VISIBLE);
            }
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Only resets the flags; the caller is responsible for the redraw.
         */
        public void clearChecks() {
            for (CompanyData data : items) {
                data.setCheck(false);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // Inflated without the parent, so the row layout's own params are not applied against
            // the list.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.nannv_customer_download_item_layout, null);
            return new CustomerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CompanyData data = items.get(position);
            CustomerViewHolder viewHolder = (CustomerViewHolder) holder;
            viewHolder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            viewHolder.checkBox.setChecked(data.isCheck());


            // Level 0 labels every province row as opened, whatever its buy flag; rows of other
            // types hide the label.
            if (level.equals("0")) {
                if (data.getType() == 0) {
                    viewHolder.buyView.setVisibility(View.VISIBLE);
                    viewHolder.buyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    viewHolder.buyView.setText("已开通");
                } else {
                    viewHolder.buyView.setVisibility(View.GONE);
                }
            } else if (level.equals("1")) {
                // Level 1: provinces show either opened or a pay link. The pay link builds a ge
                // "1" StoreCompanyData for that province and opens the payment flow.
                if (data.getType() == 0) {
                    viewHolder.buyView.setVisibility(View.VISIBLE);
                    if (data.isBuy()) {
                        viewHolder.buyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                        viewHolder.buyView.setText("已开通");
                    } else {
                        viewHolder.buyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        viewHolder.buyView.setText("去开通");
                        viewHolder.buyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StoreCompanyData data1 = new StoreCompanyData();
                                data1.setSid(storeBean.getSid());
                                data1.setPrcode(data.getPrcode());
                                data1.setGe("1");
                                //支付服务
                                NavigateUtil.startPayStoreCompanyData(getActivity(), data1, storeBean, "开通" + data.getPrcodename() + "省级套餐");
                            }
                        });
                    }
                } else {

                    viewHolder.buyView.setVisibility(View.GONE);
                }
            } else {
                // Level 2: cities (type 1) show opened or a pay link for a ge "2" purchase of that
                // city. Provinces show how many of their children are opened.
                if (data.getType() == 1) {
                    if (data.isBuy()) {
                        viewHolder.buyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                        viewHolder.buyView.setText("已开通");
                    } else {
                        viewHolder.buyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                        viewHolder.buyView.setText("去开通");
                        viewHolder.buyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StoreCompanyData data1 = new StoreCompanyData();
                                data1.setSid(storeBean.getSid());
                                data1.setPrcode(data.getPrcode());
                                data1.setCitycode(data.getIprcode());
                                data1.setGe("2");
                                //支付服务
                                NavigateUtil.startPayStoreCompanyData(getActivity(), data1, storeBean, "开通" + data.getIprcodename() + "地市套餐");
                            }
                        });
                    }
                } else {
                    if (data.getType() == 0) {
                        // oK counts opened children, read from areadatas for direct provinces and
                        // from citydatas otherwise. Example: three of five cities bought gives
                        // "已开通3个地市".
                        int oK = 0;
                        if (data.getIsdirectly().equals("1")) {
                            List<CompanyData> dataList = data.getAreadatas();

                            if (dataList != null) {
                                for (CompanyData data1 : dataList) {
                                    if (data1.isBuy())
                                        oK++;
                                }
                            }
                        } else {
                            List<CompanyData> dataList = data.getCitydatas();

                            if (dataList != null) {
                                for (CompanyData data1 : dataList) {
                                    if (data1.isBuy())
                                        oK++;
                                }
                            }
                        }
                        viewHolder.buyView.setVisibility(View.VISIBLE);
                        viewHolder.buyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        viewHolder.buyView.setText("已开通" + oK + "个地市");
                    } else {
                        viewHolder.buyView.setVisibility(View.GONE);
                    }
                }
            }
            MemberBean bean1 = PersonInfoManager.getInstance().getMemberBean();

            // Ends up true only when the viewer's rid is neither "1" nor "2", the row has an
            // assignee, and that assignee is someone else. True hides the arrow and the download
            // controls below.
            boolean isuserfpermission = true;
            //判断分配权限
            if (bean1.getRid().equals("1") || bean1.getRid().equals("2") || TextUtils.isEmpty(data.getUsername()) || bean1.getUsername().equals(data.getUsername())) {
                isuserfpermission = false;
            }

            // Opened rows outside purchased mode get assignment and download controls. Every other
            // row falls to the last branch, which hides them all.
            if (data.isBuy() && !purchasedMode) {
                if (isuserfpermission) {
                    viewHolder.rightView.setVisibility(View.GONE);

                } else {
                    viewHolder.rightView.setVisibility(View.VISIBLE);
                }
                // Assigned rows: the hint names the superior and the assignee, using a cached
                // display name when one is known and "您" for the viewer. Example: a row the viewer
                // assigned to a member with a cached name shows "您已分配给" plus that name.
                if (!TextUtils.isEmpty(data.getUsername())) {
                    viewHolder.fenpeiLayout.setVisibility(View.VISIBLE);
                    viewHolder.fenpeiHintView.setVisibility(View.VISIBLE);
                    String superiorName = data.getSuperior();
                    MemberBean bean = MemberCache.getInstance().getMemberBean(data.getSuperior());
                    if (bean != null && !TextUtils.isEmpty(bean.getName()))
                        superiorName = bean.getName();
                    if (data.getSuperior().equals(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
                        superiorName = "您";
                    }
                    if (data.getUsername().equals(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
                        viewHolder.fenpeiHintView.setText(superiorName + "已分配给您");
                    } else {
                        String username = data.getUsername();
                        MemberBean userBean = MemberCache.getInstance().getMemberBean(data.getUsername());
                        if (userBean != null && !TextUtils.isEmpty(userBean.getName()))
                            username = userBean.getName();
                        viewHolder.fenpeiHintView.setText(superiorName + "已分配给" + username);
                    }
                    //如果是管理员才可以转移
                    MemberBean currentBean = PersonInfoManager.getInstance().getMemberBean();
                    // Only members with rid "1" or "2" get the transfer and retrieve buttons on
                    // assigned rows.
                    if (currentBean.getRid().equals("1") || currentBean.getRid().equals("2")) {
                        viewHolder.fenpeiView.setVisibility(View.VISIBLE);
                        viewHolder.shouhuiView.setVisibility(View.VISIBLE);
                        viewHolder.fenpeiView.setText("转移");
                        viewHolder.fenpeiView.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                        viewHolder.fenpeiView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        viewHolder.fenpeiView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row is remembered before the picker opens, because
                                // onActivityResult builds the transfer from selectedCompany.
                                selectedCompany = data;
                                NavigateUtil.startSingleChoiceMember(getActivity(), 1235, storeBean.getSid(), null, "选择接收的员工");
                            }
                        });
                        viewHolder.shouhuiView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A row can be retrieved on its own only when it was assigned
                                // directly (isbelongsuper empty or "0"). Rows that inherit a wider
                                // assignment get a dialog naming the tier where it was made.
                                if (TextUtils.isEmpty(data.isIsbelongsuper()) || data.isIsbelongsuper().equals("0")) {
                                    //可以收回单个
                                    CompanyDataDistribute distribute = new CompanyDataDistribute();
                                    distribute.setItype(itype);
                                    if (data.getType() == 0) {
                                        distribute.setGe("0");
                                        distribute.setPrcode(data.getPrcode());
                                    } else if (data.getType() == 1) {
                                        if (data.getIsdirectly().equals("1")) {
                                            distribute.setGe("2");
                                            distribute.setCitycode(data.getPrcode());
                                            distribute.setAreacode(data.getIprcode());
                                        } else {
                                            distribute.setGe("1");
                                            distribute.setPrcode(data.getPrcode());
                                            distribute.setCitycode(data.getIprcode());
                                        }
                                    } else {
                                        distribute.setGe("2");
                                        distribute.setCitycode(data.getPrcode());
                                        distribute.setAreacode(data.getIprcode());
                                    }
                                    distribute.setSid(storeBean.getSid());
                                    distribute.setSuperior(PersonInfoManager.getInstance().getMemberBean().getUsername());
                                    // The retrieve request carries the tier fields, the store and
                                    // the viewer as superior, with no assignee. Success posts
                                    // reload event 180.
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).retrieveCompanyData(distribute, true, new IInterFace.IExcuteResultLisenter() {
                                        @Override
                                        public void getResult(boolean result) {
                                            if (result) {
                                                showToast("收回成功！", false);
                                                EventBus.getDefault().post(new EventBusBean(180, itype));
                                            } else {
                                                showToast("收回失败！", false);
                                            }
                                        }
                                    });
                                    addHttpHandler(cancelable);
                                } else {
                                    //如果是上级统一分配的，需要返回省一级或者市一级进行收回
                                    if (!level.equals("0") && !level.equals("1")) {
                                        ViewUtil.showHintDialog(getActivity(), "当前区域已在市一级统一分配，无法单个收回，如需收回请返回市一级操作", "", "知道了", null, null, null, null, null);
                                    } else {
                                        if (data.getType() == 1) {
                                            if (data.isIsbelongsuper().equals("1")) {
                                                ViewUtil.showHintDialog(getActivity(), "当前区域已在省一级统一分配，无法单个收回，如需收回请返回省一级操作", "", "知道了", null, null, null, null, null);
                                            }
                                        } else {
                                            if (data.isIsbelongsuper().equals("1")) {
                                                ViewUtil.showHintDialog(getActivity(), "当前区域已在市一级统一分配，无法单个收回，如需收回请返回市一级操作", "", "知道了", null, null, null, null, null);
                                            } else {
                                                ViewUtil.showHintDialog(getActivity(), "当前区域已在省一级统一分配，无法单个收回，如需收回请返回省一级操作", "", "知道了", null, null, null, null, null);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        viewHolder.fenpeiView.setVisibility(View.GONE);
                        viewHolder.shouhuiView.setVisibility(View.GONE);
                    }

                } else {

                    // Unassigned opened rows: members with rid "1" or "2" get a distribute button,
                    // which stores the row and opens the picker with request 1234.
                    viewHolder.fenpeiHintView.setVisibility(View.GONE);
                    //如果是管理员才可以分配
                    MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
                    if (bean.getRid().equals("1") || bean.getRid().equals("2")) {
                        viewHolder.fenpeiView.setVisibility(View.VISIBLE);
                        viewHolder.fenpeiLayout.setVisibility(View.VISIBLE);
                        viewHolder.shouhuiView.setVisibility(View.GONE);
                        viewHolder.fenpeiView.setText("分配");
                        viewHolder.fenpeiView.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bgg));
                        viewHolder.fenpeiView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                        viewHolder.fenpeiView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectedCompany = data;
                                NavigateUtil.startSingleChoiceMember(getActivity(), 1234, storeBean.getSid(), null, "选择接收的员工");
                            }
                        });
                    } else {
                        viewHolder.fenpeiLayout.setVisibility(View.GONE);
                        viewHolder.fenpeiView.setVisibility(View.GONE);
                        viewHolder.shouhuiView.setVisibility(View.GONE);
                    }
                }
                // Download area: hidden without permission. For downloaded rows it shows only as
                // "更新" when an update is pending; for the rest it shows "下载".
                if (isuserfpermission) {
                    viewHolder.downloadLayout.setVisibility(View.GONE);
                } else if (data.isDownload()) {
                    if (data.isHasUpdate()) {
                        viewHolder.downloadView.setText("更新");
                        viewHolder.downloadLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.downloadLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.downloadView.setText("下载");
                    viewHolder.downloadLayout.setVisibility(View.VISIBLE);
                    viewHolder.downloadView.setVisibility(View.VISIBLE);
                    viewHolder.newView.setVisibility(View.GONE);

                    // Operator precedence groups this as (direct and type 1) or type 2. Those rows
                    // have no tier below them, so they hide the arrow.
                    if (data.getIsdirectly().equals("1") && data.getType() == 1 || data.getType() == 2) {
                        viewHolder.rightView.setVisibility(View.GONE);
                    } else {
                        if (singleMode)
                            viewHolder.rightView.setVisibility(View.GONE);
                        else
                            viewHolder.rightView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Unopened rows and purchased-mode rows show the arrow only on provinces at level
                // 2, which lead to a city list.
                if (data.getType() == 0 && level.equals("2"))
                    viewHolder.rightView.setVisibility(View.VISIBLE);
                else
                    viewHolder.rightView.setVisibility(View.GONE);
                viewHolder.downloadLayout.setVisibility(View.GONE);
                viewHolder.fenpeiHintView.setVisibility(View.GONE);
                viewHolder.shouhuiView.setVisibility(View.GONE);
                viewHolder.fenpeiView.setVisibility(View.GONE);
                viewHolder.fenpeiLayout.setVisibility(View.GONE);
            }

            // Provinces are titled by prcodename alone. Deeper rows show their own name with the
            // parent name as subtitle.
            if (data.getType() == 0) {
                viewHolder.titleView.setText(data.getPrcodename());
                viewHolder.subTitleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setText(data.getIprcodename());
                viewHolder.subTitleView.setText(data.getPrcodename());
                viewHolder.subTitleView.setVisibility(View.VISIBLE);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grouped as (purchasedMode and level 2) or (level 2 with no opened city).
                    // Then a province tap opens a purchased-mode copy of this fragment for that
                    // province, which lists its unopened cities through loadOpenedRegions. Other
                    // rows do nothing on this path.
                    if (purchasedMode && level.equals("2") || level.equals("2") && cityCount == 0) {
                        if (data.getType() == 0) {
                            // 开通区域
                            Intent intent = new Intent(getActivity(),
                                    SingleFragmentActivity.class);
                            intent.putExtra("fragment_key", PcCustomerCityMainFragment.class.getName());
                            intent.putExtra("activity_title_key", data.getIprcodename() + "，共" + StringUtil.getNumString(Integer.valueOf(data.getDatacount())));
                            intent.putExtra("companydata", data);
                            Bundle bundle = new Bundle();
                            bundle.putString("itype", itype);
                            bundle.putBoolean("iskaitong", true);
                            bundle.putString("ge", level);
                            bundle.putBoolean("isModifyTitle", true);
                            bundle.putString("modifyTitle", data.getIprcodename() + "，共");
                            bundle.putSerializable("store_bean", storeBean);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    } else if (data.isBuy()) {
                        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
                        // The same permission test as isuserfpermission, inverted: rid "1" or "2",
                        // unassigned rows and the assignee may open the row.
                        if (bean.getRid().equals("1") || bean.getRid().equals("2") || TextUtils.isEmpty(data.getUsername()) || bean.getUsername().equals(data.getUsername())) {
                            if (data.getType() == 0) {
                                // Single-mode provinces open the customer list directly once
                                // downloaded, with isloadpr set. Other provinces drill into this
                                // fragment with themselves as parent.
                                if (singleMode) {
                                    if (data.isDownload()) {
                                        Intent intent = new Intent(getActivity(),
                                                SingleFragmentActivity.class);
                                        intent.putExtra("fragment_key", TuokeItemFragment.class.getName());
                                        intent.putExtra("activity_title_key", data.getPrcodename() + "，共" + StringUtil.getNumString(Integer.valueOf(data.getDatacount())));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("itype", itype);
                                        bundle.putBoolean("isModifyTitle", true);
                                        bundle.putString("modifyTitle", data.getIprcodename() + "，共");
                                        bundle.putString("citycode", data.getPrcode());
                                        bundle.putString("areacode", data.getIprcode());
                                        bundle.putString("areaname", data.getPrcodename());
                                        bundle.putBoolean("isloadpr", true);
                                        bundle.putSerializable("store_bean", storeBean);
                                        intent.putExtras(bundle);

                                        startActivity(intent);
                                    }
                                } else {
                                    // 开通区域
                                    Intent intent = new Intent(getActivity(),
                                            SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", PcCustomerCityMainFragment.class.getName());
                                    intent.putExtra("activity_title_key", data.getPrcodename() + "，共" + StringUtil.getNumString(Integer.valueOf(data.getDatacount())));
                                    intent.putExtra("companydata", data);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("itype", itype);
                                    bundle.putString("ge", level);
                                    bundle.putSerializable("store_bean", storeBean);
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                }

                            } else if (data.getType() == 1) {
                                // Downloaded direct areas open their customer list, and cities
                                // drill down one tier. A direct area that is not yet downloaded
                                // does nothing on tap.
                                if (data.getIsdirectly().equals("1") && data.isDownload()) {
                                    Intent intent = new Intent(getActivity(),
                                            SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", TuokeItemFragment.class.getName());
                                    intent.putExtra("activity_title_key", data.getPrcodename() + data.getIprcodename() + "，共" + StringUtil.getNumString(Integer.valueOf(data.getDatacount())));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("itype", itype);
                                    bundle.putBoolean("isModifyTitle", true);
                                    bundle.putString("modifyTitle", data.getIprcodename() + "，共");
                                    bundle.putString("citycode", data.getPrcode());
                                    bundle.putString("areacode", data.getIprcode());
                                    bundle.putString("areaname", data.getPrcodename() + data.getIprcodename());
                                    bundle.putSerializable("store_bean", storeBean);
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                } else if (!data.getIsdirectly().equals("1")) {
                                    // 开通区域
                                    Intent intent = new Intent(getActivity(),
                                            SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", PcCustomerCityMainFragment.class.getName());
                                    intent.putExtra("activity_title_key", data.getPrcodename() + data.getIprcodename() + "，共" + StringUtil.getNumString(Integer.valueOf(data.getDatacount())));
                                    intent.putExtra("companydata", data);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("itype", itype);
                                    bundle.putString("ge", level);
                                    bundle.putSerializable("store_bean", storeBean);
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                }
                            } else {
                                // Type 2 areas open their customer list only after they have been
                                // downloaded.
                                if (data.isDownload()) {
                                    Intent intent = new Intent(getActivity(),
                                            SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", TuokeItemFragment.class.getName());
                                    intent.putExtra("activity_title_key", data.getPrcodename() + data.getIprcodename() + "，共" + StringUtil.getNumString(Integer.valueOf(data.getDatacount())));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("itype", itype);
                                    bundle.putString("citycode", data.getPrcode());
                                    bundle.putString("areacode", data.getIprcode());
                                    bundle.putString("areaname", data.getPrcodename() + data.getIprcodename());
                                    bundle.putBoolean("isModifyTitle", true);
                                    bundle.putString("modifyTitle", data.getIprcodename() + "，共");
                                    bundle.putSerializable("store_bean", storeBean);
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                }
                            }
                        } else {
                            // Viewers without access get a toast naming the assignee, using the
                            // cached display name when available.
                            String username = data.getUsername();
                            MemberBean bean1 = MemberCache.getInstance().getMemberBean(data.getUsername());
                            if (bean1 != null && !TextUtils.isEmpty(bean1.getName()))
                                username = bean1.getName();
                            showToast("当前区域内客户已分配给" + username + "，您无法查看", false);
                        }
                    }
                }
            });
            viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expands the row into the entries to fetch: the update lists when hasUpdate,
                    // otherwise the undownloaded lists. A non-direct province flattens two levels:
                    // pending cities A [a1, a2] and B [b1] give [a1, a2, b1]. Direct provinces and
                    // cities add their own list. Single-mode rows, direct areas and type 2 areas
                    // add themselves.
                    if (data.isHasUpdate()) {
                        List<CompanyData> temp = new ArrayList<>();
                        if (singleMode) {
                            temp.add(data);
                        } else {
                            if (data.getIsdirectly().equals("1")) {
                                if (data.getType() == 1) {
                                    temp.add(data);
                                } else {
                                    temp.addAll(data.getUpdateDatas());
                                }
                            } else {
                                if (data.getType() == 0) {
                                    List<CompanyData> inner = data.getUpdateDatas();
                                    for (CompanyData data1 : inner) {
                                        List<CompanyData> inner1 = data1.getUpdateDatas();
                                        temp.addAll(inner1);
                                    }
                                } else if (data.getType() == 1) {
                                    temp.addAll(data.getUpdateDatas());
                                } else {
                                    temp.add(data);
                                }
                            }
                        }
                        Download.showRegionDownloadDialog(getActivity(), temp);
                    } else {
                        List<CompanyData> temp = new ArrayList<>();
                        if (singleMode) {
                            temp.add(data);
                        } else {
                            if (data.getIsdirectly().equals("1")) {
                                if (data.getType() == 1) {
                                    temp.add(data);
                                } else {
                                    temp.addAll(data.getUndownloadCitydatas());
                                }
                            } else {
                                if (data.getType() == 0) {
                                    List<CompanyData> inner = data.getUndownloadCitydatas();
                                    for (CompanyData data1 : inner) {
                                        List<CompanyData> inner1 = data1.getUndownloadCitydatas();
                                        temp.addAll(inner1);
                                    }
                                } else if (data.getType() == 1) {
                                    temp.addAll(data.getUndownloadCitydatas());
                                } else {
                                    temp.add(data);
                                }
                            }
                        }
                        Download.showCustomerDownloadDialog(getActivity(), temp, true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
