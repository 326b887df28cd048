/*
 * Loads every row of the nation table from the bundled nation database. The database is opened
 * through DatabaseCopier, each row is mapped by NationCursorMapper in cursor order, and both
 * cursor and database are closed before the list is returned.
 */
package com.ralrimex.workgroup.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrimex.workgroup.beans.NationBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class NationDao {

	public static final String TAG = "f";

	Context context;

	public NationDao(Context context) {
		this.context = context;
	}

	public List<NationBean> getNationList() {
		SQLiteDatabase db = DatabaseCopier.openRawDatabase(context, "nation.db", R.raw.nation);
		List<NationBean> list = new ArrayList<NationBean>();
		Cursor cs = db.rawQuery("select * from nation", null);
		if (cs != null) {
			cs.moveToFirst();
			while (!cs.isAfterLast()) {
				NationBean model = new NationCursorMapper().fromCursor(cs);
				list.add(model);
				cs.moveToNext();
			}
			cs.close();
		}
		db.close();
		return list;
	}
}
