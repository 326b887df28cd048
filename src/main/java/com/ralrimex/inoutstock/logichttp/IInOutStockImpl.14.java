package com.ralrimex.inoutstock.logichttp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.inoutstock.beans.CommentSetBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONObjectListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Builds each request as namespace "xxtx_wc" plus service and method names, sends it to
 * PostRequest.HOST_POST_IP, and reports the parsed result to a per-call listener. Every method
 * returns the request's cancelable so the caller can abort it.
 */
public class IInOutStockImpl implements IInOutStockLogic {

	/**
	 * Holds the dialog shown by the latest call that asked for progress. Each such call overwrites
	 * it, so overlapping requests share one reference.
	 */
	public ProgressDialog mProgress;

	/**
	 * Used for the dialog, string lookups and toasts in every method and callback. It must be set
	 * before any request method is called.
	 */
	private Context mContext;

	@Override
	public Callback.Cancelable selectComment(String Id, String bicode,
			String cid, String sid, String consumer, final boolean isShowProgree,
			final ISelectCommentListener selectCommentListener) {

		// The dialog is created before the request starts so that it is on screen while the call
		// is in flight.
		if (isShowProgree) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setId(Id);
		param.setCid(cid);
		param.setSid(sid);
		param.setBicode(bicode);
		param.setConsumer(consumer);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"commentWebService", "selectComment",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				// The dialog is closed before the listener runs, so a listener that opens its own
				// dialog is not covered by this one.
				if (isShowProgree) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<CommentBean> comments = new ArrayList<CommentBean>();
				// An empty or absent array gives the listener null, not an empty list, so null
				// means both "no rows" and "request failed".
				if (jsonArr != null && jsonArr.length() > 0) {
					// One try block wraps the whole loop. If element 3 of 5 fails to parse, the
					// listener still gets a list holding only elements 0 and 1.
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.b(i);
							CommentBean comment = new CommentBean(jsonObject);
							comments.add(comment);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectCommentListener != null) {
						selectCommentListener.getResult(comments);
					}
				} else {
					if (selectCommentListener != null) {
						selectCommentListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// The library's Throwable and message are discarded. The user always sees the
				// fixed http_exception string, and the listener gets null through
				// resSuccessFailure.
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				// Order here: toast first, then null to the listener, then the dialog closes.
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectCommentListener != null) {
					selectCommentListener.getResult(null);
				}
				if (isShowProgree) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		// mProgress is shared by every request method and is never cleared, so this block runs
		// whenever any call on this object has shown a dialog. It configures the most recent
		// dialog and ties its dismissal to this request.
		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Dismissing the dialog cancels this request, including when a
							// callback closes it with mProgress.cancel() after the response has
							// arrived.
							httpBase.getCancelable().cancel();
						}
					});
		}

		// This is the same cancelable the dismiss listener cancels. Cancelling it from the caller
		// does not close the dialog.
		return httpBase.getCancelable();
	}

	@Override
	public Callback.Cancelable updateCommentSet(final CommentSetBean csBean, final boolean isShowProgress,
			final IUpdateCommentSetListener updateCommentSetListener) {

		// Unlike the select methods, the bean itself is sent as the request body. No
		// PostRequestParams is built.
		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"commentSetWebService", "updateCommentSet",
				csBean);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json对象时
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonObject
			 *            请求成功时返回的json对象
			 */
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				// Every branch below ends in exactly one getResult call. Here, unlike the other
				// methods, the listener has no null check, so it must not be null.
				if (jsonObject != null) {
					try {
						int code = jsonObject.getInt("code");
						// Only code 1 counts as success. Any other code, a missing "datas" array
						// or an unparsable body gives the listener null.
						if (code == 1) {
							JSONArray jsonArr = jsonObject
									.e("datas");

							// Only element 0 of "datas" is read. Any further elements are ignored.
							if (jsonArr.length() > 0) {
								JSONObject jsonObject2 = jsonArr
										.b(0);
								// This local shadows the csBean parameter. The listener receives
								// the bean built from the server reply, not the one that was sent.
								CommentSetBean csBean = new CommentSetBean(jsonObject2);
								updateCommentSetListener.getResult(csBean);
							} else {
								updateCommentSetListener.getResult(null);
							}
						} else {
							updateCommentSetListener.getResult(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						updateCommentSetListener.getResult(null);
					}
				} else {
					updateCommentSetListener.getResult(null);
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (updateCommentSetListener != null) {
					updateCommentSetListener.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	@Override
	public Callback.Cancelable selectCommentSet(String Id, String cid, String sid, String setid, final boolean isShowProgree,
										  final ISelectCommentSetListener selectCommentSetListener) {

		if (isShowProgree) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setId(Id);
		param.setCid(cid);
		param.setSid(sid);
		param.setSetid(setid);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"commentSetWebService", "selectCommentSet",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgree) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<CommentSetBean> comments = new ArrayList<CommentSetBean>();
				// Same null-versus-list rule as selectComment: an empty reply gives null.
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						// A parse failure partway through leaves the list holding only the rows
						// read so far.
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.b(i);
							CommentSetBean comment = new CommentSetBean(jsonObject);
							comments.add(comment);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectCommentSetListener != null) {
						selectCommentSetListener.getResult(comments);
					}
				} else {
					if (selectCommentSetListener != null) {
						selectCommentSetListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectCommentSetListener != null) {
					selectCommentSetListener.getResult(null);
				}
				if (isShowProgree) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 放单延期
	 * @param bicode 订单号
	 * @param option 选项
	 * @param stime 延期开始时间
	 * @param etime 延期结束时间
	 * @param isShowProgress 是否显示加载框
	 * @param okOrFailureLisenter 回调方法
	 */
	@Override
	public Callback.Cancelable updateProgressDelayed(String bicode, String option, String stime, String etime, final boolean isShowProgress,
																					 final IOkOrFailureLisenter okOrFailureLisenter) {

		// Parameter order on the request is bicode, stime, etime, option, which differs from the
		// method signature.
		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setBicode(bicode);
		param.setStime(stime);
		param.setEtime(etime);
		param.setOption(option);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"bespokeItemWebService", "updateProgressDelayed",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json对象时
		httpBase.requestJsonObject(new LogicBaseJSONObjectListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonObject
			 *            请求成功时返回的json对象
			 */
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				if (jsonObject != null) {
					try {
						// getInt throws JSONException when "code" is missing or not numeric. The
						// catch below only prints the trace, so on that path the listener gets no
						// result at all.
						int code = jsonObject.getInt("code");
						// The listener only learns true or false. The server's other fields in the
						// reply are not read.
						if (code == 1) {
							//成功
							if (okOrFailureLisenter != null) {
								okOrFailureLisenter.getResult(true);
							}
						} else {
							//失败
							if (okOrFailureLisenter != null) {
								okOrFailureLisenter.getResult(false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}  else {
					if (okOrFailureLisenter != null) {
						okOrFailureLisenter.getResult(false);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				// resSuccessFailure already delivers false to the listener before this line runs.
				resSuccessFailure(mContext.getString(R.string.http_exception));
				okOrFailureLisenter.getResult(false);
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (okOrFailureLisenter != null) {
					okOrFailureLisenter.getResult(false);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 根据用户名或姓名查询客户
	 */
	@Override
	public Callback.Cancelable selectConsumer(String name, String cid, final boolean isShowProgree,
																					 final ISelectConsumerListener selectConsumerListener) {

		if (isShowProgree) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		// The search text is sent as the username field, whichever of username or name the user
		// typed.
		param.setCid(cid);
		param.setUsername(name);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"consumerWebService", "selectConsumer",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgree) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<CustomerBean> mems = new ArrayList<CustomerBean>();
				// Same null-versus-list rule: no matches gives null.
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.b(i);
							CustomerBean mem = new CustomerBean(jsonObject);
							mems.add(mem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectConsumerListener != null) {
						selectConsumerListener.getResult(mems);
					}
				} else {
					if (selectConsumerListener != null) {
						selectConsumerListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectConsumerListener != null) {
					selectConsumerListener.getResult(null);
				}
				if (isShowProgree) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 查询员工上级
	 * @param cid cid
	 * @param username 用户名
	 * @param isShowProgress 是否显示加载框
	 * @param memberBeanLisenter 回调方法
	 */
	@Override
	public Callback.Cancelable selectEnterpriseMemberSuperior(String cid, String username, final boolean isShowProgress,
																						final IQueryMemberBeanLisenter memberBeanLisenter) {

		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		param.setCid(cid);
		param.setUsername(username);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberSuperior",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr 请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				// Members are returned in server order. No sorting or de-duplication is done here.
				List<MemberBean> mems = new ArrayList<MemberBean>();
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.b(i);
							MemberBean mem = new MemberBean(jsonObject);
							// TextUtils.isEmpty is true for null and "", so a member with no
							// display name is shown under its username.
							if (TextUtils.isEmpty(mem.getName())) {
								mem.setName(mem.getUsername());
							}
							mems.add(mem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (memberBeanLisenter != null) {
						memberBeanLisenter.getResult(mems);
					}
				} else {
					if (memberBeanLisenter != null) {
						memberBeanLisenter.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t 错误类
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (memberBeanLisenter != null) {
					memberBeanLisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total 要提交的数据总的长度 提交时有效
			 * @param current 已提交的文件长度 提交时有效
			 * @param isUploading 是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 根据id查询多个员工
	 * @param cid  公司代表id
	 * @param eoid eoid
	 * @param rid 员工id
	 * @param isShowProgress  是否显示进入 dialog
	 * @param selectEnterpriseMemberByRidListener 回调方法
	 */
	@Override
	public Callback.Cancelable selectEnterpriseMemberByRid(String cid, String eoid, String rid, final boolean isShowProgress,
																						 final ISelectEnterpriseMemberByRidListener selectEnterpriseMemberByRidListener) {

		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 构造要传送的数据
		PostRequestParams param = new PostRequestParams();
		// rid is passed as one string. How several ids are packed into it is left to the caller
		// and the server.
		param.setCid(cid);
		param.setEoid(eoid);
		param.setRid(rid);

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"enterpriseMemberWebService", "selectEnterpriseMemberByRid",
				param);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr 请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				Log.i("jsonSuccess", jsonArr.toString());

				List<MemberBean> mems = new ArrayList<MemberBean>();
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.b(i);
							MemberBean mem = new MemberBean(jsonObject);
							// Same rule as in selectEnterpriseMemberSuperior: an empty or null
							// name falls back to the username.
							if (TextUtils.isEmpty(mem.getName())) {
								mem.setName(mem.getUsername());
							}
							mems.add(mem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (selectEnterpriseMemberByRidListener != null) {
						selectEnterpriseMemberByRidListener.getResult(mems);
					}
				} else {
					if (selectEnterpriseMemberByRidListener != null) {
						selectEnterpriseMemberByRidListener.getResult(null);
					}
				}
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t 错误类
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (selectEnterpriseMemberByRidListener != null) {
					selectEnterpriseMemberByRidListener.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total 要提交的数据总的长度 提交时有效
			 * @param current 已提交的文件长度 提交时有效
			 * @param isUploading 是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * 修改微信商品基本属性
	 * @param attributes 微信商品实体类
	 */
	@Override
	public Callback.Cancelable updateWechatGoodsAttributes(WeChatGoodsAttributes attributes, final boolean isShowProgress, final IGetWechatGoodsAttributesLisenter
			lisenter) {

		if (isShowProgress) {
			// 自定义加载进度 dialog
			mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.submit),
					-ResourceUtil.getColorById(R.color.font_color_orange));
		}

		// 根据 命名空间 请求接口名称 请求参数 请求方法 来构造 请求对象
		final HttpRequest httpBase = new HttpRequest(
				"xxtx_wc",
				"weChatGoodsAttributesWebService", "updateWeChatGoodsAttributes",
				attributes);
		// 选择请求方式 POST GET 等
		httpBase.setMethod(1);
		// 设置 请求壳服地址
		httpBase.setUrl(PostRequest.HOST_POST_IP);
		// 请求返回 为 一个json数组时
		httpBase.requestJsonArray(new LogicBaseJSONArrayListener() {

			/**
			 * 请求成功时回调的方法
			 *
			 * @param jsonArr
			 *            请求成功时返回的json数组
			 */
			@Override
			public void onSuccess(JSONArray jsonArr) {
				if (isShowProgress) {
					mProgress.cancel();
				}

				List<WeChatGoodsAttributes> weChatGoodsAttributesList = new ArrayList<WeChatGoodsAttributes>();

				// An empty reply gives null, the same as a failed request.
				if (jsonArr != null && jsonArr.length() > 0) {
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObject;
							jsonObject = jsonArr.b(i);
							weChatGoodsAttributesList.add(new WeChatGoodsAttributes(jsonObject));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (lisenter != null) {
						lisenter.getResult(weChatGoodsAttributesList);
					}
				} else {
					if (lisenter != null) {
						lisenter.getResult(null);
					}
				}
			}
			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param t
			 *            错误类
			 */
			@Override
			public void onFailure(Throwable t, String strMsg) {
				resSuccessFailure(mContext.getString(R.string.http_exception));
			}

			/**
			 * 请求过程中发生异常或没有网络时回调的方法
			 *
			 * @param strMsg
			 *            String类型的异常描述
			 */
			@Override
			public void resSuccessFailure(String strMsg) {
				Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
				if (lisenter != null) {
					lisenter.getResult(null);
				}
				if (isShowProgress) {
					mProgress.cancel();
				}
			}

			/**
			 * 请求过程中回调的方法
			 *
			 * @param total
			 *            要提交的数据总的长度 提交时有效
			 * @param current
			 *            已提交的文件长度 提交时有效
			 * @param isUploading
			 *            是否是提交的过程 true表示提交的过程，false表示下载的过程
			 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		});

		if (mProgress != null) {
			mProgress.setCancelable(true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							httpBase.getCancelable().cancel();
						}
					});
		}

		return httpBase.getCancelable();
	}

	/**
	 * getResult receives null on request failure or an empty reply, otherwise a list that may be
	 * partial if parsing stopped early.
	 */
	public interface ISelectCommentListener {
		void getResult(List<CommentBean> comments);
	}

	/**
	 * Same contract as ISelectCommentListener: null on failure or an empty reply.
	 */
	public interface ISelectCommentSetListener {
		void getResult(List<CommentSetBean> comments);
	}

	/**
	 * getResult receives the first bean in "datas" when code is 1, otherwise null.
	 */
	public interface IUpdateCommentSetListener {
		void getResult(CommentSetBean commentSet);
	}
	/**
	 * getResult receives true only when the reply has code 1. On a request failure it can be
	 * called more than once with false.
	 */
	public interface IOkOrFailureLisenter {
		void getResult(boolean isOk);
	}

	/**
	 * null on failure or no matches, otherwise the customers in server order.
	 */
	public interface ISelectConsumerListener {
		void getResult(List<CustomerBean> customerBeans);
	}

	/**
	 * Names in the list have already fallen back to usernames where empty.
	 */
	public interface IQueryMemberBeanLisenter {
		void getResult(List<MemberBean> memberBeans);
	}

	/**
	 * Same fallback of name to username as IQueryMemberBeanLisenter.
	 */
	public interface ISelectEnterpriseMemberByRidListener {
		void getResult(List<MemberBean> memberBeans);
	}

	/**
	 * null on failure or an empty reply, otherwise the attributes parsed from the update reply.
	 */
	public interface IGetWechatGoodsAttributesLisenter {
		void getResult(List<WeChatGoodsAttributes> attributeses);
	}
}
