/*
 * Shows one duty group of the new-user setup flow: a header with the duty name and a person count,
 * above one inflated row per member. setData fills the header from a NoviceAddEmployeeBean, wires
 * the header to open the member list, and calls setItemView for each member. setItemView appends a
 * row and forwards each tap in it to the single OnItemClickListener, along with the row's widgets
 * and a tag. Every handler reads the listener at tap time, so it may be set before or after
 * setData, and taps are ignored while it is null. removeView is redirected to the row container,
 * so a row handed out through onDeleteClick can be removed again.
 */
package com.ralrimex.workgroup.views;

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

/**
 * 
 * <B>类 名：</B>NoviceAddEmployeeItemView<BR/>
 * <B>类描述：</B> 新手引导员工信息管理View<BR/>
 * 
 */
public class NoviceAddEmployeeItemView extends LinearLayout {

  private TextView mDutyTextView;				// 角色

  private TextView mNumTextView;				// 人员总数

  private LinearLayout mDynamicLayout;			// 动态添加人员信息的布局
  
  private RelativeLayout mAddLayout;					// 添加
  private LinearLayout mDutyLayout;
  private View mView;

  private ImageView mAddImageView;				// 添加按钮
  
  private OnItemClickListener onItemClickListener;
  
  private List<MemberBean> itemBeans; 			// 员工信息

  /**
   * Members the duty already has. They count toward the header total and go to the member-list
   * screen, but no rows are drawn for them.
   */
  private List<MemberBean> itemHasBeans;

  /**
   * Exposes the add icon so callers can change how it looks.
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
    // Because this view is passed as the root, the layout's children attach directly to it, and
    // the returned mView is this view itself.
    mView = LayoutInflater.from(context).inflate(R.layout.wc_novice_add_employee_item_layout, this);
    mDutyTextView = (TextView) mView.findViewById(R.id.duty_name);
    mNumTextView = (TextView) mView.findViewById(R.id.person_num);
    mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
    mAddLayout = (RelativeLayout) mView.findViewById(R.id.add);
    mDutyLayout = (LinearLayout) mView.findViewById(R.id.duty_layout);
    mAddImageView = (ImageView) mView.findViewById(R.id.add_image_view);
    // Passes the current itemBeans list, which stays null until setData has run.
    mAddLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onAddClick(itemBeans);
        }
      }
    });

  }

  /**
   * 获得mDynamicLayout
   * @return mDynamicLayout
   */
  public LinearLayout getmDynamicLayout() {
    return mDynamicLayout;
  }

  /**
   * 获得mAddLayout
   * @return mAddLayout
   */
  public RelativeLayout getmAddLayout() {
    return mAddLayout;
  }

  public TextView getmNumTextView() {
    return mNumTextView;
  }

