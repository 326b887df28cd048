package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.SystemPreferences;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

	private GoodsBean mGoodsBean;


	private TextView mFunctionTypeView;
	private LinearLayout mFunctionTypeLayout;
	private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;

	private TextView mGoodCangKu;


	private CompanyBean mCompanyBean;

	private LinearLayout mCustomerDiscountLinearLayout;

	private View mCustomerDiscountLineView;

	private FlowRadioItemView mCoinFlowRadioItemView;
	private Map<String, ConsumerRebateBean> reBateMap = new HashMap<String, ConsumerRebateBean>();
	private List<ConsumerRebateBean> specialMap = new ArrayList<ConsumerRebateBean>();
	private boolean isHasMap = true;


	private EditText mProducerName;
	private EditText mStockEditView;
	private LinearLayout mStockUntiLayout;
	private TextView mStockSizeUnitView;

	private String[] mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
	private TextView mSafeStockUnitView;
	private TextView mSafeStockUnitViewIm;
	private EditText mSafeStockEditView;
	private LinearLayout mSafeStockUntiLayout;

	private HeadImageManagerView mPhotoManagerView;
	private List<String> mPhotos;

	private EditText mProfileEditText;
	private PlayVoiceView mProfileVoiceView;
	private TextView mConsumerRebateDetail;

	private CommonSwitch mEnableCommonSwitch;

	private File mImageFile;
	private boolean isModify;
	private TextView mStoreTextView;

	private String mSid;

	private View mIntroduceLine;
	private View mIntroduceLayout;


	private View mStockView;
	private View mStockLine;

	private View mSafeStockView;
	private View mSafeStockLine;
	private boolean isWechat;

	private View supplierLayout;
	private View supplierLine;

	private View mEnableLayout;
	private String mCroppedPhotoPath;


	@SuppressWarnings("deprecation")
	public void coinDialogs(final RadioItemBean itemBean, final List<RadioItemBean> beans) {
		final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		// The dialog is 90% of the screen width, 972 px on a 1080 px screen, and sits 80 above the
		// bottom edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		layout.setLayoutParams(params);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		dialogs.findViewById(R.id.title).setVisibility(View.GONE);
		final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		// A highlight of "0" means no coin value is set, so the field shows the hint instead of
		// "0".
		if(!"0".equals(itemBean.getHighlight())){
			mEditText.setText(itemBean.getHighlight());
		}else{
			mEditText.setHint(ResourceUtil.getStringById(R.string.input_coin));
			mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		}


		// The cursor is placed after any prefilled value.
		Editable etext = mEditText.getText();
		Selection.setSelection(etext, etext.length());
		TextView leftView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView rightView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					showToast(R.string.input_empty, false);
					mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
				} else if (Float.valueOf(mEditText.getText().toString()) < 0 || Float.valueOf(mEditText.getText().toString()) > 100) {
					mEditText.setError(ResourceUtil.getStringById(R.string.input_err3));
				} else {
					// On confirm, the same text becomes the highlight, the label built from
					// enable_worth, and the goods vouchers. The list is set again before setCheck
					// so that the renamed item is the one shown as checked.
					itemBean.setHighlight(mEditText.getText().toString());
					String stringById = ResourceUtil.getStringById(R.string.enable_worth, itemBean.highlight);
					itemBean.setName(stringById);
					mCoinFlowRadioItemView.setList(beans);
					mCoinFlowRadioItemView.setCheck(itemBean);
					mGoodsBean.setVouchers(mEditText.getText().toString());
					dialogs.dismiss();
				}
			}
		});
		dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), mEditText);
			}
		});
		dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				// The keyboard is requested 300 ms after the dialog shows, so the request comes
				// once the dialog window is up.
				mEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), mEditText);
					}
				}, 300);

			}
		});
		dialogs.show();
	}

	/**
	 * The customer discount row and its divider are always hidden.
	 */
	private void setRebateView() {
		ViewUtil.hide(mCustomerDiscountLinearLayout);
		ViewUtil.hide(mCustomerDiscountLineView);
	}


	/**
	 * In WeChat mode the supplier row is hidden and no producer listener is attached.
	 */
	private void setProducerView() {
		if (isWechat) {
			ViewUtil.hide(supplierLayout);
			ViewUtil.hide(supplierLine);
			return;
		}

		if (!TextUtils.isEmpty(mGoodsBean.getProducer())) {
			mProducerName.setText(mGoodsBean.getProducer());
		}

		// Producer suggestions are stored per store under the key mSid + "producters" as one
		// comma-joined string. Both producters and list are read once, when the listener is
		// attached. Each save therefore rewrites the key as the original string plus the current
		// text: with "a,b" stored, typing "cd" saves "a,b,c" and then "a,b,cd". Suggestions typed
		// during this session do not show up in the popup.
		final String producters = SystemPreferences.getString(mSid + "producters");
		final List<String> list = splitToStringArray(producters, ",");
		mProducerName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//判断不为空
				if (!TextUtils.isEmpty((s.toString().trim()))) {
					showProduterPopoMenu(mProducerName, list);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// 保存产商到本地
				if(!TextUtils.isEmpty(editable.toString().trim()) && !producters.contains(editable.toString().trim())){
					SystemPreferences.save(mSid + "producters", producters + "," + editable.toString().trim());
				}
			}
		});
	}

	private void setStockView() {
		if (isWechat) {
			mStockView.setVisibility(View.GONE);
			mStockLine.setVisibility(View.GONE);
			return;
		}
		// The unit defaults to the first entry of goods_unit and is replaced by the goods' own
		// unit when one is set. The safe stock row follows the same rule.
		mStockSizeUnitView.setText(mCompanyStrings[0]);

		mStockEditView.setText("" + mGoodsBean.getStocksize());
		if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
			mStockSizeUnitView.setText(mGoodsBean.getUnit());
		}

		mStockUntiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnti();
			}
		});

		// Focus selects the whole number, so typing replaces it instead of appending to it.
		mStockEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).selectAll();
				}
			}
		});

	}

	private void setSafeStockView() {
		if (isWechat) {
			mSafeStockLine.setVisibility(View.GONE);
			mSafeStockView.setVisibility(View.GONE);
			return;
		}
		// This builds the label text prefixed with a red "*" marker.
		String endText = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + ResourceUtil.getStringById(R.string.safe_stock_number_star);
		mSafeStockUnitViewIm.setText(Html.fromHtml(endText));
		mSafeStockUnitView.setText(mCompanyStrings[0]);
		mSafeStockEditView.setText("" + mGoodsBean.getStocklesslimit());
		if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
			mSafeStockUnitView.setText(mGoodsBean.getUnit());
		}

		mSafeStockUntiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUnti();
			}
		});

		mSafeStockEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).selectAll();
				}
			}
		});

	}

	private void setProfileView() {

		if (isWechat) {
			mIntroduceLayout.setVisibility(View.GONE);
			mIntroduceLine.setVisibility(View.GONE);
			return;
		}

		if (!TextUtils.isEmpty(mGoodsBean.getDescription()))
			mProfileEditText.setText(mGoodsBean.getDescription());

		// A stored voice is loaded only when it starts with "http". The "0" written by delete, or
		// any other value, opens an empty player.
		if (!TextUtils.isEmpty(mGoodsBean.getSummaryvoice()) && mGoodsBean.getSummaryvoice().startsWith("http")) {
			mProfileVoiceView.init(getActivity(), mGoodsBean.getSummaryvoice());
		} else {
			mProfileVoiceView.init(getActivity(), null);
		}

		mProfileVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			public void onRecord() {
				MemberBean myBean = PersonInfoManager.getInstance().getMemberBean();
				RecordVoiceUtil.StartRecord(getActivity(), myBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {


					@Override
					public void getServerPath(String renturnPath) {
						// An empty upload result keeps the current voice. The replace path in the
						// popup stores whatever path comes back.
						if (TextUtils.isEmpty(renturnPath))
							return;
						mGoodsBean.setSummaryvoice(renturnPath);
						mProfileVoiceView.init(getActivity(), renturnPath);
					}


				});
			}
		});

		mProfileVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
			@Override
			public void onLongClick(View v) {
				showPopUpMenu(v, true);
			}
		});

	}

	protected void showPopUpMenu(View v, final boolean isVoice) {

		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(v);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// The item ids are the string resource ids, which is why the selection handler
				// compares against R.string values.
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem itemInfo) {
				int itemId = item.getItemId();
				if (itemId == R.string.replace) {
					if (isVoice) {
						MemberBean myBean = PersonInfoManager.getInstance().getMemberBean();
						RecordVoiceUtil.StartRecord(getActivity(), myBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {

							@Override
							public void getServerPath(String renturnPath) {
								mGoodsBean.setSummaryvoice(renturnPath);
								mProfileVoiceView.init(getActivity(), renturnPath);
							}
						});
					}
				} else if (itemId == R.string.delete) {
					if (isVoice) {
						mGoodsBean.setSummaryvoice("0");
						mProfileVoiceView.init(getActivity(), null);
						return true;
					}
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}

	private void setGoodsOpenView() {
		if(isWechat){
			ViewUtil.hide(mEnableLayout);
			return;
		}
		// Without this authority the enable row is hidden, and new goods start disabled. With it,
		// new goods start enabled. Edited goods always follow their stored enabled value, where
		// "1" means on.
		final AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(317);
		if (myAuthorityBean == null){
			ViewUtil.hide(mEnableLayout);
		}

		mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));

		if (isModify) {
			if ("1".equals(mGoodsBean.getEnabled())) {
				mEnableCommonSwitch.setChecked(true);
			} else {
				mEnableCommonSwitch.setChecked(false);
			}
		} else {
			if (myAuthorityBean != null) {
				mEnableCommonSwitch.setChecked(true);
			}else{
				mEnableCommonSwitch.setChecked(false);
			}
		}

		// The switch writes "1" or "0" straight into the goods bean.
		mEnableCommonSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CommonSwitch cs, boolean isChecked) {
				if (isChecked) {
					mGoodsBean.setEnabled("1");

				} else {
					mGoodsBean.setEnabled("0");
				}
			}
		});
	}


	private void queryStore() {
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(mCompanyBean.getCid(), mSid, null, null, null, null, false, new IInOutStockImpl.QueryStoresListener() {

			@Override
			public void getResult(List<StoreBean> storeBean) {
				// A null result, or a view that is already gone, leaves the store name unchanged.
				// Otherwise the first store's name is shown.
				if (storeBean == null || mStoreTextView == null)
					return;
				mStoreTextView.setText(storeBean.get(0).getName());
			}
		}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result is dropped here, including a cancelled crop. In that case nothing is
		// uploaded and no temporary file is deleted.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// A picked customer joins specialMap with an empty rebate. Its display name falls back to
		// the username when the customer has no name.
		if (requestCode == 1002 && data != null) {
			CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
			ConsumerRebateBean consmBean = new ConsumerRebateBean();
			consmBean.setConsumer(customerBean.getUsername());
			if (TextUtils.isEmpty(customerBean.getName())) {
				consmBean.setConsumername(customerBean.getUsername());
			} else {
				consmBean.setConsumername(customerBean.getName());
			}
			consmBean.setRebate("");
			specialMap.add(consmBean);
			initSpecialItem();
		} else if (requestCode == 1001 && data != null) {
			StoreBean store = (StoreBean) data.getSerializableExtra("store_bean");
			mGoodsBean.setSid(store.getSid());
			mSid = store.getSid();
			mStoreTextView.setText(store.getName());
			addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllWarehouse(null, store.getSid(), null, false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
				@Override
				public void getResult(List<WarehouseBean> wareHouses) {
					if (wareHouses == null)
						return;

					mGoodsBean.setDeProtId(wareHouses.get(0).getDid());
					mGoodCangKu.setText(wareHouses.get(0).getName());

				}
			}));
		} else if (requestCode == 1003) {

		} else if (requestCode == 1004 && data != null) {
			// Each selected type adds one detail bean stamped with the company cid and the current
			// mSid. For types A and B, functions becomes "【A】,【B】" and the hint count is 2. A null
			// or empty list clears functions to "" and sets the details to null, which swaps the
			// summary view back to the picker layout.
			List<GoodsFunctionTypeBean> functionTypeBeenList = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
			if (functionTypeBeenList != null && functionTypeBeenList.size() > 0) {
				StringBuffer sb = new StringBuffer();
				List<GoodsFunctionDetailsBean> functionDetailsBeans = new ArrayList<>();
				boolean isFirst = true;
				for (GoodsFunctionTypeBean functionTypeBean : functionTypeBeenList) {
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append(",");
					}
					sb.append("【" + functionTypeBean.getFunctionname() + "】");
					GoodsFunctionDetailsBean functionDetailsBean = new GoodsFunctionDetailsBean();
					functionDetailsBean.setFunctiontypeid(functionTypeBean.getFunctionid());
					functionDetailsBean.setFunctiontypename(functionTypeBean.getFunctionname());
					functionDetailsBean.setCid(mCompanyBean.getCid());
					functionDetailsBean.setSid(mSid);
					functionDetailsBeans.add(functionDetailsBean);
				}
				mGoodsBean.setFunctions(sb.toString());
				mFunctionDetailsBeans = functionDetailsBeans;
				String endText = ResourceUtil.getStringById(R.string.function_hints, mFunctionDetailsBeans.size()) + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>" + sb.toString() + "</font>";
				mFunctionTypeView.setText(Html.fromHtml(endText));
				mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				ViewUtil.show(mFunctionTypeView);
				ViewUtil.hide(mFunctionTypeLayout);
			} else {
				mFunctionDetailsBeans = null;
				mGoodsBean.setFunctions("");
				ViewUtil.hide(mFunctionTypeView);
				ViewUtil.show(mFunctionTypeLayout);
			}
		} else if (requestCode == 1005 && data != null) {
			// isHasMap is the inverse of having a map: a returned rebate map sets it to false and
			// shows the detail row. A null extra sets it to true and hides the row.
			reBateMap = (Map<String, ConsumerRebateBean>) data.getSerializableExtra("customer_rebate_map");

			if (reBateMap != null) {

				ViewUtil.show(mConsumerRebateDetail);

				isHasMap = false;
			} else {
				ViewUtil.hide(mConsumerRebateDetail);
				isHasMap = true;
			}

		} else {
			// Only this crop path deletes the picked source file mImageFile before uploading. The
			// cropped file itself is deleted only after the server returns a non-null path.
			if (requestCode == 3021) {
				if (mImageFile != null && mImageFile.exists())
					mImageFile.delete();

				if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
					ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String renturnPath) {
							if (renturnPath != null) {
								mPhotos.add(renturnPath);
								initPhotos();
								File file = new File(mCroppedPhotoPath);
								if (file.exists()) {
									file.delete();
								}
							}

						}
					}, true, 30);
				}

			} else if (requestCode == 23) {

				if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
					ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
						@Override
						public void getServerPath(String renturnPath) {
							if (renturnPath != null) {
								mPhotos.add(renturnPath);
								initPhotos();
								File file = new File(mCroppedPhotoPath);

								if (file.exists()) {
									file.delete();
								}
							}

						}
					}, true, 30);
				}

			} else {
				String picPath = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
				// the chosen picture is cropped next, with the crop request code matching the choice request
				int flag = requestCode == 1178 ? 23 : 3021;
				try {
					// mCroppedPhotoPath is passed as the crop output and read again when the crop
					// result arrives, so it must not change between this call and that result.
					createCroppedPhotoFile();
					mImageFile = new File(picPath);
					if (mImageFile != null && mImageFile.exists()) {
						int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
						CallExtern.doCropPhoto(getActivity(), mImageFile, flag, screenWidth, screenWidth, false, mCroppedPhotoPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * In WeChat mode only the first photo is shown, so mPhotos must not be empty there. Otherwise
	 * empty urls are skipped and the list is shown through setData with 4 and true.
	 */
	protected void initPhotos() {
		if (isWechat) {
			//初始化单独的微商照片展示//微信小店 只有一张照片
			mPhotoManagerView.setSinglePath(mPhotos.get(0));
		} else {
			ArrayList<ItemBean> items = new ArrayList<ItemBean>();
			for (String url : mPhotos) {
				if (TextUtils.isEmpty(url))
					continue;

				ItemBean item = new ItemBean();
				item.object = url;
				item.url = url;
				items.add(item);
			}
			mPhotoManagerView.setData(items, 4, true);
		}
	}

}
