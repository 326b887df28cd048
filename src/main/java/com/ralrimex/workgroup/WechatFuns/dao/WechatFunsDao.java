/*
 * Keeps WechatFunsBeans rows in the app database through one shared instance: saveAll upserts a
 * list on a background thread and findByOpenid reads one row by its openid column. Both use the
 * DbManager from BaseApplication; each item's write runs while holding the DAO's monitor, and
 * lookups do not take it.
 */
package com.ralrimex.workgroup.WechatFuns.dao;

import android.content.Context;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;

import debug.BaseApplication;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * 数据库表存储类
 */
public class WechatFunsDao {
    private static WechatFunsDao instance;

    private WechatFunsDao(Context context) {
    }

    /**
     * 设置dao模式  获取实例的对象
     *
     * @return
     */
    public synchronized static WechatFunsDao getInstance() {
        if (null == instance) {
            instance = new WechatFunsDao(InitMessageDatas.getInstance().getContext());
        }
        return instance;
    }

    /**
     * 表数据存储  在后台线程中按id已存在则更新，否则保存
     */
    public synchronized void saveAll(final List<WechatFunsBeans> list) {
        if (null != list) {
            // Returns before any row is written; the lock covers only starting the worker thread,
            // so two calls can run in parallel.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (WechatFunsBeans b : list) {
                        try {
                            synchronized (WechatFunsDao.this) {
                                // The findById check followed by update or save keeps one row per
                                // id; holding the monitor makes check and write one step against
                                // other saveAll workers.
                                WechatFunsBeans bs = BaseApplication.getInstance().getDbManager().findById(WechatFunsBeans.class, b.getId());
                                if (bs != null) {
                                    BaseApplication.getInstance().getDbManager().update(b);
                                } else {
                                    BaseApplication.getInstance().getDbManager().save(b);
                                }
                            }
                        } catch (DbException e) {
                            // A failing item is logged and the loop continues with the next one.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    public WechatFunsBeans findByOpenid(String openid) {
        WechatFunsBeans bean = null;
        try {
            // Returns the first match, or null when no row matches or the query throws
            // DbException.
            bean = BaseApplication.getInstance().getDbManager().selector(WechatFunsBeans.class).where("openid", "=", openid).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return bean;
    }
}
