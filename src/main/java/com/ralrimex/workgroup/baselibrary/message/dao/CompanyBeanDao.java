/*
 * Keeps one CompanyBean row per user name, plus a per-company contact cache, in the application's
 * xUtils database. The main write path is updataCurrentCompany. It resolves the user name,
 * replaces that user's existing row while reusing its id, and passes the company to saveCompany.
 * saveCompany skips any company whose cid starts with "CD". The contact-cache methods are
 * synchronized, so their saves, updates and lookups do not overlap on this singleton. Database
 * errors are caught and printed, never thrown.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.message.bean.CompanyContactCacheBean;

import debug.BaseApplication;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CompanyBeanDao {

    private static CompanyBeanDao instance;

    private CompanyBeanDao() {
    }

    public static CompanyBeanDao getInstance() {
        if (instance == null) {
            instance = new CompanyBeanDao();
        }
        return instance;
    }

    /**
     * Looks up the usname column; returns null if no row matches or the query throws.
     */
    public CompanyBean getCurrentCompany(String name) {
        CompanyBean companyBean = null;

        try {
            companyBean = BaseApplication.getInstance().getDbManager().selector(CompanyBean.class).where("usname", "=", name).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return companyBean;
    }


    private void saveCompany(CompanyBean companyBean) {
        // A company whose cid begins with "CD" is never written by this method.
        if (companyBean.getCid().startsWith("CD")) {
            return;
        }
        try {

            BaseApplication.getInstance().getDbManager().save(companyBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCompany(CompanyBean companyBean) {
        if (companyBean == null) {
            return;
        }
        try {
            BaseApplication.getInstance().getDbManager().delete(companyBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCompanyByCid(String cid) {
        try {
            // Removes every CompanyBean row with this cid, not just the first.
            BaseApplication.getInstance().getDbManager().delete(CompanyBean.class, WhereBuilder.b("cid", "=", cid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void updataCurrentCompany(String name, CompanyBean company) {
        if (TextUtils.isEmpty(name)) {
            // A blank name falls back to the text before the first "@" of BaseApplication.getInstance().getJid().
            // For example, "user01@host" gives "user01".
            name = BaseApplication.getInstance().getJid().split("@")[0];
        }
        CompanyBean companyBean = getCurrentCompany(name);

        if (companyBean != null) {
            try {
                // If the user already has a row and the new cid starts with "CD", the method
                // returns before changing anything, so the old row stays. With no existing row,
                // saveCompany rejects such a cid later.
                if (company.getCid().startsWith("CD")) {
                    return;
                }
                // Copying the old id before deleting the old row makes the save reuse that id. For
                // example, an existing row with id 5 for "user01" is deleted, and the new company
                // is saved with id 5 and usname "user01".
                company.setId(companyBean.getId());
                BaseApplication.getInstance().getDbManager().delete(companyBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        Log.d("login", "username" + name);

        company.setUsname(name);
        saveCompany(company);
    }


    /**
     * synchronized on this singleton, so it cannot run at the same time as the other two
     * contact-cache methods.
     */
    public synchronized void saveCompanyContactCache(CompanyContactCacheBean companyContactCacheBean) {
        try {

            BaseApplication.getInstance().getDbManager().save(companyContactCacheBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateCompanyContactCache(CompanyContactCacheBean companyContactCacheBean) {
        try {
            BaseApplication.getInstance().getDbManager().update(companyContactCacheBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized CompanyContactCacheBean getCompanyContactCache(String cid, String usname) {
        CompanyContactCacheBean companyContactCacheBean = null;
        try {
            // Matches on both cid and the username column; returns null when no row matches or the
            // query throws.
            companyContactCacheBean = BaseApplication.getInstance().getDbManager().selector(CompanyContactCacheBean.class).where("cid", "=", cid).and("username", "=", usname).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return companyContactCacheBean;

    }

}
