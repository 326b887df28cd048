/*
 * Builds one row of a list screen: a header with a duty name and a member count, plus one inflated
 * child row for each pending member showing name, superior and customer controls. setData fills
 * the header, stores the pending and existing member lists, and adds the child rows through
 * setItemView. Every click on the header add area, a child row or its delete button is forwarded
 * to the one OnItemClickListener held in onItemClickListener. Clicks made while no listener is set
 * do nothing. Tapping the duty header opens a screen through NavigateUtil with the existing
 * members.
 */
package com.ralrimex.workgroup.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.novice.beans.NoviceAddEmployeeBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

public class NoviceAddEmployeeItemView extends LinearLayout {
    private View mView;
    private TextView mDutyTextView;
    private TextView mNumTextView;
    private LinearLayout mDynamicLayout;
    private RelativeLayout mAddLayout;
    private LinearLayout mDutyLayout;
    private ImageView mAddImageView;
    /**
     * Pending members from the last setData call; it is null until then, so a header add click
     * before setData passes null to onAddClick.
     */
    private List<MemberBean> itemBeans;
    /**
     * Existing members; they are only counted in the header and passed to the navigation call, and
     * get no child rows.
     */
    private List<MemberBean> itemHasBeans;

    /**
     * Exposes the add icon so callers can change its image or visibility.
     */
    public ImageView getAddImageView() {
        return mAddImageView;
    }

