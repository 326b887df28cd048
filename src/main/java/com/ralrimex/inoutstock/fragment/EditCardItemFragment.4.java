package com.ralrimex.inoutstock.fragment;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for editing a card item: bundled goods rows, card images, service duration, service
 * count and unit price. The is-modify and is-copy flags decide whether fields start from the
 * stored card values or from zero.
 */
public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {
    private boolean isCopy;
    private boolean isWechat;
    private LinearLayout mAddGoodsTextView;
    private CardItemBean mCardItemBean;
    private List<CardItemGoodsBean> mCardItemGoodsBeans;
    private LinearLayout mGoodsLinearLayout;
    private LinearLayout mGoodsOtherLayout;
    private View mInCludeHeadHintView;
    private View mIncludCardView;
    private String mSid;
    private SingleCheckView mTimeCheckView1;
    private SingleCheckView mTimeCheckView2;
    private SingleCheckView mTimeCheckView3;
    private SingleCheckView mTimeCheckView4;
    private TextView mTimeTextViewIm;
    private boolean isModify = false;

    //---------------包含的商品项---------------
    private void setIncludGoodsView(final View include, final CardItemGoodsBean cardGoodsBean, final List<CardItemGoodsBean> cardItemGoodsBeanList, int index) {
        // Binds one goods row and tags it with its goods id. refreshIncludGoodsView does not set
        // this tag.
        include.setTag(cardGoodsBean.getGoodsid());

        ImageView deleteImg = (ImageView) include.findViewById(R.id.delete_img);
        TextView goodsNameTextView = (TextView) include.findViewById(R.id.goods_name);
        TextView goodsAmountTextView = (TextView) include.findViewById(R.id.goods_amount);
        TextView costTextView = (TextView) include.findViewById(R.id.cost);

        goodsNameTextView.setText(cardGoodsBean.getGoodsname());
        goodsAmountTextView.setText(cardGoodsBean.getAmount());
        costTextView.setText("\u00a5" + NumberUtil.numBerUnit(cardGoodsBean.getCost()));

        ViewUtil.hide(mAddGoodsTextView);

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean leaves both the per-card list and mCardItemGoodsBeans, so both stay in
                // step with the row removed below.
                cardItemGoodsBeanList.remove(cardGoodsBean);
                mCardItemGoodsBeans.remove(cardGoodsBean);
                mGoodsLinearLayout.removeView(include);
                // The removed goods' cost is taken off the card's in-price. For example, "100"
                // minus "30" gives "70.0", because String.valueOf(float) always adds a decimal.
                // This is skipped when either value is empty, and a non-numeric value throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(mCardItemBean.getInprice()) && !TextUtils.isEmpty(cardGoodsBean.getCost())) {
                    float inprice = Float.valueOf(mCardItemBean.getInprice()) - Float.valueOf(cardGoodsBean.getCost());
                    mCardItemBean.setInprice(String.valueOf(inprice));
                    setTotalCostView();
                }
                // The goods sections collapse and the add button returns only when the last row is
                // gone. Binding any row hides that button.
                if (cardItemGoodsBeanList.size() == 0) {
                    ViewUtil.hide(mGoodsOtherLayout);
                    ViewUtil.hide(mIncludCardView);
                    ViewUtil.hide(mInCludeHeadHintView);
                    ViewUtil.show(mAddGoodsTextView);
                }
            }
        });

        goodsNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startGoodsDetailActivity(getActivity(), cardGoodsBean.getGoodsid(),mSid);
            }
        });

        goodsAmountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(include, cardGoodsBean, cardItemGoodsBeanList);
            }
        });

    }

    /**
     * Rebinds an existing goods row with the same texts and listeners as setIncludGoodsView. The
     * view's tag is left as it was.
     */
    private void refreshIncludGoodsView(View v, final CardItemGoodsBean items, final List<CardItemGoodsBean> itemGoodsBeanList) {
        ImageView deleteImg = (ImageView) v.findViewById(R.id.delete_img);
        TextView goodsNameTextView = (TextView) v.findViewById(R.id.goods_name);
        TextView goodsAmountTextView = (TextView) v.findViewById(R.id.goods_amount);
        TextView costTextView = (TextView) v.findViewById(R.id.cost);
        goodsNameTextView.setText(items.getGoodsname());
        goodsAmountTextView.setText(items.getAmount());
        costTextView.setText("\u00a5" + NumberUtil.numBerUnit(items.getCost()));
        ViewUtil.hide(mAddGoodsTextView);

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemGoodsBeanList.remove(items);
                mCardItemGoodsBeans.remove(items);
                mGoodsLinearLayout.removeView(v);
                // This is the same in-price adjustment as in setIncludGoodsView, and it has the
                // same empty-value and number-format rules.
                if (!TextUtils.isEmpty(mCardItemBean.getInprice()) && !TextUtils.isEmpty(items.getCost())) {
                    float inprice = Float.valueOf(mCardItemBean.getInprice()) - Float.valueOf(items.getCost());
                    mCardItemBean.setInprice(String.valueOf(inprice));
                    setTotalCostView();
                }
                // The goods sections are hidden only after the last row in this list is deleted.
                if (itemGoodsBeanList.size() == 0) {
                    ViewUtil.hide(mGoodsOtherLayout);
                    ViewUtil.hide(mIncludCardView);
                    ViewUtil.hide(mInCludeHeadHintView);
                    ViewUtil.show(mAddGoodsTextView);
                }

            }
        });

        goodsNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startGoodsDetailActivity(getActivity(), items.getGoodsid(),mSid);
            }
        });

        goodsAmountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(v, items, itemGoodsBeanList);
            }
        });
    }

    //----------卡图片的处理-----------------
    private HeadImageManagerView mPhotoManagerView;
    private List<String> mPhotos;
    private TextView mPictureName;
    private boolean isCommoditySelect = false; //是否有商品选择

    private void setPicturesView() {
        // The selection flag is reset each time the picture section is rebuilt.
        this.isCommoditySelect = false;
        // WeChat mode allows a single image and puts a red asterisk on its label. The other branch
        // uses the multi-image picker.
        if (isWechat) { //微信单图片模式
            String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>图片";
            mPictureName.setText(Html.fromHtml(star));

            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setSingleMode(true);
            mPhotoManagerView.getMidLineView().setVisibility(View.GONE);

            mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePhoto(getActivity());
                }
            });

            mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePickture(getActivity());
                }
            });

            mPhotoManagerView.getSingleImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateUtil.startMsgDetailImageActivity(getActivity(), mPhotos, 0, false);
                }
            });

            mPhotoManagerView.getSingleDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list and the view path are cleared together, so mPhotos is empty
                    // whenever no single image is shown.
                    mPhotos.clear();
                    mPhotoManagerView.setSinglePath(null);
                }
            });
            String str = mCardItemBean.getPhotos();
            String[] imageStrs = null;
            if (!TextUtils.isEmpty(str)) {
                imageStrs = str.split(",");
            }
            // mPhotos is replaced rather than cleared. The listeners read the field when clicked,
            // so they see the new list.
            mPhotos = new ArrayList<>();
            // The length check matters because a string of only commas splits to nothing, e.g.
            // ",,".split(",") yields an empty array. Single-image mode keeps only the first path,
            // so "a.jpg,b.jpg" shows just a.jpg.
            if (imageStrs != null && imageStrs.length > 0) {
                mPhotos.add(imageStrs[0]);
                mPhotoManagerView.setSinglePath(imageStrs[0]);
            }
        } else {
            mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
            mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
            mPhotoManagerView.setPicktureMode(true);
            mPhotoManagerView.getMidLineView().setVisibility(View.GONE);

            mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePhoto(getActivity());
                }
            });

            mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePickture(getActivity());
                }
            });

            ArrayList<ItemBean> listData = new ArrayList<>();
            mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
                @Override
                public void removeItemClick(HeadImageManagerView.ImageAdapter imageAdapter, int position, ItemBean itemBean) {
                    // A null item is ignored, and neither the adapter nor mPhotos changes.
                    if (itemBean != null) {
                        imageAdapter.remove(position);
                        String u = (String) itemBean.object;
                        // List.remove(Object) drops only the first entry equal to this path.
                        mPhotos.remove(u);
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NavigateUtil.startMsgDetailImageActivity(getActivity(), mPhotos, i, false);
                }

                @Override
                public void addItemClick() {
                    ChoiceImageUtil.getInstance().init(getActivity());
                }
            });
            String s = mCardItemBean.getPhotos();
            String[] imageStrs = null;
            if (!TextUtils.isEmpty(s)) {
                imageStrs = s.split(",");
            }
            mPhotos = new ArrayList<>();
            if (imageStrs != null && imageStrs.length > 0) {
                // Empty entries, such as the middle one in "a,,b", are skipped. mPhotos and
                // listData are filled in the same loop so their indices match, and onItemClick
                // depends on that when it uses position i to index mPhotos.
                for (String str : imageStrs) {
                    if (!TextUtils.isEmpty(str)) {
                        mPhotos.add(str);
                        ItemBean itemBean = new ItemBean();
                        itemBean.url = str;
                        itemBean.object = str;
                        listData.add(itemBean);
                    }
                }
            }
            // The list passed here is built from the same loop as mPhotos, so it holds only
            // non-empty paths.
            mPhotoManagerView.setData(listData, 4, true);
        }
    }

    //------------duration------------
    private List<CardItemDurationBean> mDurationBeans;

    /**
     * Sets up four duration options. The first three are tied to durations of 0.5, 0.75 and 1.0,
     * and the fourth opens another screen.
     */
    private void setTimeView() {
        String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"
                + ResourceUtil.getStringById(R.string.time_long_star);
        mTimeTextViewIm.setText(ResourceUtil.getStringById(R.string.time_long_star));

        final TextView textView1 = mTimeCheckView1.getTitleTextView();
        final TextView textView2 = mTimeCheckView2.getTitleTextView();
        final TextView textView3 = mTimeCheckView3.getTitleTextView();
        final TextView textView4 = mTimeCheckView4.getTitleTextView();
        final CheckBoxEx checkBoxEx1 = mTimeCheckView1.getCheckBoxEx();
        final CheckBoxEx checkBoxEx2 = mTimeCheckView2.getCheckBoxEx();
        final CheckBoxEx checkBoxEx3 = mTimeCheckView3.getCheckBoxEx();
        final CheckBoxEx checkBoxEx4 = mTimeCheckView4.getCheckBoxEx();
        textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        textView1.setText("半小时");
        textView2.setText("45分钟");
        textView3.setText("1小时");
        textView4.setText("其他");
        mTimeCheckView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before durations are loaded, a click only requests them, passing this option's
                // index. The first three options pass 0 to 2 and the last option passes 3.
                if (mDurationBeans != null) {
                    for (CardItemDurationBean bean : mDurationBeans) {
                        // Exact float equality is reliable here because 0.5, 0.75 and 1.0 are
                        // exactly representable, so "0.5" and "0.50" both parse to exactly 0.5f.
                        // Each duration must parse as a number or NumberFormatException is thrown.
                        // If several beans match, the last one's id ends up in cidid. If none
                        // match, the boxes keep their current state.
                        if (Float.valueOf(bean.getDuration()) == 0.5f) {
                            checkBoxEx1.setChecked(true);
                            textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            checkBoxEx2.setChecked(false);
                            textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx3.setChecked(false);
                            textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx4.setChecked(false);
                            textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mCardItemBean.setCidid("" + bean.getId());
                        }
                    }
                } else {
                    queryCardTime(0);
                }
            }
        });

        mTimeCheckView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDurationBeans != null) {
                    for (CardItemDurationBean bean : mDurationBeans) {
                        if (Float.valueOf(bean.getDuration()) == 0.75f) {
                            checkBoxEx1.setChecked(false);
                            textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx2.setChecked(true);
                            textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            checkBoxEx3.setChecked(false);
                            textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx4.setChecked(false);
                            textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mCardItemBean.setCidid("" + bean.getId());
                        }
                    }
                } else {
                    queryCardTime(1);
                }
            }
        });

        mTimeCheckView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDurationBeans != null) {
                    for (CardItemDurationBean bean : mDurationBeans) {
                        if (Float.valueOf(bean.getDuration()) == 1.0f) {
                            checkBoxEx1.setChecked(false);
                            textView1.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx2.setChecked(false);
                            textView2.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            checkBoxEx3.setChecked(true);
                            textView3.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                            checkBoxEx4.setChecked(false);
                            textView4.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                            mCardItemBean.setCidid("" + bean.getId());
                        }
                    }
                } else {
                    queryCardTime(2);
                }
            }
        });

        mTimeCheckView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDurationBeans != null) {
                    // Once durations are loaded, this option passes the whole list to a separate
                    // screen instead of checking a box here.
                    NavigateUtil.startCardTimeaddItemActivity(getActivity(), mDurationBeans,1);
                } else {
                    queryCardTime(3);
                }
            }
        });
        // Modify and copy modes fetch the durations up front with -1, which matches none of the
        // option indices.
        if (isModify || isCopy) {
            queryCardTime(-1);
        }
    }

    //------------count------------
    private TextView mCountEditTextIm;
    private TextView mCountEditText;

    private void setCountView() {
        mCountEditTextIm.setText(ResourceUtil.getStringById(R.string.time_once_star));
        // Modify and copy show the stored service count, while a new card starts at "0".
        if (isModify || isCopy) {
            mCountEditText.setText(ResourceUtil.getStringById(R.string.server_times_im, mCardItemBean.getServertime()));
        } else {
            mCountEditText.setText(ResourceUtil.getStringById(R.string.server_times_im, "0"));
        }
        mCountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(mCountEditText, 2);
            }
        });
    }

    //---------unit price
    private TextView mUnitPriceTextIm; //用于存单价或价格
    private TextView mUnitPriceEditText; //价格文本

    private void setUnitPriceView() {
        String star = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"
                + ResourceUtil.getStringById(R.string.once_price_star);
        // Common users see a plain "价格" label, and everyone else sees the once_price_star text.
        // Both labels get a red asterisk.
        if (PersonInfoManager.getInstance().isCommon()) {
            String star2 = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>价格";
            mUnitPriceTextIm.setText(Html.fromHtml(star2));
        } else {
            mUnitPriceTextIm.setText(Html.fromHtml(star));
        }
        if (isModify || isCopy) { //修改或复制状态用原单价，新建时初始值为：0
            // The stored unit price goes through NumberUtil.numBerUnit before display, the same as
            // the goods cost.
            mUnitPriceEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(mCardItemBean.getUnitprice())));
        } else {
            mUnitPriceEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        mUnitPriceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextDialogs(mUnitPriceEditText, 1);
            }
        });
    }

    private LinearLayout mManualServiceLayout;

    private void manualServiceView() {
        // This section is always hidden. The method only sets visibility.
        mManualServiceLayout.setVisibility(View.GONE); //去除手输服务商
    }

    //------手动输入提成
    private LinearLayout mManualCommissionLayout;
    private View mManualLine;

    private void setManualCommissionView() {

        // Manual commission and its divider are always hidden here.
        ViewUtil.hide(mManualCommissionLayout);
        ViewUtil.hide(mManualLine);

    }

    //------自动提成
    private LinearLayout mCommissionLayout;
    private View mCommissionLineView;

    private void setCommissionView() {
        // Automatic commission and its divider are always hidden here.
        ViewUtil.hide(mCommissionLayout);
        ViewUtil.hide(mCommissionLineView);
    }

}
