/*
 * Shows one store's details for editing and saves them back to the server. initDataWhenOnCreate
 * takes the store from the fragment arguments. onActivityCreated requests a fresh copy from the
 * server and fills the views with what it already has. When the server returns a different object,
 * the store is swapped and every view is refilled. The fields, photo list and voice URL are edited
 * in place. The confirm button validates the input, copies it into the store and sends an update;
 * only a successful update closes the activity. onActivityResult feeds picked photos and the
 * chosen consultant back into the same state.
 */
package com.ralrimex.workgroup.redpaper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RedBagStoreDePlayInfoFragment extends BaseFragment {
	/**
	 * This starts as the argument object and may be replaced by the server copy. saveStore writes
	 * the edits into whichever object is current, and updateStore2 sends that object.
	 */
	private StoreBean store = null;
	private CompanyBean company;
	private View rootView;

	private EditText storeNameEd;
	private EditText locationEd;
	private ImageView locationImg;
	private EditText consultingTel;
	private ImageView consultingImg;
	private EditText introduceEd;
	/**
	 * This holds photo URLs in display order. It is filled from the comma-joined photos string and
	 * written back in the same form.
	 */
	private List<String> photoUrls;
	private PlayVoiceView introduceVoice;

	private HeadImageManagerView storeImgView;
	/**
	 * This tracks the current voice-introduction path. It is set from the store, a new recording
	 * or the long-press menu, and cleared by delete.
	 */
	private String describeUrl;
	private String consultor;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {

		// The "store_bean" argument must hold a StoreBean. The company is read only to supply the
		// cid for the server query.
		store = (StoreBean) getArguments().getSerializable(
				"store_bean");
		company = PersonInfoManager.getInstance().getCompanyBean();
		photoUrls = new ArrayList<String>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.wc_redbag_store_deplay_info_fragment_layout, container,false);
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return rootView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When isFirstLaunch is true, neither the server load nor any view setup happens.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// The request is issued before the views are filled, so the screen first shows the
		// argument data and is refilled only when the callback swaps the store.
		loadStoreFromServer();//加载店铺信息.
		initAllViews();//显示店铺数据
	}
	
	/**
	 * This runs again after each store swap. It re-finds every view, resets the listeners and
	 * inflates a new bottom-bar view.
	 */
	private void initAllViews() {
		initStoreName();
		initLocation();
		initPhotos();
		initConsulting();
		initIntroduce();
		initBottomBar();
	}
	
	/**
	 * 加载店铺详细信息
	 */
	private void loadStoreFromServer() {
		// 先刷新最新数据
		addHttpHandler(LogicHttpImpl.create(getActivity()).QueryStoresByCid(company.getCid(), store.getSid(), null, null, null, "0",
				false, new  IInterFace.QueryStoresListener() {
					@Override
					public void getResult(List<StoreBean> storeBeans) {
						// The comparison is by reference, not equals. Any non-empty result whose
						// first element is a different object replaces the store and refills the
						// views.
						if(storeBeans!=null&&storeBeans.size()>0){
							if(store!=storeBeans.get(0)){
								store = storeBeans.get(0);
								initAllViews();
							}
						}
					}
				}));
	}

	/**
	 * 客服语音介绍
	 */
	private void initIntroduce() {
		introduceEd = (EditText) rootView.findViewById(R.id.introduce_ed);
		introduceVoice = (PlayVoiceView) rootView
				.findViewById(R.id.introduce_voice);
		{// 客服语音介绍
			if (!TextUtils.isEmpty(store.getDescribe())) {
				introduceEd.setText(store.getDescribe());
			}
			// When the store has no voice URL, describeUrl keeps whatever value it already held,
			// such as a recording made before a refill.
			if (!TextUtils.isEmpty(store.getDescribeurl())) {
				describeUrl = store.getDescribeurl();
			}
			introduceVoice.init(getActivity(), describeUrl);
			introduceVoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap plays an existing voice. Only when there is none does it start
					// recording, and a non-empty upload path then becomes the new voice.
					if (!TextUtils.isEmpty(introduceVoice.getVoicePath())) {
						introduceVoice.play();
						return;
					}
					// A first recording passes an empty string here; re-recording from the menu
					// passes the store sid instead.
					RecordVoiceUtil.StartRecord(getActivity(), "", new RecordDiallog.RecordAudioLisenter() {
						@Override
						public void getServerPath(String serverPath) {
							if (!TextUtils.isEmpty(serverPath)) {
								describeUrl = serverPath;
								introduceVoice.init(getActivity(), serverPath);
							}
						}
					});
				}
			});
			introduceVoice
					.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
						@Override
						public void onLongClick(View v) {
							// The delete / re-record menu opens only when a voice is present.
							if (!TextUtils.isEmpty(introduceVoice
									.getVoicePath())) {
								showVoiceMenu(introduceVoice,
										new IPlayMenuListener() {
											@Override
											public void getRecall(
													String recorderFile,
													boolean isDelete) {
												if (!isDelete) {
													describeUrl = recorderFile;
													introduceVoice.init(getActivity(), recorderFile);
												} else {
													describeUrl = null;
													introduceVoice.init(getActivity(),null);
												}
											}
										});
							}

						}
					});
		}
	}
	
	public static interface IPlayMenuListener {
		public void getRecall(String voicePath, boolean deleted);
	}

	private void showVoiceMenu(final PlayVoiceView playView,
			final IPlayMenuListener listener) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(playView);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public boolean onMenuItemSelected(MenuItem parent, MenuItem menuItem) {
				// The item ids are the string resource ids that registerMenu uses as both id and
				// title. A null listener is tolerated for both actions.
				int itemId = parent.getItemId();
				if (itemId == R.string.delete) {
					if (listener != null) {
						listener.getRecall(null, true);
					}
				} else if (itemId == R.string.rerecord) {
					RecordVoiceUtil.StartRecord(getActivity(), store.getSid(), new RecordDiallog.RecordAudioLisenter() {
						@Override
						public void getServerPath(String serverPath) {
							if (serverPath != null && listener != null) {
								listener.getRecall(serverPath, false);
							}
						}
					});
				}
				// The superclass result is returned after either action, so this override does not
				// decide whether the selection is consumed.
				return super.onMenuItemSelected(parent, menuItem);
			}

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// 操作info
				menu.add(0, R.string.delete, 0, R.string.delete);
				// These two items carry the ids that onMenuItemSelected compares against.
				menu.add(0, R.string.rerecord, 0, R.string.rerecord);
			}
		});

		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		popupMenu.showAsDialogNoTitle();
	}
	
	/**
	 * 咨询人员信息：
	 */
	private void initConsulting() {
		consultingTel = (EditText) rootView.findViewById(R.id.consulting_tel);
		consultingImg = (ImageView) rootView.findViewById(R.id.consulting_img);
		// The field uses the phone keypad, but it can also receive a member username from the
		// picker.
		consultingTel.setInputType(InputType.TYPE_CLASS_PHONE);
		{// 客服电话
			if (!TextUtils.isEmpty(store.getConsultor())) {
				consultingTel.setText(store.getConsultor());
			}// 点击右边输入按钮。
			consultingImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker result comes back to onActivityResult under request 1001.
					NavigateUtil.startSingleChoiceMemberActivity(getActivity(), 1001, store.getSid(), null, false);
				}
			});
		}
	}

	/**
	 * 图片区域
	 */
	private void initPhotos() {
		storeImgView = (HeadImageManagerView) rootView
				.findViewById(R.id.store_img);
		{// 店铺图标
			storeImgView.getBottomLineView().setVisibility(View.GONE);
			storeImgView.getHeadTextView().setVisibility(View.GONE);
			storeImgView.setPicktureMode(true);
			storeImgView.getMidLineView().setVisibility(View.GONE);
			// The list is cleared first so that refilling after a store swap does not duplicate
			// photos.
			photoUrls.clear();
			String photostr = store.getPhotos();
			if (photostr != null) {
				// Empty entries are skipped and only entries starting with "http" are kept. For
				// example, "http1,,pic2,http3" yields [http1, http3].
				String[] photoAr = photostr.split(",");
				if (photoAr.length > 0) {
					for (String photo : photoAr) {
						if (TextUtils.isEmpty(photo)) {
							continue;
						}
						if (photo.startsWith("http")) {
							photoUrls.add(photo);
						}
					}
					refreshPhotos();
				}
			}
		}
		{
			storeImgView.getTakePhotoLayout().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ChoiceImageUtil.getInstance()
									.takePhoto(getActivity());
						}
					});
			storeImgView.getTakePicktureLayout().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ChoiceImageUtil.getInstance().takePickture(
									getActivity());
						}
					});
			storeImgView
					.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

						@Override
						public void removeItemClick(HeadImageManagerView.ImageAdapter adapter,
								int position, ItemBean itemBean) {
							if (itemBean != null) {
								// The object field holds the URL string that refreshPhotos stored,
								// which is why it can be removed from photoUrls by value.
								String url = (String) itemBean.object;
								photoUrls.remove(url);
								adapter.remove(position);
							}
						}

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 图像展示
							NavigateUtil.startMsgDetailImageActivity(
									getActivity(), photoUrls, position, false);
						}

						@Override
						public void addItemClick() {
							ChoiceImageUtil.getInstance().init(getActivity());
						}
					});
		}

	}

	/**
	 * 刷新图片数据.
	 */
	private void refreshPhotos() {
		// Each item carries its URL twice: url for display and object for removal. Empty URLs are
		// skipped.
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		for (String photoUrl : photoUrls) {
			if (TextUtils.isEmpty(photoUrl)) {
				continue;
			}
			ItemBean itemBean = new ItemBean();
			itemBean.object = photoUrl;
			itemBean.url = photoUrl;
			itemBeans.add(itemBean);
		}
		storeImgView.setData(itemBeans, 4, true);
	}

	/**
	 * 店铺位置。
	 */
	private void initLocation() {
		locationEd = (EditText) rootView.findViewById(R.id.location_ed);
		locationImg = (ImageView) rootView.findViewById(R.id.location_img);
		{// 名称和地址
			if (!TextUtils.isEmpty(store.getAddress())) {
				locationEd.setText(store.getAddress());
			}

			// 定位
			locationImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty address fills the field and sets the wc_location icon. An empty
					// one shows the failure toast and sets wc_location_gress.
					LocationUtil.getLocation(getActivity(), false,
							new LocationUtil.IGetAddress() {

								@Override
								public void getResult(String addressStr) {
									if (!TextUtils.isEmpty(addressStr)) {
										locationEd.setText(addressStr);
										locationImg.setImageResource(R.drawable.wc_location);
									} else {
										showToast(ResourceUtil.getStringById(com.zenralia.phone.R.string.failure),false);
										locationImg.setImageResource(R.drawable.wc_location_gress);
									}
								}
							});
				}
			});
		}
	}

	/**
	 * 设置店铺名称。
	 */
	private void initStoreName() {
		storeNameEd = (EditText) rootView.findViewById(R.id.store_name);
		{// 名称和地址
			if (!TextUtils.isEmpty(store.getName())) {
				storeNameEd.setText(store.getName());
			}
		}
	}

	// 验证 输入输入数据是否完整。
	private boolean validateInput() {
		// 店铺名称
		if (TextUtils.isEmpty(storeNameEd.getText().toString())) {
			// Fields are checked in screen order: name, then address. The first empty one gets the
			// error and ends the check, so at most one field is flagged per press.
			storeNameEd.setError(ResourceUtil
					.getStringById(R.string.input_is_empty));
			return false;
		}
		// 定位地址
		if (TextUtils.isEmpty(locationEd.getText().toString())) {
			locationEd.setError(ResourceUtil
					.getStringById(R.string.input_is_empty));
			return false;
		}
		return true;
	}

	/**
	 * 点击保存按钮，把输入的店铺信息写入店铺对象。
	 */
	private void saveStore() {
		// If validation fails, the store object is left untouched.
		if (!validateInput()) {
			return;
		}
		/** 店铺名称 */
		String storeName = storeNameEd.getText().toString();
		store.setName(storeName);
		/** 店铺地址 */
		String locationStr = locationEd.getText().toString();
		store.setAddress(locationStr);
		// 店铺相册
		String photoUrlsStr = StringUtil.join(",", photoUrls);
		// Photos are joined with commas, the same separator initPhotos splits on; [http1, http3]
		// becomes "http1,http3".
		store.setPhotos(photoUrlsStr);
		// 咨询人员
		store.setConsultor(consultingTel.getText().toString());
		// 店铺说明
		store.setDescribe(introduceEd.getText().toString());
		// 店铺说明url
		store.setDescribeurl(describeUrl);
	}

	/**
	 * 底部按钮视图.
	 */
	private void initBottomBar() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// This layout supplies the two buttons. Left closes the page without saving; right saves
		// and uploads.
		View view = inflater.inflate(R.layout.wc_bottom_button_layout, null);
		Button leftbtn = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		Button rightbtn = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		leftbtn.setText(ResourceUtil.getStringById(R.string.nagetive));
		rightbtn.setText(ResourceUtil.getStringById(R.string.positive));
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();//关闭页面
			}
		});
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store is changed locally before the upload, so a failed update keeps the
				// edits in memory and leaves the page open.
				if (!validateInput()) {
					return;
				}
				saveStore();
				updateStore2();
			}
		});
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(view);
		getBottomBar().show();

	}
	/**
	 * 更新店铺到服务器上。
	 */
	private void updateStore2() {
		// Success closes the hosting activity. Failure only shows a toast, so the user can press
		// confirm again.
		LogicHttpImpl.create(getActivity()).updateStore(store, false, new IInterFace.IOkOrFailureLisenter() {

			@Override
			public void getResult(boolean isOk) {
				if(isOk){
					//成功
					getActivity().finish();//关闭页面
				}else{
					showToast(ResourceUtil.getStringById(R.string.updata_faile), false);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getPath is asked for every request code. A non-empty path takes priority over the
		// member-picker branch below.
		String filePath = ChoiceImageUtil.getInstance().getPath(requestCode,data);
		// 判断是否返回图片路径
		if (resultCode == Activity.RESULT_OK) {
			if (!TextUtils.isEmpty(filePath)) {
				// A non-null server path is appended to photoUrls and the grid is rebuilt. The
				// upload uses the store's cid.
				ServerInterfaceUtil.uploadImage(getActivity(), filePath, store.getCid(),
						new ServerInterfaceUtil.uploadFileLisenter() {
					@Override
					public void getServerPath(String serverPath) {
						if (serverPath != null) {
							Uri picUri = Uri.parse(serverPath);
							photoUrls.add(serverPath);
							refreshPhotos();
						}
					}
				},true,30);
			} else if (requestCode == 1001) {
				// This branch is reached only when getPath returned nothing. It copies the chosen
				// member's username into the consultant field, which saveStore later writes to
				// consultor.
				if (data != null) {
					MemberBean memberBean = (MemberBean) data
							.getSerializableExtra("memberbean");
					if (memberBean != null) {
						consultor = memberBean.getUsername();
						consultingTel.setText(memberBean.getUsername());
					}
				}
			}
		}
	}

}