    public NoviceAddEmployeeItemView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NoviceAddEmployeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoviceAddEmployeeItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, which
        // is why the findViewById calls below resolve against mView.
        mView = LayoutInflater.from(context).inflate(
                R.layout.wc_novice_add_employee_item_layout, this);
        mDutyTextView = (TextView) mView.findViewById(R.id.duty_name);
        mNumTextView = (TextView) mView.findViewById(R.id.person_num);
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mAddLayout = (RelativeLayout) mView.findViewById(R.id.add);
        mDutyLayout = (LinearLayout) mView.findViewById(R.id.duty_layout);
        mAddImageView = (ImageView) mView.findViewById(R.id.add_image_view);
        mAddLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddClick(itemBeans);
                }
            }
        });
    }

    public LinearLayout getmDynamicLayout() {
        return mDynamicLayout;
    }

    public RelativeLayout getmAddLayout() {
        return mAddLayout;
    }

    public TextView getmNumTextView() {
        return mNumTextView;
    }

    /**
     * Rows are appended to mDynamicLayout without removing existing children, and the add area is
     * only ever hidden here, never shown again.
     */
    public void setData(final Activity activity, final NoviceAddEmployeeBean bean) {
        //设置职务名称
        if (!TextUtils.isEmpty(bean.getDutyname())) {
            mDutyTextView.setText(bean.getDutyname());
        } else {
            mDutyTextView.setText(ResourceUtil.getStringById(R.string.add));
        }
        //获取已有的员工
        itemHasBeans = bean.getAlreadyHasBeans();
        //设置还没有的员工
        itemBeans = bean.getMemberBeans();
        //职务id为1、2、3时只能增加一个人
        if ("1".equals(bean.getDutyid()) || "2".equals(bean.getDutyid()) ||
                "3".equals(bean.getDutyid())) {
            if (itemBeans.size() > 0) {
                ViewUtil.hide(mAddLayout);
            }
        }

        //设置职务标签的数目(已有的+还没有的)
        mNumTextView.setText(ResourceUtil.getStringById(R.string.noviec_person_number, (itemBeans.size() + itemHasBeans.size())));
        //还没有的员工信息
        for (MemberBean memberBean : itemBeans) {
            setItemView(memberBean);
        }
        //已有员工信息的处理
        mDutyLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberNumberGroupActivity(activity, itemHasBeans, bean.getDutyname());
            }
        });
    }


    /**
     * 设置每个item视图
     */
    public void setItemView(final MemberBean bean) {
        // The child row is inflated and added before the null check, so a null bean still leaves a
        // blank row in mDynamicLayout.
        final View view = NoviceAddEmployeeItemViewUtil.addItemView(mDynamicLayout);
        final TextView peopleTextView = (TextView) view.findViewById(R.id.people);
        final TextView superiorTextView = (TextView) view.findViewById(R.id.superior);
        final TextView customerTextView = (TextView) view.findViewById(R.id.customer);
        final RelativeLayout addLayout = (RelativeLayout) view.findViewById(R.id.superior_add);
        RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.delete);
        if (bean == null) {
            return;
        }
        // Default state; the superior branch below sets the final visibility of these two views.
        ViewUtil.hide(addLayout);
        ViewUtil.show(superiorTextView);
        if (!TextUtils.isEmpty(bean.getName())) {
            peopleTextView.setText(bean.getName());
        } else {
            peopleTextView.setText(bean.getUsername());
        }
        if (!TextUtils.isEmpty(bean.getSuperior())) {
            // The superior field is used as a MemberCache key; the label falls back from the
            // cached name to the cached username, then to the raw superior value when the cache
            // has no entry.
            MemberBean memberBean = MemberCache.getInstance().getMemberBean(bean.getSuperior());
            if (memberBean != null) {
                if (!TextUtils.isEmpty(memberBean.getName())) {
                    superiorTextView.setText(memberBean.getName());
                } else {
                    superiorTextView.setText(memberBean.getUsername());
                }
            } else {
                superiorTextView.setText(bean.getSuperior());
            }
            ViewUtil.show(superiorTextView);
            ViewUtil.hide(addLayout);
        } else {
            // With no superior the add control replaces the superior label, so only one of the two
            // is visible.
            ViewUtil.hide(superiorTextView);
            ViewUtil.show(addLayout);
        }

        customerTextView.setText(ResourceUtil.getStringById(R.string.add));
        peopleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bean, peopleTextView, addLayout,
                            OnItemClickListener.PEOPLE_TAG);
                }
            }
        });
        // The superior label and the add control both report SUPERIOR_TAG with superiorTextView,
        // so the listener handles both the same way and can fill the label or switch visibility
        // through addLayout.
        superiorTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bean, superiorTextView, addLayout,
                            OnItemClickListener.SUPERIOR_TAG);
                }
            }
        });
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bean, superiorTextView, addLayout,
                            OnItemClickListener.SUPERIOR_TAG);
                }
            }
        });
        customerTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bean, customerTextView, addLayout,
                            OnItemClickListener.CUSTOMER_TAG);
                }
            }
        });
        // The whole child row is passed instead of the clicked delete view, so the listener can
        // hand it to removeView.
        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (onItemClickListener != null) {
                    // 传递整个子项视图，便于移除
                    onItemClickListener.onDeleteClick(view, bean);
                }
            }
        });
    }

    /**
     * Any removeView call on this view removes from mDynamicLayout, not from this layout's own
     * children, which matches the rows added by setItemView.
     */
    @Override
    public void removeView(View view) {
        mDynamicLayout.removeView(view);
    }

    private static class NoviceAddEmployeeItemViewUtil {
        /**
         * 添加子项
         */
        public static View addItemView(ViewGroup parent) {
            // With a null root, the layout_ attributes on the item layout's root are not applied;
            // addView then gives the row default parameters from the parent.
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.wc_novice_add_employee_item_item_layout, null);
            parent.addView(view);
            return view;
        }
    }

    public interface OnItemClickListener {
        /**
         * Tags tell onClick which control fired; the superior label and its add control share
         * SUPERIOR_TAG.
         */
        public static final int PEOPLE_TAG = 0;//点击人员TAG
        public static final int SUPERIOR_TAG = 1;//点击上级
        public static final int CUSTOMER_TAG = 2;//点击客户

        /**
         * 点击某一项
         */
        void onClick(MemberBean bean, TextView textView,
                     RelativeLayout view, int tag);

        /**
         * 点击删除
         */
        void onDeleteClick(View view, MemberBean bean);

        /**
         * 点击添加
         */
        void onAddClick(List<MemberBean> itemBeans);
    }

    /**
     * Null until setOnItemClickListener is called; every handler checks it first, so setting it
     * later applies to existing rows as well.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
