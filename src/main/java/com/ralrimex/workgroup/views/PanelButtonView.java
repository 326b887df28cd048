/*
 * Wraps one image in a linear layout. Each constructor inflates the panel-button layout into this
 * view and keeps the ImageView found there, and setImageResoure forwards a drawable id to that
 * ImageView.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrimex.wq.message.R;

public class PanelButtonView extends LinearLayout
{
	private ImageView mImageView;

	
	public PanelButtonView(Context context)
	{
		super(context);
		initView(context);
	}

	public PanelButtonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public PanelButtonView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
    private void initView(Context context)
    {
         // Passing this as the root attaches the inflated children here, so findViewById searches
         // from this view.
         mImageView = (ImageView) LayoutInflater.from(context)
                 .inflate(R.layout.wc_workgroup_panelbutton_layout, this)
                 .findViewById(R.id.panel_imageview);

    }

	public ImageView getImageView()
	{
		return mImageView;
	}

	public void setImageView(ImageView mImageView)
	{
		// Replaces only the stored reference; the given view is not added to the layout, but
		// setImageResoure then targets it.
		this.mImageView = mImageView;
	}
	
	public void setImageResoure(int resId){
	    mImageView.setImageResource(resId);
	}


	
	
}
