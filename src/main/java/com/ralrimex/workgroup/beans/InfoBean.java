/*
 * Builds a member, a store and a list of stores by passing nested JSON objects to the MemberBean
 * and StoreBean JSON constructors. Absent or null keys leave their fields null. Because the class
 * is Serializable, serializing an instance also needs MemberBean, StoreBean and the list to be
 * serializable.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;

/**
 * A member of the user's circle with the store they work in and the stores they manage.
 */
public class InfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private MemberBean member;
    private StoreBean store;
    private List<StoreBean> stores;

    /**
     * A null object leaves every field unset, as does a key that is missing or null.
     */
    public InfoBean(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("member")) {
                    // getJSONObject throws if the value is not an object, and that stops parsing
                    // of the keys after it.
                    member = new MemberBean(jsonObject.getJSONObject("member"));
                }
                if (!jsonObject.isNull("store")) {
                    store = new StoreBean(jsonObject.getJSONObject("store"));
                }
                if (!jsonObject.isNull("stores")) {
                    // The list is created only when the key holds a value, so getStores returns
                    // null when stores is absent but an empty list when the array is empty.
                    JSONArray array = jsonObject.getJSONArray("stores");
                    stores = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object element throws after the list has been assigned, leaving a
                        // partial list with only the elements before it.
                        stores.add(new StoreBean(array.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                // Printed only, so the caller gets whatever was filled before the failure.
                e.printStackTrace();
            }
        }
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public List<StoreBean> getStores() {
        return stores;
    }

    public void setStores(List<StoreBean> stores) {
        this.stores = stores;
    }
}
