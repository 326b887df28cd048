/*
 * Shows one customer's service bookings as a scrolling table. The customer comes in through the
 * fragment arguments, and a booking lookup by company, customer and today's date fills the adapter
 * when the request's listener fires. The adapter always puts two fixed rows above the data: a hint
 * line naming the customer and a column header row. Booking rows follow from position 2. The
 * adapter reads the fragment's customer when it binds the hint row, so that customer must be set
 * before the list is drawn.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerBespokeServiceFragment extends BaseFragment {
    private View mView;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Set only from the "CustomerBean" argument. initData and the hint row dereference it without
     * a check, so a missing argument fails there.
     */
    private CustomerBean mCustomerBean;
    private List<BespokingBean> mBespokingBeans;
    private String Sid;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_customer_brokeservice_layout, null, false);
        // Pushes the content down by the top bar's height so the table starts below the bar rather
        // than under it.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the method returns early: no adapter is
        // attached and no request is sent.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the adapter before it is attached. It starts with an empty list, so the two header
     * rows show at once while the request is still running.
     */
    private void initView() {
        mAdapter = new RecyclerViewAdapter(getActivity());

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Asks for this customer's bookings in the current company, passing today's date as a
     * yyyy-MM-dd string. The handler returned by the call is passed to addHttpHandler, and the
     * listener's result replaces the adapter's data.
     */
    private void initData() {
        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
        Date now = new Date();
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectBespokeByConsumer(company.getCid(),
                mCustomerBean.getSid(), mCustomerBean.getUsername(), DateUtil.getDateString(now, "yyyy-MM-dd"),
                0, true, new IInOutStockImpl.IBespokeListener() {
                    @Override
                    public void getResult(List<BespokingBean> bespokingBeans) {
                        // A null or empty result becomes a new empty list. getItemCount calls
                        // size() on the stored list, so storing null would throw on the next
                        // layout.
                        if (bespokingBeans != null && bespokingBeans.size() > 0) {
                            mAdapter.setData(bespokingBeans);
                        } else {
                            mAdapter.setData(new ArrayList<BespokingBean>());
                        }
                    }
                }));
    }

    /**
     * Maps list positions to three row kinds: position 0 is the hint, position 1 is the header,
     * and every later position is a booking at index position minus 2.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEAD_HINT = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_COUNT = 3;

        private Context mContext;
        /**
         * The list is held by reference, not copied. setData swaps in the caller's list and
         * redraws every row.
         */
        private List<BespokingBean> mBeans;

        public RecyclerViewAdapter(Context context) {
            mContext = context;
            mBeans = new ArrayList<>();
        }

        public void setData(List<BespokingBean> datas) {
            mBeans = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The two fixed header rows are always counted. With 3 bookings the list has 5 rows,
            // and with no bookings it still has 2.
            return mBeans.size() + 2;
        }

        /**
         * Returns null for the two header positions. For a booking row it subtracts the header
         * count: position 4 gives index 2.
         */
        private BespokingBean getContact(int position) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) {

            } else if (getItemViewType(position) == TYPE_HEAD) {

            } else {
                return mBeans.get(position - 2);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHintViewHolder) {
                HeadHintViewHolder headHintViewHolder = (HeadHintViewHolder) holder;
                String hint;
                // The hint names the customer by display name and falls back to the username when
                // the name is empty.
                if (!TextUtils.isEmpty(mCustomerBean.getName())){
                    hint = ResourceUtil.getStringById(R.string.bespoke_customer_note,mCustomerBean.getName());
                }else{
                    hint = ResourceUtil.getStringById(R.string.bespoke_customer_note,mCustomerBean.getUsername());
                }
                headHintViewHolder.mHeadHinTextView.setText(hint);
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // The header labels are constant resource strings, so the header row looks the
                // same whatever data is loaded.
                String customer=ResourceUtil.getStringById(R.string.customer);
                headViewHolder.mHeadCustomerTextView.setText(customer);
                String project=ResourceUtil.getStringById(R.string.project);
                headViewHolder.mHeadProjectTextView.setText(project);
                String time=ResourceUtil.getStringById(R.string.time);
                headViewHolder.mHeadTimeTextView.setText(time);
                String room=ResourceUtil.getStringById(R.string.room_bednumber);
                headViewHolder.mHeadRoomTextView.setText(room);
                String beautifican_name=ResourceUtil.getStringById(R.string.beautician_name);
                headViewHolder.mHeadButificanTextView.setText(beautifican_name);
            }

            if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                // Only booking rows reach this point. The null check covers a position that
                // getContact maps to a header.
                final BespokingBean bespokingBean = getContact(position);
                if (bespokingBean == null) {
                    return;
                }
                contentHolder.mConsumerTextView.setEllipsize(TextUtils.TruncateAt.END);
                // The consumer's display name is preferred and the consumer code is the fallback.
                // If both are empty, the text is not set in this call.
                if (!TextUtils.isEmpty(bespokingBean.getConsumername()))
                    contentHolder.mConsumerTextView.setText(bespokingBean.getConsumername());
                else if (!TextUtils.isEmpty(bespokingBean.getConsumer()))
                    contentHolder.mConsumerTextView.setText(bespokingBean.getConsumer());
                contentHolder.mConsumerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                contentHolder.mProjectTextView.setText(bespokingBean.getItemsname());
                contentHolder.mProjectTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                contentHolder.mTimeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                contentHolder.mRoombedTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                contentHolder.mBeauticianView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                contentHolder.mConsumerTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                contentHolder.mProjectTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The time cell stacks three lines: date, start time, and the item duration
                // formatted through the hour-unit string. For example, a date, "10:00" and a
                // duration of 2 give three lines, the last being the hour string filled with 2.
                String time=bespokingBean.getDate()+"\n"+bespokingBean.getStime()+"\n"+ResourceUtil.getStringById(R.string.time_hour_unit,bespokingBean.getItemtimes());
                contentHolder.mTimeView.setText(time);
                // The room cell puts the room name over the bed name on two lines.
                String room_bednumber=bespokingBean.getRoomname()+"\n"+bespokingBean.getRoombedname();
                contentHolder.mRoombedTextView.setText(room_bednumber);
                contentHolder.mBeauticianView.setText(bespokingBean.getBeauticianname());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The view type comes from getItemViewType, so positions 0 and 1 always get the two
            // header layouts and everything else gets the booking layout. Inflating with a null
            // parent means the root's layout parameters from the XML are not applied against the
            // RecyclerView.
            if (viewType == TYPE_HEAD_HINT) {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_bespoke_head_hint_layout, null);
                return new HeadHintViewHolder(view);
            } else if (viewType == TYPE_HEAD) {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_customer_bespoke_service_head_layout, null);
                return new HeadViewHolder(view);
            } else {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_customer_bespoke_service_item_layout, null);
                return new ContentViewHolder(view);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are the raw positions, so a row's id changes whenever rows shift.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Fixed by position alone, independent of the data. This keeps the type order in step
            // with the minus-2 offset in getContact.
            if (position == 0) {
                return TYPE_HEAD_HINT;
            } else if (position == 1) {
                return TYPE_HEAD;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Reuses a generic item layout whose ids do not match their use here: item_id holds the
         * consumer, item_name the project, item_sales the time, item_profit the room and bed, and
         * item_beautician the beautician.
         */
        class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView mConsumerTextView;
            TextView mProjectTextView;
            TextView mTimeView;
            TextView mRoombedTextView;
            TextView mBeauticianView;

            public ContentViewHolder(View convertView) {
                super(convertView);
                mConsumerTextView = (TextView) convertView.findViewById(R.id.item_id);
                mConsumerTextView.setGravity(Gravity.CENTER);
                // The consumer cell is passed to ViewUtil.hide and its divider is removed, yet
                // onBindViewHolder still fills it with text.
                ViewUtil.hide(mConsumerTextView);
                convertView.findViewById(R.id.id_line).setVisibility(View.GONE);
                // The marquee control is switched on only when the layout actually supplies a
                // MarqueeControllableTextView.
                if (mConsumerTextView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) mConsumerTextView).setControllable(true);
                }
                mProjectTextView = (TextView) convertView.findViewById(R.id.item_name);
                mTimeView = (TextView) convertView.findViewById(R.id.item_sales);
                mRoombedTextView = (TextView) convertView.findViewById(R.id.item_profit);
                mBeauticianView = (TextView) convertView.findViewById(R.id.item_beautician);
            }
        }

        /**
         * Header cells come from a separate layout. Its customer cell and name divider are hidden
         * here, matching the hidden consumer column in the booking rows.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView mHeadCustomerTextView;
            TextView mHeadProjectTextView;
            TextView mHeadTimeTextView;
            TextView mHeadRoomTextView;
            TextView mHeadButificanTextView;

            public HeadViewHolder(View itemView) {
                super(itemView);
                mHeadCustomerTextView = (TextView) itemView.findViewById(R.id.item_name);
                ViewUtil.hide(mHeadCustomerTextView);
                itemView.findViewById(R.id.name_divider).setVisibility(View.GONE);
                mHeadProjectTextView = (TextView) itemView.findViewById(R.id.item_sales);
                mHeadTimeTextView = (TextView) itemView.findViewById(R.id.item_time);
                mHeadRoomTextView = (TextView) itemView.findViewById(R.id.item_already_service);
                mHeadButificanTextView = (TextView) itemView.findViewById(R.id.item_beautician);
            }
        }

        class HeadHintViewHolder extends RecyclerView.ViewHolder {
            TextView mHeadHinTextView;

            public HeadHintViewHolder(View itemView) {
                super(itemView);
                mHeadHinTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
            }
        }

        /**
         * Reads total, sales and profit cells from the item_name, item_sales and item_profit ids
         * of the view it is given.
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {

            TextView mTotalTextView;
            TextView mBottomSaleTextView;
            TextView mBottomProfiTextView;

            public BottomViewHolder(View convertView) {
                super(convertView);
                mTotalTextView = (TextView) convertView.findViewById(R.id.item_name);
                mBottomSaleTextView = (TextView) convertView.findViewById(R.id.item_sales);
                mBottomProfiTextView = (TextView) convertView.findViewById(R.id.item_profit);
            }
        }
    }
}
