/*
 * Loads a goods function-type tree for the cid/sid passed in the arguments and turns it into rows
 * of selectable items, one layout per top-level entry. The depth of each entry decides whether it
 * becomes a bare checkbox row, a titled row, or a header holding one titled row per child. Every
 * item listener, and the "other" entry dialog, adds beans to or removes beans from the shared
 * mTypeBenas list, which holds the current selection. Data is loaded from onActivityCreated, from
 * setFunctionBeans once an activity is attached, and from EventBus events with a matching id. Each
 * reload clears the dynamic layout before it rebuilds it.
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
 * 商品功能选择页面
 */
public class FunctionFaceFragment extends BaseFragment implements IFragmentFunctionType {
    private MultiCheckView mOtherCheckView;
    private TextView mOtherEditText;
    private View mView;
    private LinearLayout mDynamicLayout;
    private LinearLayout mProgressView;
    private LinearLayout mOtherLayout;
    private String mCid;
    private String mSid;

    /**
     * Starts true and is set false by setViews as soon as any top-level entry has children.
     * Nothing sets it back to true, so once a load has held a nested entry, the "other" layout
     * stays hidden on every later load.
     */
    private boolean isOnlyOne = true;
    /**
     * Holds the current selection. setFunctionBeans stores the caller's list itself rather than a
     * copy, so every add and remove made by the click listeners shows up in that caller's list.
     */
    private List<GoodsFunctionTypeBean> mTypeBenas;
    private boolean isCanEdit = false;

    /***
     * 其他类型bean
     */
    private GoodsFunctionTypeBean mOtherTypeBean;

    /**
     * Starts with an empty list so that isContaina and getFunctionbean can iterate before any
     * selection is supplied.
     */
    public FunctionFaceFragment() {
        mTypeBenas = new ArrayList<>();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mOtherTypeBean = new GoodsFunctionTypeBean();
        Bundle bundle = getArguments();
        mCid = bundle.getString("cid");
        mSid = bundle.getString("sid");
        EventBus.getDefault().register(this);
    }

    /**
     * 设置是否能编辑历史商品
     */
    public void setCanEditHis(boolean canEdit) {
        isCanEdit = canEdit;
    }

    /**
     * 设置已经选中的集合
     */
    public void setFunctionBeans(List<GoodsFunctionTypeBean> typeBeans) {
        mTypeBenas = typeBeans;
        if (getActivity() != null) {
            initDate();
        }

    }

    /**
     * de.greenrobot EventBus calls this method on the main thread because of its name. Events with
     * any other id are ignored.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if (eventBusBean.getId() == 0X006a) {
            initDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        if(BaseApplication.getInstance().isFirstLaunch()){
            return ;
        }
        initView();
        initDate();
    }


    /**
     * 绑定view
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
                // Unchecking clears and hides the text and removes the "other" bean from the
                // selection. Checking only opens the input dialog; the bean is added when the
                // dialog's confirm button accepts non-empty text.
                if (mOtherCheckView.getCheckBoxEx().isChecked()) {
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherEditText.setVisibility(View.GONE);
                    mOtherEditText.setText("");
                    editTextDialogs(mOtherEditText).dismiss();
                    mTypeBenas.remove(mOtherTypeBean);
                } else {
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    mOtherCheckView.getCheckBoxEx().setChecked(true);
                    mOtherEditText.setVisibility(View.VISIBLE);
                    editTextDialogs(mOtherEditText).show();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        ViewUtil.show(mProgressView);
        IInOutStockImpl.getInstance(getActivity()).selectGoodfunctiontype(mCid, mSid, "01", false, new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {
            @Override
            public void getResult(List<GoodsFunctionTypeBean> bean) {
                ViewUtil.hide(mProgressView);
                mDynamicLayout.removeAllViews();
                setViews(bean);
            }
        });
    }

    /***
     * 是否包含在集合里面
     */
    private boolean isContaina(GoodsFunctionTypeBean typeBean) {
        for (GoodsFunctionTypeBean bean : mTypeBenas) {
            if (typeBean.getFunctionid() != null && typeBean.getFunctionid().equals(bean.getFunctionid())) {
                return true;
            }
        }
        return false;
    }

    /***
     * 获取这个对象
     */
    private GoodsFunctionTypeBean getFunctionbean(GoodsFunctionTypeBean typeBean) {
        for (GoodsFunctionTypeBean bean : mTypeBenas) {
            if (typeBean.getFunctionid() != null && typeBean.getFunctionid().equals(bean.getFunctionid())) {
                return bean;
            }
        }
        return null;
    }

