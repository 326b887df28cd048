/*
 * Shows one contact in the search results and wires its actions. initData either shows the
 * name-and-number layout with the search key highlighted in the number, or a single name line
 * highlighted through highlightHtml. It then labels type 1 as a colleague and loads the photo by
 * number. The row opens member details, the message icon opens a chat and the call icon dials, all
 * keyed by the bean's number; the context must be an Activity for the first two casts.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.SearchBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class SearchContactsItemView extends RelativeLayout
{

	private Context mContext;
	private LoadPhotoManager photoManager;
	private ImageView mPhotoView;
	private LinearLayout mContactNameLayout;
	private TextView mContactLayoutName;
	private TextView mContactLayoutNumber;
	private TextView mContactType;
	private TextView mContactName;
	private ImageView mMsgView;
	private ImageView mCallView;

	public SearchContactsItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	public SearchContactsItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	public SearchContactsItemView(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	private void initView()
	{
		LayoutInflater.from(mContext).inflate(R.layout.wc_search_contacts_item_layout, this);

		mPhotoView = (ImageView) findViewById(R.id.contact_photo_view);
		mContactNameLayout = (LinearLayout) findViewById(R.id.contact_name_layout);
		mContactLayoutName = (TextView) findViewById(R.id.contact_layout_name);
		mContactLayoutNumber = (TextView) findViewById(R.id.contact_layout_number);
		mContactType = (TextView) findViewById(R.id.contact_type);
		mContactName = (TextView) findViewById(R.id.contact_name);
		mMsgView = (ImageView) findViewById(R.id.contact_msg);
		mCallView = (ImageView) findViewById(R.id.contact_call);
		photoManager = LoadPhotoManager.getInstanceWithContext(mContext);

	}

	/**
	 * Rebinds every text, photo and listener from the bean, so a recycled row reflects only the
	 * latest bean.
	 */
	public void initData(final SearchBean bean)
	{
		String searchKey = bean.getSearchKey();
		if (bean.isShowNumber())
		{
			ViewUtil.show(mContactNameLayout);
			ViewUtil.hide(mContactName);

			mContactLayoutName.setText(bean.getName());
			if(StringUtil.isNotEmpty(searchKey))
			{
				// String.replace wraps every literal occurrence of the key and leaves the rest of
				// the number unescaped; for example, the number "1234512" with the key "12" gets
				// both "12"s wrapped in the coloured font tag.
				String newString = bean.getNumber().replace(searchKey, "<font color='#00A3E5'>"+searchKey+"</font	>");  
				mContactLayoutNumber.setText(Html.fromHtml(newString));
			}
			else
			{
				mContactLayoutNumber.setText(bean.getNumber());
			}
		}
		else
		{
			ViewUtil.hide(mContactNameLayout);
			ViewUtil.show(mContactName);
			
			if(StringUtil.isNotEmpty(searchKey))
			{
				// Unlike the number branch, the name goes through highlightHtml rather than a raw
				// replace.
				mContactName.setText(Html.fromHtml(StringUtil.highlightHtml(bean.getName(), searchKey)));
			}
			else
			{
				mContactName.setText(bean.getName());
			}
		}

		// Only type 1 shows the colleague label; other types clear it.
		if (bean.getType() == 1)
		{
			mContactType.setText(R.string.colleague);
		}
		else
		{
			mContactType.setText("");
		}

		// The photo is looked up by number, with null passed as the fallback.
		photoManager.displayPhotoWithFallback(mPhotoView, bean.getNumber(), null);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The member is fetched from MemberCache by number when the row is clicked, not
				// when it is bound.
				NavigateUtil.startMemberDetailActivity((Activity) mContext, MemberCache.getInstance().getMemberBean(bean.getNumber()));
			}
		});
		mMsgView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens a chat with the number and name, passing 0 where the division and store
				// rows pass 1, and the cid read at click time.
				NavigateUtil.startChatting((Activity) mContext, bean.getNumber(), bean.getName(), 0, InitMessageDatas.getInstance().getCid());
			}
		});
		mCallView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NavigateUtil.callPhone(mContext, bean.getNumber());
			}
		});

	}
}
