/*
 * Stores SMS favorites through the xUtils DbManager held by BaseApplication, shared through one
 * lazily created instance. save and deleteById each start a new thread and return at once, so
 * callers get no completion signal. A listAll run right after one of them may not see the change
 * yet, and listAll itself queries on the calling thread.
 */
package com.ralrimex.workgroup.dao;

import com.ralrimex.workgroup.beans.SmsFavorBean;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SmsFavorDao {

    private static SmsFavorDao instance;

    private SmsFavorDao() {

    }

    public static SmsFavorDao getInstance(){
        if(instance==null) {
            instance = new SmsFavorDao();
        }
        return instance;
    }

    public void save(final SmsFavorBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // saveOrUpdate inserts the bean or updates the existing row with the same key;
                    // a DbException is only printed.
                    BaseApplication.getInstance().getDbManager().saveOrUpdate(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    public void deleteById(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Deletes every SmsFavorBean row whose id column equals the given id.
                    BaseApplication.getInstance().getDbManager().delete(SmsFavorBean.class, WhereBuilder.b("id", "=", id));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public List<SmsFavorBean> listAll(){
        List<SmsFavorBean> result = new ArrayList<>();
        try {
            // If the query throws, the empty list created above is returned instead.
            result = BaseApplication.getInstance().getDbManager().selector(SmsFavorBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }
}
