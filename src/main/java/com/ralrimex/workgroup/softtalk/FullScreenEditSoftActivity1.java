/*
 * Shows a full-window editor for the advertorial bean passed under "adver", lets the user change
 * its title and content, and returns the edited bean as the activity result. onCreate reads the
 * extras, fills the fields, wires the buttons, and posts the slide-in animation so it runs after
 * layout. Every way out goes through animateOut, which finishes the activity only when the
 * slide-out animation ends. The two confirm buttons differ in the "sharetype" they report (0 or 1)
 * and in whether an empty title is accepted. Before saving, line breaks become <br> and quotes are
 * backslash-escaped.
 */
package com.ralrimex.workgroup.softtalk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.wq.message.R;

import org.xutils.common.Callback;

public class FullScreenEditSoftActivity1 extends Activity {

	private View decorView;
	/**
	 * animateIn plays this first instance; animateOut replaces it, so the slide-out set and its
	 * finish listener are separate from the slide-in set.
	 */
	private AnimatorSet animatorSet = new AnimatorSet();

	/**
	 * onDestroy cancels this request when it is non-null.
	 */
	private Callback.Cancelable requestHandle = null;

	/** 滑入动画 */
	private void animateIn() {
		// translationY runs from the measured height to 0, so the window starts one full height
		// below its place and rises while fading in over 200 ms. The height is only known after
		// layout, which is why onCreate posts this call.
		animatorSet.playTogether(ObjectAnimator
				.ofFloat(decorView, "translationY",
						decorView.getMeasuredHeight(), 0).setDuration(200), ObjectAnimator
				.ofFloat(decorView, "alpha", 0, 1).setDuration(200));
		animatorSet.start();
	}

