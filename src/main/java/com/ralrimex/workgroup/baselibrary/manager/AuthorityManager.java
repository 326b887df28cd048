/*
 * Caches permission data for the process in one lazily created instance. A flat permission list is
 * grouped by model name into a map, then into one summary bean per model holding that model's list
 * and total. A second table holds the current user's permissions keyed by numeric value, with a
 * fallback key on lookup. getModelBeans hands out the summaries after clearing their count and
 * have flags.
 */
package com.ralrimex.workgroup.baselibrary.manager;

import android.util.LongSparseArray;

import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthorityManager {
    /**
     * Current user's permissions keyed by each bean's numeric value; filled by
     * setMyAuthorityListBeans.
     */
    private LongSparseArray<AuthorityBean> mMyAuthorityBeans = new LongSparseArray<>();

    /**
     * 这个集合缓存了全部权限表。
     * key:用做标签名
     * value:标签名对应的权限列表
     */
    private HashMap<String, List<AuthorityBean>> mAllAuthorityBeans = new HashMap<>();

    /**
     * 每个标签名对应的权限模块，包含该标签下的权限列表及数量
     */
    private List<AuthorityModelBean> modelBeans = new ArrayList<>();
    private static AuthorityManager instance;

    private AuthorityManager() {
    }

    public static AuthorityManager getInstance() {
        if (instance == null) {
            instance = new AuthorityManager();
        }
        return instance;
    }

    public HashMap<String, List<AuthorityBean>> getAllAuthorityBeans() {
        return mAllAuthorityBeans;
    }

    /**
     * Replaces only the map; modelBeans is not rebuilt, so getModelBeans keeps returning the
     * previous summaries.
     */
    public void setAllAuthorityBeans(HashMap<String, List<AuthorityBean>> allAuthorityBeans) {
        mAllAuthorityBeans = allAuthorityBeans;
    }

    public void setAllAuthorityBeans(List<AuthorityBean> list) {
        mAllAuthorityBeans.clear();
        modelBeans.clear();
        for (AuthorityBean bean : list) {
            // Groups by model: beans with models A, A, B give {A: two beans, B: one bean}, keeping
            // input order within each group.
            List<AuthorityBean> beans = mAllAuthorityBeans.get(bean.getModel());
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.add(bean);
            mAllAuthorityBeans.put(bean.getModel(), beans);
        }

        // One summary per map key, in HashMap iteration order rather than input order; the example
        // above yields totals 2 and 1.
        Iterator<Map.Entry<String, List<AuthorityBean>>> iter = mAllAuthorityBeans.entrySet().iterator();
        while (iter.hasNext()) {
            AuthorityModelBean modelBean = new AuthorityModelBean();
            Map.Entry<String, List<AuthorityBean>> next = iter.next();
            String key = next.getKey();
            List<AuthorityBean> authorityBeans = next.getValue();
            modelBean.setModel(key);
            if (authorityBeans != null) {
                modelBean.setAllAuthorityBeans(authorityBeans);
                modelBean.setTotal(authorityBeans.size());
            }
            modelBeans.add(modelBean);
        }
    }

    /**
     * Iterates over a snapshot of modelBeans, but the summary and permission objects are the
     * cached ones, so resetting count to 0 and have to false changes them for every holder.
     */
    public List<AuthorityModelBean> getModelBeans() {
        synchronized (this) {
            CopyOnWriteArrayList<AuthorityModelBean> copyOnWriteArrayList = new CopyOnWriteArrayList<>(modelBeans);
            List<AuthorityModelBean> list = new ArrayList<>();
            for (AuthorityModelBean model : copyOnWriteArrayList) {
                model.setCount(0);
                List<AuthorityBean> authorityBeans = model.getAllAuthorityBeans();
                for (AuthorityBean bean : authorityBeans) {
                    bean.setHave(false);
                }
                list.add(model);
            }
            return list;
        }

    }

    public void setMyAuthorityBeans(LongSparseArray<AuthorityBean> myAuthorityBeans) {
        mMyAuthorityBeans = myAuthorityBeans;
    }

    public void setMyAuthorityListBeans(List<AuthorityBean> myAuthorityListBeans) {
        mMyAuthorityBeans.clear();
        for (AuthorityBean bean : myAuthorityListBeans) {
            mMyAuthorityBeans.put(Integer.valueOf(bean.getValue()), bean);
        }
    }

    /**
     * Falls back to the entry stored under key 9999 when value is absent, and returns null if that
     * is missing too.
     */
    public AuthorityBean getMyAuthorityBean(int value) {
        AuthorityBean bean = mMyAuthorityBeans.get(value);
        if (bean != null) {
            return bean;
        } else {
            return mMyAuthorityBeans.get(9999);
        }
    }
}
