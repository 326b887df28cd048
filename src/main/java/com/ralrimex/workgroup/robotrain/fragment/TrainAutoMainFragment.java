/*
 * Lists a store's training contents in a RecyclerView: a header row comes first, then one row per
 * content, then an add row last. The store comes from the "store_bean" argument, and the fragment
 * stays registered on EventBus from creation until destroy. Unless the application reports a first
 * launch, contents are loaded when the activity is created and again on every resume. Each load
 * replaces the adapter's list, re-attaches the adapter and hides the loading layout. Content rows
 * offer a menu for delete, share and SMS, plus start and stop commands, and a tap opens the
 * editor. The add row opens a menu in which only entry 2 acts.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.httplogic.LogicInterface;
import com.ralrimex.workgroup.robotrain.httplogic.RobotTrainHttpLogicImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.views.BottomMenuDialog;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动培训界面
 */
public class TrainAutoMainFragment extends BaseFragment {
    private static final String TAG = "TrainAutoMainFragment";
    private View rootView;
    private BottomTabBar tabBar;
    private int tabIndex;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TrainContentsAdapter adapter;
    private StoreBean storeBean;
    private Bundle arguments;
    private LinearLayout loadLayout;


    /**
     * The parent tab fragment calls this right after constructing the page, before it attaches
     * arguments.
     */
    public void bindTabBar(BottomTabBar tabBar,int index){
        this.tabBar = tabBar;
        this.tabIndex = index;
    }
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        arguments = getArguments();
        // Arguments must carry a StoreBean under "store_bean".
        // TrainMainTabFragment.createTabFragment puts it there whenever it holds a store.
        storeBean = (StoreBean) arguments.getSerializable("store_bean");
        // This registration is paired with unregister in onDestroy. While registered, EventBusBean
        // posts arrive at onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    // 接收广播
    public void onEventMainThread(EventBusBean busBean) {
        if (busBean instanceof EventBusBean) {
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_auot_train_main_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(BaseApplication.getInstance().isFirstLaunch()){
            return ;
        }
        if(BaseApplication.getInstance().isFirstLaunch()){
            return ;
        }
        // initViews must run before loadTrainContents, because the load callback uses adapter,
        // recyclerView and loadLayout.
        initViews();
        loadTrainContents();
    }

    private void initViews() {
        getTopBar().setTopBarTitle("\u673a\u5668\u4eba\u57f9\u8bad");
        loadLayout = (LinearLayout)rootView.findViewById(R.id.ll_load_layout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_train_contents);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but attached only in the load callback. Its getItemCount
        // reads contents.size(), and contents is unset until setContents runs.
        adapter = new TrainContentsAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(BaseApplication.getInstance().isFirstLaunch()){
            return ;
        }
        // onActivityCreated precedes onResume, so the first display sends two loads. Later
        // resumes, such as returning from the add or edit screens, reload the list.
        loadTrainContents();
    }

    /**
     * 加载数据
     */
    private void loadTrainContents(){

        // The query uses the store's cid and sid with "0". The loading layout is hidden only when
        // a non-null list arrives; a null result leaves it showing and the list unattached.
        RobotTrainHttpLogicImpl.getInstance(getActivity()).queryTrainContents(storeBean.getCid(), storeBean.getSid(), "0", false, new LogicInterface.IGetTrainContentsLisenter() {
            @Override
            public void getResult(List<TrainContents> contents) {
                if(contents != null && contents.size() >= 0){
                    // The adapter keeps the returned list object itself, so a later delete removes
                    // the item directly from that list.
                    adapter.setContents(contents);
                    // Setting the adapter again makes the RecyclerView drop its current rows and
                    // bind all positions anew from the new list.
                    recyclerView.setAdapter(adapter);
                    ViewUtil.hide(loadLayout);
                }
            }
        });
    }

    /**
     * Positions are laid out with position 0 as the header, 1 to n as contents and n+1 as the add
     * row, where n is the content count. For example, with 3 contents there are 5 rows: positions
     * 1 to 3 show contents index 0 to 2, and position 4 is the add row.
     */
    private class TrainContentsAdapter extends RecyclerView.Adapter{
        private List<TrainContents> contents;

        public TrainContentsAdapter() {
        }

        public void setContents(List<TrainContents> contents) {
            this.contents = contents;
        }

        public List<TrainContents> getContents() {
            return contents;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return 0;
            }else if(position == (contents.size() + 1 + 1 - 1)){
                return 2;
            }else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder ;
            View view ;
            if(viewType == 0){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_robot_speak_detail_header_item,parent,false);
                holder = new HeaderViewHolder(view);
            }else if(viewType == 1){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_qaa_item_layout,parent,false);
                holder = new ContentViewHolder(view);
            }else{
                view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_qaa_add_layout,parent,false);
                holder = new AddViewHolder(view);
            }


            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(this.getItemViewType(position) == 0){
                ((HeaderViewHolder)holder).titleView.setText(getString(R.string.robot_train_head_title));
            }else if(this.getItemViewType(position) == 1){
                // Subtracting 1 skips the header row: position 1 maps to list index 0.
                TrainContents content = contents.get(position -1);
                bindContentViewHolder((ContentViewHolder) holder,content,position);
            }else{
                bindAddViewHolder((AddViewHolder) holder);
            }
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the header and the add row, so an empty list still shows 2
            // rows.
            return contents.size() + 1 + 1;
        }
        class HeaderViewHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            public HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.tv_title);
            }
        }

        class ContentViewHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            ImageView iconView;
            TextView valueView;

            View buttonLayout;
            TextView startView;
            TextView stopView;
            public ContentViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.qaa_title);
                valueView = (TextView)itemView.findViewById(R.id.qaa_value);
                iconView = (ImageView)itemView.findViewById(R.id.qaa_iv);
                buttonLayout = itemView.findViewById(R.id.btn_layout);
                startView = (TextView)itemView.findViewById(R.id.start_view);
                stopView = (TextView)itemView.findViewById(R.id.stop_view);
                // The start and stop buttons are made visible once, when each content holder is
                // created.
                ViewUtil.show(buttonLayout);
            }
        }

        class AddViewHolder extends RecyclerView.ViewHolder{
            View addLayout;
            public AddViewHolder(View itemView) {
                super(itemView);
                addLayout = itemView.findViewById(com.zenralia.phone.R.id.add_layout);
            }
        }
        private void bindContentViewHolder(ContentViewHolder holder, final TrainContents content, int position){
            // The title is a fixed prefix plus the adapter position, so the first content is
            // numbered 1. After a delete, notifyDataSetChanged rebinds every row, so the numbers
            // close up.
            holder.titleView.setText("\u6559\u6750" + position);
            // Every literal "title" in the resource string is replaced with the content's own
            // title.
            String value = getString(R.string.robot_train_content_title).replace("title",content.getTitle());
            holder.valueView.setText(value);
            // The menu ids 1 to 4 handled below must match the entries built in showContentMenu.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContentMenu(new BottomMenuDialog.OnItemClickLisenter() {
                        @Override
                        public void onItemClick(BottomMenuBean menu, View view) {
                            if (menu.getId() == 1) {
                                // Id 1 deletes on the server. Only when the server reports success
                                // is the same object removed from the adapter's list and every row
                                // refreshed; on failure the list is unchanged and a failure toast
                                // is shown.
                                RobotTrainHttpLogicImpl.getInstance(getActivity()).deleteTrainContents(content, false, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean ok) {
                                        if (ok) {
                                            adapter.getContents().remove(content);
                                            adapter.notifyDataSetChanged();
                                            showToast("\u5220\u9664\u6210\u529f",false);
                                        } else {
                                            showToast("\u5220\u9664\u5931\u8d25",false);
                                        }
                                    }
                                });

                            } else if (menu.getId() == 2) {
                                // Ids 2 and 3 call the same share helper with the content text,
                                // differing only in the last argument (1 versus 3).
                                ShareUtils.getInstance().shareTextToWechatOrQQ(getActivity(), content.getContent(), 1);
                            } else if (menu.getId() == 3) {
                                ShareUtils.getInstance().shareTextToWechatOrQQ(getActivity(), content.getContent(), 3);
                            } else if (menu.getId() == 4) {
                                // Id 4 hands the content text to ShareUtils.sendSms.
                                ShareUtils.sendSms(getActivity(), content.getContent());
                            } else {
                                // Any other id shows a toast made of a fixed prefix plus the
                                // entry's name.
                                showToast("\u6682\u4e0d\u652f\u6301" + menu.getName(), false);
                            }
                        }
                    });
                }
            });
            holder.startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start and stop both go through sendStartTrain with this content's id; start
                    // sends "1" and stop sends "0".
                    sendStartTrain(content.getContentid(),"1");
                }
            });
            holder.stopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStartTrain(content.getContentid(),"0");
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere else on the row opens the editor with this store and this
                    // content.
                    NavigateUtil.startSetTrainBookActivity(getActivity(),storeBean,content);
                }
            });
        }

        private void bindAddViewHolder(AddViewHolder holder){
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu(new BottomMenuDialog.OnItemClickLisenter() {
                        @Override
                        public void onItemClick(BottomMenuBean menu, View view) {
                            // Only id 2 acts: it opens the add screen with a null content. Ids 1
                            // and 3 show a toast with a fixed prefix and the entry's name.
                            if (menu.getId() == 2) {
                                NavigateUtil.startAddTrainBookActivity(getActivity(), storeBean, null);
                            } else {
                                showToast("\u6682\u4e0d\u652f\u6301" + menu.getName(), false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 内容菜单
     */
    private void showContentMenu(BottomMenuDialog.OnItemClickLisenter lisenter) {
        // Builds four entries with ids 1 to 4, in display order. These ids are what the listener
        // in bindContentViewHolder switches on.
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> menus = new ArrayList<BottomMenuBean>();
        BottomMenuBean delete = new BottomMenuBean(1, "\u5220\u9664");
        BottomMenuBean wc = new BottomMenuBean(2, "\u8f6c\u53d1\u7ed9\u5fae\u4fe1\u597d\u53cb");
        BottomMenuBean qq = new BottomMenuBean(3, "\u8f6c\u53d1\u7ed9QQ\u597d\u53cb");
        BottomMenuBean sms = new BottomMenuBean(4, "\u8f6c\u53d1\u7ed9\u77ed\u4fe1");
        menus.add(delete);
        menus.add(wc);
        menus.add(qq);
        menus.add(sms);
        dialog.setDatas(menus);
        dialog.setOnItemClickLisenter(lisenter);
        dialog.show();
    }


    /**
     * Builds three entries with ids 1 to 3. The add row's listener acts only on id 2.
     */
    private void showAddMenu(BottomMenuDialog.OnItemClickLisenter lisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> menus = new ArrayList<BottomMenuBean>();
        BottomMenuBean fromPhone = new BottomMenuBean(1,"\u4ece\u624b\u673a\u5bfc\u5165");
        BottomMenuBean addItem = new BottomMenuBean(2,"\u65b0\u5efa");
        BottomMenuBean fromLib = new BottomMenuBean(3,"\u4ece\u57f9\u8bad\u5e93\u4e2d\u9009");
        menus.add(fromPhone);
        menus.add(addItem);
        menus.add(fromLib);
        dialog.setDatas(menus);
        dialog.setOnItemClickLisenter(lisenter);
        dialog.show();
    }

    /**
     * The command string is passed through unchanged. The result only decides which toast appears;
     * the list is not reloaded.
     */
    private void sendStartTrain(String contentid,String cmd){
        RobotTrainHttpLogicImpl.getInstance(getActivity()).sendStartTrainCmd(storeBean.getCid(), storeBean.getSid(), contentid, cmd, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean ok) {
                if(ok){
                    showToast(R.string.robot_train_start_train_success,false);
                }else{
                    showToast(R.string.robot_train_start_train_fail,false);
                }
            }
        });
    }



    /**
     * Callback type that reports a chosen start time as a string.
     */
    public interface ITimeSetListener{
        void onTimeSet(String startTime);
    }



    /**
     * Callback type that reports an edited content string.
     */
    public interface IEditLisenter{
        void  getResult(String content);
    }
}
