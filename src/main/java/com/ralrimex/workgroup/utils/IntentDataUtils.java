/*
 * A process-wide holder that passes exclusion lists of customers and members between screens
 * through one lazily created instance, instead of through Intent extras. One screen sets a list,
 * and the next reads it back as a copy.
 */
package com.ralrimex.workgroup.utils;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跳转之间传递Array等数据的类，如果以后有其他Bean类也用这种方式跳转时，都在此类中写存取方法
 */
public class IntentDataUtils {

    private  static IntentDataUtils mInstance;
    private List<CustomerBean> excludeBeans = new ArrayList<>();
    private List<MemberBean> excludeMemberBeans = new ArrayList<>();

    public  static IntentDataUtils getInstance(){

        if (mInstance == null){

            mInstance = new IntentDataUtils();
        }
        return  mInstance;
    }

    public List<MemberBean> getExcludeMemberBeans() {
        if (excludeMemberBeans == null){
            excludeMemberBeans = new ArrayList<>();
        }
        // Returns a copy and then resets the stored list, so the member list is read once. A
        // second call returns an empty list until the list is set again.
        List<MemberBean> cowList = new CopyOnWriteArrayList<MemberBean>(excludeMemberBeans);
        excludeMemberBeans = new ArrayList<>();
        return cowList;
    }

    public void setExcludeMemberBeans(List<MemberBean> excludeMemberBeans) {
        // Stores the caller's list itself, not a copy, so changes made to it before the getter
        // runs are seen.
        this.excludeMemberBeans = excludeMemberBeans;
    }

    public List<CustomerBean> getExcludeBeans() {
        if (excludeBeans == null){
            excludeBeans = new ArrayList<>();
        }
        // Unlike the member getter, this one does not reset, so every call copies the same stored
        // customers.
        return new CopyOnWriteArrayList<CustomerBean>(excludeBeans);
    }

    public void setExcludeBeans(List<CustomerBean> excludeBeans) {
        this.excludeBeans = excludeBeans;
    }
}
