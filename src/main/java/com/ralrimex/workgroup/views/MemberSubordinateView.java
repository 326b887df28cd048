/*
 * Composite LinearLayout that inflates a header title, a row container and a bottom line, then
 * appends one inflated row per ItemBean to the container. Each row shows an image, a name label
 * and a marquee description, and any empty part is hidden. Clicking a row passes that row's bean
 * to the OnItemClickListener if one is set. The title and bottom line are exposed through getters
 * so callers can change them.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ContactsPhotoUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.wq.message.R;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MemberSubordinateView extends LinearLayout {

	private TextView mTitleText;
	
	private LinearLayout mDynamicLayout;
	
	private View mBottomLine;
	
	private Context	mContext;
	
	private ImageOptions mBitmapUtils;
	
	private LoadPhotoManager photoManager;
	
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public TextView getTitleText() {
		return mTitleText;
	}

	public View getBottomLine() {
		return mBottomLine;
	}

	public MemberSubordinateView(Context context) {
		super(context);
		initView(context);
	}

	public MemberSubordinateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MemberSubordinateView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	/**
	 * Inflating with this view as the parent attaches the header, container and line directly as
	 * children.
	 */
	private void initView(Context context){
		mContext = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.wc_member_subordinate_view_layout, this);
		mTitleText = (TextView) rootView.findViewById(com.zenralia.phone.R.id.head_text);
		mDynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);
		mBottomLine = rootView.findViewById(com.zenralia.phone.R.id.bottom_line);
		mBitmapUtils = SingleBitmapUtils.getSingleOptions(context);
		photoManager = LoadPhotoManager.getInstanceWithContext(context);
	}
	
	/**
	 * Appends rows; calling it again adds after the existing rows instead of replacing them, and
	 * an empty list adds nothing.
	 */
	public void setData(List<ItemBean> beans){
		for (ItemBean bean : beans) {
			setItemView(bean);
		}
	}
	
	private void setItemView(final ItemBean bean){
		View itemView = MemberSubordinateViewUtil.addItemView(mDynamicLayout);
		// The cast holds because the row was added without layout params, so the LinearLayout gave
		// it its own default params, which support margins. The 8-unit side margins are converted
		// by CustomViewUtil.computeDimension.
		LinearLayout.MarginLayoutParams params = (MarginLayoutParams) itemView.getLayoutParams();
		params.setMargins(CustomViewUtil.computeDimension(mContext, 8), 0, CustomViewUtil.computeDimension(mContext, 8), 0);
		itemView.setLayoutParams(params);
		
		ImageView imageView = (ImageView) itemView.findViewById(com.zenralia.phone.R.id.grid_item_image);
		TextView label = (TextView) itemView.findViewById(com.zenralia.phone.R.id.grid_item_label);
		MarqueeControllableTextView desText = (MarqueeControllableTextView) itemView.findViewById(com.zenralia.phone.R.id.grid_des_text);
		
		// A positive drawId wins and is decoded and masked; otherwise a non-empty userName starts
		// a photo load; with neither, the image keeps whatever the layout gave it.
		if(bean.drawId > 0){
			imageView.setImageBitmap(ContactsPhotoUtil.createMaskBitmap(mContext, com.zenralia.phone.R.drawable.wc_people_list_info_photo_mask, com.zenralia.phone.R.drawable.wc_people_list_info_photo_edge, BitmapFactory.decodeResource(getResources(),bean.drawId)));
		}else if(!TextUtils.isEmpty(bean.userName)){
			photoManager.displayPhotoWithFallback(imageView, bean.userName, "");
		}
		
		if (TextUtils.isEmpty(bean.name)) {
			ViewUtil.hide(label);
		}else{
			ViewUtil.show(label);
			label.setText(bean.name);
		}
		
		// An empty description is hidden; otherwise its marquee is made controllable before the
		// view is shown.
		if (TextUtils.isEmpty(bean.rigthPos)) {
			ViewUtil.hide(desText);
		}else{
			desText.setText(bean.rigthPos);
			desText.setControllable(true);
			ViewUtil.show(desText);
		}
		
		// The final bean is captured per row, and the listener is read at click time, so a
		// listener set after setData still receives clicks.
		itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					onItemClickListener.onClick(bean);
				}
			}
		});
		
	}
	
	/**
	 * Inflates a row with no parent and then adds it to the container, so the row picks up the
	 * container's default layout params.
	 */
	private static class MemberSubordinateViewUtil{
		public static View addItemView(ViewGroup parent){
	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        ViewGroup childView = (ViewGroup) inflater.inflate(R.layout.wc_member_subordinate_item_layout, null);
	        parent.addView(childView);
	        return childView;
		}
	}
	
	public interface OnItemClickListener{
		void onClick(ItemBean bean);
	}
}
