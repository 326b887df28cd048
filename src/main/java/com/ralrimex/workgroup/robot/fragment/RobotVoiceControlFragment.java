/*
 * Shows a store's robot voice-control entries as a list and lets the user add, edit and delete the
 * phrases under each entry. The store comes from the fragment arguments. Once the activity exists,
 * the list is built and filled from a server query keyed by the store's cid and sid. The adapter
 * puts one header row first, then one row per basis entry; each row holds one child view per
 * phrase, which opens an edit dialog on click and a delete menu on long click. Adding reloads the
 * whole list from the server, while editing and deleting change the bound bean objects in place
 * and only redraw the adapter.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotVoiceControlBasisBean;
import com.ralrimex.workgroup.robot.beans.RobotVoiceControlBean;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RobotVoiceControlFragment extends BaseFragment {

    /**
     * Log tag for the phrase id messages written when rows are built and when a delete is chosen.
     */
    private static final String TAG = "RobotVoiceControlFragment";
    /**
     * Source of the cid and sid for every select and delete request here; assigned in
     * initDataWhenOnCreate.
     */
    private StoreBean storeBean;

    private View rootView;
    private View loadingLayout;
    private RecyclerView recyclerView;

    /**
     * Created in initRecyclerView, which onActivityCreated runs before the first load, so the load
     * callback can call setData on it.
     */
    private ControlAdapter adapter;

    private boolean firstLoad = true;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be given an arguments bundle holding a StoreBean under "store_bean";
        // the later requests read its cid and sid.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the loading view and the RecyclerView of this shared list layout are used here.
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView =  (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Top padding equals getTopBarHeight, so the list starts below that height.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //    应用阻止加载时直接返回
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        // Order matters: initRecyclerView creates the adapter that loadRobotSoundBasis's callback
        // fills.
        initRecyclerView();
        loadRobotSoundBasis();
    }


    //    加载数据
     private void loadRobotSoundBasis(){

         // The request handle is passed to addHttpHandler, and the result arrives in the listener
         // below.
         addHttpHandler(LogicHttpImpl.create(getActivity()).selectRobotSoundBasis(storeBean.getCid(), storeBean.getSid(), false, new IInterFace.IGetRobotSoundBasisLisenter() {
             @Override
             public void getResult(List<RobotVoiceControlBasisBean> robotVoiceControlBasisBeans) {
                 // A null result keeps the adapter's previous list, which on the first load is
                 // empty, so only the header row shows. The loading view is hidden and the list
                 // shown either way.
                 if(robotVoiceControlBasisBeans != null){
                     adapter.setData(robotVoiceControlBasisBeans);
                 }
                 ViewUtil.hide(loadingLayout);
                 ViewUtil.show(recyclerView);
             }
         }));

     }

    //       初始化recycleView
    private void initRecyclerView() {
        // The list stays hidden behind the loading view until the first result arrives in
        // loadRobotSoundBasis.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);

        // The context argument is not stored by the adapter.
        adapter = new ControlAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

//    标题行
    class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up in the header layout, but onBindViewHolder binds nothing into it, so the
         * header shows only what its layout holds.
         */
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.qaa_detail_title);

        }
    }

