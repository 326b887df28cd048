/*
 * Holds the signed-in person's company, member, store and user data in one lazily created
 * instance, with flags for role checks. setCompanyBean also derives isCommon from the company's
 * stype, and isCustomerManager compares the stored member's username with a customer's assigned
 * people. resetClear drops the beans but leaves cid and the flags.
 */
package com.ralrimex.workgroup.baselibrary.manager;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.im.beans.UserBean;

import java.util.List;

public class PersonInfoManager {
    private CompanyBean companyBean;
    private MemberBean memberBean;
    private List<StoreBean> storeBeans;
    private StoreBean storeBean;
    private boolean isResponsible;
    private boolean isStoreManager;
    private UserBean userBean;
    private static PersonInfoManager instance;
    private boolean isCommon;
    private String cid;

    public boolean isCommon() {
        return isCommon;
    }

    public static PersonInfoManager getInstance(){
        if (instance == null) {
            instance = new PersonInfoManager();
        }
        return instance;
    }
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public CompanyBean getCompanyBean() {
        return companyBean;
    }

    public void setCompanyBean(CompanyBean companyBean) {
        this.companyBean = companyBean;
        // companyBean must be non-null, since its stype is read at once; isCommon becomes true
        // only when stype is exactly "currencyset".
        String stype = companyBean.getStype();
        if(!TextUtils.isEmpty(stype) && stype.equals("currencyset")){
            isCommon = true;
        }else {
            isCommon = false;
        }
    }

    public boolean isCustomerManager(CustomerBean customerBean) {
        // A null customer returns false before the member is read.
        if(customerBean == null){
            return false;
        }
        // Reads the member from the singleton, which must have been set or getUsername throws;
        // true when the username equals the adviser, beautician or belong field.
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if(memberBean.getUsername().equals(customerBean.getAdviser()) || memberBean.getUsername().equals(customerBean.getBeautician()) || memberBean.getUsername().equals(customerBean.getBelong())){
            return true;
        }
        return false;
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public void setMemberBean(MemberBean memberBean) {
        this.memberBean = memberBean;
    }

    public List<StoreBean> getStoreBeans() {
        return storeBeans;
    }

    public void setStoreBeans(List<StoreBean> storeBeans) {
        this.storeBeans = storeBeans;
    }

    public StoreBean getStoreBean() {
        return storeBean;
    }

    public void setStoreBean(StoreBean storeBean) {
        this.storeBean = storeBean;
    }

    public boolean isResponsible() {
        return isResponsible;
    }

    public void setResponsible(boolean responsible) {
        isResponsible = responsible;
    }

    public boolean isStoreManager() {
        return isStoreManager;
    }
    /**
     * True only when the person is neither responsible nor store manager; both flags start false,
     * so this is true until one is set.
     */
    public boolean isOrdinary(){
        return !isResponsible && !isStoreManager;
    }

    public void setStoreManager(boolean storeManager) {
        isStoreManager = storeManager;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * cid, isResponsible, isStoreManager and isCommon survive the reset and must be set again
     * separately.
     */
    public void resetClear(){
        this.companyBean = null;
        this.memberBean = null;
        this.storeBean = null;
        this.storeBeans = null;
        this.userBean = null;
    }
}
