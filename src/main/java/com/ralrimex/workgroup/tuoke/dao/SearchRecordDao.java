/*
 * Stores and reads search history in the data database, with one row per key and detail pair.
 * Saving updates the count and date of an existing pair or inserts a new row. It then posts an
 * EventBus event with code 177, whether or not the write worked. Reading filters by sid and the
 * current member's username and sorts by date descending.
 */
package com.ralrimex.workgroup.tuoke.dao;

import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.tuoke.beans.SearchRecordBean;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class SearchRecordDao {
    private static SearchRecordDao instance;
    private DbManager dbManager;

    private SearchRecordDao() {
        if (dbManager == null) {
            dbManager = MainApplication.getInstance().getDataDbManager();
        }
    }

    public static synchronized SearchRecordDao getInstance() {
        if (instance == null) {
            synchronized (SearchRecordDao.class) {
                instance = new SearchRecordDao();
            }
        }
        return instance;
    }

    public synchronized void saveSearchRecord(SearchRecordBean searchRecordBean) {
        try {
            // The lookup matches on key and detail only, not sid or username, so an existing row
            // with the same pair is the one updated.
            SearchRecordBean searchRecordBean2 = findSearchRecord(searchRecordBean.getKey(), searchRecordBean.getDetail());
            if (searchRecordBean2 != null) {
                searchRecordBean2.setCount(searchRecordBean.getCount());
                searchRecordBean2.setDate(searchRecordBean.getDate());
                dbManager.update(searchRecordBean2);
            } else {
                // saveBindingId inserts the row and writes the generated id back onto the passed
                // bean.
                dbManager.saveBindingId(searchRecordBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Posted outside the try, so subscribers are notified even after a failed write.
        EventBus.getDefault().post(new EventBusBean(177));
    }

    public synchronized SearchRecordBean findSearchRecord(String key, String detail) {
        SearchRecordBean searchRecordBean = null;
        try {
            searchRecordBean = dbManager.selector(SearchRecordBean.class).where("key", "=", key).and("detail", "=", detail).findFirst();
            return searchRecordBean;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return searchRecordBean;
    }

    public synchronized List<SearchRecordBean> getSearchRecords(String sid) {
        List<SearchRecordBean> list = null;
        try {
            // Needs a logged-in member, since getMemberBean() is used directly; returns null when
            // the query throws.
            list = dbManager.selector(SearchRecordBean.class).orderBy("date", true).where("sid", "=", sid).and("username", "=", PersonInfoManager.getInstance().getMemberBean().getUsername()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
