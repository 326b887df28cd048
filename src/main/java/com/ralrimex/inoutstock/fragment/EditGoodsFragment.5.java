package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for editing a goods record: its packaging specification and its tag, type and attribute
 * pickers.
 */
public class EditGoodsFragment extends BaseFragment implements
        IFragmentRequestPermission {

	private GoodsBean mGoodsBean;
	private String[] mCompanyStrings;
	private TextView mSpecificationsLeftCompanyTextView;// 左单位
	private TextView mSpecificationsLeftTextView;// 左数值
	private TextView mSpecificationsRightCompanyTextView;// 右单位
	private TextView mSpecificationsRightTextView;// 右数值
	private LinearLayout mSpecificationsLeftLayout;// 左布局
	private LinearLayout mSpecificationsRightLayout;// 右布局
	private TextView mWTagsContentView;
	private LinearLayout mWTagsImgLayout;
	private TextView mWAttributeContentView;
	private LinearLayout mWAttributeImgLayout;
	
	private LinearLayout mTypeNameLayout;
	private TextView mTypeView;
	private Dialog mDialog;
	/**
	 * wctag and wctgname hold the id and name of the chosen tag. wctype and wctpname hold the same
	 * for the chosen type.
	 */
	private String wctag;
	private String wctype;
	private String wctgname;
	private String wctpname;
	private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();
	private LinearLayoutManager layoutManager;
	/**
	 * These hold the comma-joined ids, names and prices of the chosen attributes.
	 */
	private String wcattribute = "";
	private String wcatname = "";
	/**
	 * This instance initializer loads the unit names when the fragment is constructed, before any
	 * view setup uses index 0 or 5.
	 */
	private String wcatprice = "";{
		mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
	}

	//点击选择属性
	private void setWcattributeDialogView(final List<WeChatGoodsAttributes> data_list) {
		// All pickers share mDialog, so any open picker is closed before a new one replaces it.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		final ChoiceAttributeRecycleAdapter recycleAdapter = new ChoiceAttributeRecycleAdapter();
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_choice_wc_attribute_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		// The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and sits
		// at the bottom with a bottom margin of 80.
		int computeWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				computeWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

		// A null list returns before show, so nothing appears and the old dialog is already
		// dismissed.
		final List<WeChatGoodsAttributes> list = data_list;
		if (list == null) {
			return;
		}


		final TextView left = (TextView)mDialog.findViewById(R.id.grn_change_dialog_left);
		TextView right = (TextView)mDialog.findViewById(R.id.grn_change_dialog_right);
		RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recycler_view);

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(recycleAdapter);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel action drops unsaved new entries (isAdd) from the master list. The
				// index steps back after each removal because later elements shift left.
				for (int i = 0; i < mWechatAttributesList.size(); i++) {
					if (mWechatAttributesList.get(i).isAdd()){
						mWechatAttributesList.remove(i);
						i--;
					}
				}
				mDialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These are reset before joining, so a repeated confirm does not append to an
				// earlier selection.
				wcattribute = "";
				wcatname = "";
				wcatprice = "";
				final List<WeChatGoodsAttributes> checkList = recycleAdapter.getCheckList();
				List<WeChatGoodsAttributes> insert_wechatattr_list = new ArrayList<>();
				for (int i = 0; i < checkList.size(); i++) {
					WeChatGoodsAttributes wechatGoodsAttributes = checkList.get(i);
					if (wechatGoodsAttributes.isAdd() && !TextUtils.isEmpty(wechatGoodsAttributes.getName()) && !TextUtils.isEmpty(wechatGoodsAttributes.getPrice())) {
						insert_wechatattr_list.add(wechatGoodsAttributes);
						// A complete new entry moves from checkList into the insert list. The i--
						// keeps the loop on the element that shifted into slot i.
						checkList.remove(i);
						i--;
					}else if (wechatGoodsAttributes.isAdd() && (TextUtils.isEmpty(wechatGoodsAttributes.getName()) || TextUtils.isEmpty(wechatGoodsAttributes.getPrice()))) {
						showToast("有已选择的新增项未填写",false);
						return;
					}
				}

				if (insert_wechatattr_list.size() > 0){
					// The insert runs asynchronously. On success, the entries it returns go back
					// into checkList, so they appear in the joined strings.
					IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsAttributes(insert_wechatattr_list, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
						@Override
						public void getResult(List<WeChatGoodsAttributes> wechatgoodsattributes) {
							if (wechatgoodsattributes != null) {
								queryWcGoodsAttribute(false);
								queryWcGoodsType(false);
								checkList.addAll(wechatgoodsattributes);
								for (WeChatGoodsAttributes wechatgoodsattribute : checkList) {
									// Each chosen attribute adds its id, name and price to three
									// comma-joined strings, with no comma after the last. For
									// example, entries with ids 3 and 7 give wcattribute "3,7".
									// Position n in each string refers to the same attribute.
									if (checkList.indexOf(wechatgoodsattribute) < (checkList.size() -1)){
										wcattribute += wechatgoodsattribute.getId() + ",";
										wcatname += wechatgoodsattribute.getName() + ",";
										wcatprice += wechatgoodsattribute.getPrice() + ",";
									}else {
										wcattribute += wechatgoodsattribute.getId();
										wcatname += wechatgoodsattribute.getName();
										wcatprice += wechatgoodsattribute.getPrice();
									}
								}
								mWAttributeContentView.setText(wcatname);
								// An empty selection hides the text and shows the image
								// placeholder instead.
								if (checkList.size() > 0) {
									ViewUtil.show(mWAttributeContentView);
									ViewUtil.hide(mWAttributeImgLayout);
								} else {
									ViewUtil.hide(mWAttributeContentView);
									ViewUtil.show(mWAttributeImgLayout);
								}
								mDialog.dismiss();
							} else {
								showToast(R.string.add_failure, false);
							}
						}
					});
				}else {
					// Nothing new was saved, so unsaved new entries are discarded before the
					// current check list is joined.
					for (int i = 0; i < mWechatAttributesList.size(); i++) {
						if (mWechatAttributesList.get(i).isAdd()){
							mWechatAttributesList.remove(i);
							i--;
						}
					}
					for (WeChatGoodsAttributes wechatgoodsattribute : checkList) {
						if (checkList.indexOf(wechatgoodsattribute) < (checkList.size() -1)){
							wcattribute += wechatgoodsattribute.getId() + ",";
							wcatname += wechatgoodsattribute.getName() + ",";
							wcatprice += wechatgoodsattribute.getPrice() + ",";
						}else {
							wcattribute += wechatgoodsattribute.getId();
							wcatname += wechatgoodsattribute.getName();
							wcatprice += wechatgoodsattribute.getPrice();
						}
					}
					mWAttributeContentView.setText(wcatname);
					if (checkList.size() > 0) {
						ViewUtil.show(mWAttributeContentView);
						ViewUtil.hide(mWAttributeImgLayout);
					} else {
						ViewUtil.hide(mWAttributeContentView);
						ViewUtil.show(mWAttributeImgLayout);
					}
					mDialog.dismiss();
				}
			}
		});
		recycleAdapter.setDatas(list);
		mDialog.show();
	}

	//点击选择标签
	private void setWctagDialogView(List<WeChatGoodsTags> data_list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		int computeWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				computeWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);
		ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		{
			// The same margin params object is passed to every option added below.
			int margin = CustomViewUtil.computeDimension(mApplicationContext,
					8);
			params2.topMargin = margin;// px
			params2.bottomMargin = margin;
			params2.leftMargin = margin;
			params2.rightMargin = margin;
		}

		final List<WeChatGoodsTags> list = data_list;
		if (list == null) {
			return;
		}

		for (final WeChatGoodsTags bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(
					getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, params2);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every option is unchecked and recoloured first, so at most one stays
					// highlighted.
					int count = flowLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = flowLayout.getChildAt(i);
						if (view instanceof SingleCheckView) {
							SingleCheckView singleCheckView = (SingleCheckView) view;
							singleCheckView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							singleCheckView.getCheckBoxEx().setChecked(false);
						}
					}
					// The "other" entry opens a separate dialog (2 here, 3 in the type picker)
					// instead of selecting a value, and this dialog stays open.
					if (ResourceUtil.getStringById(R.string.other).equals(
							bean.getName())) {
						showTypeOthersDialogView(2);
					} else {
						singleCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						mDialog.dismiss();
						mWTagsContentView.setText(singleCheckView
								.getTitleTextView().getText());
						wctag = bean.getId();
						wctgname = bean.getName();
						ViewUtil.show(mWTagsContentView);
						ViewUtil.hide(mWTagsImgLayout);
					}
				}
			});
		}

		mDialog.show();
	}

	//点击选择类型
	private void setWctypeDialogView(List<WeChatGoodsTypes> data_list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		int computeWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				computeWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0, CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 设置显示位置

		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);
		ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		{
			int margin = CustomViewUtil.computeDimension(mApplicationContext,
					8);
			params2.topMargin = margin;// px
			params2.bottomMargin = margin;
			params2.leftMargin = margin;
			params2.rightMargin = margin;
		}

		final List<WeChatGoodsTypes> list = data_list;
		if (list == null) {
			return;
		}

		for (final WeChatGoodsTypes bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(
					getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, params2);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = flowLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = flowLayout.getChildAt(i);
						if (view instanceof SingleCheckView) {
							SingleCheckView singleCheckView = (SingleCheckView) view;
							singleCheckView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							singleCheckView.getCheckBoxEx().setChecked(false);
						}
					}
					if (ResourceUtil.getStringById(R.string.other).equals(
							bean.getName())) {
						showTypeOthersDialogView(3);
					} else {

						singleCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						mDialog.dismiss();
						mTypeView.setText(singleCheckView.getTitleTextView()
								.getText());
						wctype = bean.getId();
						wctpname = bean.getName();
						// Choosing a type replaces the attribute list with a new list of that
						// type's attributes. The first one, if any, is preselected.
						mWechatAttributesList = new ArrayList<>();
						if (bean.getWechatgoodsattributes() != null){
							mWechatAttributesList.addAll(bean.getWechatgoodsattributes());
						}
						if (mWechatAttributesList.size() > 0){
							WeChatGoodsAttributes wechatGoodsAttributes = mWechatAttributesList.get(0);
							wcattribute = wechatGoodsAttributes.getId();
							wcatname = wechatGoodsAttributes.getName();
							// A blank price is stored as "" rather than whatever the bean held.
							if (!TextUtils.isEmpty(wechatGoodsAttributes.getPrice())) {
								wcatprice = wechatGoodsAttributes.getPrice();
							}else {
								wcatprice = "";
							}
							mWAttributeContentView.setText(wcatname);
							ViewUtil.show(mWAttributeContentView);
							ViewUtil.hide(mWAttributeImgLayout);
						}else {
							// When the type has no attributes, the id and name become null while
							// the price becomes empty.
							wcattribute = null;
							wcatname =null;
							wcatprice = "";
							mWAttributeContentView.setText("");
							ViewUtil.hide(mWAttributeContentView);
							ViewUtil.show(mWAttributeImgLayout);
						}
						ViewUtil.show(mTypeView);
						ViewUtil.hide(mTypeNameLayout);
					}
				}
			});
		}

		mDialog.show();
	}

	// 初始化
	private void setSpecifications() {
		{
			String data = mGoodsBean.getSpecifications();
			// The specification string is split only if a comma exists and is neither first nor
			// last. Fields 0, 2 and 3 are read, so four fields are expected. For example,
			// "1,x,12,y" sets left value 1, right value 12 and right unit "y".
			if (!TextUtils.isEmpty(data)
					&& (data.indexOf(",") > 0 && data.indexOf(",") != data
							.length() - 1)) {
				String[] data2 = data.split(",");
				mSpecificationsLeftTextView.setText(data2[0]);
				mSpecificationsRightTextView.setText(data2[2]);
				mSpecificationsRightCompanyTextView.setText(data2[3]);
			}

			// The left unit comes from the goods record and falls back to the first goods_unit
			// entry. Either way it is passed through the unit_hint_s format.
			if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
				String data2 = mGoodsBean.getUnit();
				String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, data2);
				mSpecificationsLeftCompanyTextView.setText(unitHint);
			} else {
				String data2 = mCompanyStrings[0];
				String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, data2);
				mSpecificationsLeftCompanyTextView
						.setText(unitHint);
			}

			if (TextUtils.isEmpty(mSpecificationsRightCompanyTextView.getText()
					.toString())) {
				// With no right unit parsed, index 5 of goods_unit is used, so that array needs at
				// least six entries.
				String data2 = mCompanyStrings[5];
				String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, data2);
				mSpecificationsRightCompanyTextView.setText(unitHint);
			}

			// Empty quantities default to "1" on both sides.
			if (TextUtils.isEmpty(mSpecificationsLeftTextView.getText()
					.toString())) {
				mSpecificationsLeftTextView.setText("1");
			}

			if (TextUtils.isEmpty(mSpecificationsRightTextView.getText()
					.toString())) {
				mSpecificationsRightTextView.setText("1");
			}
		}
		// 选择包装
		mSpecificationsLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnti(0);
			}
		});
		mSpecificationsRightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnti(1);
			}
		});

		mSpecificationsLeftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				editTextDialogs(mSpecificationsLeftTextView, 3);
			}
		});

		mSpecificationsRightTextView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editTextDialogs(mSpecificationsRightTextView, 3);
					}
				});
	}

}
