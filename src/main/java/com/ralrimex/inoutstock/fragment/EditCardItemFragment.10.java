package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits a card item. Three bottom dialogs let the user pick goods attributes with quantities, a
 * first-level category and a second-level tag, and each writes its choice into the matching fields
 * and summary view.
 */
public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {
	private CardItemBean mCardItemBean;
	private Dialog mDialog;
	private TextView mWAttributeContentView, mWCategorysContentView, mWTagsContentView;
	private LinearLayout mWAttributeImgLayout, mWCategorysImgLayout, mWTagsImgLayout;
	private String wcattribute,wcatname,wcatprice ="",wccategory, wccaname, wctag, wctgname ;
	private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();
	LinearLayoutManager layoutManager;
	RecyclerView recyclerView;
	ChoiceAttributeRecycleAdapter recycleAdapter;

	/**
	 * 选择商品属性及数量
	 */
	private void setWcattributeDialogView(List<WeChatGoodsAttributes> list) {
		// All three pickers share mDialog, so any open one is closed before it is replaced.
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_choice_wc_attribute_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);

		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, -2);
		int bottomMargin = CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80);
		params.setMargins(0, 0, 0, bottomMargin);
		layout.setLayoutParams(params);

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		// With a null list the dialog is built but never shown.
		if(list == null){
			return ;
		}
		
		TextView grnChangeDialogConfirmBtn = (TextView) mDialog
				.findViewById(R.id.grn_change_dialog_left);
		TextView grnChangeDialogCancelBtn = (TextView) mDialog
				.findViewById(R.id.grn_change_dialog_right);
		TextView viewTitle = (TextView) mDialog.findViewById(R.id.title_view);
		TextView hintContent = (TextView) mDialog.findViewById(R.id.hint_content);
		TextView title = (TextView) mDialog.findViewById(R.id.title);

		hintContent.setText("例：包含的商品及数量");
		viewTitle.setText("数量");
		title.setText(Html.fromHtml("请选择二级分类标签" + "<font color='"
				+ ResourceUtil.getColorById(R.color.font_color_D) + "'>" + "(包含的商品)"
				+ "</font>"));

		recyclerView = (RecyclerView) mDialog.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recycleAdapter = new ChoiceAttributeRecycleAdapter();
		recyclerView.setAdapter(recycleAdapter);
		
		//去除已拥有（isown 为 1）的商品
		for(int i = 0 ; i < list.size(); i++){
			WeChatGoodsAttributes attributes = list.get(i);
			if(!TextUtils.isEmpty(attributes.getIsown()) && attributes.getIsown().equals("1")){
				// Removing an item shifts the rest left, so i is stepped back to recheck the same
				// index. This changes the caller's list itself.
				list.remove(attributes);
				i--;
			}
		}
		
		grnChangeDialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除新增的数据
				for(int i = 0; i < mWechatAttributesList.size(); i++){
					// This button leaves the current selection as it is. It only discards entries
					// flagged isAdd and closes the dialog.
					if(mWechatAttributesList.get(i).isAdd()){
						mWechatAttributesList.remove(i);
						i--;
					}
				}
				mDialog.dismiss();
			}
		});

		grnChangeDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These are cleared first because the loops below append to them.
				wcattribute = "";
				wcatname = "";
				wcatprice = "";

				final List<WeChatGoodsAttributes> checkList = recycleAdapter.getCheckList();
				List<WeChatGoodsAttributes> addList = new ArrayList<>();
				for(int i = 0 ; i < checkList.size(); i++){
					WeChatGoodsAttributes attrs = checkList.get(i);
					if(attrs.isAdd()){
						addList.add(attrs);
						// Newly added entries move from checkList to addList. Only addList is
						// inserted, and what the insert returns is appended back, so those items
						// come last in the joined strings.
						checkList.remove(i);
						i--;
					}
				}
				
				if (addList.size() > 0) {
					// The summary fields are rebuilt only after the insert answers. On a null
					// result the dialog stays open and only a failure toast is shown.
					IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsAttributes(addList, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
						@Override
						public void getResult(List<WeChatGoodsAttributes> list) {
							if (list != null) {
								//重新查询属性和分类数据
								queryWcGoodsAttribute(false);
								queryWcGoodsType(false);
								checkList.addAll(list);
								float cost = 0;
								for (WeChatGoodsAttributes bean : checkList) {
									// indexOf finds the item's position so that every entry except
									// the last gets a trailing comma. For example, ids 3 and 7
									// give "3,7", and names A×2 and B×1 give "A*2,B*1".
									if(checkList.indexOf(bean) < checkList.size() - 1){
										wcattribute = wcattribute + bean.getId() + ",";
										wcatname = wcatname + bean.getName() + "*"+bean.getGoodsnum() + ",";
										wcatprice = wcatprice + bean.getPrice() + ",";
									}else {
										wcattribute = wcattribute + bean.getId();
										wcatname = wcatname + bean.getName() + "*" + bean.getGoodsnum();
										wcatprice = wcatprice + bean.getPrice();
									}
									
									//计算商品总进价
									if(!TextUtils.isEmpty(bean.getInprice())){
										// The total cost is the sum of inprice × goodsnum over the
										// checked items. For example, "2.5" × "4" plus "1" × "3"
										// gives 13.0. Items with an empty inprice add nothing.
										// goodsnum must parse as an integer and inprice as a
										// float, or valueOf throws.
										cost = cost + Float.valueOf(bean.getInprice()) * Integer.valueOf(bean.getGoodsnum());
									}
								}
								// The cost is stored as the float's string form, e.g. "13.0".
								mCardItemBean.setInprice(""+cost);

								mWAttributeContentView.setText(wcatname);
								// With nothing checked, the placeholder image layout is shown
								// instead of the empty text.
								if(checkList.size() > 0){
									ViewUtil.show(mWAttributeContentView);
									ViewUtil.hide(mWAttributeImgLayout);
								}else {
									ViewUtil.hide(mWAttributeContentView);
									ViewUtil.show(mWAttributeImgLayout);
								}
								mDialog.dismiss();
								setTotalCostView();
							} else {
								showToast(R.string.add_failure, false);
							}
						}
					});
				} else {
					//清除新增的数据
					for(int i = 0; i < mWechatAttributesList.size(); i++){
						if(mWechatAttributesList.get(i).isAdd()){
							mWechatAttributesList.remove(i);
							i--;
						}
					}
					
					float cost = 0;
					for (WeChatGoodsAttributes bean : checkList) {
						if (checkList.indexOf(bean) < checkList.size() - 1) {
							wcattribute = wcattribute + bean.getId() + ",";
							wcatname = wcatname + bean.getName() + "*" + bean.getGoodsnum() + ",";
							wcatprice = wcatprice + bean.getPrice() + ",";
						} else {
							wcattribute = wcattribute + bean.getId();
							wcatname = wcatname + bean.getName() + "*" + bean.getGoodsnum();
							wcatprice = wcatprice + bean.getPrice();
						}

						//计算商品总进价
						if (!TextUtils.isEmpty(bean.getInprice())) {
							cost = cost + Float.valueOf(bean.getInprice()) * Integer.valueOf(bean.getGoodsnum());
						}
					}
					mCardItemBean.setInprice("" + cost);
					mWAttributeContentView.setText(wcatname);
					if (checkList.size() > 0) {
						ViewUtil.show(mWAttributeContentView);
						ViewUtil.hide(mWAttributeImgLayout);
					} else {
						ViewUtil.hide(mWAttributeContentView);
						ViewUtil.show(mWAttributeImgLayout);
					}

					setTotalCostView();
					mDialog.dismiss();
				}
			}
		});

		// Data is bound only after the owned items are filtered out and both buttons are wired.
		recycleAdapter.setDatas(list);
		mDialog.show();
	}

	/**
	 * 微信产品一级分类
	 */
	private void setWccategoryDialogView(List<WeChatGoodsCategorys> list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);

		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, -2);
		int bottomMargin = CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80);
		params.setMargins(0, 0, 0, bottomMargin);
		layout.setLayoutParams(params);

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		
		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);

		// 标签外边距
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One margin object is applied to every chip, giving each the same spacing on all four
		// sides.
		int dStandard = CustomViewUtil.computeDimension(mApplicationContext, 8);
		margin.topMargin = dStandard;
		margin.bottomMargin = dStandard;
		margin.leftMargin = dStandard;
		margin.rightMargin = dStandard;

		if(list == null){
			return ;
		}
		
		for (final WeChatGoodsCategorys bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, margin);
			singleCheckView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This enforces a single selection: every chip is reset to unchecked and the
					// default colour before the tapped one is marked.
					final int N = flowLayout.getChildCount();
					for (int i = 0; i < N; i++) {
						View child = flowLayout.getChildAt(i);
						if (child instanceof SingleCheckView) {
							SingleCheckView checkView = (SingleCheckView) child;
							checkView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							checkView.getCheckBoxEx().setChecked(false);

						}
					}

					singleCheckView.getTitleTextView().setTextColor(
							getResources().getColor(R.color.font_color_Y));
					singleCheckView.getCheckBoxEx().setChecked(true);
					mDialog.dismiss();
					mWCategorysContentView.setText(singleCheckView.getTitleTextView().getText());
					// The id is kept for saving, and the name is kept alongside the displayed
					// text.
					wccategory = bean.getId();
					wccaname = bean.getName();
					
					ViewUtil.show(mWCategorysContentView);
					ViewUtil.hide(mWCategorysImgLayout);
				}
			});
		}
		mDialog.show();
	}

	/**
	 * 微信商品二级分类
	 */
	private void setWctagDialogView(List<WeChatGoodsTags> list) {
		if (mDialog != null) {
			mDialog.dismiss();
		}

		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);

		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, -2);
		int bottomMargin = CustomViewUtil.computeDimension(
				getActivity().getApplicationContext(), 80);
		params.setMargins(0, 0, 0, bottomMargin);
		layout.setLayoutParams(params);

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		final FlowLayout flowLayout = (FlowLayout) mDialog
				.findViewById(R.id.flow_single_selection);

		// 标签外边距
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int dStandard = CustomViewUtil.computeDimension(mApplicationContext, 8);
		margin.topMargin = dStandard;
		margin.bottomMargin = dStandard;
		margin.leftMargin = dStandard;
		margin.rightMargin = dStandard;
		
		if(list == null){
			return ;
		}

		for (final WeChatGoodsTags bean : list) {
			final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
			flowLayout.addView(singleCheckView, margin);
			singleCheckView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final int N = flowLayout.getChildCount();
					for (int i = 0; i < N; i++) {
						View child = flowLayout.getChildAt(i);
						if (child instanceof SingleCheckView) {
							SingleCheckView checkView = (SingleCheckView) child;
							checkView.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
							checkView.getCheckBoxEx().setChecked(false);

						}
					}
					
					// Tapping the "other" tag calls showTypeOthersDialogView(2) instead of
					// selecting it. This dialog stays open, and wctag and wctgname are left
					// unchanged.
					if(ResourceUtil.getStringById(R.string.other).equals(bean.getName())){
						showTypeOthersDialogView(2);
					}else {
						singleCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_Y));
						singleCheckView.getCheckBoxEx().setChecked(true);
						mDialog.dismiss();
						mWTagsContentView.setText(singleCheckView.getTitleTextView().getText());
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
}