	/** 滑出动画 */
	private void animateOut() {
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(decorView,
				"translationY", 0, decorView.getMeasuredHeight())
				.setDuration(200), ObjectAnimator
				.ofFloat(decorView, "alpha", 1, 0).setDuration(200));
		animatorSet.start();
		// The listener is added after start(), but the end event comes later on the UI thread, so
		// it still fires. finish() waits for the slide-out to end, and any result set before this
		// call is kept.
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				FullScreenEditSoftActivity1.this.finish();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != requestHandle) {
			requestHandle.cancel();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The bean is dereferenced below without a null check, so callers must pass "adver".
		// isOnlyEdit hides the center button and relabels the right one; editContent hides the
		// title field and lets the right button accept an empty title.
		final AdvertorialLibraryBean advertorial = (AdvertorialLibraryBean)getIntent().getSerializableExtra("adver");
		boolean isOnlyEdit = this.getIntent().getBooleanExtra("isOnlyEdit",
				false);
		boolean editContent = this.getIntent().getBooleanExtra("editContent",
				false);
		setContentView(R.layout.grn_dialog_ads_library_item_layout1);
		decorView = getWindow().getDecorView();

		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateOut();
			}
		});
		final EditText titleEdit = (EditText) findViewById(R.id.soft_ads_title);
		// The content field and the left and right buttons are looked up through a second R class.
		final EditText contentEdit = (EditText) findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView left = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView right = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		TextView center = (TextView) findViewById(R.id.grn_change_dialog_center);
		View small_layout = findViewById(R.id.small_layout);
		final String smallUrl = getIntent().getStringExtra("smallurl");
		EditText small_edit = (EditText) findViewById(R.id.small_edit);
		// The small-URL row shows only when the extra is non-empty. On save the original extra is
		// appended, not the text in small_edit.
		if(!TextUtils.isEmpty(smallUrl)){
			small_layout.setVisibility(View.VISIBLE);
			small_edit.setText(smallUrl);
		}
		titleEdit.setText(advertorial.getTitle());//标题
		String content = advertorial.getContent();
		if(!TextUtils.isEmpty(content)){
			contentEdit.setText(content);//内容
			// Puts the caret after the last character so typing continues the existing text.
			contentEdit.setSelection(content.length());
		}
		if(!TextUtils.isEmpty(advertorial.getTitle())){
			titleEdit.setSelection(advertorial.getTitle().length());
		}

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				animateOut();
			}
		});

		if (isOnlyEdit) {
			center.setVisibility(View.GONE);
			right.setText("确定");
		}
		titleEdit.setVisibility(editContent ? View.GONE : View.VISIBLE);

		center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View event) {
				String editStrContent = contentEdit.getText().toString();
				String editStrUse = titleEdit.getText().toString();
				if(TextUtils.isEmpty(editStrUse)){
					Toast.makeText(FullScreenEditSoftActivity1.this,
							"标题不能不为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(editStrContent)){
					Toast.makeText(FullScreenEditSoftActivity1.this,
							"内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// "\r\n" is replaced before "\n" so a CRLF becomes a single <br> with no stray \r.
				// The doubled backslashes yield one literal backslash, so it's(newline)ok becomes
				// it\'s<br>ok.
				editStrContent = editStrContent.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>")
						.replaceAll("'", "\\\\'")
						.replaceAll("\"", "\\\\\"");
				editStrUse = editStrUse.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>")
						.replaceAll("'", "\\\\'")
						.replaceAll("\"", "\\\\\"");
				// The URL is appended after escaping, so its two newlines and any quotes stay
				// unconverted.
				if(!TextUtils.isEmpty(smallUrl))
					advertorial.setContent(editStrContent + "\n\n" + smallUrl);
				else
					advertorial.setContent(editStrContent);


				advertorial.setTitle(editStrUse);

				// Reuses the launching intent, so its original extras go back with the result.
				// "title" and "content" carry the raw text, while the bean carries the escaped
				// text.
				Intent intent = FullScreenEditSoftActivity1.this.getIntent();
				intent.putExtra("adver", advertorial);
				intent.putExtra("sharetype", 0);
				intent.putExtra("title", titleEdit.getText().toString());
				intent.putExtra("content", contentEdit.getText().toString());

				// The result must be set before animateOut, because finish() runs when the
				// animation ends.
				FullScreenEditSoftActivity1.this.setResult(RESULT_OK, intent);
				animateOut();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View event) {
				String editStrContent = contentEdit.getText().toString();
				String editStrUse = titleEdit.getText().toString();
				// The title check is skipped when editContent is set, since that mode hides the
				// title field.
				if(TextUtils.isEmpty(editStrUse)&&!editContent){
					Toast.makeText(FullScreenEditSoftActivity1.this,
							"标题不能不为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(editStrContent)){
					Toast.makeText(FullScreenEditSoftActivity1.this,
							"内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				editStrContent = editStrContent.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'")
						.replaceAll("\"", "\\\\\"");
				editStrUse = editStrUse.replaceAll("\r\n", "<br>").replaceAll("\n", "<br>").replaceAll("'", "\\\\'")
						.replaceAll("\"", "\\\\\"");
				if(!TextUtils.isEmpty(smallUrl))
					advertorial.setContent(editStrContent + "\n\n" + smallUrl);
				else
					advertorial.setContent(editStrContent);

				advertorial.setTitle(editStrUse);

				Intent intent = FullScreenEditSoftActivity1.this.getIntent();
				intent.putExtra("adver", advertorial);
				// sharetype 1 marks a confirm from the right button; the center button sends 0.
				intent.putExtra("sharetype", 1);
				intent.putExtra("title", titleEdit.getText().toString());
				intent.putExtra("content", contentEdit.getText().toString());
				FullScreenEditSoftActivity1.this.setResult(RESULT_OK, intent);
				animateOut();
			}
		});

		// Zero padding plus MATCH_PARENT width and height make the window fill the screen. The
		// attributes are applied before animateIn is posted, so the slide distance uses the final
		// height.
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		// 获取对话框当前的参数值
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
		// 布局完成后再执行滑入动画
		decorView.post(new Runnable() {
			@Override
			public void run() {
				animateIn();
			}
		});

	}
}
