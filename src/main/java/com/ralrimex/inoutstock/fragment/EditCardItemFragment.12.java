package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.zhy.m.permission.PermissionGrant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission
{

    // 商家对象
    private CompanyBean mCompanyBean;

    // 店铺对象
    private StoreBean mStoreBean;



    // 卡项对象
    private CardItemBean mCardItemBean;
    private boolean isModify = false;

    /**
     * Set when modify mode finds no rebate records and zero rebates are seeded.
     */
    private boolean isInsertConsumerBebate;//是否是新增返利

    private String wcattribute;

    private TextView mConsumerRebateDetail;

    /**
     * Keyed by consumer level id, with one rebate per level.
     */
    private Map<String, ConsumerRebateBean> reBateMap = new HashMap<>();
    private List<ConsumerRebateBean> specialMap = new ArrayList<>();

    private boolean isHasMap = true;
    private boolean isUpdateConsumerBebate = true;

    LinearLayoutManager layoutManager;

    @PermissionGrant(4)
    public void requestCarmeraSuccess() {
    }

    @Override
    public void onSuccess(int i) {
        // Only code 3 is forwarded to RecordVoiceUtil; other codes are ignored.
        if(i == 3){
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
    }

    //获取会员组及其返利
    private void queryConsumerType() {
        Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).qureyCustomerLevelByCid(mCompanyBean.getCid(),false,
                new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(final List<CustomerTypeBean> levelBeans) {
                           for(CustomerTypeBean bean : levelBeans){
                                 // Zero rebates are seeded per level only when creating and while
                                 // isHasMap is true. In modify mode the map is filled from the
                                 // server records instead.
                                 if(!isModify && isHasMap){
                                     ConsumerRebateBean bean1 = new ConsumerRebateBean();
                                     bean1.setConsumerlevelid(bean.getId());
                                     bean1.setRebate("0");
                                     reBateMap.put(bean.getId(),bean1);
                                 }
                           }
                           if(!isModify){
                               // In modify mode the dialog is opened from the inner callback, so
                               // it only appears after the existing rebates have been merged into
                               // reBateMap.
                               initRebateItemView(levelBeans);
                               initSpecialItem();
                           }else{//获取卡项下的消费者级别返利
                               // The inner request is registered with addHttpHandler separately
                               // from the outer one.
                               Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectConsumerRebateByCtid(mCardItemBean.getSid(),
                                       mCardItemBean.getCtid(), false,new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                                           @Override
                                           public void getResult(boolean isSuccess, List<ConsumerRebateBean> list) {
                                               // A non-null but empty list leaves reBateMap
                                               // unchanged and does not set isInsertConsumerBebate.
                                               // Only a null list on success seeds zero rebates
                                               // below.
                                               if(list != null){
                                                   for(ConsumerRebateBean bean1 : list){
                                                       if(StringUtil.isNotEmpty(bean1.getConsumerlevelid())){
                                                           // The first record for a level wins; a later record
                                                           // with the same consumerlevelid is ignored, and
                                                           // entries already in the map are never overwritten
                                                           // here.
                                                           if(!reBateMap.containsKey(bean1.getConsumerlevelid())){
                                                               reBateMap.put(bean1.getConsumerlevelid(),bean1);
                                                           }
                                                       }else{
                                                           // Records without a consumer level id cannot be
                                                           // keyed by level, so they are kept in this list.
                                                           specialMap.add(bean1);
                                                       }
                                                   }
                                               }else if(isSuccess){
                                                   //没有返利记录时，各会员组返利初始化为0
                                                   for(CustomerTypeBean bean2 : levelBeans){
                                                       ConsumerRebateBean bean3 = new ConsumerRebateBean();
                                                       bean3.setConsumerlevelid(bean2.getId());
                                                       bean3.setRebate("0");
                                                       reBateMap.put(bean2.getId(),bean3);
                                                   }
                                                   isInsertConsumerBebate = true;
                                               }else{
                                                   // A failed lookup clears this flag, so
                                                   // initRebateItemView below skips the rebate dialog.
                                                   isUpdateConsumerBebate = false;
                                               }

                                               initRebateItemView(levelBeans);

                                           }
                                       });
                               addHttpHandler(cancelable);

                           }



                    }
                });

        addHttpHandler(cancelable);

    }

    //修改或新增会员返利
    private void initRebateItemView(List<CustomerTypeBean> list){
        if(isModify && reBateMap != null){
            ViewUtil.show(mConsumerRebateDetail);
        }

        if(isUpdateConsumerBebate){
            // 1014 is the request code passed along with the level list and the live reBateMap.
            NavigateUtil.startCustomerRebateDialogActivity(getActivity(),list,reBateMap,1014);
        }

    }

    // 显示输入框
    public void editTextDialogs(final TextView textView, final WeChatGoodsAttributes attributes) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
        // 设置对话框大小
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // Multiply before dividing so integer division keeps the 90% width. A width of 1080 gives
        // 972; 9 / 10 alone would be 0.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(lp);
        // 对话框显示在底部
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTextView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTextView = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint("请输入商品数量");
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable localObject = mEditText.getText();
        // Puts the cursor at the end of any existing text.
        Selection.setSelection(localObject, localObject.length());
        // 设置取消动作
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editContent = mEditText.getText().toString();
                // Input starting with "." such as ".5" is rejected and the dialog stays open.
                // Empty input is stored as "0".
                if (!TextUtils.isEmpty(editContent) && editContent.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                } else {
                    if(TextUtils.isEmpty(editContent)){
                        textView.setText("0个");
                        attributes.setGoodsnum("0");
                    }else {
                        // The label and the bean take the new value before the server answers, so
                        // they keep it even when the update below fails.
                        textView.setText(editContent + "个");
                        attributes.setGoodsnum(editContent);
                    }
                    // Only attributes that already have an id are sent to the server. New ones
                    // keep the value only on the bean.
                    if(!TextUtils.isEmpty(attributes.getId())){//修改
                        IInOutStockImpl.getInstance(getActivity()).updateWechatGoodsAttributes(attributes, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                            @Override
                            public void getResult(List<WeChatGoodsAttributes> list) {
                                // A null list means the update failed; the dialog stays open so
                                // the value can be retried.
                                if(list != null){
                                    queryWcGoodsAttribute(false);
                                    queryWcGoodsType(false);
                                    dialogs.dismiss();
                                }else {
                                    showToast("修改失败", false);
                                }
                            }
                        });
                    }else{//新增的属性  不提交操作
                        dialogs.dismiss();
                    }
                }
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden on every dismissal, whether by cancel, confirm or back.
                ViewUtil.hideInputMethod(getActivity(),mEditText);
            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Opening the keyboard is delayed 300 ms after the dialog is shown.
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),mEditText);
                    }
                },300);
            }
        });

        dialogs.show();
    }

    class AttItemHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkView;

        private TextView nameView;

        private TextView priceView;

        public AttItemHolder(View itemView) {
            super(itemView);
            checkView = (CheckBoxEx) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            checkView.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
            checkView.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        }
    }

    class AttAddItemHolder extends RecyclerView.ViewHolder {
        private ImageView add;

        public AttAddItemHolder(View itemView) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.add);
        }
    }


    //选择商品属性适配器
    private class ChoiceAttributeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The adapter always has one extra row after the data, the add button at position
         * mlist.size(). An empty list still shows that row.
         */
        private final static int TYPE_BOTTOM = 1;
        private final static int TYPE_ITEM = 0;
        private List<WeChatGoodsAttributes> mlist = new ArrayList<>();
        private List<String> mattList = new ArrayList<>();
        final List<WeChatGoodsAttributes> mCheckList = new ArrayList<>();


        /**
         * wcattribute is a comma-separated list of attribute ids used to preselect rows. Null or
         * empty means nothing is preselected.
         */
        public ChoiceAttributeRecycleAdapter(){
            super();

            String[] categorys = null;
            if(!TextUtils.isEmpty(wcattribute)){
                categorys = wcattribute.split(",");
            }
            if(categorys != null){
                for (int i = 0; i < categorys.length; i++) {
                    mattList.add(categorys[i]);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mlist.size()) {
                return TYPE_BOTTOM;
            }
            return TYPE_ITEM;
        }

        /**
         * Returns null for the add row.
         */
        private WeChatGoodsAttributes getContact(int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                return mlist.get(position);
            }
            return null;
        }
        /**
         * Added attributes are all checked. With 3 existing rows and 2 new ones, the insert is
         * notified at position 3 for 2 rows and the footer moves to position 5.
         */
        public void addItem(List<WeChatGoodsAttributes> list) {
            mlist.addAll(list);
            mCheckList.addAll(list);
            notifyItemRangeInserted(mlist.size() - list.size(), list.size());

            // Scrolls to the last attribute, not to the add row after it.
            layoutManager.scrollToPosition(mlist.size() - 1);
        }


        /**
         * The caller's list becomes the data source itself. mCheckList is not cleared, so earlier
         * checks survive; ids found in wcattribute are added once.
         */
        public void setDatas(List<WeChatGoodsAttributes> list) {
            // 替换数据源，并勾选已选中的属性
            mlist = list;
            for(WeChatGoodsAttributes categoryBean :list){
                if(mattList.contains(categoryBean.getId())){
                    // Membership here and in onBindViewHolder relies on
                    // WeChatGoodsAttributes.equals.
                    if(!mCheckList.contains(categoryBean)){
                        mCheckList.add(categoryBean);
                    }
                }
            }

            // 发送通知给RecycleView，刷新整个列表
            notifyDataSetChanged();
        }

        public List<WeChatGoodsAttributes> getCheckList() {
            return mCheckList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // 根据不同的条目类型创建不同的ViewHolder对象
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_item_layout, null);
                return new AttItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_add_item_layout, null);
                return new AttAddItemHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                AttItemHolder itemHolder = (AttItemHolder) holder;
                final WeChatGoodsAttributes bean = getContact(position);
                // Rows are recycled, so both the checked and unchecked state must be set every
                // time.
                if (mCheckList.contains(bean)) {
                    itemHolder.checkView.setChecked(true);
                    itemHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                } else {
                    itemHolder.checkView.setChecked(false);
                    itemHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                }
                itemHolder.nameView.setText(bean.getName());
                itemHolder.priceView.setText(bean.getGoodsnum()+"个");
                itemHolder.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editTextDialogs((TextView)v,bean);
                    }
                });

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row toggles it in mCheckList and redraws only that row.
                        if (mCheckList.contains(bean)) {
                            mCheckList.remove(bean);
                        } else {
                            mCheckList.add(bean);
                        }
                        notifyItemChanged(position);
                    }
                });
            } else {
                final AttAddItemHolder itemHolder = (AttAddItemHolder) holder;
                itemHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goto选择微鲜购属性
                        NavigateUtil.startChoiceGoods(getActivity(),mStoreBean,1015);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mlist.size() + 1;
        }

    }





}
