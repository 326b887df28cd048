/*
 * Reads country records from a bundled SQLite file. Each call opens the database through
 * DatabaseCopier, which copies it out of raw resources first when needed. Each row is mapped with
 * CountyCodeCursorMapper, and the cursor and database are closed before returning, so nothing
 * stays open between calls.
 */
package com.ralrimex.workgroup.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeDaoImpl implements CountryCodeDao {

	public static final String TAG = "b";
	Context context;

	public CountryCodeDaoImpl(Context context) {
		this.context = context;
	}

	@Override
	public List<CountyCode> getCountryCodeList() {
		SQLiteDatabase db = DatabaseCopier.openRawDatabase(context, "country.db", R.raw.country);
		List<CountyCode> list = new ArrayList<CountyCode>();

		Cursor cs = db.rawQuery("select * from CountryCode", null);
		if (cs != null) {
			// On an empty result moveToFirst leaves the cursor past the last row, so the loop is
			// skipped and an empty list is returned.
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				CountyCode model = new CountyCodeCursorMapper().fromCursor(cs);
				list.add(model);
				cs.moveToNext();
			}
			cs.close();
		}

		db.close();
		return list;
	}

	@Override
	public CountyCode getCountyCode(String countryCode) {
		SQLiteDatabase db = DatabaseCopier.openRawDatabase(context, "country.db", R.raw.country);

		String sql = "select * from CountryCode where PHONE_CODE = ?";
		CountyCode model = null;

		// PHONE_CODE is compared with the code plus ".0", so "86" is queried as "86.0". With
		// several matches the loop keeps the last row, and with none the method returns null.
		Cursor cs = db.rawQuery(sql, new String[] { countryCode + ".0" });
		if (cs != null) {
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				model = new CountyCodeCursorMapper().fromCursor(cs);
				cs.moveToNext();
			}
			cs.close();
		}

		db.close();
		return model;
	}


}
