/*
 * Stores per-conversation message drafts in the app database through xUtils. Each draft is scoped
 * by the current cid from InitMessageDatas together with uid, username, tcid and the isWechat
 * flag. SaveOrUpdate looks for a draft with that key and either updates its content and time or
 * inserts a new row; isExit runs the same lookup without writing. Database errors are printed and
 * swallowed, so callers see null results or no change.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import android.content.Context;

import com.ralrimex.workgroup.baselibrary.beans.DraftBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;

import debug.BaseApplication;

import java.util.List;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 保存草稿箱
 * 
 * */
public class DraftDao {
	private static DraftDao mInstance;

	/**
	 * The context is unused; storage goes through BaseApplication's DbManager.
	 */
	private DraftDao(Context context) {
	}

	public static DraftDao getInstance() {
		if (mInstance == null)
			mInstance = new DraftDao(InitMessageDatas.getInstance().getContext());
		return mInstance;
	}

	/**
	 * @param isWechat 是否是微信二次转发满记录*/
	public void delete(String uid ,String username,boolean isWechat) {
		try {
			// The delete filter leaves out tcid, so it removes the matching drafts for every tcid
			// under this uid, username, cid and isWechat value.
			BaseApplication.getInstance().getDbManager()
					.delete(DraftBean.class,
							WhereBuilder.b("uid", "=", uid).and("username", "=", username).and("iswechat","=",isWechat).and("cid", "=", InitMessageDatas.getInstance().getCid()));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param isWechat 是否是微信二次转发满记录*/
	public List<DraftBean> getAllDraftbBean(String username,boolean isWechat) {
		// Stays null if the query fails; otherwise holds every draft of the user in the current
		// cid with the given isWechat value.
		List<DraftBean> draftBeans = null;
		try {
			Selector<DraftBean> selector=BaseApplication.getInstance().getDbManager()
					.selector(DraftBean.class).where("username", "=", username)
					.and("cid", "=", InitMessageDatas.getInstance().getCid()).and("iswechat","=",isWechat);
			draftBeans =  selector.findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return draftBeans;
	}

	/**
	 * 保存或修改草稿箱
	 * 
	 * @param isWechat
	 *            是否是微信二次转发满记录
	 */
	public void SaveOrUpdate(String uid, String username, String content, int chatType, String name,
			String tcid,boolean isWechat) {
		try {
			// The lookup key is uid, username, cid, tcid and isWechat, the same key isExit uses,
			// so both calls find the same row.
			Selector<DraftBean> s = BaseApplication
					.getInstance()
					.getDbManager()
					.selector(DraftBean.class).where("uid", "=",uid).and("username", "=", username).and("cid", "=", InitMessageDatas.getInstance().getCid()).and("tcid", "=", tcid).and("iswechat","=",isWechat);
			DraftBean draftBean = s.findFirst();
			if (draftBean != null) {
				draftBean.setContent(content);
                                draftBean.setTime(System.currentTimeMillis());
				// Only content and time are written for an existing draft; the name and chatType
				// passed in are used only when a new row is created.
				BaseApplication.getInstance().getDbManager()
						.update(draftBean, "content","time");
			} else {
				draftBean = new DraftBean();
				draftBean.setUid(uid);
				draftBean.setName(name);
				draftBean.setChattype(chatType);
				draftBean.setCid(InitMessageDatas.getInstance().getCid());
				draftBean.setUsername(username);
				draftBean.setContent(content);
				draftBean.setTcid(tcid);
				draftBean.setIswechat(isWechat);
                                draftBean.setTime(System.currentTimeMillis());
				BaseApplication.getInstance().getDbManager().save(draftBean);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 草稿是否已经存在，存在则返回该草稿
	 * 
	 * @param isWechat
	 *            是否是微信二次转发满记录
	 * 
	 * */
	public DraftBean isExit(String uid ,String tcid, String username,boolean isWechat) {
		try {
			Selector<DraftBean> s = BaseApplication
					.getInstance()
					.getDbManager()
					.selector(DraftBean.class).where("uid", "=",uid).and("username", "=", username).and("cid", "=", InitMessageDatas.getInstance().getCid()).and("tcid", "=", tcid).and("iswechat","=",isWechat);
			// Returns the matching draft, or null when there is none or the query fails.
			return s.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

}
