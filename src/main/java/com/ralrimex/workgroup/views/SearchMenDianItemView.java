/*
 * Shows one store in the search results. Its name is highlighted with the search key when one is
 * set, and its member count uses the division wording. The photo is the first entry of the store's
 * comma-separated photo list from MemberCache, or a default contact photo when that entry is
 * missing or empty. The message icon opens a chat for the store's number and name with type 1; the
 * context must be an Activity for that cast.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.SearchBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class SearchMenDianItemView extends RelativeLayout
{

	private Context mContext;
	private LoadPhotoManager photoManager;
	private ImageView mPhotoView;
	private TextView mMendianName;
	private TextView mMendianCount;
	private ImageView mMendianMsg;

	public SearchMenDianItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	public SearchMenDianItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	public SearchMenDianItemView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	private void initView()
	{
		LayoutInflater.from(mContext).inflate(R.layout.wc_search_mendian_item_layout, this);
		mPhotoView = (ImageView) findViewById(R.id.mendian_photo_view);
		mMendianName = (TextView) findViewById(R.id.mendian_name);
		mMendianCount = (TextView) findViewById(R.id.mendian_count);
		mMendianMsg = (ImageView) findViewById(R.id.mendian_msg);
		photoManager = LoadPhotoManager.getInstanceWithContext(mContext);
	}

	public void initData(final SearchBean bean)
	{
		String searchKey = bean.getSearchKey();
		if(StringUtil.isNotEmpty(searchKey))
		{
			// Highlights every literal, case-sensitive occurrence of the key in the name, with the
			// text between HTML-escaped, rendered through Html.fromHtml.
			mMendianName.setText(Html.fromHtml(StringUtil.highlightHtml(bean.getName(), searchKey)));
		}
		else
		{
			mMendianName.setText(bean.getName());
		}
		
		// Reuses the division_member_count format, so stores show their count with the same
		// wording as divisions.
		mMendianCount.setText(ResourceUtil.getStringById(R.string.division_member_count, bean.getDivisionMemberCount()));
		
		// The store record is looked up by the bean's number; a missing store or an empty photo
		// list falls to the default photo below.
		StoreBean store = MemberCache.getInstance().getStoreBean(bean.getNumber());
		if(store!=null && !TextUtils.isEmpty(store.getPhotos()))
		{
			// The -1 limit keeps empty entries, and splitting a non-empty string yields at least
			// one element, so photos[0] exists; for example ",a.jpg" gives an empty first entry
			// and the default photo, while "a.jpg,b.jpg" shows a.jpg.
			String[] photos = store.getPhotos().split(",", -1);
			if(TextUtils.isEmpty(photos[0]))
			{
				// The same call as the no-store branch below, so an empty first entry looks the
				// same as a store with no photos.
				photoManager.displayContactPhoto(mPhotoView, 0L, 0L, 0, null, false, false, 15);
			}
			else
			{
				// Only the first entry is parsed and shown; later entries are ignored.
				Uri uri = Uri.parse(photos[0]);
				photoManager.displayPhotoByType(mPhotoView, uri, 15);
			}
		}
		else
		{
			photoManager.displayContactPhoto(mPhotoView, 0L, 0L, 0, null, false, false, 15);
		}

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//门店暂时没有详情
			}
		});
		mMendianMsg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads the cid from InitMessageDatas when the icon is clicked, not when the row
				// is bound.
				NavigateUtil.startChatting((Activity) mContext, bean.getNumber(), bean.getName(), 1, InitMessageDatas.getInstance()
						.getCid());
			}
		});

	}
}
