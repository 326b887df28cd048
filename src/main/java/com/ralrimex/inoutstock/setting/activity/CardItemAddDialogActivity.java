/*
 * Displays, as a panel pinned to the bottom of the screen, a list of card items of one kind,
 * chosen by the "type" extra and filled from the "data" extra. Tapping a row returns its name and
 * id to the caller and closes the screen. For the classify and time kinds, an add button opens a
 * second dialog that takes a name or an hour value. Confirming sends an insert request through
 * IInOutStockImpl; on success it fetches the full list again and rebuilds the shared data list the
 * adapter draws. Each request handle goes into mHttpHandlers, and onDestroy cancels them.
 */
package com.ralrimex.inoutstock.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IGetCardItemDurationBeanLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IOkOrFailureLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.ISelectCardItemAssortmentByAnyListener;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;

/**
 * 
 * 会员卡项操作的界面
 *
 */
public class CardItemAddDialogActivity extends Activity{
	
	/**
	 * Codes for the "type" extra; initData falls back to CARDITEM_TYPE_CLASSFLY (0) when the extra
	 * is absent.
	 */
	public static final int CARDITEM_TYPE_CLASSFLY = 0;
	public static final int CARDITEM_TYPE_TIME = 1;
	public static final int CARDITEM_TYPE_REBATE = 2;
	public static final int CARDITEM = 3;
	private int type;
	private String mSid;
	/**
	 * Filled only through addHttpHandler; handles are never removed when a request completes, so
	 * onDestroy cancels every handle ever added.
	 */
	public Set<Callback.Cancelable> mHttpHandlers = new HashSet<Callback.Cancelable>();
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.wc_carditem_classify_layout);
		
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.layout);
		// The panel is 90% of the screen width, for example 972 px on a 1080 px screen, with a
		// fixed height of computeDimension(350).
		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(width * 9 / 10, CustomViewUtil.computeDimension(this, 350));
		p1.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout1.setLayoutParams(p1);
	    getWindow().setGravity(Gravity.BOTTOM);
	    
	    cardListView = (ListView) findViewById(R.id.carditem_listview);
	    addItemView = (TextView) findViewById(R.id.additem);
	    deteleView = (ImageView) findViewById(R.id.detele_view);
	    
	    final int height = CustomViewUtil.getScreenHeight(this);
	    // Posted so the check runs after the list has been measured; run directly here,
	    // getMeasuredHeight would still be 0 and the cap would never apply.
	    cardListView.post(new Runnable() {
			
			@Override
			public void run() {
				int itemHeight = cardListView.getMeasuredHeight();
				// Caps the list at 80% of the screen height, for example 1536 px on a 1920 px
				// screen; shorter lists keep their own height.
				if(itemHeight > height * 8 /10){
					 android.view.ViewGroup.LayoutParams p = cardListView.getLayoutParams();  
					 p.height = height * 8 /10;  
					 cardListView.setLayoutParams(p);
				}
			}
		});
	    
	    
	    deteleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
	    addItemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTypeOthersDialogView();
			}
		});
	    
	    // Hidden by default; initData shows it again only for the classify and time kinds.
	    ViewUtil.hide(addItemView);
	    
	    initData();
	    
	}
	
	/**
	 * Converts the incoming beans into itemBean rows in the shared data list, binds the adapter
	 * and sets the row click that ends the activity with a result.
	 */
	private void initData() {
		data = new ArrayList<CardItemAddDialogActivity.itemBean>();
		Intent intent = getIntent();
		type = intent.getIntExtra("type", CARDITEM_TYPE_CLASSFLY);
		mSid = intent.getStringExtra("sid");
		// A type of 2 matches none of these branches, so the list stays empty and the add button
		// stays hidden.
		if(type == CARDITEM_TYPE_CLASSFLY){
			// Unchecked cast: the "data" extra must hold a List of this bean type, or iterating it
			// throws ClassCastException.
			List<CardItemAssortmentBean> beans = (List<CardItemAssortmentBean>) intent.getSerializableExtra("data");
			if(beans!= null){
				for (CardItemAssortmentBean cardItemAssortmentBean : beans) {
					itemBean bean = new itemBean();
					bean.setId(cardItemAssortmentBean.getId());
					bean.setName(cardItemAssortmentBean.getName());
					data.add(bean);
				}
			}
			ViewUtil.show(addItemView);
		}else if(type == CARDITEM_TYPE_TIME){
			List<CardItemDurationBean> beans = (List<CardItemDurationBean>) intent.getSerializableExtra("data");
			if(beans != null){
				for (CardItemDurationBean cardItemDurationBean : beans) {
					itemBean bean = new itemBean();
					bean.setId(cardItemDurationBean.getId());
					// Rows are labelled with the formatted duration plus an hours suffix; rows
					// whose formatted duration is exactly "0.5", "0.75" or "1" are not added to
					// the list.
					bean.setName(NumberUtil.numBerUnit(cardItemDurationBean.getDuration()) + "小时");
					if( !NumberUtil.numBerUnit(cardItemDurationBean.getDuration()).equals("0.5") && !NumberUtil.numBerUnit(cardItemDurationBean.getDuration()).equals("0.75") && !NumberUtil.numBerUnit(cardItemDurationBean.getDuration()).equals("1") ){
						data.add(bean);
					}
				}
			}
			ViewUtil.show(addItemView);
		}else if(type == CARDITEM){
			List<ConsumerUnusedCardItemBean> beans = (List<ConsumerUnusedCardItemBean>) intent.getSerializableExtra("data");
			if(beans != null){
				for (ConsumerUnusedCardItemBean cardItemDurationBean : beans) {
					itemBean bean = new itemBean();
					bean.setId(cardItemDurationBean.getId());
					// Each ConsumerUnusedCardItemBean must carry a non-null card item bean,
					// because its name becomes the row label.
					bean.setName(cardItemDurationBean.getCardItemBean().getName());
					data.add(bean);
				}
			}
			ViewUtil.hide(addItemView);
		}
		// The adapter keeps a reference to this same list, so the later clear-and-refill in the
		// add callbacks is drawn once setDate is called again.
		adapter = new MyAdapter();
		cardListView.setAdapter(adapter);
		adapter.setDate(data);
		cardListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row whose label equals the localized "add" string opens the add dialog instead
				// of returning a result; the match is made on the label text.
				if(data.get(position).getName().equals(ResourceUtil.getStringById(R.string.add))){
					showTypeOthersDialogView();
				}else {
					Intent intent = new Intent();
					intent.putExtra("itemName", data.get(position).getName());
					intent.putExtra("itemId", data.get(position).getId());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Builds a new Dialog on every call; its confirm button picks the duration or the assortment
	 * insert depending on type.
	 */
	private void showTypeOthersDialogView() {
		final Dialog mDialog = new Dialog(CardItemAddDialogActivity.this, R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		// 这里增加一个尽量撑满的功能
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width * 9 / 10, LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(p);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.findViewById(R.id.title).setVisibility(View.GONE);
		final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
		TextView leftView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
		TextView rightView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
		// The field is always empty at this point, so the default hint always applies; the time
		// kind then replaces it with an hour hint and decimal-number input.
		if (TextUtils.isEmpty(mEditText.getText().toString())) {
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_card_type));
			mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		}
		if (type == CARDITEM_TYPE_TIME) {
			mEditText.setHint("请输入时长，单位（小时）");
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		
		Editable etext = mEditText.getText();
		// Places the caret at the end of whatever text the field holds.
		Selection.setSelection(etext, etext.length());

		leftView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		rightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input only shows a toast, and the dialog stays open for another try.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					Toast.makeText(CardItemAddDialogActivity.this, R.string.input_empty, Toast.LENGTH_SHORT).show();
				} else {
					String itemName = mEditText.getText().toString();
					// The company id is sent with every insert and every refresh, so
					// getCompanyBean must return a non-null bean here.
					final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
					if(type == CARDITEM_TYPE_TIME){
						// On success the durations are fetched again with the same row filter as
						// initData; a false result shows no message in this branch.
						Cancelable h1 = IInOutStockImpl.getInstance(CardItemAddDialogActivity.this).insertCardItemDurationBean(companyBean.getCid(), mSid,
								itemName, true, new IOkOrFailureLisenter() {
									
									@Override
									public void getResult(boolean flag) {
										if(flag){
											Cancelable h2 = IInOutStockImpl.getInstance(CardItemAddDialogActivity.this).selectCardItemDurationBean(companyBean.getCid(), 
													mSid, false, new IGetCardItemDurationBeanLisenter() {
														
														@Override
														public void getResult(List<CardItemDurationBean> beans) {
															// A null list from the refresh leaves the current
															// rows unchanged; a non-null list replaces them
															// entirely.
															if(beans != null){
																data.clear();
																for (CardItemDurationBean cardItemDurationBean : beans) {
																	itemBean bean = new itemBean();
																	bean.setId(cardItemDurationBean.getId());
																	bean.setName(NumberUtil.numBerUnit(cardItemDurationBean.getDuration()) + "小时");
																	if( !NumberUtil.numBerUnit(cardItemDurationBean.getDuration()).equals("0.5") && !NumberUtil.numBerUnit(cardItemDurationBean.getDuration()).equals("0.75") && !NumberUtil.numBerUnit(cardItemDurationBean.getDuration()).equals("1") ){
																		data.add(bean);
																	}
																}
																adapter.setDate(data);
																cardListView.smoothScrollToPosition(data.size() -1);
															}
														}
													});
											addHttpHandler(h2);
										}
									}
								});
						addHttpHandler(h1);
					}else {
						Cancelable h1 = IInOutStockImpl.getInstance(CardItemAddDialogActivity.this).insertCardItemAssortment(mSid, companyBean.getCid(), itemName, null, true, new IOkOrFailureLisenter() {
							
							@Override
							public void getResult(boolean flag) {
								if(flag){
									Cancelable h2 = IInOutStockImpl.getInstance(CardItemAddDialogActivity.this).selectCardItemAssortmentByAny(null, mSid, companyBean.getCid(), null, false, new ISelectCardItemAssortmentByAnyListener() {
										
										@Override
										public void getResult(List<CardItemAssortmentBean> beans) {
											if(beans != null){
												data.clear();
												for (CardItemAssortmentBean cardItemAssortmentBean : beans) {
													itemBean bean = new itemBean();
													bean.setId(cardItemAssortmentBean.getId());
													bean.setName(cardItemAssortmentBean.getName());
													data.add(bean);
												}
												adapter.setDate(data);
												cardListView.smoothScrollToPosition(data.size() -1);
											}
										}
									});
									addHttpHandler(h2);
								}else {
									// Unlike the time branch, a failed assortment insert is
									// reported with a toast.
									ToastUtils.showLengthShort(CardItemAddDialogActivity.this, ResourceUtil.getStringById(R.string.add_failure));
								}
							}
						});
						addHttpHandler(h1);
					}
					// The dialog closes as soon as the request is sent; the callbacks still reach
					// the list through the activity's fields.
					mDialog.dismiss();
				}
			}
		});
		
		// Showing the keyboard when the dialog appears and hiding it on dismiss keeps it from
		// outliving the dialog.
		mDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(CardItemAddDialogActivity.this, mEditText);
			}
		});
		
		mDialog.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(CardItemAddDialogActivity.this, mEditText);
			}
		});
		
		
		mDialog.show();
	}

	private List<itemBean> data;
	private ImageView deteleView;
	private ListView cardListView;
	private MyAdapter adapter;
	private TextView addItemView;
	/**
	 * getItemId always returns 0, so the id passed to onItemClick carries nothing; the click
	 * handler looks rows up in data by position instead.
	 */
	private class MyAdapter extends BaseAdapter{
		private List<itemBean> beans;
		public void setDate(List<itemBean> date){
			this.beans = date;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
	        return  beans == null ? 0 : beans.size();
		}
		@Override
		public Object getItem(int position) {
	        return  beans == null ? null : beans.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row and its cached TextView when one is given, and inflates a
			// new row only on first use.
			MyHodler hodler = null;
			if(convertView == null){
				convertView = LayoutInflater.from(CardItemAddDialogActivity.this).inflate(R.layout.wc_carditem_add_listview_item, null);
				hodler = new MyHodler();
				hodler.item_name = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(hodler);
			}else {
				hodler = (MyHodler) convertView.getTag();
			}
			hodler.item_name.setText(beans.get(position).getName());
			return convertView;
		}
	}
	private class MyHodler{
		private TextView item_name;
	}

	/**
	 * Holds one list row: the id returned to the caller as "itemId" and the label that is
	 * displayed and returned as "itemName".
	 */
	private class itemBean{
		private int id;
		private String name;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	public interface ItemCheck{
		public void selectItem(int position);
	}
	
	/**
	 * Null handles are skipped, and because the store is a Set the same handle is kept only once.
	 */
	protected void addHttpHandler(Callback.Cancelable h){
		if(mHttpHandlers != null){
			if(h != null){
				mHttpHandlers.add(h);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels each stored request before the activity is torn down, then empties the set.
		if(mHttpHandlers.size() > 0){
			Iterator<Callback.Cancelable> it = mHttpHandlers.iterator();
			while(it.hasNext()){
				Cancelable ca =it.next();
				ca.cancel();
			}
			mHttpHandlers.clear();
		}
		super.onDestroy();
	}
	
}
