/*
 * Shows a bottom-anchored, dialog-style list of a store's rooms and their beds, and lets the user
 * pick one room or one bed inside a room. If confirmed with a pick, it returns that room under
 * "choose_room_bean", carrying the chosen bed or a null bed. initData wraps the rooms from the
 * intent extras into selection beans, and setView builds one item view per room. Taps on names or
 * add entries open edit or add screens, storing the tapped view and bean in fields.
 * onActivityResult then uses those fields to update a label or to rebuild the whole list from the
 * server through queryStoreRoom.
 */
package com.ralrimex.inoutstock.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBedBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.view.BespokeChooseRoomItemView;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.beans.RoomBedBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * <p>房间列表展示</p>
 *
 */
public class BespokeChooseRoomDialogActivity extends Activity {
    /**
     * Request codes for the edit and add screens; onActivityResult switches on them to pick the
     * follow-up step, so they only need to differ from each other.
     */
    private static final int MOTIFY_BED = 1000;
    private static final int MOTIFY_ROOM =1001;
    private static final int ADD_BED = 1002;
    private static final int ADD_ROOM = 1003;
    private CompanyBean mCompanyBean;
    private ScrollView mScrollView;
    private LinearLayout mDynamicLayout;
    private RelativeLayout addLayout;
    private StoreBean mStoreBean;
    private RoomBedBean mBedBean;
    private TextView cancelView,makeSureView;
    /**
     * Cancelable handles of requests started here; addHttpHandler collects them and onDestroy
     * cancels and clears them all.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet<Callback.Cancelable>();
    private BespokeChooseRoomItemView mItemView;
    private SingleCheckView mSingleCheckView;
    private FlowLayout mFlowLayout;
    private BespokeChooseRoomBean mRoomBean;
    /**
     * Null until a room or bed is tapped; reset to null whenever a reload rebuilds the list.
     */
    private BespokeChooseRoomBean chooseRoomBean;// 选中的房间bean
    private BespokeChooseRoomBedBean roomBedBean;
    /**
     * Selection wrappers in the same order as the item views added to mDynamicLayout; cleared and
     * refilled on each successful reload.
     */
    private List<BespokeChooseRoomBean> mRoomBeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.wc_bespoke_room_dialog_layout, null);
        setContentView(view);
        int screenW = CustomViewUtil.getScreenWidth(BespokeChooseRoomDialogActivity.this);
        // The panel is 90% of the screen width, e.g. 972 px on a 1080 px screen, and its height
        // follows its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin of 80, converted by computeDimension, together with the bottom gravity
        // below, lifts the panel above the screen's lower edge.
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(BespokeChooseRoomDialogActivity.this, 80));
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // Read once here; its cid is needed later when inserting a new bed.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mDynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        // 取消按钮
        cancelView = (TextView) findViewById(R.id.cancel);
        // 确定按钮
        makeSureView = (TextView) findViewById(R.id.makesure);
        // 添加房间布局
        addLayout = (RelativeLayout) findViewById(R.id.add);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        makeSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen only closes, so the caller gets the activity's
                // default RESULT_CANCELED and no extra.
                if (chooseRoomBean != null ){
                    Intent intent = new Intent();
                    intent.putExtra("choose_room_bean", chooseRoomBean);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current store so the new room belongs to it; the ADD_ROOM result
                // triggers a reload.
                NavigateUtil.startAddRoomActivity(BespokeChooseRoomDialogActivity.this, mStoreBean, ADD_ROOM);
            }
        });

        // Must run after the views are looked up, because setView adds to mDynamicLayout and the
        // posted sizing reads mScrollView and addLayout.
        initData();
    }

    protected void addHttpHandler(Callback.Cancelable handler) {
        // A null handler is silently ignored, so callers can pass a request result without
        // checking it.
        if (mHttpHandlers != null && handler != null) {
            mHttpHandlers.add(handler);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHttpHandlers.size() > 0) {
            for (Callback.Cancelable handler : mHttpHandlers) {
                handler.cancel();
            }
            mHttpHandlers.clear();
        }
        super.onDestroy();
    }

    // 展示房间层
    private void setView(final BespokeChooseRoomBean roomBean) {
        // The tag holds this room's wrapper, so the bed handler can tell its own view from the
        // others by reference.
        final BespokeChooseRoomItemView itemView = new BespokeChooseRoomItemView(BespokeChooseRoomDialogActivity.this);
        itemView.setTag(roomBean);
        itemView.setData(roomBean);
        itemView.setOnclickListener(new BespokeChooseRoomItemView.IOnclickListener() {
            @Override
            public void onRoomCheckboxClick(BespokeChooseRoomBean roomItem, SingleCheckView singleCheckView) {
                // 点击房间CheckBox时，清空所有被选中的房间
                if (!singleCheckView.getCheckBoxEx().isChecked()) {
                    // Clears every room view, this one included, before re-checking the tapped
                    // box, which keeps at most one room or bed checked across the list.
                    int count = mDynamicLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View itemView = mDynamicLayout.getChildAt(i);
                        if (itemView instanceof BespokeChooseRoomItemView) {
                            ((BespokeChooseRoomItemView) itemView).clearAllCheck();
                        }
                    }
                    singleCheckView.getCheckBoxEx().setChecked(true);
                    // 将点击的房间置为已选中房间
                    roomItem.setCheckRoom(true);
                    singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    chooseRoomBean = roomBean;
                    // Picking the room itself drops any bed attached earlier, so the result means
                    // the whole room.
                    chooseRoomBean.setRoomBedBean(null);
                }
            }

            @Override
            public void onRoomBedCheckboxClick(BespokeChooseRoomBedBean roomBedItem) {
                // Clears checks in every other room view but leaves this room's view untouched.
                int count = mDynamicLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View itemView = mDynamicLayout.getChildAt(i);
                    if (itemView instanceof BespokeChooseRoomItemView) {
                        // Compares by reference against the wrapper set as tag in setView.
                        if (itemView.getTag() != roomBean) {
                            ((BespokeChooseRoomItemView) itemView).clearAllCheck();
                        } else {
                            continue;
                        }
                    }
                }
                // Example: with room A chosen, tapping a bed in room B clears A's view, and
                // chooseRoomBean becomes B carrying that bed.
                chooseRoomBean = roomBean;
                chooseRoomBean.setRoomBedBean(roomBedItem.getRoomBedBean());
            }

            @Override
            public void onRoomBedTextClick( BespokeChooseRoomBedBean roomBedItem, SingleCheckView singleCheckView) {
                // 编辑床
                NavigateUtil.startBedDetailActivity(BespokeChooseRoomDialogActivity.this, roomBedItem.getRoomBedBean(), MOTIFY_BED);
                // Remembered so the MOTIFY_BED result knows which wrapper and which label to
                // update; a later tap overwrites both.
                roomBedBean = roomBedItem;
                mSingleCheckView = singleCheckView;
            }

            @Override
            public void onOtherClick(BespokeChooseRoomBean roomItem, SingleCheckView singleCheckView, FlowLayout flowLayout) {
                // 添加子床
                NavigateUtil.startAddBedActivity(BespokeChooseRoomDialogActivity.this, ADD_BED);
                // Saved for the ADD_BED result, where mRoomBean supplies the room id for the
                // insert; this room also becomes the current choice at once.
                mItemView = itemView;
                mSingleCheckView = singleCheckView;
                mFlowLayout = flowLayout;
                mRoomBean = roomItem;
                chooseRoomBean=roomItem;
            }

            @Override
            public void onRoomTextClick(BespokeChooseRoomBean roomItem, SingleCheckView singleCheckView) {
                // 编辑房间
                NavigateUtil.startUpdateRoomActivity(BespokeChooseRoomDialogActivity.this,mStoreBean,roomItem.getRoomBean(),MOTIFY_ROOM);

                // Only the reload on MOTIFY_ROOM follows, so these saved values are not read for
                // that result.
                mRoomBean = roomItem;
                mSingleCheckView = singleCheckView;
            }
        });
        mDynamicLayout.addView(itemView);
    }

    private void initData() {
        // Expects the rooms under "data"; each one is wrapped unchecked, together with its beds,
        // in the same order.
        List<RoomBean> mData = (List<RoomBean>) getIntent().getSerializableExtra("data");
        mStoreBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        mRoomBeans = new ArrayList();
        // Without a store extra an empty StoreBean is used, so later calls that read mStoreBean
        // still get an object.
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
        }
        // model转bean
        for (RoomBean roomBean : mData) {
            BespokeChooseRoomBean room = new BespokeChooseRoomBean();
            room.setRoomBean(roomBean);
            room.setCheckRoom(false);
            // Every bed of the room gets its own unchecked wrapper, added to the room wrapper's
            // bed list.
            for (RoomBedBean bed : roomBean.getBedBeans()) {
                BespokeChooseRoomBedBean roomBad = new BespokeChooseRoomBedBean();
                roomBad.setRoomBedBean(bed);
                roomBad.setCheckBed(false);
                room.getRoomBedBeans().add(roomBad);
            }
            mRoomBeans.add(room);
            setView(room);
        }
        // Posted so it runs after layout, when measured heights exist. The summed room heights
        // plus the add row are compared with half the screen height. With a 1920 px screen the cap
        // is 960: 800 + 120 = 920 keeps wrap content, while 900 + 120 = 1020 fixes the scroll view
        // at 960 so it scrolls.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                int childSize = mDynamicLayout.getChildCount();
                int tar = 0;
                for (int i = 0; i < childSize; i++) {
                    tar += mDynamicLayout.getChildAt(i).getMeasuredHeight();
                }
                int hasHeight = tar + addLayout.getMeasuredHeight();
                int minHeight = screenHeight / 2;
                if (hasHeight >= minHeight) {
                    // The cast relies on the scroll view sitting inside a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                    layoutParams.height = minHeight;
                    mScrollView.setLayoutParams(layoutParams);
                } else {
                    mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    /**
     * 查询房间方法
     */
    private void queryStoreRoom(){
        // Fetches the rooms of the current store by its sid, with the other filters passed as null
        // or false; the returned handle is registered for cancellation.
        addHttpHandler(IInOutStockImpl.getInstance(this).selectStoreRoom(null, mStoreBean.getSid(),
                null, null, false,
                new IInOutStockImpl.IRoomListener() {

                    @Override
                    public void getResult(List<RoomBean> result) {
                        // A null or empty result leaves the shown list and the current choice as
                        // they are.
                        if (result != null && result.size() > 0) {
                            mRoomBeans.clear();
                            // The choice is reset because the old wrappers are discarded;
                            // confirming right after a reload returns nothing until the user taps
                            // again.
                            chooseRoomBean = null;
                            mDynamicLayout.removeAllViews();
                            for (RoomBean roomBean : result) {
                                BespokeChooseRoomBean room = new BespokeChooseRoomBean();
                                room.setRoomBean(roomBean);
                                room.setCheckRoom(false);
                                for (RoomBedBean bed : roomBean.getBedBeans()) {
                                    BespokeChooseRoomBedBean roomBad = new BespokeChooseRoomBedBean();
                                    roomBad.setRoomBedBean(bed);
                                    roomBad.setCheckBed(false);
                                    room.getRoomBedBeans().add(roomBad);
                                }
                                mRoomBeans.add(room);
                                setView(room);
                            }
                            // Same height cap as in initData, applied to the rebuilt list.
                            mScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    int screenHeight = CustomViewUtil.getScreenHeight(getApplicationContext());
                                    int childSize = mDynamicLayout.getChildCount();
                                    int tar = 0;
                                    for (int i = 0; i < childSize; i++) {
                                        tar += mDynamicLayout.getChildAt(i).getMeasuredHeight();
                                    }
                                    int hasHeight = tar + addLayout.getMeasuredHeight();
                                    int minHeight = screenHeight / 2;
                                    if (hasHeight >= minHeight) {
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                                        layoutParams.height = minHeight;
                                        mScrollView.setLayoutParams(layoutParams);
                                    } else {
                                        mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT));
                                    }
                                }
                            });

                        }
                    }
                }));

    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, e.g. when the user backs out of an edit screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MOTIFY_BED:
                    // 修改床
                    RoomBedBean roomBedBean = (RoomBedBean) data.getSerializableExtra("roombed_bean");
                    this.roomBedBean.setRoomBedBean(roomBedBean);
                    mSingleCheckView.getTitleTextView().setText(roomBedBean.getName());
                    break;
                case ADD_BED:
                    //添加子床
                    final RoomBedBean childBedBean = (RoomBedBean) data.getSerializableExtra("roombed_bean");
                    if (childBedBean != null) {
                        // Sends the new bed with the company cid, store sid, the stored room's id,
                        // and the name, type and photos from the returned bean.
                        addHttpHandler(IInOutStockImpl.getInstance(this).insertStoreRoomBed(mCompanyBean.getCid(), mStoreBean.getSid(),
                                childBedBean.getName(), mRoomBean.getRoomBean().getRoomid(), childBedBean.getType(), childBedBean.getPhotos(),
                                true, new IInOutStockImpl.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        // Only a successful insert reloads the list; a failed one
                                        // leaves the screen unchanged.
                                        if (result) {
                                            // 清空页面数据
                                            queryStoreRoom();
                                        }
                                    }
                                }));

                    }
                    break;
                case MOTIFY_ROOM:
                    // An edited room is not patched locally; the whole list is fetched again.
                    queryStoreRoom();
                    break;
                case ADD_ROOM:
                    // Falls into default, which only breaks.
                    queryStoreRoom();
                default:
                    break;
            }
        }
    }
}
