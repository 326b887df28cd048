/*
 * Stores and loads caption and quick-phrase records through the application's xUtils DbManager,
 * fetched on each call from BaseApplication.getInstance().getDbManager(). It handles three record
 * kinds. CaptionBean rows are filtered by their type column. PhraseBean rows are sorted with
 * ComparePhrase. MyInfoPhrase rows get their rate set from list position and are sorted with
 * MyinfoCompare. Every database error is caught and printed, so callers never get an exception:
 * writes just return, and reads fall back to null, an empty list or false.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.Context;

import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;
import com.ralrimex.workgroup.baselibrary.message.bean.CaptionBean;
import com.ralrimex.workgroup.baselibrary.message.phrase.ComparePhrase;
import com.ralrimex.workgroup.baselibrary.message.phrase.MyinfoCompare;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

public class CaptionBeanDao {

    private static CaptionBeanDao instance;

    private static Context mContext;

    /**
     * Both overloads lazily create the single shared instance and return that same object.
     */
    public static CaptionBeanDao getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionBeanDao();
        }
        return instance;
    }

    public static CaptionBeanDao getInstance() {
        if (instance == null) {
            instance = new CaptionBeanDao();
        }
        return instance;
    }

    public static void setContext(Context mContext) {
        CaptionBeanDao.mContext = mContext;
    }

    private CaptionBeanDao() {
    }

    /**
     * saveOrUpdate inserts beans that are new and overwrites rows whose id already exists.
     */
    public void save(List<CaptionBean> list) {
        try {
            BaseApplication.getInstance().getDbManager().saveOrUpdate(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the type column against sfid and returns null when the query throws.
     */
    public List<CaptionBean> find(String sfid) {
        List<CaptionBean> list = null;
        try {
            list = BaseApplication.getInstance().getDbManager().selector(CaptionBean.class).where("type", "=", sfid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns every CaptionBean row regardless of type, or null when the query throws.
     */
    public List<CaptionBean> isfind() {
        List<CaptionBean> list = null;
        try {
            list = BaseApplication.getInstance().getDbManager().selector(CaptionBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void deleteTypeAll(String type) {
        // Deletes exactly the rows that find returns for this type, so the lookup and the delete
        // always use the same type filter.
        List<CaptionBean> list = find(type);
        try {
            BaseApplication.getInstance().getDbManager().delete(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void save(CaptionBean caption) {
        try {
            BaseApplication.getInstance().getDbManager().saveOrUpdate(caption);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(CaptionBean caption) {
        try {
            BaseApplication.getInstance().getDbManager().delete(caption);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the CaptionBean table has at least one row; false when it has none or the query
     * throws.
     */
    public boolean findfirst() {
        try {
            CaptionBean caption = BaseApplication.getInstance().getDbManager().selector(CaptionBean.class).findFirst();
            if (caption != null) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插入一条短语到数据库
     *
     * @param content 短语内容
     */
    public void insert(String content) {
        // A new phrase is stored with type 1 and rate 0. save inserts a fresh row instead of
        // updating one with the same content.
        try {
            PhraseBean bean = new PhraseBean();
            bean.setContent(content);
            bean.setType(1);
            bean.setRate(0);
            BaseApplication.getInstance().getDbManager().save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一批短语
     *
     * @param mPhraseBeens 短语的集合
     */
    public void insertPhraseAll(List<PhraseBean> mPhraseBeens) {

        try {
            // save inserts every bean in the list as a new row.
            BaseApplication.getInstance().getDbManager().save(mPhraseBeens);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按类别查询所有的短语
     *
     * @param type 类别
     */
    public List<PhraseBean> queryAllByType(int type) {
        // The empty list survives only when the query throws. A successful query replaces it with
        // the findAll result, which the null check guards before sorting.
        List<PhraseBean> mPhraseBeens = new ArrayList<PhraseBean>();
        try {
            mPhraseBeens = BaseApplication.getInstance().getDbManager().selector(PhraseBean.class).
                    where("type", "==", type).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != mPhraseBeens) {
            Collections.sort(mPhraseBeens, new ComparePhrase());
        }
        return mPhraseBeens;
    }
  /**
     * 更新一条短语包含更新 rate
     *
     * @param mPhraseBean 要更新的短语
     */
    public void updatePharseRateById(PhraseBean mPhraseBean) {
        try {
            // Writes the bean back to its existing row. Any exception is caught and printed, not
            // only DbException.
            BaseApplication.getInstance().getDbManager().update(mPhraseBean);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**查询所有的短语
     *
     */
    public List<PhraseBean > queryAll(){
        // Same fallback and sort as queryAllByType, but across all phrase types.
        List<PhraseBean> mPhraseBeens = new ArrayList<PhraseBean>();
        try {
            mPhraseBeens = BaseApplication.getInstance().getDbManager().selector(PhraseBean.class).
                    findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != mPhraseBeens) {
            Collections.sort(mPhraseBeens, new ComparePhrase());
        }
        return mPhraseBeens;
    }

    /**查询所有的短语按照坐标排序
     *
     */
    public List<PhraseBean > queryAllByPosition(){
        List<PhraseBean> mPhraseBeens = new ArrayList<PhraseBean>();
        try {
            // Rows arrive in ascending position order, then Collections.sort reorders them with
            // ComparePhrase. Because that sort is stable, position order survives only among
            // phrases the comparator treats as equal.
            mPhraseBeens = BaseApplication.getInstance().getDbManager().selector(PhraseBean.class).orderBy("position", false).
                    findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != mPhraseBeens) {
            Collections.sort(mPhraseBeens, new ComparePhrase());
        }
        return mPhraseBeens;
    }
    /**根据快捷按钮的说明，查询是否存在同一标题的快捷按钮
     *
     */
    public PhraseBean queryByContent(String content){
        PhraseBean phraseBean=null;
        try {
            // Returns the first phrase whose content equals the argument exactly, or null when
            // none matches or the query throws.
            phraseBean= BaseApplication.getInstance().getDbManager().selector(PhraseBean.class).
                    where("content", "==", content).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return phraseBean;
    }
    public void deletePhrase(PhraseBean phraseBean) {
        try {
            BaseApplication.getInstance().getDbManager().delete(phraseBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 插入全部，rate 按顺序设置
     *
     * @param content 快捷按钮名称的集合
     */
    public void insertAll(List<String> content) {
        List<MyInfoPhrase> mPhraseBeens=new ArrayList<MyInfoPhrase>();
        // Each name's rate is its index in the list, so ["A", "B", "C"] are saved with rates 0, 1
        // and 2.
        for(int i=0;i<content.size();i++){
            MyInfoPhrase phraseBean=new MyInfoPhrase();
            phraseBean.setName(content.get(i));
            phraseBean.setRate(i);
            mPhraseBeens.add(phraseBean);
        }
        try {
            BaseApplication.getInstance().getDbManager().save(mPhraseBeens);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 查询全部并排序
     */
    public List<MyInfoPhrase> queryAllMyInfoPhrase() {
        List<MyInfoPhrase> mPhraseBeens = new ArrayList<MyInfoPhrase>();
        try {
            mPhraseBeens = BaseApplication.getInstance().getDbManager().selector(MyInfoPhrase.class).
                    findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null != mPhraseBeens) {
            // Sorting is done in memory with MyinfoCompare, not by the query.
            Collections.sort(mPhraseBeens, new MyinfoCompare());
        }
        return mPhraseBeens;
    }
    /**
     * 按当前顺序重设 rate 并保存全部
     *
     * @param mPhraseBeens 快捷按钮的集合
     */
    public void updateMyinforate(List<MyInfoPhrase> mPhraseBeens) {
        // Overwrites each rate with the item's current index before saving, so the list's present
        // order is what gets stored. saveOrUpdate then updates existing rows and inserts new ones.
        for(int i=0;i<mPhraseBeens.size();i++){
            mPhraseBeens.get(i).setRate(i);
        }
        try {
            BaseApplication.getInstance().getDbManager().saveOrUpdate(mPhraseBeens);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the beans with their rate values left as they are, unlike updateMyinforate, which
     * renumbers them first.
     */
    public void updateAllMyInfoPhrase(List<MyInfoPhrase> mPhraseBeens) {

        try {
            BaseApplication.getInstance().getDbManager().saveOrUpdate(mPhraseBeens);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
