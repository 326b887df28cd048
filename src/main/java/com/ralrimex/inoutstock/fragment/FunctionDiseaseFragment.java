/*
 * A fragment that shows a multi-select tree of function types and collects the user's picks. In
 * `onActivityCreated` it binds views and then calls `initDate`, which asks `IInOutStockImpl` for
 * the tree asynchronously. The result callback hands the tree to `setViews`, which builds one row
 * layout per second-level entry. Every chip listener and the free-text "other" dialog add beans to
 * or remove them from the shared `mTypeBenas` list, and that list also decides which chips start
 * checked. Reloads come from `setFunctionBeans` or from an EventBus event with id 107.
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

public class FunctionDiseaseFragment extends BaseFragment implements IFragmentFunctionType {

    private View mView;
    private LinearLayout mDynamicLayout;
    private LinearLayout mProgressView;
    private LinearLayout mOtherLayout;
    private MultiCheckView mOtherCheckView;
    private TextView mOtherEditText;

    /**
     * Starts true and is set false in `setViews` as soon as any level entry has children. Nothing
     * in this class sets it back to true, so once false the "other" row stays hidden on every
     * later rebuild.
     */
    private boolean isOnlyOne = true;
    private String mCid;
    private String mSid;
    /**
     * The current selection. Entries are matched by functionid in `isContaina` and
     * `getFunctionbean`. Chip clicks and the "other" dialog add to or remove from this list
     * directly.
     */
    private List<GoodsFunctionTypeBean> mTypeBenas = new ArrayList<GoodsFunctionTypeBean>();
    /**
     * One bean shared by all edits of the free-text "other" choice. Only its function name is set
     * in this class. It is taken out of the list with `List.remove`, so that removal depends on
     * the bean's `equals`.
     */
    private GoodsFunctionTypeBean mOtherTypeBean;

    /**
     * Read only while `setViews` builds rows. Changing it later affects only views built on the
     * next reload.
     */
    private boolean isCanEdit = false;

    /**
     * Keeps the caller's list reference, so later checks and unchecks change the caller's list
     * too. It reloads at once only while attached to an activity; otherwise the initial load in
     * `onActivityCreated` uses it.
     */
    public void setFunctionBeans(List<GoodsFunctionTypeBean> benas) {
        this.mTypeBenas = benas;
        if (getActivity() != null) {
            initDate();
        }
    }

    /**
     * Takes effect only on views built after this call, because `setViews` is where the value is
     * handed to each `FlowMultiSelectionView`.
     */
    public void setCanEditHis(boolean canEdit) {
        this.isCanEdit = canEdit;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Created here so the "other" dialog always has a bean to fill, even before any data
        // arrives.
        mOtherTypeBean = new GoodsFunctionTypeBean();

        // Arguments must be present and should carry "cid" and "sid". Both values are sent with
        // every load and stamped onto each displayed bean.
        Bundle interests = getArguments();
        mCid = interests.getString("cid");
        mSid = interests.getString("sid");

        /*----------add subscription-----------*/
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this by name on the main thread for each posted `EventBusBean`. Only id 107
     * triggers a reload; all other ids are ignored.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 107) {
            initDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the `register` call in `initDataWhenOnCreate`, so the bus stops delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_goods_function_fragment_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, no views are bound and nothing is loaded
        // here.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // Must come before `initDate`, because the result callback uses `mDynamicLayout`,
        // `mProgressView` and `mOtherLayout`.
        initView();
        initDate();
    }

    /**
     * Linear scan by functionid. A bean whose functionid is null never matches, so such beans
     * always start unchecked.
     */
    private boolean isContaina(GoodsFunctionTypeBean benas) {
        boolean isCon = false;
        for (GoodsFunctionTypeBean bean : mTypeBenas) {
            if (benas.getFunctionid() != null && benas.getFunctionid().equals(bean.getFunctionid())) {
                isCon = true;
                break;
            }
        }
        return isCon;
    }

    /**
     * Returns the instance actually stored in `mTypeBenas`, not the argument. Removing it
     * therefore drops the stored entry even when another object with the same functionid was
     * passed, for example `{id "A"}` passed while the list holds a different `{id "A"}`.
     */
    private GoodsFunctionTypeBean getFunctionbean(GoodsFunctionTypeBean benas) {
        GoodsFunctionTypeBean mBean = null;
        for (GoodsFunctionTypeBean bean : mTypeBenas) {
            if (benas.getFunctionid() != null && benas.getFunctionid().equals(bean.getFunctionid())) {
                mBean = bean;
                break;
            }
        }
        return mBean;
    }

    private void initView() {
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mProgressView = (LinearLayout) mView.findViewById(R.id.loading_layout);

        mOtherLayout = (LinearLayout) mView.findViewById(R.id.other_layout);
        mOtherCheckView = (MultiCheckView) mView.findViewById(R.id.other_checkview);
        mOtherEditText = (TextView) mView.findViewById(R.id.other_edit);
        mOtherCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
        // Toggles the "other" choice. Unchecking greys the title, clears and hides the text, and
        // removes the bean. Checking colours the title and opens the text dialog, whose buttons
        // decide whether anything is added.
        mOtherCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOtherCheckView.getCheckBoxEx().isChecked()) {
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherEditText.setVisibility(View.GONE);
                    mOtherEditText.setText("");
                    Dialog dialogss = editTextDialogs(mOtherEditText);
                    dialogss.dismiss();
                    mTypeBenas.remove(mOtherTypeBean);
                } else {
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    mOtherCheckView.getCheckBoxEx().setChecked(true);
                    mOtherEditText.setVisibility(View.VISIBLE);
                    Dialog dialogss = editTextDialogs(mOtherEditText);
                    dialogss.show();
                }
            }
        });
    }

    private void initDate() {
        // The progress view stays visible until the asynchronous result arrives.
        ViewUtil.show(mProgressView);
        IInOutStockImpl.getInstance(getActivity()).selectGoodfunctiontype(mCid, mSid,
                "04", false, new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {
                    @Override
                    public void getResult(List<GoodsFunctionTypeBean> benas) {
                        // The callback can arrive after the fragment has detached; without an
                        // activity there is nothing to draw into.
                        if (getActivity() == null) return;
                        ViewUtil.hide(mProgressView);
                        // Clearing first stops repeated loads, such as event 107 or
                        // `setFunctionBeans`, from stacking duplicate rows.
                        mDynamicLayout.removeAllViews();
                        setViews(benas);
                    }
                });
    }

    /**
     * Only the first top-level bean is used, and its managerList children become the rows. A null
     * or empty result leaves the layout empty and the "other" row as it was. The first bean must
     * carry a non-null managerList.
     */
    protected void setViews(List<GoodsFunctionTypeBean> benas) {
        if (benas != null && !benas.isEmpty()) {
            GoodsFunctionTypeBean parentBean = benas.get(0);
            List<GoodsFunctionTypeBean> levelBeans = parentBean.getManagerList();
            for (GoodsFunctionTypeBean levelBean : levelBeans) {
                List<GoodsFunctionTypeBean> flowBeans = levelBean.getManagerList();
                List<GoodsFunctionTypeBean> contentBeans;
                // 1: single flow row, 2: titled flow row, 3: head layout with several flow rows
                int layoutType;
                // The row type depends on how deep the entry goes. An entry with no children is
                // type 1. If its first child has children it is type 3, otherwise type 2. For
                // example, children `[X, Y]` where X has `[P, Q]` gives type 3; only the first
                // child is inspected.
                if (flowBeans != null && flowBeans.size() > 0) {
                    isOnlyOne = false;
                    contentBeans = flowBeans.get(0).getManagerList();
                    layoutType = contentBeans != null && contentBeans.size() > 0
                            ? 3 : 2;
                } else {
                    contentBeans = null;
                    layoutType = 1;
                }

                if (layoutType == 1) {
                    FlowMultiSelectionView singleSelectionView = new FlowMultiSelectionView(getActivity());
                    ViewUtil.hide(singleSelectionView.getTitleTextView());
                    ViewUtil.hide(singleSelectionView.getMidLine());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    List<SingleBean> singleBeans = new ArrayList<SingleBean>();
                    SingleBean bean = new SingleBean();
                    // Uses the entry's position in `levelBeans`. `indexOf` relies on `equals`, so
                    // equal duplicates share the first index.
                    bean.setId(levelBeans.indexOf(levelBean));
                    // cid and sid are written onto the data bean itself, so a selected bean
                    // carries the context it was picked in.
                    levelBean.setSid(mSid);
                    levelBean.setCid(mCid);
                    bean.setName(levelBean.getFunctionname());
                    bean.setObject(levelBean);
                    bean.setRemake("04");
                    bean.setSpannable("04");
                    // Checked state comes from the current selection list, so a rebuild keeps
                    // earlier picks visible.
                    bean.setCheck(isContaina(levelBean));
                    bean.setHighlightStr("2");
                    singleBeans.add(bean);
                    singleSelectionView.setCanEditHis(isCanEdit);
                    singleSelectionView.setList(singleBeans);
                    singleSelectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                        @Override
                        public void SelectonClickOnItemClick(SingleBean singleBean, boolean ischeck) {
                            // `add` does not check for duplicates. On uncheck the stored copy is
                            // looked up by functionid before removal.
                            GoodsFunctionTypeBean levelBean = (GoodsFunctionTypeBean) singleBean.getObject();
                            if (ischeck) {
                                mTypeBenas.add(levelBean);
                            } else {
                                GoodsFunctionTypeBean mBean = getFunctionbean(levelBean);
                                if (mBean != null) mTypeBenas.remove(mBean);
                            }
                        }
                    });
                    // With width 0 and weight 4, the flow area takes its share of the row width
                    // from the weights of the view's other children.
                    LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 4);
                    singleSelectionView.getFlowLinearLayout().setLayoutParams(flowParams);
                    mDynamicLayout.addView(singleSelectionView, params);
                } else if (layoutType == 2) {
                    FlowMultiSelectionView multiSelectionView = new FlowMultiSelectionView(getActivity());
                    multiSelectionView.setTilte(levelBean.getFunctionname());
                    multiSelectionView.setHiddenLayoutVisible(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    List<SingleBean> singleBeans = new ArrayList<SingleBean>();
                    for (GoodsFunctionTypeBean flowBean: flowBeans) {
                        SingleBean bean = new SingleBean();
                        // Type 2: one titled row with one chip per child. The remake field carries
                        // the parent entry's functionid.
                        bean.setId(flowBeans.indexOf(flowBean));
                        flowBean.setSid(mSid);
                        flowBean.setCid(mCid);
                        bean.setName(flowBean.getFunctionname());
                        bean.setObject(flowBean);
                        bean.setRemake(levelBean.getFunctionid());
                        bean.setSpannable("04");
                        bean.setCheck(isContaina(flowBean));
                        bean.setHighlightStr("3");
                        singleBeans.add(bean);
                    }
                    multiSelectionView.setCanEditHis(isCanEdit);
                    multiSelectionView.setList(singleBeans);
                    multiSelectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                        @Override
                        public void SelectonClickOnItemClick(SingleBean singleBean, boolean ischeck) {
                            // When a chip has no attached object, a bare bean holding only the
                            // chip name is used. Its functionid stays null, so `getFunctionbean`
                            // cannot find it on uncheck.
                            GoodsFunctionTypeBean levelBean = singleBean.getObject() == null
                                    ? new GoodsFunctionTypeBean() : (GoodsFunctionTypeBean) singleBean.getObject();
                            if (singleBean.getObject() == null) levelBean.setFunctionname(singleBean.getName());
                            if (ischeck) {
                                mTypeBenas.add(levelBean);
                            } else {
                                GoodsFunctionTypeBean mBean = getFunctionbean(levelBean);
                                if (mBean != null) mTypeBenas.remove(mBean);
                            }
                        }
                    });
                    LinearLayout.LayoutParams flowParams = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 4);
                    multiSelectionView.getFlowLinearLayout().setLayoutParams(flowParams);
                    mDynamicLayout.addView(multiSelectionView, params);
                } else if (layoutType == 3) {
                    // Type 3: one headed block with one row per child of the first child. Each row
                    // lists all `flowBeans` as chips. In the example above that makes 2 rows (P,
                    // Q), each showing X and Y, and their checked states all come from the same
                    // list.
                    HeadLayoutView headLayoutView = new HeadLayoutView(getActivity());
                    headLayoutView.getHeadTextView().setText(levelBean.getFunctionname());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int size = contentBeans.size();
                    int i = 0;
                    for (GoodsFunctionTypeBean bean: contentBeans) {
                        FlowMultiSelectionView flowMultiSelectionView = new FlowMultiSelectionView(getActivity());
                        flowMultiSelectionView.setTilte(bean.getFunctionname());
                        flowMultiSelectionView.setHiddenLayoutVisible(true);
                        List<SingleBean> singleBeans = new ArrayList<SingleBean>();
                        for (GoodsFunctionTypeBean singleBean: flowBeans) {
                            singleBean.setSid(mSid);
                            singleBean.setCid(mCid);
                            SingleBean bean2 = new SingleBean();
                            bean2.setId(flowBeans.indexOf(singleBean));
                            bean2.setName(singleBean.getFunctionname());
                            bean2.setObject(singleBean);
                            // Rows differ only in remake, which holds that row's functionid, and
                            // in their title.
                            bean2.setRemake(bean.getFunctionid());
                            bean2.setSpannable("04");
                            bean2.setCheck(isContaina(singleBean));
                            bean2.setHighlightStr("4");
                            singleBeans.add(bean2);
                        }
                        flowMultiSelectionView.setCanEditHis(isCanEdit);
                        flowMultiSelectionView.setList(singleBeans);
                        flowMultiSelectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                            @Override
                            public void SelectonClickOnItemClick(SingleBean singleBean, boolean ischeck) {
                                GoodsFunctionTypeBean headBean = singleBean.getObject() == null
                                        ? new GoodsFunctionTypeBean() : (GoodsFunctionTypeBean) singleBean.getObject();
                                if (singleBean.getObject() == null) headBean.setFunctionname(singleBean.getName());
                                if (ischeck) {
                                    mTypeBenas.add(headBean);
                                } else {
                                    GoodsFunctionTypeBean mBean = getFunctionbean(headBean);
                                    if (mBean != null) mTypeBenas.remove(mBean);
                                }
                            }
                        });
                        // The separator is hidden under the last row only. With size 2, the row at
                        // i = 0 shows its line and the row at i = 1 does not.
                        if (i == size - 1) {
                            ViewUtil.hide(flowMultiSelectionView.getBottomLine());
                        } else {
                            ViewUtil.show(flowMultiSelectionView.getBottomLine());
                        }
                        // The same `params` instance is used for every inner row and for the head
                        // block itself.
                        headLayoutView.getDynamicLayout().addView(flowMultiSelectionView, params);
                        i++;
                    }
                    mDynamicLayout.addView(headLayoutView, params);
                }
            }

            // The free-text "other" row is offered only while no entry seen so far has had
            // children.
            if (isOnlyOne) {
                mOtherLayout.setVisibility(View.VISIBLE);
            } else {
                mOtherLayout.setVisibility(View.GONE);
            }
        }
    }

    private Dialog editTextDialogs(final TextView editText) {
        // Builds the dialog without showing it; callers decide whether to show it. It cannot be
        // cancelled by back or outside touches, so only its two buttons close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.wc_add_function_other_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        // 设置显示宽度
        int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width, for example 1080 gives 972 with integer division.
        // Its bottom margin is the value 80 converted by `computeDimension`.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftText = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightText = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

        // The left button unchecks and hides the "other" text. It leaves `mTypeBenas` untouched,
        // since `mOtherTypeBean` is added only by the right button.
        mLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherCheckView.getCheckBoxEx().setChecked(false);
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                editText.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        // The right button accepts text. Empty input shows an error and keeps the dialog open;
        // otherwise the shared bean gets the text as its name, is added to the selection, and the
        // text is mirrored into the visible field.
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                mOtherTypeBean.setFunctionname(text);
                mTypeBenas.add(mOtherTypeBean);
                editText.setText(text);
                dialog.dismiss();
            }
        });

        // The input method is requested when the dialog is built, and the dismiss listener hides
        // it again. A later `setOnDismissListener` call replaces the earlier listener.
        ViewUtil.showInputMethod(getActivity(), mEditText);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        ViewUtil.showInputMethod(getActivity(), mEditText);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);

            }
        });

        return dialog;

    }

    @Override
    public void initBottom() {
        // Acts only when hosted by `GoodsFunctionFragmentActivity`. It shows the right bottom view
        // and the divider, and turns the left bottom view into a button that finishes the
        // activity.
        if (getActivity() instanceof GoodsFunctionFragmentActivity) {
            ((GoodsFunctionFragmentActivity) getActivity()).getRightBottomView().setVisibility(View.VISIBLE);
            ((GoodsFunctionFragmentActivity) getActivity()).getmLineView().setVisibility(View.VISIBLE);
            ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setText(ResourceUtil.getStringById(R.string.nagetive));
            ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodsFunctionFragmentActivity) getActivity()).finish();
                }
            });
        }
    }

}
