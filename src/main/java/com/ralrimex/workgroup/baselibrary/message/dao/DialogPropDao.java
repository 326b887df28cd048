/*
 * Wraps the app's xUtils DbManager for DialogPropBean records. Each method forwards to
 * BaseApplication's DbManager, prints any DbException and carries on, so writes fail silently and
 * finders return null on error as well as when nothing matches. One lazily created instance is
 * shared; it holds no state of its own.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.Context;

import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;

import debug.BaseApplication;

import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class DialogPropDao {

	private static DialogPropDao instance;

	public static DialogPropDao getInstance() {
		if (instance == null) {
			instance = new DialogPropDao(BaseApplication.getContext());
		}
		return instance;
	}

	/**
	 * The context is discarded; all database access goes through BaseApplication's DbManager.
	 */
	private DialogPropDao(Context context) {
	}

	public void saveOrUpdateAll(List<DialogPropBean> entities) {
		try {
			BaseApplication.getInstance().getDbManager().saveOrUpdate(entities);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveAll(List<DialogPropBean> entities) {
		try {
			BaseApplication.getInstance().getDbManager().save(entities);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void save(DialogPropBean entity) {
		try {
			BaseApplication.getInstance().getDbManager().save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveOrUpdate(DialogPropBean entity) {
		try {
			BaseApplication.getInstance().getDbManager().saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the named columns are written for this row.
	 */
	public void update(DialogPropBean entity, String... updateColumnNames) {
		try {
			BaseApplication.getInstance().getDbManager().update(entity, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void updateAll(List<DialogPropBean> entities,
			String... updateColumnNames) {
		try {
			BaseApplication.getInstance().getDbManager().update(entities, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public DialogPropBean findFirst() {
		try {
			return BaseApplication.getInstance().getDbManager().findFirst(DialogPropBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns every stored DialogPropBean, or null when the query fails.
	 */
	public List<DialogPropBean> findAllPliug() {
		try {
			return BaseApplication.getInstance().getDbManager().findAll(DialogPropBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first row whose "name" column equals name, or null when none matches or the
	 * query fails.
	 */
	public DialogPropBean findByName(String name) {
		try {
			Selector<DialogPropBean> selector = BaseApplication.getInstance().getDbManager()
					.selector(DialogPropBean.class).where("name", "=", name);
			return selector.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks the row up by its primary key.
	 */
	public DialogPropBean finaById(int id) {
		try {
			return BaseApplication.getInstance().getDbManager().findById(DialogPropBean.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

}