    /***
     * 设置布局
     */
    protected void setViews(List<GoodsFunctionTypeBean> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        GoodsFunctionTypeBean typeBean = beanList.get(0);
        List<GoodsFunctionTypeBean> managerList = typeBean.getManagerList();
        for (GoodsFunctionTypeBean bean : managerList) {
            int type;
            List<GoodsFunctionTypeBean> typeBeanList = bean.getManagerList();
            if (typeBeanList.size() > 0) {
                isOnlyOne = false;
                List<GoodsFunctionTypeBean> beanList1 = typeBeanList.get(0).getManagerList();
                if (beanList1 != null && beanList1.size() > 0) {
                    type = 3;
                } else {
                    type = 2;
                }
            } else {
                type = 1;
            }
            // Type 1 shows the entry itself as one checkbox, with no title or middle line. Its
            // item id is the entry's index among the top-level entries.
            if (type == 1) {
                final FlowMultiSelectionView selectionView = new FlowMultiSelectionView(getActivity());
                ViewUtil.hide(selectionView.getTitleTextView());
                ViewUtil.hide(selectionView.getMidLine());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                List<SingleBean> singleBeans = new ArrayList<>();
                // Stamping cid and sid here means a bean added to the selection already carries
                // them.
                bean.setSid(mSid);
                bean.setCid(mCid);
                SingleBean singleBean = new SingleBean();
                singleBean.setId(managerList.indexOf(bean));
                singleBean.setName(bean.getFunctionname());
                singleBean.setObject(bean);
                singleBean.setRemake("01");
                singleBean.setSpannable("01");
                singleBean.setHighlightStr("2");
                singleBean.setCheck(isContaina(bean));
                singleBeans.add(singleBean);
                selectionView.setCanEditHis(isCanEdit);
                selectionView.setList(singleBeans);

                selectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                    @Override
                    public void SelectonClickOnItemClick(SingleBean singleBean, boolean isCheck) {
                        // A checked item adds its bean. An unchecked item removes whichever
                        // selection entry shares its function id, if one exists.
                        GoodsFunctionTypeBean typeBean = (GoodsFunctionTypeBean) singleBean.getObject();
                        if (isCheck) {
                            mTypeBenas.add(typeBean);
                        } else {
                            GoodsFunctionTypeBean goodsFunctionTypeBean = getFunctionbean(typeBean);
                            if (goodsFunctionTypeBean != null) {
                                mTypeBenas.remove(goodsFunctionTypeBean);
                            }
                        }
                    }
                });
                // A width of 0 with weight 4 lets the flow area's width come from the weight
                // inside the row.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
                selectionView.getFlowLinearLayout().setLayoutParams(layoutParams1);
                mDynamicLayout.addView(selectionView, layoutParams);
            } else if (type == 2) {
                final FlowMultiSelectionView selectionView = new FlowMultiSelectionView(getActivity());
                selectionView.setTilte(bean.getFunctionname());
                selectionView.setHiddenLayoutVisible(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                List<SingleBean> singleBeans = new ArrayList<>();
                for (GoodsFunctionTypeBean bean1 : typeBeanList) {
                    bean1.setSid(mSid);
                    bean1.setCid(mCid);
                    SingleBean singleBean = new SingleBean();
                    singleBean.setId(typeBeanList.indexOf(bean1));
                    singleBean.setName(bean1.getFunctionname());
                    singleBean.setObject(bean1);
                    singleBean.setRemake(bean.getFunctionid());
                    singleBean.setSpannable("01");
                    singleBean.setHighlightStr("3");
                    singleBean.setCheck(isContaina(bean1));
                    singleBeans.add(singleBean);
                }
                selectionView.setCanEditHis(isCanEdit);
                selectionView.setList(singleBeans);
                selectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                    @Override
                    public void SelectonClickOnItemClick(SingleBean singleBean, boolean isCheck) {
                        GoodsFunctionTypeBean typeBean;
                        // An item that carries no bean gets a new bean holding only its name. Such
                        // a bean has no function id, so isContaina and getFunctionbean never match
                        // it.
                        if (singleBean.getObject() == null) {
                            typeBean = new GoodsFunctionTypeBean();
                            typeBean.setFunctionname(singleBean.getName());
                        } else {
                            typeBean = (GoodsFunctionTypeBean) singleBean.getObject();
                        }
                        if (isCheck) {
                            mTypeBenas.add(typeBean);
                        } else {
                            GoodsFunctionTypeBean goodsFunctionTypeBean = getFunctionbean(typeBean);
                            if (goodsFunctionTypeBean != null) {
                                mTypeBenas.remove(goodsFunctionTypeBean);
                            }
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
                selectionView.getFlowLinearLayout().setLayoutParams(layoutParams1);
                mDynamicLayout.addView(selectionView, layoutParams);

            } else if (type == 3) {
                final HeadLayoutView headLayoutView = new HeadLayoutView(getActivity());
                headLayoutView.getHeadTextView().setText(bean.getFunctionname());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // size and i are used to hide the bottom divider on the last child row only. For
                // example, with three children, rows 0 and 1 show the line and row 2 hides it.
                int size = typeBeanList.size();
                int i = 0;
                for (GoodsFunctionTypeBean thirdBean : typeBeanList) {
                    FlowMultiSelectionView selectionView = new FlowMultiSelectionView(getActivity());
                    selectionView.setTilte(thirdBean.getFunctionname());
                    selectionView.setHiddenLayoutVisible(true);
                    List<SingleBean> singleBeans = new ArrayList<>();
                    List<GoodsFunctionTypeBean> goodsFunctionTypeBeans = thirdBean.getManagerList();
                    for (GoodsFunctionTypeBean forthBean : goodsFunctionTypeBeans) {
                        forthBean.setSid(mSid);
                        forthBean.setCid(mCid);
                        SingleBean singleBean = new SingleBean();
                        singleBean.setId(goodsFunctionTypeBeans.indexOf(forthBean));
                        singleBean.setName(forthBean.getFunctionname());
                        singleBean.setObject(forthBean);
                        singleBean.setRemake(thirdBean.getFunctionid());
                        singleBean.setHighlightStr("4");
                        singleBean.setSpannable("01");
                        singleBean.setCheck(isContaina(forthBean));
                        singleBeans.add(singleBean);
                    }
                    selectionView.setItemClickLisenter(new FlowMultiSelectionView.OnItemClickLisenter() {
                        @Override
                        public void SelectonClickOnItemClick(SingleBean singleBean, boolean isCheck) {
                            GoodsFunctionTypeBean typeBean;
                            if (singleBean.getObject() == null) {
                                typeBean = new GoodsFunctionTypeBean();
                                typeBean.setFunctionname(singleBean.getName());
                            } else {
                                typeBean = (GoodsFunctionTypeBean) singleBean.getObject();
                            }
                            if (isCheck) {
                                mTypeBenas.add(typeBean);
                            } else {
                                GoodsFunctionTypeBean goodsFunctionTypeBean = getFunctionbean(typeBean);
                                if (goodsFunctionTypeBean != null) {
                                    mTypeBenas.remove(goodsFunctionTypeBean);
                                }
                            }
                        }
                    });
                    selectionView.setCanEditHis(isCanEdit);
                    selectionView.setList(singleBeans);
                    if (i == size - 1) {
                        ViewUtil.hide(selectionView.getBottomLine());
                    } else {
                        ViewUtil.show(selectionView.getBottomLine());
                    }
                    // The same MATCH_PARENT/WRAP_CONTENT params object is used for each child row
                    // and for the header itself.
                    headLayoutView.getDynamicLayout().addView(selectionView, layoutParams);

                    i++;
                }
                mDynamicLayout.addView(headLayoutView, layoutParams);
            }
        }
        // The "other" layout is shown only while isOnlyOne is still true, meaning no top-level
        // entry seen so far has had children.
        if (isOnlyOne) {
            mOtherLayout.setVisibility(View.VISIBLE);
        } else {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 输入dialog
     *
     * @param textView 显示输入内容的文本框
     */
    private Dialog editTextDialogs(final TextView textView) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.wc_add_function_other_dialog_layout);
        LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The width is 90% of the screen width. For example, a 1080-pixel-wide screen gives 1080 *
        // 9 / 10 = 972. The bottom margin keeps the dialog above the bottom edge when gravity
        // places it at the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only unchecks the check view and recolours its title. The selection list
                // and the text view are left as they are.
                mOtherCheckView.getCheckBoxEx().setChecked(false);
                mOtherCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                dialogs.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sets an error on the field and keeps the dialog open. Otherwise the
                // single shared "other" bean gets the typed name, is added to the selection, and
                // the text is shown in the passed text view.
                String text = mEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                mOtherTypeBean.setFunctionname(text);
                mTypeBenas.add(mOtherTypeBean);
                textView.setText(text);
                dialogs.dismiss();
            }
        });

        ViewUtil.showInputMethod(getActivity(), mEditText);
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        ViewUtil.showInputMethod(getActivity(), mEditText);
        // Dialog keeps a single dismiss listener, so this one replaces the one set above. Either
        // way, dismissing hides the soft keyboard.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        return dialogs;
    }

    @Override
    public void initBottom() {
        if (getActivity() instanceof GoodsFunctionFragmentActivity) {
            ((GoodsFunctionFragmentActivity) getActivity()).getRightBottomView().setVisibility(View.VISIBLE);
            ((GoodsFunctionFragmentActivity) getActivity()).getmLineView().setVisibility(View.VISIBLE);
            ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setText(ResourceUtil.getStringById(R.string.nagetive));
            ((GoodsFunctionFragmentActivity) getActivity()).getLeftBottomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }
}
