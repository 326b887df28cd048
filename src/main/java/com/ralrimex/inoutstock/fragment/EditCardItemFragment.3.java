package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {
    private List<String> mPhotos;

    private String mCtid;

    private String mSid;

    private CardItemBean mCardItemBean;

    private CompanyBean mCompanyBean;

    private StoreBean mStoreBean;

    private gcRemindSet mRemindSetBean;

    private List<CardItemAssortmentBean> mAssortmentBeans;

    private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();

    private boolean isModify = false;

    private boolean isUpdateConsumerBebate = true;

    private View mBottomView;

    private TextView mNameEditTextIm;

    private EditText mNameEditText;

    private TextView mCommissionAmountTextView;

    private TextView mManualCommissionAmountTextView;

    private TextView mCommissionPerTextView;

    private TextView mManualCommissionPerTextView;

    private CommonSwitch mEnableCommonSwitch;

    private EditText mProfileEditText;

    private PlayVoiceView mProfileVoiceView;

    private TextView mStoreNameView;

    private TextView mTypeView;

    private Button mLeftBottomView;

    private Button mRightBottomView;

    private boolean isCopy;

    private boolean isWechat;

    private TextView mTypeTextView;

    private TextView mStoreTextView;

    private LinearLayout mTypeLayout;

    private TextView mUnitPriceEditText;

    private View mIncludGoodsLayout;

    private View mWAttributeLayout;

    private String wctag;

    private String wctgname;

    private String wctpname;

    private String type;

    private String typename;

    private String wctype;

    private String wcatname;

    private String wcatprice = "";

    private String wcattribute;

    /**
     * Validates, copies the form into mCardItemBean, then adds a new card item when isModify is
     * false and updates the existing one otherwise. isNeedAddMore opens the add-card screen again
     * after a successful add; the update path ignores it.
     */
    protected void save(boolean isNeedAddMore) {
        if (!isCheck()) {
            return;
        }

        mCardItemBean.setName(mNameEditText.getText().toString()); // 商品名称
        mCardItemBean.setCid(mCompanyBean.getCid()); // 公司ID
        // This always overwrites ciaid with "1", including a value setTypeNameView copied from
        // type.
        mCardItemBean.setCiaid("1");
        String photos = StringUtil.join(",", mPhotos);
        mCardItemBean.setPhotos(photos); // 照片

        // Appending "" turns the CharSequence from the view into a String, so an empty view gives
        // "" rather than null.
        String commissions = mCommissionAmountTextView.getText() + "";
        mCardItemBean.setCommissions(commissions); // 系统提成
        String commissionscale = mCommissionPerTextView.getText() + "";
        mCardItemBean.setCommissionscale(commissionscale); // 提成比例

        String hcommissions = mManualCommissionAmountTextView.getText() + "";
        mCardItemBean.setHcommissions(hcommissions); // 手动提成
        String hcommissionscale = mManualCommissionPerTextView.getText() + "";
        mCardItemBean.setHcommissionscale(hcommissionscale); // 手动提成比例

        // 微信
        if (isWechat && !isModify) {
            mCardItemBean.setCardopen("1");
            mCardItemBean.setIntegralisuse("0");
        } else if (!isWechat) {
            mCardItemBean.setCardopen(mEnableCommonSwitch.isChecked() ? "1" : "0");
        }

        // The rebate is sent as "10" on every add and update, whatever the form shows.
        mCardItemBean.setRebate("10");

        mCardItemBean.setWctypeid(wctype);// 微信商品分类
        mCardItemBean.setWctpname(wctpname);// 商品一级分类名称
        mCardItemBean.setWcattributeid(wcattribute);// 微信商品规格
        mCardItemBean.setWcatname(wcatname);// 微信商品规格名称
        mCardItemBean.setWcatprice(wcatprice);// 微信商品规格价格
        mCardItemBean.setWctagid(wctag);// 微信二级分类ID

        mCardItemBean.setWctgname(wctgname);// 微信商品二级分类名称
        // Sets the same joined photo string as the call above.
        mCardItemBean.setPhotos(photos);// 微信商品图片
        mCardItemBean.setSummary(mProfileEditText.getText().toString());
        mCardItemBean.setSummaryvoice(mProfileVoiceView.getVoicePath());

        mCardItemBean.setGcRemindSet(mRemindSetBean);

        if (isModify == false) {
            // A copy starts from another item's bean, so its ctid is cleared to make the server
            // create a new record instead of touching the source.
            if (isCopy) {
                mCardItemBean.setCtid(null);
            }
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addCardItem(mCompanyBean.getCid(), mCardItemBean,
                    true, new IInOutStockImpl.iCardResultLisenter() {
                        @Override
                        public void getResult(CardItemBean bean) {
                            if (bean != null) {
                                String ctid = bean.getCtid();
                                // Storing the new ctid and setting isModify to true makes any
                                // later save on this screen update this record instead of adding a
                                // duplicate.
                                mCtid = ctid;
                                mCardItemBean.setCtid(ctid); // 卡项ID
                                isModify = true;

                                // 修改提成比例
                                if (!isWechat) {
                                    submitConsumerRebate(ctid, true);
                                    submitCardItemGoods(ctid, true);
                                }

                                EventBus.getDefault().post(new EventBusBean(1006));
                                EventBus.getDefault().post(new EventBusBean(1013));
                                // The follow-up add screen is started before this activity
                                // finishes, so the user lands on it rather than on the caller.
                                if (isNeedAddMore)
                                    NavigateUtil.startAddCardItemsActivity(getActivity(), mSid);

                                Intent intent = new Intent();
                                intent.putExtra("carditem_bean", bean);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                // 完成操作
                                getActivity().finish();
                            } else {
                                showToast(R.string.add_failure, false);
                            }
                        }
                    }));

        } else {
            // The update sends the bean as edited. The follow-up submissions below use mCtid, not
            // the bean's ctid.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateCardItem(mCardItemBean, true,
                    new IInOutStockImpl.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            // 微信不需要修改提成比例
                            if (isWechat) {
                                if (isOk) {
                                    EventBus.getDefault().post(new EventBusBean(1006));
                                    Intent intent = new Intent();
                                    intent.putExtra("carditem_bean", mCardItemBean);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    // 完成操作
                                    getActivity().finish();
                                } else {
                                    showToast(R.string.update_failure, false);
                                }
                            } else {
                                if (isOk) {
                                    // When isUpdateConsumerBebate is false, a successful update
                                    // shows no toast and does not finish the screen.
                                    if (isUpdateConsumerBebate) {
                                        submitConsumerRebate(mCtid, false);
                                        submitCardItemGoods(mCtid, false);
                                        EventBus.getDefault().post(new EventBusBean(1006));
                                        Intent intent = new Intent();
                                        intent.putExtra("carditem_bean", mCardItemBean);
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        // 完成操作
                                        getActivity().finish();
                                    }
                                } else {
                                    showToast(R.string.update_failure, false);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Button labels and actions are fixed from isModify when this runs, so isModify must already
     * be set. In add mode the buttons are "done" and "done and add". In modify mode the left
     * button cancels without saving and the right one saves.
     */
    private void setBottomView() {
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
        mLeftBottomView.setText(R.string.done);
        if (!isModify) {
            mRightBottomView.setText(R.string.done_and_add);
        } else {
            mRightBottomView.setText(R.string.done);
            mLeftBottomView.setText(R.string.cancel);
        }
        // 完成按钮
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isModify) {
                    save(false);
                } else {
                    // 取消操作
                    getActivity().finish();
                }
            }
        });
        // 完成并继续添加
        mRightBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isModify) {
                    save(false);
                } else {
                    save(true);
                }
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }

    /**
     * Store, name and a non-empty price other than the literal "0" are required for every user.
     * Only non-common users also need a function category for WeChat items and get the
     * permission-based price check.
     */
    protected boolean isCheck() {

        // 保存 ：非员工信息保存
        if (!PersonInfoManager.getInstance().isCommon()) {
            if (TextUtils.isEmpty(mSid)) {
                showToast(R.string.choice_store_hint, false);
                return false;
            }

            // 卡项名称
            if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
                showToast(R.string.choice_cardname_hint, false);
                return false;
            }

            // 单价
            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                showToast("请先输入价格", false);
                return false;
            } else if ("0".equals(mCardItemBean.getUnitprice())) {
                showToast("您输入的价格不能为0", false);
                return false;
            } else {
                if (TextUtils.isEmpty(mCardItemBean.getFunctions()) && isWechat) {
                    showToast("请选择卡项功能分类", false);
                    return false;
                }
            }
            // Float.valueOf rejects values such as "0.00" or negatives that the string compare
            // misses. It throws NumberFormatException on text that is not a number. The empty test
            // inside is already ruled out by the check above.
            if (AuthorityManager.getInstance().getMyAuthorityBean(317) != null) {
                if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                    showToast(R.string.please_input_card_single_price, false);
                    mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return false;
                } else if (Float.valueOf(mCardItemBean.getUnitprice()) <= 0) {
                    mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_err1));
                    return false;
                }
            }
            return true;
        } else {
            // 如果当前为员工信息保存
            // 店员没有录入佣金比例的功能
            if (TextUtils.isEmpty(mSid)) {
                showToast(R.string.choice_store_hint, false);
                return false;
            }

            // 卡项名称
            if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
                showToast(R.string.choice_cardname_hint, false);
                return false;
            }

            // 单价
            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                showToast("请先输入价格", false);
                return false;
            } else if ("0".equals(mCardItemBean.getUnitprice())) {
                showToast("您输入的价格不能为0", false);
                return false;
            }

            return true;
        }
    }

    private void setStoreView() {
        // Color.parseColor returns an int, so the font color attribute gets a decimal number, for
        // example "#FFFF3824" becomes -51164, not a hex string.
        String store = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*</font>"
                + ResourceUtil.getStringById(R.string.store_star);
        mStoreNameView.setText(Html.fromHtml(store));

        if (mStoreBean != null) {
            mStoreTextView.setText(mStoreBean.getName());
            // Without a store bean, mSid stays unset until queryStore fills it. Saving before then
            // fails the store check.
            mSid = mStoreBean.getSid();
        } else {
            // 门店信息
            queryStore();
        }
    }

    private void setCardNameView() {
        String cardName = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*</font>"
                + ResourceUtil.getStringById(R.string.card_name_star);
        mNameEditTextIm.setText(Html.fromHtml(cardName));

        if (!TextUtils.isEmpty(mCardItemBean.getName())) {
            mNameEditText.setText(mCardItemBean.getName());
        }

        // 把光标移动到文字最后
        Editable etext = mNameEditText.getText();
        Selection.setSelection(etext, etext.length());
    }

    private void setTypeNameView() {
        // 卡项分类
        String typeTitle = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*</font>"
                + ResourceUtil.getStringById(R.string.card_item_type);
        mTypeView.setText(Html.fromHtml(typeTitle));

        // 微信分类
        if (isWechat) {
            // An existing WeChat category is shown as text and copied into wctype and wctpname, so
            // save sends it back unchanged.
            if (!TextUtils.isEmpty(mCardItemBean.getWctpname())) {
                ViewUtil.show(mTypeTextView);
                ViewUtil.hide(mTypeLayout);
                wctype = mCardItemBean.getWctypeid();
                wctpname = mCardItemBean.getWctpname();
                mTypeTextView.setText(mCardItemBean.getWctpname());
            } else {
                ViewUtil.hide(mTypeTextView);
                ViewUtil.show(mTypeLayout);

                mTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type list is fetched on demand when empty. The dialog opens only
                        // once the list is loaded.
                        if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                            queryWcGoodsType(true);
                        } else {
                            setWctypeDialogView(mWcTypeBeans);
                        }
                    }
                });
            }
            mTypeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                        queryWcGoodsType(true);
                    } else {
                        setWctypeDialogView(mWcTypeBeans);
                    }
                }
            });
            // Prefetches the WeChat types without opening the dialog, so a later tap can show it
            // directly.
            queryWcGoodsType(false);
        } else {
            // With no preset type, both views open the category picker. The store must be chosen
            // first because the picker and the query are scoped to mSid.
            if (TextUtils.isEmpty(type)) {
                ViewUtil.hide(mTypeTextView);
                ViewUtil.show(mTypeLayout);

                mTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(mSid)) {
                            showToast(R.string.choice_store_hint, false);
                        } else {
                            if (mAssortmentBeans != null) {
                                NavigateUtil.startCardTypeaddItemActivity(getActivity(), mAssortmentBeans, 0, mSid);
                            } else {
                                queryCardType(true); // 卡项分类
                            }
                        }
                    }
                });
                mTypeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(mSid)) {
                            showToast(R.string.choice_store_hint, false);
                        } else {
                            if (mAssortmentBeans != null) {
                                NavigateUtil.startCardTypeaddItemActivity(getActivity(), mAssortmentBeans, 0, mSid);
                            } else {
                                queryCardType(true); // 卡项分类
                            }
                        }
                    }
                });
                // Prefetches categories silently. Taps open the picker directly once
                // mAssortmentBeans is set.
                queryCardType(false); // 卡项分类
            } else {
                // A preset type is shown read-only with no click listener, so the category cannot
                // be changed here.
                ViewUtil.show(mTypeTextView);
                ViewUtil.hide(mTypeLayout);
                mCardItemBean.setCiaid(type);
                mTypeTextView.setText(typename);
                mTypeTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }
        }
    }

    // 查询规格并显示选中的规格
    private void queryWcGoodsAttribute(String attributes, final TextView textView, final String attr) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(),
                mSid, attributes, false, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                    @Override
                    public void getResult(List<WeChatGoodsAttributes> beans) {
                        if (beans != null) {
                            String ids[] = attr.split(",");
                            String attribute = "";
                            for (WeChatGoodsAttributes bean : beans) {
                                for (int i = 0; i < ids.length; i++) {
                                    if (bean.getId().equals(ids[i])) {
                                        // The comma depends on the id's position in attr, so the
                                        // separators are only right when matches arrive in attr
                                        // order.
                                        if (i < ids.length - 1) {
                                            attribute += bean.getName() + "*" + bean.getGoodsnum() + ",";
                                        } else {
                                            attribute += bean.getName() + "*" + bean.getGoodsnum();
                                        }
                                    }
                                }
                            }
                            textView.setText(attribute);
                        }
                    }
                }));
    }

    // 隐藏包含商品与规格布局
    private void setIncludeGoodsView() {
        mIncludGoodsLayout.setVisibility(View.GONE);
        mWAttributeLayout.setVisibility(View.GONE);
    }

    // 提示Dialog
    private void showHintDialog() {
        // The dialog is bottom-aligned, and only the left button closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        TextView content = (TextView) dialog.findViewById(R.id.hint_content);
        TextView left = (TextView) dialog.findViewById(R.id.dialog_left);

        content.setText("若卡项中包含有其他商品，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。");

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
