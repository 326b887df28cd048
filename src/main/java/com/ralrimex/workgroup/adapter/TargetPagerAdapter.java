/*
 * Builds ViewPager pages that summarise up to five target records, each page showing three target
 * values with their completed amounts and percentages. setTargets rebuilds the list of page views.
 * A null or empty list gives one placeholder page and sets the empty flag; otherwise it gives one
 * page per target, capped at five. instantiateItem then fills the page at a position from the
 * target at the same index, or with zeros when empty. Because getItemPosition reports every page
 * as gone, each notifyDataSetChanged makes the pager destroy and re-create all pages from the new
 * views.
 */
package com.ralrimex.workgroup.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TotalTargetBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

public class TargetPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<View> views;
    private List<TotalTargetBean> targets;

    /**
     * Set by setTargets; while true, instantiateItem writes zeros and never reads the target list,
     * which may be null.
     */
    private boolean empty = false;

    public TargetPagerAdapter(Context context) {
        this.context = context;
        views = new ArrayList<View>();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTargets(List<TotalTargetBean> targets) {
        // Old page views are dropped so the list holds only the pages for the new targets.
        if (views != null && views.size() > 0) {
            views.clear();
        }
        this.targets = targets;
        if (targets == null || targets.size() == 0) {
            this.empty = true;
            // A single placeholder page keeps the pager from being blank, so getCount returns 1
            // for null or empty targets.
            View view = inflater.inflate(R.layout.wc_notice_item_view_layout, null);
            views.add(view);
            this.notifyDataSetChanged();
            return;
        }
        this.empty = false;
        // Caps the number of pages at five: 8 targets give 5 pages and 3 targets give 3. Targets
        // after index 4 are never shown.
        int wantToSetSize = 5;
        if (targets.size() <= 5) {
            wantToSetSize = targets.size();
        }
        for (int i = 0; i < wantToSetSize; i++) {
            View view = inflater.inflate(R.layout.wc_notice_item_view_layout, null);
            views.add(view);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count follows the inflated views, not the target list, which is what caps it.
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard all existing pages on each notifyDataSetChanged,
        // so the views rebuilt by setTargets are shown instead of the old ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * 实例化一个PageView
     */
    @Override
    public Object instantiateItem(View container, int position) {
        // Pages reuse the views inflated in setTargets; position indexes both that list and the
        // targets, which match for the first five entries.
        View layout = views.get(position);
        TextView per1 = (TextView) layout.findViewById(R.id.toke_per);
        TextView per2 = (TextView) layout.findViewById(R.id.used_card_per);
        TextView per3 = (TextView) layout.findViewById(R.id.new_add_result_per);
        TextView per4 = (TextView) layout.findViewById(R.id.toke_total);
        TextView per5 = (TextView) layout.findViewById(R.id.used_card_total);
        TextView per6 = (TextView) layout.findViewById(R.id.new_add_result_total);

        //设置目标"任务"

        TextView targetValue1 = (TextView) layout.findViewById(R.id.toke);
        TextView targetValue2 = (TextView) layout.findViewById(R.id.used_card);
        TextView targetValue3 = (TextView) layout.findViewById(R.id.new_add_result);

        TextView targetTypeText = (TextView) layout.findViewById(com.zenralia.phone.R.id.title);
        // The placeholder page shows zero for every value and 0.0 for every percentage.
        if (empty) {
            targetValue3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(0f)));
            targetValue2.setText(NumberUtil.numBerUnit(0f));
            targetValue1.setText(ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(0f)));
            per6.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit_s, "0")));
            per3.setText(NumberUtil.getPercent(0.0));
            per5.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit_s, "0")));
            per2.setText(NumberUtil.getPercent(0.0));
            per4.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, "0")));
            per1.setText(NumberUtil.getPercent(0.0));
        } else {
            // Empty values are set to "0" on the bean itself, so the target object is changed, and
            // the later Float.valueOf calls always get a number to parse.
            TotalTargetBean target = targets.get(position);
            if (TextUtils.isEmpty(target.getNewlyAdded())) {
                target.setNewlyAdded("0");
            }
            targetValue3.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(target.getNewlyAdded())));

            if (TextUtils.isEmpty(target.getOldCard())) {
                target.setOldCard("0");
            }
            targetValue2.setText(NumberUtil.numBerUnit(target.getOldCard()));

            if (TextUtils.isEmpty(target.getOpenUp())) {
                target.setOpenUp("0");
            }
            targetValue1.setText(ResourceUtil.getStringById(R.string.people_until, NumberUtil.numBerUnit(target.getOpenUp())));

            // The percentage is remark divided by target value, for example remark "30" over
            // newlyAdded "120" gives 0.25 for getPercent. An empty remark or a zero target shows 0
            // instead, because float division by zero would give Infinity or NaN.
            if (TextUtils.isEmpty(target.getNewlyAddedRemark()) || Float.valueOf(target.getNewlyAdded()) == 0) {
                per6.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, "0")));
                per3.setText(NumberUtil.getPercent(0.0));
            } else {
                per6.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(target.getNewlyAddedRemark()))));
                per3.setText(NumberUtil.getPercent(Float.valueOf(target.getNewlyAddedRemark()) / Float.valueOf(target.getNewlyAdded())));
            }

            if (TextUtils.isEmpty(target.getOldCardRemark()) || Float.valueOf(target.getOldCard()) == 0) {
                per5.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, "0")));
                per2.setText(NumberUtil.getPercent(0.0));
            } else {
                per5.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, NumberUtil.numBerUnit(target.getOldCardRemark())));
                per2.setText(NumberUtil.getPercent(Float.valueOf(target.getOldCardRemark()) / Float.valueOf(target.getOldCard())));
            }

            if (TextUtils.isEmpty(target.getOpenUpRemark()) || Float.valueOf(target.getOpenUp()) == 0) {
                per4.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, "0")));
                per1.setText(NumberUtil.getPercent(0.0));
            } else {
                per4.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, NumberUtil.numBerUnit(target.getOpenUpRemark())));
                per1.setText(NumberUtil.getPercent(Float.valueOf(target.getOpenUpRemark()) / Float.valueOf(target.getOpenUp())));
            }

        }
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }


    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}

    @Override
    public void startUpdate(View arg0) {}

    /**
     * No page state is saved, and restoreState ignores what it receives, so pages are rebuilt from
     * the targets after a restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
