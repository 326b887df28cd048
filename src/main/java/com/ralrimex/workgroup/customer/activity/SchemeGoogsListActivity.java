/*
 * Shows a customer's marketing-scheme goods as rows, lets the user add goods or card items from a
 * picker and attach a text and voice remark, then returns the edited list, total and remark to the
 * caller. onCreate reads the customer, the existing list and the scheme id from the extras.
 * initViews draws a row per existing item and sums totalPrice, which setupBottomBar then displays,
 * so that order must hold. onActivityResult appends picked items to the same schemeGoodsList and
 * totalPrice. The confirm button hands both back along with voicePath.
 */
package com.ralrimex.workgroup.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeGoodsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营销模版列表
 */
public class SchemeGoogsListActivity extends BaseActivity {

	/** 客户名称信息 */
	private TextView customerNameText;
	/** 商品列表内容 */
	private LinearLayout goodsListLayout;
	/** 添加项按钮 */
	private ImageView addImageView;
	/** 备注内容 */
	private EditText remarkEdit;
	/** 音频区域 */
	private PlayVoiceView remarkVoiceView;
	/** 音频地址 */
	private String voicePath;
	/** 总费用 */
	private TextView totalText;
	/** 客户信息 */
	private CustomerBean customerBean;
	/** 已选商品 */
	private List<ChooseBean> chosenList;
	/** 商品 */
	private List<MaketingSchemeGoodsBean> schemeGoodsList;
	/** 总价 */
	private float totalPrice;
	/** 魔板id */
	private String cmsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Padding by the top and bottom bar heights keeps the list from sliding under either bar.
		setBodyLayout(R.layout.wc_scheme_goods_list_activity_layout).setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		Bundle bundle = getIntent().getExtras();
		totalPrice = 0.0f;
		if (bundle != null) {
			customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
			// This list is edited in place: picked items are appended to it and it is returned
			// as-is on confirm.
			schemeGoodsList = (List<MaketingSchemeGoodsBean>) bundle.getSerializable("maketing_scheme_goods_bean");
			cmsId = bundle.getString("cmsid");
		}
		// Collects every item returned by the picker, across repeated picks.
		chosenList = new ArrayList<ChooseBean>();
		// A missing or empty list is replaced by a fresh one so later add calls and the confirm
		// result always have a list.
		if (schemeGoodsList == null || schemeGoodsList.size() <= 0) {
			schemeGoodsList = new ArrayList<MaketingSchemeGoodsBean>();
		}
		initViews();
		setupBottomBar();
	}

	/** 初始化控件 */
	private void initViews() {
		customerNameText = (TextView) findViewById(R.id.customer_name_and_level);
		goodsListLayout = (LinearLayout) findViewById(R.id.goods_list_layout);
		addImageView = (ImageView) findViewById(R.id.add_image);
		remarkEdit = (EditText) findViewById(R.id.remake_edit);
		remarkVoiceView = (PlayVoiceView) findViewById(R.id.remake_voice);
		// Shows the name, or the username if the name is empty, with the level in brackets when it
		// is set. Nothing is shown if both names are empty.
		if (customerBean != null) {
			if (!TextUtils.isEmpty(customerBean.getName())) {
				if (!TextUtils.isEmpty(customerBean.getLevelname())) {
					customerNameText.setText(customerBean.getName() + "(" + customerBean.getLevelname() + ")");
				} else {
					customerNameText.setText(customerBean.getName());
				}
			} else if (!TextUtils.isEmpty(customerBean.getUsername())) {
				if (!TextUtils.isEmpty(customerBean.getLevelname())) {
					customerNameText.setText(customerBean.getUsername() + "(" + customerBean.getLevelname() + ")");
				} else {
					customerNameText.setText(customerBean.getUsername());
				}
			}
		}
		addImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 1000 is the one onActivityResult checks for picked items.
				NavigateUtil.startStockBeanActivity(SchemeGoogsListActivity.this, customerBean, 1000);
			}
		});
		// voicePath is still null at this point, so the view starts with no recording.
		remarkVoiceView.init(this, voicePath);
		remarkVoiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap plays the recording if one exists; otherwise it starts recording. The
				// recorder's callback gives the stored path, and an empty result leaves the view
				// unchanged.
				if (!TextUtils.isEmpty(remarkVoiceView.getVoicePath())) {
					remarkVoiceView.play();
				} else {
					RecordVoiceUtil.StartRecord(SchemeGoogsListActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
						@Override
						public void getServerPath(String result) {
							// 接收返回结果
							if (!TextUtils.isEmpty(result)) {
								voicePath = result;
								remarkVoiceView.init(SchemeGoogsListActivity.this, voicePath);
							}
						}
					});
				}
			}
		});
		remarkVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
			@Override
			public void onLongClick(View playView) {
				// The delete or re-record menu opens only when a recording exists.
				if (!TextUtils.isEmpty(remarkVoiceView.getVoicePath())) {
					showVoiceMenu(remarkVoiceView, new IPlayMenuListener() {
						@Override
						public void getRecall(String result, boolean isClose) {
							// isClose false carries a new recording path. True means delete, so
							// the view is cleared and voicePath becomes an empty string.
							if (!isClose) {
								voicePath = result;
								remarkVoiceView.init(SchemeGoogsListActivity.this, voicePath);
							} else {
								remarkVoiceView.init(SchemeGoogsListActivity.this, null);
								voicePath = "";
							}
						}
					});
				}
			}

		});
		if (schemeGoodsList != null && schemeGoodsList.size() > 0) {
			for (MaketingSchemeGoodsBean model : schemeGoodsList) {
				// bindGoodsItem runs first because it writes defaults into empty amount, unit
				// price and rebate fields, so the Float.valueOf calls below never see an empty
				// string. A non-numeric value would still throw NumberFormatException.
				bindGoodsItem(GoodsItemInflater.inflateItem(goodsListLayout), model);
				// 总价累加上每个商品
				totalPrice += Float.valueOf(model.getRebate()) * Float.valueOf(model.getUnitprice()) * Float.valueOf(model.getAmount()) / 10;
			}
		}
	}

	/**
	 * 填充商品项视图，空字段补默认值
	 */
	private void bindGoodsItem(View itemView, MaketingSchemeGoodsBean model) {
		// Marquee scrolling is switched on only if the layout actually uses the controllable
		// marquee view.
		TextView goodsNameText = (TextView) itemView.findViewById(R.id.goods_name);
		if (goodsNameText instanceof MarqueeControllableTextView) {
			MarqueeControllableTextView marqueeView = (MarqueeControllableTextView) goodsNameText;
			marqueeView.setControllable(true);// 设置名字テキスト 滚动效果
		}
		TextView goodsAmountText = (TextView) itemView.findViewById(R.id.goods_amount);
		TextView goodsPriceText = (TextView) itemView.findViewById(R.id.goods_price);
		TextView goodsRebateText = (TextView) itemView.findViewById(R.id.goods_rebate);

		// The name falls back from goods name to card-item name, then to "-".
		if (!TextUtils.isEmpty(model.getGoodsname())) {
			goodsNameText.setText(model.getGoodsname());
		} else if (!TextUtils.isEmpty(model.getCtname())) {
			goodsNameText.setText(model.getCtname());
		} else {
			goodsNameText.setText("-");
		}
		if (TextUtils.isEmpty(model.getAmount())) {
			// Defaults are written back into the model, not just the view, so the total and the
			// returned list use them too.
			model.setAmount("0");
		}
		if (!TextUtils.isEmpty(model.getUntil())) {
			// A unit is appended directly to the amount, for example "3" and "box" give "3box".
			// With no unit, the count_unit format string is used instead.
			goodsAmountText.setText(model.getAmount() + model.getUntil());
		} else {
			goodsAmountText.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(model.getAmount())));
		}
		if (TextUtils.isEmpty(model.getUnitprice())) {
			model.setUnitprice("0");
		}
		goodsPriceText.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(model.getUnitprice())));
		if (TextUtils.isEmpty(model.getRebate())) {
			// Only an empty rebate becomes 10 here; a rebate of "0" is kept as it is.
			model.setRebate("10");
		}
		goodsRebateText.setText(NumberUtil.numBerUnit(model.getRebate()) + ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.discount_name));

	}

	/** 设置底部确认按钮 */
	public void setupBottomBar() {
		View bottomLayout = LayoutInflater.from(this).inflate(R.layout.wc_scheme_goods_list_bottom_layout, null);
		totalText = (TextView) bottomLayout.findViewById(R.id.total);
		// totalPrice already holds the sum from initViews, since onCreate calls initViews before
		// this method.
		totalText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
		final TextView positionView = (TextView) bottomLayout.findViewById(R.id.position);
		positionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Guards the confirm button against a second tap before finish runs.
				ViewUtil.avoidViewDoubleClick(positionView);
				Intent intent = new Intent();
				intent.putExtra("maketing_scheme_goods_bean", (Serializable) schemeGoodsList);
				SingleBean bean = new SingleBean();
				// The total travels as a string in the name field, the remark in remake and the
				// voice path in spannable. The voice path is null if nothing was ever recorded, or
				// an empty string after a delete.
				bean.setName(String.valueOf(totalPrice));
				bean.setRemake(remarkEdit.getText().toString());
				bean.setSpannable(voicePath);
				intent.putExtra("single_bean", bean);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomLayout);
		getBottomBar().show();
	}

	/**
	 * 长按重录音菜单
	 * 
	 * @param v
	 * @param listener
	 */
	private void showVoiceMenu(PlayVoiceView v, final IPlayMenuListener listener) {
		// The popup is anchored to the voice view and shown as a dialog with no title or arrow.
		PopupMenu popupMenu = new PopupMenu(this);
		popupMenu.setView(v);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public boolean onMenuItemSelected(MenuItem clickedMenuItem, MenuItem selectedMenuItem) {
				final int id = clickedMenuItem.getItemId();
				// Menu item ids are the string resource ids registered in registerMenu, so they
				// are compared against those.
				if (id == R.string.delete) {
					if (listener != null)
						listener.getRecall(null, true);// 删除
				} else if (id == R.string.rerecord) {
					RecordVoiceUtil.StartRecord(SchemeGoogsListActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
						@Override
						public void getServerPath(String result) {
							// 接收返回结果
							if (result != null) {
								if (listener != null)
									listener.getRecall(result, false);// 重录音
							}
						}
					});
				}
				// Returns whatever the base listener returns, after this item's action has run.
				return super.onMenuItemSelected(clickedMenuItem, selectedMenuItem);
			}

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(Menu.NONE, R.string.delete, Menu.NONE, R.string.delete);
				menu.add(Menu.NONE, R.string.rerecord, Menu.NONE, R.string.rerecord);
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}

	// 录音键功能//////////////////////////////////////////////////////////////////////////
	public interface IPlayMenuListener {
		/**
		 * result is null with isClose true for a delete; result is the new path with isClose false
		 * for a re-record.
		 */
		void getRecall(String result, boolean isClose);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Handles only the picker started with request code 1000; other results are ignored.
			if (requestCode == 1000) {
				if (data != null) {
					List<ChooseBean> tempList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
					if (tempList != null && tempList.size() > 0) {
						chosenList.addAll(tempList);
						// 更新总价
						for (ChooseBean bean : tempList) {
							// A picked item is either a stock good, which fills the goods name, id
							// and unit, or a card item, which fills ctid and ctname. The unused
							// side is set to empty strings.
							if (bean.isStockBean()) {
								// 商品
								MaketingSchemeGoodsBean marketingschemegoodsbean = new MaketingSchemeGoodsBean();
								marketingschemegoodsbean.setGoodsname(bean.getStockBean().getGoodsname());
								marketingschemegoodsbean.setAmount(String.valueOf(bean.getStockBean().getChooseCount()));
								marketingschemegoodsbean.setGoodsid(bean.getStockBean().getGoodsid());
								if (TextUtils.isEmpty(bean.getStockBean().getUnitprice())) {
									bean.getStockBean().setUnitprice("0");
								}
								marketingschemegoodsbean.setUnitprice(bean.getStockBean().getUnitprice());
								marketingschemegoodsbean.setCtid("");
								marketingschemegoodsbean.setCtname("");
								marketingschemegoodsbean.setUntil(bean.getStockBean().getUnit());
								marketingschemegoodsbean.setCmsid(cmsId);
								marketingschemegoodsbean.setClassName("ConsumerMarkingGoods");
								// An empty or zero rebate becomes 10, meaning no discount. It is
								// written back into the picker's bean before being copied.
								if (TextUtils.isEmpty(bean.getStockBean().getRebate()) || bean.getStockBean().getRebate().equals("0")) {
									bean.getStockBean().setRebate(String.valueOf(10));
								}
								marketingschemegoodsbean.setRebate(bean.getStockBean().getRebate());
								
								// Same tenths rule as the initial sum. For example, unit price 20,
								// count 3 and rebate 10 add 20 × 3 × 10 / 10 = 60.
								totalPrice += Float.valueOf(bean.getStockBean().getUnitprice()) * Float.valueOf(bean.getStockBean().getChooseCount()) 
										   * Float.valueOf(bean.getStockBean().getRebate()) / 10;// 总和
								schemeGoodsList.add(marketingschemegoodsbean);
								// The new row is appended after the existing rows, matching its
								// position in schemeGoodsList.
								bindGoodsItem(GoodsItemInflater.inflateItem(goodsListLayout), marketingschemegoodsbean);
							} else {
								// 卡项目
								MaketingSchemeGoodsBean marketingschemegoodsbean = new MaketingSchemeGoodsBean();
								marketingschemegoodsbean.setGoodsname("");
								marketingschemegoodsbean.setGoodsid("");
								marketingschemegoodsbean.setCmsid(cmsId);
								marketingschemegoodsbean.setClassName("ConsumerMarkingGoods");
								marketingschemegoodsbean.setAmount(String.valueOf(bean.getCardItemBean().getChooseCount()));

								if (TextUtils.isEmpty(bean.getCardItemBean().getUnitprice())) {
									bean.getCardItemBean().setUnitprice("0");
								}
								marketingschemegoodsbean.setUnitprice(bean.getCardItemBean().getUnitprice());
								marketingschemegoodsbean.setUntil("");
								marketingschemegoodsbean.setCtid(bean.getCardItemBean().getCtid());
								marketingschemegoodsbean.setCtname(bean.getCardItemBean().getName());
								if (TextUtils.isEmpty(bean.getCardItemBean().getRebate()) || bean.getCardItemBean().getRebate().equals("0")) {
									bean.getCardItemBean().setRebate(String.valueOf(10));
								}
								
								marketingschemegoodsbean.setRebate(bean.getCardItemBean().getRebate());
								totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice()) * Float.valueOf(bean.getCardItemBean().getChooseCount())
										   * Float.valueOf(bean.getCardItemBean().getRebate()) / 10;// 总和
								schemeGoodsList.add(marketingschemegoodsbean);
								bindGoodsItem(GoodsItemInflater.inflateItem(goodsListLayout), marketingschemegoodsbean);
							}
							// The total label is refreshed after each picked item, so it ends at
							// the full sum.
							totalText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
						}
					}
				}
			}
		}
	}

	/**
	 * Inflates one goods row and appends it to the end of the container, so rows stay in list
	 * order.
	 */
	private static class GoodsItemInflater {
		public static View inflateItem(ViewGroup container) {
			Context context = container.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.wc_scheme_goods_list_item_layout, null);
			container.addView(view);
			return view;
		}
	}
}
