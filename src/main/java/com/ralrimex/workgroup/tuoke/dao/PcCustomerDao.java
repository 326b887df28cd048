/*
 * Reads and writes synced customer rows, their per-region index rows and the call/SMS cache table,
 * all through the application's shared xUtils DbManager. The index helpers keep one targetid per
 * type and region; PcCustomerDbManager sets it to the largest myid present before an import. The
 * select methods page upward through customers by myid from a given bound, so a caller can pass
 * such a targetid or the last myid it received. Lookups run either on the caller's thread or on
 * the xUtils task pool; in the pool case the result is posted back to the main looper. The
 * synchronized methods share this object's monitor, while the select, delete and count methods
 * take no lock. Database errors are printed and swallowed, leaving null, -1 or 0 results.
 */
package com.ralrimex.workgroup.tuoke.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.tuoke.beans.PcCustomer;
import com.ralrimex.workgroup.tuoke.beans.PcCustomerCacheBean;
import com.ralrimex.workgroup.tuoke.beans.PcCustomerIndexBean;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;

import debug.MainApplication;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * PC同步的用户处理DaO
 */
public class PcCustomerDao {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static PcCustomerDao instance;

    /**
     * Takes the DbManager from the application singleton, so the application has to be initialised
     * before the first getInstance call.
     */
    private PcCustomerDao() {
        dbManager = MainApplication.getInstance().getDbManager();
    }

    /**
     * The whole method is synchronized on the class, so concurrent first callers all receive the
     * same instance.
     */
    public static synchronized PcCustomerDao getInstance() {
        if (null == instance) {
            synchronized (PcCustomerDao.class) {
                instance = new PcCustomerDao();
            }
        }
        return instance;
    }

    /**
     * Assigned once in the constructor and shared by every query in this class.
     */
    private DbManager dbManager;//数据库操作管理类

