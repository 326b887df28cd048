/*
 * Builds one CountyCode from the cursor's current row by copying five text columns looked up by
 * name. It never moves the cursor, so the caller drives iteration and must position it on a row
 * first.
 */
package com.ralrimex.workgroup.dao;

import android.database.Cursor;

import com.ralrimex.workgroup.baselibrary.user.AbstractBaseEntity;
import com.ralrimex.workgroup.beans.CountyCode;

public class CountyCodeCursorMapper extends AbstractBaseEntity<CountyCode> {
	private static final String COL_ENGLISHNAME	= "ENGLISH_NAME";
	private static final String COL_ABBREVIATION = "ABBREVIATION";
	private static final String COL_CHINANAME = "CHINA_NAME";
	private static final String COL_TIMEDIFFERENCE = "TIME_DIFFERENCE";
	private static final String COL_PHONECODE = "PHONE_CODE";

	@Override
	public CountyCode fromCursor(Cursor cursor) {

		CountyCode model = new CountyCode();
		// Each property is set only when its column index is greater than zero. An absent column
		// gives -1, which leaves that property as CountyCode's constructor left it instead of
		// throwing.
		if (cursor.getColumnIndex(COL_ENGLISHNAME) > 0) {
			model.setEnglishName(cursor.getString(cursor.getColumnIndex(COL_ENGLISHNAME)));
		}
		if (cursor.getColumnIndex(COL_ABBREVIATION) > 0) {
			model.setAvbbreviation(cursor.getString(cursor.getColumnIndex(COL_ABBREVIATION)));
		}
		if (cursor.getColumnIndex(COL_CHINANAME) > 0) {
			model.setChinaName(cursor.getString(cursor.getColumnIndex(COL_CHINANAME)));
		}
		if (cursor.getColumnIndex(COL_TIMEDIFFERENCE) > 0) {
			model.setTimeDifference(cursor.getString(cursor.getColumnIndex(COL_TIMEDIFFERENCE)));
		}
		if (cursor.getColumnIndex(COL_PHONECODE) > 0) {
			model.setPhoneCode(cursor.getString(cursor.getColumnIndex(COL_PHONECODE)));
		}

		return model;
	}

}
