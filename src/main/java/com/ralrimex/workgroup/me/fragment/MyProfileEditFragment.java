/*
 * Shows an edit form for a profile carried as a UserBean in the host activity's intent, fills it
 * from that bean, and collects edits into a second bean that is sent to the server on save. Setup
 * runs in order: initDataWhenOnCreate reads the bean, then onActivityCreated builds the views and
 * fills them. A new avatar goes from the image chooser or the camera to a crop screen and then to
 * handlePickedPhoto, which leaves Base64 image data in uploadPhotoData. save checks the nickname,
 * uploads pending photo data first when there is some, and then sends the other fields. The
 * success callbacks copy the edits back into the original bean, store it and close the activity.
 */
package com.ralrimex.workgroup.me.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.DropDoubleListPopupWindow;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.PopupMenu.PopupMenuListener;
import com.ralrimex.apkplug.common.view.TextSingleChoiceButton;
import com.ralrimex.apkplug.common.view.XdroidEditText;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.apkplug.view.edittext.EditTextEx;
import com.ralrimex.apkplug.view.picker.ChineseCalendar;
import com.ralrimex.apkplug.view.picker.ChineseCalendar.Date_T;
import com.ralrimex.apkplug.view.picker.ChineseCalendar.Lunar_Date_T;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.BitmapCompressor;
import com.ralrimex.workgroup.baselibrary.util.BitmapUtil;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ContactsPhotoUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.IInterFace.IUpdatePhotoLisenter;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.main.ChoiceImagesActivity;
import com.ralrimex.workgroup.views.ContactsEditText;
import com.zhy.m.permission.MPermissions;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the photo area, supplies the bottom menu, and receives granted
 * permissions through onSuccess.
 */
public class MyProfileEditFragment extends BaseFragment implements OnClickListener, IFragmentBottomMenu, IFragmentRequestPermission {

	private LinearLayout editBodyLayout;
	private LinearLayout bodyView;
	private ImageView contactImage;
	private TextView addPhotoTextView;
	private ContactsEditText companyNameEdit;
	private ContactsEditText companyJobEdit;
	private ContactsEditText nameEdit;
	private XdroidEditText signatureEdit;
	private XdroidEditText jobNameEdit;
	private XdroidEditText nickNameEdit;
	private ContactsEditText qqEdit;
	private ContactsEditText wechatEdit;
	@SuppressWarnings("unused")
	private ContactsEditText constellationEdit;
	private ContactsEditText birthdayEdit;
	private ContactsEditText phoneEdit;
	private ContactsEditText interestEdit;
	private TextSingleChoiceButton sexButton;

	/**
	 * Target file for a camera shot. onSuccess sets it before the camera starts, and the crop
	 * result deletes it. It is kept across recreation under photoFilePathKey.
	 */
	private File photoFile;
	/**
	 * Output path given to the crop screen and read back by handlePickedPhoto. createTempCropPath
	 * makes a new timestamped path before each crop.
	 */
	private String croppedPhotoPath;

	private LoadPhotoManager photoManager;
	private Bitmap photoBitmap;
	private Bitmap maskBitmap;
	private int fixedWidth;
	private int fixedHeight;
	/**
	 * Base64 text of the processed avatar waiting to be uploaded. Null means there is no new
	 * photo, and any non-null value counts as a change in hasChanges.
	 */
	private String uploadPhotoData;

	/**
	 * Profile as loaded. The form is filled from it, and it only takes the edited values after the
	 * server confirms an update.
	 */
	private UserBean userBean;
	/**
	 * Holds the values gathered by collectInput and the birthday chosen in the picker. It starts
	 * empty.
	 */
	private UserBean editedUserBean;
	/**
	 * DCIM/Camera under external storage, where camera shots are written when that storage is
	 * readable.
	 */
	private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	
	private final String photoFilePathKey = "photo_file_path_key";
	private DropDoubleListPopupWindow dropDownPopup;

