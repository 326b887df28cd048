/*
 * Displays one marketing scheme. setData fills the header texts from the scheme and customer,
 * shows a status badge, and then builds one row per goods item inside a LinearLayout while summing
 * their discounted prices into the displayed total. Creator names are looked up in MemberCache,
 * and the raw creator value is shown when the cache has no entry. A small helper inflates each
 * goods row and appends it. Default rebate and amount values are written into each goods bean
 * before its price is added.
 */
package com.ralrimex.workgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeGoodsBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销方案界面
 *
 */
public class SchemaView extends LinearLayout {
    //方案名称
    private TextView mCustomerScheme;
    //客户名称和等级
    private TextView mCustomerName;
    //营销项目
    private TextView mCitems;
    //充值剩余金额
    private TextView mRemainder;
    //创建方案的销售顾问名称
    private TextView mSchemeCreator;
    //方案总价
    private TextView mSchemeTotal;
    //订单编号
    private TextView mCmsid;
    //营销备注说明
    private TextView mPromotion;
    //方案状态
    private ImageView mStatusImageView;
    //方案商品列表
    private LinearLayout mGoodsLayout;
    private List<MaketingSchemeGoodsBean> mGoodsBeans;
    /**
     * Running sum of discounted line prices; getGoodsList adds to it and then shows it.
     */
    private float total = 0;
    private Context mContext;

