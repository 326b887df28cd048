/*
 * Shows a bottom-anchored, dialog-styled list with one row per customer level, filled from the
 * level list and rebate map passed in the intent extras; each map entry, keyed by level id,
 * carries a rebate, a text remark and a voice remark path. In modify mode, tapping a row's rebate
 * or remark opens editTextDialog, and voice remarks can be recorded, replaced or deleted, with
 * every change written into the map's beans in place. The right button then returns that same map
 * as "customer_rebate_map" with RESULT_OK; the left button, and the right one outside modify mode,
 * just close. Microphone permission results for request code 3 come back through the proxy.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRebateDialogActivity extends Activity {

	private List<CustomerTypeBean> levelBeans;
	/**
	 * Level id to rebate entry; rows, edit dialogs and voice callbacks all read and mutate the
	 * same bean objects, so nothing is copied or merged back.
	 */
	private Map<String, ConsumerRebateBean> reBateMap;
	private LinearLayout mDynamicLayout;
	private TextView mLeftBnt, mRightBnt;
	private ScrollView mScrollView;
	/**
	 * Read once from the "ismodify" extra; decides row colors, whether taps edit or record, and
	 * whether the right button returns a result.
	 */
	private boolean isModify;
	private CompanyBean mCompanyBean;
	/**
	 * Held so that a repeated denial does not stack a second settings prompt over one still
	 * showing.
	 */
	private AlertDialog permissionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_customer_rebate_dialog_layout);
		setFinishOnTouchOutside(false);
		// The content is 90% of the screen width, e.g. 972 px on a 1080 px screen, with an 80-unit
		// bottom margin scaled by computeDimension, and the window sits at the bottom edge.
		int screenwidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenwidth * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0,
				CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(params);
		getWindow().setGravity(Gravity.BOTTOM);
		mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
		reBateMap = new HashMap<String, ConsumerRebateBean>();
		Intent intent = getIntent();
		// The extras are read without a null check, and unlike levelBeans the map is not guarded
		// because setView looks entries up in it directly, so callers must pass "map"; a missing
		// "ismodify" reads as false.
		Bundle bundle = intent.getExtras();
		levelBeans = (List<CustomerTypeBean>) bundle.getSerializable("CustomerTypeBean");
		reBateMap = (Map<String, ConsumerRebateBean>) bundle.getSerializable("map");
		isModify = bundle.getBoolean("ismodify");
		initView();
		setData();
	}

	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scoll_view);
		mDynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
		mLeftBnt = (TextView) findViewById(R.id.left_button);
		mRightBnt = (TextView) findViewById(R.id.right_button);
		mLeftBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside modify mode no result is set, so the caller receives RESULT_CANCELED.
				if (isModify) {
					Intent intent = new Intent();
					// The map came out of the extras via getSerializable, so this cast holds.
					intent.putExtra("customer_rebate_map", (Serializable) reBateMap);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					finish();
				}

			}
		});
	}

	/**
	 * Rows are added in list order and only the last gets endingItem true, which hides its
	 * divider; a null list leaves the body empty and skips the height cap.
	 */
	private void setData() {
		if (levelBeans == null)
			return;
		for (int i = 0; i < levelBeans.size(); i++) {
			CustomerTypeBean bean = levelBeans.get(i);
			View view = ViewGroupUtil.addItemView(mDynamicLayout);
			if (i == levelBeans.size() - 1) {
				setView(view, bean, true);
			} else {
				setView(view, bean, false);
			}
		}
		refreashView();

	}

	/**
	 * Posting defers the check until after layout, so getMeasuredHeight reflects the filled rows.
	 * The cap is half the screen height: on a 1920 px screen a list measuring 1200 px is fixed at
	 * 960 px and scrolls, while one measuring 600 px is reset to wrap its content.
	 */
	private void refreashView() {
		mScrollView.invalidate();
		mScrollView.post(new Runnable() {

			@Override
			public void run() {
				int screenheight = CustomViewUtil.getScreenHeight(getApplicationContext());
				int height = mScrollView.getMeasuredHeight();
				int showDialogHeight = screenheight * 1 / 2;
				if (height >= showDialogHeight) {
					// The cast relies on the scroll view's parent being a LinearLayout; the else
					// branch likewise installs LinearLayout params.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
					params.height = showDialogHeight;
					mScrollView.setLayoutParams(params);
				} else {
					mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		});
	}

	/**
	 * Binds one level row. A level id without an entry in reBateMap starts with no voice remark,
	 * and a tap or long press on it does nothing.
	 */
	private void setView(View view, final CustomerTypeBean bean, boolean endingItem) {
		TextView levelView = (TextView) view.findViewById(R.id.customer_level);
		final TextView reBateView = (TextView) view.findViewById(R.id.customer_rebate);
		final TextView remakerView = (TextView) view.findViewById(R.id.customer_remaker);
		final PlayVoiceView remarkView = (PlayVoiceView) view.findViewById(R.id.remaker_voice);
		ConsumerRebateBean voiceRebate = reBateMap.get(bean.getId());
		// A level absent from the map gets a null source, the same state the delete action leaves
		// behind.
		remarkView.init(this, voiceRebate == null ? null : voiceRebate.getDiscountremarks());
		if (isModify) {// 修改客户折扣
			// Edit mode uses one color for both fields; read-only mode colors rebate and remark
			// differently.
			reBateView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			remakerView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		} else {
			reBateView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
			remakerView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		}
		remarkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap plays an existing voice remark and, in modify mode, records only when it is
				// empty. After recording, the server path of the upload becomes the new remark in the map.
				if (!reBateMap.containsKey(bean.getId())) {
					return;
				}
				if (!TextUtils.isEmpty(reBateMap.get(bean.getId()).getDiscountremarks())) {
					remarkView.play();
					return;
				}
				if (!isModify) {
					return;
				}
				RecordVoiceUtil.StartRecord(CustomerRebateDialogActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
					@Override
					public void getServerPath(String serverPath) {
						remarkView.init(CustomerRebateDialogActivity.this, serverPath);
						// Writing to the map's bean, not just the view, is what carries the new
						// recording into the returned result.
						reBateMap.get(bean.getId()).setDiscountremarks(serverPath);
					}
				});

			}
		});

		// In modify mode, a long press offers to replace or delete the voice remark.
		remarkView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				// The entry is looked up on each press, so the menu acts on the bean currently in
				// the map.
				if (isModify && reBateMap.containsKey(bean.getId())) {
					showPopUpMenu(v, remarkView, reBateMap.get(bean.getId()));
				}
			}
		});
		if (endingItem) {
			view.findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		// The name shows if either id is set, but rebate and remark text appear only when the map
		// holds an entry for getId(); rows without one stay blank and, even in modify mode, get no
		// edit listeners.
		if (bean.getTypeId() != null || bean.getId() != null) {
			levelView.setText(bean.getName());
			if (reBateMap.containsKey(bean.getId())) {
				reBateView.setText(NumberUtil.numBerUnit(reBateMap.get(bean.getId()).getRebate()));
				remakerView.setText(reBateMap.get(bean.getId()).getRemark());
				if (isModify) {
					reBateView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The row's TextView is passed so the dialog can show the saved value
							// or an empty-input error on it.
							editTextDialog(0, reBateMap.get(bean.getId()), reBateView);
						}
					});
					remakerView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							editTextDialog(1, reBateMap.get(bean.getId()), remakerView);
						}
					});
				}
			}
		}

	}

	/**
	 * Menu item ids reuse the string resource ids, which is how onMenuItemSelected tells Replace
	 * from Delete. Both act on the bean handed in, which is the map's own entry, so changes reach
	 * the returned map.
	 */
	protected void showPopUpMenu(View viewTarget, final PlayVoiceView playVoiceView, final ConsumerRebateBean bean) {
		PopupMenu popupMenu = new PopupMenu(this);
		popupMenu.setView(viewTarget);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem action) {
				int id = item.getItemId();
				if (id == R.string.replace) {
					RecordVoiceUtil.StartRecord(CustomerRebateDialogActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
						@Override
						public void getServerPath(String serverPath) {
							playVoiceView.init(CustomerRebateDialogActivity.this, serverPath);
							bean.setDiscountremarks(serverPath);
						}
					});
				} else if (id == R.string.delete) {
					// Delete clears the path to an empty string rather than removing the entry, so
					// the row keeps its rebate and remark; the new record listener then records
					// into the same bean when the emptied view is used, or plays once a path is
					// set again.
					bean.setDiscountremarks("");
					playVoiceView.init(CustomerRebateDialogActivity.this, null);
					playVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
						@Override
						public void onRecord() {
							if (!TextUtils.isEmpty(bean.getDiscountremarks())) {
								playVoiceView.play();
								return;
							}
							RecordVoiceUtil.StartRecord(CustomerRebateDialogActivity.this, PersonInfoManager.getInstance().getMemberBean().getUsername(), new RecordDiallog.RecordAudioLisenter() {
								@Override
								public void getServerPath(String serverPath) {
									playVoiceView.init(CustomerRebateDialogActivity.this, serverPath);
									bean.setDiscountremarks(serverPath);
								}
							});
						}
					});
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}

	public static class ViewGroupUtil {
		/**
		 * Inflating with a null root drops the item root's layout_ attributes; addView then gives
		 * it the parent's default layout params.
		 */
		public static View addItemView(ViewGroup vg) {
			View view = LayoutInflater.from(vg.getContext()).inflate(
					R.layout.wc_customer_rebate_dialog_item_layout, null);
			vg.addView(view);
			return view;
		}
	}

	/**
	 * Code 3 ties these two methods to the proxy's dispatch; a grant is reported to
	 * RecordVoiceUtil through requestRecordSuccess.
	 */
	@PermissionGrant(3)
	public void requestRecordAudioSuccess() {
		RecordVoiceUtil.requestRecordSuccess();
	}

	@PermissionDenied(3)
	public void requestRecordAudioFailed() {
		showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
	}

	public void showPermissionDineDialog(String message) {
		// Returns early while an earlier prompt is on screen; the positive button opens this app's
		// details page in system settings, and the negative button only closes the prompt.
		if (permissionDialog != null && permissionDialog.isShowing())
			return;
		permissionDialog = new AlertDialog.Builder(this).setMessage(message).setNegativeButton("no", null).setPositiveButton("yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", BaseApplication.getContext().getPackageName(), null));
				startActivity(intent);
			}

		}).create();
		permissionDialog.show();
	}



	/**
	 * Shows an input dialog; index 0 edits the rebate, index 1 edits the remark.
	 */
	private void editTextDialog(final int index, final ConsumerRebateBean reBateBean, final TextView textView) {
		final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		dialog.findViewById(R.id.title).setVisibility(View.GONE);
		LinearLayout layout = null;
		layout = (LinearLayout) dialog.findViewById(R.id.layout);
		int screenwidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenwidth * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0,
				CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText edit = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);

		TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
		TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

		if(index==0){
			edit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);}
		else if(index==1){
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		if (index == 0) {
			// The rebate is prefilled only when it is non-empty and not zero, so a stored "0"
			// opens an empty field.
			if (!TextUtils.isEmpty(reBateBean.getRebate()) && Float.valueOf(reBateBean.getRebate()) != 0) {
				edit.setText(NumberUtil.numBerUnit(reBateBean.getRebate()));
			}
		} else if (index == 1) {
			if (!TextUtils.isEmpty(reBateBean.getRemark())) {
				edit.setText(reBateBean.getRemark());
			}
		}
		Editable e = edit.getText();
		// Places the cursor after any prefilled text.
		Selection.setSelection(e, e.length());
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = edit.getText().toString();
				// Empty input flags the row's TextView, not the edit field, and leaves the dialog
				// open.
				if (TextUtils.isEmpty(input)) {
					textView.setError(ResourceUtil.getStringById(R.string.input_empty));
					return;
				}
				if (index == 0) {
					// Accepted rebates lie in 0 to 10 inclusive with no leading or trailing dot:
					// "8.5" passes, while ".5", "8." and "12" show a toast and keep the dialog
					// open.
					if (input.startsWith(".")||input.endsWith(".")||Float.valueOf(input)<0||Float.valueOf(input)>10) {
						Toast.makeText(CustomerRebateDialogActivity.this, ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_LONG).show();
						return;
					}
					// The bean keeps the raw input string; only the displayed text goes through
					// numBerUnit.
					reBateBean.setRebate(input);
					textView.setText(NumberUtil.numBerUnit(input));
				} else if (index == 1) {
					reBateBean.setRemark(input);
					textView.setText(input);
				}
				dialog.dismiss();
			}
		});
		// The keyboard is raised on show and hidden on every dismissal, whichever button closed
		// the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(CustomerRebateDialogActivity.this, edit);
			}
		});

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(CustomerRebateDialogActivity.this, edit);
			}
		});
		dialog.show();
	}
}
