/*
 * Backs a three-page pager for a message input box: page 0 is a grid of SMS library categories,
 * page 1 the user's personal info phrases, and page 2 a drag-sortable list of common phrases. The
 * constructor inflates and wires all three pages once and keeps them in mViews, and
 * instantiateItem attaches a page and starts loading its data. Page data comes from CaptionBeanDao
 * on worker threads posted back to the main looper, or, for page 0, from ACache and then two
 * chained network queries. Chosen text goes out through ILibFragmentListener, while edits happen
 * in other activities that report back by local broadcasts on "PhraseAddAndUpdateListViewData",
 * which receivers apply through updateDate. Reorders, clicks and deletes are written to
 * CaptionBeanDao on new background threads.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.dragListView.DragSortListView;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;
import com.ralrimex.workgroup.baselibrary.httplogic.IInterFace;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicHttpImpl2;
import com.ralrimex.workgroup.baselibrary.message.bean.Festival;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.baselibrary.message.phrase.ComparePhrase;
import com.ralrimex.workgroup.baselibrary.message.phrase.DragAdapter;
import com.ralrimex.workgroup.baselibrary.message.phrase.MyInfoPhraseListViewAdapter;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsAdapter;
import com.ralrimex.workgroup.baselibrary.message.phrase.SmsLibsTypeBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短语库适配器
 */

public class PhraseLibAdapter extends PagerAdapter {
    /**
     * Used for inflation, preferences, local broadcasts and starting activities; the share action
     * casts it to Activity, so that path needs an Activity context.
     */
    private Context mContext;
    /**
     * Holds the three page views in pager order (SMS categories, my info, common phrases); they
     * are built once and reused every time the pager re-instantiates a position.
     */
    private List<View> mViews = new ArrayList<View>();
    /**
     * Adapter for page 1; its list is replaced by initMyInfoDatas and by the edit-result broadcast
     * in broadcastreceiver.
     */
    private MyInfoPhraseListViewAdapter infoPhraseListViewAdapter;
    /**
     * Adapter for page 2; updateDate edits its list and hands it back through setData.
     */
    private DragAdapter mDragAdapter;

    private SmsLibsAdapter smsLibsAdapter ;
    private List<BigFaceAdapter> mAdapters = new ArrayList<>();

    /**
     * Receives chosen text and tapped SMS categories; every call site checks it for null, so the
     * pages work without a host listener.
     */
    private ILibFragmentListener fragmentListener;
    private LayoutInflater inflater;
    private OnMessageSendListener onOperationListener;


    private OnBaseEmotionListener onBaseEmotionListener;


    /**
     * Host callback: setChoiceResult gets text to insert into the input box, startSmsLib gets the
     * tapped SMS category.
     */
    public interface  ILibFragmentListener{
        void setChoiceResult(String result);
        void startSmsLib(SmsLibsTypeBean smsLibsTypeBean);
    }


