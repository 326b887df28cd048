/*
 * Manages a store's robot QR-code payment entries. Once the fragment is visible, lazyLoad queries
 * the entries for the store's cid and sid and hands them to the inner RobotQrPayAdapter, whose
 * rows show a title, a QR image and start/stop check boxes. Text typed into a bottom dialog
 * inserts a placeholder entry remotely, and the list is then queried again. Tapping a row's image
 * opens the image picker and stores that row in selectedHolder and selectedPayBean.
 * onActivityResult reads those two fields to upload the picked image and write its server path
 * into the entry.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotQrPayBean;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 机器人二维码支付设置模块
 */
public class RobotQRPaySettingFragment extends BaseFragment implements IFragmentRequestPermission{

    private static final String TAG = "RobotQRPaySettingFragment";
    private View rootView;
    private TextView titleView;
    private RecyclerView payWayList;
    /**
     * Assigned only inside loadPayWays after the first query answers; insertPayWay reads its list
     * to enforce the two-entry limit.
     */
    private RobotQrPayAdapter adapter;
    private LinearLayout loadingLayout, contentLayout;
    /**
     * Read from the "store_bean" argument; its cid and sid scope every query and insert, and its
     * sid is also passed to the image upload.
     */
    private StoreBean storeBean;
    /**
     * Entry whose image the user last tapped. The row click listener sets it together with
     * selectedHolder, and onActivityResult uses it after the picker returns.
     */
    private RobotQrPayBean selectedPayBean;
    private Button insertButton;
    /**
     * Row that displays selectedPayBean; it receives the local image once the remote update
     * succeeds.
     */
    private RobotQrPayAdapter.RobotQrPayViewHolder selectedHolder;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments Bundle must carry a StoreBean under "store_bean", because every later
        // request reads its cid and sid.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_qr_pay_setting_fragemnt, null);
        // Top padding equal to the top bar height places the content below the bar instead of
        // under it.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews assigns the view fields that loadPayWays and insertPayWay later use, so they
        // are set only when the application is not in its first launch.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
    }

    private void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_qr_code_pay);
        // The loading layout stays up until loadPayWays gets its first answer and swaps it for the
        // content layout.
        ViewUtil.show(loadingLayout);
        payWayList = (RecyclerView) rootView.findViewById(R.id.rv_qr_pay_way);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        insertButton = (Button) rootView.findViewById(R.id.bt_insert_robot_pay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payWayList.setLayoutManager(layoutManager);
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsertDialog();
            }
        });
    }

    /**
     * 显示插入dialog
     */
    public void showInsertDialog() {
        // Builds a bottom-anchored input dialog from a shared layout, hides its title, and gives
        // its content 90% of the screen width with a bottom margin that
        // CustomViewUtil.computeDimension derives from 80.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // Multiplying before dividing keeps integer truncation to one step: a 1080-pixel-wide
        // screen gives 972, a 720-pixel one gives 648.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also fires the dismiss listener, which hides the keyboard. The
                // trimmed text is passed on even when blank, and insertPayWay reports that case.
                dialog.dismiss();
                String text = editText.getText().toString().trim();
                insertPayWay(text);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request waits 300 ms after the dialog is shown, so it runs once the
                // dialog window is on screen.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.show();
    }

    /**
     * 插入支付方式到远程数据库
     */
    private void insertPayWay(String text) {
        // The limit counts the rows the adapter currently holds: with two rows listed, a third
        // insert is refused before the text is checked or any request is sent.
        if (adapter.getPayBeans().size() >= 2) {
            showToast(getString(R.string.robot_only_support_two), false);
            return;
        }
        // Blank input reaches the final else and shows the cannot-be-empty toast.
        if (StringUtil.isNotEmpty(text)) {
            RobotQrPayBean bean = new RobotQrPayBean();
            bean.setSid(storeBean.getSid());
            bean.setCid(storeBean.getCid());
            // The keywords are matched as substrings and the wechatcode check runs first, so text
            // containing both keywords creates a wechatcode entry. Text containing neither is
            // refused with a toast.
            if (text.contains("微信")) {
                bean.setWechatcode("empty"); // 等待真正的二维码覆盖
                bean.setBak2("0"); // 默认状态不启用
            } else if (text.contains("支付宝")) {
                bean.setAlicode("empty");
                bean.setBak1("0");
            } else {
                showToast(getString(R.string.robot_not_support_other_pay), false);
                return;
            }
            // After a successful insert the list is queried again instead of adding the bean
            // locally, so the rows, their order and the count in the title all come from the
            // server. The "empty" code makes bindHolder leave the new row's image and check boxes
            // unset.
            LogicHttpImpl.create(getActivity()).insertRobotQrPay(bean, false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isSuccess) {
                    if (isSuccess) {
                        LogicHttpImpl.create(getActivity()).queryRobotQrPay(storeBean.getCid(), storeBean.getSid(), false, new IInterFace.IGetRobotQrPayLisenter() {
                            @Override
                            public void getResult(List<RobotQrPayBean> payBeans) {
                                // The answer replaces the adapter's list as a whole. A null or
                                // empty answer after a successful insert is reported as an HTTP
                                // exception, and the old rows stay.
                                if (payBeans != null && payBeans.size() > 0) {
                                    adapter.setPayBeans(payBeans);
                                    adapter.notifyDataSetChanged();
                                    // The "count" placeholder in the title string is replaced by
                                    // the list size; a two-entry answer puts "2" in its place.
                                    titleView.setText(getString(R.string.robot_qr_code_pay_item_count).replace("count", String.valueOf(payBeans.size())));
                                    showToast(R.string.robot_add_new_pay_success, false);
                                } else {
                                    showToast(com.zenralia.phone.R.string.http_exception, false);
                                }
                            }
                        });
                    } else {
                        showToast(getString(R.string.robot_add_new_pay_fail), false);
                    }
                }
            });
        } else {
            showToast(getString(R.string.robot_text_can_not_empty), false);
        }
    }

    @Override
    protected boolean lazyLoad() {
        // Returns true whenever the fragment is visible, but starts the query only while isLoaded
        // is false; both flags come from BaseFragment.
        if (isVisible) {
            if (!isLoaded) {
                loadPayWays();
            }
            return true;
        }
        return false;
    }

    private void loadPayWays() {
        // A null or empty answer still gets an adapter over a new empty list. As a result the
        // title shows 0, insertPayWay has a list to count, and the loading view is replaced by the
        // content.
        LogicHttpImpl.create(getActivity()).queryRobotQrPay(storeBean.getCid(), storeBean.getSid(), false, new IInterFace.IGetRobotQrPayLisenter() {
            @Override
            public void getResult(List<RobotQrPayBean> payBeans) {
                if (payBeans != null && payBeans.size() > 0) {
                    titleView.setText(getString(R.string.robot_qr_code_pay_item_count).replace("count", String.valueOf(payBeans.size())));
                    adapter = new RobotQrPayAdapter(payBeans);
                } else {
                    List<RobotQrPayBean> templist = new ArrayList<>();
                    titleView.setText(getString(R.string.robot_qr_code_pay_item_count).replace("count", String.valueOf(templist.size())));
                    adapter = new RobotQrPayAdapter(templist);
                }
                payWayList.setAdapter(adapter);
                ViewUtil.hide(loadingLayout);
                ViewUtil.show(contentLayout);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick does nothing. ChoiceImageUtil resolves
        // the local path of the picked image from the request code and the intent.
        if (resultCode == Activity.RESULT_OK) {
            final String path = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
            Log.d(TAG, "robot qr pay path = " + path);
            if (StringUtil.isNotEmpty(path)) {
                // The picked file is uploaded under the store's sid, and the entry is updated only
                // if the upload returns a non-empty server path.
                ServerInterfaceUtil.uploadImage(getActivity(), path, storeBean.getSid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String serverPath) {
                        if (StringUtil.isNotEmpty(serverPath)) {
                            Log.d(TAG, "robot qr code pay image upload path = " + serverPath);
                            // The field that is overwritten depends on which code the entry
                            // already holds: a non-empty alicode wins (the "empty" placeholder
                            // counts), then wechatcode, otherwise othercode. For example, an
                            // alicode entry fresh from insertPayWay holds "empty", so the server
                            // path goes into alicode.
                            if (StringUtil.isNotEmpty(selectedPayBean.getAlicode())) {
                                selectedPayBean.setAlicode(serverPath);
                            } else if (StringUtil.isNotEmpty(selectedPayBean.getWechatcode())) {
                                selectedPayBean.setWechatcode(serverPath);
                            } else {
                                selectedPayBean.setOthercode(serverPath);
                            }
                            LogicHttpImpl.create(getActivity()).updateRobotQrPay(selectedPayBean, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        // On success the row shows the local file instead of
                                        // reloading the server path, and it hides the select icon
                                        // and hint as loadQrImage does.
                                        selectedHolder.qrImage.setBackgroundDrawable(BitmapDrawable.createFromPath(path));
                                        selectedHolder.selectIcon.setVisibility(View.GONE);
                                        selectedHolder.selectHint.setVisibility(View.GONE);
                                    } else {
                                        showToast(getString(R.string.robot_upload_qr_code_image_fail), false);
                                    }
                                }
                            });
                        } else {
                            showToast(getString(R.string.robot_upload_qr_code_image_fail), false);
                        }
                    }
                }, true, 30);
            } else {
                showToast(getString(R.string.robot_upload_qr_code_image_fail), false);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    /**
     * Binds one row per RobotQrPayBean. Each row's listeners capture the bean and its holder at
     * bind time and change that bean directly before sending it to the server.
     */
    public class RobotQrPayAdapter extends RecyclerView.Adapter {

        /**
         * The list that insertPayWay counts; setPayBeans replaces it after an insert, and the
         * caller then calls notifyDataSetChanged.
         */
        private List<RobotQrPayBean> payBeans;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RobotQrPayViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public List<RobotQrPayBean> getPayBeans() {
            return payBeans;
        }

        public void setPayBeans(List<RobotQrPayBean> payBeans) {
            this.payBeans = payBeans;
        }

        public RobotQrPayAdapter(List<RobotQrPayBean> payBeans) {
            this.payBeans = payBeans;
        }

        public RobotQrPayViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.wc_robot_qr_pay_setting_item, null);
            return new RobotQrPayViewHolder(view);
        }

        /**
         * The entry type is chosen by the first non-empty code, alicode before wechatcode, else
         * othercode. The matching state field is bak1, bak2 or bak3 respectively. A code equal to
         * "empty" means no image yet, so neither the check state nor the image is set.
         */
        public void bindHolder(final RobotQrPayViewHolder holder, final int position) {
            final RobotQrPayBean bean = payBeans.get(position);
            if (StringUtil.isNotEmpty(bean.getAlicode())) {
                // "index" in the title is replaced by the 1-based position, so the row at position
                // 0 shows "1".
                holder.titleText.setText(getString(R.string.robot_alipay_title).replace("index", String.valueOf(position + 1)));
                if (!bean.getAlicode().equals("empty")) {
                    if (StringUtil.isNotEmpty(bean.getBak1())) {
                        setCheckState(holder, bean.getBak1());
                    }
                    loadQrImage(holder, bean.getAlicode());
                }
            } else if (StringUtil.isNotEmpty(bean.getWechatcode())) {
                holder.titleText.setText(getString(R.string.robot_wechatpay_title).replace("index", String.valueOf(position + 1)));
                if (!bean.getWechatcode().equals("empty")) {
                    if (StringUtil.isNotEmpty(bean.getBak2())) {
                        setCheckState(holder, bean.getBak2());
                    }
                    loadQrImage(holder, bean.getWechatcode());
                }
            } else {
                // replaceAll treats "index" as a regular expression, but the word has no special
                // characters, so the result matches the plain replace used in the other branches.
                holder.titleText.setText(getString(R.string.robot_otherpay_title).replaceAll("index", String.valueOf(position + 1)));
                if (!bean.getOthercode().equals("empty")) {
                    if (StringUtil.isNotEmpty(bean.getBak3())) {
                        setCheckState(holder, bean.getBak3());
                    }
                    loadQrImage(holder, bean.getOthercode());
                }
            }
            // The picker result arrives later through onActivityResult, so setting selectedHolder
            // and selectedPayBean just after launching the picker still has them ready in time.
            holder.qrImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceImageUtil.getInstance().takePickture(getActivity());
                    selectedHolder = holder;
                    selectedPayBean = payBeans.get(position);
                }
            });
            // Acts only while the start box is unchecked. It sets to "1" the state field of the
            // first code that is non-empty and not "empty", then sends the update. The box states
            // change only after the server confirms. An entry with no real image gets a
            // please-select-image toast and no request.
            holder.startCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = holder.startCheckBox.getCheckBoxEx().isChecked();
                    // All three state fields are saved because which one changes is decided only
                    // below; on failure each is restored from these copies.
                    final String oldBak1 = bean.getBak1();
                    final String oldBak2 = bean.getBak2();
                    final String oldBak3 = bean.getBak3();
                    if (!isChecked) {
                        if (StringUtil.isNotEmpty(bean.getAlicode()) && !bean.getAlicode().equals("empty")) {
                            bean.setBak1("1");
                        } else if (StringUtil.isNotEmpty(bean.getWechatcode()) && !bean.getWechatcode().equals("empty")) {
                            bean.setBak2("1");
                        } else if (StringUtil.isNotEmpty(bean.getOthercode()) && !bean.getOthercode().equals("empty")) {
                            bean.setBak3("1");
                        } else {
                            showToast(getString(R.string.robot_please_select_qr_code_image), false);
                            return;
                        }
                        LogicHttpImpl.create(getActivity()).updateRobotQrPay(bean, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    holder.startCheckBox.getCheckBoxEx().setChecked(true);
                                    holder.stopCheckBox.getCheckBoxEx().setChecked(false);
                                    showToast(getString(R.string.robot_start_pay_success), false);
                                } else {
                                    bean.setBak1(oldBak1);
                                    bean.setBak2(oldBak2);
                                    bean.setBak3(oldBak3);
                                    showToast(getString(R.string.robot_start_pay_fail), false);
                                }
                            }
                        });
                    }
                }
            });
            // Mirrors the start box: it writes "0" to the matching state field, checks stop and
            // unchecks start only after the server confirms, and restores all three fields on
            // failure.
            holder.stopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = holder.stopCheckBox.getCheckBoxEx().isChecked();
                    final String oldBak1 = bean.getBak1();
                    final String oldBak2 = bean.getBak2();
                    final String oldBak3 = bean.getBak3();
                    if (!isChecked) {
                        if (StringUtil.isNotEmpty(bean.getAlicode()) && !bean.getAlicode().equals("empty")) {
                            bean.setBak1("0");
                        } else if (StringUtil.isNotEmpty(bean.getWechatcode()) && !bean.getWechatcode().equals("empty")) {
                            bean.setBak2("0");
                        } else if (StringUtil.isNotEmpty(bean.getOthercode()) && !bean.getOthercode().equals("empty")) {
                            bean.setBak3("0");
                        } else {
                            showToast(getString(R.string.robot_please_select_qr_code_image), false);
                            return;
                        }
                        LogicHttpImpl.create(getActivity()).updateRobotQrPay(bean, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    holder.startCheckBox.getCheckBoxEx().setChecked(false);
                                    holder.stopCheckBox.getCheckBoxEx().setChecked(true);
                                    showToast(getString(R.string.robot_stop_pay_success), false);
                                } else {
                                    bean.setBak1(oldBak1);
                                    bean.setBak2(oldBak2);
                                    bean.setBak3(oldBak3);
                                    showToast(getString(R.string.robot_stop_pay_fail), false);
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Logs every call before returning the current list size.
            Log.d(TAG, "getItemCount");
            return payBeans.size();
        }

        /**
         * Looks up the row's views once and sets the fixed labels of the two check boxes.
         */
        public class RobotQrPayViewHolder extends RecyclerView.ViewHolder {

            TextView titleText, selectHint;

            ImageView qrImage, selectIcon;

            SingleCheckView startCheckBox, stopCheckBox;

            public RobotQrPayViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_pay_way);
                qrImage = (ImageView) itemView.findViewById(R.id.iv_qr_code_image);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select_qr_code);
                selectHint = (TextView) itemView.findViewById(R.id.tv_select_qr_str);
                startCheckBox = (SingleCheckView) itemView.findViewById(R.id.cb_start_qr_pay);
                stopCheckBox = (SingleCheckView) itemView.findViewById(R.id.cb_stop_qr_pay);
                startCheckBox.getTitleTextView().setText(getString(R.string.robot_check_box_checked_text));
                stopCheckBox.getTitleTextView().setText(getString(R.string.robot_check_box_unchecked_text));
            }
        }

        /**
         * Any value other than "0" counts as started, so "1" checks start and unchecks stop, "0"
         * does the reverse, and exactly one of the two boxes ends up checked.
         */
        private void setCheckState(RobotQrPayViewHolder holder, String checkState) {
            holder.startCheckBox.getCheckBoxEx().setChecked(!checkState.equals("0"));
            holder.stopCheckBox.getCheckBoxEx().setChecked(checkState.equals("0"));
        }

        private void hideSelectIcons(RobotQrPayViewHolder holder) {
            ViewUtil.hide(holder.selectIcon);
            ViewUtil.hide(holder.selectHint);
        }

        /**
         * xUtils binds the URL to the image view, and the select icon and hint are hidden so the
         * row no longer prompts for an image.
         */
        private void loadQrImage(RobotQrPayViewHolder holder, String url) {
            x.image().bind(holder.qrImage, url);
            hideSelectIcons(holder);
        }

    }
}
