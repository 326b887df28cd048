/*
 * Shows one customer's recharge or sales history in a single list, chosen by the "tradetype"
 * extra: "VO" selects recharge mode (tradeMode 0) and any other non-empty value selects sales mode
 * (tradeMode 1). onCreate reads the extras, builds the list, requests the customer's account
 * records from the server and then builds a custom top bar whose right menu opens either a new
 * recharge order or a card picker for a new sale. The request callback reverses the records and
 * hands them to TradeNoteAdapter, which keeps only the records whose sell code prefix fits the
 * mode and draws a hint row, a column header row and one row per record. EventBus refresh strings
 * trigger a new fetch, and cards picked for a sale come back through onActivityResult and go on to
 * sale confirmation.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.beans.VenditionBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 充值记录和销售记录的合体。
 *    "VO"  充值记录
 */
public class CustomerTradeNoteActivity extends BaseActivity {

    /**
     * Body layout returned by setBodyLayout; the list and the empty-state text are looked up
     * inside it.
     */
    private View bodyView;
    private RecyclerView recyclerView;
    /**
     * Shown instead of the list when the server returns no records.
     */
    private TextView normalText;
    /**
     * Customer from the "CustomerBean" extra; its sid and username key the server query and its
     * name fills the hint row, so it must be set before loadVenditionAccounts runs or any row is
     * bound.
     */
    private CustomerBean customer;
    private AuthorityBean authorityBean;
    /**
     * Inflated in onCreate and installed as the top bar's custom view by setupTopBar.
     */
    private View topBarView;

