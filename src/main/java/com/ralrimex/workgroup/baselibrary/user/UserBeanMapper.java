/*
 * Converts between UserBean objects and database rows. fromCursor reads the cursor's current row
 * into a new bean, and toContentValues builds the column-to-value set used for an insert or
 * update. Both methods use the same lowercase column names as string literals, so renaming a
 * column means changing it in both places. A column is read only if the cursor contains it, and a
 * field is written only if it has text. A partial projection or a half-filled bean therefore gives
 * a partly filled result rather than an error, and every value travels as a String.
 */
package com.ralrimex.workgroup.baselibrary.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrimex.workgroup.im.beans.UserBean;

/**
 * Supplies the UserBean-specific row mapping that the generic AbstractBaseEntity base works with.
 */
public class UserBeanMapper  extends AbstractBaseEntity<UserBean> {
    public UserBeanMapper() {
    }

    @Override
    public UserBean fromCursor(Cursor cursor) {
        // Reads from whatever row the cursor is currently on, so the caller must have moved it to
        // a valid row first; each call builds a fresh bean.
        UserBean bean = new UserBean();
        // getColumnIndex returns -1 for a column that is not in the query's projection, so this
        // check leaves username unset instead of making getString fail.
        if (cursor.getColumnIndex("username") >= 0) {
            bean.setUsername(cursor.getString(cursor.getColumnIndex("username")));

        }

        // Each block from here on repeats the lookup-then-read pattern for one column and hands
        // the raw text straight to the matching setter without conversion.
        if (cursor.getColumnIndex("nationality") > 0) {
            bean.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
        }
        if (cursor.getColumnIndex("radomcode") > 0) {
            bean.setRadomcode(cursor.getString(cursor.getColumnIndex("radomcode")));
        }
        if (cursor.getColumnIndex("password") > 0) {
            bean.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        }
        if (cursor.getColumnIndex("birthday") > 0) {
            bean.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        }
        if (cursor.getColumnIndex("y_animal") > 0) {
            bean.setY_animal(cursor.getString(cursor.getColumnIndex("y_animal")));
        }
        if (cursor.getColumnIndex("constellation") > 0) {
            bean.setConstellation(cursor.getString(cursor.getColumnIndex("constellation")));
        }
        if (cursor.getColumnIndex("name") > 0) {
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        if (cursor.getColumnIndex("sex") > 0) {
            bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
        }
        if (cursor.getColumnIndex("byname") > 0) {
            bean.setByname(cursor.getString(cursor.getColumnIndex("byname")));
        }
        if (cursor.getColumnIndex("photo") > 0) {
            bean.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
        }
        if (cursor.getColumnIndex("level") > 0) {
            bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
        }
        if (cursor.getColumnIndex("address") > 0) {
            bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        }
        if (cursor.getColumnIndex("email") > 0) {
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        }
        // Age is kept as text. For SQLite, getString returns the text form of the value even when
        // the column holds an integer.
        if (cursor.getColumnIndex("age") > 0) {
            bean.setAge(cursor.getString(cursor.getColumnIndex("age")));
        }
        if (cursor.getColumnIndex("wealth") > 0) {
            bean.setWealth(cursor.getString(cursor.getColumnIndex("wealth")));
        }
        if (cursor.getColumnIndex("habbit") > 0) {
            bean.setHabbit(cursor.getString(cursor.getColumnIndex("habbit")));
        }
        if (cursor.getColumnIndex("experience") > 0) {
            bean.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
        }
        if (cursor.getColumnIndex("duty") > 0) {
            bean.setDuty(cursor.getString(cursor.getColumnIndex("duty")));
        }
        if (cursor.getColumnIndex("mark") > 0) {
            bean.setMark(cursor.getString(cursor.getColumnIndex("mark")));
        }
        if (cursor.getColumnIndex("ownname") > 0) {
            bean.setOwnname(cursor.getString(cursor.getColumnIndex("ownname")));
        }
        if (cursor.getColumnIndex("owncount") > 0) {
            bean.setOwncount(cursor.getString(cursor.getColumnIndex("owncount")));
        }
        if (cursor.getColumnIndex("qq") > 0) {
            bean.setQq(cursor.getString(cursor.getColumnIndex("qq")));
        }
        if (cursor.getColumnIndex("wechat") > 0) {
            bean.setWechat(cursor.getString(cursor.getColumnIndex("wechat")));
        }
        if (cursor.getColumnIndex("organization") > 0) {
            bean.setOrganization(cursor.getString(cursor.getColumnIndex("organization")));
        }
        if (cursor.getColumnIndex("position") > 0) {
            bean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
        }
        if (cursor.getColumnIndex("bank") > 0) {
            bean.setBank(cursor.getString(cursor.getColumnIndex("bank")));
        }
        if (cursor.getColumnIndex("useragent") > 0) {
            bean.setUseragent(cursor.getString(cursor.getColumnIndex("useragent")));
        }
        // The lowercase column miniphoto maps to the camel-case MiniPhoto property.
        if ((cursor.getColumnIndex("miniphoto") > 0)) {
            bean.setMiniPhoto(cursor.getString(cursor.getColumnIndex("miniphoto")));
        }

        // Fields whose columns were absent keep whatever value a new UserBean starts with.
        return bean;
    }

    @Override
    public ContentValues toContentValues(UserBean bean) {
        // TextUtils.isEmpty is true for both null and "", so such fields are left out of the map.
        // When the map is used for an update, those columns keep their stored values, which means
        // this mapper cannot clear a field to empty. For example, a bean with username "a", email
        // "" and owncount "3" yields {username=a, owncount=3}.
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(bean.getUsername())) {
            values.put("username", bean.getUsername());
        }

        if (!TextUtils.isEmpty(bean.getNationality())) {
            values.put("nationality", bean.getNationality());
        }
        if (!TextUtils.isEmpty(bean.getRadomcode())) {
            values.put("radomcode", bean.getRadomcode());
        }

        if (!TextUtils.isEmpty(bean.getPassword())) {
            values.put("password", bean.getPassword());
        }
        if (!TextUtils.isEmpty(bean.getBirthday())) {
            values.put("birthday", bean.getBirthday());
        }
        if (!TextUtils.isEmpty(bean.getY_animal())) {
            values.put("y_animal", bean.getY_animal());
        }
        if (!TextUtils.isEmpty(bean.getConstellation())) {
            values.put("constellation", bean.getConstellation());
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            values.put("name", bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getSex())) {
            values.put("sex", bean.getSex());
        }
        if (!TextUtils.isEmpty(bean.getByname())) {
            values.put("byname", bean.getByname());
        }
        if (!TextUtils.isEmpty(bean.getPhoto())) {
            values.put("photo", bean.getPhoto());
        }
        if (!TextUtils.isEmpty(bean.getLevel())) {
            values.put("level", bean.getLevel());
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            values.put("address", bean.getAddress());
        }
        if (!TextUtils.isEmpty(bean.getEmail())) {
            values.put("email", bean.getEmail());
        }
        if (!TextUtils.isEmpty(bean.getAge())) {
            values.put("age", bean.getAge());
        }
        if (!TextUtils.isEmpty(bean.getWealth())) {
            values.put("wealth", bean.getWealth());
        }
        if (!TextUtils.isEmpty(bean.getHabbit())) {
            values.put("habbit", bean.getHabbit());
        }
        if (!TextUtils.isEmpty(bean.getExperience())) {
            values.put("experience", bean.getExperience());
        }
        if (!TextUtils.isEmpty(bean.getDuty())) {
            values.put("duty", bean.getDuty());
        }
        if (!TextUtils.isEmpty(bean.getMark())) {
            values.put("mark", bean.getMark());
        }
        if (!TextUtils.isEmpty(bean.getOwnname())) {
            values.put("ownname", bean.getOwnname());
        }
        // Unlike the other fields, owncount is put without an emptiness check. A null owncount
        // therefore becomes an explicit null value for that column.
        values.put("owncount", bean.getOwncount());
        if (!TextUtils.isEmpty(bean.getQq())) {
            values.put("qq", bean.getQq());
        }
        if (!TextUtils.isEmpty(bean.getWechat())) {
            values.put("wechat", bean.getWechat());
        }
        if (!TextUtils.isEmpty(bean.getOrganization())) {
            values.put("organization", bean.getOrganization());
        }
        if (!TextUtils.isEmpty(bean.getPosition())) {
            values.put("position", bean.getPosition());
        }
        if (!TextUtils.isEmpty(bean.getBank())) {
            values.put("bank", bean.getBank());
        }
        if (!TextUtils.isEmpty(bean.getUseragent())) {
            values.put("useragent", bean.getUseragent());
        }
        if (!TextUtils.isEmpty(bean.getMiniPhoto())) {
            values.put("miniphoto", bean.getMiniPhoto());
        }
        // The returned map holds only columns that passed their checks, plus owncount, and may
        // have no other entries at all.
        return values;
    }
}
