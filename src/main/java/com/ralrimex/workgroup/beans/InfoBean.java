package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.a;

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
    public InfoBean(org.json.b jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.j("member")) {
                    member = new MemberBean(jsonObject.f("member"));
                }
                if (!jsonObject.j("store")) {
                    store = new StoreBean(jsonObject.f("store"));
                }
                if (!jsonObject.j("stores")) {
                    a array = jsonObject.e("stores");
                    stores = new ArrayList<>();
                    for (int i = 0; i < array.a(); i++) {
                        stores.add(new StoreBean(array.b(i)));
                    }
                }
            } catch (JSONException e) {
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
