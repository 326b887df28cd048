/*
 * Lets the user edit the per-post commission schemes of one item passed in through the intent,
 * then returns the edited list as the activity result. onCreate builds the header row, the
 * ListView and the bottom buttons, and initData fills the shared mBeans list that both the adapter
 * and the confirm button read. The adapter shows one row per scheme, then an effective-period row
 * and a remark row. Its dialogs and option views change the scheme beans in place and raise
 * isChange. The confirm button returns a result only after isChange has been set; otherwise it
 * shows a toast and the screen stays open.
 */
package com.ralrimex.inoutstock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成设置
 */
public class BaseCommissionSetActivity extends Activity {
	private LinearLayout mHeadLayout, mBottomLayout;
	private ListView mListView;
	private ListviewAdapter mAdapter;
	/**
	 * Scheme list shared with the adapter by reference, because setData stores this same list.
	 * Edits and removals made through the adapter therefore show up here and in the returned
	 * result.
	 */
	private List<CommissionBaseSchemeBean> mBeans;
	/**
	 * The two effective-period options shown in the tail row. setSingleCheckView maps id 1 to the
	 * code "L" and id 2 to "H".
	 */
	private List<SingleBean> mSingleBeans;

	private boolean isGoods;
	/**
	 * Set by any saved edit, by any deletion, or by choosing an effective period that differs from
	 * the starting one. It is never cleared, so switching back to the original period still counts
	 * as a change.
	 */
	private boolean isChange;
	/**
	 * effectiveway is the period code read from the first scheme at start. changeEffectiveway is
	 * the current choice; it starts equal to effectiveway and decides which option is pre-checked.
	 */
	private String name, effectiveway, cstype, changeEffectiveway;
	// 总提成比例
	private int totalCommisionscale;
	private int totalCommission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_commission_set_dialog_layout);

		// initView must run first, because initData pushes data into mAdapter and initView is what
		// creates it.
		initView();
		initData();
		setHeadView();
		setBottomView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mHeadLayout = (LinearLayout) findViewById(R.id.head_layout);
		mListView = (ListView) findViewById(R.id.listView);
		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		mAdapter = new ListviewAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mBeans = new ArrayList<CommissionBaseSchemeBean>();
		mSingleBeans = new ArrayList<SingleBean>();

		SingleBean singleBean = new SingleBean();
		singleBean.setId(1);
		singleBean.setName("马上生效");
		mSingleBeans.add(singleBean);

		singleBean = new SingleBean();
		singleBean.setId(2);
		singleBean.setName("耗卡后");
		mSingleBeans.add(singleBean);

		// Requires an extras bundle holding a serializable CommissionItemItemBean under this key;
		// if either is absent, the next lines throw.
		CommissionItemItemBean tempBean = (CommissionItemItemBean) getIntent().getExtras().getSerializable("commission_item_item_bean");
		isGoods = tempBean.isGoods();
		name = tempBean.getName();
		cstype = tempBean.getCstype();
		mBeans.addAll(tempBean.getCommisionBaseSchemes());
		// With no schemes, effectiveway stays null. No option then starts checked, and any later
		// pick sets isChange.
		if (!mBeans.isEmpty()) {
			effectiveway = mBeans.get(0).getEffectiveway();
		}
		changeEffectiveway = effectiveway;

		mAdapter.setData(mBeans, mSingleBeans);
	}

	/**
	 * 设置头部布局
	 */
	private void setHeadView() {
		View view = CommissionSetViewUtil.addHeadView(mHeadLayout);
		TextView people = (TextView) view.findViewById(R.id.people);
		TextView commisionscale = (TextView) view.findViewById(R.id.commisionscale);
		TextView commision = (TextView) view.findViewById(R.id.commision);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		
		TextView commisionscaleText=(TextView)view.findViewById(R.id.commisionscale_value);
		TextView commisionText=(TextView)view.findViewById(R.id.commision_value);
		
		// The header totals show totalCommission and totalCommisionscale as they stand when
		// onCreate runs.
		commisionText.setText(ResourceUtil.getStringById(R.string.commision_monery, String.valueOf(totalCommission)));
		commisionscaleText.setText(ResourceUtil.getStringById(R.string.commisionscale, String.valueOf(totalCommisionscale)));
		

		people.setText("岗位");
		commisionscale.setText("比例");
		commision.setText("金额");
		delete.setText("删除");

	}

	/**
	 * 设置底部的View
	 */
	private void setBottomView() {
		View view = CommissionSetViewUtil.addBottomView(mBottomLayout);
		TextView btnLeft = (TextView) view.findViewById(R.id.bottom_left_btn);
		TextView btnRight = (TextView) view.findViewById(R.id.bottom_right_btn);
		btnLeft.setText(ResourceUtil.getStringById(R.string.no));
		btnRight.setText(ResourceUtil.getStringById(R.string.yes));
		// The left button finishes without calling setResult, so the caller receives the default
		// RESULT_CANCELED.
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseCommissionSetActivity.this.finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isChange) {
					// Builds a fresh bean with the same name, goods flag and type as the incoming
					// one, carrying the edited mBeans. It is returned under the same extra key
					// that initData read.
					CommissionItemItemBean bean = new CommissionItemItemBean();
					bean.setName(name);
					bean.setGoods(isGoods);
					bean.setCstype(cstype);
					bean.getCommisionBaseSchemes().addAll(mBeans);
					Intent data = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("commission_item_item_bean", bean);
					data.putExtras(bundle);
					BaseCommissionSetActivity.this.setResult(Activity.RESULT_OK, data);
					BaseCommissionSetActivity.this.finish();
				} else {
					Toast.makeText(BaseCommissionSetActivity.this, "亲~还未添加任何人员哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * List view 适配器
	 */
	private class ListviewAdapter extends BaseAdapter {
		/**
		 * getViewTypeCount must exceed every value getItemViewType returns. The types in use are
		 * 0, 2 and 3, so 4 covers them.
		 */
		private static final int TYPE_COUNT = 4;
		private static final int TYPE_BOTTOM = 3;// 底部布局
		private static final int TYPE_TAIL = 2;// 尾部布局
		private static final int TYPE_ITEM = 0;// 列表中子项布局

		private List<CommissionBaseSchemeBean> list;
		private Context mContext;
		private Dialog mDialog;
		private List<SingleBean> singleBeans;

		private List<CheckBoxEx> mSingleCheckList;

		public ListviewAdapter(Context context) {
			mContext = context;
			list = new ArrayList<CommissionBaseSchemeBean>();
			singleBeans = new ArrayList<SingleBean>();
			mSingleCheckList = new ArrayList<CheckBoxEx>();
		}

		/**
		 * Replaces the backing lists by reference and redraws. The delete dialog calls it again
		 * with the same mBeans only to trigger the redraw.
		 */
		public void setData(List<CommissionBaseSchemeBean> list, List<SingleBean> singleBeans) {
			this.list = list;
			this.singleBeans = singleBeans;
			notifyDataSetChanged();
		}

		/**
		 * 返回全部数量
		 */
		@Override
		public int getCount() {
			// This adds two positions after the schemes. Positions list.size() and list.size()+1
			// are footer rows, for which getContact returns null.
			return list.size() + 2;
		}

		/**
		 * 获取Item
		 */
		@Override
		public Object getItem(int position) {
			return getContact(position);
		}

		/**
		 * 返回ID
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 处理不同的布局
		 */
		@Override
		public int getItemViewType(int position) {
			//底部的布局
			if (position == list.size()) {
				return TYPE_TAIL;
			} else if (position == (list.size() + 1)) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_ITEM;
			}
		}

		/**
		 * 返回视图类型
		 */
		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		/**
		 * Returns the scheme for a scheme row, and null for the two trailing rows or any position
		 * past them.
		 */
		private CommissionBaseSchemeBean getContact(int position) {
			if (position == list.size()) {
				return null;
			} else if (position == (list.size() + 1)) {
				return null;
			} else if (position < list.size()) {
				return list.get(position);
			} else {
				return null;
			}
		}

		/**
		 * 获取Item View
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// ListView only hands back a convertView of the same view type, so each branch can
			// reuse the holder it finds in the tag.
			final int type = getItemViewType(position);
			ViewHolder holder = null;
			if (type == TYPE_ITEM) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_base_commission_set_item_layout, null);
					holder.commisionscaleTextView = (TextView) convertView.findViewById(R.id.commisionscale);
					holder.peopleTextView = (TextView) convertView.findViewById(R.id.people);
					if (holder.peopleTextView instanceof MarqueeControllableTextView) {
						((MarqueeControllableTextView) holder.peopleTextView).setControllable(true);
					}

					holder.commisionTextView = (TextView) convertView.findViewById(R.id.commision);
					holder.deleteTextView = (TextView) convertView.findViewById(R.id.delete);
					convertView.setTag(holder);
				} else {
					Object obj = convertView.getTag();
					if (obj instanceof ViewHolder) {
						holder = (ViewHolder) obj;
					}
				}

				// The lines below show the post name, the stored fractional scale times 100 and
				// the amount string as stored. For example, a stored scale of "0.5" is shown as
				// 50.0, and a scale Float.valueOf cannot parse throws here.
				final CommissionBaseSchemeBean bean = getContact(position);
				if (bean == null) {
					return convertView;
				}

				// 岗位显示
				holder.peopleTextView.setText(bean.getRname());
				// 比例显示
				holder.commisionscaleTextView.setText(ResourceUtil.getStringById(R.string.commisionscale, String.valueOf(Float.valueOf(bean.getCommisionscale()) * 100)));
				// 金额显示
				holder.commisionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery, bean.getCommision()));

				// The listeners are attached again on every bind, so a recycled row edits the bean
				// and position it currently shows.
				final TextView commission = holder.commisionTextView;
				final TextView commisionscale = holder.commisionscaleTextView;

				// 比例更改事件
				holder.commisionscaleTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showChangeDialogView(bean, commisionscale, position);
					}
				});

				// 金额更改事件
				holder.commisionTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showChangeDialogView(bean, commission, position);
					}
				});

				// Each bind rebinds the delete tap to this row's bean; the tap opens a
				// confirmation dialog before anything is removed.
				holder.deleteTextView.setText("-");
				holder.deleteTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDeleteDialogView(bean);
					}
				});

				return convertView;

			} else if (getItemViewType(position) == TYPE_TAIL) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_tail_layout, null);
					holder.titleTextView = (TextView) convertView.findViewById(R.id.title);
					holder.denamicLayout = (LinearLayout) convertView.findViewById(R.id.detail_dynamic);
					convertView.setTag(holder);
				} else {
					Object obj = convertView.getTag();
					if (obj instanceof ViewHolder) {
						holder = (ViewHolder) obj;
					}
				}

				// The title and option views are filled once per inflated tail view. The
				// empty-text and zero-children checks stop a rebind from adding the options a
				// second time.
				if (TextUtils.isEmpty(holder.titleTextView.getText())) {
					holder.titleTextView.setText("生效期");
				}

				if (holder.denamicLayout.getChildCount() == 0) {
					for (SingleBean singleBean : singleBeans) {
						setSingleCheckView(holder.denamicLayout, singleBean);
					}
				}

				return convertView;
			} else if (getItemViewType(position) == TYPE_BOTTOM) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_commission_set_bottom_layout, null);
					holder.bTitleTextView = (TextView) convertView.findViewById(R.id.title);
					holder.playVoiceView = (PlayVoiceView) convertView.findViewById(R.id.play_voice);

					convertView.setTag(holder);
				} else {
					Object obj = convertView.getTag();
					if (obj instanceof ViewHolder) {
						holder = (ViewHolder) obj;
					}
				}

				// As with the tail row, the remark title is written only when the recycled view
				// has none yet.
				if (TextUtils.isEmpty(holder.bTitleTextView.getText())) {
					holder.bTitleTextView.setText("备注");
				}

				return convertView;
			} else {
				return convertView;
			}
		}

		class ViewHolder {
			TextView commisionTextView;
			TextView commisionscaleTextView;
			TextView deleteTextView;
			TextView peopleTextView;

			TextView titleTextView;
			LinearLayout denamicLayout;

			TextView bTitleTextView;
			PlayVoiceView playVoiceView;

		}

		/**
		 * 更改提成
		 * 
		 * @param bean
		 * @param tv
		 * @param position
		 */
		private void showChangeDialogView(final CommissionBaseSchemeBean bean, final TextView tv, final int position) {
			// Keeps a single dialog: any dialog this adapter already has open is dismissed before
			// a new one replaces mDialog.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = new Dialog(mContext, R.style.MapShowDialog);
			mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
			LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
			int width = CustomViewUtil.getScreenWidth(getApplicationContext());
			// The dialog panel is nine tenths of the screen width, for example 972 px on a 1080 px
			// screen. It is pinned to the bottom with a bottom margin from computeDimension(80).
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
			layout.setLayoutParams(params1);

			mDialog.getWindow().setGravity(Gravity.BOTTOM);
			final EditText et = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
			TextView left = ((TextView) mDialog.findViewById(R.id.grn_change_dialog_left));
			TextView right = ((TextView) mDialog.findViewById(R.id.grn_change_dialog_right));
			// Places the cursor at the end of whatever text the input starts with.
			Editable editable = et.getText();
			int len = editable.length();
			Selection.setSelection(editable, len);
			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Empty input shows an error toast and keeps the dialog open.
					if (TextUtils.isEmpty(et.getText().toString())) {
						Toast.makeText(mContext, ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT).show();
					} else {
						// The tapped view's id tells which field is being edited, since the same
						// dialog serves both the amount and the scale cells.
						int id = tv.getId();
						if (id == R.id.commision) {
							// 当前提成金额前后不一致
							if (!et.getText().toString().equals(bean.getCommision())) {
								bean.setCommision(et.getText().toString());
								tv.setText(ResourceUtil.getStringById(R.string.commision_monery, bean.getCommision()));
							}
						} else if (id == R.id.commisionscale) {
							if (!et.getText().toString().equals(bean.getCommisionscale())) {
								// Input is read as a percentage and stored as a fraction: entering
								// "50" stores "0.5" and the cell shows 50.0. Input that
								// Float.valueOf cannot parse throws NumberFormatException.
								bean.setCommisionscale(String.valueOf(Float.valueOf(et.getText().toString()) / 100));
								tv.setText(ResourceUtil.getStringById(R.string.commisionscale, String.valueOf(Float.valueOf(bean.getCommisionscale()) * 100)));
							}
						}
						// bean is the object already held at this position, so set keeps the same
						// content. isChange is raised even when the entered value matches the
						// stored one.
						mBeans.set(position, bean);
						isChange = true;
						mDialog.dismiss();
					}
				}
			});

			// The keyboard opens when the dialog shows and is hidden on any dismiss, including the
			// dismiss that precedes a new dialog.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					ViewUtil.hideInputMethod(BaseCommissionSetActivity.this, et);
				}
			});

			mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					ViewUtil.showInputMethod(BaseCommissionSetActivity.this, et);
				}
			});

			mDialog.show();
		}

		/**
		 * 删除提成
		 */
		private void showDeleteDialogView(final CommissionBaseSchemeBean bean) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = new Dialog(mContext, R.style.MapShowDialog);
			mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);
			LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
			int width = CustomViewUtil.getScreenWidth(getApplicationContext());
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
			layout.setLayoutParams(params1);

			mDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView left = ((TextView) mDialog.findViewById(R.id.grn_dialog_left));
			TextView right = ((TextView) mDialog.findViewById(R.id.grn_dialog_right));

			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the scheme by equals, then setData redraws so the two trailing rows
					// move up. isChange makes the removal count as an edit.
					mBeans.remove(bean);
					setData(mBeans, mSingleBeans);
					isChange = true;
					mDialog.dismiss();
				}
			});

			mDialog.show();
		}

		/**
		 * 添加生效期单选项
		 */
		private void setSingleCheckView(ViewGroup parent, final SingleBean singleBean) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			// Options sit side by side, vertically centred, each 10 px from the previous one,
			// since layout params take pixels.
			layoutParams.leftMargin = 10;
			final SingleCheckView singleCheckView = new SingleCheckView(mContext);
			singleCheckView.getTitleTextView().setText(singleBean.getName());
			singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
			// Pre-checks the option that matches the current code: "L" checks id 1 and "H" checks
			// id 2. Any other value, including null, leaves both unchecked.
			if ("L".equals(changeEffectiveway) && singleBean.getId() == 1) {
				singleCheckView.getCheckBoxEx().setChecked(true);
			}
			else if ("H".equals(changeEffectiveway) && singleBean.getId() == 2) {
				singleCheckView.getCheckBoxEx().setChecked(true);
			}
			parent.addView(singleCheckView, layoutParams);
			// Each created check box is kept so that a tap can uncheck all of them first, which
			// gives single-choice behaviour.
			mSingleCheckList.add(singleCheckView.getCheckBoxEx());
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (CheckBoxEx checkBoxEx : mSingleCheckList) {
						checkBoxEx.setChecked(false);
					}
					singleCheckView.getCheckBoxEx().setChecked(true);
					
					if(singleBean.getId()==1){
						changeEffectiveway="L";
					}
					else if (singleBean.getId()==2){
						changeEffectiveway="H";
					}
					
					// The chosen effective way is written to every scheme in mBeans, so all rows
					// share one value.
					for(CommissionBaseSchemeBean bean1:mBeans){
						bean1.setEffectiveway(changeEffectiveway);
					}
					// isChange is raised only when the newly chosen code differs from the one read
					// at start.
					if(changeEffectiveway != null && !changeEffectiveway.equals(effectiveway)){
						isChange=true;
					}
				}
			});
		}

	}

	/**
	 * Each helper inflates a layout without a root, appends it to the given parent and returns it
	 * so the caller can look up its child views.
	 */
	private static class CommissionSetViewUtil {
		public static View addHeadView(ViewGroup parent) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_commission_set_head_item_layout, null);
			parent.addView(layout);
			return layout;
		}

		public static View addBottomView(ViewGroup parent) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bottom_button_layout, null);
			parent.addView(layout);
			return layout;
		}

	}
}
