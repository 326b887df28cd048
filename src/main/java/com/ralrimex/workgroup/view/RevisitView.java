/*
 * Shows a customer's revisit history as a list inside this LinearLayout. Each constructor inflates
 * the shared list layout into the view and attaches an adapter. initData later supplies the
 * records, the hosting Activity and the customer. Each row shows its one-based number and the
 * first document attached to its record, drawn as text, a voice player or an image depending on
 * that document's type code. Tapping a row passes the record at that position, with the stored
 * Activity and customer, to NavigateUtil. Rows exist only after initData has run, so both are
 * already set when a tap arrives.
 */
package com.ralrimex.workgroup.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.RevisitDocumentDetailBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 回访历史界面
 *
 */
public class RevisitView extends LinearLayout {
    private ListView mListView;
    private SaleAdapter mAdapter;
    private Context mContext;
    private Activity mActivity;
    private CustomerBean mCustomerBean;
    /**
     * initData stores the same list object here and in the adapter, so the position the click
     * handler receives indexes exactly the list being displayed.
     */
    private List<RevisitDetailBean> mRevisitBeans = new ArrayList<>();
    //制定显示图片的最大高度，宽度
    private int maxImageWight;
    private int maxImageHight;

    public RevisitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public RevisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RevisitView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The layout is inflated with this view as its root, so its children attach directly to this
     * LinearLayout and the list is found in the returned view.
     */
    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_customer_sale_view_layout, this);
        mListView = (ListView) view.findViewById(R.id.customer_sale_count_lv);
        mListView.setDivider(null);
        mAdapter = new SaleAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, which matches mRevisitBeans because the adapter shows
                // that same list object.
                NavigateUtil.startCustomerRevisitDealitActivity(mActivity, mRevisitBeans.get(position), mCustomerBean);
            }
        });
    }


    /**
     * The list is kept, not copied, and must not be null because the adapter's getCount calls
     * size() on it.
     */
    public void initData(List<RevisitDetailBean> revisitBeans, Activity activity, CustomerBean customerBean) {
        mActivity = activity;
        mCustomerBean = customerBean;
        mRevisitBeans = revisitBeans;
        mAdapter.setList(mRevisitBeans);
    }


    public class SaleAdapter extends BaseAdapter {
        private Context myContext;
        private List<RevisitDetailBean> mList = new ArrayList<>();

        public SaleAdapter(Context context) {
            myContext = context;
            mList = new ArrayList<>();
        }

        /**
         * notifyDataSetChanged makes the ListView query getCount and getView again for the new
         * list.
         */
        public void setList(List<RevisitDetailBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used here; the click handler works only from position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
            // run once per inflated row rather than on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(myContext).inflate(R.layout.wc_customer_revisit_view_list_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the first document of the record decides what the row shows; a null or empty
            // document list falls through to the placeholder text below.
            List<RevisitDocumentDetailBean> documentDetailBeans = mList.get(position).getDocumentDetailBeans();
            RevisitDocumentDetailBean documentDetailBean = null;
            if (documentDetailBeans != null && documentDetailBeans.size() > 0) {
                documentDetailBean = documentDetailBeans.get(0);
            }
            // The number is one-based: position 0 formats the revisit_times string with "1".
            holder.indexView.setText(ResourceUtil.getStringById(R.string.revisit_times, String.valueOf(position + 1)));
            // Every branch sets all three layout visibilities because rows are recycled, so a row
            // that showed an image before must hide it when it now shows text.
            if (documentDetailBean != null && !TextUtils.isEmpty(documentDetailBean.getType())) {
                // Type codes: T puts the detail in the body text, V passes the detail to the voice
                // seek bar as a URL path, P loads the detail into the image view, and any other
                // code shows the placeholder.
                if (documentDetailBean.getType().equals("T")) {
                    holder.body.setText(documentDetailBean.getDetail());
                    holder.textLayout.setVisibility(VISIBLE);
                    holder.voiceLayout.setVisibility(GONE);
                    holder.imageLayout.setVisibility(GONE);
                } else if (documentDetailBean.getType().equals("V")) {
                    holder.textLayout.setVisibility(GONE);
                    holder.voiceLayout.setVisibility(VISIBLE);
                    holder.imageLayout.setVisibility(GONE);
                    holder.messageVoiceSeekBar.setUrlPath(documentDetailBean.getDetail());
                } else if (documentDetailBean.getType().equals("P")) {
                    holder.textLayout.setVisibility(GONE);
                    holder.voiceLayout.setVisibility(GONE);
                    holder.imageLayout.setVisibility(VISIBLE);
                    // xUtils binds the image view to the detail string as its image source.
                    x.image().bind(holder.image, documentDetailBean.getDetail());
                }else{
                    // Same placeholder as a missing document, used when the type code is not T, V
                    // or P.
                    holder.body.setText(R.string.add_customer_revisit);
                    holder.textLayout.setVisibility(VISIBLE);
                    holder.voiceLayout.setVisibility(GONE);
                    holder.imageLayout.setVisibility(GONE);
                }
            } else {
                holder.body.setText(R.string.add_customer_revisit);
                holder.textLayout.setVisibility(VISIBLE);
                holder.voiceLayout.setVisibility(GONE);
                holder.imageLayout.setVisibility(GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView does not search the view tree on each bind; video is
     * looked up with an id from another R class and is not set in getView.
     */
    class ViewHolder {
        public TextView body;
        public TextView indexView;
        public LinearLayout textLayout;
        public LinearLayout voiceLayout;
        public LinearLayout imageLayout;
        public UrlVoiceSeekBar messageVoiceSeekBar;
        public ImageView image;
        public ImageView video;

        ViewHolder(View root) {
            textLayout = (LinearLayout) root.findViewById(R.id.text_record_content_layout);
            voiceLayout = (LinearLayout) root.findViewById(R.id.voice_record_content_layout);
            imageLayout = (LinearLayout) root.findViewById(R.id.image_record_content_layout);
            image = (ImageView) root.findViewById(R.id.image_record_view);
            indexView = (TextView) root.findViewById(R.id.sale_index);
            body = (TextView) root.findViewById(R.id.text_record_cotent);
            messageVoiceSeekBar = (UrlVoiceSeekBar) root.findViewById(R.id.voice_record_seekbar);
            video = (ImageView) root.findViewById(com.ralrimex.inoutstock.R.id.video_record_view);
        }
    }
}
