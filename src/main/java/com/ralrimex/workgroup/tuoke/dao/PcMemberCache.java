/*
 * Holds process-wide in-memory state for the customer module. The main use is the map of sync
 * listeners that PcCustomerDbManager registers, reads and removes, keyed by customer type, during
 * an import. The single instance is created on the first getInstance call and kept for the
 * process. Province loading is passed on to ProvinceDao, and its result is handed back through the
 * caller's listener.
 */
package com.ralrimex.workgroup.tuoke.dao;

import android.content.Context;

import com.ralrimex.workgroup.tuoke.beans.Area;
import com.ralrimex.workgroup.tuoke.beans.City;
import com.ralrimex.workgroup.tuoke.beans.CompanyData;
import com.ralrimex.workgroup.tuoke.beans.PcCustomer;
import com.ralrimex.workgroup.tuoke.beans.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PcMemberCache {
    private static PcMemberCache instance;
    private List<CompanyData> companyDatas = new ArrayList<>();
    private HashMap<String, List<PcCustomer>> customersByKey = new HashMap<>();
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();
    private List<PcCustomer> customers = new ArrayList<>();
    private List<PcCustomer> pendingCustomers = new ArrayList<>();
    private int pageIndex = 0;
    private int batchSize = 2000;
    private List<Province> provinceList = new ArrayList<>();
    private List<City> cityList = new ArrayList<>();
    private List<Area> areaList = new ArrayList<>();
    private boolean loaded = false;
    private List<PcCustomer> customerList = new ArrayList<>();
    /**
     * One listener per customer type; putting under an existing key replaces the old one. The
     * field is public, so callers can also reach the map directly.
     */
    public HashMap<String, PcCustomerDbManager.ISynLisenter> synListeners = new HashMap<>();

    public List<CompanyData> getCompanyDatas() {
        return companyDatas;
    }

    public void setCompanyDatas(List<CompanyData> companyDatas) {
        this.companyDatas = companyDatas;
    }

    /**
     * Created on first use and never replaced afterwards.
     */
    public static PcMemberCache getInstance() {
        if (instance == null) {
            instance = new PcMemberCache();
        }
        return instance;
    }

    public PcCustomerDbManager.ISynLisenter getSynListener(String key) {
        return synListeners.get(key);
    }

    public void putSynListener(String key, PcCustomerDbManager.ISynLisenter listener) {
        synListeners.put(key, listener);
    }

    /**
     * Called by PcCustomerDbManager after ondone, so later lookups for that type return null.
     */
    public void removeSynListener(String key) {
        synListeners.remove(key);
    }

    /**
     * 加载省份列表
     */
    public void loadProvinces(Context context, final IGetProvinceLisenter listener) {
        // Passes ProvinceDao's list to the caller's listener unchanged; nothing is stored in this
        // cache.
        ProvinceDao.getInstance().loadProvinces(context, "0", new ProvinceDao.IGetProvinceLisenter() {
            @Override
            public void getProvinces(List<Province> ps) {
                if (listener != null)
                    listener.getProvince(ps);
            }
        });

    }

    public interface IGetProvinceLisenter {
        void getProvince(List<Province> ps);
    }

    public interface OnSearchCusomerLisenter {
        void onShowSeach(boolean show);
    }

}
