/*
 * Shows a bottom-aligned dialog-style activity that loads stores over HTTP, lists each as a
 * single-choice row, and returns the chosen StoreBean to the caller under "result_value" with
 * RESULT_OK. The request's Cancelable goes into pendingCallbacks, and onDestroy cancels everything
 * in that set, so a response arriving after the activity is gone is cancelled. The confirm
 * listener is attached only once a non-empty result has been shown. It finishes the activity only
 * after a row tap has set selectedStoreName.
 */
package com.ralrimex.workgroup.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.view.AddCustomerSelectStoreView;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class AddCustomerSelectStoreDialog extends Activity {

	private LinearLayout detailLayout;
	private TextView confirmButton;
	private List<StoreBean> stores;
	private StoreBean selectedStore;
	private String selectedStoreName;
	
	/**
	 * Requests started by this activity; onDestroy cancels each one, then empties the set.
	 */
	public Set<Callback.Cancelable> pendingCallbacks = new HashSet<Callback.Cancelable>();//延迟任务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_add_customer_select_store_dialog_layout);
		// Touching outside does not dismiss the dialog, so a result is returned only through the
		// confirm button.
		setFinishOnTouchOutside(false);
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		
		LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// The width is 90% of the screen, so a 1080 px screen gives 972 px; -2 is WRAP_CONTENT, so
		// the height follows the rows.
		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(width * 9 / 10, -2);
		l.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(l);
		
		getWindow().setGravity(Gravity.BOTTOM);
		
		detailLayout = (LinearLayout) findViewById(R.id.acssd_detail_dynamic);
		confirmButton = (TextView) findViewById(R.id.determine);
		stores = new ArrayList<StoreBean>();
		selectedStore = new StoreBean();
		
		loadStores();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pendingCallbacks.size() > 0) {
			for(Callback.Cancelable callback : pendingCallbacks) {
				callback.cancel();
			}
			pendingCallbacks.clear();
		}
	}
	
	/**
	 * A null cancelable from the HTTP call is skipped, so the set never holds null entries for
	 * onDestroy to cancel.
	 */
	protected void trackCancelable(Callback.Cancelable cancelable) {
		if (pendingCallbacks != null && cancelable != null) {
			pendingCallbacks.add(cancelable);
		}
	}
	
	private void loadStores() {
		
		// Passes null for five arguments and "1" and false for the next two; the listener receives
		// the store list.
		Callback.Cancelable cancelable = LogicHttpImpl.create(this).QueryStoresByCid(null, null, null, null, null, "1", false, new IInterFace.QueryStoresListener() {
			
			@Override
			public void getResult(List<StoreBean> result) {
				// On a null or empty result showStores is not called, so there are no rows and the
				// confirm button gets no click listener.
				if(result == null || result.size() <= 0) {
					return;
				}
				stores = result;
				showStores(stores);
			}
		});
		
		trackCancelable(cancelable);
		
	}
	
	private void showStores(List<StoreBean> stores) {
		
		if(stores == null) {
			return;
		}
		
		// All row listeners share this list, so a tap on any row can reach and uncheck every other
		// row.
		final List<SingleCheckView> checkViews = new ArrayList<SingleCheckView>();
		
		for(final StoreBean store : stores) {
			
			final AddCustomerSelectStoreView v = new AddCustomerSelectStoreView(this);
			final SingleCheckView singleCheckView = v.getSingleCheckView();
			singleCheckView.getTitleTextView().setText(store.getName());
			selectedStore = store;
			checkViews.add(singleCheckView);
			detailLayout.addView(v);
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Every row is reset to unchecked with colour E before the tapped row is
					// checked with colour Y, which keeps exactly one row selected.
					for(int i=0;i < checkViews.size();i++) {
						checkViews.get(i).getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_E));
						checkViews.get(i).getCheckBoxEx().setChecked(false);
					}
					
					singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
					singleCheckView.getCheckBoxEx().setChecked(true);
					// The confirm handler treats a non-empty name as proof that a row was tapped.
					selectedStoreName = singleCheckView.getTitleTextView().getText().toString();
					selectedStore = store;
					
					ViewUtil.show(confirmButton);
					confirmButton.setText(getResources().getString(R.string.people_ok));
					
				}
			});
			
		}
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing happens if no row has been tapped yet, or if the tapped store's name is
				// empty.
				if(TextUtils.isEmpty(selectedStoreName)) {
					return;
				}
				Intent intent = new Intent();
				// putExtra compiles only for Serializable or Parcelable objects, so StoreBean is
				// one of those.
				intent.putExtra("result_value", selectedStore);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}
	
}
