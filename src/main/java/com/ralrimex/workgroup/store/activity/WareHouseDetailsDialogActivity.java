/*
 * Shows a read-only bottom dialog with a warehouse's name, manager and store, taken from the
 * "warehouse_bean" intent extra. The extra must be present, since each row reads it. It reuses the
 * add dialog's layout and adds the rows to the dynamic container in that order. Name and manager
 * come straight from the bean, while the store name is fetched by sid through LogicHttpImpl, and
 * that request is cancelled in onDestroy if it is still pending. Both buttons simply close the
 * dialog.
 */
package com.ralrimex.workgroup.store.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

//仓库详情
public class WareHouseDetailsDialogActivity extends Activity {

	private LinearLayout detailContainer;
	private WarehouseBean warehouse;
	private TextView storeText;
	private TextView managerText;
	private TextView nameText;
	private CompanyBean company;
	public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_add_ware_house_dialog_layout);
		// Read before any row is built, since each init method reads fields of the bean.
		warehouse = (WarehouseBean) getIntent().getSerializableExtra("warehouse_bean");
		detailContainer = (LinearLayout) findViewById(R.id.detail_dynamic);
		// The current company's cid, not the warehouse's own, is what the store lookup uses.
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		setFinishOnTouchOutside(false);
		
		// Same sizing as the add dialog: nine tenths of the screen width, wrapped height, a bottom
		// margin from computeDimension(80), and pinned to the bottom of the screen.
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		ScrollView layout = (ScrollView) findViewById(com.zenralia.phone.R.id.layout);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width*9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams);
		getWindow().setGravity(Gravity.BOTTOM);
		
		initViews();
	}

	private void initViews() {
		// The call order sets the row order: name, manager, store, then the buttons.
		initNameItem();
		initManagerItem();
		initStoreItem();
		initBottomBar();
	}
	
	private void initNameItem() {
		View nameItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView name = (TextView) nameItem.findViewById(R.id.item_name);
		nameText = (TextView) nameItem.findViewById(R.id.item_value);
		name.setText(com.ralrimex.inoutstock.R.string.warehouse_name);
		// An empty or missing name leaves the value view blank.
		if (!TextUtils.isEmpty(warehouse.getName())) {
			nameText.setText(warehouse.getName());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cancelables.size() > 0) {
			for (Callback.Cancelable list : cancelables) {
				list.cancel();
			}
			cancelables.clear();
		}
	}
	
	protected void addCancelable(Callback.Cancelable cancelable) {  
		if (cancelables == null || cancelable==null) { return; }
		cancelables.add(cancelable);
	}
	
	private void initStoreItem() {
		View storeItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView name = (TextView) storeItem.findViewById(R.id.item_name);
		storeText = (TextView) storeItem.findViewById(R.id.item_value);
		// The click_add hint stays visible when there is no sid or no store comes back.
		storeText.setHint(R.string.click_add);
		name.setText(com.ralrimex.inoutstock.R.string.warehouse_store);
		if (!TextUtils.isEmpty(warehouse.getSid())) { // 根据sid查询店铺
			// Only the first returned store is shown; a null or empty list keeps the hint.
			addCancelable(LogicHttpImpl.create(this).QueryStoresByCid(company.getCid(), warehouse.getSid(), null, null, null, "1", false, 
					new IInterFace.QueryStoresListener() {
						@Override
						public void getResult(List<StoreBean> storeBeans) {
							if (storeBeans != null && storeBeans.size()>0) {
								storeText.setText(storeBeans.get(0).getName());
							}
						}
					}));
		}
	}
	
	private void initManagerItem() {
		View managerItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView name = (TextView) managerItem.findViewById(R.id.item_name);
		managerText = (TextView) managerItem.findViewById(R.id.item_value);
		managerText.setHint(R.string.click_add);
		name.setText(com.ralrimex.inoutstock.R.string.warehouse_manager);
		if (!TextUtils.isEmpty(warehouse.getManager())) {
			// Shows the manager value exactly as stored, with no lookup of a member name.
			managerText.setText(warehouse.getManager());
		}
	}
	
	private void initBottomBar() {
		View bottomBar = ItemViewInflater.inflateBottomBar(detailContainer);
		TextView cancel = (TextView) bottomBar.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		TextView ok = (TextView) bottomBar.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		View line = bottomBar.findViewById(com.zenralia.phone.R.id.line);
		// Makes the right button and the divider visible. Both buttons only call finish.
		ViewUtil.show(ok);
		ViewUtil.show(line);
		cancel.setText(com.zenralia.phone.R.string.cancel);
		ok.setText(R.string.people_ok);
		cancel.setOnClickListener(new OnClickListener() { // 取消退出
			@Override
			public void onClick(View v) {
				WareHouseDetailsDialogActivity.this.finish();
			}
		});
		ok.setOnClickListener(new OnClickListener() { // 确定，退出
			@Override
			public void onClick(View arg0) {
				WareHouseDetailsDialogActivity.this.finish();
			}
		});
	}

	/**
	 * Inflates rows with no parent, appends each to the container and returns it for lookups of
	 * its child views.
	 */
	private static class ItemViewInflater {

		public static View inflateTextItem(ViewGroup dynamicContainer) {
			ViewGroup textItemParent = (ViewGroup) LayoutInflater.from(dynamicContainer.getContext()).inflate(
																R.layout.wc_add_store_text_item_layout, null);
			dynamicContainer.addView(textItemParent);
			return textItemParent;
		}

		public static View inflateBottomBar(ViewGroup dynamicContainer) {
			ViewGroup bottomBar = (ViewGroup) LayoutInflater.from(dynamicContainer.getContext()).inflate(
																			R.layout.wc_bottom_button_dialog_layout,null);
			dynamicContainer.addView(bottomBar);
			return bottomBar;
		}
	}
}
