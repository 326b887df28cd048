/*
 * Searches the college table of the bundled nation database for names containing a term, and
 * returns every college when the term is empty.
 */
package com.ralrimex.workgroup.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralrimex.workgroup.beans.SchoolCollegeBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;

public class SchoolCollegeDao {

	Context context;
	public static final String TAG = NationDao.class.getSimpleName();

	public SchoolCollegeDao(Context context) {
		this.context = context;
	}


	public ArrayList<SchoolCollegeBean> searchColleges(String search) {
		// search must not be null. Single quotes are removed first, so "St. Mary's" becomes "St.
		// Marys".
		search = search.replaceAll("'", "");
		SQLiteDatabase db = DatabaseCopier.openRawDatabase(context, "nation.db", R.raw.nation);
		ArrayList<SchoolCollegeBean> list = new ArrayList<SchoolCollegeBean>();

		Cursor cs = null;

		if (!TextUtils.isEmpty(search)) {
			// The term is bound as a parameter wrapped in % wildcards, so "tech" matches any name
			// containing it; SQLite's LIKE ignores ASCII case.
			cs = db.rawQuery("select * from college where name like ?", new String[] { "%" + search + "%" });
		} else {
			cs = db.rawQuery("select * from college", null);
		}

		if (cs != null) {
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				SchoolCollegeBean model = new SchoolCollegeCursorMapper().fromCursor(cs);
				list.add(model);
				cs.moveToNext();
			}
			cs.close();
		}
		db.close();
		return list;
	}
}
