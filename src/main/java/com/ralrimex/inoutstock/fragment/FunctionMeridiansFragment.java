/*
 * Shows a selectable tree of function-type entries fetched for the cid and sid in the fragment
 * arguments, and records what the user checks in one shared result list. initDataWhenOnCreate
 * reads the arguments and registers for EventBus. onActivityCreated binds the views and starts the
 * request. The request's callback clears the dynamic layout and rebuilds it through setViews,
 * which picks one of three layouts per entry depending on how deep its children go. Checks,
 * unchecks and the free-text "other" entry typed into a bottom dialog add to or remove from
 * mTypeBenas, and an event with id 108 reruns the load.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.GoodsFunctionFragmentActivity;
import com.ralrimex.inoutstock.base.IFragmentFunctionType;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.FlowMultiSelectionView;
import com.ralrimex.inoutstock.view.HeadLayoutView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MultiCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 经穴碎片
 */
public class FunctionMeridiansFragment extends BaseFragment implements IFragmentFunctionType {

    /**
     * Root view inflated in onCreateView; initView finds every child view through it, so initView
     * can only run after onCreateView has returned.
     */
    private View mView;
    // 动态添加的布局
    private LinearLayout mDynamicLayout;
    // 加载布局
    private LinearLayout mProgressView;
    // 判断是否只有一层，如果是就显示其他项
    private boolean isOnlyOne = true;
    // 其他布局
    private LinearLayout mOtherLayout;
    // 其他布局的选择按钮
    private MultiCheckView mOtherCheckView;
    // 输入其他的编辑框
    private TextView mOtherEditText;
    // 其他布局的选择
    private GoodsFunctionTypeBean mOtherTypeBean;
    // 选中的结果集合
    private List<GoodsFunctionTypeBean> mTypeBenas = new ArrayList<GoodsFunctionTypeBean>();
    /**
     * Read from the fragment arguments in initDataWhenOnCreate, passed to the load request, and
     * written onto every bean that setViews shows, so a selected bean carries both values.
     */
    private String mCid;
    private String mSid;
    // 判断历史记录是否可编辑显示
    private boolean isCanEdit = false;

    /**
     * The field now holds the caller's list object itself, not a copy, so later checks and
     * unchecks in this fragment change that same list. When the fragment is attached it reloads,
     * so the checked states are recomputed against the new list; before attachment only the field
     * is set and onActivityCreated loads later.
     */
    public void setFunctionBeans(List<GoodsFunctionTypeBean> beans) {
        mTypeBenas = beans;
        if (getActivity() != null) {
            initDate();
        }
    }

    /**
     * Only stored here; setViews hands it to each FlowMultiSelectionView it builds, so it takes
     * effect on the next load after it is set.
     */
    public void setCanEditHis(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // One bean serves as the "other" entry for the fragment's whole life; the dialog's confirm
        // button renames and appends this same object. The arguments must be present, because
        // getArguments() is used directly, and the registration is balanced by the unregister in
        // onDestroy.
        mOtherTypeBean = new GoodsFunctionTypeBean();
        Bundle args = getArguments();
        mCid = args.getString("cid");
        mSid = args.getString("sid");
        EventBus.getDefault().register(this);
    }

