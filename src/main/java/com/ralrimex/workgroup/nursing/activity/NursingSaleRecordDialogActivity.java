/*
 * Shows a dialog-style screen, anchored to the bottom of the window, that lists a customer's sales
 * records and returns the record the user picks. onCreate sizes the window and reads the
 * CustomerBean from the intent. It then builds the list and starts a request whose listener fills
 * SaleRecordAdapter and limits the list's height. The adapter tracks the single selection both in
 * each bean's check flag and in selectedBean, and the right button returns that bean through
 * setResult. Pending requests are kept in a set so onDestroy can cancel them.
 */
package com.ralrimex.workgroup.nursing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Callers should start this for a result: the right button always finishes with RESULT_OK and a
 * maketing_sale_bean extra, while the left button finishes without setting any result.
 */
public class NursingSaleRecordDialogActivity extends Activity {
    /**
     * Read once in onCreate; its name fills the hint row, and its cid, sid and username are the
     * query arguments for the sales records.
     */
    private CustomerBean customerBean;
    private TextView leftButton;
    private TextView rightButton;
    private RecyclerView recyclerView;
    private SaleRecordAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_nursing_record_dialog_layout);
    
        // The content layout gets 90% of the screen width, for example 1080 * 9 / 10 = 972 px, and
        // its height follows its content.
        int width = CustomViewUtil.getScreenWidth(getApplicationContext());
        ViewGroup layout = (ViewGroup) findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
    
        // The value returned for 80 becomes the bottom margin that lifts the layout off the
        // window's bottom edge.
        int bottom = CustomViewUtil.computeDimension(getApplicationContext(), 80);
        lp.setMargins(0, 0, 0, bottom);
        layout.setLayoutParams(lp);
        
        getWindow().setGravity(Gravity.BOTTOM);
        // The starting intent must carry a CustomerBean under customer_bean, because
        // loadSaleRecords and the hint row dereference it without a null check.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customer_bean");
        // initViews has to run before loadSaleRecords, since the result listener uses adapter and
        // recyclerView.
        initViews();
        loadSaleRecords();
    }
    
    private void initViews() {
        leftButton = (TextView) findViewById(R.id.nursing_record_left_bnt);
        rightButton = (TextView) findViewById(R.id.nursing_record_right_bnt);
        recyclerView = (RecyclerView) findViewById(R.id.nursing_record_order_dialog_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SaleRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    VenditionAccountBean bean = adapter.getSelectedBean();
                    // With no row selected, the caller still gets RESULT_OK, but with a new, empty
                    // VenditionAccountBean rather than null.
                    if (bean != null) {
                        Intent intent = new Intent();
                        intent.putExtra("maketing_sale_bean", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        VenditionAccountBean sale = new VenditionAccountBean();
                        Intent intent = new Intent();
                        intent.putExtra("maketing_sale_bean", sale);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }
    
    private void adjustListHeight() {
        // Posting delays the check until the list has been laid out with its new rows, so
        // getMeasuredHeight reflects them and not the earlier empty state.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int scHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                ViewGroup.LayoutParams params = null;
                
                int stHeight = recyclerView.getMeasuredHeight();
                // The list is capped at half the screen height: on a 1920 px screen the cap is
                // 960, so a list measuring 1200 is set to 960 and scrolls.
                int eqHeight = scHeight / 2;
                if (stHeight >= eqHeight) {
                    params = recyclerView.getLayoutParams();
                    params.height = eqHeight;
                    recyclerView.setLayoutParams(params);
                } else {
                    // The list's parent (a LinearLayout) measures with its own params type; plain
                    // ViewGroup.LayoutParams made it throw ClassCastException.
                    params = new android.widget.LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    recyclerView.setLayoutParams(params);
                }
            }
        });
    }
    
    /**
     * Queries the customer's sales records; a result arrives only through the listener below.
     */
    private void loadSaleRecords() {
        IInterFace.VenditionAccountLisenter listener = new IInterFace.VenditionAccountLisenter() {
            @Override
            public void getResult(List<VenditionAccountBean>list) {
                // A null or empty result changes nothing on screen; only a non-empty one shows the
                // list, hands it to the adapter and then resizes the list.
                if (list != null && list.size() > 0) {
                    ViewUtil.show(recyclerView);
                    adapter.setBeans(list);
                    adjustListHeight();
                }
            }
        };
    
        // The returned handle is stored so that onDestroy can cancel the call if the screen closes
        // before it answers.
        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectVenditionAccount(
                customerBean.getCid(), null, null, customerBean.getSid(), customerBean.getUsername(),
                true, listener );
        addRequest( cancelable );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling each pending request stops its listener from filling the adapter of an
        // activity that is already gone; clearing the set drops the handles.
        if (requests.size() > 0) {
            for (Callback.Cancelable cancelable: requests) {
                cancelable.cancel();
            }
            requests.clear();
        }
    }
    
    /**
     * Holds the handles of requests in flight; addRequest ignores null handles, and a HashSet
     * ignores duplicates.
     */
    public Set<Callback.Cancelable> requests = new HashSet<>();
    
    protected void addRequest(Callback.Cancelable request) {
        if (requests != null && request != null) {
            requests.add(request);
        }
    }
    
    /**
     * Row 0 is the customer hint, row 1 is the column header, and each later row is one sales
     * record. The record at list index i therefore sits at position i + 2.
     */
    private class SaleRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VenditionAccountBean> beans = new ArrayList<>();
        private VenditionAccountBean selectedBean;
        
        public SaleRecordAdapter(Context context) {
        
        }
        
        /**
         * The adapter keeps the caller's list object itself, and row clicks change the check flags
         * of the beans inside it.
         */
        public void setBeans(List<VenditionAccountBean> beans) {
            this.beans = beans;
            notifyDataSetChanged();
        }
        
        @Override
        public int getItemCount() {
            // Two fixed rows come before the records: 3 records give 5 rows, and position 4 shows
            // beans.get(2).
            return beans.size() + 2;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            
            // The viewType values come from getItemViewType: 0 is the hint row, 1 is the header,
            // and anything else is a checkable record row.
            if (viewType == 0) {
                View view = getLayoutInflater().inflate( R.layout.wc_nursing_dialog_hint_item_layout, null );
                holder = new HintViewHolder( view );
            } else if (viewType == 1) {
                View view = getLayoutInflater().inflate( R.layout.wc_nursing_dialog_head_item_layout, null );
                holder = new HeaderViewHolder( view );
            } else {
                View view = getLayoutInflater().inflate( R.layout.wc_nursing_dialog_item_layout, null );
                holder = new CheckViewHolder( view );
            }
                  
            return holder;
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                final HintViewHolder hintHolder = (HintViewHolder) holder;
                hintHolder.hintText.setText(customerBean.getName());
                hintHolder.hint1Text.setText("销售记录");
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
                // The header labels read time, sales order number and salesperson, matching the
                // three columns of each record row.
                headerHolder.timeText.setText("时间");
                headerHolder.orderNumberText.setText("销售单号");
                headerHolder.salespersonText.setText("销售人");
            } else if (holder instanceof CheckViewHolder) {
                final CheckViewHolder checkHolder = (CheckViewHolder) holder;
                // Only positions 2 through beans.size() + 1 map to a record, so position - 2 stays
                // within the list.
                if (position > 1 && position < (beans.size() + 2)) {
                    final VenditionAccountBean bean = beans.get(position - 2);
                    // Turns a modifytime with seconds and milliseconds into a value shown to the
                    // minute.
                    String time = DateUtil.changeDateFormat(bean.getModifytime(),
                            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm");
                    checkHolder.checkView.getTitleTextView().setText(time);
                    
                    checkHolder.orderNumberText.setText(bean.getSellcode());
                    // Shows sname when it is present and falls back to salesperson when it is null
                    // or empty.
                    if (TextUtils.isEmpty(bean.getSname())) {
                        checkHolder.beauticianText.setText(bean.getSalesperson());
                    } else {
                        checkHolder.beauticianText.setText(bean.getSname());
                    }
                    // Recycled holders may still show another row's state, so both the checked and
                    // unchecked branches set the check box and all three text colours.
                    if (!bean.isCheck()) {
                        checkHolder.checkView.getCheckBoxEx().setChecked(false);
                        checkHolder.checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        checkHolder.orderNumberText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        checkHolder.beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    } else {
                        checkHolder.checkView.getCheckBoxEx().setChecked(true);
                        checkHolder.checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        checkHolder.orderNumberText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        checkHolder.beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    }
                    // The listener is replaced on every bind so that it always captures the bean
                    // for this position and not one from an earlier use of the holder.
                    checkHolder.checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkHolder.checkView.getCheckBoxEx().isChecked()) {
                                checkHolder.checkView.getCheckBoxEx().setChecked(false);
                                checkHolder.checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                checkHolder.orderNumberText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                checkHolder.beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                bean.setCheck(false);
                                selectedBean = null;
                                // Rebinding every row redraws all of them from their beans' check
                                // flags.
                                notifyDataSetChanged();
                            } else {
                                checkHolder.checkView.getCheckBoxEx().setChecked(true);
                                checkHolder.checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                                checkHolder.orderNumberText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                                checkHolder.beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                                // Clearing every flag before setting this one keeps at most one
                                // record checked; the full rebind below then removes the highlight
                                // from the row that was checked before.
                                for (VenditionAccountBean item: beans) {
                                    item.setCheck(false);
                                }
                                bean.setCheck(true);
                                selectedBean = bean;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
        
        /**
         * Returns the bean checked last, or null when nothing is checked or the last tap cleared
         * the selection.
         */
        public VenditionAccountBean getSelectedBean() {
            if (selectedBean == null) {
                return null;
            }
            
            return this.selectedBean;
        }
        
        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 are the fixed rows; every later position is a record row.
            int type = 2;
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                type = 1;
            }
            return type;
        }
    }
    
    class HintViewHolder extends RecyclerView.ViewHolder {
        TextView hintText;
        TextView hint1Text;
        
        public HintViewHolder(View itemView) {
            super(itemView);
            
            hintText = (TextView) itemView.findViewById(R.id.nursing_dialog_head_hint_textview);
            hint1Text = (TextView) itemView.findViewById(R.id.nursing_dialog_head_hint1_textview);
        }
    }
    
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView orderNumberText;
        TextView salespersonText;
        
        public HeaderViewHolder(View itemView) {
            super(itemView);
        
            timeText = (TextView) itemView.findViewById(R.id.nursing_dialog_item_data1);
            orderNumberText = (TextView) itemView.findViewById(R.id.nursing_dialog_item_data2);
            salespersonText = (TextView) itemView.findViewById(R.id.nursing_dialog_item_data3);
        }
    }
    
    class CheckViewHolder extends RecyclerView.ViewHolder {
        SingleCheckView checkView;
        TextView orderNumberText;
        TextView beauticianText;
    
        public CheckViewHolder(View itemView) {
            super(itemView);
            
            checkView = (SingleCheckView) itemView.findViewById(R.id.sing_check_view);
            // Every record row's title is set to the fixed E font size once, when its holder is
            // created, instead of on each bind.
            ViewUtil.setTextViewSize(NursingSaleRecordDialogActivity.this,
                    checkView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_E);
            orderNumberText = (TextView) itemView.findViewById(R.id.nursing_dialog_items_ordernumber);
            beauticianText = (TextView) itemView.findViewById(R.id.nursing_dialog_items_beaution);
        }
    }
}