//  语音控制条目

    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * titleView gets the basis name, quesLayout is refilled with one child per phrase on each
         * bind, addLayout opens the add dialog, and debateView shows only when isdebate is "1".
         */
        private TextView titleView;
        private LinearLayout quesLayout;
        private LinearLayout addLayout;
        private TextView debateView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.robot_voice_control_detail_title);
            quesLayout = (LinearLayout) itemView.findViewById(R.id.robot_voice_control_detail_ques_layout);
            addLayout = (LinearLayout) itemView.findViewById(R.id.robot_voice_control_add_layout);
            debateView = (TextView) itemView.findViewById(R.id.robot_isdebate);
        }
    }


    /**
     * One header row sits at position 0, followed by one row per basis bean, so list position p
     * maps to basisList index p - 1. For example, three beans give getItemCount 4, and position 3
     * shows basisList.get(2).
     */
    private class ControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Starts empty, so only the header counts before data arrives. setData keeps the caller's
         * list itself, so rows bind to the same bean objects that the dialogs change.
         */
        private List<RobotVoiceControlBasisBean> basisList = new ArrayList<>();

        public ControlAdapter(Context context){

        }

        /**
         * Redraws every row. The argument must be non-null, since getItemCount calls size on it;
         * the fragment's callbacks check for null before calling.
         */
        public void setData(List<RobotVoiceControlBasisBean> basisbeanList){
            this.basisList = basisbeanList;
            notifyDataSetChanged();
        }

        /**
         * Returns null for the header at position 0; otherwise it shifts by one for the header, so
         * position 1 gives basisList.get(0).
         */
        private RobotVoiceControlBasisBean getItemAt(int position) {
            if (getItemViewType(position) == 0) {
                return null;
            } else if (getItemViewType(position) == 2) {
                return null;
            } else {
                return basisList.get(position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // Plus one for the header row.
            return basisList.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header (type 0); every other position is a basis row (type
            // 1), and onCreateViewHolder picks the layout from this.
            if(position == 0){
                return 0;
            }else{
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header holders are skipped, so getItemAt never returns null here.
            if(holder instanceof  ItemViewHolder){
                final ItemViewHolder vh = (ItemViewHolder) holder;
                final RobotVoiceControlBasisBean basisBean = getItemAt(position);

                vh.titleView.setText(basisBean.getName());
                // The debate marker shows only for the exact string "1"; any other value, such as
                // "0", hides it. getIsdebate must not return null.
                if(basisBean.getIsdebate().equals("1")){
                    vh.debateView.setVisibility(View.VISIBLE);
                }
                else{
                    vh.debateView.setVisibility(View.GONE);
                }
                List<RobotVoiceControlBean> controlList = basisBean.getCodes();
                // Holders are reused, so phrase views from the previous bind are removed first;
                // otherwise phrases would pile up as rows scroll and rebind.
                vh.quesLayout.removeAllViews();
                if(controlList != null){
                    for(int m = 0; m < controlList.size(); m++){
                        final RobotVoiceControlBean controlBean = controlList.get(m);
                        // The index and total count let the child number itself and hide its
                        // divider when it is the last phrase.
                        addContentItemView(basisBean, m, controlList.size(), vh.quesLayout, controlBean);
                    }
                }

                // The listener is set again on each bind, so it refers to the bean bound now
                // rather than one from an earlier position.
                vh.addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddDialog(basisBean);
                    }
                });
            }
        }
        /**
         * Builds one phrase view and appends it to parent. The text is the 1-based number, a
         * period, then the code; for example, position 0 with code "hello" shows "1.hello". The
         * bottom line is hidden when position + 1 equals size, so with three phrases only the
         * third loses it.
         */
        private void addContentItemView(final RobotVoiceControlBasisBean basisBean, int position, int size,
                                        ViewGroup parent, final RobotVoiceControlBean controlBean){

            LinearLayout detailItemLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_voice_control_content_item_layout, null);
            TextView detailItemView = (TextView) detailItemLayout.findViewById(R.id.item_content);
            View bottomLineView = detailItemLayout.findViewById(R.id.bottom_line);
            detailItemView.setText((position + 1) + "." + controlBean.getCode());
            if((position + 1) == size){
                bottomLineView.setVisibility(View.GONE);
            }

            parent.addView(detailItemLayout);

            // The click and long-click listeners capture the bean objects themselves, so the
            // dialogs and the delete menu change what this row displays.
            detailItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(controlBean);
                }
            });

            Log.d(TAG, "addContentItemView:controlBeanId:" + controlBean.getId());
            detailItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemMenu(basisBean, controlBean, v);
                    // Returning true consumes the long press, so a normal click does not also fire
                    // when the finger lifts.
                    return true;
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType 0 inflates the header layout and anything else inflates the basis row,
            // matching getItemViewType.
            if(viewType == 0){
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_voice_control_title_item_layout, null);
                return new TitleViewHolder(titleView);
            }else{
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_robot_voice_control_item_layout, null);
                return new ItemViewHolder(itemView);
            }
        }
    }

