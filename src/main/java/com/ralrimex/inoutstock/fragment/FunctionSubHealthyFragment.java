/*
 * Shows a checklist of function types for part "03", fetched through IInOutStockImpl with the cid
 * and sid from the fragment arguments. Each top-level entry is drawn in one of three layouts,
 * chosen by how deep its children go. The current selection lives in mTypeBenas, which callers can
 * seed with setFunctionBeans. Each chip starts checked when its functionid matches an entry in
 * that list, and the check and uncheck handlers add to or remove from it. When no entry has
 * children, an "other" row opens a dialog that inserts a custom type and then reloads the tree.
 * initDataWhenOnCreate must read the arguments before onActivityCreated runs initView and then
 * initDate.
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
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.view.FlowMultiSelectionView;
import com.ralrimex.inoutstock.view.HeadLayoutView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MultiCheckView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class FunctionSubHealthyFragment extends BaseFragment implements IFragmentFunctionType {

    /**
     * Starts true and is only ever set to false, in setViews when an entry has children. It is
     * never reset, so once any load returns nested entries, the other row stays hidden on every
     * later load.
     */
    private boolean isOnlyOne = true;
    /**
     * Used only for the custom "other" bean; the fetch and the chip tags pass the literal "03"
     * instead.
     */
    private String mPartid = "03";
    private String mCid, mSid;
    /**
     * Selected function types, matched by functionid. setFunctionBeans assigns the caller's list
     * itself, so checking and unchecking chips changes that same list object.
     */
    private List<GoodsFunctionTypeBean> mTypeBenas = new ArrayList<>();
    private LinearLayout mDynamicLayout;
    private LinearLayout mProgressView;
    private View mView;
    private LinearLayout mOtherLayout;
    private MultiCheckView mOtherCheckView;
    private TextView mOtherEditText;
    /**
     * Created once in initDataWhenOnCreate and reused for every insert; each confirm overwrites
     * its fields before the request.
     */
    private GoodsFunctionTypeBean mOtherTypeBean;
    /**
     * Read only while setViews builds rows, so a change takes effect on the next load.
     */
    private boolean isCanEdit = false;

    /**
     * Replaces the selection and, when the fragment is attached, reloads so that chip check states
     * reflect the new list. Otherwise the load in onActivityCreated picks the list up.
     */
    public void setFunctionBeans(List<GoodsFunctionTypeBean> list) {
        mTypeBenas = list;
        if (getActivity() != null) {
            initDate();
        }
    }

    /**
     * Only stored here; existing rows keep the value they were built with until the next setViews.
     */
    public void setCanEditHis(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    /**
     * The arguments must be set before creation; a null bundle throws on the getString calls.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mOtherTypeBean = new GoodsFunctionTypeBean();
        Bundle bundle = getArguments();
        mCid = bundle.getString("cid");
        mSid = bundle.getString("sid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_goods_function_fragment_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before initView and initDate, so the view fields stay null
        // and nothing is fetched.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        initDate();
    }

    /**
     * Returns true when the given bean has a non-null functionid equal to that of any selected
     * bean. A bean with a null id never matches, so its chip starts unchecked.
     */
    private boolean isContaina(GoodsFunctionTypeBean goodsFunctionTypeBean) {
        for (GoodsFunctionTypeBean goodsFunctionTypeBean1 : mTypeBenas) {
            if (goodsFunctionTypeBean.getFunctionid() != null && goodsFunctionTypeBean.getFunctionid().equals(goodsFunctionTypeBean1.getFunctionid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same match as isContaina, but returns the element held in mTypeBenas. Removal therefore
     * targets the stored object rather than the tree node the chip carries.
     */
    private GoodsFunctionTypeBean getFunctionbean(GoodsFunctionTypeBean goodsFunctionTypeBean) {
        for (GoodsFunctionTypeBean goodsFunctionTypeBean1 : mTypeBenas) {
            if (goodsFunctionTypeBean.getFunctionid() != null && goodsFunctionTypeBean.getFunctionid().equals(goodsFunctionTypeBean1.getFunctionid())) {
                return goodsFunctionTypeBean1;
            }
        }
        return null;
    }

    /**
     * Must run before initDate, because the load callback uses mProgressView and mDynamicLayout. A
     * tap on the other row marks it checked and orange, reveals the text field, and opens the
     * input dialog.
     */
    private void initView() {
        mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
        mProgressView = (LinearLayout) mView.findViewById(R.id.loading_layout);
        mOtherLayout = (LinearLayout) mView.findViewById(R.id.other_layout);
        mOtherCheckView = (MultiCheckView) mView.findViewById(R.id.other_checkview);
        mOtherEditText = (TextView) mView.findViewById(R.id.other_edit);
        mOtherCheckView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.other));
        mOtherCheckView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                mOtherCheckView.getCheckBoxEx().setChecked(true);
                mOtherEditText.setVisibility(View.VISIBLE);
                editTextDialogs(mOtherEditText).show();
            }
        });
    }

    /**
     * Shows the spinner and requests the tree for mCid and mSid. The callback hides the spinner,
     * clears the previous rows and rebuilds them, so repeated calls never stack duplicates. It
     * runs on first load, from setFunctionBeans, and after a successful insert.
     */
    private void initDate() {
        ViewUtil.show(mProgressView);
        IInOutStockImpl.getInstance(getActivity()).selectGoodfunctiontype(mCid, mSid, "03", false, new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {
            @Override
            public void getResult(List<GoodsFunctionTypeBean> functionTypeBeanList) {
                ViewUtil.hide(mProgressView);
                mDynamicLayout.removeAllViews();
                setViews(functionTypeBeanList);
            }
        });
    }

    /**
     * Only the first element of the result is used; its managerList holds the top-level entries.
     * An empty or null result returns early and leaves the layout already cleared by initDate.
     */
    protected void setViews(List<GoodsFunctionTypeBean> goodsFunctionTypeBeanList) {
        if (goodsFunctionTypeBeanList == null || goodsFunctionTypeBeanList.isEmpty()) {
            return;
        }
        List<GoodsFunctionTypeBean> functionTypeBeanList = goodsFunctionTypeBeanList.get(0).getManagerList();

        for (GoodsFunctionTypeBean goodsFunctionTypeBean : functionTypeBeanList) {
            // Depth is judged from the first child only. An entry with no children is level 1. An
            // entry whose first child has no children is level 2. If the first child has children,
            // the entry is level 3. For example, entry A with children [B(children C, D), E] is
            // level 3, and E then gets a titled row built from its own children.
            int levelNum = 1;
            List<GoodsFunctionTypeBean> goodsFunctionTypeBeanList1 = goodsFunctionTypeBean.getManagerList();
            if (goodsFunctionTypeBeanList1.size() > 0) {
                isOnlyOne = false;
                levelNum = 2;
                List<GoodsFunctionTypeBean> goodsFunctionTypeBeanList2 = goodsFunctionTypeBeanList1.get(0).getManagerList();
                if (goodsFunctionTypeBeanList2 != null && goodsFunctionTypeBeanList2.size() > 0) {
                    levelNum = 3;
                }
            }
            // A level 1 entry becomes a single untitled chip for the entry itself, with the title
            // and middle line hidden.
            if (levelNum == 1) {
                FlowMultiSelectionView flowMultiSelectionView = new FlowMultiSelectionView(getActivity());
                ViewUtil.hide(flowMultiSelectionView.getTitleTextView());
                ViewUtil.hide(flowMultiSelectionView.getMidLine());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                List<SingleBean> singleBeanList = new ArrayList<>();
                goodsFunctionTypeBean.setSid(mSid);
                goodsFunctionTypeBean.setCid(mCid);
                SingleBean singleBean = new SingleBean();
                // The id is the entry's position among the top-level entries. indexOf uses equals,
                // so it returns the first matching position.
                singleBean.setId(functionTypeBeanList.indexOf(goodsFunctionTypeBean));
                singleBean.setName(goodsFunctionTypeBean.getFunctionname());
                singleBean.setObject(goodsFunctionTypeBean);
                singleBean.setRemake("03");
                singleBean.setSpannable("03");
                singleBean.setHighlightStr("2");
                // The chip starts checked if the selection already holds a bean with the same
                // functionid.
                singleBean.setCheck(isContaina(goodsFunctionTypeBean));
                singleBeanList.add(singleBean);
                flowMultiSelectionView.setCanEditHis(isCanEdit);
                flowMultiSelectionView.setList(singleBeanList);
                flowMultiSelectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                    @Override
                    public void SelectonClickOnItemClick(SingleBean s, boolean check) {
                        GoodsFunctionTypeBean goodsFunctionTypeBean = (GoodsFunctionTypeBean) s.getObject();
                        // Checking appends the chip's bean without looking for an existing match.
                        // Unchecking removes only the first selected bean with the same
                        // functionid.
                        if (check) {
                            mTypeBenas.add(goodsFunctionTypeBean);
                        } else {
                            GoodsFunctionTypeBean goodsFunctionTypeBean1 = getFunctionbean(goodsFunctionTypeBean);
                            if (goodsFunctionTypeBean1 != null) {
                                mTypeBenas.remove(goodsFunctionTypeBean1);
                            }
                        }

                    }
                });
                // Zero width with weight 4 makes the chip area's width come from layout weight
                // rather than its content.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 4);

                flowMultiSelectionView.getFlowLinearLayout().setLayoutParams(layoutParams1);
                mDynamicLayout.addView(flowMultiSelectionView, layoutParams);
            } else if (levelNum == 2) {
                FlowMultiSelectionView flowMultiSelectionView = new FlowMultiSelectionView(getActivity());
                flowMultiSelectionView.setTilte(goodsFunctionTypeBean.getFunctionname());
                flowMultiSelectionView.setHiddenLayoutVisible(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                List<SingleBean> singleBeanList = new ArrayList<>();
                SingleBean singleBean;
                for (GoodsFunctionTypeBean goodsFunctionTypeBean1 : goodsFunctionTypeBeanList1) {
                    goodsFunctionTypeBean1.setSid(mSid);
                    goodsFunctionTypeBean1.setCid(mCid);
                    singleBean = new SingleBean();
                    singleBean.setId(goodsFunctionTypeBeanList1.indexOf(goodsFunctionTypeBean1));
                    singleBean.setName(goodsFunctionTypeBean1.getFunctionname());
                    singleBean.setObject(goodsFunctionTypeBean1);
                    singleBean.setRemake(goodsFunctionTypeBean.getFunctionid());
                    singleBean.setSpannable("03");
                    singleBean.setHighlightStr("3");
                    singleBean.setCheck(isContaina(goodsFunctionTypeBean1));
                    singleBeanList.add(singleBean);
                }

                flowMultiSelectionView.setCanEditHis(isCanEdit);
                flowMultiSelectionView.setList(singleBeanList);
                flowMultiSelectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                    @Override
                    public void SelectonClickOnItemClick(SingleBean s, boolean check) {
                        GoodsFunctionTypeBean goodsFunctionTypeBean;
                        // A chip with no object gets a fresh bean carrying only its name. That
                        // bean has a null functionid, so getFunctionbean never matches it when the
                        // chip is unchecked.
                        if (s.getObject() == null) {
                            goodsFunctionTypeBean = new GoodsFunctionTypeBean();
                            goodsFunctionTypeBean.setFunctionname(s.getName());
                        } else {
                            goodsFunctionTypeBean = (GoodsFunctionTypeBean) s.getObject();
                        }
                        if (check) {
                            mTypeBenas.add(goodsFunctionTypeBean);
                        } else {
                            GoodsFunctionTypeBean goodsFunctionTypeBean1 = getFunctionbean(goodsFunctionTypeBean);
                            if (goodsFunctionTypeBean1 != null) {
                                mTypeBenas.remove(goodsFunctionTypeBean1);
                            }
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 4);

                flowMultiSelectionView.getFlowLinearLayout().setLayoutParams(layoutParams1);
                mDynamicLayout.addView(flowMultiSelectionView, layoutParams);
            } else if (levelNum == 3) {
                HeadLayoutView headLayoutView = new HeadLayoutView(getActivity());
                headLayoutView.getHeadTextView().setText(goodsFunctionTypeBean.getFunctionname());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int listSize = goodsFunctionTypeBeanList1.size();
                int index = 0;
                for (final GoodsFunctionTypeBean goodsFunctionTypeBean1 : goodsFunctionTypeBeanList1) {
                    FlowMultiSelectionView flowMultiSelectionView = new FlowMultiSelectionView(getActivity());
                    flowMultiSelectionView.setTilte(goodsFunctionTypeBean1.getFunctionname());
                    flowMultiSelectionView.setHiddenLayoutVisible(true);
                    List<GoodsFunctionTypeBean> childFunctionTypeBeanList = goodsFunctionTypeBean1.getManagerList();
                    List<SingleBean> singleBeanList = new ArrayList<>();
                    for (GoodsFunctionTypeBean goodsFunctionTypeBean2 : childFunctionTypeBeanList) {
                        goodsFunctionTypeBean2.setSid(mSid);
                        goodsFunctionTypeBean2.setCid(mCid);
                        SingleBean singleBean = new SingleBean();
                        singleBean.setId(childFunctionTypeBeanList.indexOf(goodsFunctionTypeBean2));
                        singleBean.setName(goodsFunctionTypeBean2.getFunctionname());
                        singleBean.setObject(goodsFunctionTypeBean2);
                        singleBean.setRemake(goodsFunctionTypeBean1.getFunctionid());
                        singleBean.setSpannable("03");
                        singleBean.setCheck(isContaina(goodsFunctionTypeBean2));
                        singleBean.setHighlightStr("4");
                        singleBeanList.add(singleBean);

                    }
                    flowMultiSelectionView.setCanEditHis(isCanEdit);
                    flowMultiSelectionView.setList(singleBeanList);
                    flowMultiSelectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                        @Override
                        public void SelectonClickOnItemClick(SingleBean s, boolean check) {
                            GoodsFunctionTypeBean goodsFunctionTypeBean;
                            if (s.getObject() == null) {
                                goodsFunctionTypeBean = new GoodsFunctionTypeBean();
                                goodsFunctionTypeBean.setFunctionname(s.getName());
                            } else {
                                goodsFunctionTypeBean = (GoodsFunctionTypeBean) s.getObject();
                            }
                            if (check) {
                                mTypeBenas.add(goodsFunctionTypeBean);
                            } else {
                                GoodsFunctionTypeBean goodsFunctionTypeBean1 = getFunctionbean(goodsFunctionTypeBean);
                                if (goodsFunctionTypeBean1 != null) {
                                    mTypeBenas.remove(goodsFunctionTypeBean1);
                                }
                            }
                        }
                    });
                    // Only the last row hides its bottom line. With 3 children, rows at index 0
                    // and 1 show it and row 2 hides it.
                    if (index == listSize - 1) {
                        ViewUtil.hide(flowMultiSelectionView.getBottomLine());
                    } else {
                        ViewUtil.show(flowMultiSelectionView.getBottomLine());
                    }
                    // The same MATCH_PARENT/WRAP_CONTENT params are reused for the inner rows and
                    // for the header itself.
                    headLayoutView.getDynamicLayout().addView(flowMultiSelectionView, layoutParams);
                    index++;
                }
                mDynamicLayout.addView(headLayoutView, layoutParams);
            }
        }
        // The other row is shown only when no entry in any load so far had children.
        if (isOnlyOne) {
            mOtherLayout.setVisibility(View.VISIBLE);
        } else {
            mOtherLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The dialog cannot be cancelled by Back or an outside touch, so only its two buttons close
     * it. Its width is nine tenths of the screen, so 1080 px gives 972, and it sits at the bottom
     * above a computed 80-unit margin.
     */
    private Dialog editTextDialogs(final TextView textView) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.wc_add_function_other_dialog_layout);
        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        // The left button cancels: it unchecks the other row, greys its title, and dismisses.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOtherCheckView.getCheckBoxEx().setChecked(false);
                mOtherCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                dialogs.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sets an error and keeps the dialog open. Otherwise the reused bean
                // is filled with type "2" and the dialog stays open until insertGoodType reports
                // the result.
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                mOtherTypeBean.setFunctionname(content);
                mOtherTypeBean.setPartid(mPartid);
                mOtherTypeBean.setCid(mCid);
                mOtherTypeBean.setSid(mSid);
                mOtherTypeBean.setType("2");
                insertGoodType(mOtherTypeBean, dialogs);

            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 500 ms after the dialog shows, rather than inside
                // onShow itself.
                mEditText.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }

                }, 500);
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every dismissal, whether from cancel or from a successful
                // insert.
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        return dialogs;
    }

    /**
     * The request is registered through addHttpHandler. On success it dismisses the dialog, resets
     * the other row, and reloads so that the new type appears. On failure it shows a toast and
     * leaves the dialog open with the typed text.
     */
    private void insertGoodType(GoodsFunctionTypeBean goodsFunctionTypeBean, final Dialog dialog) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertGoodType(goodsFunctionTypeBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean ok) {
                if (ok) {
                    dialog.dismiss();
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    initDate();
                } else {
                    showToast(ResourceUtil.getStringById(R.string.add_failure), false);
                }
            }
        }));
    }

    @Override
    public void initBottom() {
        // Acts only when the host is GoodsFunctionFragmentActivity. It shows the right bottom view
        // and divider and makes the left button finish the activity.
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
