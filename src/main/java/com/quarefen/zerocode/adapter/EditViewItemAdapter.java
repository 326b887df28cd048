/*
 * Shows an editable tree of ViewChild nodes: each row is either a control (the child has elements)
 * or a layout group whose own children appear in a nested RecyclerView driven by another
 * EditViewItemAdapter. The nested adapter is stored on the ViewChild, so a group keeps the same
 * adapter across rebinds, and it receives the parent's EditViewLisenter when it is created.
 * Tapping an unselected row posts a "select_view_child" EventBus event; add and delete go to the
 * listener. Deletes remove the child from the adapter's list in place and then report the groups
 * last given to setGroups.
 */
package com.quarefen.zerocode.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewChild;
import com.quarefen.zerocode.beans.ViewGroups;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class EditViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * The delete handlers remove entries from whatever list object was last passed in, so the
    * caller's list is changed along with the display.
    */
   private List<ViewChild> children=new ArrayList<>();
    private Context context;
    private EditViewLisenter editListener;
    private ImageOptions imageOptions;
    /**
     * The group whose children this adapter shows; it is handed to EditViewLisenter.delete and
     * stays null if only setChildren was ever called.
     */
    private com.quarefen.zerocode.beans.ViewGroups groups;

    public EditViewItemAdapter(Context context) {
        this.context = context;
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFadeIn(true).build();

    }

    public void setEditListener(EditViewLisenter editListener) {
        this.editListener = editListener;
    }

    /**
     * Called by the parent adapter on every bind of a group row, so each nested list is refreshed
     * whenever its parent row is rebound.
     */
    public void setGroups(com.quarefen.zerocode.beans.ViewGroups groups) {
        this.groups = groups;
        this.children=groups.getChilds();
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without changing groups, so later delete callbacks still report the
     * previous group (or null).
     */
    public void setChildren(List<ViewChild> children) {
        this.children = children;
        notifyDataSetChanged();
    }

    public List<ViewChild> getChildren() {
        return children;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates EditViewHolder instances.
        EditViewHolder viewHolder= (EditViewHolder) holder;
        final ViewChild child=children.get(position);
        // The background is reset in both branches because holders are recycled; otherwise a
        // reused row could keep another child's highlight.
        if(child.isSelect()){
            viewHolder.itemLayout.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_item_layout_select_bg1));
        }else {
            viewHolder.itemLayout.setBackground(null);
        }
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter never sets isSelect itself; the row only changes after an EventBus
                // subscriber updates the model and triggers a rebind.
                if(!child.isSelect()){
                    EventBus.getDefault().post(new EventBusBean("select_view_child",child));
                }
            }
        });
        //如果是该节点是控件，则显示控件信息
        if(child.getElements()!=null){
            // Control rows have no add button and no nested list; every visibility is set
            // explicitly because the recycled holder may last have shown a group.
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.childRecyclerView.setVisibility(View.GONE);
            viewHolder.childOpenLayout.setVisibility(View.GONE);
            viewHolder.itemCard.setCardBackgroundColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
            viewHolder.addView.setVisibility(View.GONE);
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time, not taken from the bound position,
                    // because earlier removals may have shifted this child's place in the list.
                    int index=children.indexOf(child);
                    children.remove(child);
                    notifyItemRemoved(index);
                    if(editListener!=null){
                        editListener.delete(groups);
                    }
                }
            });
            // The type name and description come from the element type through the elements
            // manager, not from the child's own fields.
            ZeroCodeManagers.getElementsManager().bindElementTypeName(viewHolder.nameView,viewHolder.desView,child.getElements().getType(),true);
            viewHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
            viewHolder.desView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
        }else {
            viewHolder.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
            viewHolder.desView.setTextColor(ResourceUtil.getColorById(R.color.font_color_A));
            // A root group cannot be deleted and its add button sits with no top margin; other
            // groups show delete and push the add button down by
            // CustomViewUtil.computeDimension(context, 15).
            if(child.isIsroot()){
                viewHolder.deleteView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) viewHolder.addView.getLayoutParams();
                params.setMargins(0,0,0,0);
                viewHolder.addView.setLayoutParams(params);
            }else {
                ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) viewHolder.addView.getLayoutParams();
                params.setMargins(0, CustomViewUtil.computeDimension(context,15),0,0);
                viewHolder.addView.setLayoutParams(params);
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }
            viewHolder.addView.setVisibility(View.VISIBLE);
            viewHolder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editListener!=null){
                        editListener.add(child);
                    }
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a group asks first; the message warns that all nested groups and
                    // controls go with it, and the removal runs only in the listener passed to
                    // showHintDialog.
                    ViewUtil.showHintDialog(context, "删除当前组件其下属子组件和控件都将被同时删除，是否继续？", "算了", "删除", null,
                            null,null,new ViewUtil.onBottomBtnClickLisenter() {
                        @Override
                        public void onClick(View v) {
                            // Same removal as for controls: find the current index, remove the
                            // child, animate the removal, then report the group.
                            int index=children.indexOf(child);
                            children.remove(child);
                            notifyItemRemoved(index);
                            if(editListener!=null){
                                editListener.delete(groups);
                            }
                        }
                    },null);
                }
            });
            // The orientation string chooses both the default name and description text and the
            // colour scheme below.
            String orientation=child.getGroups().getLayoutorientation();
            // A custom name or description wins; only an empty one falls back to the manager's
            // default for this orientation.
            if(!TextUtils.isEmpty(child.getGroups().getName())){
                viewHolder.nameView.setText(child.getGroups().getName());
            }else {
                ZeroCodeManagers.getGroupsManager().bindViewGroupName(viewHolder.nameView,orientation);
            }
            if(!TextUtils.isEmpty(child.getGroups().getDes())){
                viewHolder.desView.setText(child.getGroups().getDes());
            }else {
                ZeroCodeManagers.getGroupsManager().bindviewGroupDes(viewHolder.desView,orientation);
            }
            // "vertical" gets the zise scheme, "horizontal" gets font_color_M with the "1"
            // drawables, and any other value gets font_color_orange with the "2" drawables.
            if(orientation.equals("vertical")){
                viewHolder.itemCard.setCardBackgroundColor(ResourceUtil.getColorById(R.color.zise));
                viewHolder.itemLine.setBackgroundColor(ResourceUtil.getColorById(R.color.zise));
                viewHolder.childBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.zise));
                viewHolder.openView.setBackground(ResourceUtil.getDrawableById(R.drawable.open_child_bg));
                viewHolder.openView.setTextColor(ResourceUtil.getColorById(R.color.zise));
                viewHolder.childRecyclerView.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_child_recycle_bg));
            }else  if(orientation.equals("horizontal")){
                viewHolder.itemCard.setCardBackgroundColor(ResourceUtil.getColorById(R.color.font_color_M));
                viewHolder.itemLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_M));
                viewHolder.childBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_M));
                viewHolder.openView.setBackground(ResourceUtil.getDrawableById(R.drawable.open_child_bg1));
                viewHolder.openView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                viewHolder.childRecyclerView.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_child_recycle_bg1));
            }else {
                viewHolder.itemCard.setCardBackgroundColor(ResourceUtil.getColorById(R.color.font_color_orange));
                viewHolder.itemLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_orange));
                viewHolder.childBottomLine.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_orange));
                viewHolder.openView.setBackground(ResourceUtil.getDrawableById(R.drawable.open_child_bg2));
                viewHolder.openView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                viewHolder.childRecyclerView.setBackground(ResourceUtil.getDrawableById(R.drawable.zc_child_recycle_bg2));
            }
            // The expand control appears only for groups with at least one child; the open flag
            // lives on the ViewChild, so it survives recycling and scrolling.
            if(child.getGroups().getChilds()!=null&&child.getGroups().getChilds().size()>0){
                viewHolder.childOpenLayout.setVisibility(View.VISIBLE);
                if(child.isOpen()){
                    viewHolder.childBottomLine.setVisibility(View.VISIBLE);
                    viewHolder.childRecyclerView.setVisibility(View.VISIBLE);
                    viewHolder.openView.setText("-");
                    viewHolder.openView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            child.setOpen(false);
                            // Flipping the flag and calling notifyItemChanged rebinds just this
                            // row, which then switches between "-" and "+" and shows or hides the
                            // nested list.
                            notifyItemChanged(children.indexOf(child));

                        }
                    });
                }else {
                    viewHolder.childBottomLine.setVisibility(View.GONE);
                    viewHolder.childRecyclerView.setVisibility(View.GONE);
                    viewHolder.openView.setText("+");
                    viewHolder.openView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            child.setOpen(true);
                            notifyItemChanged(children.indexOf(child));
                        }
                    });
                }
                // The first bind creates the nested adapter and stores it on the child; later
                // binds reattach the stored adapter to whichever recycled holder shows this row.
                if(child.getAdapter()==null){
                    viewHolder.childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    EditViewItemAdapter adapter=new EditViewItemAdapter(context);
                    // The nested adapter keeps the listener present at creation, so calling
                    // setEditListener on this adapter later does not reach nested adapters that
                    // already exist.
                    adapter.setEditListener(editListener);
                    // The adapter is attached before setGroups so the notifyDataSetChanged inside
                    // setGroups reaches a RecyclerView that is already showing it.
                    viewHolder.childRecyclerView.setAdapter(adapter);
                    child.setAdapter(adapter);
                    adapter.setGroups(child.getGroups());
                }else {
                    viewHolder.childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    viewHolder.childRecyclerView.setAdapter(child.getAdapter());
                    child.getAdapter().setGroups(child.getGroups());
                }
            }else {
                // A group with no children hides both the expand control and the nested list,
                // which a recycled holder might otherwise still show.
                viewHolder.childRecyclerView.setVisibility(View.GONE);
                viewHolder.childOpenLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_editview_item_layout, null);
        return new EditViewHolder(rootView);
    }



    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * Holds the row's view references, found once when the holder is created; the nested
     * RecyclerView is made non-focusable and marked fixed-size here.
     */
    public class EditViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView nameView,desView,openView;
        public ImageView deleteView,addView;
        public CardView itemCard;
        public View itemLine;
        public RecyclerView childRecyclerView;
        public View childBottomLine;
        public LinearLayout childOpenLayout;
        public EditViewHolder(View itemView) {
            super(itemView);
            childOpenLayout= (LinearLayout) itemView.findViewById(R.id.child_open_layout);
            openView= (TextView) itemView.findViewById(R.id.open_view);
            childBottomLine=itemView.findViewById(R.id.child_bottom_line);
            childRecyclerView= (RecyclerView) itemView.findViewById(R.id.child_recyclerView);
            itemLine=itemView.findViewById(R.id.item_line1);
            itemCard= (CardView) itemView.findViewById(R.id.item_view);
            deleteView= (ImageView) itemView.findViewById(R.id.delete);
            addView= (ImageView) itemView.findViewById(R.id.add);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            nameView= (TextView) itemView.findViewById(R.id.name_view);
            desView= (TextView) itemView.findViewById(R.id.des_view);
            childRecyclerView.setFocusable(false);
            childRecyclerView.setFocusableInTouchMode(false);
            childRecyclerView.setHasFixedSize(true);
        }
    }
    /**
     * delete receives the group a row was removed from, after the removal; add receives the group
     * row whose add button was tapped.
     */
    public interface EditViewLisenter{
        void delete(com.quarefen.zerocode.beans.ViewGroups groups);
        void add(ViewChild child);
    }
    public interface CommonViewListenning {
        public  void OnItemClick(int position, ViewChild child);
    }
}