//        新增内容的dialog

    public void showAddDialog(final RobotVoiceControlBasisBean basisBean){
        // The dialog sits at the bottom of the window, 9/10 of the screen width wide, with a
        // bottom margin from computeDimension(80).
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);

        dialog.setContentView(R.layout.wc_robot_voice_control_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog
                .findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());// 获取屏幕宽度
        // The width uses integer arithmetic, so a 1080-pixel-wide screen gives 1080 * 9 / 10 =
        // 972.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0,
                CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText answerView = (EditText) dialog.findViewById(R.id.answer_value);
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirmView = (TextView) dialog.findViewById(R.id.confirm);
        answerView.setInputType(InputType.TYPE_CLASS_TEXT);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that StringUtil.isEmpty rejects only shows a toast and leaves the dialog
                // open.
                if(StringUtil.isEmpty(answerView.getText().toString())){
                    ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }

                // The new phrase takes sid, cid and basisid from the basis bean rather than from
                // storeBean, and gets the class name "RobotSoundCode".
                RobotVoiceControlBean bean = new RobotVoiceControlBean();
                bean.setSid(basisBean.getSid());
                bean.setCid(basisBean.getCid());
                bean.setBasisid(basisBean.getBasisid());
                bean.setCode(answerView.getText().toString());
                bean.setClassName("RobotSoundCode");
                // On success, the whole list is fetched again instead of being added locally, so
                // the new phrase appears with the fields the server returns. Unlike
                // loadRobotSoundBasis, neither request here is passed to addHttpHandler.
                LogicHttpImpl.create(getActivity()).insertRobotSoundCode(bean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccess) {
                        if(isSuccess){
                            LogicHttpImpl.create(getActivity()).selectRobotSoundBasis(storeBean.getCid(), storeBean.getSid(), false, new IInterFace.IGetRobotSoundBasisLisenter() {
                                @Override
                                public void getResult(List<RobotVoiceControlBasisBean> robotVoiceControlBasisBeans) {
                                    if(robotVoiceControlBasisBeans != null){
                                        adapter.setData(robotVoiceControlBasisBeans);
                                        adapter.notifyDataSetChanged();
                                    }
                                    ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.add_success));
                                    // The dialog closes once the reload returns, with or without
                                    // a list.
                                    dialog.dismiss();
                                }
                            });
                        }else{
                            // On failure the dialog stays open with the typed text, so confirm can
                            // be pressed again.
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.add_failure));
                        }
                    }
                });

            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The keyboard is requested 300 ms after the dialog appears, posted through the input
        // view; the dismiss listener below hides it again for both confirm and cancel.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                answerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), answerView);
                    }
                }, 300L);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), answerView);
            }
        });
        dialog.show();
    }
    //长按item后显示的菜单
    private void showItemMenu(final RobotVoiceControlBasisBean basisBean, final RobotVoiceControlBean controlBean, View itemView) {

        // The popup is tied to the long-pressed phrase view and offers a single item whose id is
        // the R.string.delete resource, which onMenuItemSelected checks.
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(itemView);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(Menu.NONE, R.string.delete, Menu.NONE, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem groupItem,
                                              MenuItem childItem) {
                if (groupItem.getItemId() == R.string.delete) {
                    Log.d(TAG, "controlBeanId = " + controlBean.getId());
                    // The delete is keyed by the store's cid and sid plus the phrase id. On
                    // success the phrase is removed only from the local code list of its basis
                    // bean and the adapter redraws, with no reload from the server.
                    LogicHttpImpl.create(getActivity()).deleteRobotSoundCode(storeBean.getCid(), storeBean.getSid(), controlBean.getId(), true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isSucess) {
                            if(isSucess){
                                // List.remove(Object) takes out the first element equal to
                                // controlBean, which is the same object the row was built from.
                                basisBean.getCodes().remove(controlBean);
                                adapter.notifyDataSetChanged();
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.delete_success));
                            }else{
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.delete_failure));
                            }
                        }
                    });
                }
                // Returns true for any selection, not only for delete.
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None_Center);
        popupMenu.showAsDialogNoTitle();
    }

//      编辑内容的dialog

    public void showEditDialog(final RobotVoiceControlBean bean){
        // Uses the same layout, sizing and bottom placement as the add dialog, but works on an
        // existing phrase bean.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);

        dialog.setContentView(R.layout.wc_robot_voice_control_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog
                .findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());// 获取屏幕宽度
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0,
                CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText answerView = (EditText) dialog.findViewById(R.id.answer_value);
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirmView = (TextView) dialog.findViewById(R.id.confirm);
        // The field is prefilled with the current code only when it is non-empty.
        if(StringUtil.isNotEmpty(bean.getCode())){
            answerView.setText(bean.getCode());
        }
        answerView.setInputType(InputType.TYPE_CLASS_TEXT);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new text is written into the bean before the request, and the previous text
                // is put back if the update fails.
                final String oldCode = bean.getCode();
                bean.setCode(answerView.getText().toString());
                LogicHttpImpl.create(getActivity()).updateRobotSoundCode(bean, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean isSuccess) {
                        if(isSuccess){
                            // The row reads this same bean, so redrawing shows the new text
                            // without a reload. The dialog closes only on success.
                            adapter.notifyDataSetChanged();
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.modify_success));
                            dialog.dismiss();
                        }else{
                            // Putting oldCode back keeps the list matching what the server holds.
                            // The dialog stays open so the edit can be retried.
                            bean.setCode(oldCode);
                            ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.modify_failure));
                        }
                    }
                });
            }
        });

        // Same delayed keyboard request as in the add dialog, undone by the dismiss listener
        // below.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                answerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), answerView);
                    }
                }, 300L);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), answerView);
            }
        });
        dialog.show();
    }


}
