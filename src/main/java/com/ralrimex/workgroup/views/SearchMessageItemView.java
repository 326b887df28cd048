/*
 * Renders one search-result row for a conversation. Each constructor inflates the same layout into
 * this view and caches its children, then initData fills them from a SearchBean. The bean decides
 * several things: whether the hint is shown, whether the second line shows a message count or the
 * matched content, the date text, and which avatar source is used. The avatar is looked up by the
 * bean's number in a WeChat DAO or in a member cache. A click opens the chat screen with the
 * bean's fields, after casting the stored context to Activity.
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

import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.SearchBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class SearchMessageItemView extends RelativeLayout {

    private LoadPhotoManager photoManager;
    private Context mContext;
    
    private ImageView mPhotoView;
    private TextView mMessageLayoutName;
    private TextView mMessageLayoutNumber;
    private TextView mMessageDate;
    private TextView mWechatHint;

    public SearchMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflating with this as the root attaches the layout immediately, which is why initView
        // can find the children right after.
        LayoutInflater.from(context).inflate(R.layout.wc_search_message_item_layout, this);
        initView();
    }

    public SearchMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.wc_search_message_item_layout, this);
        initView();
    }
    
    public SearchMessageItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.wc_search_message_item_layout, this);
        initView();
    } 
    
    private void initView() {
        mPhotoView = (ImageView)findViewById(R.id.message_photo_view);
        mMessageLayoutName = (TextView)findViewById(R.id.message_layout_name);
        mMessageLayoutNumber = (TextView)findViewById(R.id.message_layout_number);
        mMessageDate = (TextView)findViewById(R.id.message_date);
        mWechatHint = (TextView) findViewById(R.id.wechat_hint);
        // Each row asks for its own manager handle from the context; initData uses it for every
        // avatar branch.
        photoManager = LoadPhotoManager.getInstanceWithContext(mContext);
    }

    /**
     * Safe to call again on a reused row: every branch sets the hint visibility, the second line,
     * the date and the photo, and the click listener is replaced, so no state from an earlier bean
     * survives.
     */
    public void initData(final SearchBean bean) {
        String searchKey = bean.getSearchKey();
        if (bean.isWechat()) {
            mWechatHint.setVisibility(View.VISIBLE);
        } else {
            mWechatHint.setVisibility(View.GONE);
        }
        mMessageLayoutName.setText(bean.getName());
        // With a count of 3 the line shows the message_count string formatted with 3; with a count
        // of 1 or 0 it shows the content of the single match instead.
        if (bean.getContentCount() > 1) {
            mMessageLayoutNumber.setText(ResourceUtil
                            .getStringById(R.string.message_count,bean.getContentCount()));
        } else {
            // Only with a non-empty key is the content parsed as HTML. Every literal,
            // case-sensitive occurrence of the key is wrapped in a colored font tag and the
            // text between is HTML-escaped.
            if (StringUtil.isNotEmpty(searchKey)) {
                mMessageLayoutNumber.setText(Html.fromHtml(StringUtil.highlightHtml(bean.getContent(), searchKey)));
            } else {
                // Without a key the content is shown as plain text, so HTML-like characters in it
                // are not interpreted.
                mMessageLayoutNumber.setText(bean.getContent());
            }
        }
        mMessageDate.setText(DateUtil.getDisPlayDate(Long.valueOf(bean.getDate())));
        if (bean.isWechat()) {
            // For WeChat rows the bean's number is used as an openid; a stored WeChat contact
            // supplies its own photo, otherwise the photo is resolved from the number.
            WechatFunsBeans findByOpenid = WechatFunsDao.getInstance().findByOpenid(bean.getNumber());
            if (findByOpenid != null) {
                photoManager.displayPhotoWithFallback(mPhotoView, null, findByOpenid.getPhoto());
            } else {
                photoManager.displayPhotoWithFallback(mPhotoView, bean.getNumber(), null);
            }
        } else {
            // Type 0 resolves the photo from the number; any other type looks up a store bean by
            // that number.
            if (bean.getType()==0){
                photoManager.displayPhotoWithFallback(mPhotoView, bean.getNumber(), null);
            } else {
                StoreBean storeBean = MemberCache.getInstance().getStoreBean(bean.getNumber());
                if (storeBean != null && !TextUtils.isEmpty(storeBean.getPhotos())){
                    // Photos is a comma-separated string and only its first entry is shown; for
                    // ",b.jpg" the first entry is empty, which falls through to the default
                    // contact photo.
                    String firstPhoto = storeBean.getPhotos().split(",", -1)[0];
                    if (TextUtils.isEmpty(firstPhoto)){
                        // Same default-photo call as when no store bean or no photos exist.
                        photoManager.displayContactPhoto(mPhotoView, 0, 0, 0, null, false, false, 0xf);
                    } else {
                        photoManager.displayPhotoByType(mPhotoView, Uri.parse(firstPhoto), 0xf);
                    }
                } else {
                    photoManager.displayContactPhoto(mPhotoView, 0, 0, 0, null, false, false, 0xf);
                }
            }
        }
        // The anonymous listener captures this bean, so the row always navigates for the bean from
        // the latest initData call.
        this.setOnClickListener(new OnClickListener() {
             @Override
            public void onClick(View v) {
                // The cast throws ClassCastException unless the view was constructed with an
                // Activity context.
                NavigateUtil.startChatting((Activity)mContext, bean.getNumber(),
                         bean.getName(), bean.getType(), bean.getSearchKey(), 
                         bean.getCid(), bean.getFirstData(),bean.isWechat());
            }
        });
    }
    
}
