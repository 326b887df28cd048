/*
 * Shows the novice-guide view as a bottom-aligned window and numbers the steps the member has not
 * yet finished. The view gets the store bean passed in the intent. Each step's completion flag is
 * read from SystemPreferences under a key built from the member's username. refreshIndexCounts
 * runs on every resume, and again whenever the string event "NoviceOnTheRoad" reaches this
 * activity through EventBus. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.ralrimex.workgroup.novice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.view.NoviceOnTheRoadView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 新手上路的弹层
 **/
public class NoviceOnTheRoadDialogActivity extends Activity {

    private NoviceOnTheRoadView noviceView;
    /**
     * Fetched once in onCreate, and its username is part of every preference key, so a member
     * change after creation is not picked up here.
     */
    private MemberBean memberBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StoreBean storeBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        noviceView = new NoviceOnTheRoadView(this);
        noviceView.setStoreBean(storeBean);//设置参数
        noviceView.setActivity(this);//设置activity
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With bottom gravity, the y offset lifts the window 80dp, converted to pixels, above the
        // bottom edge.
        params.y = CustomViewUtil.computeDimension(getApplicationContext(), 80);//Y轴从下到上80dp
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);//屏幕向下对齐
        setContentView(noviceView);
        setFinishOnTouchOutside(false);//页面外点击不finish自己
        //注册事件EventBus
        EventBus.getDefault().register(NoviceOnTheRoadDialogActivity.this);
    }

    /**
     * EventBus hands every posted String to this method on the main thread; only the exact
     * "NoviceOnTheRoad" string causes a refresh.
     */
    public void onEventMainThread(String event) {
        if ("NoviceOnTheRoad".equals(event)) {
            LogUtil.d("NoviceOnTheRoad", "=====onEventMainThread");
            refreshIndexCounts();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up flags saved while another screen was on top.
        refreshIndexCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新计算标记位置,比如三项都是完成状态,则不显示,两项完成,一向未完成,则显示1
     */
    private void refreshIndexCounts() {
        // The first step counts as done only when its flag is set and the member's rid is "1";
        // otherwise its badge stays visible. Nothing here shows a badge again once it is hidden.
        boolean isAddEmployee = SystemPreferences.getBoolean("NoviceOnTheRoad" + memberBean.getUsername() + "NoviceAddEmployee", false);
        if (isAddEmployee && "1".equals(memberBean.getRid())) {
            noviceView.getFirstTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
            ViewUtil.hide(noviceView.getFirstIndexCountTextView());
        }
        boolean isAddCustomer = SystemPreferences.getBoolean("NoviceOnTheRoad" + memberBean.getUsername() + "NoviceAddCustomer", false);
        if (isAddCustomer) {
            noviceView.getSecondTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
            ViewUtil.hide(noviceView.getSecondIndexCountTextView());
        }
        boolean isProductCard = SystemPreferences.getBoolean("NoviceOnTheRoad" + memberBean.getUsername() + "NoviceProductCard", false);
        if (isProductCard) {
            noviceView.getThirdTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
            ViewUtil.hide(noviceView.getThirdIndexCountTextView());
        }
        //显示的先后顺序
        List<TextView> textViewList = new ArrayList<>();
        if (noviceView.getFirstIndexCountTextView().getVisibility() == View.VISIBLE) {
            textViewList.add(noviceView.getFirstIndexCountTextView());
        }
        if (noviceView.getSecondIndexCountTextView().getVisibility() == View.VISIBLE) {
            textViewList.add(noviceView.getSecondIndexCountTextView());
        }
        if (noviceView.getThirdIndexCountTextView().getVisibility() == View.VISIBLE) {
            textViewList.add(noviceView.getThirdIndexCountTextView());
        }
        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            textView.setText((i + 1) + "");
        }
    }
}
