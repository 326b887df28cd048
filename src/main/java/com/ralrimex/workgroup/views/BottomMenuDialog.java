/*
 * Builds a bottom-anchored menu dialog from an inflated layout and fills it with one tappable row
 * per BottomMenuBean. The constructor inflates the layout and wires the window gravity, the show
 * animation and the close paths. setDatas then adds the rows and resizes the window, so it belongs
 * before show. Tapping a row reports its bean and view to the listener, then closes the dialog.
 * The back key, a cancel, a lift above the view and a row tap all go through exit, which slides
 * and fades the window out and dismisses after 300 ms.
 */
package com.ralrimex.workgroup.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.beans.BottomMenuBean;

import java.util.List;

/**
 * 底部选择菜单对话框
 */
public class BottomMenuDialog extends OnKeyDownDialog {

	private View mMainView;
	/**
	 * Optional; when it is null, a row tap only closes the dialog.
	 */
	private OnItemClickLisenter onItemClickLisenter;
	private Context mContext;
	private List<BottomMenuBean> beans;
	private LayoutInflater inflater;
	private AnimatorSet mAnimatorSet = new AnimatorSet();

	public BottomMenuDialog(Context context) {
		super(context, R.style.DialogFullScreenStyle1);
		this.mContext = context;
		initView();
	}

	public BottomMenuDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		initView();
	}

	public void setDatas(List<BottomMenuBean> datas) {
		this.beans = datas;
		LinearLayout group = (LinearLayout) mMainView
				.findViewById(com.ralrimex.wq.message.R.id.more_layout);
		// Null data throws before any row is added; an empty list adds no rows and takes the
		// wrap-content branch.
		if (this.beans == null) {
			throw new NullPointerException(
					"BottomMenuBean is null,please check it");
		}
		// Rows are appended to more_layout without removing earlier children, so each call adds to
		// what is already there.
		for (BottomMenuBean bean : this.beans) {
			final View itemView = addItemView(group, bean);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickLisenter != null) {
						onItemClickLisenter.onItemClick(bean, itemView);
					}
					exit();
				}
			});
		}
		// Up to five rows, the window wraps its content; from six rows on, it takes a fixed height
		// from computeDimension for 270. For example, 5 beans wrap and 6 use the fixed height.
		if (this.beans.size() <= 5) {
			getWindow().setLayout(CustomViewUtil.getScreenWidth(mContext),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(CustomViewUtil.getScreenWidth(mContext),
					CustomViewUtil.computeDimension(mContext, 270));
		}
	}

	public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
		this.onItemClickLisenter = onItemClickLisenter;
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);
		// The layout's root must be a RelativeLayout or the cast throws; inflating with a null
		// parent means the root's own XML layout params are not applied.
		mMainView = (RelativeLayout) inflater.inflate(
				com.ralrimex.wq.message.R.layout.wc_bottom_menu_layout, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(mMainView);
		setOnkeyDownLisenter(new onKeyDownLisenter() {
			@Override
			public void onkeyDown() {
				exit();
			}
		});
		getWindow().setGravity(Gravity.BOTTOM);
		// This default of two fifths of the screen height is replaced by setDatas; a 2000 px
		// screen gives 400 * 2 = 800 px.
		getWindow().setLayout(CustomViewUtil.getScreenWidth(mContext),
				(CustomViewUtil.getScreenHeight(mContext) / 5) * 2);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				start();
			}
		});
		mMainView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_UP, a y above the main view's top offset triggers exit; every touch is
				// consumed by returning true.
				int top = mMainView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						exit();
					}
				}
				return true;
			}
		});
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				exit();
			}
		});
	}

	private View addItemView(ViewGroup group, BottomMenuBean bean) {
		// Each row is inflated without a parent and then appended, and it is returned so setDatas
		// can attach its click handler.
		View view = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_bottommenu_item_layout, null);
		TextView nameTextView = (TextView) view
				.findViewById(com.ralrimex.wq.message.R.id.name_textview);
		nameTextView.setText(bean.getName());
		group.addView(view);
		return view;
	}

	private void start() {
		mAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(getWindow().getDecorView(),
						"translationY",
						getWindow().getDecorView().getMeasuredHeight(), 0)
						.setDuration(300),
				ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 0,
						1).setDuration(300));
		mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimatorSet.start();
	}

	private void exit() {
		// A new set is built so the entry animators added in start are not played again alongside
		// the exit ones.
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(getWindow().getDecorView(),
						"translationY", 0,
						getWindow().getDecorView().getMeasuredHeight())
						.setDuration(300),
				ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 1,
						0).setDuration(300));
		mAnimatorSet.start();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 300);
	}

	/**
	 * item点击监听事件
	 */
	public interface OnItemClickLisenter {
		public void onItemClick(BottomMenuBean bean, View view);
	}

}
