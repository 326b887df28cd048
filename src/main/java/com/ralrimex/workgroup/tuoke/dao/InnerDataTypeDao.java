/*
 * Keeps the InnerDataItypes rows in the shared data DbManager, which MainApplication supplies when
 * the single instance is first built. Saving replaces the whole table. Loading returns only rows
 * whose isshow column is "1", sorted by index ascending.
 */
package com.ralrimex.workgroup.tuoke.dao;

import com.ralrimex.workgroup.tuoke.beans.InnerDataItypes;

import debug.MainApplication;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class InnerDataTypeDao {
    private static InnerDataTypeDao instance;
    private DbManager dbManager;
    private InnerDataTypeDao(){
        dbManager = MainApplication.getInstance().getDataDbManager();
    }

    public static synchronized InnerDataTypeDao getInstance() {
        if(instance == null){
            synchronized (InnerDataTypeDao.class){
                instance = new InnerDataTypeDao();
            }
        }
        return instance;
    }

    /**
     * 覆盖所有内部数据
     */
    public synchronized void saveInnerDataTypes(List<InnerDataItypes> list){
        // Deleting every row before saveOrUpdate makes the given list the complete new contents. A
        // DbException from either call is printed and swallowed, so the caller gets no sign of
        // failure.
        try {
            dbManager.delete(InnerDataItypes.class);
            dbManager.saveOrUpdate(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<InnerDataItypes> loadInnerDataTypes(){
        // Stays null when the query throws, so callers must handle null as well as an empty list.
        List<InnerDataItypes> list = null;
        try {
            list = dbManager.selector(InnerDataItypes.class).orderBy("index", false).where("isshow", "=", "1").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
