/*
 * Maps the cursor's current row to a NationBean, copying the "code" and "nation" columns when
 * their index is above zero. A missing column leaves that property unset, and the cursor is not
 * moved.
 */
package com.ralrimex.workgroup.dao;

import android.database.Cursor;

import com.ralrimex.workgroup.baselibrary.user.AbstractBaseEntity;
import com.ralrimex.workgroup.beans.NationBean;

public class NationCursorMapper extends AbstractBaseEntity<NationBean> {
	private static final String COL_CODE = "code";
	private static final String COL_NATION = "nation";

	@Override
	public NationBean fromCursor(Cursor cursor) {

		NationBean model = new NationBean();
		if (cursor.getColumnIndex(COL_CODE) > 0) {
			model.setCode(cursor.getString(cursor.getColumnIndex(COL_CODE)));
		}
		if (cursor.getColumnIndex(COL_NATION) > 0) {
			model.setNation(cursor.getString(cursor.getColumnIndex(COL_NATION)));
		}
		return model;
	}
}
