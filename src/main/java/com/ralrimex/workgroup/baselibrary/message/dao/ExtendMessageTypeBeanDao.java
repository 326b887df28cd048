/*
 * Keeps ExtendMessageType records in the application's xUtils database, keyed by their type
 * string. getInstance lazily creates one shared instance. SaveOrUpdateAll asks isHave for each
 * incoming record, which runs the same first-match query as getExtendTypeBeanByExtendString, then
 * either inserts the record or copies three fields onto the stored row. Database errors are
 * printed and swallowed rather than thrown.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.Context;

import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;

import debug.BaseApplication;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * 扩展消息类型数据库
 */
public class ExtendMessageTypeBeanDao {

    private static ExtendMessageTypeBeanDao mInstance;

    private ExtendMessageTypeBeanDao(Context context) {
    }

    public static ExtendMessageTypeBeanDao getInstance() {

        // Built on the first call only; later calls return the same object.
        if (mInstance == null) {

            mInstance = new ExtendMessageTypeBeanDao(BaseApplication.getContext());
        }

        return mInstance;
    }

    public void addExtendMessageType(ExtendMessageType extendMessageType) {
        try {

            // On a DbException the record is not stored and the caller is not told.
            BaseApplication.getInstance().getDbManager().save(extendMessageType);
        } catch (DbException e) {

            e.printStackTrace();
        }
    }

    /**
     * 通过扩展消息类型查找扩展消息类型类
     *
     * @param type 扩展消息类型
     */
    public ExtendMessageType getExtendTypeBeanByExtendString(String type) {

        ExtendMessageType extendMessageType = null;
        try {
            // findFirst gives null when no row has this type; a failed query also leaves null.
            extendMessageType = BaseApplication.getInstance().getDbManager().selector(ExtendMessageType
                    .class)
                    .where("type", "=", type)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return extendMessageType;
    }

    /**
     * 根据类型判断数据是否已经存在了
     */
    public boolean isHave(String type) {

        boolean result = false;
        // A failed query therefore counts as absent, which sends the record down the insert path.
        result = getExtendTypeBeanByExtendString(type) == null ? false : true;
        return result;
    }

    /**
     * 保存新的类型，更新已存在类型的数据
     */
    public void SaveOrUpdateAll(List<ExtendMessageType> extendMessageTypes) {

        for (ExtendMessageType bean : extendMessageTypes) {
            if (!isHave(bean.getType())) {

                addExtendMessageType(bean);
            } else {
                // Reads the stored row back so the update is applied to that row rather than to
                // the incoming bean.
                ExtendMessageType typeBean = getExtendTypeBeanByExtendString(bean.getType());
                typeBean.setTypeName(bean.getTypeName());
                typeBean.setHandleActivityName(bean.getHandleActivityName());
                typeBean.setTypeImageUrl(bean.getTypeImageUrl());

                try {
                    // Only these three columns are written; the stored type and any other columns
                    // keep their values.
                    BaseApplication.getInstance().getDbManager().update(typeBean, "typeName", "typeImageUrl", "handleActivityName");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