    /**
     * 当EventBus发出通知刷新页面
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        // Any other event id is ignored; id 108 triggers a full reload, which clears and rebuilds
        // the dynamic layout.
        if (eventBusBean.getId() == 108) {
            initDate();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in initDataWhenOnCreate; without it the bus would
        // keep the destroyed fragment and still deliver reload events to it.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, which adds the returned view itself; the
        // children inside are looked up later in initView.
        mView = inflater.inflate(R.layout.wc_goods_function_fragment_layout, container, false);
        return mView;
    }

    // 判断这个里面是否包含这个id
    private boolean isContaina(GoodsFunctionTypeBean bean) {
        // Linear scan of mTypeBenas comparing functionid with equals; a bean whose functionid is
        // null always returns false. Example: the list holds ids A and B, so a bean with id B
        // returns true on the second comparison.
        boolean isContain = false;
        for (GoodsFunctionTypeBean bean1 : mTypeBenas) {
            if (bean.getFunctionid() != null && bean.getFunctionid().equals(bean1.getFunctionid())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    // 获取这个里面id相同的对象
    private GoodsFunctionTypeBean getFunctionbean(GoodsFunctionTypeBean bean) {
        // Same functionid match as isContaina, but returns the first matching element stored in
        // mTypeBenas, or null. The click handlers remove that stored element rather than the
        // clicked bean, so removal targets whatever object the list actually holds for that id.
        GoodsFunctionTypeBean functionTypeBean = null;
        for (GoodsFunctionTypeBean bean1 : mTypeBenas) {
            if (bean.getFunctionid() != null && bean.getFunctionid().equals(bean1.getFunctionid())) {
                functionTypeBean = bean1;
                break;
            }
        }
        return functionTypeBean;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports its first launch, the method returns before initView and
        // initDate, so in that call no views are bound and nothing is loaded.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initView must come before initDate, because the request callback and setViews use the
        // layouts bound there.
        initView();
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mProgressView = (LinearLayout) mView.findViewById(R.id.loading_layout);
        mOtherLayout = (LinearLayout) mView.findViewById(R.id.other_layout);
        mOtherCheckView = (MultiCheckView) mView.findViewById(R.id.other_checkview);
        mOtherEditText = (TextView) mView.findViewById(R.id.other_edit);

        // 设置文字
        mOtherCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
        // The other row is toggled by hand. Checking turns the title orange, shows the text field
        // and opens the input dialog; the name is added to mTypeBenas only when the dialog's
        // confirm button is pressed. Unchecking greys the title, hides and clears the field and
        // removes mOtherTypeBean from the selection.
        mOtherCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是选中状态
                if (mOtherCheckView.getCheckBoxEx().isChecked()) {
                    mOtherCheckView.getTitleTextView().setTextColor(
                            getResources().getColor(R.color.font_color_D));
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    // 如果是选中的就让输入框可以隐藏
                    mOtherEditText.setVisibility(View.GONE);
                    // List.remove deletes only the first occurrence of mOtherTypeBean, the same
                    // object that confirm appends.
                    mOtherEditText.setText("");
                    // 如果dialog显示的话，就关闭
                    editTextDialogs(mOtherEditText).dismiss();
                    // 在选中的集合里面删除这个对象
                    mTypeBenas.remove(mOtherTypeBean);
                } else {
                    mOtherCheckView.getTitleTextView().setTextColor(
                            getResources().getColor(R.color.font_color_orange));
                    mOtherCheckView.getCheckBoxEx().setChecked(true);
                    // 如果是选中的就让输入框可以出现
                    mOtherEditText.setVisibility(View.VISIBLE);
                    // 显示出来
                    editTextDialogs(mOtherEditText).show();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Shows the loading layout and asks IInOutStockImpl for the function types of mCid and
        // mSid, with the fixed arguments "02" and false. The result arrives in the listener below.
        ViewUtil.show(mProgressView);

        IInOutStockImpl.getInstance(getActivity()).selectGoodfunctiontype(mCid, mSid,
                "02", false,
                new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {
                    @Override
                    public void getResult(List<GoodsFunctionTypeBean> beans) {

                        // Removing the old children before setViews stops a reload, such as one
                        // from the 108 event, from stacking a second copy of every row.
                        ViewUtil.hide(mProgressView);
                        // 先删除所有的view
                        mDynamicLayout.removeAllViews();
                        setViews(beans);
                    }
                });

    }

    /**
     * 设置数据
     */
    protected void setViews(List<GoodsFunctionTypeBean> beans) {
        // A null or empty result leaves the layout empty. Because the return comes before the
        // isOnlyOne check at the end, it also leaves the other row's visibility as it was.
        if (beans == null || beans.isEmpty()) {
            return;
        }

        // 取第一个
        GoodsFunctionTypeBean bean = beans.get(0);
        // 返回指定的列表
        List<GoodsFunctionTypeBean> list = bean.getManagerList();
        // 遍历每个item
        for (GoodsFunctionTypeBean bean2 : list) {

            // Only the first element of the result is used; its manager list holds the top-level
            // entries, and each entry becomes one view or block.
            List<GoodsFunctionTypeBean> managerList1 = bean2.getManagerList();
            List<GoodsFunctionTypeBean> managerList2 = null;

            // 记录这个item的层级
            // --1：该bean下面没有list，只显示标题
            // --2：该bean下面有list，但是list中没有子集，遍历——>遍历后直接显示标题和所属的item即可
            // --3：该bean下面有list，但是list中有子集，遍历子集——>如果子集下面是空的，只显示一级标题和二级标题，如果子集下面不是空的，
            // 显示标题，一级item和二级item
            int flag = 1;

            // The depth is judged from the first child alone: flag 2 when the entry has children,
            // and 3 when that first child also has children. Example: an entry with children [X,
            // Y], where X has children [p, q], gives flag 3. Any entry with children clears
            // isOnlyOne, which hides the other row at the end.
            if (managerList1.size() > 0) {
                isOnlyOne = false;
                flag = 2;
                managerList2 = managerList1.get(0).getManagerList();
                if (managerList2 != null && managerList2.size() > 0) {
                    flag = 3;
                }
            }

            if (flag == 1) {
                // Depth one: the entry itself is the only chip of a view whose title and middle
                // line are hidden. The chip's id is the entry's position in the top-level list, so
                // the third entry gets 2. It starts checked when mTypeBenas already holds its
                // functionid.
                FlowMultiSelectionView selectview = new FlowMultiSelectionView(getActivity());
                ViewUtil.hide(selectview.getTitleTextView());
                ViewUtil.hide(selectview.getMidLine());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                List<SingleBean> beans1 = new ArrayList<SingleBean>();

                // 把bean2包装成SingleBean
                SingleBean tempBean = new SingleBean();

                // 先将cid和sid赋值给bean2
                bean2.setSid(mSid);
                bean2.setCid(mCid);
                tempBean.setId(list.indexOf(bean2));
                tempBean.setName(bean2.getFunctionname());
                tempBean.setObject(bean2);
                tempBean.setRemake("02");
                tempBean.setSpannable("02");
                tempBean.setHighlightStr("3");

                tempBean.setCheck(isContaina(bean2));
                beans1.add(tempBean);

                selectview.setCanEditHis(isCanEdit);
                selectview.setList(beans1);
                selectview.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                    @Override
                    public void SelectonClickOnItemClick(SingleBean singleBean, boolean isCheck) {

                        // Checking appends the bean without looking for an existing match.
                        // Unchecking removes the stored element with the same functionid, if there
                        // is one.
                        GoodsFunctionTypeBean bean = (GoodsFunctionTypeBean) singleBean
                                .getObject();

                        if (isCheck) {
                            mTypeBenas.add(bean);
                        } else {
                            GoodsFunctionTypeBean bean2 = getFunctionbean(bean);
                            if (bean2 != null) {
                                mTypeBenas.remove(bean2);
                            }
                        }
                    }
                });

                // The flow area gets width 0 and weight 4, so its width comes from that weight
                // against the row's other children rather than from its own measured size.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 4);

                selectview.getFlowLinearLayout().setLayoutParams(layoutParams2);
                mDynamicLayout.addView(selectview, layoutParams);

            }
            // 如果是二层，要显示最外层的标题
            else if (flag == 2) {
                // Depth two: one titled view per entry, whose chips are the entry's direct
                // children. Each chip's id is its position in that child list, and setRemake
                // receives the parent entry's functionid.
                FlowMultiSelectionView selectview = new FlowMultiSelectionView(getActivity());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                List<SingleBean> beans1 = new ArrayList<SingleBean>();
                selectview.setTilte(bean2.getFunctionname());
                selectview.setHiddenLayoutVisible(true);
                for (GoodsFunctionTypeBean bean3 : managerList1) {
                    // 先将cid和sid赋值给bean3
                    bean3.setSid(mSid);
                    bean3.setCid(mCid);
                    // 把bean3包装成SingleBean
                    SingleBean tempBean = new SingleBean();
                    tempBean.setId(managerList1.indexOf(bean3));
                    tempBean.setName(bean3.getFunctionname());
                    tempBean.setObject(bean3);
                    tempBean.setRemake(bean2.getFunctionid());
                    tempBean.setSpannable("02");
                    tempBean.setCheck(isContaina(bean3));
                    tempBean.setHighlightStr("3");

                    beans1.add(tempBean);
                }

                selectview.setCanEditHis(isCanEdit);
                selectview.setList(beans1);
                selectview.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                    @Override
                    public void SelectonClickOnItemClick(SingleBean singleBean, boolean isCheck) {
                        // 第一层单选的时候
                        GoodsFunctionTypeBean bean = null;
                        // A chip with no object is turned into a new bean that holds only the
                        // chip's name, so it can still be appended. Unchecking then relies on
                        // getFunctionbean, which matches by functionid, a value the chip does not
                        // pass on.
                        if (singleBean.getObject() == null) {
                            bean = new GoodsFunctionTypeBean();
                            bean.setFunctionname(singleBean.getName());
                        } else {
                            bean = (GoodsFunctionTypeBean) singleBean.getObject();
                        }

                        if (isCheck) {
                            mTypeBenas.add(bean);
                        } else {
                            GoodsFunctionTypeBean bean2 = getFunctionbean(bean);
                            if (bean2 != null) {
                                mTypeBenas.remove(bean2);
                            }

                        }
                    }
                });

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 4);

                selectview.getFlowLinearLayout().setLayoutParams(layoutParams2);
                mDynamicLayout.addView(selectview, layoutParams);

            } else if (flag == 3) {
                // Depth three: a head block titled with the entry, holding one view per child of
                // the first child. Every one of these views offers the same chips, the entry's
                // direct children, and setRemake tags them with that view's own functionid. In the
                // example above, views titled p and q each offer X and Y. Because the views wrap
                // the same bean objects, a child already in mTypeBenas shows checked in all of
                // them.
                HeadLayoutView headLayoutView = new HeadLayoutView(getActivity());
                headLayoutView.getHeadTextView().setText(bean2.getFunctionname());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // index counts the views added so far. When index equals size - 1, the last view
                // hides its bottom line so the block does not end with a separator; with two
                // sub-levels the line shows at index 0 and is hidden at index 1.
                int index = 0;
                int lastIndex = managerList2.size();
                for (GoodsFunctionTypeBean bean3 : managerList2) {
                    FlowMultiSelectionView selectview = new FlowMultiSelectionView(getActivity());
                    selectview.setTilte(bean3.getFunctionname());
                    selectview.setHiddenLayoutVisible(true);
                    List<SingleBean> beans1 = new ArrayList<SingleBean>();
                    for (GoodsFunctionTypeBean bean4 : managerList1) {
                        // 先将cid和sid赋值给bean4
                        bean4.setSid(mSid);
                        bean4.setCid(mCid);
                        SingleBean tempBean = new SingleBean();
                        tempBean.setId(managerList1.indexOf(bean4));
                        tempBean.setName(bean4.getFunctionname());
                        tempBean.setRemake(bean3.getFunctionid());
                        tempBean.setSpannable("02");
                        tempBean.setHighlightStr("4");
                        tempBean.setCheck(isContaina(bean4));
                        tempBean.setObject(bean4);
                        beans1.add(tempBean);
                    }

                    selectview.setCanEditHis(isCanEdit);
                    selectview.setList(beans1);
                    selectview.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                        @Override
                        public void SelectonClickOnItemClick(SingleBean singleBean, boolean isCheck) {
                            GoodsFunctionTypeBean bean = null;
                            if (singleBean.getObject() == null) {
                                bean = new GoodsFunctionTypeBean();
                                bean.setFunctionname(singleBean.getName());
                            } else {
                                bean = (GoodsFunctionTypeBean) singleBean.getObject();
                            }

                            if (isCheck) {
                                mTypeBenas.add(bean);
                            } else {
                                GoodsFunctionTypeBean bean2 = getFunctionbean(bean);
                                if (bean2 != null) {
                                    mTypeBenas.remove(bean2);
                                }
                            }
                        }
                    });

                    if (index == lastIndex - 1) {
                        ViewUtil.hide(selectview.getBottomLine());
                    } else {
                        ViewUtil.show(selectview.getBottomLine());
                    }
                    index++;
                    headLayoutView.getDynamicLayout().addView(selectview, layoutParams);
                }
                mDynamicLayout.addView(headLayoutView, layoutParams);
            }
        }
        // 如果只有一层，就显示其他
        if (isOnlyOne) {
            // isOnlyOne is never set back to true in this fragment, so once any load finds an
            // entry with children, the other row stays hidden on every later reload.
            mOtherLayout.setVisibility(View.VISIBLE);
        } else {
            mOtherLayout.setVisibility(View.GONE);
        }

    }

    // 当其他的时候点击弹出来的对话框
    private Dialog editTextDialogs(final TextView textView) {
        // Each call builds a new dialog that cannot be cancelled by the back key or by touching
        // outside, so only its two buttons close it. The panel is 90% of the screen width and sits
        // at the bottom, with a bottom margin computed from 80. Example: on a 1080-pixel-wide
        // screen, 1080 * 9 / 10 gives a 972-pixel panel; multiplying first keeps integer division
        // from losing the ratio.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.wc_add_function_other_dialog_layout);
        LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);

        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView mCancelBtn = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView mSubBill = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        // Cancel undoes the check made in the other-row listener: it unchecks the box, greys the
        // title and hides the field. It leaves mTypeBenas alone, since nothing is added before
        // confirm.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击取消的时候
                mOtherCheckView.getCheckBoxEx().setChecked(false);
                mOtherCheckView.getTitleTextView().setTextColor(
                        getResources().getColor(R.color.font_color_D));
                mOtherEditText.setVisibility(View.GONE);
                dialogs.dismiss();
            }
        });
        mSubBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows an error on the field and keeps the dialog open. Otherwise the
                // text becomes the name of the shared mOtherTypeBean, that bean is appended to
                // mTypeBenas, and the text is copied into the row's field passed in as textView.
                // Because the bean object is reused, a later confirm also renames the copy already
                // in the list.
                String str = mEditText.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }

                mOtherTypeBean.setFunctionname(str);
                mTypeBenas.add(mOtherTypeBean);
                textView.setText(str);
                dialogs.dismiss();
            }
        });
        // The keyboard is requested for the input field while the dialog is still being built; the
        // caller shows the dialog afterwards.
        ViewUtil.showInputMethod(getActivity(), mEditText);
        // Any dismissal by either button closes the soft keyboard opened for the input.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        ViewUtil.showInputMethod(getActivity(), mEditText);
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        // The caller decides whether to show or dismiss the returned dialog.
        return dialogs;

    }

    @Override
    public void initBottom() {
        // Only acts when the host is GoodsFunctionFragmentActivity. It shows the right bottom view
        // and the divider, labels the left bottom view with the negative string, and makes that
        // view finish the activity. Under any other host the method does nothing.
        if (getActivity() instanceof GoodsFunctionFragmentActivity) {
            ((GoodsFunctionFragmentActivity) getActivity()).getRightBottomView().setVisibility(
                    View.VISIBLE);
            ((GoodsFunctionFragmentActivity) getActivity()).getmLineView().setVisibility(
                    View.VISIBLE);
            ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setText(
                    ResourceUtil.getStringById(R.string.nagetive));
            ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GoodsFunctionFragmentActivity) getActivity()).finish();
                        }
                    });
        }
    }
}
