/*
 * Lists a customer's bespoke records from the server and lets the user pick one to return to the
 * caller. onCreate reads the CustomerBean from the "customer_bean" extra, builds the list and
 * buttons in initViews, then loadBespokingRecords queries the records and filters them into the
 * adapter. The adapter shows a hint row, a header row, one row per record and a closing add row;
 * the add row opens a card chooser with request code 1222, whose result moves on to the
 * reservation screen. The right button returns the selected record as "bespoking_bean" with
 * RESULT_OK. Request handles are collected in httpCancelables and cancelled in onDestroy.
 */
package com.ralrimex.workgroup.nursing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择顾客预约记录的对话框式界面
 */
public class NursingRecordOrderDialogActivity extends BaseActivity {
    /**
     * Read once in onCreate. The caller must supply it, because loading, the hint row, the add row
     * and onActivityResult all use it without a null check.
     */
    private CustomerBean customerBean;

    private TextView leftButton;
    private TextView centerButton;
    private TextView rightButton;
    private RecyclerView recyclerView;
    private BespokingAdapter adapter;
    /**
     * Filled by addHttpHandler and emptied in onDestroy after each handle is cancelled.
     */
    public Set<Callback.Cancelable> httpCancelables = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top padding equals the top bar height, so the body starts below the bar.
        View parentLayout = setBodyLayout(R.layout.wc_nursing_record_dialog_layout);
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customer_bean");
        parentLayout.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.choice_bespoke_record));
        initViews();
        // Must run after initViews, because the result callback writes to adapter and
        // recyclerView.
        loadBespokingRecords();
    }
    /**
     * Queries records by the current company's cid and the customer's sid and username, with null
     * and true as the last two arguments. The returned handle goes through addHttpHandler so it
     * can be cancelled when the screen is destroyed.
     */
    private void loadBespokingRecords(){
        DateUtil.getDateString(new Date(), "yyyy-MM-dd");
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(this).selectBespokingByConsumer(companyBean.getCid(), customerBean.getSid(), customerBean.getUsername(), null, true, new IInterFace.BespokingLisenter() {
            @Override
            public void getResult(List<BespokingBean> list) {
                if (list != null && list.size() > 0) {
                    List<BespokingBean> mList = new ArrayList<BespokingBean>();
                    for(BespokingBean bb:list) {
                        // A record is kept only if its progress equals the text of R.string.two.
                        // Records with any other progress are dropped.
                        if(ResourceUtil.getStringById(R.string.two).equals(bb.getProgress())) {
                            // An empty or null sastatus is kept, and so is a value such as "0".
                            // Only an exact "1" is dropped.
                            if (TextUtils.isEmpty(bb.getSastatus()) || !"1".equals(bb.getSastatus())) {
                                //只保留进度匹配且sastatus不为"1"的预约记录
                                mList.add(bb);
                            }
                        }
                    }
                    // Only this branch changes the list's visibility. The empty-result branch
                    // leaves it as the layout set it.
                    ViewUtil.show(recyclerView);
                    adapter.setBespokingList(mList);
                }else{
                    // A null or empty result still replaces the list. getItemCount then returns 3,
                    // which is the hint, header and add rows.
                    List<BespokingBean> mList = new ArrayList<BespokingBean>();
                    adapter.setBespokingList(mList);
                }
            }
        }));
    }
    /**
     * Binds the three buttons and the list. The adapter must exist here before any load result
     * arrives.
     */
    private void initViews() {
        leftButton = (TextView) findViewById(R.id.nursing_record_left_bnt);
        centerButton = (TextView) findViewById(R.id.nursing_record_center_bnt);
        rightButton = (TextView) findViewById(R.id.nursing_record_right_bnt);
        recyclerView = (RecyclerView) findViewById(R.id.nursing_record_order_dialog_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NursingRecordOrderDialogActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BespokingAdapter(NursingRecordOrderDialogActivity.this);
        recyclerView.setAdapter(adapter);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //预约选单
                if(adapter!=null && adapter.getSelectedBean()!=null) {
                    Intent intent = new Intent();
                    intent.putExtra("bespoking_bean", adapter.getSelectedBean());
                    NursingRecordOrderDialogActivity.this.setResult(RESULT_OK, intent);
                    NursingRecordOrderDialogActivity.this.finish();
                }else{
                    Toast.makeText(getApplicationContext(),ResourceUtil.getStringById(R.string.please_choice_beapoking),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 1222://选单完成
                    List<ChooseBean> stockBeanList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    //跳转到预约界面
                    StoreBean storeBean = new StoreBean();
                    storeBean.setSid(customerBean.getSid());
                    NavigateUtil.startReservationActivity(NursingRecordOrderDialogActivity.this, storeBean, customerBean, stockBeanList.get(0));
                    break;
                // Codes 10209 and 10210 behave the same way. The screen closes only when the
                // result carries a non-null "list_stock_bean" list; otherwise it stays open.
                case 10209:
                    List<ChooseBean> stockBeanList1 = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    if (stockBeanList1 != null) {
                        finish();
                    }
                    break;
                case 10210:
                    List<ChooseBean> stockBeanList2 = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                    if (stockBeanList2 != null) {
                       finish();
                    }
                    break;
            }
        }
    }
    /**
     * Row layout for n records: position 0 is the hint, 1 the header, 2 to n+1 the records and n+2
     * the add row. For example, with 2 records the count is 5, positions 2 and 3 are records and 4
     * is the add row. At most one record is selected. This is tracked both by each bean's check
     * flag and by selectedBean.
     */
    private class BespokingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<BespokingBean> bespokingList = new ArrayList<BespokingBean>();
        /**
         * Set to the bean the user last checked, and back to null when that bean is unchecked.
         */
        private BespokingBean selectedBean;
        public BespokingAdapter(Context context) {

        }

        public BespokingBean getSelectedBean(){
            if(selectedBean!=null){
                return selectedBean;
            }else{
                return null;
            }
        }
        /**
         * Swaps the list reference and redraws every row. selectedBean is not reset.
         */
        public void setBespokingList(List<BespokingBean> list){
            bespokingList = list;
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Three fixed rows (hint, header, add) plus one row per record.
            return 3+bespokingList.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 are tested first. With an empty list, position 2 equals 2+0 and
            // becomes the add row (type 3).
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }else if(position==2+bespokingList.size()){
                //最后一行，直接加号即可，点击后弹出新次卡选单界面
                return 3;
            } else{
                return 2;
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types map to holder classes: 0 hint, 1 header, 3 add image, and anything else a
            // record item.
            if(viewType == 0) {
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_reservation_dialog_hint_item_layout, null);
                return new HintViewHolder(view);
            }else if(1==viewType){
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_reservation_dialog_head_item_layout, null);
                return new HeadViewHolder(view);
            }else if(3==viewType){
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_dialog_bottom_item_layout,null);
                return new AddImageViewHolder(view);
            } else{
                View view = getLayoutInflater().inflate(R.layout.wc_nursing_reservation_dialog_item_layout, null);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The holder's class mirrors the view type chosen in getItemViewType, so the
            // instanceof chain picks the binding for each row kind.
            if(holder instanceof HintViewHolder){
                HintViewHolder hintViewHolder = (HintViewHolder)holder;
                // Appends a fixed Chinese suffix meaning "'s reservation records" to the
                // customer's name.
                hintViewHolder.hintView.setText(customerBean.getName()+"的预约记录");
            }else if(holder instanceof HeadViewHolder){
                HeadViewHolder headViewHolder = (HeadViewHolder)holder;
                headViewHolder.header1.setText(ResourceUtil.getStringById(R.string.reservation_list));
                headViewHolder.header2.setText(ResourceUtil.getStringById(R.string.project));
                headViewHolder.header3.setText(ResourceUtil.getStringById(R.string.beauticians));
                headViewHolder.header4.setText(ResourceUtil.getStringById(R.string.time));
            }else if(holder instanceof AddImageViewHolder){
                AddImageViewHolder viewHolder = (AddImageViewHolder)holder;
                // The drawable comes from another module's R class (com.ralrimex.inoutstock).
                viewHolder.addImage.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_add_image));

            }else if(holder instanceof ItemViewHolder){
                final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
                // Maps adapter positions 2 to size+1 onto list indexes position-2. For example,
                // position 3 reads index 1.
                if(position >1 && position<(bespokingList.size()+2)) {
                    final BespokingBean bespoking = bespokingList.get(position - 2);

                    // The "-" placeholder is written into the bean itself. It therefore persists
                    // in the list and in any bean returned as "bespoking_bean". The same applies
                    // to itemsname below.
                    if (TextUtils.isEmpty(bespoking.getBicode())) {
                        bespoking.setBicode("-");
                    }
                    itemViewHolder.itemData1.setText(bespoking.getBicode());

                    if (TextUtils.isEmpty(bespoking.getItemsname())) {
                        bespoking.setItemsname("-");
                    }
                    itemViewHolder.itemData2.setText(bespoking.getItemsname());

                    // The beautician column falls back in order. It uses beauticianname first,
                    // then the cached member's name for the beautician id, then the raw id, and
                    // finally "-" when both fields are empty.
                    if (!TextUtils.isEmpty(bespoking.getBeauticianname())) {
                        itemViewHolder.itemData3.setText(bespoking.getBeauticianname());
                    } else if (!TextUtils.isEmpty(bespoking.getBeautician())) {
                        MemberBean memberBean = MemberCache.getInstance().getMemberBean(bespoking.getBeautician());
                        if (memberBean != null) {
                            itemViewHolder.itemData3.setText(memberBean.getName());
                        } else {
                            itemViewHolder.itemData3.setText(bespoking.getBeautician());
                        }
                    } else {
                        itemViewHolder.itemData3.setText("-");
                    }
                    // Start and end are joined with "-". If either is null, Java string
                    // concatenation writes the text "null" in its place.
                    String time = (bespoking.getStime() + "-" + bespoking.getEtime());
                    itemViewHolder.itemData4Time.setText(time);
                    // The date is written when present and cleared otherwise.
                    if (!TextUtils.isEmpty(bespoking.getDate())) {
                        itemViewHolder.itemData4.setText(bespoking.getDate());
                    } else {
                        itemViewHolder.itemData4.setText("");
                    }
                    //选中状态
                    if (bespoking.isCheck()) {
                        itemViewHolder.checkBox.setChecked(true);
                    } else {
                        itemViewHolder.checkBox.setChecked(false);
                    }
                    // The branch follows the box's state as read when the listener runs. A checked
                    // box clears this bean and selectedBean. An unchecked box clears every bean's
                    // flag, then marks this one and stores it as selectedBean. For example, if A
                    // is checked and the user taps B, A's flag becomes false, B's becomes true and
                    // selectedBean is B. notifyDataSetChanged then redraws all rows, so other
                    // boxes show unchecked.
                    itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemViewHolder.checkBox.isChecked()) {
                                itemViewHolder.checkBox.setChecked(false);
                                bespoking.setCheck(false);
                                selectedBean = null;
                                notifyDataSetChanged();
                            } else {
                                itemViewHolder.checkBox.setChecked(true);
                                for (BespokingBean bespokingBean : bespokingList) {
                                    bespokingBean.setCheck(false);
                                }
                                bespoking.setCheck(true);
                                selectedBean = bespoking;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The second hint view is always hidden. Tapping the first opens the customer detail
         * screen, but only when the customer has a non-empty username.
         */
        class HintViewHolder extends RecyclerView.ViewHolder{
            TextView hintView;
            TextView hint1View;

            public HintViewHolder(View view) {
                super(view);
                hintView = (TextView)view.findViewById(R.id.nursing_dialog_head_hint_textview);
                hint1View = (TextView)view.findViewById(R.id.nursing_dialog_head_hint1_textview);
                ViewUtil.hide(hint1View);
                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(customerBean.getUsername())) {
                            NavigateUtil.startCustomerDetailActivity(NursingRecordOrderDialogActivity.this,customerBean.getUsername());
                        }
                    }
                });
            }
        }
        /**
         * Reuses the item cell ids for the four column titles. onBindViewHolder sets their text
         * from string resources.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder{
            TextView header1;
            TextView header2;
            TextView header3;
            TextView header4;

            public HeadViewHolder(View view) {
                super(view);
                header1 = (TextView)view.findViewById(R.id.nursing_dialog_item_data1);
                header2 = (TextView)view.findViewById(R.id.nursing_dialog_item_data2);
                header3 = (TextView)view.findViewById(R.id.nursing_dialog_item_data3);
                header4 = (TextView)view.findViewById(R.id.nursing_dialog_item_data4);
            }
        }
        /**
         * The add image opens the unused-card chooser for this customer's username and a store
         * with the customer's sid. It uses request code 1222, which onActivityResult handles.
         */
        class AddImageViewHolder extends RecyclerView.ViewHolder{
            ImageView addImage;
            public AddImageViewHolder(View view) {
                super(view);
                addImage = (ImageView)view.findViewById(R.id.add_image);
                addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击后跳转到次卡选单界面
                        StoreBean storeBean = new StoreBean();
                        storeBean.setSid(customerBean.getSid());
                        NavigateUtil.startChoiceUnusedCard(NursingRecordOrderDialogActivity.this,customerBean.getUsername(),storeBean, 1222);
                    }
                });
            }
        }
        /**
         * Holds one record row. The five text cells are filled in onBindViewHolder. The checkbox
         * uses radio-style checked and unchecked drawables from the com.zenralia.phone resources.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder{
            MarqueeControllableTextView itemData1;
            MarqueeControllableTextView itemData2;
            MarqueeControllableTextView itemData3;
            MarqueeControllableTextView itemData4;
            MarqueeControllableTextView itemData4Time;
            LinearLayout dataLayout;
            CheckBoxEx checkBox;
            public ItemViewHolder(View view) {
                super(view);
                dataLayout = (LinearLayout)view.findViewById(R.id.item_data1_layout);
                checkBox = (CheckBoxEx)view.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
                itemData1 = (MarqueeControllableTextView)view.findViewById(R.id.item_data1);
                itemData2 = (MarqueeControllableTextView)view.findViewById(R.id.item_data2);
                itemData3 = (MarqueeControllableTextView)view.findViewById(R.id.item_data3);
                itemData4 = (MarqueeControllableTextView)view.findViewById(R.id.item_data4);
                itemData4Time = (MarqueeControllableTextView)view.findViewById(R.id.item_data4_time);
                // The fourth text view's time cell, itemData4Time, is the only one not passed
                // setControllable(true).
                itemData1.setControllable(true);
                itemData2.setControllable(true);
                itemData3.setControllable(true);
                itemData4.setControllable(true);
                checkBox.setCheckedDrawable(getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
                checkBox.setUncheckDrawable(getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
            }
        }
    }

    /**
     * Cancels every handle registered through addHttpHandler, then empties the set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(httpCancelables.size() > 0) {
            for(Callback.Cancelable cancelable: httpCancelables) {
                cancelable.cancel();
            }
            httpCancelables.clear();
        }
    }

    /**
     * Stores every non-null handle so onDestroy can cancel it. A null handle is ignored.
     */
    @Override
    protected void addHttpHandler(org.xutils.common.Callback.Cancelable httpHandler) {
        if(httpCancelables != null && httpHandler != null) {
            httpCancelables.add(httpHandler);
        }
    }
}
