package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ConsumerBebateItem;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission{

    private CompanyBean mCompanyBean;
    private String mSid;
    private LinearLayout mSpecialConsumerLayout;
    private LinearLayout mGoodConsumerLeverLayout;
    private boolean isUpdateConsumerBebate = true;
    private boolean isInsertConsumerBebate;

    private TextView mSpecificationsLeftCompanyTextView, mSpecificationsRightCompanyTextView;
    private TextView mCostUnitView, mPriceUnitView,
            mStockSizeUnitView, mSafeStockUnitView;
    private boolean isHasMap = true;

    private GoodsBean mGoodsBean;
    private boolean isModify ;//表示是否是修改
    private boolean isCopy ;//表示是否是复制

    /***初始化商品类型**/
    private TextView mTypeView;
    private List<GoodsTypeBean> mTypeBeans;

    /***初始化特价客户类型**/
    private List<ConsumerRebateBean> specialMap = new ArrayList<>();

    /***vip客户类型价格**/
    private Map<String,ConsumerRebateBean> reBateMap = new HashMap<>();

    private Dialog mDialog;

    /******微信商品标签*******/
    private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<>();

    /*****商品属性*******/
    private LinearLayoutManager layoutManager;
    private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();
    private String wcattribute = "";

    /*******微信商品分类********/
    private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();
    private String wctype ;
    private String mCroppedPhotoPath;
    private LinearLayout mTypeNameLayout;


    /**
     * 初始化特殊客户
     */
    protected void initSpecialItem() {
        // The layout is emptied before rebuilding so that child index i lines up with specialMap
        // index i. The delete handler below relies on this.
        mSpecialConsumerLayout.removeAllViews();
        for (int i = 0; i < specialMap.size(); i++) {
            final ConsumerRebateBean bean = specialMap.get(i);
            final ConsumerBebateItem ui = new ConsumerBebateItem(getActivity());
            ui.setType(1);

            if(!TextUtils.isEmpty(bean.getConsumername())){
                ui.setItemName(bean.getConsumername());
            }else {
                ui.setItemName(bean.getConsumer());
            }

            ui.setRebate(bean.getRebate());
            ui.geEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is written straight into the bean held in specialMap, so the list
                    // always holds the typed rebate without a separate save step.
                    bean.setRebate(s.toString());
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            mSpecialConsumerLayout.addView(ui, i, layoutParams);
            // The id is the position at build time and goes stale after a removal; deletion looks
            // up the live index instead.
            ui.getImageView().setId(i);
            ui.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // positions shift after each removal, so look up the current one
                    int index = mSpecialConsumerLayout.indexOfChild(ui);
                    // indexOfChild returns -1 once this row is gone, so a repeated click does
                    // nothing. Layout children and specialMap stay in the same order, so one index
                    // removes both the row and its bean.
                    if (index >= 0) {
                        mSpecialConsumerLayout.removeViewAt(index);
                        specialMap.remove(index);
                    }
                }
            });
        }
    }

    private void queryWcGoodsType(final boolean isShowDate) {
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid, null, false
                , false, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsTypes> wcTypeBeans) {
                        mWcTypeBeans.clear();
                        if (wcTypeBeans != null) {
                            mWcTypeBeans.addAll(wcTypeBeans);
                            if (!TextUtils.isEmpty(wctype)) {
                                for (WeChatGoodsTypes bean : wcTypeBeans) {
                                    if (bean.getId().equals(wctype)) {
                                        // A new list replaces the old one instead of clearing it,
                                        // so any holder of the previous reference keeps the old
                                        // contents. If several types share the id, the last match
                                        // wins.
                                        mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>();
                                        if (bean.getWechatgoodsattributes() != null) {
                                            mWechatAttributesList.addAll(bean.getWechatgoodsattributes());
                                        }
                                    }
                                }
                            }
                        }
                        // The "other" entry is always appended last, even when the request
                        // returned null. No id is set on it, so it never matches wctype.
                        WeChatGoodsTypes other = new WeChatGoodsTypes();
                        other.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTypeBeans.add(other);
                        if (isShowDate) {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                });
        addHttpHandler(request);
    }

    private void queryWcGoodsAttribute(final boolean isShowDate) {
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(), mSid, wctype, false
                , new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsAttributes> wcAttribute) {
                        // This clears the shared list in place.
                        // ChoiceAttributeRecycleAdapter.setDatas keeps the reference it is given
                        // without copying, so an adapter given this list sees the change too.
                        mWechatAttributesList.clear();
                        if (wcAttribute != null) {
                            mWechatAttributesList.addAll(wcAttribute);
                        }

                        if (isShowDate) {
                            setWcattributeDialogView(mWechatAttributesList);
                        }
                    }
                });
        addHttpHandler(request);
    }

    private void queryWcGoodsTags(final boolean isShowDate) {
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTags(mCompanyBean.getCid(), mSid, false
                , new IInOutStockImpl.IGetWechatGoodsTagsLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsTags> wcTagBeans) {
                        mWcTagsBeans.clear();
                        if (wcTagBeans != null) {
                            for (WeChatGoodsTags bean : wcTagBeans) {
                                // The break is required: removing from the list inside a for-each
                                // and then continuing would throw ConcurrentModificationException.
                                // Only the first tag with this name is dropped.
                                if (bean.getName().equals("积分兑换")) {
                                    wcTagBeans.remove(bean);
                                    break;
                                }
                            }
                            mWcTagsBeans.addAll(wcTagBeans);
                        }
                        WeChatGoodsTags other = new WeChatGoodsTags();
                        other.setName(ResourceUtil.getStringById(R.string.other));
                        mWcTagsBeans.add(other);
                        if (isShowDate) {
                            setWctagDialogView(mWcTagsBeans);
                        }
                    }
                });
        addHttpHandler(request);
    }

    /**
     * 查询商品分类
     * @param isShowDate
     */
    private void queryGoodsType(final boolean isShowDate){
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).QueryGoodsType(mCompanyBean.getCid(),null,null,
                new IInOutStockImpl.QueryGoodsTypeListener() {
            @Override
            public void getResult(List<GoodsTypeBean> typeBeans) {
                // A null result leaves mTypeBeans untouched and adds no "other" entry, unlike the
                // WeChat type and tag queries.
                if(typeBeans != null){
                    mTypeBeans.clear();
                    mTypeBeans.addAll(typeBeans);
                    if(isModify || isCopy){
                        for (GoodsTypeBean bean : typeBeans) {
                            if(bean.getId() == mGoodsBean.getTypeid()){
                                ViewUtil.show(mTypeView);
                                ViewUtil.hide(mTypeNameLayout);
                                mTypeView.setText(bean.getName());
                                break;
                            }
                        }
                    }
                    GoodsTypeBean bean = new GoodsTypeBean();
                    bean.setName(ResourceUtil.getStringById(R.string.other));
                    // After addAll, typeBeans.size() equals the size of mTypeBeans, so "other"
                    // goes at the end. For example, with 3 types it lands at index 3.
                    mTypeBeans.add(typeBeans.size(), bean);
                    if(isShowDate){
                        setTypeDialogView(mTypeBeans);
                    }
                }
            }
        });
        addHttpHandler(request);
    }

    private void queryConsumerType() {
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).qureyCustomerLevelByCid(mCompanyBean.getCid(),
                false, new IInOutStockImpl.ICustomerGroupListener() {
                    @Override
                    public void getResult(final List<CustomerTypeBean> levelBeans) {
                        if(levelBeans == null){
                            return;
                        }
                        for (CustomerTypeBean bean : levelBeans) {
                            // Default rebates of "0" are only prefilled for goods that are not
                            // being modified, and only while isHasMap is set. Modified goods take
                            // their values from selectConsumerRebate instead.
                            if(!isModify && isHasMap){
                                ConsumerRebateBean rebateBean = new ConsumerRebateBean();
                                rebateBean.setConsumerlevelid(bean.getId());
                                rebateBean.setRebate("0");
                                reBateMap.put(bean.getId(), rebateBean);
                            }
                        }
                        // For new goods the dialog opens as soon as the levels arrive. For
                        // modified goods it opens only after the existing rebates have been merged
                        // in.
                        if(!isModify){
                            mGoodConsumerLeverLayout.removeAllViews();
                            initRebateItemView(levelBeans);
                        }else{
                            Callback.Cancelable requestLevelHandler;
                            requestLevelHandler = IInOutStockImpl.getInstance(getActivity())
                                    .selectConsumerRebate(mCompanyBean.getCid()
                                    , mGoodsBean.getSid(), mGoodsBean.getGoodsid(),false
                                    , new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                                        @Override
                                        public void getResult(boolean isSuccess, List<ConsumerRebateBean> rebateBeens) {
                                            // Rows with a level id fill reBateMap and the first
                                            // entry per level wins. Rows with only a consumer go
                                            // to the special list. Rows with neither are dropped.
                                            if(rebateBeens != null && rebateBeens.size()>0){
                                                for (ConsumerRebateBean rebate : rebateBeens) {
                                                    if(StringUtil.isNotEmpty(rebate.getConsumerlevelid())){
                                                        if(!reBateMap.containsKey(rebate.getConsumerlevelid())){
                                                            reBateMap.put(rebate.getConsumerlevelid(), rebate);
                                                        }
                                                    }else if(!TextUtils.isEmpty(
                                                            rebate.getConsumer() )){
                                                        specialMap.add(rebate);
                                                    }
                                                }
                                            }else{
                                                // With no rebates returned, a successful query seeds
                                                // every level with rebate "0" and sets
                                                // isInsertConsumerBebate. A failed query clears
                                                // isUpdateConsumerBebate, which stops
                                                // initRebateItemView from opening the dialog.
                                                if(isSuccess){
                                                    for(CustomerTypeBean levelBean : levelBeans){
                                                        ConsumerRebateBean rebateBean = new ConsumerRebateBean();
                                                        rebateBean.setConsumerlevelid(levelBean.getId());
                                                        rebateBean.setRebate("0");
                                                        reBateMap.put(levelBean.getId(), rebateBean);
                                                    }
                                                    isInsertConsumerBebate = true;
                                                }else{
                                                    isUpdateConsumerBebate = false;
                                                }
                                            }
                                            initRebateItemView(levelBeans);
                                        }
                                    });
                            addHttpHandler(requestLevelHandler);
                        }
                    }
                });
        addHttpHandler(request);
    }


    private void initRebateItemView(List<CustomerTypeBean> levelBeans) {

        // No dialog is launched once a rebate query has failed.
        if(isUpdateConsumerBebate){
            // Whatever handles the returned result must use the same request code, 1005.
            NavigateUtil.startCustomerRebateDialogActivity(getActivity(),levelBeans,reBateMap,1005);
        }
    }

    /**
     * 插入自定义单位
     *
     * @param unit
     * @param dialog
     */
    private void insertCustom(final String unit, final Dialog dialog,final int type) {
        String name = ResourceUtil.getStringById(R.string.unit_string);
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid, mCompanyBean.getCid(), unit, "N", name,
                true, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccess) {
                        if (isSuccess) {
                            String unitHintString = ResourceUtil.getStringById(R.string.unit_hint_s, unit);
                            mGoodsBean.setUnit(unit);
                            // Type 1 updates only the right specification label. Any other value
                            // updates the left label, the cost and price hints and the two stock
                            // labels. The goods unit is set in both cases.
                            if(type == 1){
                                mSpecificationsRightCompanyTextView.setText(unitHintString);
                            }else{
                                mSpecificationsLeftCompanyTextView.setText(unitHintString);
                                mCostUnitView.setText(unitHintString);
                                mPriceUnitView.setText(unitHintString);
                                // The stock labels show the bare unit, while the cost and price
                                // labels show the formatted hint.
                                mStockSizeUnitView.setText(unit);
                                mSafeStockUnitView.setText(unit);
                            }
                            // The dialog closes only on success, so it stays open and keeps the
                            // entered unit when the insert fails.
                            dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(request);
    }

    /**
     * 插入自定义单位
     *
     * @param unit
     * @param dialog
     */
    private void insertCustom(final String unit, final Dialog dialog) {
        String name = ResourceUtil.getStringById(R.string.unit_string);
        Callback.Cancelable request;
        request = IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid, mCompanyBean.getCid(), unit, "N", name,
                true, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccess) {
                        if (isSuccess) {
                            String unitHintString = ResourceUtil.getStringById(R.string.unit_hint, unit);
                            mGoodsBean.setUnit(unit);
                            mCostUnitView.setText(unitHintString);
                            mPriceUnitView.setText(unitHintString);
                            mStockSizeUnitView.setText(unit);
                            mSafeStockUnitView.setText(unit);
                            mDialog.dismiss();
                        }
                    }
                });
        addHttpHandler(request);
    }

    /**
     * 显示供应商菜单
     */
    private void showProduterPopoMenu(final EditText textView, final List<String> list) {
        // A null list shows no menu at all. An empty list still shows an empty one.
        if(list == null){
            return;
        }

        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(textView);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int i = 0; i < list.size(); i++) {
                    // Item ids are offset by one so that none uses 0, which is Menu.NONE.
                    // Selection maps an id back to list index id - 1.
                    menu.add(0, i + 1, 0, list.get(i));
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                int itemId = item.getItemId();
                for (int i = 0; i < list.size(); i++) {
                    if (itemId == i + 1) {
                        textView.setText(list.get(i));
                    }
                }
                // The selection is always reported as handled, even when no id matched.
                return true;
            }
        });

        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        menu.setAutoPopup(false);
        menu.show();
    }

    private void createCroppedPhotoFile() {
        FileCacheUtils cacheUtils = FileCacheUtils.getInstance();
        cacheUtils.getSavePerpetualFileDirectoryPath("imageCache");
        // The crop target is a fixed file, imgTmp/cache.jpg, on external storage. Each crop
        // overwrites the previous one. Only the path is recorded here; the file itself is not
        // created.
        File f1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
        if (!f1.exists()) {
            f1.mkdirs();
        }
        File file = new File(f1, "cache.jpg");
        mCroppedPhotoPath = file.getAbsolutePath();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onSuccess(int requestCode) {
        // The request code 3 must match the one used when asking for the recording permission.
        if(requestCode == 3){
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    class AttItemHolder extends RecyclerView.ViewHolder {

        private CheckBoxEx checkView;
        private TextView nameView;
        private TextView priceView;
        private EditText nameEdit;

        public AttItemHolder(View itemView) {
            super(itemView);
            checkView = (CheckBoxEx) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            nameEdit = (EditText) itemView.findViewById(R.id.add_attribute_edit);
            checkView.setCheckedDrawable( ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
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

    /**
     * The adapter shows one row more than mlist holds: the last row is the add button. For
     * example, 2 attributes give 3 rows, and position 2 is TYPE_BOTTOM.
     */
    private class ChoiceAttributeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_BOTTOM = 1;
        private List<WeChatGoodsAttributes> mlist = new ArrayList<>();
        private List<String> mattList = new ArrayList<>();
        final List<WeChatGoodsAttributes> mCheckList = new ArrayList<>();

        private int ontextChangeCount = 0;

        /**
         * wcattribute is a comma-separated list of attribute ids that start out checked. An empty
         * value preselects nothing.
         */
        public ChoiceAttributeRecycleAdapter() {
            String[] split = null;
            if (!TextUtils.isEmpty(wcattribute)) {
                split = wcattribute.split(",");
            }
            if (split != null) {
                for (String s : split) {
                    mattList.add(s);
                }
            }
        }

        /**
         * A newly added attribute starts checked and carries the current wctype, sid and cid. The
         * scroll targets the new row, which sits just above the add button.
         */
        public void addItem() {
            WeChatGoodsAttributes bean = new WeChatGoodsAttributes();
            bean.setAdd(true);
            bean.setTypeId(EditGoodsFragment.this.wctype);
            bean.setSid(mSid);
            bean.setCid(mCompanyBean.getCid());
            mlist.add(bean);
            mCheckList.add(bean);
            notifyItemInserted(mlist.size() - 1);
            layoutManager.scrollToPosition(mlist.size() - 1);
        }

        /**
         * The given list is stored by reference, so addItem appends to the caller's list. Earlier
         * checks are kept, and contains prevents duplicate entries.
         */
        public void setDatas(List<WeChatGoodsAttributes> beans) {
            this.mlist = beans;
            for (WeChatGoodsAttributes bean : beans) {
                if (mattList.contains(bean.getId()) && !mCheckList.contains(bean)) {
                    mCheckList.add(bean);
                }
            }
            notifyDataSetChanged();
        }

        public List<WeChatGoodsAttributes> getCheckList() {
            return mCheckList;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mlist.size()) {
                return TYPE_BOTTOM;
            }
            return TYPE_ITEM;
        }

        private WeChatGoodsAttributes getContact(int position) {
            // 0 is TYPE_ITEM. The add-button position yields null.
            if (getItemViewType(position) == 0) {
                return mlist.get(position);
            } else {
                return null;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_ITEM) {
                // Inflating with a null parent means the layout params on the item's root element
                // are ignored.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_item_layout, null);
                return new AttItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_add_item_layout, null);
                return new AttAddItemHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof AttItemHolder) {
                AttItemHolder ah = ((AttItemHolder) holder);
                final WeChatGoodsAttributes bean = getContact(position);

                // Checked state comes only from membership in mCheckList, so it survives view
                // recycling.
                if (mCheckList.contains(bean)) {
                    ah.checkView.setChecked(true);
                    ah.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                } else {
                    ah.checkView.setChecked(false);
                    ah.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                }

                if (!TextUtils.isEmpty(bean.getName())) {
                    ah.nameView.setText(bean.getName());
                } else {
                    ah.nameView.setText("点击输入");
                }
                // Only rows created through addItem let their name be edited. The last argument is
                // 1 for the name and 0 for the price.
                if (bean.isAdd()) {
                    ah.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editTextDialogs((TextView) v, bean, 1);
                        }
                    });
                }

                // An empty price reads "0元" on added rows and "原价" on existing ones, which keep
                // their original price.
                if (TextUtils.isEmpty(bean.getPrice())) {
                    if(bean.isAdd()){
                        ah.priceView.setText("0元");
                    }else{
                        ah.priceView.setText("原价");
                    }
                } else {
                    ah.priceView.setText(bean.getPrice() + "元");
                }

                ah.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editTextDialogs((TextView) v, bean, 0);
                    }
                });

                ah.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCheckList.contains(bean)) {
                            mCheckList.remove(bean);
                        } else {
                            mCheckList.add(bean);
                        }
                        // Only this row is rebound after a toggle, so the other rows keep their
                        // state.
                        notifyItemChanged(position);
                    }
                });
            } else {
                AttAddItemHolder ah = ((AttAddItemHolder) holder);
                ah.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addItem();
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
