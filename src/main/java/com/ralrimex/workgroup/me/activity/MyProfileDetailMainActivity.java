/*
 * Shows the signed-in user's profile. A header with photo, name, signature and job sits above a
 * one-page ViewPager inside a PartialScrollView, and the tab bar's background fades in as the
 * header scrolls away. onCreate builds the views and reads the UserBean from the intent; onResume
 * builds the pager once and refreshes the header when the application's current user differs. The
 * inner TabPagerAdapter creates pages and caches them in fragmentCache, which currentFragment
 * reads to forward menu, pull and activity-result calls. A photo change goes from pick, to copy,
 * to crop, to confirm, to a background decode, with the crop paths saved across recreation.
 */
package com.ralrimex.workgroup.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.BitmapUtil;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.lisenter.IFragmentAnimationViewGroupObtainer;
import com.ralrimex.workgroup.me.fragment.MyProfileDetailFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.DetailLableView;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.workgroup.views.TabBar;
import com.ralrimex.workgroup.zeroDetails.utrls.FileUtils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as the scroll view's adapter and offset listener, so pull readiness and tab bar fading are
 * decided here.
 */
public class MyProfileDetailMainActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,PartialScrollView.IPartialScrollViewAdapter,PartialScrollView.IPartialScrollViewOffset{

	private RelativeLayout headerLayout;
	/**
	 * Set true in onSaveInstanceState and false again in onResume.
	 */
	boolean isStateSaved;
	/**
	 * Bundle key for cropOutputFile's path; onCreate reads the same key back.
	 */
	private final String photoPathKey="photo_file_path_key";
	/**
	 * Local copy of the picked image that is handed to the crop activity; it is deleted when the
	 * crop request returns.
	 */
	private File cropOutputFile;
	/**
	 * Target file the crop activity writes to; prepareCropFile sets it and the upload thread reads
	 * it.
	 */
	private String croppedPhotoPath;
	/**
	 * Keeps setupPager to a single run per activity instance.
	 */
	boolean dataLoaded;

	@Override
	public boolean isReadyForPull() {
		// With no cached fragment, or one that is not a scroll adapter, this returns false, so the
		// scroll view does not start a pull.
		Fragment fragment=currentFragment();
		if(fragment instanceof PartialScrollView.IPartialScrollViewAdapter)
			return ((PartialScrollView.IPartialScrollViewAdapter) fragment).isReadyForPull();
		return false;
	}

	@Override
	public void scrollChanged(int headerHeight, int position)
	{
		// The share of the header scrolled away becomes the tab bar alpha; e.g. headerHeight 300
		// and position -150 give 0.5, so alpha 127.
		float offset=Math.abs(position)/(float)headerHeight;
		tabBar.getBackground().setAlpha((int) (255*offset));

	}

	private static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	enum TaskAction{
		INITIALIZE(1), REFRESH(2), GET_PHOTO(3);

		int action;

		TaskAction(int action) {
			this.action = action;
		}
	}

	private int viewTop;
	private int viewRight;
	private int viewBottom;
	private LoadPhotoManager photoManager;
	/**
	 * Counted down by releaseLoadLatch; nothing waits on it while it is null.
	 */
	private CountDownLatch loadLatch;