    /**
     * The item listeners read their adapters only when clicked, so the adapters can be created
     * after the listeners are attached.
     */
    public PhraseLibAdapter(Context context){
        mContext=context;
        inflater = LayoutInflater.from(context);

        //第一页短信库
        View smsLibsPage = inflater.inflate(R.layout.wc_ku_phrase_smslibs_item,null);
        final GridView smsLibsListView = (GridView)smsLibsPage.findViewById(R.id.sms_libs_gridview);
        smsLibsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(fragmentListener!=null){
                    // The grid position indexes straight into smsLibsAdapter, whose data
                    // initSmsLibData fills.
                    fragmentListener.startSmsLib((SmsLibsTypeBean) smsLibsAdapter.getItem(i));
                }
            }
        });
        smsLibsAdapter = new SmsLibsAdapter(context);

        smsLibsListView.setAdapter(smsLibsAdapter);

        // The grid itself, not the inflated page root, is stored as page 0; update() depends on
        // this when it casts mViews.get(0) to GridView.
        mViews.add(smsLibsListView);

        //第二页 我的信息
        View myInfoListPage = inflater.inflate(R.layout.wc_ku_phrase_vp_item_orange, null);

        TextView mPpEdit = (TextView) myInfoListPage.findViewById(R.id.phrasebtn);
        mPpEdit.setText("编辑");
        mPpEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMyIfo();
            }
        });

        //列表
        DragSortListView ppEditManage = (DragSortListView) myInfoListPage.findViewById(R.id.phraseListView);
        ppEditManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With content, the inserted text is the name directly followed by the content,
                // e.g. name "QQ:" and content "12345" give "QQ:12345".
                MyInfoPhrase myInfoPhrase = (MyInfoPhrase) infoPhraseListViewAdapter.getItem(position);
                if(fragmentListener!=null){
                    if (myInfoPhrase.getContent()!=null){
                        fragmentListener.setChoiceResult(myInfoPhrase.getName() + myInfoPhrase.getContent());
                    }else{
                        //没有内容时只返回名称
                        fragmentListener.setChoiceResult(""+myInfoPhrase.getName());
                    }

                }
            }
        });
        ppEditManage.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves the dragged item by fetching it at from, removing it and reinserting at
                // to; e.g. from 0 to 2 on [A, B, C] gives [B, C, A].
                final MyInfoPhrase item = (MyInfoPhrase) infoPhraseListViewAdapter.getItem(from);
                infoPhraseListViewAdapter.notifyDataSetChanged();
                infoPhraseListViewAdapter.remove(item);
                infoPhraseListViewAdapter.insert(item, to);

                // The new order is saved through CaptionBeanDao on a separate thread so the drop
                // does not block the UI thread.
                final List<MyInfoPhrase> beans = infoPhraseListViewAdapter.getList();
                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CaptionBeanDao captionBeanDao = CaptionBeanDao.getInstance(mContext);
                        captionBeanDao.updateMyinforate(beans);
                    }
                });
                newThread.start();

            }
        });

        // Created after the listeners above, which only dereference it when an item is clicked or
        // dropped.
        infoPhraseListViewAdapter = new MyInfoPhraseListViewAdapter(mContext);
        infoPhraseListViewAdapter.setType(false);
        ppEditManage.setAdapter(infoPhraseListViewAdapter);

        mViews.add(myInfoListPage);

        //第三页，常用短语
        final View commonInfoListPage = inflater.inflate(R.layout.wc_ku_phrase_vp_item_orange, null);

        // The header button on this page opens AddPhraseActivity for a new phrase instead of
        // editing.
        TextView mCommonEdit = (TextView) commonInfoListPage.findViewById(R.id.phrasebtn);
        mCommonEdit.setText("新建");
        mCommonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewData();
            }
        });
        //拖动菜单
        DragSortListView ppDragListView = (DragSortListView) commonInfoListPage.findViewById(R.id.phraseListView);
        ppDragListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Same remove-and-insert move as page 1; afterwards every bean in the new order is
                // passed to updatePharseRateById in the background.
                final PhraseBean item = mDragAdapter.getItem(from);
                mDragAdapter.notifyDataSetChanged();
                mDragAdapter.remove(item);
                mDragAdapter.insert(item, to);

                final List<PhraseBean> beans =mDragAdapter.getList();
                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (PhraseBean bean:beans){
                            CaptionBeanDao.getInstance().updatePharseRateById(bean);
                        }
                    }
                });
                newThread.start();
            }
        });
        //单击拖动菜单返回结果
        ppDragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped phrase's content goes to the host first, then updateDate bumps its
                // rate and resorts the list, then the bean is persisted off the UI thread.
                final String target = mDragAdapter.getItem(position).getContent();
                if(fragmentListener!=null){
                    fragmentListener.setChoiceResult(target);
                }

                final PhraseBean phraseBean = mDragAdapter.getItem(position);
                //更新界面
                updateDate(true,phraseBean,false,false);

                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CaptionBeanDao.getInstance().updatePharseRateById(phraseBean);
                    }
                });
                newThread.start();
            }
        });
        //长按菜单
        ppDragListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press opens a popup with four actions: edit, delete, copy and share.
                final PhraseBean bean = mDragAdapter.getItem(position);
                PopupMenu menu = new PopupMenu(mContext);
                PopupMenu.PopupMenuListener popupMenuListener = new PopupMenu.PopupMenuListener() {
                    @Override
                    public void registerMenu(Menu menu) {
                        super.registerMenu(menu);
                        //编辑
                        menu.add(0, R.string.sms_list_edit , 1, R.string.sms_list_edit);
                        //删除
                        menu.add(0, R.string.sms_list_clear ,1, R.string.sms_list_clear);
                        //复制
                        menu.add(0, R.string.people_copy ,1, R.string.people_copy);
                        //转发
                        menu.add(0, R.string.people_share ,1, R.string.people_share);
                    }

                    @Override
                    public boolean onMenuItemSelected(MenuItem menu, MenuItem item) {
                        //当前的ID
                        int id = menu.getItemId();
                        if (id == R.string.sms_list_edit){
                            //短语编辑
                            Intent intent = new Intent();
                            // Edit passes the bean with isedit true; the edited phrase comes back
                            // later as a local broadcast, not as an activity result.
                            intent.setClassName(mContext, "com.ralrimex.workgroup.activity.AddPhraseActivity");

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",bean);
                            intent.putExtras(bundle);
                            intent.putExtra("isWorkgroup",true);
                            intent.putExtra("isedit",true);//是否编辑短语

                            mContext.startActivity(intent);

                            IntentFilter intentFilter = new IntentFilter("PhraseAddAndUpdateListViewData");
                            // Unregistering before registering keeps mDataBroadcastReceiver
                            // registered at most once even if edit is chosen repeatedly; the
                            // receiver unregisters itself after one message.
                            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataBroadcastReceiver);
                            LocalBroadcastManager.getInstance(mContext).registerReceiver(mDataBroadcastReceiver,intentFilter);
                        }else if (id == R.string.sms_list_clear){
                            //删除短语，更新界面
                            updateDate(false,bean,false,true);
                            //数据库更新
                            Thread newThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CaptionBeanDao.getInstance().deletePhrase(bean);
                                }
                            });
                            newThread.start();
                        }else if (id == R.string.people_copy){
                            //复制
                            NavigateUtil.copy(mContext,bean.getContent());
                        }else if (id == R.string.people_share){
                            //短语转发 跳转到发送界面 传递数据
                            MessageBean messageBean = new MessageBean();
                            messageBean.setContentType(0);
                            messageBean.setFire(false);
                            messageBean.setContent(bean.getContent());

                            Intent intent = new Intent();
                            intent.setClassName(mContext, "com.ralrimex.workgroup.activity.SendForwardActivity");
                            intent.putExtra("message_bean", messageBean);
                            ((Activity)mContext ).startActivityForResult(intent, 1);
                        }

                        // Every selection, including an unmatched id, reports the item as handled.
                        return true;
                    }
                };

                menu.setPopupMenuListener(popupMenuListener);
                menu.setOrangeTheme(false);
                menu.showAsDialogNoTitle();
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        // Created after the listeners above, which only dereference it inside their callbacks.
        mDragAdapter = new DragAdapter(mContext);
        ppDragListView.setAdapter(mDragAdapter);
        mViews.add(commonInfoListPage);

    }

    /**
     * Resizes the visible SMS category cells so three rows fill the saved keyboard height minus a
     * 35-unit margin from computeDimension.
     */
    public void update() {
        int height = mContext.getSharedPreferences("keyboard", Activity.MODE_PRIVATE)
                .getInt("height", 0);
        int count  = smsLibsAdapter.getCount();
        // e.g. a saved height of 660 with computeDimension returning 60 gives rows (660 - 60) / 3
        // = 200 px tall.
        int gridLayout = (int) ((height - CustomViewUtil.computeDimension(mContext,35))/3f);
        GridView smsLibsListView = (GridView) mViews.get(0);
        // A missing or zero saved height leaves the cell layout untouched.
        if (height > 0) {
            for (int i = 0 ;i<count ; i++){
                // getChildAt only returns attached children, so positions beyond the visible cells
                // yield null and are skipped.
                View view =smsLibsListView.getChildAt(i);
                if (view!=null){
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                            , gridLayout));
                }
            }
        }
        smsLibsListView.invalidate();
    }

    /**
     * 更新常用信息界面
     */
    public void updateDate(boolean isClick, PhraseBean newPhraseBean, boolean isUpdate, boolean isDelete){
        List<PhraseBean> list = mDragAdapter.getList();
        if (!isUpdate){
            if (!isDelete){
                if (isClick){//点击了短语
                    for (PhraseBean bean : list) {
                        // Every entry whose content equals the clicked one gets its rate raised,
                        // e.g. 4 to 5, and ComparePhrase then reorders the whole list.
                        if (bean.getContent().equals(newPhraseBean.getContent())){
                            bean.setRate(bean.getRate()+1);
                        }
                    }
                    Collections.sort(list,new ComparePhrase());
                }else{
                    // A new bean is built from the id, content, rate and type fields and appended
                    // at the end without resorting.
                    PhraseBean phraseBean = new PhraseBean();
                    phraseBean.setId(newPhraseBean.getId());
                    phraseBean.setContent(newPhraseBean.getContent());
                    phraseBean.setRate(newPhraseBean.getRate());
                    phraseBean.setType(newPhraseBean.getType());
                    list.add(phraseBean);
                }
            }else{ //删除了短语
                // Only the first entry with a matching id is removed; the break also stops the
                // loop before index shifting after the removal matters.
                for (int j=0;j<list.size();j++){
                    if (list.get(j).getId()==newPhraseBean.getId()){
                        list.remove(list.get(j));
                        break;
                    }

                }
            }

        }else{ //更新内容
            // Content is replaced on every entry with a matching id; rate and position stay as
            // they were.
            for (int i =0;i<list.size();i++){
                if (list.get(i).getId()== newPhraseBean.getId()){
                    list.get(i).setContent(newPhraseBean.getContent());
                }
            }
        }
        // Each branch edits the adapter's list, and setData hands it back so the view refreshes.
        mDragAdapter.setData(list);
    }


    /**
     * 新建
     */
    public void addNewData() {
        // Resetting the counter to 0 lets mAddDataBroadcastReceiver accept exactly one add-only
        // broadcast after this launch.
        SystemPreferences.save("isaddphrase", 0);
        IntentFilter intentFilter = new IntentFilter("PhraseAddAndUpdateListViewData");
        // Unregister then register keeps a single registration however often the new button is
        // pressed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mAddDataBroadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAddDataBroadcastReceiver, intentFilter);

        Intent intent = new Intent();
        intent.setClassName(mContext, "com.ralrimex.workgroup.activity.AddPhraseActivity");
        intent.putExtra("isWorkgroup", true);
        mContext.startActivity(intent);
    }

    //个人短语管理自定义
    public void editMyIfo(){
        // The counter is reset here too, although broadcastreceiver does not read it.
        SystemPreferences.save("isaddphrase", 0);
        IntentFilter intentFilter = new IntentFilter("PhraseAddAndUpdateListViewData");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastreceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastreceiver, intentFilter);

        Intent intent = new Intent();
        intent.setClassName(mContext, "com.ralrimex.workgroup.activity.MyPhraseDialog");
        intent.putExtra("isWorkgroup", true);
        // A failed launch, such as ActivityNotFoundException, is printed and ignored instead of
        // crashing the input box.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * One-shot receiver for page 1 edits, registered by editMyIfo.
     */
    BroadcastReceiver broadcastreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // An add-only broadcast leaves page 1 unchanged, yet the receiver still unregisters,
            // so one message of either kind ends the registration.
            boolean isAddphrase = intent.getBooleanExtra("isOnlyAddPhrase", false);
            if (!isAddphrase) {
                // Otherwise the serialized "list" extra replaces page 1's whole list.
                List<MyInfoPhrase> beans = (List<MyInfoPhrase>) intent.getSerializableExtra("list");
                infoPhraseListViewAdapter.setList((ArrayList<MyInfoPhrase>) beans);
            }

            if (broadcastreceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastreceiver);
            }
        }
    };

    //短语数据发生变更
    private BroadcastReceiver mDataBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a Bundle extra "bundle" containing a serializable "PhraseBean".
            Bundle bundle = intent.getBundleExtra("bundle");
            PhraseBean newPhraseBean = (PhraseBean) bundle.getSerializable("PhraseBean");
            updateDate(false,newPhraseBean,true,false);
            if (mDataBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataBroadcastReceiver);
            }
        }
    };
    //新增
    private BroadcastReceiver mAddDataBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            PhraseBean newPhraseBean = (PhraseBean) bundle.getSerializable("PhraseBean");
            boolean isAddphrase = intent.getBooleanExtra("isOnlyAddPhrase", false);
            // Only broadcasts marked isOnlyAddPhrase are applied.
            if (isAddphrase){
                // The stored counter admits one add per launch: addNewData sets it to 0, the first
                // broadcast appends the phrase and raises it to 1, and later broadcasts are
                // ignored until the next reset.
                int isaddphrase = SystemPreferences.getInt("isaddphrase",0);
                if (isaddphrase == 0){
                    if (newPhraseBean != null){
                        updateDate(false,newPhraseBean,false,false);
                    }
                    isaddphrase++;
                    SystemPreferences.save("isaddphrase",isaddphrase);
                }
            }
        }
    };

    public ILibFragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(ILibFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public OnBaseEmotionListener getOnBaseEmotionListener() {
        return onBaseEmotionListener;
    }

    public void setOnBaseEmotionListener(OnBaseEmotionListener onBaseEmotionListener) {
        this.onBaseEmotionListener = onBaseEmotionListener;
    }

    /**
     * 获取常用短语的数据，通过ui更新
     * @param view
     */
    private void initCommonLibDatas(View view){
        // Reads all common phrases in position order on a worker thread, then swaps the progress
        // bar for the list on the main thread.
        final CaptionBeanDao captionBeanDao = CaptionBeanDao.getInstance();
        final View listLayout = view.findViewById(R.id.phrase_list_layout);
        final ProgressBar progressBar =(ProgressBar) view.findViewById(R.id.circleProgressBar);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhraseBean> phrases =captionBeanDao.queryAllByPosition();
                // The adapter and views are only touched inside the main-looper post, since the
                // query runs off the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDragAdapter.setData(phrases);
                        ViewUtil.hide(progressBar);
                        ViewUtil.show(listLayout);
                    }
                });
            }
        }).start();
    }

    /**
     * 获取 我的信息短语的信息，通过ui更新
     * @param view
     */
    private void initMyInfoDatas(View view){
        // Loads personal info phrases on a worker thread, fills their content from the current
        // user, then shows the list on the main thread.
        final View listLayout = view.findViewById(R.id.phrase_list_layout);
        final ProgressBar progressBar =(ProgressBar) view.findViewById(R.id.circleProgressBar);

        new Thread(new Runnable() {
            @Override
            public void run() {

                final List<MyInfoPhrase> myInfoPhrase = CaptionBeanDao.getInstance(mContext).queryAllMyInfoPhrase();

                if (myInfoPhrase != null) {
                    //移除“编辑短语”项

                    for(MyInfoPhrase bean :myInfoPhrase){
                        if(!TextUtils.isEmpty(bean.getName())){
                            if(bean.getName().contains("编辑短语")){
                                myInfoPhrase.remove(bean);
                                break;
                            }
                        }
                    }

                    // Entries with an empty name keep their stored content.
                    for(MyInfoPhrase bean :myInfoPhrase){
                        if(!TextUtils.isEmpty(bean.getName())){
                            setUserBeanContent(bean);
                        }
                    }
                } else {
                    Log.d("xxxx","短语数据未查到");
                }

                // The post also runs when the query returned null, so the progress bar is hidden
                // in both cases.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        infoPhraseListViewAdapter.setList((ArrayList<MyInfoPhrase>) myInfoPhrase);
                        ViewUtil.hide(progressBar);
                        ViewUtil.show(listLayout);
                    }
                });
            }
        }).start();
    }

    //获取更新的UserBean内容
    private void setUserBeanContent(MyInfoPhrase bean){
        UserBean userData = BaseApplication.getInstance().getCurrentUser();
        // Without a current user the bean keeps its stored content.
        if (userData==null)
            return;

        // Labels are checked in order (email, address, company, WeChat, QQ, duty, phone) and the
        // first one contained in the name wins; the phone label takes the username, and an empty
        // user field leaves the content unchanged.
        if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_email))){
            if(StringUtil.isNotEmpty(userData.getEmail())){
                bean.setContent(userData.getEmail());
            }
        }else if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_adress))){
            if(StringUtil.isNotEmpty(userData.getAddress())){
                bean.setContent(userData.getAddress());
            }
        }else if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_company))){
            if(StringUtil.isNotEmpty(userData.getOrganization())){
                bean.setContent(userData.getOrganization());
            }
        }else if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_wechat))){
            if(StringUtil.isNotEmpty(userData.getWechat())){
                bean.setContent(userData.getWechat());
            }
        }else if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_QQ))){
            if(StringUtil.isNotEmpty(userData.getQq())){
                bean.setContent(userData.getQq());
            }
        }else if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_duty))){
            if(StringUtil.isNotEmpty(userData.getPosition())){
               bean.setContent(userData.getPosition());
            }
        }else if(bean.getName().contains(ResourceUtil.getStringById(R.string.people_my_phone))){
            if(StringUtil.isNotEmpty(userData.getUsername())){
                bean.setContent(userData.getUsername());
            }
        }
    }

    /**
     * Shared by the cache path and both network callbacks; each path clears it before refilling,
     * so the last one to finish decides what the grid shows.
     */
    private List<SmsLibsTypeBean> smsLibsTypeBeans = new ArrayList<>();

    /**
     * 获取 短信库的信息，通过UI更新
     */
    private void initSmsLibData(View view){
        final ProgressBar progressBar =(ProgressBar) view.findViewById(R.id.circleProgressBar);
        final GridView smsLibsListView = (GridView)view.findViewById(R.id.sms_libs_gridview);

        JSONArray ja;
        // Cached categories are shown first so the grid appears before the network answers.
        if (ACache.get(mContext,"smslibs")!=null && ACache.get(mContext,"smslibs").getAsJSONArray("libsarray")!=null){
            ja = ACache.get(mContext,"smslibs").getAsJSONArray("libsarray");
            if (ja != null && ja.length() > 0) {
                smsLibsTypeBeans.clear();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo;
                    try {
                        // At most 10 cached entries are kept with ids equal to their index; e.g.
                        // 15 cached entries give ids 0 to 9, then favorites 10 and "more" 11, 12
                        // cells in all.
                        if (smsLibsTypeBeans.size() < 10) {
                            jo = ja.getJSONObject(i);
                            SmsLibsTypeBean smsLibsTypeBean = new SmsLibsTypeBean(jo);
                            smsLibsTypeBean.setId(i);
                            smsLibsTypeBeans.add(smsLibsTypeBean);
                        } else {
                            break;
                        }
                    } catch (JSONException e) {
                        // A malformed entry is skipped and the loop continues, so its index is
                        // left unused as an id.
                        e.printStackTrace();
                    }
                }
                SmsLibsTypeBean favorites = new SmsLibsTypeBean();
                favorites.setHoliday(false);
                favorites.setType(ResourceUtil.getStringById(R.string.people_sms_libs_collection));
                favorites.setId(10);
                smsLibsTypeBeans.add(favorites);
                SmsLibsTypeBean more = new SmsLibsTypeBean();
                more.setHoliday(false);
                more.setType(ResourceUtil.getStringById(R.string.people_sms_libs_more));
                more.setId(11);
                smsLibsTypeBeans.add(more);
                ViewUtil.hide(progressBar);
                ViewUtil.show(smsLibsListView);
                smsLibsAdapter.setData(smsLibsTypeBeans);
            }
        }

        // The network path always runs after the cache path and replaces its result.
        LogicHttpImpl2.create(mContext).QueryFesival(new IInterFace.IGetFestvalLisenter() {
            @Override
            public void getResult(final List<Festival> festivalList) {
                if (smsLibsTypeBeans == null){
                    smsLibsTypeBeans = new ArrayList<>();
                }else{
                    smsLibsTypeBeans.clear();
                }
                if ( festivalList != null && festivalList.size() > 0) {
                    int index = 0;
                    // Festivals come first with ids from 0 and are not capped at 10.
                    for (Festival festival: festivalList){
                        SmsLibsTypeBean smsLibsTypeBean = new SmsLibsTypeBean();
                        smsLibsTypeBean.setHoliday(true);
                        smsLibsTypeBean.typeName = festival.getFestivalname();
                        smsLibsTypeBean.setType(festival.getFestivalname());
                        smsLibsTypeBean.setId(index);
                        index ++;
                        smsLibsTypeBeans.add(smsLibsTypeBean);
                    }
                }

                // Category types are queried only after festivals arrive, so the ids can continue
                // from the festival count.
                LogicHttpImpl2.create(mContext).QueryAllSmslibsType(new IInterFace.IGetAllSmsLibsTypeLisenter() {
                    @Override

                    public void getResult(final List<SmsLibsTypeBean> datas) {
                        // Types are appended only while the list holds fewer than 10 entries; e.g.
                        // 3 festivals and 12 types add 7 types with ids 3 to 9, then favorites 10
                        // and "more" 11.
                        int startNumber = smsLibsTypeBeans.size();
                        // When the type query returns null or empty, favorites and "more" follow
                        // the festivals directly and the adapter is still refreshed.
                        if ( datas != null && datas.size() > 0) {
                            for (SmsLibsTypeBean typeBean: datas){
                                if ( smsLibsTypeBeans.size() < 10){
                                    typeBean.setId(startNumber);
                                    smsLibsTypeBeans.add(typeBean);
                                    startNumber ++;
                                }else{
                                    break;
                                }
                            }
                        }
                            SmsLibsTypeBean favorites = new SmsLibsTypeBean();
                            favorites.setHoliday(false);
                            favorites.setType(ResourceUtil.getStringById(R.string.people_sms_libs_collection));
                            // Favorites and "more" always take the next two ids after the last
                            // entry; with 12 festivals no types fit and they get 12 and 13.
                            favorites.setId(startNumber);
                            smsLibsTypeBeans.add(favorites);
                            SmsLibsTypeBean more = new SmsLibsTypeBean();
                            more.setHoliday(false);
                            more.setType(ResourceUtil.getStringById(R.string.people_sms_libs_more));
                            more.setId(startNumber+1);
                            smsLibsTypeBeans.add(more);

                            ViewUtil.hide(progressBar);
                            ViewUtil.show(smsLibsListView);
                            smsLibsAdapter.setData(smsLibsTypeBeans);

                    }
                });
            }
        });


    }


    @Override
    public int getCount() {
        // Fixed at three pages, matching the three views built in the constructor.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its own view, as returned by instantiateItem.
        return arg0 == arg1;
    }

    /**
     * Starts a fresh data load for the page every time it is instantiated, then attaches its
     * stored view.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // Guards against an empty slot in mViews before loading or attaching.
        if (mViews.get(position)==null){
            return null;
        }
        switch (position){
            case 0:
                initSmsLibData(mViews.get(position));
                break;
            case 1:
                initMyInfoDatas(mViews.get(position));
                break;
            case 2:
                initCommonLibDatas(mViews.get(position));
                break;
            default:
                break;
        }
        ((ViewGroup) container).addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews for the next instantiateItem on this
        // position.
        container.removeView(mViews.get(position));
    }

    public OnMessageSendListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnMessageSendListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }
}