	List<Integer> selectedItems = new ArrayList<>();
	private boolean modified = false;
	/**
	 * Set when a saved-state bundle was present at creation.
	 */
	private boolean restoredFromState = false;

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The bean comes from the activity intent first. onActivityCreated may replace it with the
		// copy kept in the state bundle.
		initFromIntent(getActivity().getIntent());
		photoManager = LoadPhotoManager.getInstanceWithContext(mApplicationContext);
		if (savedInstanceState != null) {
			restoredFromState = true;

			// Restores the camera and crop paths so that a result arriving after recreation can
			// still find its files.
			String photoPath = savedInstanceState.getString(photoFilePathKey);
			if (!TextUtils.isEmpty(photoPath)) {
				photoFile = new File(photoPath);
			}

			croppedPhotoPath = savedInstanceState.getString("cropped_photo_path");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(com.ralrimex.wq.message.R.layout.wc_people_contact_editor, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// When the application reports a first launch the form is not built, and every view field
		// stays null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		if (savedInstanceState != null) {
			userBean = (UserBean) savedInstanceState.getSerializable("user_bean");
		}

		// Order matters here. The container must be found before the body is added to it, and
		// initViews must assign the field views before fillFields writes to them.
		findEditBody();
		addBodyView();
		initViews();
		readDimensions();
		fillFields();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The two paths are saved only when set, which matches the empty-string checks made on
		// restore.
		outState.putSerializable("user_bean", userBean);

		if (photoFile != null) {
			outState.putString(photoFilePathKey, photoFile.getPath());
		}
		if (croppedPhotoPath != null) {
			outState.putString("cropped_photo_path", croppedPhotoPath);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled crop, is ignored for every request
		// code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			break;
		default:
			return;
		}

		switch (requestCode) {
		// Result of the image chooser, request 23. The crop size is the shorter side of the chosen
		// image: 1080x1920 gives 1080x1080. If the file cannot be decoded the size stays 200. The
		// bitmap is only measured, so it is recycled at once.
		case 23:

			if (data == null) {
				break;
			}
			String path = data.getStringExtra("path");
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			int w = 200;
			if (bitmap != null) {
				int bw = bitmap.getWidth();
				int bh = bitmap.getHeight();
				w = bw < bh ? bw : bh;
				bitmap.recycle();
			}
			createTempCropPath();
			File photo = new File(path);
			Intent myIntent = CallExtern.createCropPhotoIntent(getActivity(), photo, w, w, croppedPhotoPath, false);
			startActivityForResult(myIntent, 3021);
			break;

		// Crop result, request 3021, reached from both routes. The camera shot in photoFile is no
		// longer needed once cropped, so it is deleted and the media scanner is told about the
		// path.
		case 3021:
			if (photoFile != null && photoFile.exists()) {
				photoFile.delete();
				MediaScannerConnection.scanFile(MainApplication.getContext(), new String[] { photoFile.getAbsolutePath() }, new String[] { null }, null);
			}
			handlePickedPhoto(data);

			if (nameEdit != null) {
				nameEdit.requestFocus();
			}

			break;

		// Camera result, request 3023. The captured photoFile goes to the crop screen with a
		// square size equal to the screen width, and a failure to launch shows a toast.
		case 3023:
			FragmentActivity context = getActivity();
			if (context == null) {
				break;
			}
			try {
				int size = CustomViewUtil.getScreenWidth(mApplicationContext);
				createTempCropPath();
				CallExtern.doCropPhoto(this, photoFile, 3021, size, size, false, croppedPhotoPath);
			} catch (Exception e) {
				ToastUtils.showLengthShort(context, getString(R.string.people_photoPickerNotFoundText));
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCreateBottomMenu(Menu menu) {
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Only the cancel item with id 4 is added, and selecting it closes the host activity.
		menu.add(0, 4, 0, getString(R.string.cansell));
	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item, MenuItem currentItem) {
		if (item == null) {
			return false;
		}
		switch (item.getItemId()) {
		// Id 1 is consumed without any action.
		case 1:
			break;
		case 4:
			getActivity().finish();
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the photo area registers this listener, in initViews.
		if (v.getId() == com.ralrimex.wq.message.R.id.photo_layout) {
			showPhotoMenu(photoLayout);
		}
	}

	/**
	 * Runs before any view exists. The edited bean starts empty and is filled by collectInput and
	 * the birthday picker.
	 */
	private void initFromIntent(Intent intent) {
		userBean = (UserBean) intent.getSerializableExtra("user_bean");
		editedUserBean = new UserBean();
	}

	private void readDimensions() {
		try {
			// If the dimension resource is missing, both sizes stay at zero.
			fixedWidth = (int) mApplicationContext.getResources().getDimension(com.ralrimex.wq.message.R.dimen.edit_fixedtext_width);
			fixedHeight = (int) mApplicationContext.getResources().getDimension(com.ralrimex.wq.message.R.dimen.edit_fixedtext_width);
		} catch (Resources.NotFoundException e) {
		}
	}

	public void addBodyView() {

		// Inflated without a parent and then added to the container that findEditBody located.
		bodyView = (LinearLayout) getActivity().getLayoutInflater().inflate(com.ralrimex.wq.message.R.layout.wc_people_myprofile_edit_body, null, false);

		editBodyLayout.addView(bodyView);

	}

	private void findEditBody() {
		// The container is looked up once, and later calls keep the cached view.
		if (editBodyLayout == null) {
			editBodyLayout = (LinearLayout) this.getView().findViewById(com.ralrimex.wq.message.R.id.contact_edit_body);
		}
	}

	private View photoLayout;
	/**
	 * Horizontal padding for every field: 8 dp converted to pixels when the fragment instance is
	 * constructed.
	 */
	int padding = ViewUtil.dip2px(MainApplication.getContext(), 8.0F);

	private void initViews() {

		photoLayout = getView().findViewById(com.ralrimex.wq.message.R.id.photo_layout);
		photoLayout.setFocusable(false);
		photoLayout.setOnClickListener(this);
		contactImage = (ImageView) getView().findViewById(com.ralrimex.wq.message.R.id.contact_Image);

		// The empty state set matches every state, so the pressed entry must come first or its
		// color would never be picked.
		int[][] states = new int[][] { { android.R.attr.state_pressed }, { } };
		int[] colors = new int[] { ViewUtil.getControlsFontColorValue(mApplicationContext, R.color.font_color_A),
				ViewUtil.getControlsFontColorValue(mApplicationContext, R.color.font_color_I) };
		ColorStateList myColorStateList = new ColorStateList(states, colors);
		addPhotoTextView = (TextView) getView().findViewById(com.ralrimex.wq.message.R.id.add_photo_textview);
		addPhotoTextView.setTextColor(myColorStateList);

		nickNameEdit = (XdroidEditText) getView().findViewById(com.ralrimex.wq.message.R.id.nick_name);
		nickNameEdit.setPadding(padding, 0, padding, 0);
		nickNameEdit.setInputMaxLength(128);
		nickNameEdit.setInputHintText(getString(com.ralrimex.wq.message.R.string.people_nickname));
		// The nickname starts with focus and is recorded as focusedView.
		nickNameEdit.requestFocus();
		nickNameEdit.setRound(false);
		focusedView = nickNameEdit;
		nickNameEdit.getInputView().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Live feedback only. Fewer than 2 or more than 9 characters set an error on the
				// input, and lengths 2 to 9 set none. save rejects only an empty name or one over
				// 9 characters.
				if (s.length() < 2) {
					nickNameEdit.getInputView().setError(getString(com.ralrimex.wq.message.R.string.people_LKM_ERROR_NICKNAME_ERROR));
				} else if (s.length() > 9) {
					nickNameEdit.getInputView().setError(getString(com.ralrimex.wq.message.R.string.people_LKM_ERROR_NICKNAME_ERROR_TOLOGNER));
				}
			}
		});
		// preventOverflow is true, so left and right arrow presses are swallowed only at the ends
		// of the text.
		bindKeyNavigation(nickNameEdit, true);

		jobNameEdit = (XdroidEditText) getView().findViewById(com.ralrimex.wq.message.R.id.job_name);
		jobNameEdit.setPadding(padding, 0, padding, 0);
		jobNameEdit.getInputView().setSingleLine(false);
		jobNameEdit.setInputMaxLength(128);
		jobNameEdit.getInputView().setHint(getString(com.ralrimex.wq.message.R.string.people_occupation));
		
		signatureEdit = (XdroidEditText) getView().findViewById(com.ralrimex.wq.message.R.id.signature);
		signatureEdit.setPadding(padding, 0, padding, 0);
		signatureEdit.getInputView().setSingleLine(false);
		signatureEdit.setInputMaxLength(1000);
		signatureEdit.getInputView().setHint(getString(com.ralrimex.wq.message.R.string.people_signature));
		

		birthdayEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.birthday_layout);
		birthdayEdit.setPadding(padding, 0, padding, 0);
		birthdayEdit.getDropListButton().setText("生日");
		birthdayEdit.getEditText().setSingleLine(true); 
		birthdayEdit.getEditText().setHint("请选择您的生日");
		// The birthday text takes no focus, so no keyboard appears. A tap opens the date picker
		// instead, and its choice is written back through setInputText.
		birthdayEdit.getEditText().setFocusable(false); 
		birthdayEdit.getEditText().setFocusableInTouchMode(false);
		birthdayEdit.getXdroidEditText().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showBirthdayPicker(mApplicationContext);
			}
		});
		
		interestEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.interest_layout);
		interestEdit.setPadding(padding, 0, padding, 0);
		interestEdit.getDropListButton().setText("兴趣");
		interestEdit.getEditText().setSingleLine(true);

		constellationEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.constellation_layout);
		constellationEdit.setPadding(padding, 0, padding, 0);
		constellationEdit.getDropListButton().setText("星座");
		constellationEdit.getEditText().setSingleLine(true);
		
		nameEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.name);
		nameEdit.setPadding(padding, 0, padding, 0);
		nameEdit.setInputMaxLength(128);
		nameEdit.getDropListButton().setText("姓名");
		nameEdit.getEditText().setSingleLine(true);

		companyNameEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.company_name);
		companyNameEdit.setPadding(padding, 0, padding, 0);
		companyNameEdit.getEditText().setSingleLine(true);
		companyNameEdit.setInputMaxLength(128);
		companyNameEdit.getDropListButton().setText("工作单位");

		companyJobEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.company_job);
		companyJobEdit.setPadding(padding, 0, padding, 0);
		companyJobEdit.getEditText().setSingleLine(true);
		companyJobEdit.setInputMaxLength(128);
		companyJobEdit.getDropListButton().setText("职位");

		qqEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.profile_edit_qq);
		qqEdit.setPadding(padding, 0, padding, 0);
		qqEdit.setInputMaxLength(128);
		qqEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		qqEdit.getDropListButton().setText("QQ");
		qqEdit.getEditText().setSingleLine(true);

		wechatEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.profile_edit_wechat);
		wechatEdit.setPadding(padding, 0, padding, 0);
		wechatEdit.setInputMaxLength(128);
		wechatEdit.getDropListButton().setText("微信");
		wechatEdit.getEditText().setSingleLine(true);

		phoneEdit = (ContactsEditText) getView().findViewById(com.ralrimex.wq.message.R.id.phone_number);
		phoneEdit.setPadding(padding, 0, padding, 0);
		phoneEdit.setInputMaxLength(128);
		phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.getDropListButton().setText("手机");
		phoneEdit.getEditText().setSingleLine(true);
		// The phone row is set up but hidden, and collectInput does not read it.
		phoneEdit.setVisibility(View.GONE);

		sexButton = (TextSingleChoiceButton) getView().findViewById(com.ralrimex.wq.message.R.id.sex);
		sexButton.setRound(false);
		sexButton.setText("性别");
		sexButton.setBackgroundDrawable(null);
		applyTextStyle(sexButton.getText());
		// Index 0 is the first string and index 1 the second. fillFields and collectInput map the
		// stored sex to and from these indexes.
		sexButton.setBtnTextStrings(new String[] { "男", "女" });
		sexButton.getButtonSingleSelect().setButtonWidth(
				mApplicationContext.getResources().getDimensionPixelSize(com.ralrimex.wq.message.R.dimen.sex_choice_button));
		sexButton.setSelectedBtnIndex(0);
		sexButton.refresh();
		// Only the first choice button gets this listener. Losing focus records it as focusedView,
		// and any focus change hides the soft keyboard.
		sexButton.getButtonSingleSelect().getChildAt(0).setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					focusedView = sexButton.getButtonSingleSelect().getChildAt(0);
				}
				/** 隐藏软键盘 */
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}

	private void fillFields() {
		// Each text is set only when the bean holds a non-null value, so unset fields keep their
		// hints.
		String nickName = userBean.getByname();
		ViewUtil.setTextViewSize(MainApplication.getContext(), nickNameEdit.getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (nickName != null) {
			nickNameEdit.setInputText(nickName);
		}
		String jobName = userBean.getDuty();
		ViewUtil.setTextViewSize(MainApplication.getContext(), jobNameEdit.getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (jobName != null) {
			jobNameEdit.setInputText(jobName);
		}
		String signature = userBean.getMark();
		ViewUtil.setTextViewSize(MainApplication.getContext(), signatureEdit.getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (signature != null) {
			signatureEdit.setInputText(signature);
		}
		String birthday = userBean.getBirthday();
		// A stored birthday may carry a fourth type part, and only the first three parts are
		// shown, so "1990-5-12-0" displays as "1990-5-12". With fewer than three parts the field
		// stays empty.
		ViewUtil.setTextViewSize(MainApplication.getContext(), birthdayEdit.getInputView().getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (birthday != null) {
			String[] birth = birthday.split("-");
			if(birth.length > 2){
				StringBuffer bu = new StringBuffer().append(birth[0]).append("-").append(birth[1]).append("-").append(birth[2]);
				birthdayEdit.setInputText(bu.toString());
			}
		}
		// The first sex string selects index 0. Any other non-null value selects index 1, and null
		// falls back to index 0.
		String sex = userBean.getSex();
		if (sex != null) {
			if (sex.equals("男")) {
				sexButton.setSelectedBtnIndex(0);
			} else {
				sexButton.setSelectedBtnIndex(1);
			}
			sexButton.refresh();
		}else {
			sexButton.setSelectedBtnIndex(0);
			sexButton.refresh();
		}
		String interest = userBean.getHabbit();
		ViewUtil.setTextViewSize(MainApplication.getContext(), interestEdit.getInputView().getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (interest != null) {
			interestEdit.setInputText(interest);
		}
		String truensmae = userBean.getName();
		ViewUtil.setTextViewSize(MainApplication.getContext(), nameEdit.getInputView().getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (truensmae != null) {
			nameEdit.setInputText(truensmae);
		}
		String jobUnit = userBean.getOrganization();
		ViewUtil.setTextViewSize(MainApplication.getContext(), companyNameEdit.getInputView().getInputView(),
				R.dimen.BASIC_FONT_SIZE_C);
		if (jobUnit != null) {
			companyNameEdit.setInputText(jobUnit);
		}
		String job = userBean.getPosition();
		ViewUtil.setTextViewSize(MainApplication.getContext(), companyJobEdit.getInputView().getInputView(),
				R.dimen.BASIC_FONT_SIZE_C);
		if (job != null) {
			companyJobEdit.setInputText(job);
		}
		String qq = userBean.getQq();
		ViewUtil.setTextViewSize(MainApplication.getContext(), qqEdit.getInputView().getInputView(), R.dimen.BASIC_FONT_SIZE_C);
		if (qq != null) {
			qqEdit.setInputText(qq);
		}
		String wechat = userBean.getWechat();
		ViewUtil.setTextViewSize(MainApplication.getContext(), wechatEdit.getInputView().getInputView(),
				R.dimen.BASIC_FONT_SIZE_C);
		if (wechat != null) {
			wechatEdit.setInputText(wechat);
		}
		loadPhoto();
	}
	
	private void loadPhoto() {
		if (userBean != null) {

			// The small photo URI is preferred and the full photo URI is the fallback. With
			// neither, the add-photo text takes the image's place.
			String uri = userBean.getMiniPhoto();
			if (StringUtil.isEmpty(uri)) {
				uri = userBean.getPhoto();
			}
			if (!StringUtil.isEmpty(uri)) {

				photoManager.displayPhotoWithUri(contactImage, Uri.parse(uri), 0L, null, false, false);
				addPhotoTextView.setVisibility(View.GONE);
				contactImage.setVisibility(View.VISIBLE);
			} else {
				addPhotoTextView.setVisibility(View.VISIBLE);
				contactImage.setVisibility(View.GONE);
			}
		}
	}


	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the name is IMG_ followed by the date and time to the
		// second, plus .jpg. Two shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void createTempCropPath() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String fileName = "ContactPhoto-" + dateFormat.format(date) + ".jpg";

		// Crop outputs go to an imgTmp folder under external storage, created if absent. Only the
		// path is recorded here, and the crop screen writes the file.
		File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
		cacheFile.mkdirs();
		File file = new File(cacheFile, fileName);
		croppedPhotoPath = file.getAbsolutePath();
	}

	/**
	 * Set only by handlePickedPhoto and cleared by the remove item, so the remove choice appears
	 * only after a photo was picked in this session.
	 */
	private boolean hasPhoto = false;

	private void showPhotoMenu(View anchor) {
		if (anchor == null) {
			return;
		}

		PopupMenu menu = new PopupMenu(getActivity());
		menu.setAutoPopup(false);
		menu.setView(anchor);
		menu.setOrangeTheme(false);
		menu.setPopupMenuListener(new PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				// Item ids drive onMenuItemSelected: 1 opens the image chooser, 2 removes the
				// photo and 3 takes a picture.
				menu.add(1, 1, 0, getString(R.string.people_selectPic));
				if (hasPhoto) {
					menu.add(1, 2, 0, "删除照片");
				}
				menu.add(1, 3, 0, getString(R.string.people_take_photo));
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem currentItem) {
				if (item.getItemId() == 1) {

					Intent intent = new Intent(getActivity(), ChoiceImagesActivity.class);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 23);
				} else if (item.getItemId() == 2) {
					// Removing clears only the pending upload and the shown image. Nothing is sent
					// to the server for the removal.
					hasPhoto = false;
					uploadPhotoData = null;
					contactImage.setImageBitmap(null);
					if (addPhotoTextView != null) {
						addPhotoTextView.setVisibility(View.VISIBLE);
					}

				} else {
					// Camera and storage permissions are requested under code 4, and onSuccess
					// starts the camera once they are granted. When this check returns true, no
					// request is made from here.
					if (!MPermissions.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA, 4)) {
						MPermissions.requestPermissions(getActivity(), 4, android.Manifest.permission.CAMERA,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}
				return true;
			}

			@Override
			public void onPrepareMenu(Menu menu) {
			}
		});

		menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		menu.showAsDialog(mApplicationContext.getString(R.string.people_setting_photo));
	}

	private void handlePickedPhoto(Intent data) {
		// The photo is read from croppedPhotoPath; the intent data is not used.
		File f = new File(croppedPhotoPath);
		Bitmap photo = null;
		try {

			File file;
			// The integer division means compression starts above 100 KB, that is from 101 × 1024
			// = 103,424 bytes. The compressed copy is then decoded in place of the crop output.
			if (f.length() / 1024 > 100) {
				String path = BitmapCompressor.compressBitmap(croppedPhotoPath, 100);
				file = new File(path);

			} else {
				file = f;
			}
			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			photo = BitmapFactory.decodeStream(fis, null, options);
			fis.close();
			// Both the crop output and any compressed copy are deleted after decoding. When they
			// are the same file, the second delete has nothing left to remove.
			f.delete();
			file.delete();

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// A decode failure or read error leaves hasPhoto false and changes nothing else.
		if (photo == null) {
			hasPhoto = false;
			return;
		} else {
			hasPhoto = true;
		}

		int photoWidth = photo.getWidth();
		int photoHeight = photo.getHeight();
		Log.d("xxxx", "photoWidth=" + photoWidth);
		Log.d("xxxx", "photoHeight=" + photoHeight);
		android.graphics.Bitmap tmpBitmap = null;
		// Portrait images are cut to a square of their full width starting 10% down, so 600x800
		// keeps rows 80 to 679. Landscape and square images are used whole.
		if (photoWidth < photoHeight) {
			tmpBitmap = Bitmap.createBitmap(photo, 0, (int) (photoHeight * 0.1), photoWidth, photoWidth);
		}

		if (tmpBitmap != null) {
			// Scaling to the same size returns the source itself, so it is recycled only when a
			// separate bitmap was made.
			photoBitmap = Bitmap.createScaledBitmap(tmpBitmap, tmpBitmap.getWidth(), tmpBitmap.getHeight(), true);
			if (photoBitmap != tmpBitmap) {
				tmpBitmap.recycle();
			}
		} else {
			photoBitmap = Bitmap.createScaledBitmap(photo, photo.getWidth(), photo.getHeight(), true);
		}

		maskBitmap = null;
		if (photoBitmap != null) {
			 // The unmasked bitmap is what gets encoded for upload, and the masked copy is used
			 // only for display.
			 uploadPhotoData = Base64JsonCodec.encode(BitmapUtil.bitmapToByteArray(photoBitmap));
			 maskBitmap = ContactsPhotoUtil.createMaskBitmap(mApplicationContext, R.drawable.wc_ku_people_list_info_photo_mask,
			 photoBitmap);
		}

		if (maskBitmap != null) {
			if (contactImage != null) {
				contactImage.setImageBitmap(maskBitmap);
				contactImage.setVisibility(View.VISIBLE);
			}
		}

		if (addPhotoTextView != null) {
			if (photoBitmap != null) {
				addPhotoTextView.setVisibility(View.GONE);
			} else {
				addPhotoTextView.setVisibility(View.VISIBLE);
			}
		}

		if (photo != null) {
			photo.recycle();
		}

	}

	public boolean hasChanges() {
		// collectInput runs first, so calling this also refreshes editedUserBean. A pending photo
		// alone counts as a change.
		collectInput();
		boolean hasChanges = !userBean.compareUserBean(userBean, editedUserBean);
		if (uploadPhotoData != null){
			hasChanges = true;
		}
		return hasChanges;
	}

	/** 获取所有要写入的数据 */
				
	public void collectInput() {
		 // Each field is read only while its view is still set, so this runs after clearViews
		 // without failing. Texts are trimmed.
		 String nickName = null;
		 if(nickNameEdit != null){
			 nickName = nickNameEdit.getInputText().toString().trim();
		 }
		if (nickName != null) {
			editedUserBean.setByname(nickName);
		}
		String jobName = null;
		if(jobNameEdit != null){
			jobName = jobNameEdit.getInputText().toString().trim();
		}
		if (jobName != null) {
			editedUserBean.setDuty(jobName);
		}
		String signature = null;
		if(signatureEdit != null){
			signature = signatureEdit.getInputText().toString().trim();
		}
		if (signature != null) {
			editedUserBean.setMark(signature);
		}
		String birth = null;
		// The birthday is not read from the text field. It keeps what the picker callback stored
		// in the edited bean, or else copies the loaded profile's value.
		if(birthdayEdit != null){
			birth = editedUserBean.getBirthday();
		}
		if (birth != null) {
			editedUserBean.setBirthday(birth);
		}else{
			editedUserBean.setBirthday(userBean.getBirthday());
		}
		String sex = null;
		if(sexButton != null){
			// Index 0 maps to the first sex string and any other index to the second.
			int index = sexButton.getSelectedBtnIndex();
			sex = index == 0 ? "男":"女";
		}
		if (sex != null) {
			editedUserBean.setSex(sex);
		}
		String interest = null;
		if(interestEdit != null){
			interest = interestEdit.getInputText().toString().trim();
		}
		if (interest != null) {
			editedUserBean.setHabbit(interest);
		}
		String trueName = null;
		if(nameEdit != null){
			trueName = nameEdit.getInputText().toString().trim();
		}
		if (trueName != null) {
			editedUserBean.setName(trueName);
		}
		String jobUnit = null;
		if(companyNameEdit != null){
			jobUnit = companyNameEdit.getInputText().toString().trim();
		}
		if (jobUnit != null) {
			editedUserBean.setOrganization(jobUnit);
		}
		String job = null;
		if(companyJobEdit != null){
			job = companyJobEdit.getInputText().toString().trim();
		}
		if (job != null) {
			editedUserBean.setPosition(job);
		}
		String qq = null;
		if(qqEdit != null){
			qq = qqEdit.getInputText().toString().trim();
		}
		if (qq != null) {
			editedUserBean.setQq(qq);
		}
		String wechat = null;
		if(wechatEdit != null){
			wechat = wechatEdit.getInputText().toString().trim();
		}
		if (wechat != null) {
			editedUserBean.setWechat(wechat);
		}
		// Username, nationality and address are copied from the loaded profile, since no field edits them.
		editedUserBean.setUsername(userBean.getUsername());
		editedUserBean.setNationality(userBean.getNationality());
		editedUserBean.setAddress(userBean.getAddress());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The popup is dismissed on pause and again on destroy, so it never outlives the fragment.
		if (dropDownPopup != null) {
			dropDownPopup.dismiss();
		}
		clearViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dropDownPopup != null) {
			dropDownPopup.dismiss();
		}
	}

	/**
	 * Empties texts and drops view and bitmap references when the fragment is destroyed.
	 * collectInput null-checks these fields, so it tolerates the cleared state.
	 */
	private void clearViews() {
		if (nameEdit != null) {
			nameEdit.setInputText("");
			nameEdit = null;
		}
		if (companyNameEdit != null) {
			companyNameEdit.setInputText("");
			companyNameEdit = null;
		}
		if (companyJobEdit != null) {
			companyJobEdit.setInputText("");
			companyJobEdit = null;
		}
		if (contactImage != null) {
			contactImage.setImageBitmap(null);
			contactImage = null;
		}

		if (nickNameEdit != null) {
			nickNameEdit.getInputView().setText("");
			nickNameEdit = null;
		}
		if (sexButton != null) {
			sexButton = null;
		}
		if (focusedView != null) {
			focusedView = null;
		}
	}

	private static void applyTextStyle(TextView textView) {
		if (textView != null) {
			// setTextSize with a plain number uses scaled pixels, so this is 14 sp.
			textView.setTextSize(14);
			textView.setTextColor(MainApplication.getContext().getResources().getColorStateList(R.color.font_color_Y));
		}
	}
	

	
	private void showBirthdayPicker(Context ctx) {
		// Interval value passed unchanged to the picker dialog.
		final int DATETIME_PICKER_INTERVAL = 3;

		int iYear = 0;
		int iMonth = 0;
		int iDay = 0;
		boolean bNianFlag;
		boolean bRunFlag = false;
		// The start date comes from the edited bean's birthday, then the loaded bean's, then
		// today. Stored values look like year-month-day with an optional type part, and the
		// 1-based month becomes 0-based for the picker: "1990-5-12-0" opens at year 1990, month
		// index 4, day 12.
		if(StringUtil.isEmpty(editedUserBean.getBirthday())){
			if((userBean.getBirthday() == null || "".equals(userBean.getBirthday()))){
				Calendar cal = Calendar.getInstance();
				iYear = cal.get(Calendar.YEAR);
				iMonth = cal.get(Calendar.MONTH);
				iDay = cal.get(Calendar.DAY_OF_MONTH);
				bNianFlag = true;
			}else{
				String birthday = userBean.getBirthday();
				String[] header = birthday.split("-");
				iYear = Integer.parseInt(header[0]);
				iMonth = Integer.parseInt(header[1]) - 1;
				iDay = Integer.parseInt(header[2]);
				int type = 0;
				if(header.length > 3){
					type = Integer.parseInt(header[3]);
				}
				// The year flag is false only for a two-part value. A value that got this far has
				// at least three parts, so the flag ends up true.
				bNianFlag = (header == null || header.length != 2);
				
				if(type > 0){	// 阴历，进行转化为公历
					// Type 2 marks a leap month. The converted month comes back 1-based and is
					// shifted to 0-based, and bRunFlag is passed to the dialog.
					Date_T gregorianCalendarDate = lunarToSolar(iYear,iMonth,iDay,(type == 2 ? true : false));
					iYear = gregorianCalendarDate.wYear;
					iMonth = gregorianCalendarDate.byMonth - 1;
					iDay = gregorianCalendarDate.byDay;
					bRunFlag = true;
				}
			}
		}else{
			// Same parsing as above, applied to a date already chosen in this session.
			if(editedUserBean.getBirthday() != null && !"".equals(editedUserBean.getBirthday())){
				String birthday = editedUserBean.getBirthday();
				String[] header = birthday.split("-");
				iYear = Integer.parseInt(header[0]);
				iMonth = Integer.parseInt(header[1]) - 1;
				iDay = Integer.parseInt(header[2]);
				int type = 0;
				if(header.length > 3){
					type = Integer.parseInt(header[3]);
				}
				bNianFlag = (header == null || header.length != 2);
				
				if(type > 0){	// 阴历，进行转化为公历
					Date_T gregorianCalendarDate = lunarToSolar(iYear,iMonth,iDay,(type == 2 ? true : false));
					iYear = gregorianCalendarDate.wYear;
					iMonth = gregorianCalendarDate.byMonth - 1;
					iDay = gregorianCalendarDate.byDay;
					bRunFlag = true;
				}
			}else{
				Calendar cal = Calendar.getInstance();
				iYear = cal.get(Calendar.YEAR);
				iMonth = cal.get(Calendar.MONTH);
				iDay = cal.get(Calendar.DAY_OF_MONTH);
				bNianFlag = true;
			}
		}
		

		LunarCalendarPickerDialog.OnDateSetListener l = new LunarCalendarPickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean bNian, boolean bLunar) {


				// The displayed text comes from formatBirthday, while the value stored below
				// always holds numeric year, month, day and type.
				String szDate = formatBirthday(year, monthOfYear, dayOfMonth, "-", bNian, bLunar);
				birthdayEdit.setInputText(szDate);

				// last field: 0 = solar date, 1 = lunar date, 2 = lunar date in a leap month
				int dateType = 1;
				if (bLunar) {

					// The picker reports a solar date with a 0-based month, so it is converted to
					// lunar to store the lunar numbers.
					Lunar_Date_T stLunarDate = solarToLunar(year, monthOfYear + 1, dayOfMonth);
					int nYue = 0;
					// In a year with a leap month, the lunar month index gives the leap month its
					// own slot. With wRunYue 4, wYue 5 is the leap month itself and is stored as
					// month 4 with type 2, while wYue 6 is stored as month 5 with type 1.
					if (stLunarDate.wRunYue > 0){

						if (stLunarDate.wYue > stLunarDate.wRunYue){
							nYue = stLunarDate.wYue - 1;
						}else{
							nYue = stLunarDate.wYue;
						}

						if (stLunarDate.wYue - stLunarDate.wRunYue == 1){
							dateType = 2;
						}

					}else{
						nYue = stLunarDate.wYue;
					}
					
					StringBuffer buffer = (new StringBuffer()).append(stLunarDate.wNian).append("-").append(nYue).append("-")
								.append(stLunarDate.wRi).append("-").append(dateType);
					editedUserBean.setBirthday(buffer.toString());
				} else {
					
					// Solar dates store the 1-based month, so picker month 4, day 12 of 1990
					// becomes "1990-5-12-0".
					StringBuffer buffer = (new StringBuffer()).append(year).append("-").append(monthOfYear + 1).append("-")
							.append(dayOfMonth).append("-").append(0);
					editedUserBean.setBirthday(buffer.toString());
				}
			}
		};

		LunarCalendarPickerDialog dlg = new LunarCalendarPickerDialog(this.getActivity(), 
				DatePickerDialog.THEME_HOLO_LIGHT, l, iYear, iMonth, iDay,  bRunFlag, bNianFlag, DATETIME_PICKER_INTERVAL);
		dlg.setTitle("设置日期");
		dlg.show();
	}

	/**
	 * Expects the picker's 0-based month. A solar date gives "1990-5-12", or "5-12" when bNian is
	 * false. A lunar date uses the lunar year number and the calendar's month and day texts, with
	 * a suffix added to the month text.
	 */
	private String formatBirthday(int iYear, int iMonth, int iDate, String splitter, boolean bNian, boolean bLunar) {
		
		StringBuilder builder = new StringBuilder();
		String szYear = "";
		String szMonth = "";
		String szDay = "";
		szYear += iYear;
		szMonth += (iMonth + 1);
		szDay += iDate;
		if(bLunar){
			Lunar_Date_T stLunarDate = solarToLunar(iYear, iMonth + 1, iDate);
			szYear = String.valueOf(stLunarDate.wNian);
			szMonth = stLunarDate.szYueText + "月";
			szDay = stLunarDate.szRiText;
		}
		if(bNian){
			builder.append(szYear);
			builder.append(splitter);
		}
		builder.append(szMonth).append(splitter).append(szDay);
		return builder.toString();
	}
	
	/**
	 * Takes a 0-based month and passes a 1-based one to the calendar library. The month it returns
	 * is 1-based.
	 */
	private Date_T lunarToSolar(int year, int month, int date, boolean isLeap){
		Date_T stLunarDate = new Date_T();
		Date_T     aDateM         ;
		
		aDateM = new Date_T();
		stLunarDate.wYear = year;
		stLunarDate.byMonth = month + 1;
		stLunarDate.byDay = date;
		ChineseCalendar.LunarCalendar_GetGregorianCalendarDate((stLunarDate), (isLeap), (aDateM));
		return aDateM;
		
	}
	/**
	 * Unlike lunarToSolar, this method takes a month that is already 1-based.
	 */
	private Lunar_Date_T solarToLunar(int year, int month, int date){
		Lunar_Date_T lunarDate = new Lunar_Date_T();
		Date_T calendarDate = new Date_T();
		calendarDate.wYear = year;
		calendarDate.byMonth = month;
		calendarDate.byDay = date;
		ChineseCalendar.Lunar_GetLunarDate(calendarDate, lunarDate);
		return lunarDate;
	}
	
	/**
	 * Checks the nickname held in editedUserBean, so collectInput must have run first, directly or
	 * through hasChanges. Returns true as soon as a request path is chosen, before any server
	 * answer. When NetUtil reports state 0, nothing is sent and no dialog shows.
	 */
	public boolean save() {
		if (StringUtil.isEmpty(editedUserBean.getByname())) {
			nickNameEdit.getInputView().setError(getString(com.ralrimex.wq.message.R.string.people_LKM_ERROR_NICKNAME_ERROR));

			return false;
		} else {
			if (editedUserBean.getByname().length() > 9) {
				nickNameEdit.getInputView().setError(getString(com.ralrimex.wq.message.R.string.people_LKM_ERROR_NICKNAME_ERROR_TOLOGNER));

				return false;
			}

		}
		// A pending photo is uploaded first, and the profile update then runs from its success
		// callback. Without a pending photo, the update runs at once.
		if (StringUtil.isNotEmpty(uploadPhotoData)) {
			PreferenceStore.getString2("account_username");
			uploadPhoto();
		} else {
			updateUserInfo2();
		}
		
		return true;
	}
	
	/**
	 * One helper serves both requests, so the dialog shown for the photo upload is reused for the
	 * update that follows it.
	 */
	SaveProgressHelper progressHelper=new SaveProgressHelper();
	
	private void uploadPhoto() {
		if(NetUtil.getNetworkState(mApplicationContext) != 0) {
			progressHelper.show2(getActivity());
			// The photo request carries only identity fields copied from the loaded bean plus the
			// Base64 photo. The form edits are not part of it.
			UserBean userBean = new UserBean();
			userBean.setUsername(this.userBean.getUsername());
			userBean.setNationality(this.userBean.getNationality());
			userBean.setOwnname(this.userBean.getOwnname());
			userBean.setPhoto(uploadPhotoData);
			IUpdatePhotoLisenter lisenter = new IUpdatePhotoLisenter() {

				@Override
				public void getResult(String photo, String miniPhoto, boolean result) {
					progressHelper.hide();
					// On success the returned URLs go into both beans, so the update sent next
					// carries them. On failure only a toast shows, the text edits are not sent and
					// the activity stays open.
					if(result) {
						MyProfileEditFragment.this.userBean.setPhoto(photo);
						editedUserBean.setPhoto(photo);
						MyProfileEditFragment.this.userBean.setMiniPhoto(miniPhoto);
						editedUserBean.setMiniPhoto(miniPhoto);
						MainApplication.getInstance().saveUser(MyProfileEditFragment.this.userBean);
						UserCache.getInstance().cacheUser(MyProfileEditFragment.this.userBean);
						updateUserInfo2();
						
						/* Send photo update event */
						EventBusBean event=new EventBusBean(999);
						EventBus.getDefault().post(event);
					} else {
						Toast.makeText(mApplicationContext, "头像保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			};
			
			addHttpHandler(LogicHttpImpl.create(getActivity()).updateUserPhoto(userBean, false, "1", lisenter));
			
		}
	}

	private void updateUserInfo2() {
		if(NetUtil.getNetworkState(mApplicationContext) != 0) {
			progressHelper.show2(getActivity());
			// Sends the whole edited bean, including the birthday string with its type part.
			LogicHttpImpl.create(getActivity()).updateUserInfo(editedUserBean, false, new IInterFace.IExcuteResultLisenter() {

				@Override
				public void getResult(boolean result) {
					progressHelper.hide();
					if(result) {
						// The edited values are copied into the loaded bean and stored only after
						// the server accepts them. The address is copied too, although
						// collectInput took it from the loaded bean.
						userBean.setBirthday(editedUserBean.getBirthday());
						userBean.setByname(editedUserBean.getByname());
						userBean.setDuty(editedUserBean.getDuty());
						userBean.setMark(editedUserBean.getMark());
						userBean.setSex(editedUserBean.getSex());
						userBean.setHabbit(editedUserBean.getHabbit());
						userBean.setName(editedUserBean.getName());
						userBean.setOrganization(editedUserBean.getOrganization());
						userBean.setPosition(editedUserBean.getPosition());
						userBean.setQq(editedUserBean.getQq());
						userBean.setWechat(editedUserBean.getWechat());
						userBean.setAddress(editedUserBean.getAddress());
						MainApplication.getInstance().saveUser(userBean);
						Toast.makeText(mApplicationContext, "更新成功", Toast.LENGTH_SHORT).show();
						
						/* Send user info update event */
						EventBusBean event=new EventBusBean(999);
						EventBus.getDefault().post(event);
						if (getActivity() != null) {
							getActivity().finish();
						}
					} else {
						// The activity closes after a failure as well as after a success.
						showToast("保存失败", false);
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Helper class for show/hide or reference the progress dialog easy.
	 * 	store the progress dialog instance locally.
	 * 
	 */
	static class SaveProgressHelper {
		ProgressDialog dialog;
		
		/**
		 * Creates the dialog on first use with the given context. Later calls show the same
		 * instance again and ignore the new context.
		 */
		void show2(Context ctx) {
			if(dialog==null) {
				dialog = ProgressDialog.show(ctx, null, "保存中...");
			}
			else {
				dialog.show();
			}
		}
		
		void hide() {
		   // Cancels only a dialog that is showing, and any exception thrown by cancel is dropped.
		   if(dialog!=null && dialog.isShowing()) {
			   try {
				   dialog.cancel();
			   }
			   catch(Exception e) {
			   }
		   }
		}
	}
	
	public interface OnSecretChangeListener{
		
		public void OnSecretChange(boolean isSecret);
	}

	/**
	 * Last view recorded by the key and focus listeners. initViews first sets it to the nickname
	 * input.
	 */
	private View focusedView = null;
	/**
	 * Consumes left and right arrow key-down events at the edges of the text. With
	 * preventOverflow, left is swallowed only at the start and right only at the end, and the view
	 * is cast to EditTextEx for the cursor position. Without it, left is always swallowed and
	 * right never is.
	 */
	private void bindKeyNavigation(final View v, final boolean preventOverflow) {
		v.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if (preventOverflow) {
							EditTextEx edit = (EditTextEx)v;
							if (edit.getSelectionStart() <= 0) {
								focusedView = v;
								return true; /* Prevent left key.*/
							}

						}
						else {
							focusedView = v;
							return true; /* Prevent left key.*/
						}
						// Other left presses fall through and are left to the view.
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (preventOverflow) {
							EditTextEx edit = (EditTextEx)v;
							if (edit.getSelectionStart() >= edit.length()) {
								return true; /* Prevent right key.*/
							}
						}
						else {
							return false;
						}

					}
				}
				return false;
			}
		});
	}

	@Override
	public void onSuccess(int requestCode) {		// 权限获取成功
		// Code 4 is the camera permission request made from showPhotoMenu.
		if (requestCode == 4) {
			File path = null;
			// The camera folder is used when external storage exists and is readable, and a fixed
			// /udisk folder otherwise. The timestamped file is kept in photoFile so that the 3021
			// result can delete it.
			if (Environment.getExternalStorageDirectory().exists() && Environment.getExternalStorageDirectory().canRead()) {
				path = cameraDir;
				if (!path.exists()) {
					path.mkdirs();
				}
			} else {
				path = new File("/udisk");
			}
			photoFile = new File(path, createPhotoFileName());
			try {
				// The keyboard is hidden before the camera starts, and a failure to launch the
				// camera is only logged.
				hideInputMethod(getActivity().getCurrentFocus());
				CallExtern.doTakePhoto(this, photoFile, 3023);
			} catch (Exception e) {
				Log.e("UserInfo_Edit", "take photo failed.");
			}

		}
	}

}
