/*
 * Maps the current row of the college table to a SchoolCollegeBean, copying coid, name and
 * provinceID as strings. Each is copied only when its column index is above zero, so an absent
 * column leaves that property unset instead of throwing.
 */
package com.ralrimex.workgroup.dao;

import android.database.Cursor;

import com.ralrimex.workgroup.baselibrary.user.AbstractBaseEntity;
import com.ralrimex.workgroup.beans.SchoolCollegeBean;

public class SchoolCollegeCursorMapper extends AbstractBaseEntity<SchoolCollegeBean> {
	private static final String COL_CDID = "coid";
	private static final String COL_COLLEGE = "name";
	private static final String COL_PROVINCEBI = "provinceID";

	@Override
	public SchoolCollegeBean fromCursor(Cursor cursor) {

		SchoolCollegeBean model = new SchoolCollegeBean();
		if (cursor.getColumnIndex(COL_CDID) > 0) {
			model.setCoid(cursor.getString(cursor.getColumnIndex(COL_CDID)));
		}
		if (cursor.getColumnIndex(COL_COLLEGE) > 0) {
			model.setName(cursor.getString(cursor.getColumnIndex(COL_COLLEGE)));
		}
		if (cursor.getColumnIndex(COL_PROVINCEBI) > 0) {
			model.setProvinceID(cursor.getString(cursor.getColumnIndex(COL_PROVINCEBI)));
		}
		return model;
	}
}
