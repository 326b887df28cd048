/*
 * Shows commission scheme entries, each a role with its commission items, as one
 * ParticipantItemView row per entry below a header row, with a two-button bar underneath. The list
 * in beans is the only source for the rows: setViews rebuilds the whole dynamic layout from it,
 * and itemViews keeps the row views in the same order so the click handler can read their
 * selections. The buttons' current text acts as the mode. Delete puts the rows into checkbox mode
 * and relabels the buttons yes/no, no restores them, and yes removes the selected items from beans
 * and redraws.
 */
package com.ralrimex.inoutstock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommisionSchemeDetailBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ParticipantItemView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ParticipantFragment extends BaseFragment implements View.OnClickListener {
    private View mView;

    private LinearLayout mBottomLayout;
    /**
     * Holds the header row followed by one row per entry in beans; setViews empties and refills
     * it.
     */
    private LinearLayout mDenamicLayout;
    private Button mLeftBottomView;
    private Button mRightBottomView;
    private View bottomButtonView;

    private List<CommisionSchemeDetailBean> beans; //所有数据源
    /**
     * Rebuilt together with the layout in setViews, so index i is the row for the i-th entry of
     * the list last passed there.
     */
    private List<ParticipantItemView> itemViews ;  //所有view集合

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Both lists must exist before onActivityCreated, which reads beans and has setViews clear
        // itemViews.
        beans = new ArrayList<>();
        itemViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_commission_programme_layout, container, false);
        mDenamicLayout = mView.findViewById(R.id.cp_detail_dynamic);
        mBottomLayout = mView.findViewById(R.id.cp_bottom_layout);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither the rows nor the button bar are built.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        // Entries are filled in only when the list is empty, so a later run of this callback keeps
        // any deletions already made instead of restoring the two fixed entries.
        if (beans.isEmpty())
            initData();
        setViews(beans);
        initBottomView();


    }

    /**
     * Builds two entries with roles 店长 and 顾问, both with csid 5 and items of 70 and 30. Each entry
     * gets its own item list and item objects, so removing items from one leaves the other
     * untouched.
     */
    private void initData() {
        CommisionSchemeDetailBean bean = new CommisionSchemeDetailBean();
        bean.setRid("店长");
        bean.setCsid("5");
        List<CommisionItemBean> itemBeans = new ArrayList<>();
        CommisionItemBean item = new CommisionItemBean();
        item.setCiname("丹尼尔");
        item.setCommission("70");
        itemBeans.add(item);
        CommisionItemBean item2 = new CommisionItemBean();
        item2.setCiname("丹尼尔");
        item2.setCommission("30");
        itemBeans.add(item2);

        bean.setCommisionItemBeans(itemBeans);
        beans.add(bean);

        CommisionSchemeDetailBean bean_2 = new CommisionSchemeDetailBean();
        bean_2.setRid("顾问");
        bean_2.setCsid("5");
        List<CommisionItemBean> itemBeans_2 = new ArrayList<>();
        CommisionItemBean item_2 = new CommisionItemBean();
        item_2.setCiname("丹尼尔");
        item_2.setCommission("70");
        itemBeans_2.add(item_2);
        CommisionItemBean item2_2 = new CommisionItemBean();
        item2_2.setCiname("丹尼尔");
        item2_2.setCommission("30");
        itemBeans_2.add(item2_2);

        bean_2.setCommisionItemBeans(itemBeans_2);
        beans.add(bean_2);
    }

    private void initBottomView() {
        // Inflated with no parent, so the bar uses the layout parameters mBottomLayout gives it in
        // addView rather than those of its XML root.
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = bottomButtonView.findViewById(R.id.bottom_right_btn);
        // These two labels are the starting mode that onClick compares against.
        mLeftBottomView.setText(R.string.add_to);
        mRightBottomView.setText(R.string.delete);

        mLeftBottomView.setOnClickListener(this);
        mRightBottomView.setOnClickListener(this);

        // Makes the divider inside the bar visible and ensures the bottom container is shown
        // before the bar is added to it.
        bottomButtonView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        ViewUtil.show(mBottomLayout);
        mBottomLayout.addView(bottomButtonView);

    }


    private void setViews(List<CommisionSchemeDetailBean> list) {
        // Dropping the old row views first means later clicks only reach rows that are on screen.
        itemViews.clear();
        if (mDenamicLayout.getChildCount() > 0) {
            mDenamicLayout.removeAllViews();

        }
        // The header is added right after clearing, so it is the first child, above every row.
        View headView = ParticipantViewUtil.addHeadView(mDenamicLayout);
        setHeadTextView(headView);

        // A null list leaves only the header.
        if (list == null)
            return;

        for (CommisionSchemeDetailBean bean : list) {
            ParticipantItemView itemView = new ParticipantItemView(getActivity());
            itemView.bindViewData(bean);
            itemViews.add(itemView);
            mDenamicLayout.addView(itemView);
        }
    }


    //设置头布局文本
    private void setHeadTextView(View headview) {
        TextView duitesView = headview.findViewById(R.id.duites);
        TextView nameView = headview.findViewById(R.id.employee_name);
        TextView cdView = headview.findViewById(R.id.commission_distribution);

        duitesView.setText(ResourceUtil.getStringById(R.string.duites));
        nameView.setText(ResourceUtil.getStringById(R.string.employee_name));
        cdView.setText(ResourceUtil.getStringById(R.string.commission_distribution));
    }


    @Override
    public void onClick(View v) {
        // Both buttons are Buttons, which extend TextView, so the cast holds; their label, not a
        // separate flag, decides which branch runs.
        String bottomText = ((TextView) v).getText().toString();
        int id = v.getId();
        if (id == R.id.bottom_left_btn) {           //左边底部按钮

            if (bottomText.equals(ResourceUtil.getStringById(R.string.add_to))) {

            } else if (bottomText.equals(ResourceUtil.getStringById(R.string.yes))) {   //删除选中

                // Each row reports its selection through getSelectBean; rows with nothing chosen
                // return null and are skipped.
                List<CommisionSchemeDetailBean> deleteList = new ArrayList<>();  //保存选中的需要删除的数据
                for (int i = 0; i < itemViews.size(); i++) {
                    CommisionSchemeDetailBean bean = itemViews.get(i).getSelectBean();
                    if (bean != null)
                        deleteList.add(bean);
                }

                if (deleteList.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        for (int j = 0; j < deleteList.size(); j++) {
                            // Entries are matched by role id (rid), and each selected item is
                            // removed with List.remove, which drops the first item equal to it.
                            if (beans.get(i).getRid().equals(deleteList.get(j).getRid())) {
                                for (int k = 0; k < deleteList.get(j).getCommisionItemBeans().size(); k++) {
                                    beans.get(i).getCommisionItemBeans().remove(deleteList.get(j).getCommisionItemBeans().get(k));
                                }
                            }

                            // Checked after each selected entry. If both items of 店长 were
                            // selected, its list becomes empty and the entry is dropped. i steps
                            // back so the entry that shifted into its place is not skipped, and
                            // the break stops comparing against a removed entry.
                            if (beans.get(i).getCommisionItemBeans().size() <= 0) {
                                beans.remove(beans.get(i));
                                i--;
                                break;
                            }
                        }
                    }
                    // Redrawing from the reduced list also brings back rows without checkboxes;
                    // the buttons then return to the starting labels.
                    setViews(beans);
                    mLeftBottomView.setText(ResourceUtil.getStringById(R.string.add_to));
                    mRightBottomView.setText(ResourceUtil.getStringById(R.string.delete));
                } else {
                    // With nothing selected, the list and the yes/no mode stay as they are.
                    Toast.makeText(getActivity(), "请选择", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.bottom_right_btn) {
            if (bottomText.equals(ResourceUtil.getStringById(R.string.delete))) {   //删除
                // Enters delete mode: every row shows its checkbox, and the buttons become yes
                // (confirm, left) and no (cancel, right).
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).showCheckBoxEx();
                }
                mLeftBottomView.setText(ResourceUtil.getStringById(R.string.yes));
                mRightBottomView.setText(ResourceUtil.getStringById(R.string.no));
            } else if (bottomText.equals(ResourceUtil.getStringById(R.string.no))) {   //取消
                // Cancel leaves beans untouched; only the checkboxes are hidden and the labels
                // restored.
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).hideCheckBoxEx();
                }
                mLeftBottomView.setText(ResourceUtil.getStringById(R.string.add_to));
                mRightBottomView.setText(ResourceUtil.getStringById(R.string.delete));
            }
        }
    }


    private static class ParticipantViewUtil {

        /**
         * Inflates the header with no parent, appends it to the container and returns it so the
         * caller can fill its texts.
         */
        private static View addHeadView(ViewGroup container) {
            ViewGroup showView = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.wc_participant_head_item_layout, null);

            container.addView(showView);
            return showView;
        }

    }
}
