/*
 * Lists products under one header row whose text includes the product count, and reports taps
 * through two callback interfaces. Position 0 is the header and position p shows product p-1, a
 * mapping that getItemCount, getItemViewType and onBindViewHolder share. A row tap sends the
 * product to OnItemClickListener; the open and close buttons send true or false with the product
 * to OnRedioButtonClickChangeListener. The adapter never changes product state itself, and
 * products must be set before the list first asks for its size, because getItemCount reads it
 * directly.
 */
package com.ralrimex.workgroup.robot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.wq.message.R;

import java.util.List;

public class RobotProductIntroduceAdapter extends RecyclerView.Adapter {
    private Context context;

    private OnItemClickListener itemClickListener;
    private OnRedioButtonClickChangeListener radioButtonClickListener;
    private List<RobotProductIntroduceBean> products;

    /**
     * Receives the product of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(RobotProductIntroduceBean product);
    }

    /**
     * Receives true from the open button or false from the close button, along with that row's
     * product.
     */
    public interface OnRedioButtonClickChangeListener {
        void onRedioButtonCickChange(boolean isOpen, RobotProductIntroduceBean product);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRadioButtonClickListener(OnRedioButtonClickChangeListener radioButtonClickListener) {
        this.radioButtonClickListener = radioButtonClickListener;
    }

    /**
     * Stores the reference without notifying, so the caller has to refresh the adapter after
     * replacing the list.
     */
    public void setProducts(List<RobotProductIntroduceBean> products) {
        this.products = products;
    }

    public List<RobotProductIntroduceBean> getProducts() {
        return products;
    }

    public RobotProductIntroduceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Type 0 inflates the header layout and every other type the product row layout; both are
     * inflated against the parent without attaching, so the parent's layout params apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            //head
            View rowView = LayoutInflater.from(context).inflate(R.layout.wc_robot_speak_detail_header_item, parent, false);
            viewHolder = new ProductHeaderViewHolder(rowView);
        } else {
            //normal
            View rowView = LayoutInflater.from(context).inflate(R.layout.wc_robot_item_layout, parent, false);
            viewHolder = new ProductItemViewHolder(rowView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductHeaderViewHolder) {
            ProductHeaderViewHolder headerViewHolder = (ProductHeaderViewHolder) holder;
            // The header string resource is formatted with the product title resource and the
            // count, so 4 products fill in "4".
            headerViewHolder.titleTextView.setText(ResourceUtil.getStringById(R.string.robot_manul_head_text,
                    ResourceUtil.getStringById(R.string.robot_product_title), String.valueOf(products.size())));
        } else if (holder instanceof ProductItemViewHolder) {
            // Position 1 shows element 0 because the header takes position 0.
            final RobotProductIntroduceBean product = products.get(position - 1);
            final ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) holder;

            // Each row gets a minimum height that CustomViewUtil.computeDimension computes from
            // 60.
            productItemViewHolder.contentLayout.setMinimumHeight(CustomViewUtil.computeDimension(context, 60));
            // Prefixing the raw position gives 1-based numbering: position 1 reads "1." followed
            // by the first product's name.
            productItemViewHolder.checkBox.getTitleTextView().setText(position + "." + product.getGcname());
            productItemViewHolder.checkBox.getTitleTextView().setTextColor(context.getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
            // Only the title of the SingleCheckView is used here; its check box part is hidden.
            ViewUtil.hide(productItemViewHolder.checkBox.getCheckBoxEx());
            ViewUtil.show(productItemViewHolder.checkBox);

            // These listeners are called without a null check, so both must be registered before
            // rows can be tapped.
            productItemViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(product);
                }
            });
            productItemViewHolder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButtonClickListener.onRedioButtonCickChange(true, product);
                }
            });

            productItemViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButtonClickListener.onRedioButtonCickChange(false, product);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one per product, so an empty list still shows the header.
        return products.size() + 1;
    }

    /**
     * Only position 0 is the header; every other position is a product.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // Head
        } else {
            return 1; // Product
        }
    }

    class ProductHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;

        public ProductHeaderViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for a product row; check_box is looked up through the same other R class that
     * supplies the colours.
     */
    class ProductItemViewHolder extends RecyclerView.ViewHolder {
        private SingleCheckView checkBox;
        private Button openButton;
        private Button closeButton;
        private RelativeLayout contentLayout;

        public ProductItemViewHolder(View view) {
            super(view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            checkBox = (SingleCheckView) view.findViewById(com.zenralia.phone.R.id.check_box);
            openButton = (Button) view.findViewById(R.id.open);
            closeButton = (Button) view.findViewById(R.id.close);
        }
    }
}
