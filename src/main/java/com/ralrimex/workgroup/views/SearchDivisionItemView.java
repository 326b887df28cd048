/*
 * Shows one division in the search results: its name, highlighted with the search key when one is
 * set, a member count formatted into a string resource, and a photo loaded by number. The message
 * icon opens a chat for the division's number and name. The context must be an Activity for that
 * cast.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.SearchBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class SearchDivisionItemView extends RelativeLayout
{

	private Context mContext;
	private LoadPhotoManager photoManager;
	private ImageView mPhotoView;
	private TextView mDivisionName;
	private TextView mDivisionCount;
	private ImageView mMsgView;

	public SearchDivisionItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	public SearchDivisionItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	public SearchDivisionItemView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	private void initView()
	{
		LayoutInflater.from(mContext).inflate(R.layout.wc_search_division_item_layout, this);
		mPhotoView = (ImageView) findViewById(R.id.division_photo_view);
		mDivisionName = (TextView) findViewById(R.id.division_name);
		mDivisionCount = (TextView) findViewById(R.id.division_count);
		mMsgView = (ImageView) findViewById(R.id.division_msg);
		photoManager = LoadPhotoManager.getInstanceWithContext(mContext);
	}

	/**
	 * Rebinds the texts, photo and listeners from the bean on each call, so a reused row shows
	 * only the latest division.
	 */
	public void initData(final SearchBean bean)
	{
		String searchKey = bean.getSearchKey();
		if(StringUtil.isNotEmpty(searchKey))
		{
			// Every literal, case-sensitive match of the key is wrapped in a coloured font tag and
			// the text between is HTML-escaped before the text is rendered as HTML.
			mDivisionName.setText(Html.fromHtml(StringUtil.highlightHtml(bean.getName(), searchKey)));
		}
		else
		{
			mDivisionName.setText(bean.getName());
		}
		// The bean's member count fills the division_member_count format string through
		// ResourceUtil.
		mDivisionCount.setText(ResourceUtil.getStringById(R.string.division_member_count, bean.getDivisionMemberCount()));

		// The photo is keyed by the division's number, with null as the fallback.
		photoManager.displayPhotoWithFallback(mPhotoView, bean.getNumber(), null);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		mMsgView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes 1 as the chat type, the same value the store row uses, and reads the cid
				// from InitMessageDatas at click time.
				NavigateUtil.startChatting((Activity) mContext, bean.getNumber(), bean.getName(), 1, InitMessageDatas.getInstance()
						.getCid());
			}
		});

	}
}
