package com.ralrimex.inoutstock.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

/**
 * Confirm screen for a sale, with a column header row and a bottom area for choosing the
 * introducer and the salesman.
 */
public class SaleProductConfirmFragment extends BaseFragment {

    private TextView mIntroductionTextView;
    private TextView mSalesmanTextView;
    private ImageView mIntrodutionImg;
    private ImageView mSalesmanImg;
    private String Sid;

    /**
     * 设置头部item
     */
    private void setHeadView(LinearLayout headLayout) {
        // Fills the five header cells in column order: goods, number, discount, subtotal,
        // commission.
        View view = SaleProductConfirmViewUtil.addHeadItemView(headLayout);
        TextView item_data1 = (TextView) view.findViewById(R.id.item_data1);
        TextView item_data2 = (TextView) view.findViewById(R.id.item_data2);
        TextView item_data3 = (TextView) view.findViewById(R.id.item_data3);
        TextView item_data4 = (TextView) view.findViewById(R.id.item_data4);
        TextView item_data5 = (TextView) view.findViewById(R.id.item_data5);
        item_data1.setText(R.string.goods);
        item_data2.setText(ResourceUtil.getStringById(R.string.number));
        item_data3.setText(R.string.goods_discount);
        item_data4.setText(R.string.subtotal);
        item_data5.setText(R.string.sale_commission);
        view.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
    }

    /**
     * 设置底部item
     */
    private void setBottomView(ViewGroup bottomLayout) {

        // The name and image fields stay null until this runs, so code that reads them must run
        // after it.
        View view = SaleProductConfirmViewUtil.addBottomItemView(bottomLayout);
        mIntroductionTextView = (TextView) view.findViewById(R.id.introduction_name);
        mIntrodutionImg = (ImageView) view.findViewById(R.id.introduction_name_img);
        mSalesmanTextView = (TextView) view.findViewById(R.id.salesman_name);
        mSalesmanImg = (ImageView) view.findViewById(R.id.salesman_name_img);
        LinearLayout mSalesmanEDT = (LinearLayout) view.findViewById(R.id.salesman_name_add);
        LinearLayout mIntroEDT = (LinearLayout) view.findViewById(R.id.introduction_name_add);
        mIntroEDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1001 and 1002 are different so the introducer pick and the salesman pick stay
                // apart; both pass the current Sid.
                NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, Sid);
            }
        });
        mSalesmanEDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMember(getActivity(), 1002, Sid, null);
            }
        });

    }

    private static class SaleProductConfirmViewUtil {

        /**
         * Each helper inflates its layout, appends it as the last child of hostView, and returns
         * it. The layout root must be a ViewGroup or the cast throws. Inflating with a null parent
         * drops the root's layout_* attributes, so addView gives it default layout params.
         */
        public static View addHeadItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_head_confir_sale_detail_item_layout, null);
            hostView.addView(item);
            return item;
        }

        public static View addPayItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_sale_product_pay_choose_item_layout, null);
            hostView.addView(item);
            return item;
        }

        public static View addBottomItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_sale_product_bottom_item_layout, null);
            hostView.addView(item);
            return item;
        }

        public static View addItemView(ViewGroup hostView) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(hostView.getContext()).inflate(R.layout.wc_sale_confirm_detail_item_layout, null);
            hostView.addView(item);
            return item;
        }
    }
}