  /**
   * 
   * <B>方法名称：</B>设置数据<BR/>
   * @param activity
   * @param bean
   */
  public void setData(final Activity activity, final NoviceAddEmployeeBean bean) {

    // With no duty name, the header falls back to the generic "add" label.
    if (!TextUtils.isEmpty(bean.getDutyname())) {
      mDutyTextView.setText(bean.getDutyname());
    }else{
      mDutyTextView.setText(ResourceUtil.getStringById(R.string.add));
    }
    // Both lists are read for the count below, so the bean must supply non-null lists. For
    // example, 2 new members and 3 existing ones show a count of 5.
    itemHasBeans = bean.getAlreadyHasBeans();
    itemBeans = bean.getMemberBeans();
    
    // For these three duty ids the add area is hidden once a member exists. It is only ever hidden
    // here and is not re-shown in the other cases.
    if (("1".equals(bean.getDutyid()) || "2".equals(bean.getDutyid()) || "3".equals(bean.getDutyid()))) {
      // 这些角色只允许一名人员
      if (itemBeans.size()>0) {
        ViewUtil.hide(mAddLayout);
      }
    }
    mNumTextView.setText(ResourceUtil.getStringById(R.string.noviec_person_number, itemBeans.size()+itemHasBeans.size()));
    // Rows are appended to mDynamicLayout, and nothing here clears rows from an earlier call.
    for (MemberBean member : itemBeans) {

      setItemView(member);
    }

    mDutyLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the members already held are passed on, together with the duty name.
        NavigateUtil.startMemberNumberGroupActivity(activity, itemHasBeans, bean.getDutyname());
      }
    });

  }

  /**
   * Inflates and attaches one row, fills in the member's name and superior, and wires five tap
   * handlers that report back to the listener.
   */
  public void setItemView(final MemberBean bean) {
    
    // The row is attached to the container before the bean is checked.
    final View view = NoviceAddEmployeeItemViewUtil.addItemView(mDynamicLayout);
    final TextView peopleTextView = (TextView) view.findViewById(R.id.people);
    final TextView superiorTextView = (TextView) view.findViewById(R.id.superior);
    final TextView customerTextView = (TextView) view.findViewById(R.id.customer);
    final RelativeLayout addLayout = (RelativeLayout) view.findViewById(R.id.superior_add);
    final RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.delete);
    
    if(bean == null)return;
    
    ViewUtil.hide(addLayout);
    ViewUtil.show(superiorTextView);
    // Shows the display name, or the username when the name is empty.
    if (!TextUtils.isEmpty(bean.getName())) {
      peopleTextView.setText(bean.getName());
    }else{
      peopleTextView.setText(bean.getUsername());
    }
    // The superior is resolved through the member cache: the cached member's name, then its
    // username, and if the member is not cached, the raw superior value. With no superior, the add
    // button takes the place of the text.
    if (!TextUtils.isEmpty(bean.getSuperior())) {
      // 从成员缓存中查找上级的名字
      MemberBean tem = MemberCache.getInstance().getMemberBean(bean.getSuperior());
      if (tem!=null) {
        if (!TextUtils.isEmpty(tem.getName())) {
          superiorTextView.setText(tem.getName());
        }else{
          superiorTextView.setText(tem.getUsername());
        }
      }else{
        superiorTextView.setText(bean.getSuperior());
      }
      ViewUtil.show(superiorTextView);
      ViewUtil.hide(addLayout);
    }else{
      ViewUtil.hide(superiorTextView);
      ViewUtil.show(addLayout);
    }
    // The customer cell always shows the "add" label, whatever the bean holds.
    customerTextView.setText(ResourceUtil.getStringById(R.string.add));
    
    peopleTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          // The tag tells the listener which cell was tapped. addLayout is passed along so the
          // handler can switch it off after filling in a value.
          onItemClickListener.onClick(bean, peopleTextView,addLayout,OnItemClickListener.PEOPLE_TAG);
        }
      }
    });
    
    superiorTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onClick(bean, superiorTextView,addLayout,OnItemClickListener.SUPERIOR_TAG);
        }
      }
    });
    
    addLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          // The add button reports as SUPERIOR_TAG with the superior text view, the same as
          // tapping the superior text, so one handler can fill in the superior.
          onItemClickListener.onClick(bean, superiorTextView,addLayout,OnItemClickListener.SUPERIOR_TAG);
        }
      }
    });
    
    customerTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          onItemClickListener.onClick(bean, customerTextView,addLayout,OnItemClickListener.CUSTOMER_TAG);
        }
      }
    });
    
    deleteLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(onItemClickListener != null){
          // The row view is passed so the listener can give it to removeView.
          onItemClickListener.onDeleteClick(view, bean);
        }
      }
    });
  }
  /**
   * 
   * <B>方法名称：</B>动态添加布局工具<BR/>
   *
   */
  private static class NoviceAddEmployeeItemViewUtil{
    
    /**
     * With a null parent, the layout parameters on the row's XML root are not applied, and addView
     * gives the row default parameters for the container.
     */
    public static View addItemView(ViewGroup viewGroup){
      ViewGroup item = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_novice_add_employee_item_item_layout, null);
      viewGroup.addView(item);
      return item;
    }
    
  }
    
  /**
   * Any removeView call on this view removes from the row container and not from this view's
   * direct children.
   */
  @Override
  public void removeView(View view) {
    mDynamicLayout.removeView(view);
  } 
  
  /**
   * Callbacks for the whole group. The tag constants tell the listener which cell of a row was
   * tapped.
   */
  public interface OnItemClickListener{
    
    public static final int PEOPLE_TAG = 0x0;
    public static final int SUPERIOR_TAG = 0x1;
    public static final int CUSTOMER_TAG = 0x2;
    void onDeleteClick(View view,MemberBean bean);
    void onClick(MemberBean bean,TextView view,RelativeLayout addlayout,int tag);
    void onAddClick(List<MemberBean> beans);

  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
