package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ConsumerBebateItem;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing a card item: its goods type and attribute, its consumer rebates and the goods
 * it includes.
 */
public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {
    private CardItemBean mCardItemBean;
    /* 商品相关的属性 */
    private String wctype; // 商品类型ID
    private String wcattribute; // 商品属性

    /* 关于会所折扣的一些逻辑 */
    private Map<String, ConsumerRebateBean> reBateMap = new HashMap<>();
    /**
     * Kept in the same order as the rows of mSpecialConsumerLayout. Deleting a row removes the
     * entry at the same index.
     */
    private List<ConsumerRebateBean> specialMap = new ArrayList<>();
    private boolean isInsertConsumerBebate; // 会所折扣是不是以插入方式执行的

    private TextView mTypeTextView;
    private LinearLayout mTypeLayout;
    /* 特殊会所折扣 的UI相关 */
    private LinearLayout mSpecialConsumerLayout;
    /* 商品属性 的UI相关 */
    private LinearLayout mWAttributeImgLayout;
    private CompanyBean mCompanyBean;
    private String mSid;
    private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>(); // 当前选择的商品类型中所有的商品属性
    private TextView mWAttributeContentView;
    private String wctpname; // 商品类型名称

    /* 用于dialog的展示 */
    private Dialog mDialog;

    private String wcatname;// 商品属性名称
    private List<CardItemGoodsBean> mCardItemGoodsBeans;

    /**
     * 设置商品类型
     *
     * @param list 可选的商品类型
     */
    private void setWctypeDialogView(List<WeChatGoodsTypes> list) {
        // Any earlier type dialog is closed first, so that mDialog always refers to the only open
        // one.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout layout1 = (LinearLayout) mDialog.findViewById(R.id.layout);
        int mW = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 9/10 of the screen width, e.g. 1080 px gives 972 px, and sits 80 units
        // above the bottom edge.
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(9 * mW / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout1.setLayoutParams(ps);
        Window window = mDialog.getWindow(); // 得到对话框
        window.setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
        int marginDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        layoutParams.topMargin = marginDimension;
        layoutParams.bottomMargin = marginDimension;
        layoutParams.leftMargin = marginDimension;
        layoutParams.rightMargin = marginDimension;
        // With a null list the dialog has been built but returns before show(), so nothing
        // appears.
        if (list == null) {
            return;
        }

        for (final WeChatGoodsTypes bean : list) {
            final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(singleCheckView, layoutParams);

            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int childCount = flowLayout.getChildCount();

                    // Every option is cleared before the clicked one is marked, so at most one
                    // option is ever checked.
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) childAt;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // The "other" entry is matched by its localized name. Picking it leaves all
                    // options unchecked and keeps this dialog open behind the input dialog.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        // 选择“其他”时弹出新增商品类型的对话框
                        showTypeOthersDialogView(3);
                    } else {
                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        singleCheckView.getCheckBoxEx().setChecked(true);
                        mTypeTextView.setText(singleCheckView.getTitleTextView().getText());
                        mDialog.dismiss();

                        // 同时存储wctpname等信息
                        wctype = bean.getId();
                        wctpname = bean.getName();
                        mCardItemBean.setCiaid(wctype);

                        // A new list replaces the old one, so attributes of the previously chosen
                        // type never carry over.
                        mWechatAttributesList = new ArrayList<>();// 重新更新一下了属性的内存
                        if (bean.getWechatgoodsattributes() != null) {
                            mWechatAttributesList.addAll(bean.getWechatgoodsattributes());
                        }
                        // Since && binds tighter than ||, this reads as size > 1, or exactly one
                        // attribute whose isown is "0". A single attribute with any other isown
                        // falls through to the "+" branch.
                        if (mWechatAttributesList.size() > 1 || mWechatAttributesList.size() == 1
                                && mWechatAttributesList.get(0).getIsown().equals("0")) {
                            // 找到非自己创造的属性
                            for (WeChatGoodsAttributes attributes : mWechatAttributesList) {
                                // Takes the first attribute whose isown is non-empty and not "1".
                                // If none matches, wcattribute, wcatname and the label keep their
                                // earlier values.
                                if (!TextUtils.isEmpty(attributes.getIsown())
                                        && !attributes.getIsown().equals("1")) {
                                    wcattribute = attributes.getId();
                                    // This builds the label from the name and goods count, e.g.
                                    // name "A" with goodsnum 3 gives "A*3".
                                    wcatname = attributes.getName() + "*" + attributes.getGoodsnum();
                                    mWAttributeContentView.setText(wcatname);
                                    ViewUtil.show(mWAttributeContentView);
                                    ViewUtil.hide(mWAttributeImgLayout);
                                    break;// 跳出
                                }
                            }
                        } else {
                            // 显示+号属性
                            wcattribute = null;
                            wcatname = null;
                            mWAttributeContentView.setText("");
                            ViewUtil.hide(mWAttributeContentView);
                            ViewUtil.show(mWAttributeImgLayout);
                        }

                        ViewUtil.show(mTypeTextView);
                        ViewUtil.hide(mTypeLayout);

                    }

                }
            });
        }
        mDialog.show();
    }

    /**
     * 添加商品类型或者商品标签
     */
    private void showTypeOthersDialogView(final int type) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        final LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.layout);
        int mW = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(9 * mW / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout1.setLayoutParams(ps);
        Window window = dialog.getWindow(); // 得到对话框
        window.setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTextView = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTextView = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_type));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = mEditText.getText();

        if (type == 1) {
            // 说明是基于特殊折扣添加对话框
            dialog.findViewById(R.id.second_layout).setVisibility(View.VISIBLE);
            final EditText editText = (EditText) dialog.findViewById(R.id.second_edit);
            editText.setHint("请输入价格");
            editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        // Places the cursor after any existing text instead of at the start.
        Selection.setSelection(text, text.length());// 光标不定位默认出现在前端

        mLeftTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input only shows a toast. The dialog stays open so the user can type
                // again.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String str = mEditText.getText().toString();
                    if (type == 0) {
                        IInOutStockImpl.getInstance(getActivity()).insertGoodsType(mCompanyBean.getCid(),
                                str, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                // The dialog closes only on success, so on failure the typed text
                                // is still there for a retry.
                                if (isSuccess) {
                                    dialog.dismiss();
                                } else {
                                    // 插入失败了
                                    showToast(R.string.add_failure, false);

                                }
                            }
                        });
                    } else if (type == 2) {

                        WeChatGoodsTags tags = new WeChatGoodsTags();
                        tags.setName(str);
                        tags.setCid(mCompanyBean.getCid());
                        tags.setSid(mSid);

                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTags(tags, true,
                                new IInOutStockImpl.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    // The tag list is reloaded before closing, so the new tag
                                    // shows up among the choices.
                                    queryWcGoodsTags(true);
                                    dialog.dismiss();
                                } else {
                                    // 插入失败了
                                    showToast(R.string.add_failure, false);

                                }

                            }
                        });

                    } else if (type == 3) {
                        WeChatGoodsTypes types = new WeChatGoodsTypes();
                        types.setName(str);
                        types.setRemark(str);
                        types.setCid(mCompanyBean.getCid());
                        types.setSid(mSid);
                        // Types created here are flagged as card-item types with "1".
                        types.setIscarditem("1");

                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTypes(types, true,
                                new IInOutStockImpl.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            queryWcGoodsType(true);
                                            dialog.dismiss();
                                        } else {
                                            // 插入失败了
                                            showToast(R.string.add_failure, false);

                                        }

                                    }
                                });

                    }
                }
            }

        });

        // The keyboard is hidden on every dismissal, whether by cancel, confirm or back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface arg0) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);

            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                // Waits 300 ms after the dialog appears before asking for the soft keyboard, so
                // the edit box is in a shown window when the request is made.
                mEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);

                    }
                }, 300);

            }
        });
        dialog.show();
    }

    /**
     * Rebuilds every special-rebate row from specialMap. Each row writes its edits straight back
     * into its bean, so specialMap always holds the values currently typed.
     */
    protected void initSpecialItem() {
        mSpecialConsumerLayout.removeAllViews();
        for (int i = 0; i < specialMap.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final ConsumerRebateBean bean = specialMap.get(i);
            final ConsumerBebateItem consumerBebateItem = new ConsumerBebateItem(getActivity());
            consumerBebateItem.setType(1);
            // The consumer name is preferred. When it is empty, the raw consumer value is shown.
            if (!TextUtils.isEmpty(bean.getConsumername())) {
                consumerBebateItem.setItemName(bean.getConsumername());
            } else {
                consumerBebateItem.setItemName(bean.getConsumer());
            }
            consumerBebateItem.setRebate(bean.getRebate());
            consumerBebateItem.geEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.setRebate(s.toString());
                }
            });
            mSpecialConsumerLayout.addView(consumerBebateItem, i, layoutParams);
            // This id records the row's position when the list was built. Deletion looks up the
            // live position with indexOfChild, because the id goes stale once an earlier row is
            // removed.
            consumerBebateItem.getImageView().setId(i);
            consumerBebateItem.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 以当前位置删除，前面的行被删除后位置会前移
                    int id = mSpecialConsumerLayout.indexOfChild(consumerBebateItem);
                    if (id < 0) {
                        return;
                    }
                    mSpecialConsumerLayout.removeViewAt(id);
                    specialMap.remove(id);
                }
            });
        }
    }


    /**
     * Merges the map rebates and the special rebates into one list, stamping each bean with ctId
     * and mSid. The beans are modified in place, so the stamp stays on them after the call.
     */
    private void submitConsumerRebate(String ctId, boolean isInsert) {

        List<ConsumerRebateBean> list = new ArrayList<>();

        for (String key : reBateMap.keySet()) {
            ConsumerRebateBean bean = reBateMap.get(key);
            bean.setCtid(ctId);
            bean.setSid(mSid);

            list.add(bean);
        }

        for (ConsumerRebateBean bean : specialMap) {
            bean.setCtid(ctId);
            bean.setSid(mSid);

            list.add(bean);
        }

        // With nothing to submit, no request is sent. Event 1006 is posted and the activity
        // finishes here; the request paths below do not finish it.
        if (list.size() == 0) {
            EventBus.getDefault().post(new EventBusBean(1006));
            getActivity().finish();
            return;
        }

        // An update is sent only when neither the card item nor the rebates are marked as new.
        // Otherwise every entry is inserted.
        if (!isInsert && !isInsertConsumerBebate) {
            IInOutStockImpl.getInstance(getActivity()).updateConsumerRebate(list, false, // 更新
                    new IInOutStockImpl.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean isSuccess) {
                            if (isSuccess) {
                                // The update path reports success only, while the insert path
                                // below reports failure only.
                                showToast(R.string.consumer_discount_update_secuccs, false);
                            }

                        }
                    });

        } else {
            IInOutStockImpl.getInstance(getActivity()).addConsumerRebate(list, false, // 插入
                    new IInOutStockImpl.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean isSuccess) {

                            if (!isSuccess) {
                                showToast(R.string.consumer_discount_insert_failure, false);
                            }

                        }
                    });
        }
    }

    /**
     * Every goods bean gets ctId and the company id before either request, so both paths send the
     * same stamped list.
     */
    private void submitCardItemGoods(String ctId, boolean isInsert) {

        for (CardItemGoodsBean bean : mCardItemGoodsBeans) {
            bean.setCtid(ctId);
            bean.setCid(mCompanyBean.getCid());
        }

        if (isInsert) {
            // An insert with no goods is skipped. The update branch sends the list whatever its
            // size, including empty.
            if (mCardItemGoodsBeans.size() <= 0) return;
            IInOutStockImpl.getInstance(getActivity()).insertCardItemGoods(mCardItemGoodsBeans, false,
                    new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (!isSuccess) {
                                showToast(R.string.carditem_goods_insert_failure, false);
                            }
                        }
                    });

        } else {
            IInOutStockImpl.getInstance(getActivity()).updateCardItemGoods(mCardItemGoodsBeans, false,
                    new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (!isSuccess) {
                                showToast(R.string.carditem_goods_update_failure, false);
                            }
                        }
                    });
        }
    }


    /**
     * 增加卡项商品明细的头部
     */
    public View addHeadItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the root's layout_ attributes in the XML are ignored.
        // addView then gives the view the parent's default layout params.
        View childView = inflater.inflate(R.layout.wc_card_includegoods_head_item_layout, null);
        parent.addView(childView);
        return childView;
    }

    /**
     * 增加卡项商品明细
     */
    public View addItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.wc_card_includgoods_item_layout, null);
        parent.addView(childView);
        return childView;
    }


    /**
     * 增加卡项商品明细头部的提示
     */
    public View addHeadHintItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View childView = inflater.inflate(R.layout.wc_card_includegoods_head_hint_layout, null);
        parent.addView(childView);
        return childView;
    }


}
