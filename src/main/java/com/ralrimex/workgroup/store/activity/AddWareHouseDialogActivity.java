/*
 * Shows a dialog anchored to the bottom of the screen for creating a warehouse or editing one. It
 * adds a name row, a manager row and a store row to a dynamic container, in that order. The intent
 * extras set the mode: a "warehouse_bean" extra means editing, and a "store_bean" extra fixes the
 * store. The manager and the store are picked in other activities under request codes 1000 and
 * 1001, and onActivityResult stores what comes back in fields that the submit step reads.
 * Submitting sends an add or update request through LogicHttpImpl, and each request handle is kept
 * so onDestroy can cancel it.
 */
package com.ralrimex.workgroup.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/*
 * @title 新增仓库
 */
public class AddWareHouseDialogActivity extends Activity {

	/**
	 * Receives the three rows and then the bottom bar, in the order readIntent builds them.
	 */
	private ViewGroup detailContainer;
	/**
	 * Set only in readIntent, so a store picked later through onActivityResult does not change it,
	 * and the store row keeps its first mode.
	 */
	private boolean hasStore; // 是否有Store
	private StoreBean store;
	/**
	 * Non-null exactly when editing, and on submit it picks the update path instead of the add
	 * path.
	 */
	private WarehouseBean warehouse; // 仓库bean
	/**
	 * Stays null until a member is picked with request code 1000; only then do add and update take
	 * the manager username from it.
	 */
	private MemberBean manager; // 管理员
	private Intent intent;
	private TextView storeText;
	private TextView managerText;
	private EditText nameEdit; // 仓库名称
	private boolean isEditing; // 编辑或查看，不是新增
	/**
	 * Handles of pending requests, which are cancelled and cleared in onDestroy.
	 */
	public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.wc_add_ware_house_dialog_layout);
		detailContainer = (ViewGroup) findViewById(R.id.detail_dynamic);
		setFinishOnTouchOutside(false);
		
		// Sets the dialog to nine tenths of the screen width, so a 1080 px screen gives 972 px.
		// Its height wraps the content, it gets a bottom margin from computeDimension(80), and the
		// window is pinned to the bottom of the screen.
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		ScrollView layout = (ScrollView) findViewById(com.zenralia.phone.R.id.layout);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width*9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams);
		getWindow().setGravity(Gravity.BOTTOM);
		
		// Must come after setContentView, because the rows it builds go into detailContainer.
		readIntent();
	}
	
	private void readIntent() {
		intent = getIntent();
		store  = (StoreBean) intent.getSerializableExtra("store_bean");
		warehouse  = (WarehouseBean) intent.getSerializableExtra("warehouse_bean");
		if (store == null) hasStore = false;
		else hasStore = true;
		// isEditing starts false and only becomes true here, before the init methods that branch
		// on it.
		if (warehouse != null) isEditing = true;
		// The call order sets the row order: name, then manager, then store, then the buttons.
		initNameItem();
		initManagerItem();
		initStoreItem();
		initBottomBar();
	}

	// 初始化所属店面
	private void initStoreItem() {
		View storeItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView name = (TextView) storeItem.findViewById(R.id.item_name);
		storeText = (TextView) storeItem.findViewById(R.id.item_value);
		name.setText(com.ralrimex.inoutstock.R.string.warehouse_store);
		// With a store extra the row only shows the store's name and gets no click listener, so
		// the store cannot be changed.
		if (hasStore) {
			storeText.setText(store.getName());
		} else {
			// Editing without a store extra: the store name is looked up by the warehouse's cid
			// and sid. It appears only if the first result comes back. Until then, or with no sid,
			// the row shows "+".
			if (isEditing) {
				storeText.setText("+");
				if (!TextUtils.isEmpty(warehouse.getSid())) {
					addCancelable(LogicHttpImpl.create(this).QueryStoresByCid(warehouse.getCid(), warehouse.getSid(), null, null, null, "1", false, 
							new IInterFace.QueryStoresListener() {
								@Override
								public void getResult(List<StoreBean> storeBeans) {
									if (storeBeans != null && storeBeans.size()>0) {
										storeText.setText(storeBeans.get(0).getName());
									}
								}
							}));
					storeText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				}
			} else {
				// Adding without a store extra: "+" is the not-yet-picked marker that the submit
				// check tests, and a tap opens the store list with request code 1001.
				storeText.setText("+");
				storeText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) { // 选择店面
						NavigateUtil.startStoreListActivity(AddWareHouseDialogActivity.this, false,	1001, null);
					}
				});
			}
		}
	}

	// 初始化仓库管理员
	private void initManagerItem() {
		View managerItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView name = (TextView) managerItem.findViewById(R.id.item_name);
		managerText = (TextView) managerItem.findViewById(R.id.item_value);
		// The label string is formatted with a colored asterisk and rendered as HTML, which marks
		// the field as required.
		name.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.warehouse_manager_name,
				"<font color='" + Color.parseColor("#f36d2e") + "'>*</font>")));
		// Starts as "+", which submit reads as no manager chosen. A tap opens a single-choice
		// member list with request code 1000.
		managerText.setText("+");
		managerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NavigateUtil.startSingleChoiceMemberListActivity(AddWareHouseDialogActivity.this, 1000, null, null, false);
			}
		});
		if (isEditing) {
			// When editing, the row shows the cached member's name for the warehouse's manager
			// value. If the cache has no such member, the row stays "+".
			MemberBean member = MemberCache.getInstance().getMemberBean(warehouse.getManager());
			if (member != null) {
				managerText.setText(member.getName());
			}
		}
	}

	// 初始化仓库名称
	private void initNameItem() {
		View itemView = ItemViewInflater.inflateEditItem(detailContainer);
		TextView name = (TextView) itemView.findViewById(R.id.item_name);
		nameEdit = (EditText) itemView.findViewById(R.id.item_value);
		name.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.warehouse_hint_name,
				"<font color='" + Color.parseColor("#f36d2e") + "'>*</font>")));
		nameEdit.setHint(R.string.click_input_name);
		// A store extra pre-fills a name built from the store's name. When editing, the
		// warehouse's own name then overwrites it.
		if (store != null) {
			nameEdit.setText(ResourceUtil.getStringById(R.string.warehouse_hint_name, store.getName()));
		}
		if (isEditing) {
			nameEdit.setText(warehouse.getName());
		}
	}

	// 底部按钮条
	private void initBottomBar() {
		View bottomBar = ItemViewInflater.inflateBottomBar(detailContainer);
		bottomBar.setBackgroundDrawable(null);
		TextView cancel = (TextView) bottomBar.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		TextView ok = (TextView) bottomBar.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		// The left view (cancel) gets the submit label and handler, and the right view (ok) closes
		// the dialog.
		ok.setText(com.zenralia.phone.R.string.cansell);
		cancel.setText(R.string.confirm_and_submit);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add path needs no original warehouse, a non-empty name, and both rows moved
				// off "+". The update path only checks that the texts are non-empty, and "+"
				// counts as non-empty. Example: editing with name "A", a manager shown and the
				// store row still "+" goes to updateWarehouse2.
				if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !managerText.getText().toString().equals("+") && !storeText.getText().toString().equals("+") && warehouse ==null) {
					 addWarehouse2();
				} else if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(managerText.getText().toString()) && !TextUtils.isEmpty(storeText.getText().toString()) && warehouse !=null) {
					 updateWarehouse2();
				} else {
					 Toast.makeText(AddWareHouseDialogActivity.this, R.string.must_fill_in, Toast.LENGTH_SHORT).show();
				}
			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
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
		// Null handles are ignored rather than stored.
		if (cancelables == null || cancelable==null) { return; }
		cancelables.add(cancelable);
	}
	
	private void addWarehouse2() {
		// The company is used only when no store is set, as the source of the cid.
		CompanyBean companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		String name = nameEdit.getText().toString();
		WarehouseBean warehouseBean = new WarehouseBean();
		if (manager !=null) {
			warehouseBean.setManager(manager.getUsername());
		}
		warehouseBean.setName(name);
		// The store supplies both sid and cid. With no store, sid stays unset and cid comes from
		// the current company.
		if (store != null) {
			warehouseBean.setSid(store.getSid());
		}
		if (store != null) {
			warehouseBean.setCid(store.getCid());
		} else {
			warehouseBean.setCid(companyBean.getCid());
		}
		addCancelable(LogicHttpImpl.create(AddWareHouseDialogActivity.this).addWarehouse(warehouseBean.getName(), warehouseBean.getManager(), warehouseBean.getSid(), 
				warehouseBean.getCid(), null, null, new IInterFace.addWarehouseListener() {
					@Override
					public void getResult(List<WarehouseBean> warehouseBeans) {
						// A non-null list hands its first warehouse back to the caller as the
						// "warehouse_bean" result with RESULT_OK, then closes. A null list leaves
						// the dialog open.
						if (warehouseBeans != null) {
							Intent intent = new Intent();
							intent.putExtra("warehouse_bean", warehouseBeans.get(0));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}));
	}
	
	// 编辑修改仓库
	private void updateWarehouse2() {
		// Builds the proposed state. Each field takes the newly picked value if there is one, and
		// otherwise the original warehouse's value.
		final WarehouseBean warehouseBean = new WarehouseBean();
		String name = nameEdit.getText().toString();
		if (manager!=null) {
			warehouseBean.setManager(manager.getUsername());
		} else if (warehouse != null){
			warehouseBean.setManager(warehouse.getManager());
		}
		warehouseBean.setName(name);
		if (store != null) {
			warehouseBean.setSid(store.getSid());
		} else {
			warehouseBean.setSid(warehouse.getSid());
		}
		if (store != null) {
			warehouseBean.setCid(store.getCid());
		} else {
			warehouseBean.setCid(warehouse.getCid());
		}
		// Only a bean that differs from the original by WarehouseBean.equals is sent; otherwise
		// the dialog just closes. The request uses the original's did and cid together with the
		// new name, manager and sid.
		if (!warehouseBean.equals(warehouse)) { // 数据不一致，更新数据
			addCancelable(LogicHttpImpl.create(AddWareHouseDialogActivity.this).updateWarehouse(name, warehouseBean.getManager(), 
					warehouse.getDid(), warehouseBean.getSid(), warehouse.getCid(), null, null, true, 
					new IInterFace.IOkOrFailureLisenter() {
						@Override
						public void getResult(boolean result) {
							// Posts EventBusBean(150) and closes whether result is true or false.
							EventBus.getDefault().post(new EventBusBean(150));
							finish();
						}
					}));
		} else {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with other request codes, or without RESULT_OK, are ignored. A missing
		// "memberbean" extra sets manager to null and leaves the row text as it was.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			manager = (MemberBean)data.getSerializableExtra("memberbean");
			if (manager!=null) {
				managerText.setText(manager.getName());
			}
		} else if (requestCode == 1001 && resultCode == RESULT_OK) { // 选择了店面
			// Replaces store, which addWarehouse2 and updateWarehouse2 then use for sid and cid.
			store  = (StoreBean) data.getSerializableExtra("store_bean");
			if (store != null) {
				storeText.setText(store.getName());
			}
		}
	}

	/**
	 * Inflates a row layout with no parent, appends it to the container and returns it so the
	 * caller can look up its child views. With a null root the layout's own layout_ attributes are
	 * not applied, and addView gives it the container's default params.
	 */
	private static class ItemViewInflater {

		public static View inflateEditItem(ViewGroup dynamicContainer) {

			ViewGroup editItemParent = (ViewGroup) LayoutInflater.from(
					dynamicContainer.getContext()).inflate(
							R.layout.wc_add_store_edittext_item_layout,
					null);

			dynamicContainer.addView(editItemParent);
			return editItemParent;
		}

		public static View inflateTextItem(ViewGroup dynamicContainer) {
			ViewGroup textItemParent = (ViewGroup) LayoutInflater.from(
					dynamicContainer.getContext()).inflate(
							R.layout.wc_add_store_text_item_layout,
					null);

			dynamicContainer.addView(textItemParent);
			return textItemParent;
		}

		public static View inflateBottomBar(ViewGroup dynamicContainer) {
			ViewGroup bottomBar = (ViewGroup) LayoutInflater.from(
					dynamicContainer.getContext()).inflate(
							R.layout.wc_bottom_button_dialog_layout,
					null);
			dynamicContainer.addView(bottomBar);
			return bottomBar;
		}
	}
}
