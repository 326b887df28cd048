/*
 * Shows an image the user has just picked from the album or taken with the camera, and returns its
 * path to the caller. The intent that started the activity is reused as the result intent:
 * onCreate adds "imagepath" to it, and the send and fire-send buttons add "isFireMessage" before
 * setting RESULT_OK. With pickType 0 the layout's own bottom buttons are used. With pickType 1
 * onPrepareBottomMenu hides them and adds cancel and confirm menu items, which
 * onBottomMenuItemSelected handles.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.FileUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 人员消息里选取图片之后进入本页面
 */
public class PhotoPickResultActivity extends BaseActivity {

	private View cancelButton;
	private ImageView bigImageView;
	private Intent resultIntent;
	private View sendButton;
	private View fireSendButton;
	private ImageOptions imageOptions;
	private Bitmap bitmap;
	/**
	 * 0：表示底部有分按钮 1：表示底部是系统菜单
	 */
	private int pickType = 0;

	/**
	 * 底部栏布局
	 */
	private LinearLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// When the application reports a first launch, the activity closes before any layout is
		// set.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		View body = setBodyLayout(R.layout.wc_people_message_pick_photo_result_layout);
		TopBar topbar = getTopBar();
		topbar.setTopBarTitle(R.string.select_image);
		cancelButton = findViewById(R.id.pick_photo_cancel);
		bottomLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.bottom_layout);
		sendButton = findViewById(com.zenralia.phone.R.id.mes_send_xxtx_message_rl);
		fireSendButton = findViewById(R.id.pick_photo_fire_send);
		bigImageView = (ImageView) findViewById(R.id.big_image_view);

		Intent intent = getIntent();
		int flag = intent.getIntExtra("IsAublmOrCapture", 0);
		pickType = intent.getIntExtra("type", 0);
		String path = "";
		// Type 0 pads only below the top bar; type 1 also keeps room for the bottom bar that
		// carries the system menu.
		if (pickType == 0) {
			body.setPadding(0, getTopBarHeight(), 0, 0);
		} else {
			body.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		}
		imageOptions = SingleBitmapUtils.getViewPagerCacheOptions();
		// A flag of 0 means the album, and the path is resolved from the URI data in the intent;
		// any other value means the camera, and the path is read from the "path" extra.
		if (flag == 0) {// 点击了从相册

			resultIntent = intent;
			path = FileUtils.getRealPicturePathFromURI(intent,
					PhotoPickResultActivity.this);

			x.image().bind(bigImageView, path, imageOptions);

		} else { // 点击了拍摄

			resultIntent = intent;
			path = resultIntent.getStringExtra("path");
			x.image().bind(bigImageView, path, imageOptions);
			Log.e("...........", "发送图片");
		}

		String[] ss = path.split("/");

		Log.e("ssss", "path---" + path + "-----filename---" + ss[ss.length - 1]);

		// The path is stored before any button is wired, so every RESULT_OK exit carries
		// "imagepath".
		resultIntent.putExtra("imagepath", path);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resultIntent.putExtra("isFireMessage", false);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		fireSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same as the send button, except that the caller is told with true to send the
				// image as a fire message.
				resultIntent.putExtra("isFireMessage", true);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		invalidateBottomBar();

	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {

		return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onPrepareBottomMenu(Menu bottomMenu) {

		super.onPrepareBottomMenu(bottomMenu);

		// The item ids are the cancel and confirm string resource ids, and
		// onBottomMenuItemSelected matches on those same ids.
		if (pickType == 1) {
			if (bottomLayout != null) {
				ViewUtil.hide(bottomLayout);
			}

			bottomMenu
					.add(0, com.zenralia.phone.R.string.cancel, 0, com.zenralia.phone.R.string.cancel)
					.setIcon(
							ResourceUtil
									.getDrawableById(com.zenralia.phone.R.drawable.wc_ku_people_send_image_cancel))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			bottomMenu
					.add(0, com.zenralia.phone.R.string.confirm, 0, com.zenralia.phone.R.string.confirm)
					.setIcon(
							ResourceUtil
									.getDrawableById(R.drawable.wc_bottombar_icon_confirm_pressed))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		}

	}

	@Override
	public boolean onBottomMenuItemSelected(MenuItem item, MenuItem moreItem) {
		int id = item.getItemId();
		// When a more-menu item is passed in, its id is used in place of the bar item's id.
		if (moreItem != null) {
			id = moreItem.getItemId();
		}
		if (id == com.zenralia.phone.R.string.cancel) {
			finish();
		} else if (id == com.zenralia.phone.R.string.confirm) {
			// This confirm path returns RESULT_OK without setting "isFireMessage"; the selection
			// is reported as handled in every case.
			setResult(RESULT_OK, resultIntent);
			finish();
		}

		return true;

	}
}
