/*
 * Shows a list of ViewGroups as RecyclerView rows, each with a name, a description, a remotely
 * loaded image, and optional submit, edit and lock icons. The owner supplies data through
 * setGroupsList, which replaces the list and redraws. setSubmitEnabled, setEditable and
 * setDisplayMode only change fields that onBindViewHolder reads, so they affect only rows bound
 * after the change. Row taps go to a CommonViewListenning callback, submit taps send the group to
 * the groups manager, and edit taps open CreateGroupsActivity for that group.
 */
package com.quarefen.zerocode.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before any data is set; setGroupsList replaces this
     * reference, so passing a null list would make getItemCount throw.
     */
    private List<ViewGroups> groupsList = new ArrayList<>();
    private CommonViewListenning listener;
    private ImageOptions imageOptions;
    private Context context;
    private boolean expanded = false;
    private boolean editable;
    private boolean submitEnabled = false;
    /**
     * Read only in onBindViewHolder: 1 hides the description, and any other value, including the
     * default 0, shows both name and description.
     */
    private int displayMode;

    public GroupsItemAdapter(Context context) {
        this.context = context;
        // Built once and shared by every bind: images are scaled to fit inside the view and fade
        // in when loaded.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE).setFadeIn(true).build();

    }

    public void setSubmitEnabled(boolean submitEnabled) {
        this.submitEnabled = submitEnabled;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setListener(CommonViewListenning listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Keeps the given list itself, not a copy, and notifyDataSetChanged rebinds every row so the
     * current flag values apply to all of them.
     */
    public void setGroupsList(List<ViewGroups> groupsList) {
        this.groupsList = groupsList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates GroupViewHolder.
        final GroupViewHolder viewHolder = (GroupViewHolder) holder;
        final ViewGroups group = groupsList.get(position);
        viewHolder.nameView.setText(group.getName());
        viewHolder.desView.setText(group.getDes());
        // xUtils loads group.getDisplayimg() into the row's image view using the shared options.
        x.image().bind(viewHolder.imageView, group.getDisplayimg(), imageOptions);
        // Listeners are set again on every bind because rows are recycled; each one captures the
        // position and group as they were at this bind.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is disabled while the synchronous callback runs and re-enabled as soon
                // as it returns; with no listener set, a tap does nothing.
                viewHolder.itemLayout.setEnabled(false);
                if (listener != null)
                    listener.OnItemClick(position, group);
                viewHolder.itemLayout.setEnabled(true);
            }
        });
        // Each flag sets visibility in both branches so a recycled row never keeps an icon from
        // its previous item.
        if (submitEnabled) {
            viewHolder.submitView.setVisibility(View.VISIBLE);
            viewHolder.submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the captured group to the groups manager; the callback shows a short
                    // toast only when isSuccess is true and shows nothing otherwise.
                    ZeroCodeManagers.getGroupsManager().saveOrUpdateViewGroups(context, true, group, new HttpConstant.IExcuteLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (isSuccess) {
                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else viewHolder.submitView.setVisibility(View.GONE);
        if (editable) {
            viewHolder.editView.setVisibility(View.VISIBLE);
            viewHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit screen with modifytype set to 1 and the group under the key
                    // viewgroup; the stored context must be able to start activities.
                    Intent intent = new Intent(context, CreateGroupsActivity.class);
                    intent.putExtra("modifytype", 1);
                    intent.putExtra("viewgroup", group);
                    context.startActivity(intent);
                }
            });
        } else viewHolder.editView.setVisibility(View.GONE);
        // TextUtils.isEmpty treats null and an empty string alike, so the lock icon shows only
        // when the group has a non-empty cid.
        if (TextUtils.isEmpty(group.getCid())) viewHolder.lockView.setVisibility(View.GONE);
        else viewHolder.lockView.setVisibility(View.VISIBLE);
        // For example, setDisplayMode(1) followed by setGroupsList(list) shows names only, while
        // setDisplayMode(2) shows names with descriptions.
        if (displayMode == 1) {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.desView.setVisibility(View.GONE);
        } else {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.desView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout because getItemViewType is not overridden, so viewType is
        // ignored.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_groups_item_layout, null);
        return new GroupViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return groupsList.size();
    }

    /**
     * An inner class rather than a static one, so its constructor can use the adapter's context
     * for the row background selector.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView nameView;
        public TextView desView;
        public ImageView imageView;
        public TextView submitView;
        public ImageView editView;
        public ImageView lockView;

        /**
         * Looks up all seven views once per row, so later binds need no further findViewById
         * calls.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            desView = (TextView) itemView.findViewById(R.id.des_view);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            submitView = (TextView) itemView.findViewById(R.id.submit);
            lockView = (ImageView) itemView.findViewById(R.id.item_lock);
            editView = (ImageView) itemView.findViewById(R.id.edit);
            itemLayout.setBackgroundDrawable(ViewUtil.getCommonSelectorColorQG(context));
        }
    }

    /**
     * Receives the position as captured at bind time and the group shown in that row.
     */
    public interface CommonViewListenning {
        public void OnItemClick(int pos, ViewGroups group);
    }
}