    public SchemaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public SchemaView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SchemaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.wc_customer_scheme_view_layout, this);
        mCustomerScheme = (TextView) root.findViewById(R.id.customer_scheme_name);
        mCustomerName = (TextView) root.findViewById(R.id.customer_name_and_level);
        mGoodsLayout = (LinearLayout) root.findViewById(R.id.goods_list_layout);
        mPromotion = (TextView) root.findViewById(R.id.scheme_promotion);
        mSchemeTotal = (TextView) root.findViewById(R.id.scheme_total);
        mSchemeCreator = (TextView) root.findViewById(R.id.scheme_creator);
        mCmsid = (TextView) root.findViewById(R.id.scheme_cmsid);
        mCitems = (TextView) root.findViewById(R.id.customer_citems);
        mRemainder = (TextView) root.findViewById(R.id.scheme_remainder);
        mGoodsBeans = new ArrayList<>();
        mStatusImageView = (ImageView) root.findViewById(R.id.status_view);
    }

    /**
     * Maps -1, 1 and 0 to three different drawables; the badge is made visible first, so any other
     * value leaves it showing whatever image it already held.
     */
    private void setStatus(int status) {
        ViewUtil.show(mStatusImageView);
        if (status == -1) {
            mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_ing);
        } else if (status == 1) {
            mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_pass);
        } else if (status == 0) {
            mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_not_pass);
        }
    }


    /**
     * Fills the texts in the order shown and finishes by building the goods rows, which also sets
     * the total text.
     */
    public void setData(MaketingSchemeDetailBean saleSchemeBean, CustomerBean customerBean, MemberBean memberBean) {
        //设置方案名称
        mCustomerScheme.setText(saleSchemeBean.getName());
        //设置客户名称和等级
        mCustomerName.setText(ResourceUtil.getStringById(R.string.customer_name_and_level, customerBean.getName(), customerBean.getLevel()));
        //设置营销备注说明
        mPromotion.setText(ResourceUtil.getStringById(R.string.promotion_scheme, saleSchemeBean.getPromotion()));
        //设置方案创建人
        String creator = saleSchemeBean.getCreator();
        // When the cache knows the creator, the member's name is shown; otherwise the creator
        // value itself is used.
        MemberBean memberBean1 = MemberCache.getInstance().getMemberBean(creator);
        if (memberBean1 != null) {
            mSchemeCreator.setText(ResourceUtil.getStringById(R.string.scheme_creator, memberBean1.getName()));
        } else {
            mSchemeCreator.setText(ResourceUtil.getStringById(R.string.scheme_creator, creator));
        }
        //设置订单编号
        mCmsid.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.order_number, saleSchemeBean.getCmsid()));
        //设置营销项目
        mCitems.setText(ResourceUtil.getStringById(R.string.citems_project, saleSchemeBean.getCitems()));
        //充值剩余金额
        if (!TextUtils.isEmpty(saleSchemeBean.getRemainder())) {
            // The formatted remainder is wrapped in RMB_unit and then in customer_remainder; an
            // empty remainder shows plain "0" without the currency unit.
            mRemainder.setText(ResourceUtil.getStringById(R.string.customer_remainder, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(saleSchemeBean.getRemainder()))));
        } else {
            mRemainder.setText(ResourceUtil.getStringById(R.string.customer_remainder, "0"));
        }

        // Integer.valueOf throws NumberFormatException if the scheme status is null or not
        // numeric.
        setStatus(Integer.valueOf(saleSchemeBean.getStatus()));

        getGoodsList(saleSchemeBean.getMarkingGoods());
    }

    public void getGoodsList(List<MaketingSchemeGoodsBean> schemeGoodsBeans) {
        mGoodsBeans = schemeGoodsBeans;
        for (MaketingSchemeGoodsBean goodsBean : mGoodsBeans) {
            View item = ViewGroupUtil.addItemView(mGoodsLayout);
            // The row is filled before the defaults below are written, so it shows the bean's
            // original amount and rebate text.
            setItemView(item, goodsBean);
            // A missing or "0" rebate is treated as 10, which gives a factor of 1.0 below, so the
            // price is not reduced.
            if (TextUtils.isEmpty(goodsBean.getRebate()) || goodsBean.getRebate().equals("0")) {
                //设置默认折扣为10
                goodsBean.setRebate(String.valueOf(10));
            }
            if (TextUtils.isEmpty(goodsBean.getAmount())) {
                //设置销售数量默认为0
                goodsBean.setAmount("0");
            }
            // Example: rebate 8, unit price 50 and amount 3 add 50 × 3 × 0.8 = 120 to total.
            float rebate = Float.valueOf(goodsBean.getRebate()) / 10;//折扣系数
            // Float.valueOf throws if the unit price is null or not numeric; amount and rebate
            // were given defaults above, so they are at least non-empty.
            float totalPrice = Float.valueOf(goodsBean.getUnitprice()) * Float.valueOf(goodsBean.getAmount()) * rebate;
            total = total + totalPrice;
        }
        //设置总价
        mSchemeTotal.setText(ResourceUtil.getStringById(R.string.goods_total, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(String.valueOf(total)))));

    }

    /**
     * Fills one goods row; when the name view supports it, marquee scrolling is enabled so a long
     * name can scroll.
     */
    public void setItemView(View root, MaketingSchemeGoodsBean goodsBean) {
        TextView goodsName = (TextView) root.findViewById(R.id.goods_name);
        //当文字过长一行显示不完的时候滚动显示,全部显示文字
        if (goodsName instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) goodsName).setControllable(true);
        }
        TextView goodsAmount = (TextView) root.findViewById(R.id.goods_amount); // 个数
        TextView goodsPrice = (TextView) root.findViewById(R.id.goods_price);   //价格
        TextView goodsRebate = (TextView) root.findViewById(R.id.goods_rebate); //折扣

        // Falls back to the ctname field when the goods name is empty.
        if (TextUtils.isEmpty(goodsBean.getGoodsname())) {
            goodsName.setText(goodsBean.getCtname()); //名称
        } else {
            goodsName.setText(goodsBean.getGoodsname());
        }
        goodsAmount.setText(String.valueOf(goodsBean.getAmount()));
        goodsPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(goodsBean.getUnitprice())));
        goodsRebate.setText(NumberUtil.numBerUnit(goodsBean.getRebate()));
    }

    /**
     * Inflates one goods row, appends it at the end of the parent and returns it so the caller can
     * fill it.
     */
    private static class ViewGroupUtil {

        public static View addItemView(ViewGroup parent) {
            Context context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.wc_customer_maketing_scheme_listview_layout, null);
            parent.addView(itemView);
            return itemView;
        }
    }
}
