/*
 * Shows one room as a booking choice: a room check view, a flow of bed check views built from the
 * room bean's bed list, and a single "other" entry. setData must run before clearAllCheck or
 * refreshSingleCheck, since both use the room bean and bed list it stores. Clicks are forwarded to
 * an optional IOnclickListener. A bed check box click also runs refreshSingleCheck, which marks
 * the room checked and leaves exactly the clicked bed checked in both views and beans. Checked
 * entries are drawn orange and unchecked ones in font_color_D.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBean;
import com.ralrimex.inoutstock.beans.BespokeChooseRoomBedBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.RoomBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.util.List;

public class BespokeChooseRoomItemView extends LinearLayout{

    private Context mContext;

    private IOnclickListener onclickListener;

    private SingleCheckView mTitleSingleCheckView;//房间（含多张床位）

    private FlowLayout mFlowLayout;//多张床位ViewGroup

    private FlowLayout mOtherLayout;//其他ViewGroup

    private List<BespokeChooseRoomBedBean> roomBedBeans;  //多张床位数据

    private BespokeChooseRoomBean roomBean; // 房间（含多张床位）数据

    /**
     * Scratch child count reused by the loops in clearAllCheck and refreshSingleCheck. It carries
     * no meaning between calls.
     */
    private int count;

    public void setOnclickListener(IOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public SingleCheckView getTitleSingleCheckView(){
        return mTitleSingleCheckView;
    }

    public List<BespokeChooseRoomBedBean> getRoomBedBeans(){
        return roomBedBeans;
    }

    public BespokeChooseRoomItemView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public BespokeChooseRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BespokeChooseRoomItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Unchecks the room and every bed view, recolours them, and resets the room bean's flag. The
     * bed beans' checkBed flags are not changed here.
     */
    public void clearAllCheck(){

        mTitleSingleCheckView.getCheckBoxEx().setChecked(false);
        mTitleSingleCheckView.getTitleTextView().setTextColor(
                getResources().getColor(R.color.font_color_D));
        roomBean.setCheckRoom(false);

        count = mFlowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View sigView = mFlowLayout.getChildAt(i);
            if (sigView instanceof SingleCheckView) {
                SingleCheckView singleCheckView = (SingleCheckView) sigView;
                singleCheckView.getCheckBoxEx().setChecked(false);
                singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            }
        }


    }

    /**
     * Returns a fresh params object with equal margins on all four sides, taken from
     * CustomViewUtil.computeDimension(mContext, 8). setData passes one such object to every bed
     * view, so those views share it, and a margin change on one shows on all of them.
     */
    public MarginLayoutParams getSingleCheckViewLayoutParams(){
        MarginLayoutParams paramItemLayout = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(mContext, 8);
        paramItemLayout.topMargin = margin;
        paramItemLayout.bottomMargin = margin;
        paramItemLayout.leftMargin = margin;
        paramItemLayout.rightMargin = margin;
        return paramItemLayout;
    }

    /**
     * Needs a non-null bean whose bed list is non-null. The title listeners read the roomBean
     * field at click time, so they report the bean from the latest setData call. If the bed flow
     * already has children, the method returns before building anything, and the bed views keep
     * the data from the first call. The other entry is added only once, when its layout is empty.
     */
    public void setData(BespokeChooseRoomBean roomBean){
        this.roomBean = roomBean;

        roomBedBeans = this.roomBean.getRoomBedBeans();
        final RoomBean roomItemData = this.roomBean.getRoomBean();

        if(roomItemData!=null){
            mTitleSingleCheckView.getTitleTextView().setText(roomItemData.getName());
            mTitleSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mTitleSingleCheckView.getCheckBoxEx().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(onclickListener!=null){
                        onclickListener.onRoomCheckboxClick(BespokeChooseRoomItemView.this.roomBean,mTitleSingleCheckView);
                    }
                }
            });

            mTitleSingleCheckView.getTitleTextView().setOnClickListener(new OnClickListener() {

                @Override

                public void onClick(View v) {
                    if(onclickListener!=null){
                        onclickListener.onRoomTextClick(BespokeChooseRoomItemView.this.roomBean,mTitleSingleCheckView);
                    }
                }
            });
        }

        final MarginLayoutParams paramItemLayout =getSingleCheckViewLayoutParams();

        // 多张床位   先进行判断，如果床位为空，就不要进行了，直接转到其他逻辑层去做。
        if(roomBedBeans.size()>0){
            // 如果已经有View，就不要重绘了。
            if(mFlowLayout.getChildCount()>0){
                return;
            }


            for(final BespokeChooseRoomBedBean roomBedBean:roomBedBeans){
                setViews(roomBedBean,paramItemLayout);
            }

        }

        if(mOtherLayout.getChildCount()==0){
            addOtherView();
        }
    }

    /**
     * Adds one bed view to the flow, pre-checked and orange when the bean is flagged. A check box
     * click first updates the room and all beds here, then notifies the listener. A title click
     * only notifies and leaves the check state unchanged.
     */
    public void setViews(final BespokeChooseRoomBedBean roomBedBean,MarginLayoutParams paramItemLayout){

        final SingleCheckView bedSingleCheckView = new SingleCheckView(mContext);
        bedSingleCheckView.getTitleTextView().setText(roomBedBean.getRoomBedBean().getName());
        bedSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mFlowLayout.addView(bedSingleCheckView, paramItemLayout);
        if (roomBedBean.isCheckBed()) {
            bedSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
            bedSingleCheckView.getCheckBoxEx().setChecked(true);
        }

        bedSingleCheckView.getCheckBoxEx().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshSingleCheck(bedSingleCheckView,roomBedBean);
                if(onclickListener!=null){
                    onclickListener.onRoomBedCheckboxClick(roomBedBean);
                }
            }
        });

        bedSingleCheckView.getTitleTextView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onclickListener!=null){
                    onclickListener.onRoomBedTextClick(roomBedBean,bedSingleCheckView);
                }
            }
        });

    }


    /**
     * The click listener is set on the whole other view, not on its check box. It passes the
     * listener the room bean current at click time, along with the bed flow layout.
     */
    public void addOtherView(){
        MarginLayoutParams paramItemLayout =getSingleCheckViewLayoutParams();

        final SingleCheckView otherSingleCheckView = new SingleCheckView(mContext);
        otherSingleCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
        otherSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherLayout.addView(otherSingleCheckView, paramItemLayout);

        otherSingleCheckView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(onclickListener!=null){
                    onclickListener.onOtherClick(roomBean,otherSingleCheckView,mFlowLayout);
                }
            }
        });

    }


    /**
     * Order matters: the room is checked first, then every bed view and bean is cleared, then the
     * chosen one is checked, so exactly one bed ends up checked. Either argument may be null;
     * refreshSingleCheck(null, null) checks the room and leaves no bed checked.
     */
    public void refreshSingleCheck(SingleCheckView currentView,BespokeChooseRoomBedBean roomBedBean) {
        //如果房间没有选中并且某个小床被点击
        if(!mTitleSingleCheckView.getCheckBoxEx().isChecked()){
            mTitleSingleCheckView.getCheckBoxEx().setChecked(true);
            mTitleSingleCheckView.getTitleTextView()
                    .setTextColor(
                            getResources().getColor(R.color.font_color_orange));
            roomBean.setCheckRoom(true);
        }


        count = mFlowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View sigView = mFlowLayout.getChildAt(i);
            if (sigView instanceof SingleCheckView) {
                SingleCheckView singleCheckView = (SingleCheckView) sigView;
                singleCheckView.getCheckBoxEx().setChecked(false);
                singleCheckView.getTitleTextView()
                        .setTextColor(
                                getResources().getColor(R.color.font_color_D));
            }
        }

        for(BespokeChooseRoomBedBean roomBed:roomBedBeans){
            roomBed.setCheckBed(false);
        }

        if (currentView != null) {
            currentView
                    .getTitleTextView()
                    .setTextColor(
                            getResources().getColor(R.color.font_color_orange));
            currentView.getCheckBoxEx().setChecked(true);
        }

        if(roomBedBean!=null){
            roomBedBean.setCheckBed(true);
        }
    }

    /**
     * Inflates the layout into this view and looks up the three containers. Every constructor
     * calls it after setting mContext, which LayoutInflater.from needs.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.wc_bespoke_choose_room_item_layout, this);

        mFlowLayout = (FlowLayout)view.findViewById(R.id.flow_single_selection);
        mOtherLayout = (FlowLayout)view.findViewById(R.id.other_layout);
        mTitleSingleCheckView = (SingleCheckView)view.findViewById(R.id.title_checkview);
    }

    /**
     * Callbacks for the five tappable parts: the other entry, the room's check box and title, and
     * each bed's check box and title. The room and bed callbacks except the bed check box also
     * receive the check view that was tapped.
     */
    public interface IOnclickListener{
        void onOtherClick(BespokeChooseRoomBean roomBean,SingleCheckView otherView, FlowLayout flowlayout);
        void onRoomCheckboxClick(BespokeChooseRoomBean roomBean,SingleCheckView titleView);
        void onRoomTextClick(BespokeChooseRoomBean roomBean,SingleCheckView titleView);
        void onRoomBedCheckboxClick(BespokeChooseRoomBedBean roomBeaBean);
        void onRoomBedTextClick(BespokeChooseRoomBedBean roomBeaBean,SingleCheckView bedView);
    }
}
