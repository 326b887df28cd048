/*
 * Lists the saved form records of one view page and lets the user open, create and delete them.
 * onCreate reads the page item and view type from the intent, builds the custom top bar and the
 * list, and then loads the records. A "refresh_frame_data" event on EventBus reloads the list.
 * openFrameData is the single gate for opening a record or starting a new one: it checks
 * permissions through JurisdictionChecker before starting LoadZCPageActivity. The adapter binds
 * each record to a row whose icon comes from the page configuration, and whose click, double-click
 * and long-click open the record when the configuration says "open".
 */
package com.quarefen.zerocode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarefen.zerocode.JurisdictionChecker;
import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewPageItemBean;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.quarefen.zerocode.manager.HttpConstant;
import com.quarefen.zerocode.views.CircleImageView;
import com.quarefen.zerocode.views.FormIconView;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.RouterProvider;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.httplogic.IInterFace;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DoubleClickUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.common.Callback;
import org.xutils.x;

public class ViewPageDataItemActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DataAdapter adapter;
    /**
     * Read from the intent and passed on unchanged to LoadZCPageActivity. Its config supplies the
     * permission rules and icon settings used by every row.
     */
    private ViewPageItemBean pageItem;
    /**
     * Passed unchanged to the record query.
     */
    private String viewType;
    /**
     * True when the member's rid is "1". Admins query without a consumer filter.
     */
    private boolean isAdmin;
    /**
     * A single instance is shared by every row's icon and row click listeners.
     */
    private DoubleClickUtil doubleClickHelper = new DoubleClickUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // The body is padded down by the top bar's height.
        setBodyLayout(R.layout.recyleview_layout).setPadding(0, getTopBarHeight(),0,0);
        isAdmin = PersonInfoManager.getInstance().getMemberBean().getRid().equals("1");
        Intent intent = getIntent();
        viewType = intent.getStringExtra("viewType");
        pageItem = (ViewPageItemBean) intent.getSerializableExtra("pageItem");
        initTopBar2();
        initRecyclerView();
        // The first load passes true for the local flag, while event-driven reloads pass false.
        loadData(true);
    }

    private View topBarCustomView;

    private void initTopBar2() {
        // Inflated without a parent and installed as the top bar's custom view, which replaces the
        // standard bar style.
        topBarCustomView = LayoutInflater.from(this).inflate(R.layout.zc_custom_topbar_layout2, null);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarCustomView);
        //初始化返回键
        ImageView leftoolbar = (ImageView) topBarCustomView.findViewById(R.id.select_back_img);
        leftoolbar.setImageResource(R.drawable.plugcommon_topbar_up_view);
        TextView titleTV = (TextView) topBarCustomView.findViewById(R.id.custom_topbar_title);
        if(titleTV instanceof MarqueeControllableTextView){
            ((MarqueeControllableTextView) titleTV).setControllable(true);
        }
        TextView addView = (TextView) topBarCustomView.findViewById(R.id.custom_right_add);
        // The add button is made visible here. Clicking it calls openFrameData with null, which
        // takes the new-record path guarded by canAdd.
        ViewUtil.show(addView);
        leftoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        titleTV.setText(pageItem.getViewPage().getName());
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFrameData(null);
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Object object){
        if(object instanceof EventBusBean){
            EventBusBean eventBusBean = (EventBusBean) object;
            if(eventBusBean.getId().equals("refresh_frame_data")){
                loadData(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Queries this page's records for the current company. Non-admins pass their own username as
     * the consumer, and admins pass null.
     */
    private void loadData(boolean local) {
        final String curPhone = PersonInfoManager.getInstance().getMemberBean().getUsername();
        String consumer = !isAdmin ? curPhone : null;
        addHttpHandler(ZeroCodeManagers.getHttpManager(this).selectZCFrameDataWithPid(PersonInfoManager.getInstance().getCompanyBean().getCid(), pageItem.getViewPage().getId(), consumer, viewType, local, new HttpConstant.IGetZcFrameDataLisenter() {
            @Override
            public void getResult(List<ZCFrameDataBean> list) {
                // A null result is treated as an empty list, so the adapter never receives null.
                if(list == null){
                    list = new ArrayList<>();
                }
                // Both branches hand the list to the adapter; they differ only in whether the
                // no-data view is shown.
                if(list.size() == 0){
                    findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
                    adapter.setData(list);
                }else{
                    findViewById(R.id.nodata_view).setVisibility(View.GONE);
                    adapter.setData(list);
                }
            }
        }));
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Three cases are handled. A null frameData means a new record and requires canAdd. A record
     * with a consumer first looks up that customer asynchronously, then checks canLook with the
     * customer before opening. A record without a consumer checks canLook with a null customer.
     * For example, an admin opening a record whose consumer is set waits for the customer lookup,
     * and is told "no view permission" if canLook rejects the record.
     */
    private void openFrameData(final ZCFrameDataBean frameData){
        if(frameData != null){
            if(!TextUtils.isEmpty(frameData.getConsumer())){
                addHttpHandler(RouterProvider.getInstance().createRouter().queryCustomerByUsername(this, frameData.getConsumer(), new IInterFace.IGetCustomerListener() {
                    @Override
                    public void getResult(CustomerBean customerBean) {
                        if(JurisdictionChecker.getInstance().canLook(pageItem.getConfig().getJuris(), frameData, customerBean)){
                            Intent intent = new Intent(ViewPageDataItemActivity.this, LoadZCPageActivity.class);
                            intent.putExtra("frameData", frameData);
                            intent.putExtra("pageItem", pageItem);
                            startActivity(intent);
                        }else{
                            showToast("当前表单您暂无查看权限", false);
                        }
                    }
                }));
                // Without this return, the code below would open the page at once, before the
                // asynchronous permission check had answered.
                return;
            }else if(!JurisdictionChecker.getInstance().canLook(pageItem.getConfig().getJuris(), frameData, null)){
                showToast("当前表单您暂无查看权限", false);
                return;
            }
        } else if(!JurisdictionChecker.getInstance().canAdd(pageItem.getConfig().getJuris())){
            showToast("当前表单您暂无填写权限", false);
            return;
        }
        // Reached either for a new record after canAdd passes, or for a record without a consumer
        // after canLook passes. In the first case the frameData extra is null.
        Intent intent = new Intent(this, LoadZCPageActivity.class);
        intent.putExtra("frameData", frameData);
        intent.putExtra("pageItem", pageItem);
        startActivity(intent);
    }

    /**
     * Holds the row views. Rows are bound in onBindViewHolder, which casts every holder to this
     * type.
     */
    public class DataItemViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView, timeView;
        public CircleImageView photoImage;
        public FormIconView photoView;
        public View photoLayout;
        public TextView deleteView, modifyView, shareView;

        public DataItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            timeView = (TextView) itemView.findViewById(R.id.time_view);
            photoImage = (CircleImageView) itemView.findViewById(R.id.photo_image);
            photoView = (FormIconView) itemView.findViewById(R.id.photo_view);
            photoLayout = itemView.findViewById(R.id.photo_layout);
            deleteView = (TextView) itemView.findViewById(R.id.delete_view);
            modifyView = (TextView) itemView.findViewById(R.id.modify_view);
            shareView = (TextView) itemView.findViewById(R.id.share_view);
        }
    }


    /**
     * items is replaced wholesale by setData after each load, and a successful delete removes
     * entries from it in place.
     */
    class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ZCFrameDataBean> items = new ArrayList<>();

        private LayoutInflater inflater;

        public DataAdapter(){
            inflater = LayoutInflater.from(ViewPageDataItemActivity.this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DataItemViewHolder(inflater.inflate(R.layout.zc_viewpage_data_item_layout, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            final ZCFrameDataBean frameData = items.get(position);
            final DataItemViewHolder holder = (DataItemViewHolder) viewHolder;
            // Each row is titled with the record's username.
            holder.titleView.setText(frameData.getUsername());

            // Shows the modification time, falling back to the creation time when the modification
            // time is empty.
            holder.timeView.setText(TextUtils.isEmpty(frameData.getModifytime()) ? frameData.getCreatetime() : frameData.getModifytime());
            // A non-empty icon path shows the loaded image in the circular view. Otherwise the
            // text icon is shown, using the configured text and colour. Exactly one of the two
            // views is visible at a time.
            if(!TextUtils.isEmpty(pageItem.getConfig().getIcon().getPath())){
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);

                x.image().bind(holder.photoImage, pageItem.getConfig().getIcon().getPath(), SingleBitmapUtils.getSingleOptions1(ViewPageDataItemActivity.this));
            }else{
                holder.photoImage.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);

                holder.photoView.setText(pageItem.getConfig().getIcon().getText());
                holder.photoView.setColor(Color.parseColor(pageItem.getConfig().getIcon().getColor()));

            }

            // Each click registers fresh single-click and double-click actions with the shared
            // helper for this record. A single click opens the record only when the "click"
            // setting is "open"; a double click opens it only when the "doubleClick" setting is
            // "open".
            holder.photoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleClickHelper.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
                        @Override
                        public void onSignalClick(View view) {
                            if(Objects.equals(pageItem.getConfig().getIcon().getClick(), "open")){
                                openFrameData(frameData);
                            }
                        }

                        @Override
                        public void onDoubleClick(View view) {
                            if(Objects.equals(pageItem.getConfig().getIcon().getDoubleClick(), "open")){
                                openFrameData(frameData);
                            }
                        }
                    }, v);
                }
            });

            // Even with share permission, nothing is shared: a toast is shown in both branches.
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(JurisdictionChecker.getInstance().canShare(pageItem.getConfig().getJuris())){
                        showToast("当前版本暂不支持表单分享，敬请期待！", false);
                    }else{
                        showToast("当前表单您暂无修改权限", false);
                    }

                }
            });
            // Editing also goes through openFrameData. A record with a consumer must therefore
            // pass canModify here and then canLook after the customer lookup.
            holder.modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(JurisdictionChecker.getInstance().canModify(pageItem.getConfig().getJuris())){
                        openFrameData(frameData);
                    }else{
                        showToast("当前表单您暂无修改权限", false);
                    }
                }
            });
            // Returning false when the setting isn't "open" leaves the long press unconsumed.
            holder.photoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(Objects.equals(pageItem.getConfig().getIcon().getLongClick(), "open")){
                        openFrameData(frameData);
                        return true;
                    }else{
                        return false;
                    }
                }
            });


            // The whole row repeats the icon's click and long-click rules for the same record.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleClickHelper.setOnClickListener(new DoubleClickUtil.IOnClickListener() {
                        @Override
                        public void onSignalClick(View view) {
                            if(Objects.equals(pageItem.getConfig().getIcon().getClick(), "open")){
                                openFrameData(frameData);
                            }
                        }

                        @Override
                        public void onDoubleClick(View view) {
                            if(Objects.equals(pageItem.getConfig().getIcon().getDoubleClick(), "open")){
                                openFrameData(frameData);
                            }
                        }
                    }, v);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(Objects.equals(pageItem.getConfig().getIcon().getLongClick(), "open")){
                        openFrameData(frameData);
                        return true;
                    }else{
                        return false;
                    }
                }
            });

            // A delete needs canDelete, then the user's confirmation in a dialog. Only then is the
            // delete request sent, and its Cancelable is registered through addHttpHandler like
            // the other requests.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(JurisdictionChecker.getInstance().canDelete(pageItem.getConfig().getJuris())){

                        ViewUtil.showHintDialog(ViewPageDataItemActivity.this, "此操作不可恢复，是否继续删除？", "算了", "删除", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                            @Override
                            public void onClick(View view) {
                                Callback.Cancelable cancelable = ZeroCodeManagers.getHttpManager(ViewPageDataItemActivity.this).deleteZcFrameData(frameData, true, new HttpConstant.IExcuteLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if(result){
                                            showToast("删除成功", false);
                                            // The item is removed by object, and the notified
                                            // position is its index in the current list.
                                            int index = items.indexOf(frameData);
                                            // indexOf returns -1 when the record is no longer in
                                            // items, for example after a reload replaced the list
                                            // while the request was pending. In that case nothing
                                            // is removed.
                                            if(index >= 0){
                                                items.remove(index);
                                                notifyItemRemoved(index);
                                            }
                                            // This check runs even when nothing was removed, so an
                                            // already empty list still shows the no-data view.
                                            if(items.size() == 0){
                                                findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            showToast("删除失败", false);
                                        }
                                    }
                                });
                                addHttpHandler(cancelable);
                            }
                        }, null);
                    }else{
                        showToast("当前表单您暂无删除权限", false);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the caller's list itself rather than a copy, and a later delete removes entries
         * from that same list.
         */
        public void setData(List<ZCFrameDataBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }
}