    /**
     * Set only in onCreate, and it stays 0 (recharge filtering) when the "tradetype" extra is
     * missing or empty.
     */
    private int tradeMode;   //0 充值， 1 销售
    /**
     * Raw "tradetype" extra. The top bar and the hint row test this string directly, while the
     * filter and the column header use tradeMode, so an empty value gives recharge filtering,
     * sales wording in the hint row, and no title or right menu from setupTopBar.
     */
    private String tradeType;
    /**
     * Created by initRecyclerView and filled by the load callback through setData.
     */
    private TradeNoteAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering refresh strings to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the top bar with topBarView, so it must run after onCreate has read tradeType and
     * customer; back closes the activity, and the right menu's label and action follow tradeType.
     */
    public void setupTopBar() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        ImageView back = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout pulldown = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        TextView rightMenu = (TextView) topBarView.findViewById(R.id.custom_right_menu);
        TextView midMenu = (TextView) topBarView.findViewById(R.id.custom_mid_menu);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerTradeNoteActivity.this.finish();
            }
        });

        //充值和销售的选择
        if ( !TextUtils.isEmpty(tradeType) ) {
            // With an empty tradeType this whole block is skipped, and the title and right menu
            // are left untouched.
            if ( tradeType.equals("VO")) {
                title.setText("充值记录");
                rightMenu.setText("开充值单");
                 //充值
                rightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the recharge order screen for this customer.
                        NavigateUtil.startCustomerVOCardActivity(CustomerTradeNoteActivity.this,customer);
                    }
                });
            } else {
                title.setText("销售记录");
                rightMenu.setText("开销售单");
                //销售
                rightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a store from the customer's cid and sid, then opens the card
                        // picker with request code 1116, the code onActivityResult checks for.
                        StoreBean storeBean = new StoreBean();
                        storeBean.setCid(customer.getCid());
                        storeBean.setSid(customer.getSid());
                        NavigateUtil.startChoiceUnusedCard(CustomerTradeNoteActivity.this,customer.getUsername(),storeBean,1116);
                    }
                });
            }
        }
        // Only the label is set here; no click listener is attached to the mid menu.
        midMenu.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.search));
        pulldown.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results and results without an Intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1116) {
                @SuppressWarnings("unchecked")
                List<ChooseBean> chooseList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
                // 转向销售确认页面
                IntentSendBean inputBean = new IntentSendBean();
                // Copying into a HashSet drops entries that ChooseBean's equals treats as
                // duplicates; the "list_stock_bean" extra must be non-null here or the loop fails.
                HashSet<ChooseBean> set = new HashSet<>();
                for (ChooseBean item : chooseList) {
                    set.add(item);
                }
                inputBean.setChooseBeans(set);
                // Passes the chosen cards, the customer and its sid to the sale confirmation
                // screen, with an empty string as the last argument.
                NavigateUtil.startSaleProductConfirmActivity(this, inputBean, customer, customer.getSid(), "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes this activity to EventBus string events, which onEventMainThread handles.
        EventBus.getDefault().register(this);

        bodyView = setBodyLayout(R.layout.wc_customer_trade_note_activity);
        topBarView = LayoutInflater.from(this).inflate(R.layout.wc_nursing_record_custom_topbar_layout, null);

        // Read before any binding and before setupTopBar, because both branch on it.
        tradeType = getIntent().getStringExtra("tradetype");
        if ( !TextUtils.isEmpty(tradeType)) {
            if ( tradeType.equals("VO")) {
                //充值
                tradeMode = 0;
                // Set on the standard top bar; setupTopBar later switches to the custom view and
                // sets the title there again.
                getTopBar().setTopBarTitle("充值记录");
            } else {
                //销售
                tradeMode = 1;
                getTopBar().setTopBarTitle("销售记录");
            }
        }

        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list. The flag is skipped only when BaseApplication.allowScreenCapture is true.
        if ( !BaseApplication.allowScreenCapture ) {
            // 禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(302);

        // Must be read before loadVenditionAccounts, which dereferences it to build the query.
        customer = (CustomerBean) getIntent().getSerializableExtra("CustomerBean");


        // Pads the body down by the top bar's height.
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);

        // The list and the adapter must exist before loading, because loadVenditionAccounts hides
        // recyclerView and its callback calls adapter.setData.
        initRecyclerView();

        loadVenditionAccounts();

        // Runs last, once tradeType and customer are known.
        setupTopBar();
    }

    /**
     * Looks up the list and the empty-state text in bodyView and attaches a vertical linear layout
     * and a fresh, empty adapter.
     */
    public void initRecyclerView() {
        recyclerView = (RecyclerView) bodyView.findViewById(R.id.recyclerView);
        normalText = (TextView) bodyView.findViewById(R.id.normal_tv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new TradeNoteAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * EventBus calls this on the main thread for every posted String; either refresh string
     * reloads the records, and any other string is ignored.
     */
    public void onEventMainThread(String msg) {
        switch (msg) {
            case "refresh_consumervedition_list":
            case "refresh_sale_list":
                loadVenditionAccounts();
                break;
        }
    }

    /**
     * 加载充值列表数据（刷新list）
     */
    private void loadVenditionAccounts() {
        // The logged-in company's cid is the first argument of the query.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();

        // 先隐藏
        ViewUtil.hide(recyclerView);
        // Both views stay hidden until the response arrives, so the previous list is not shown
        // while loading.
        ViewUtil.hide(normalText);

        // The request is registered through addHttpHandler, and its listener receives the records
        // for the customer's sid and username.
        addHttpHandler(LogicHttpImpl.create(this).selectVenditionAccount(companyBean.getCid(),
                null, null,customer.getSid(), customer.getUsername(), true, new IInterFace.VenditionAccountLisenter() {

                    @Override
                    public void getResult(List<VenditionAccountBean> venditionAccountBeanList) {

                        // A null or empty response shows only the empty-state text. Filtering
                        // happens later in setData, so a non-empty response whose records are all
                        // filtered out still shows the list with only its hint and header rows.
                        if (venditionAccountBeanList == null || venditionAccountBeanList.size() <= 0) {
                            ViewUtil.hide(recyclerView);
                            ViewUtil.show(normalText);
                        } else {

                            // Reverses the server's order in place; the same list object then
                            // becomes the adapter's data.
                            Collections.reverse(venditionAccountBeanList);//反转

                            ViewUtil.show(recyclerView);
                            ViewUtil.hide(normalText);

                            adapter.setData(venditionAccountBeanList);
                        }

                    }
                }));
    }

    /**
     * Lays out row 0 as a hint with the customer's name and, in recharge mode, a money total; row
     * 1 as column headings; and each later row as one record.
     */
    private class TradeNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so before the first load getItemCount is 2 (hint and header rows).
         */
        private List<VenditionAccountBean> accounts = new ArrayList<>();

        public TradeNoteAdapter(Context context) {
        }

        /**
         * Keeps the given list object itself and removes non-matching records from it in place. A
         * record's type is the first two characters of its sell code, and a missing or shorter
         * code gives an empty prefix. Recharge mode keeps the prefixes "VO" and "AC"; sales mode
         * keeps every other prefix, including the empty one.
         */
        public void setData(List<VenditionAccountBean> accountBeanList) {
            accounts = accountBeanList;
            // 加个过滤检查(只显示充值或者销售它两种单据的记录)
            for ( int i = 0; i < accountBeanList.size(); i++ ) {
                VenditionAccountBean accountBean = accountBeanList.get(i);
                String venditionCode = "";
                String tradeCode = accountBean.getSellcode();
                if ( tradeCode != null && tradeCode.length() >= 2) {
                    venditionCode = tradeCode.substring(0,2);
                }

                if ( tradeMode == 0) {
                    //充值
                    if ( !"VO".equals(venditionCode) && !"AC".equals(venditionCode)) {
                        // Stepping i back after a removal makes the next pass check the element
                        // that slid into slot i. Example in recharge mode with codes VO1, SA2,
                        // AC3: at i=1 SA2 is removed and i becomes 0, then i=1 checks AC3.
                        accountBeanList.remove(i);
                        i--;
                    }
                } else {
                    //销售
                    if ( "VO".equals(venditionCode) || "AC".equals(venditionCode)) {
                        accountBeanList.remove(i);
                        i--;
                    }
                }
            }

            // Redraws every row, including the hint row, whose total depends on the new data.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the hint row (type 0), position 1 the column header (type 1), and
            // every later position a record row (type 2).
            int viewType = 2;
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 1;
            } else {
                viewType = 2;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            // Two fixed rows come before the records; with 3 records the count is 5, and positions
            // 2 to 4 show records 0 to 2.
            return accounts.size() + 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 0) {
                View hintView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_record_fragment_hint_item_layout, null);
                viewHolder = new TradeNoteHintViewHolder(hintView);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_trade_record_fragment_head_item_layout, null);
                viewHolder = new TradeNoteHeadViewHolder(headView);

            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_trade_record_fragment_item_item_layout, null);
                viewHolder = new TradeNoteItemViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder class that onCreateViewHolder chose for each view type.
            if (holder instanceof TradeNoteHintViewHolder) {
                TradeNoteHintViewHolder hintViewHolder = (TradeNoteHintViewHolder) holder;

                // The hint row tests tradeType rather than tradeMode.
                if ( !TextUtils.isEmpty(tradeType) && tradeType.equals("VO")){
                    //充值
                    hintViewHolder.hintText.setText(customer.getName() + "的充值记录");

                    hintViewHolder.totalText.setVisibility(View.VISIBLE);
                    // Sums the gift and recharge amounts of all displayed records, each stored as
                    // a numeric string, and skips empty ones. Example: records (gmoney "50",
                    // rcmoney "200") and (gmoney empty, rcmoney "100") give 350, which is then
                    // passed to StringUtils.formatDoublePointTwo.
                    double totalMoney = 0;
                    if ( accounts != null ){
                        for ( int i = 0; i < accounts.size(); i++ ) {
                            VenditionAccountBean accountBean = accounts.get(i);
                            if ( !StringUtils.isEmpty(accountBean.getGmoney())){
                                totalMoney += Double.parseDouble(accountBean.getGmoney());
                            }
                            if ( !StringUtils.isEmpty(accountBean.getRcmoney())){
                                totalMoney += Double.parseDouble(accountBean.getRcmoney());
                            }
                        }
                    }

                    hintViewHolder.totalText.setText(getResources().getString(R.string.balance_yuan,StringUtils.formatDoublePointTwo(totalMoney)));
                } else {
                    //销售
                    hintViewHolder.hintText.setText(customer.getName() + "的销售记录");

                    hintViewHolder.totalText.setVisibility(View.GONE);
                }

                // The hint layout's creation-time field is hidden in both modes.
                hintViewHolder.createTimeText.setVisibility(View.GONE);
            } else if (holder instanceof TradeNoteHeadViewHolder) {
                TradeNoteHeadViewHolder headViewHolder = (TradeNoteHeadViewHolder) holder;

                headViewHolder.headTitle.setText(ResourceUtil.getStringById(R.string.project));
                // Only the amount column's heading depends on the mode.
                if ( tradeMode == 0) {
                    //充值
                    headViewHolder.headAmount.setText("金额");
                } else {
                    //销售
                    headViewHolder.headAmount.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.sale_price));
                }
                headViewHolder.headSalesperson.setText(ResourceUtil.getStringById(R.string.saleperson));
                headViewHolder.headVoice.setText("客户语音");
            } else if (holder instanceof TradeNoteItemViewHolder) {
                TradeNoteItemViewHolder itemViewHolder = (TradeNoteItemViewHolder) holder;
                // Skips binding when a record holder sits at a hint or header position or past the
                // end of the data.
                if (position <= 1 || position >= accounts.size() + 2) {
                    return;
                }
                // Record rows are offset by the two fixed rows.
                final VenditionAccountBean account = accounts.get(position - 2);

                //充值项目
                List<VenditionBean> venditionBeanList = account.getVenditions();
                // The record's venditions list must be non-null. In sales mode each entry adds its
                // amount, "次" and its ctname, joined by commas, so entries (2, A) and (1, B) give
                // "2次A,1次B". In recharge mode each entry overwrites the text, so the last entry's
                // ctname remains.
                String projects= "";
                for (int i = 0; i < venditionBeanList.size(); i++) {
                    if (i == 0){
                        if ( tradeMode == 0){
                            //充值
                            projects = venditionBeanList.get(i).getCtname();
                        } else {
                            //销售
                            projects = projects + venditionBeanList.get(i).getAmount() + "次" + venditionBeanList.get(i).getCtname();
                        }
                    } else {
                        if ( tradeMode == 0){
                            //充值
                            projects = venditionBeanList.get(i).getCtname();
                        } else {
                            //销售
                            projects = projects+","+venditionBeanList.get(i).getAmount()+"次"+venditionBeanList.get(i).getCtname();
                        }
                    }
                }
                itemViewHolder.titleText.setText(projects);

                //充值金额
                if ( tradeMode == 0){
                    //充值
                    itemViewHolder.amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(account.getRcmoney())));
                    // Recharge rows show the recharged money plus a gift line, and sales rows show
                    // the total and hide the gift line; both branches set its visibility because
                    // holders are reused across rows.
                    itemViewHolder.giftText.setText("赠送：" + ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(account.getGmoney())));
                    itemViewHolder.giftText.setVisibility(View.VISIBLE);
                } else {
                    //销售
                    itemViewHolder.amountText.setText(ResourceUtil.getStringById(R.string.RMB_unit,NumberUtil.numBerUnit(account.getTotal())));
                    itemViewHolder.giftText.setVisibility(View.GONE);
                }

                // 销售人
                if (!TextUtils.isEmpty(account.getSname())) {
                    // The sname comes first, salesperson is the fallback, and the name is hidden
                    // when both are empty.
                    ViewUtil.show(itemViewHolder.nameText);
                    itemViewHolder.nameText.setText(account.getSname());
                } else if (!TextUtils.isEmpty(account.getSalesperson())) {
                    ViewUtil.show(itemViewHolder.nameText);
                    itemViewHolder.nameText.setText(account.getSalesperson());
                } else {
                    ViewUtil.hide(itemViewHolder.nameText);
                }

                // 审核状态（0：未通过；1:通过；-1：待审核）
                if (TextUtils.isEmpty(account.getStatus())) {
                    // An empty status, or any value other than -1, 0 or 1, hides the status text.
                    ViewUtil.hide(itemViewHolder.statusText);
                } else {
                    ViewUtil.show(itemViewHolder.statusText);
                    if ("-1".equals(account.getStatus())) {
                        itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.audit_loding));
                    } else if ("0".equals(account.getStatus())) {
                        itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.no_pass));
                    } else if ("1".equals(account.getStatus())) {
                        itemViewHolder.statusText.setText(ResourceUtil.getStringById(R.string.pass));
                    } else {
                        ViewUtil.hide(itemViewHolder.statusText);
                    }
                }

                //语音
                itemViewHolder.voicePlayer.init(CustomerTradeNoteActivity.this, account.getConfirmvoice());

                //充值时间：转换成目标格式
                if (!TextUtils.isEmpty(account.getDate())) {
                    // Converts the server timestamp from the first pattern to the second, keeping
                    // only the date, hour and minute.
                    String time = DateUtil.changeDateFormat(account.getDate(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm");
                    itemViewHolder.subNameText.setText(time);

                    // Tapping the project text opens that order's detail by sell code, and only
                    // rows with a date get this listener.
                    itemViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigateUtil.startSingleOrderDetailActivity(CustomerTradeNoteActivity.this,account.getSellcode());
                        }
                    });
                } else {
                    itemViewHolder.subNameText.setText("");
                    // Clearing the listener keeps a reused holder from still opening the previous
                    // row's order.
                    itemViewHolder.titleText.setOnClickListener(null);
                }
            }
        }

        /**
         * Holds the hint row's texts and sets their colour and fixed hint font size once, when the
         * holder is created.
         */
        class TradeNoteHintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText;
            TextView createTimeText;
            TextView totalText;

            public TradeNoteHintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
                createTimeText = (TextView) itemView.findViewById(R.id.head_create_time);
                totalText = (TextView) itemView.findViewById(R.id.head_create_total);

                hintText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                createTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                ViewUtil.setTextViewSize(CustomerTradeNoteActivity.this, hintText, com.ralrimex.inoutstock.R.dimen.BASIC_FONT_SIZE_FIXED_HINT);
                ViewUtil.setTextViewSize(CustomerTradeNoteActivity.this, createTimeText, com.ralrimex.inoutstock.R.dimen.BASIC_FONT_SIZE_FIXED_HINT);
                ViewUtil.setTextViewSize(CustomerTradeNoteActivity.this, totalText, com.ralrimex.inoutstock.R.dimen.BASIC_FONT_SIZE_FIXED_HINT);
            }
        }

        class TradeNoteHeadViewHolder extends RecyclerView.ViewHolder {
            TextView headTitle;
            TextView headAmount;
            TextView headSalesperson;
            TextView headVoice;

            public TradeNoteHeadViewHolder(View itemView) {
                super(itemView);
                // The header reuses the ids item_data1 to item_data4, which hold the project,
                // amount, salesperson and voice columns in the record layout too.
                headTitle = (TextView) itemView.findViewById(R.id.item_data1);
                headAmount = (TextView) itemView.findViewById(R.id.item_data2);
                headSalesperson = (TextView)  itemView.findViewById(R.id.item_data3);
                headVoice = (TextView)  itemView.findViewById(R.id.item_data4);
            }

        }

        /**
         * Caches the record row's views; in recharge mode giftText shows the gift amount under the
         * recharged money.
         */
        class TradeNoteItemViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;//充值的项目
            TextView statusText;//审核状态
            TextView amountText;//充值金额的文字
            TextView nameText;//销售人姓名
            TextView subNameText;//充值时间
            PlayVoiceView voicePlayer;//客户语音
            TextView giftText;

            public TradeNoteItemViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.item_data1);
                // Marquee control is switched on only when the layout supplies a
                // MarqueeControllableTextView.
                if (titleText instanceof MarqueeControllableTextView){
                    ((MarqueeControllableTextView) titleText).setControllable(true);
                }
                statusText = (TextView) itemView.findViewById(R.id.item_data1_status);
                amountText = (TextView) itemView.findViewById(R.id.item_data2);
                nameText = (TextView) itemView.findViewById(R.id.item_data3);
                subNameText = (TextView) itemView.findViewById(R.id.item_data3_sub);
                // item_data4 is a PlayVoiceView in the record layout, while the header binds the
                // same id as a TextView.
                voicePlayer = (PlayVoiceView)  itemView.findViewById(R.id.item_data4);
                giftText = (TextView)  itemView.findViewById(R.id.item_data2_data);
            }

        }
    }
}
