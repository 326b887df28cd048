package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.BottomMenuDialog;

public class RobotSetFragment extends BaseFragment {

    private View rootView;
    private View contentView;
    private RobotSetBean robotSet;
    private StoreBean store;

    public interface IEditLisenter {
        public void getResult(String value);
    }

    /**
     * Bottom-anchored numeric input dialog prefilled with title. The text is passed to lisenter
     * only when it is non-empty.
     */
    private void showTimeEditDialog(String title, final ITimeSetListener lisenter) {
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_edit_text_dialog_layout);

        // With this off, back and outside touches do not close the dialog, so it closes only
        // through cancel or an OK with non-empty text.
        dialog.setCancelable(false);
        int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // Dialog width is 90% of the screen width, with integer division; a 1080 px screen gives
        // 1080 * 9 / 10 = 972 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setText(title);
        // Puts the cursor after the prefilled text. A null title throws here.
        et.setSelection(title.length());
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = et.getText().toString();
                // Empty input keeps the dialog open and shows a toast. A null listener still lets
                // the dialog close.
                if (!TextUtils.isEmpty(value)) {
                    if (lisenter != null) {
                        lisenter.onTimeSet(value);
                    }
                    dialog.dismiss();
                } else {
                    RobotSetFragment.this.showToast("不能为空！", false);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every way of closing goes through here, so the keyboard is always hidden on close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request runs 300 ms after the dialog is shown, not inside onShow.
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Receives the dialog text when OK is pressed. The text is never empty.
     */
    public interface ITimeSetListener {
        public void onTimeSet(String ms);
    }

    /**
     * Same dialog as showTimeEditDialog, except the cursor is not moved to the end of the
     * prefilled text.
     */
    private void showTimeInputDialog(String hint, final ITimeSetListener lisenter) {

        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_edit_text_dialog_layout);

        dialog.setCancelable(false);
        int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setText(hint);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = et.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    if (lisenter != null) {
                        lisenter.onTimeSet(value);
                    }
                    dialog.dismiss();
                } else {
                    RobotSetFragment.this.showToast("不能为空！", false);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    private View footerView;

    private TextView hintTextView;
    private NewFlowMulitSelectionView multiSelectionView;


    private void addBasisItemView(final RobotBasis basis, ViewGroup vparent) {
        // This local rootView hides the field of the same name; only this row's view is used here.
        View rootView = LayoutInflater.from(vparent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_qaa_item_layout, null);
        vparent.addView(rootView);
        // The index is taken after addView, so the label counts every earlier child of vparent,
        // not just basis rows; the third child shows "业务问题3".
        int index = vparent.indexOfChild(rootView);
        TextView title = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.qaa_title);
        TextView value = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.qaa_value);
        ImageView iv = (ImageView) rootView.findViewById(com.ralrimex.wq.message.R.id.qaa_iv);

        title.setText("业务问题" + (index + 1));
        value.setText(basis.getName());

        //更多选项(菜单)
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageActionMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // Menu item id 1 deletes the entry. Any other id only shows an
                        // "unsupported" toast.
                        if (bean.getId() == 1) {
                            LogicHttpImpl.create(getActivity()).deleteRobotBasis(basis, true, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean success) {
                                    if (success) {
                                        showToast("删除成功", false);
                                        // After a successful delete the list is rebuilt from
                                        // robotSet. On failure the row stays as it is.
                                        showHumanAnswerRule(robotSet);
                                    } else {
                                        showToast("删除失败", false);
                                    }
                                }
                            });
                        } else {
                            showToast("暂不支持" + bean.getName(), false);
                        }
                    }
                });
            }
        });

        //点击条目打开编辑页面
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor for this existing entry, together with the current store.
                NavigateUtil.startEditRobotAnswerActivity(getActivity(), basis, RobotSetFragment.this.store);
            }
        });
    }


    private void addAddItemView(ViewGroup vparent) {
        View rootView = LayoutInflater.from(vparent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_qaa_add_layout, null);
        // The add row is appended after any rows already in vparent, so callers add it last to
        // keep it at the end.
        vparent.addView(rootView);
        rootView.findViewById(com.zenralia.phone.R.id.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // Only menu item id 2 creates an entry. It opens the editor with a null
                        // basis, which marks it as a new entry.
                        if (bean.getId() == 2) {
                            NavigateUtil.startEditRobotAnswerActivity(getActivity(), null, RobotSetFragment.this.store);
                        } else {
                            showToast("暂不支持" + bean.getName(), false);
                        }
                    }
                });
            }
        });
    }
}
