/*
 * Opens the success dialog for an existing comment, given a bespoke item code in the "bicode"
 * extra. It fetches the bespoke item, then looks up the comment stored for that code in the
 * current company, and launches the dialog screen for result. An empty result from either lookup
 * finishes the page, as does any non-OK result. Both requests are stored in mHttpHandlers and
 * cancelled in onDestroy.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class TransferActivityForCustomerComment extends Activity {

	/**
	 * 存储的网络请求
	 */
	public Set<Callback.Cancelable> mHttpHandlers = new HashSet<Callback.Cancelable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		this.setContentView(view);
		// The intent must carry extras with bicode; the same code keys both the bespoke and the
		// comment query.
		final String bicode = this.getIntent().getExtras().getString("bicode");
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(TransferActivityForCustomerComment.this)
				.selectBespokeItemById(bicode, false, new IInOutStockImpl.ISelectBespokeItemByDate() {

					@Override
					public void getResult(final List<BespokingBean> bespokingBeans) {
						if (null != bespokingBeans && bespokingBeans.size() > 0) {
							// Only the first bespoke record and, below, the first comment are
							// used.
							final BespokingBean bespokingBean = bespokingBeans.get(0);
							// 根据预约单记录查询相应的点评单记录
							Callback.Cancelable cancelable = IInOutStockImpl
									.getInstance(TransferActivityForCustomerComment.this).selectComment(null, bicode,
											PersonInfoManager.getInstance().getCompanyBean().getCid(), null, null,
											false, new IInOutStockImpl.ISelectCommentListener() {
												@Override
												public void getResult(List<CommentBean> commentBeans) {
													if (commentBeans != null && commentBeans.size() > 0) {
														NavigateUtil.startServiceitemSuccessDialogActivity(
																TransferActivityForCustomerComment.this, bespokingBean,
																commentBeans.get(0), 1111);
													} else {
														TransferActivityForCustomerComment.this.finish();
													}
												}
											});
							// The nested request is registered from inside the callback, so it is
							// also cancelled if the page is destroyed while it runs.
							addHttpHandler(cancelable);
						} else {
							TransferActivityForCustomerComment.this.finish();
						}
					}
				});
		addHttpHandler(cancelable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the success dialog leaves this blank page open; anything else closes
		// it.
		if (RESULT_OK != resultCode) {
			finish();
		}
	}

	protected void addHttpHandler(Callback.Cancelable handler) {
		if (null == mHttpHandlers || null == handler) {
			return;
		}
		mHttpHandlers.add(handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (Callback.Cancelable handler : mHttpHandlers) {
			handler.cancel();
		}
		mHttpHandlers.clear();
	}
}
