/*
 * A small share popup. init inflates the layout and sizes the window to wrap its width and to a
 * 40-unit height computed by CustomViewUtil. It also makes the window focusable and lets outside
 * touches reach it, then wires the icons. The SMS, Qzone and QQ icons are hidden, leaving
 * share_to_wechat and share_to_wechatf visible. Each wired icon reports its index to the
 * registered IShareClickLisenter and then dismisses the popup.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.wq.message.R;

public class ShareChoicePopupwindow extends PopupWindow {
	private Context mContext;
	private View mView;
	ImageView shareWechat;
	ImageView shareWechatF;
	ImageView shareQQ;
	ImageView shareQzone;
	ImageView shareSms;
	private MenuHelper.Orientation orientation;
	private IShareClickLisenter lisenter;
	private Activity mActivityContext;

	public void setShareClickLisenter(IShareClickLisenter lisenter) {
		this.lisenter = lisenter;
	}

	public ShareChoicePopupwindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ShareChoicePopupwindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * This constructor skips init, so the content view and icon fields stay unset.
	 */
	public ShareChoicePopupwindow() {
	}

	public ShareChoicePopupwindow(Activity context) {
		super(context);
		init(context);
		// Assigned after init, which uses only the Context parameter.
		mActivityContext = context;
	}

	private void init(Context context) {
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.people_shareadveschoice_popupwindwow_layout, null);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(CustomViewUtil.computeDimension(mContext, 40));
		setOutsideTouchable(true);
		setFocusable(true);

		mView.setFocusableInTouchMode(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Applies the size and touch settings made above to the window.
		update();
		initView();
	}

	private void initView() {
		shareWechat = (ImageView)mView.findViewById(R.id.share_to_wechat);
		shareWechatF = (ImageView)mView.findViewById(R.id.share_to_wechatf);
		shareQQ = (ImageView) mView.findViewById(R.id.share_to_qq);
		shareQzone = (ImageView) mView.findViewById(R.id.share_to_qzone);
		shareSms = (ImageView) mView.findViewById(R.id.share_to_sms);
		shareSms.setVisibility(View.GONE);
		shareQzone.setVisibility(View.GONE);
		shareQQ.setVisibility(View.GONE);
		shareWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; the popup still dismisses when none is set.
				if (lisenter != null)
					lisenter.onShare(0);
				dismiss();
			}
		});
		shareWechatF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisenter != null)
					lisenter.onShare(1);
				dismiss();
			}
		});
		shareQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisenter != null)
					lisenter.onShare(2);
				dismiss();
			}
		});
	}

    /**
     * A null message shows nothing; isLong picks the long or the short toast duration.
     */
    protected final void showToast(String msg, boolean isLong) {
        if (msg != null) {
            if (isLong) {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

	/**
	 * The index is 0 for share_to_wechat, 1 for share_to_wechatf and 2 for share_to_qq, matching
	 * the click handlers in initView.
	 */
	public interface IShareClickLisenter {
		void onShare(int index);
	}

}