    /**
     * Passes the column names straight to DbManager.update; updateCallCounts, for example, names
     * only callcount and smscount. A failure is printed and the row is left as it was.
     */
    public synchronized void update(PcCustomer cutomer, String... params) {
        try {
            dbManager.update(cutomer, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one index row for a type and region. The more codes are given, the narrower the match;
     * when fewer are given, the row with the lowest targetid wins. Returns null when nothing is
     * found or the query throws.
     */
    public synchronized PcCustomerIndexBean findCustomerIndex(String iType, String prcode, String citycode) {
        PcCustomerIndexBean index = null;
        if (!TextUtils.isEmpty(prcode) && !TextUtils.isEmpty(citycode)) {  //市、区编码都有值，就查出单条
            try {
                // The prcode argument is matched against the citycode column and the citycode
                // argument against the areacode column; saveOrUpdateIndex passes the bean's
                // citycode and areacode in that order, so the two line up.
                index = dbManager.selector(PcCustomerIndexBean.class).where("itype", "=", iType).and("citycode", "=", prcode).and("areacode", "=", citycode).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(prcode)) {  //只有市级编码，取targetid最小的一条
            try {
                // In an aggregate query SQLite takes the bare columns from the row that holds
                // min(targetid), so the DbModel describes one real index row of that city.
                DbModel model = dbManager.selector(PcCustomerIndexBean.class).select("*", "min(targetid)").where("itype", "=", iType).and("citycode", "=", prcode).findFirst();
                if (null != model) {
                    // DbModel is not mapped to the entity, so a detached bean is filled column by
                    // column. Null columns leave the bean's fields unset. The id is copied so that
                    // a later update in saveOrUpdateIndex targets this row.
                    index = new PcCustomerIndexBean();
                    if (!model.isEmpty("areacode")) {
                        index.setAreacode(model.getString("areacode"));
                    }
                    if (!model.isEmpty("citycode")) {
                        index.setCitycode(model.getString("citycode"));
                    }
                    if (!model.isEmpty("targetid")) {
                        index.setTargetid(model.getLong("targetid", -1));
                    }
                    if (!model.isEmpty("itype")) {
                        index.setItype(model.getString("itype"));
                    }
                    if (!model.isEmpty("id")) {
                        index.setId(model.getInt("id", 0));
                    }

                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else { //只按类型查，取targetid最小的一条
            try {
                // Same lookup across every region of the type. For example, rows with targetid 500
                // in one city and 320 in another yield the 320 row.
                DbModel model = dbManager.selector(PcCustomerIndexBean.class).select("*", "min(targetid)").where("itype", "=", iType).findFirst();
                if (null != model) {
                    index = new PcCustomerIndexBean();
                    if (!model.isEmpty("areacode")) {
                        index.setAreacode(model.getString("areacode"));
                    }
                    if (!model.isEmpty("citycode")) {
                        index.setCitycode(model.getString("citycode"));
                    }
                    if (!model.isEmpty("targetid")) {
                        index.setTargetid(model.getLong("targetid", -1));
                    }
                    if (!model.isEmpty("itype")) {
                        index.setItype(model.getString("itype"));
                    }
                    if (!model.isEmpty("id")) {
                        index.setId(model.getInt("id", 0));
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    /**
     * 查询当前最大的myid，没有时返回-1
     */
    public synchronized long getMaxMyid() {

        // Stays -1 when the table has no rows or the query fails.
        long myid = -1;
        try {
            // On an empty table the aggregate returns a row whose myid is null, so isEmpty holds
            // and the -1 default is kept.
            DbModel model = dbManager.selector(PcCustomer.class).select("*", "max(myid)").findFirst();
            if (null != model && !model.isEmpty("myid")) {
                myid = model.getLong("myid", -1);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return myid;

    }

    /**
     * Upserts an index row keyed by type and region codes. An existing row gets only its targetid
     * overwritten; its other columns keep their stored values. With only a city code, the match is
     * that city's lowest-targetid row, so that row is the one updated.
     */
    public synchronized void saveOrUpdateIndex(PcCustomerIndexBean index) {
        // Calling another synchronized method of this object is allowed, because Java monitors are
        // reentrant.
        PcCustomerIndexBean indexCache = findCustomerIndex(index.getItype(), index.getCitycode(), index.getAreacode());
        if (indexCache == null) {
            try {
                dbManager.save(index);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                indexCache.setTargetid(index.getTargetid());
                dbManager.update(indexCache, "targetid");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 清除cache表所有数据
     */
    public synchronized void clearCache() {
        try {
            // Drops the table itself rather than deleting its rows.
            dbManager.dropTable(PcCustomerCacheBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询cache表所有数据
     */
    public synchronized List<PcCustomerCacheBean> getCacheList() {
        // Remains null when the query throws.
        List<PcCustomerCacheBean> cacheBeans = null;
        try {
            cacheBeans = dbManager.selector(PcCustomerCacheBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cacheBeans;
    }


    /**
     * Fetches one page of customers of a type for a region. Rows come in ascending myid order,
     * with myid strictly above the given bound. Example: myid 100 and limit 20 return at most 20
     * rows, starting with the smallest myid above 100. The listener always receives null for
     * actarray and 0 for total.
     */
    public void selectCustomers(Context context, final String itype, final String cityCode, final String areaCode, final boolean isareacode, final int limit, final long myid, boolean isAsyn, final boolean isPrcode, final IGetCustomerLisenter listener) {

        if (isAsyn) {
            // Asynchronous path: the query runs on the xUtils task pool instead of the caller's
            // thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    List<PcCustomer> result = null;
                    if (isPrcode) {
                        try {
                            // isPrcode takes priority over isareacode, and in this branch the
                            // prcode column is compared with the areaCode argument. The false flag
                            // to orderBy keeps the order ascending.
                            result = dbManager.selector(PcCustomer.class).orderBy("myid", false).limit(limit).where("itype", "=", itype).and("prcode", "=", areaCode).and("myid", ">", myid).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else if (isareacode) {
                        try {
                            result = dbManager.selector(PcCustomer.class).orderBy("myid", false).limit(limit).where("itype", "=", itype).and("areacode", "=", areaCode).and("myid", ">", myid).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // When neither flag is set, the region filter is the citycode column
                            // against cityCode.
                            result = dbManager.selector(PcCustomer.class).orderBy("myid", false).limit(limit).where("itype", "=", itype).and("citycode", "=", cityCode).and("myid", ">", myid).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != result) {
                        Log.d("pccustomerdao", "selectITypeCustomer----itype=" + itype + "----prcode=" + cityCode + "----citycode=" + areaCode + "---isareacode=" + isareacode + "---limit=" + limit + "---myid=" + myid + "----result.size=" + result.size() + "---time=" + (System.currentTimeMillis() - currentTimeMillis));
                    }
                    // Copied into a final local so the posted Runnable can capture it; the
                    // listener gets null if the query threw.
                    final List<PcCustomer> customers = result;
                    // Posting to the main looper means the listener runs on the UI thread even
                    // though the query ran in the background.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.getResult(customers, null, 0);
                        }
                    });
                }
            });

        } else {
            // Synchronous path: the query runs on the caller's thread and the listener is called
            // directly before the method returns.
            long currentTimeMillis = System.currentTimeMillis();
            List<PcCustomer> result = null;
            if (isPrcode) {
                try {
                    result = dbManager.selector(PcCustomer.class).orderBy("myid", false).limit(limit).where("itype", "=", itype).and("prcode", "=", areaCode).and("myid", ">", myid).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (isareacode) {
                try {
                    result = dbManager.selector(PcCustomer.class).orderBy("myid", false).limit(limit).where("itype", "=", itype).and("areacode", "=", areaCode).and("myid", ">", myid).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    result = dbManager.selector(PcCustomer.class).orderBy("myid", false).limit(limit).where("itype", "=", itype).and("citycode", "=", cityCode).and("myid", ">", myid).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            if (null != result) {
                Log.d("pccustomerdao", "selectITypeCustomer----itype=" + itype + "----prcode=" + cityCode + "----citycode=" + areaCode + "---isareacode=" + isareacode + "---limit=" + limit + "---myid=" + myid + "----result.size=" + result.size() + "---time=" + (System.currentTimeMillis() - currentTimeMillis));
            }
            if (listener != null)
                listener.getResult(result, null, 0);
        }
    }

    /**
     * Same paging as selectCustomers, but it also skips offset rows. The skip applies after the
     * myid filter and the ordering: offset 40, limit 20 and myid -1 return the 41st to 60th
     * matching rows.
     */
    public void selectCustomersWithOffset(Context context, final String itype, final String cityCode, final String areaCode, final boolean isareacode, final int limit, final int offset, final long myid, boolean isAsyn, final boolean isPrcode, final IGetCustomerLisenter listener) {

        if (isAsyn) {
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    List<PcCustomer> result = null;
                    if (isPrcode) {
                        try {
                            // Same branch priority as selectCustomers: isPrcode wins, and it
                            // compares the prcode column with areaCode.
                            result = dbManager.selector(PcCustomer.class).orderBy("myid", false).offset(offset).limit(limit).where("itype", "=", itype).and("prcode", "=", areaCode).and("myid", ">", myid).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else if (isareacode) {
                        try {
                            result = dbManager.selector(PcCustomer.class).orderBy("myid", false).offset(offset).limit(limit).where("itype", "=", itype).and("areacode", "=", areaCode).and("myid", ">", myid).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            result = dbManager.selector(PcCustomer.class).orderBy("myid", false).offset(offset).limit(limit).where("itype", "=", itype).and("citycode", "=", cityCode).and("myid", ">", myid).findAll();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only this asynchronous path logs through LogUtil; the other paths use
                    // android.util.Log.
                    if (null != result) {
                        LogUtil.d("打印pccustomerdao", "selectITypeCustomer----itype=" + itype + "----prcode=" + cityCode + "----citycode=" + areaCode + "---isareacode=" + isareacode + "---limit=" + limit + "---myid=" + myid + "----result.size=" + result.size() + "---time=" + (System.currentTimeMillis() - currentTimeMillis));
                    }


                    final List<PcCustomer> customers = result;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.getResult(customers, null, 0);
                        }
                    });
                }
            });

        } else {
            // Runs on the caller's thread and hands the possibly null result straight to the
            // listener.
            long currentTimeMillis = System.currentTimeMillis();
            List<PcCustomer> result = null;
            if (isPrcode) {
                try {
                    result = dbManager.selector(PcCustomer.class).orderBy("myid", false).offset(offset).limit(limit).where("itype", "=", itype).and("prcode", "=", areaCode).and("myid", ">", myid).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if (isareacode) {
                try {
                    result = dbManager.selector(PcCustomer.class).orderBy("myid", false).offset(offset).limit(limit).where("itype", "=", itype).and("areacode", "=", areaCode).and("myid", ">", myid).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    result = dbManager.selector(PcCustomer.class).orderBy("myid", false).offset(offset).limit(limit).where("itype", "=", itype).and("citycode", "=", cityCode).and("myid", ">", myid).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            if (null != result) {
                Log.d("pccustomerdao", "selectITypeCustomer----itype=" + itype + "----prcode=" + cityCode + "----citycode=" + areaCode + "---isareacode=" + isareacode + "---limit=" + limit + "---myid=" + myid + "----result.size=" + result.size() + "---time=" + (System.currentTimeMillis() - currentTimeMillis));
            }
            if (listener != null)
                listener.getResult(result, null, 0);
        }
    }

    /**
     * Wraps a blocking delete in ISynLisenter callbacks. It reports a fixed three-step progress:
     * onStart(3), then onLoading(1,3) and (2,3), then the delete, then onLoading(3,3) and ondone.
     * Every callback runs on the caller's thread.
     */
    public void deleteCustomersWithListener(final String itype, String cityCode, String areaCode, boolean isAreaCode, final PcCustomerDbManager.ISynLisenter listener) {
        if (listener != null)
            listener.onStart(3);
        if (listener != null)
            listener.onLoading(1,3);
        if (listener != null)
            listener.onLoading(2,3);
        // The delete is synchronous, so the last progress step and ondone arrive only after the
        // rows are gone.
        deleteCustomers(itype, cityCode, areaCode, isAreaCode);
        if (listener != null)
            listener.onLoading(3,3);
        if (listener != null)
            listener.ondone();
    }

    /**
     * Deletes every customer row of a type in one region; a DbException is printed and leaves the
     * rows in place.
     */
    public void deleteCustomers(String itype, String cityCode, String areaCode, boolean isAreaCode) {
        try {
            // An empty areaCode switches the filter to the city. For example, areaCode "" with
            // cityCode "X" deletes where citycode = X; a non-empty areaCode deletes where areacode
            // = areaCode.
            dbManager.delete(PcCustomer.class, WhereBuilder.b("itype", "=", itype).and(TextUtils.isEmpty(areaCode) ? "citycode" : "areacode", "=", TextUtils.isEmpty(areaCode) ? cityCode : areaCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新电话和短信的次数
     *
     * @param itype     用户类型
     * @param prcode    市级编码，区级编码为空时使用
     * @param citycode  区级编码
     * @param isAreaCode    未使用
     * @param phone     电话号码
     * @param pcCustomerCacheBean 提供通话和短信次数的缓存bean
     */
    public void updateCallCounts(String itype, String prcode, String citycode, boolean isAreaCode, String phone, PcCustomerCacheBean pcCustomerCacheBean) {
        try {
            // Uses the same region choice as deleteCustomers and then narrows to the phone number,
            // taking the first matching row.
            PcCustomer pcCustomer = dbManager.selector(PcCustomer.class).where("itype", "=", itype)
                    .and(TextUtils.isEmpty(citycode) ? "citycode" : "areacode", "=", TextUtils.isEmpty(citycode) ? prcode : citycode)
                    .and("phone", "=", phone).findFirst();
            // If no row matches, nothing is written.
            if (null != pcCustomer) {
                //如果有这个号码
                pcCustomer.setSmscount(pcCustomerCacheBean.getSmscount());
                pcCustomer.setCallcount(pcCustomerCacheBean.getCallcount());
                // Goes through the synchronized update and writes only the two count columns, so
                // other fields of the row are untouched.
                update(pcCustomer, "callcount", "smscount");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always runs on the xUtils task pool and delivers the count on the main thread. The count is
     * 0 if the query throws.
     */
    public void countCustomersByType(final String type, final IGetCustomerCountLisenter listener) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                try {
                    // count() returns a long, which is narrowed to int here.
                    count = (int) dbManager.selector(PcCustomer.class).where("itype", "=", type).count();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                final int finalCount = count;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.getResult(finalCount);
                    }
                });
            }
        });

    }

    /**
     * Counts customers of a type in one region on the task pool and posts the number to the main
     * thread. Branch priority is isProCode, then isAreaCode, then the city.
     */
    public void countCustomersByRegion(final String itype, final String prcode, final String citycode, final boolean isAreaCode, final boolean isProCode, final IGetCustomerCountLisenter listener) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                long count = 0;
                if (isProCode) {
                    // With isProCode set but prcode empty, no query runs and the count stays 0.
                    if (!TextUtils.isEmpty(prcode)) {
                        try {
                            count = dbManager.selector(PcCustomer.class).where("itype", "=", itype).and("prcode", "=", prcode).count();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (isAreaCode) {
                    try {
                        // Here the areacode column is compared with the citycode argument.
                        count = dbManager.selector(PcCustomer.class).where("itype", "=", itype).and("areacode", "=", citycode).count();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        count = dbManager.selector(PcCustomer.class).where("itype", "=", itype).and("citycode", "=", citycode).count();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Narrowed from the long count to the int the listener accepts.
                final int finalCount = (int) count;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.getResult(finalCount);
                    }
                });
            }
        });

    }




    /**
     * Result callback for the select methods; this DAO passes null for actarray and 0 for total.
     */
    public interface IGetCustomerLisenter {
        void getResult(List<PcCustomer> list, org.json.JSONArray actarray, int total);
    }

    /**
     * Receives a count already narrowed to int, delivered on the main thread.
     */
    public interface IGetCustomerCountLisenter {
        void getResult(int count);
    }

}
