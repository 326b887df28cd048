/*
 * Lists ViewElements as tappable rows whose title and description come from the element type
 * through the elements manager, with an image shown only when the element's attributes name an
 * image source. Taps reach the CommonViewListenning only for enabled elements; disabled ones show
 * a toast saying the control is still in development. When submit is turned on, each row also gets
 * a button that saves that element through saveOrUpdateViewElements and shows "提交成功" on success.
 */
package com.quarefen.zerocode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ElementsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private List<ViewElements> elements=new ArrayList<>();
    private Context context;
    private boolean editMode=false;
    /**
     * Read only during binding and setSubmitVisible does not notify, so set it before setElements
     * or refresh the list afterwards.
     */
    private boolean submitVisible=false;
    private CommonViewListenning itemListener;
    public ElementsItemAdapter(Context context) {
        this.context = context;
    }

    public void setSubmitVisible(boolean submitVisible) {
        this.submitVisible = submitVisible;
    }

    public void setItemListener(CommonViewListenning itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Replaces the list object outright and redraws every row.
     */
    public void setElements(List<ViewElements> elements) {
        this.elements = elements;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ElementsViewHolder viewHolder= (ElementsViewHolder) holder;
        final ViewElements element=elements.get(position);
        // The enabled flag is passed on to the manager so disabled elements can be bound
        // differently.
        ZeroCodeManagers.getElementsManager().bindElementTypeName(viewHolder.nameView,viewHolder.desView,element.getType(),element.isEnable());
        ViewChildAttributes attributes=element.getAttributes();
        // The image is shown only when attributes exist and imgsource is non-empty, yet the
        // picture itself is chosen by element type, not by that string.
        if(attributes!=null&&!TextUtils.isEmpty(attributes.getImgsource())){
            viewHolder.imageView.setVisibility(View.VISIBLE);
            ZeroCodeManagers.getElementsManager().bindElementImageSrc(viewHolder.imageView,element.getType());
        }else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(element.isEnable()){
                    // The row is disabled only while the listener call runs; since the call is
                    // synchronous, it is enabled again right after the listener returns.
                    viewHolder.itemLayout.setEnabled(false);
                    if(itemListener!=null){
                        // The position is the one captured when the row was bound.
                        itemListener.OnItemClick(position,element);
                    }
                    viewHolder.itemLayout.setEnabled(true);
                }else {
                    Toast.makeText(context,"当前控件开发中,,,",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Visibility is set in both branches because a recycled holder may come from a row with a
        // different submitVisible state.
        if(submitVisible){
            viewHolder.submitView.setVisibility(View.VISIBLE);
            viewHolder.submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZeroCodeManagers.getElementsManager().saveOrUpdateViewElements(context, true, element, new HttpConstant.IExcuteLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            // A failed save shows nothing; only success produces a toast.
                            if(result){
                                Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }else {
            viewHolder.submitView.setVisibility(View.GONE);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_elements_item_layout, null);
        return new ElementsViewHolder(rootView);
    }



    @Override
    public int getItemCount() {
        return elements.size();
    }

    public class ElementsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView,desView;
        public ImageView imageView;
        public LinearLayout itemLayout;
        public TextView submitView;

        public ElementsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            nameView= (TextView) itemView.findViewById(R.id.name_view);
            imageView= (ImageView) itemView.findViewById(R.id.image_view);
            desView= (TextView) itemView.findViewById(R.id.des_view);
            submitView= (TextView) itemView.findViewById(R.id.submit);

            // Uses the outer adapter's context, which is why this holder is an inner rather than a
            // static class.
            itemLayout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(context));
        }
    }
    public interface CommonViewListenning {
        public  void OnItemClick(int position, ViewElements element);
    }
}