	/**
	 * Uses the same tag format as the support FragmentPagerAdapter; e.g. viewId 5 and index 0 give
	 * "android:switcher:5:0". instantiateItem uses it to find a fragment the FragmentManager
	 * restored.
	 */
	public static String makeFragmentTag(int viewId, long index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	ViewPager viewPager;
	TabBar tabBar;
	private UserBean user;
	/**
	 * Returned by the adapter's getCount; onCreate sets it to 1.
	 */
	private int pageCount;
	private TextView signatureView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishes before any view is built and returns, so none of the setup below runs on a
		// first launch.
		if(BaseApplication.getInstance().isFirstLaunch()) {
			this.finish();
			return ;
		}

		int tabHeight = getResources().getDimensionPixelOffset(R.dimen.contacts_tab_bar_height);
		View bodyView = setBodyLayout(R.layout.wc_people_contact_detail_info_layout);
		headerLayout= (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wc_people_myprofile_detail_header_layout,null);
		rootLayout = (FrameLayout) findViewById(R.id.contacts_detail_info_layout_root);
		nameView = (TextView) headerLayout.findViewById(R.id.myprofile_detail_name);
		signatureView = (TextView) headerLayout.findViewById(R.id.myprofile_detail_signature);
		jobView = (TextView)headerLayout. findViewById(R.id.myprofile_detail_job);
		if (nameView instanceof MarqueeControllableTextView)
			((MarqueeControllableTextView)nameView).setControllable(true);
		photoManager = LoadPhotoManager.getInstanceWithContext(MainApplication.getContext());
		getTopBar().setTopBarTitle(R.string.people_personal_info);
		// Pushes the body below the top bar so the header is not drawn under it.
		bodyView.setPadding(0, getTopBarHeight(), 0, 0);

		int baseHeight = getResources().getDimensionPixelOffset(R.dimen.detail_top_backgroud_height);
		// baseHeight serves as the header height here and in setHeaderHeight below, and it is the
		// divisor in scrollChanged.
		PartialScrollView scrollView = new PartialScrollView(this,baseHeight);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		scrollView.setOverlapHeight(0);
		scrollView.setPartialScrollViewAdapter(this);
		rootLayout.addView(scrollView,0);
		int topOffset = 0;
		scrollView.setMaxUpPosition(topOffset);

		photoView=(ImageView)headerLayout.findViewById(R.id.detail_photo);

		ImageView topImageView=new ImageView(this);
		topImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		topImageView.setBackgroundResource(R.drawable.wc_people_detail_backgroud);
		scrollView.setHeaderHeight(baseHeight);


		viewPager = new ViewPager(this);
		// A fixed resource id is used as the view id; that id becomes part of every fragment tag,
		// so it must stay the same across recreation or restored fragments would not be found.
		viewPager.setId(R.string.people_add);
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		viewPager.setPadding(0, 0, 0, 0);

		// Rear views stack in call order: the pager first, then the tab bar.
		scrollView.addViewToRear(viewPager);
		// 设置成 1页
		pageCount = 1;

		tabBar=new TabBar(this);

		tabBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tabHeight));
		// One empty tab to match pageCount of 1.
		tabBar.addTabItem("");
		tabBar.setBottomBar(null);

		tabBar.setBackgroundColor(this.getResources().getColor(com.zenralia.phone.R.color.transparent));

		scrollView.addViewToRear(tabBar);

		headerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The background image goes in at index 0 and the header layout at index 1, so the header
		// draws above it.
		scrollView.addViewToHead(topImageView,0);
		scrollView.addViewToHead(headerLayout,1);

		Intent intent = getIntent();
		// The extra can be absent; with a null user, setupPager and loadUserPhoto do nothing.
		user = (UserBean) intent.getSerializableExtra("user_bean");
		if(user!=null) {
			String byname = user.getByname();
			if (!TextUtils.isEmpty(byname)) {
				setNameText(byname);
			}
		}

		// Restores the crop paths so a crop result that arrives after the activity is recreated
		// still finds its files.
		if(savedInstanceState!=null){
			croppedPhotoPath = savedInstanceState.getString("cropped_photo_path");
			String photoPath = savedInstanceState.getString(photoPathKey);
			if (!TextUtils.isEmpty(photoPath)) {
				cropOutputFile = new File(photoPath);
			}
		}

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the large photo only when loadUserPhoto found a path; paths are only added
				// when user is non-null, so user.getUsername() has a user here.
				if(photoPaths.size()>0) {
					NavigateUtil.startShowContactLargePhoto(MyProfileDetailMainActivity.this, photoPaths.get(0), user.getUsername());
				}
			}
		});

		loadUserPhoto();
	}

	private List<String> photoPaths=new ArrayList<>();
	private long photoId=-1L;
	/**
	 * The large-photo path prefers the full photo and the thumbnail prefers the mini photo, each
	 * falling back to the other. E.g. photo empty and mini "m" give photoPaths ["m"] and show "m";
	 * with both empty, the contact placeholder is shown with photoId -1.
	 */
	private void loadUserPhoto() {
			if(user!=null) {
				String path = user.getPhoto();
				if(StringUtil.isEmpty(path)){
					path = user.getMiniPhoto();
				}
				if(StringUtil.isNotEmpty(path))
					photoPaths.add(path);
				String photoUrl = user.getMiniPhoto();
				if (StringUtil.isEmpty(photoUrl)) {
					photoUrl = user.getPhoto();
				}
				if (!StringUtil.isEmpty(photoUrl)) {
					photoManager.displayPhotoWithUri(photoView, Uri.parse(photoUrl), 0, null, false, false);
				} else {
					photoManager.displayContactPhoto(photoView, 0, photoId, 0, null, false, false, 1);
				}
			}
	}

	/**
	 * Same thumbnail choice as loadUserPhoto but with id 0; onResume calls it with the
	 * application's current user, so the header photo follows that user, and a null bean leaves
	 * the view as it is.
	 */
	private void showMiniPhoto(UserBean userBean){
		if(userBean!=null){
		String photoUrl = userBean.getMiniPhoto();
		if (StringUtil.isEmpty(photoUrl)) {
			photoUrl = userBean.getPhoto();
		}
		if (!StringUtil.isEmpty(photoUrl)) {
			photoManager.displayPhotoWithUri(photoView, Uri.parse(photoUrl), 0, null, false, false);
		} else {
			photoManager.displayContactPhoto(photoView, 0, 0, 0, null, false, false, 1);
		}}


	}
	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Does nothing while loadLatch is null.
	 */
	public void releaseLoadLatch() {
		if(loadLatch != null) {
			loadLatch.countDown();
		}
	}

	/**
	 * Needs both user and viewPager. The one adapter serves as the tab listener, the page listener
	 * and the pager adapter.
	 */
	void setupPager(){
		if(user==null||viewPager==null)
			return;
		TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager());

		if(tabBar!=null)
			tabBar.setTabBarListener(adapter);
		setNameText(user.getByname());
		if(StringUtil.isNotEmpty(user.getMark())){
			// The signature is shown only when non-empty; otherwise its visibility stays as the
			// layout sets it.
			signatureView.setText(getResources().getString(R.string.people_signature)+":"+user.getMark());
			signatureView.setVisibility(View.VISIBLE);
		}

		if(StringUtil.isNotEmpty(user.getDuty())){
			jobView.setText(user.getDuty());
			jobView.setVisibility(View.VISIBLE);
		}

		viewPager.setOnPageChangeListener(adapter);
		viewPager.setAdapter(adapter);

		LogUtil.d("before  invalidateTopBar " );
		// Posted rather than called directly, so the top bar is rebuilt on a later pass of the
		// main looper, after the adapter has been attached.
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				invalidateTopBar();
			}
		});



		LogUtil.d("after  invalidateTopBar " );



	}

	/**
	 * Guards against nameView being null.
	 */
	void setNameText(CharSequence text) {
		if(nameView!=null)
			nameView.setText(text);

	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		// Menu preparation is forwarded only when the current page implements the menu interface.
		Fragment fragment=currentFragment();
		if(fragment instanceof IFragmentBottomMenu)
			((IFragmentBottomMenu)fragment).onPrepareBottomMenu(menu);
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		Fragment fragment=currentFragment();
		if(fragment instanceof IFragmentMenu)
			((IFragmentMenu)fragment).onPrepareMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For request 180, confirmation happens only if a crop path has already been prepared.
		if (resultCode == RESULT_OK && requestCode == 180) {
			if (croppedPhotoPath != null) {
				confirmPhotoChange();
			}
		} else if (resultCode == RESULT_OK && requestCode == 181) {
				try {
					// For request 181, the picked URI is copied to a file prefixed "PickedPhoto-".
					// Any exception, including null data, shows a toast instead of starting the
					// crop.
					cropOutputFile = new File(FileUtils.uriToFile(this, data.getData(), "PickedPhoto-" + createPhotoFileName()));
					int photoWidth = getResources().getDimensionPixelSize(R.dimen.photo_size);
					int photoHeight = getResources().getDimensionPixelSize(R.dimen.photo_size);
					// prepareCropFile must run first, because the crop intent receives
					// croppedPhotoPath as its output.
					prepareCropFile();
					Intent intent = CallExtern.createCropPhotoIntent(this, cropOutputFile, photoWidth, photoHeight, croppedPhotoPath, false);
					startActivityForResult(intent, 182);
				}catch(Exception e){
					ToastUtils.showLengthShort(this, getString(com.zenralia.phone.R.string.people_photoPickerNotFoundText));
					e.printStackTrace();
				}

		}else if (requestCode == 182) {
			// Runs for request 182 whatever the result code: the intermediate copy is deleted and
			// its path rescanned so the media store drops it. Only RESULT_OK goes on to
			// confirmation.
			if(cropOutputFile != null && cropOutputFile.exists()) {
				cropOutputFile.delete();
				MediaScannerConnection.scanFile(MainApplication.getContext(),
						new String[] { cropOutputFile.getAbsolutePath() },
						new String[] { null },
						null);
			}
			if (resultCode == RESULT_OK) {
				confirmPhotoChange();
			}
		} else {
			// Any other request is forwarded to the current page's fragment, when one is cached.
			Fragment fragment=currentFragment();
			if(fragment!=null)
				fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void confirmPhotoChange() {

		// The user is asked only when a photo is already set; otherwise the upload starts at once.
		// Cancel just closes the dialog.
		if (user != null && user.getPhoto() != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定更改头像吗？")
					.setPositiveButton(com.zenralia.phone.R.string.confirm, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							uploadCroppedPhoto();
						}
					})
					.setNegativeButton(com.zenralia.phone.R.string.cancel, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}

					}).create();
			alertDialog.setIcon(0);
			alertDialog.show();
		} else {
			uploadCroppedPhoto();
		}
	}

	/**
	 * Reads croppedPhotoPath when the thread runs, decodes it to a bitmap, deletes the file after
	 * a successful read, converts the bitmap to bytes and then recycles it.
	 */
	private void uploadCroppedPhoto() {
				Thread uploadThread = new Thread() {

					@Override
					public void run() {
						File imgFile = new File(croppedPhotoPath);
						FileInputStream fis = null;
						Bitmap btp = null;
						try {
							fis = new FileInputStream(imgFile);
							btp = BitmapFactory.decodeStream(fis);
							fis.close();
							imgFile.delete();
						} catch (IOException e) {
							e.printStackTrace();
						}

						byte[] photoBytes = BitmapUtil.bitmapToByteArray(btp);

						if (btp != null) {
							btp.recycle();
						}
					}
				};

				uploadThread.start();

		}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item1, MenuItem item2) {
		Fragment fragment=currentFragment();
		if(fragment instanceof IFragmentBottomMenu)
			return ((IFragmentBottomMenu)fragment).onBottomMenuItemSelected(item1, item2);
		return super.onBottomMenuItemSelected(item1, item2);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item1, MenuItem item2) {
		Fragment fragment=currentFragment();
		if(fragment instanceof IFragmentMenu)
			return ((IFragmentMenu)fragment).onMenuItemSelected(item1, item2);
		return super.onMenuItemSelected(item1, item2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		isStateSaved=false;
		// Runs setupPager only on the first resume that has a user, so the adapter is not rebuilt
		// on every resume.
		if(user!=null&&!dataLoaded){
			setupPager();
			dataLoaded=true;
		}
		UserBean mUser=MainApplication.getInstance().getCurrentUser();
		if(mUser!=null){
			// The user is replaced only when compareUserBean returns false for the intent's user
			// and the application's current user.
			boolean dataChanged=!mUser.compareUserBean(user,mUser);
			if(dataChanged){
				user=mUser;
				String byname = user.getByname();
			if (!TextUtils.isEmpty(byname)) {
					setNameText(byname);
				}

				setNameText(user.getByname());
				if(StringUtil.isNotEmpty(user.getMark())){
					signatureView.setText(getResources().getString(R.string.people_signature)+":"+user.getMark());
					signatureView.setVisibility(View.VISIBLE);
				}

				if(StringUtil.isNotEmpty(user.getDuty())){
					jobView.setText(user.getDuty());
					jobView.setVisibility(View.VISIBLE);
				}
			}
		}

		// Called on every resume, even when nothing changed.
		showMiniPhoto(mUser);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isStateSaved=true;

		// Only non-null paths are written, so onCreate's empty checks cover the missing keys.
		if(croppedPhotoPath!=null){
			outState.putString("cropped_photo_path",croppedPhotoPath);
		}
		if (cropOutputFile != null) {
			outState.putString(photoPathKey,cropOutputFile.getPath());
		}

		LogUtil.d("onSaveInstanceState is called!");
	}

	private void selectTab(final int tabIndex) {
		// Skips a tab that is already current; currentTab changes only in onPageSelected.
		if( this.currentTab == tabIndex )
		{
			return;
		}
		if( viewPager != null )
			viewPager.setCurrentItem(tabIndex);
	}

	FrameLayout rootLayout=null;
    TextView nameView=null;
    TextView titleView=null;
    TextView jobView=null;
    ImageView photoView=null;
    /**
     * Keyed by pager position and filled by getFragmentAt and instantiateItem.
     */
    SparseArray<Fragment> fragmentCache=new SparseArray<Fragment>();

    private Context context=this;

	@Override
	protected void onStart() {
		super.onStart();

	}

	// The current tab index
	private int currentTab; // 使用index,而不是page

	private List<DetailLableView> labelViews=new ArrayList<>();

	private boolean inited=false;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	Fragment getFragmentAt(int position) {

				// Only position 0 creates a fragment. Any other uncached position returns null;
				// e.g. a rightward scroll at page 0 asks for 1, gets null, and shows no animation.
				Fragment aFragment=fragmentCache.get(position);
				if(aFragment==null){
					if(position==0){
						aFragment = (Fragment)new MyProfileDetailFragment(this, user, true);
						fragmentCache.put(position, aFragment);
					}
				}
				return aFragment;
		}

	/**
	 * return the current mapped Fragment, or null if no fragment is cached.
	 */
	Fragment currentFragment()
	{
		// Returns null when the cache is empty. Otherwise it returns the entry at currentTab,
		// which may itself be null.
		if(fragmentCache.size()>0){
			return fragmentCache.get(currentTab);
		}
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Drags the touched view inside the header bounds. Moves of more than 2 px in either axis
		// mark the gesture as a drag.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX=(int) event.getRawX();
				touchStartY=(int) event.getRawY();
				parentWidth=headerLayout.getWidth();
				parentHeight=headerLayout.getHeight();
				isDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltX=(int) event.getRawX()-touchStartX;
				int deltY=(int) event.getRawY()-touchStartY;

				if (Math.abs(deltX)>2 || Math.abs(deltY)>2){
					isDragged = true;
				}
				viewLeft=v.getLeft()+deltX;
				viewTop=v.getTop()+deltY;
				viewRight=v.getRight()+deltX;
				viewBottom=v.getBottom()+deltY;
				// 限制在头部布局范围内
				if(viewLeft<0){
					viewLeft=0;
					viewRight=viewLeft+v.getWidth();
				}
				if(viewRight>parentWidth){
					viewRight=parentWidth;
					viewLeft=viewRight-v.getWidth();
				}
				if(viewTop<0){
					viewTop=0;
					viewBottom=viewTop+v.getHeight();
				}
				if(viewBottom>parentHeight){
					viewBottom=parentHeight;
					viewTop=viewBottom-v.getHeight();
				}

				v.layout(viewLeft, viewTop, viewRight, viewBottom);
				// Resets the start point so the next move is measured from this event, not from
				// the first touch.
				touchStartX=(int) event.getRawX();
				touchStartY=(int) event.getRawY();

				Log.e("asdsadsa", "left："+viewLeft+"top:"+viewTop+"right"+viewRight+"bottom:"+viewBottom);
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		// A touch that never passed the threshold is not consumed, so a plain tap can still reach
		// click handling.
		return isDragged;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Keeps fragments alive by hiding them rather than removing them. All changes in one update
	 * pass are batched into a single transaction that finishUpdate commits.
	 */
	class TabPagerAdapter extends android.support.v4.view.PagerAdapter implements ViewPager.OnPageChangeListener, TabBar.TabBarListener{

		public void onTabSelected(int tabIndex) {
			MyProfileDetailMainActivity.this.selectTab(tabIndex);
		}

		public void onTabUnselected(int index) {
		}

		public void onTabReselected(int index) {
		}

		private FragmentTransaction mCurTransaction = null;
		private FragmentManager mFragmentManager;
		private Fragment mCurrentPrimaryItem=null;

		public TabPagerAdapter(FragmentManager fm){
			super();

			if (fm == null) {
				throw new RuntimeException("Do you think the value fm == null is right? ");
			}
			mFragmentManager = fm;
		}

		/**
		 * Offset seen by the previous onPageScrolled call; the scroll direction is inferred from
		 * it.
		 */
		float lastOffset=0;
		// 0 未定方向, 1 偏移减小, 2 偏移增大
		int scrollState=0;

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			if(tabBar!=null)
				tabBar.scrollBottomBar(position, positionOffset);
			BottomBar bottomBar=getBottomBar();
			if(bottomBar!=null){
				bottomBar.animateOnPageScroll(positionOffset);
			}
			float tempLastOffset=lastOffset;
			lastOffset=positionOffset;
			boolean goRight=false;
			// The direction is settled on the first call after a positive offset: a falling offset
			// gives state 1 and a rising one gives state 2. E.g. 0.1 then 0.3 gives state 2. Until
			// then the method returns early.
			if(Float.compare(tempLastOffset,0)>0&&scrollState==0){
				if(tempLastOffset>positionOffset)// 逆向
					scrollState=1;
				else
					scrollState=2;
				LogUtil.w("the TabPagerListener initialize the state, state == "+scrollState);
			}else if(scrollState==0){
				return;
			}
			// When the offset drops back to 0 after being positive, the gesture has ended, so the
			// state resets and the animation view is detached.
			if(Float.compare(positionOffset, 0)==0&&Float.compare(tempLastOffset, 0)>0){

				scrollState=0;
				LogUtil.w("the TabPagerListener reset the state!");
				mLadderAnimationWrapper.detacheView();
			}
			if(scrollState==0){
				return;
			}else if(scrollState==1)
				goRight=false;
			else if(scrollState==2)
				goRight=true;

			int needPosition;
			// Going right animates the incoming page at position+1; going left animates the page
			// at position itself.
			if(goRight){ 
				needPosition=position+1;
			}else {
				needPosition=position;
			}
			LogUtil.w("the TabPagerListener needPosition is "+needPosition);
			Fragment needFragment=getFragmentAt(needPosition);
			IFragmentAnimationViewGroupObtainer obtainer=null;
			if(needFragment instanceof IFragmentAnimationViewGroupObtainer){
				obtainer=(IFragmentAnimationViewGroupObtainer) needFragment;
			}
			if(obtainer!=null){
				ViewGroup animationGroup=obtainer.getAnimationViewGroup();
				if(animationGroup!=null){
					mLadderAnimationWrapper.attachView(animationGroup);
					mLadderAnimationWrapper.animateOnPageScroll(positionOffset,!goRight);
				}else {
					LogUtil.w("the TabPagerListener animationGroup is null, there is no animation");
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// currentTab is updated first so that currentFragment and invalidateTopBar see the new
			// page.
			currentTab = position;
			if(tabBar!=null)
				tabBar.setTabSelected(position);
			Fragment currentFragment=currentFragment();
			invalidateTopBar();
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return ((Fragment) obj).getView() == view;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The transaction is started lazily and shared by instantiateItem and destroyItem
			// until finishUpdate commits it.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			String tag=makeFragmentTag(container.getId(), position);
			Fragment fragment = mFragmentManager.findFragmentByTag(tag);
			// A fragment the FragmentManager restored replaces any cached instance, so forwarded
			// calls reach the fragment that is actually shown.
			if(fragment!=null){
				if(fragmentCache!=null&&fragmentCache.get(position)!=fragment){
					fragmentCache.put(position, fragment);
				}
				if(fragment.isAdded())
					mCurTransaction.show(fragment);
				else
					mCurTransaction.attach(fragment);
			}else{
				fragment = getFragmentAt(position);
				mCurTransaction.add(container.getId(), fragment, tag);
			}
			if (fragment != mCurrentPrimaryItem) {
				// Every page except the primary one starts with a false visibility hint;
				// setPrimaryItem turns the hint on.
				fragment.setUserVisibleHint(false);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			// Hides instead of removing, so the fragment and its view state survive until the page
			// is instantiated again.
			mCurTransaction.hide((Fragment) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			// Switches the visibility hints only when the primary page actually changes.
			if (fragment != mCurrentPrimaryItem) {
				if (mCurrentPrimaryItem != null) {
					mCurrentPrimaryItem.setUserVisibleHint(false);
				}
				if (fragment != null) {
					fragment.setUserVisibleHint(true);
				}
				mCurrentPrimaryItem = fragment;
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (mCurTransaction != null) {
				// commitAllowingStateLoss avoids an exception when an update lands after
				// onSaveInstanceState. Executing at once makes the fragment views exist before the
				// pager measures them.
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	// 生成裁剪后图片的保存路径
	private void prepareCropFile() {
		// The crop target lives in an "imgTmp" folder on external storage; mkdirs leaves an
		// existing folder as it is.
		String cropPhotoName = "ContactPhoto-" + createPhotoFileName();
		File sceneDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"imgTmp");
		sceneDir.mkdirs();

		croppedPhotoPath = new File(sceneDir, cropPhotoName).getAbsolutePath();
	}

	private String createPhotoFileName() {
		Date  date = new Date(System.currentTimeMillis());
		// The quotes keep IMG literal, so names come out as IMG_ followed by the date and time to
		// the second plus ".jpg". Two calls within the same second yield the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 返回拖拽状态
	 */
	private boolean isDragged = false;
	private int touchStartX;
	private int touchStartY;
	private int parentWidth;
	private int parentHeight;
	private int viewLeft;
}
