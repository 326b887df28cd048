/*
 * Shows one store's robot message settings for a single module in a pull-to-refresh list, and lets
 * the user switch each one on or off, push a message now, or edit its details.
 * initDataWhenOnCreate fixes the store and module, onActivityCreated builds the adapter and list,
 * and loadRobotSets fetches and filters the settings again on each resume and each swipe. The
 * adapter reports item, checkbox and button events back through the listener interfaces this class
 * implements. Each event calls LogicHttpImpl and registers the returned request with
 * addHttpHandler. Settings with certain set ids open a bottom dialog that edits the time range,
 * interval and call-name text on the bean, then saves it and pushes a message.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.robot.adapter.RobotManualClassItemAdapter;
import com.ralrimex.workgroup.robot.beans.RobotOrderBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/***
 * 人工显示的fragment
 **/
public class RobotManualClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CommonViewListenning,
        RobotManualClassItemAdapter.OnCheckBoxCheckChangeLisenter, RobotManualClassItemAdapter.OnRadioGroupCheckChangeLisenter {

    /**
     * Kept so initRecyclerView can still look up the swipe layout after onCreateView has returned.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Null until initRecyclerView runs. onResume reads a null here as a sign that the list was
     * never set up, and then skips loading.
     */
    private RobotManualClassItemAdapter adapter;
    /**
     * Store whose sid is queried. It comes from the arguments, or from PersonInfoManager when the
     * arguments hold none.
     */
    private StoreBean storeBean;
    private SwipeRefreshLayout swipeLayout;
    private View loadingLayout;
    private static final String TAG = "RobotManualClassFragment";
    /**
     * Only settings whose getModule() equals this exact string are shown. The adapter receives it
     * together with the data.
     */
    private String moduleName;
    /**
     * One list instance is reused: it is cleared and refilled on every load and passed to the
     * adapter each time.
     */
    private List<RobotSetBean> robotSetList = new ArrayList<>();
    /**
     * Held as a field so the nested callback in the 066 chain can change its set id and send it a
     * second time.
     */
    private RobotOrderBean orderBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The keys "store_bean" and "moudle_name" must match, spelling included, the keys the
        // caller used when it filled the arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
            moduleName = bundle.getString("moudle_name");
            Log.e(RobotManualClassFragment.class.getSimpleName(), moduleName);
        }

        // Covers both a missing bundle and a bundle without a store, so later calls to
        // storeBean.getSid() have a store.
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container supplies layout params for the root. The method
        // returns the view and does not attach it.
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);
        // Top padding equal to the top bar height keeps the first list row from sitting under the
        // bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On the first launch this returns before initRecyclerView, so adapter and swipeLayout
        // stay null and onResume does not load either.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initRecyclerView();
        // The loading view stays up until the first non-null result in loadRobotSets hides it and
        // shows the list.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
        loadRobotSets();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before the first onResume, so a normal start sends two loads.
        // Each later resume refreshes the list, for example after returning from the detail
        // activity opened in OnItemClick.
        if (adapter != null) {
            loadRobotSets();
        }
        Log.d(TAG, "onResume");
    }

    /**
     * 查询当前模块下的机器人设置
     */
    private void loadRobotSets() {
        // Sends the company cid and the store sid together with the literal "1" and false, and
        // hands the cancelable to addHttpHandler. The server returns settings for all modules; the
        // callback filters them to moduleName.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRobotAutoSendMsgSetBySid(PersonInfoManager.getInstance().getCompanyBean().getCid(), storeBean.getSid(),
                "1",  false, new IInterFace.IQueryRobotTempltesLisenter() {
                    @Override
                    public void getResult(List<RobotSetBean> robotSetBeanList) {
                        // The swipe spinner stops on every callback, including one whose list is
                        // null. A null list leaves the loading view and the old rows as they were.
                        swipeLayout.setRefreshing(false);
                        if (robotSetBeanList != null) {
                            // Clearing first keeps rows from doubling across repeated loads of the
                            // same store.
                            robotSetList.clear();
                            for (RobotSetBean robotSetBean : robotSetBeanList) {
                                if (robotSetBean.getModule().equals(moduleName)) {
                                    robotSetList.add(robotSetBean);
                                }
                            }
                            ViewUtil.hide(loadingLayout);
                            ViewUtil.show(recyclerView);
                            // The adapter gets the same list object each time, now holding only
                            // the rows whose module matches.
                            adapter.setData(robotSetList, moduleName);
                        }
                    }
                }));
    }

    private void initRecyclerView() {
        // The three adapter listeners are set before the adapter is attached, so no row can fire
        // an event into an unset listener.
        adapter = new RobotManualClassItemAdapter(getActivity());
        adapter.setCheckBoxListener(this);
        adapter.setListener(this);
        adapter.setRadioGroupListener(this);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        // A swipe goes through onRefresh to loadRobotSets, the same path a resume takes.
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnItemClick(final int position, Object object) {
        // Set ids 053, 051 and 083 open the in-place detail dialog whatever their module. Other
        // settings open the detail activity only when they belong to one of the three named
        // modules; any other item ignores the click.
        final RobotSetBean robotSetBean = (RobotSetBean) object;
        Log.d(TAG, robotSetBean.toString());
        if (robotSetBean.getSetid().equals("053") || robotSetBean.getSetid().equals("051") || robotSetBean.getSetid().equals("083")) {
            showDetailDialog(robotSetBean);
        } else if ("机器人引流拓客".equals(robotSetBean.getModule()) || "机器人自动销售".equals(robotSetBean.getModule())
                || "机器人迎宾".equals(robotSetBean.getModule())) {
            NavigateUtil.startRobotSpeakDetailCommonActivity(getActivity(), robotSetBean);
        }
    }

    @Override
    public void onCheckChanged(final boolean checked, final RobotSetBean robotSetBean) {
        // The flag changes before the request, so the update sends the new state. Example:
        // checking a row sets isused to "1"; if the server reports failure, the line further down
        // puts back "0".
        robotSetBean.setIsused(checked ? "1" : "0");
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateRobotMsgTemplte(robotSetBean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean updateResult) {
                if (updateResult) {
                    if (checked) {
                        showToast("启用成功", false);
                    } else {
                        showToast("关闭成功", false);

                    }
                } else {
                    if (checked) {
                        showToast("启用失败", false);
                    } else {
                        showToast("关闭失败", false);

                    }
                    // Puts back the previous flag and redraws the rows so the checkbox matches the
                    // server again.
                    robotSetBean.setIsused(checked ? "0" : "1");
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        loadRobotSets();
    }

    @Override
    public void onButtonClick(boolean isSingleSend, RobotSetBean robotSetBean) {
        // A new order is built on each click, taking cid and sid from the clicked setting. A
        // single send pushes the setting's own set id. Otherwise the set id is mapped to a
        // different one, and 066 expands into two pushes.
        orderBean = new RobotOrderBean();
        orderBean.setCid(robotSetBean.getCid());
        orderBean.setSid(robotSetBean.getSid());
        if (isSingleSend) {
            orderBean.setSetid(robotSetBean.getSetid());
            addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean,  false, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean postResult) {
                    if (postResult) {
                        showToast("成功", false);
                    } else {
                        showToast("失败", false);
                    }
                }
            }));
        } else {
            // For 066 the pushes run in order, 055 first and then 056. The second push starts only
            // from the success callback of the first, so a failed first push shows one failure
            // toast and sends nothing more.
            if (robotSetBean.getSetid().equals("066")) {
                orderBean.setSetid("055");
                addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean postResult) {
                        if (postResult) {
                            orderBean.setSetid("056");
                            // Started inside the first callback, so it returns its own cancelable,
                            // which must be registered separately to be tracked like the others.
                            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean postResult) {
                                    if (postResult) {
                                        showToast("成功", false);
                                    } else {
                                        showToast("失败", false);
                                    }
                                }
                            });
                            addHttpHandler(cancelable);
                        } else {
                            showToast("失败", false);

                        }
                    }
                }));
            } else {
                // Fixed mapping: 081→085, 082→086, 083→087, 084→088, and any other id falls back
                // to 056. Example: a batch send on setting 082 pushes set id 086.
                if (robotSetBean.getSetid().equals("081")) {
                    orderBean.setSetid("085");
                } else if (robotSetBean.getSetid().equals("082")) {
                    orderBean.setSetid("086");
                } else if (robotSetBean.getSetid().equals("083")) {
                    orderBean.setSetid("087");
                } else if (robotSetBean.getSetid().equals("084")) {
                    orderBean.setSetid("088");
                } else {
                    orderBean.setSetid("056");
                }
                addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean postResult) {
                        if (postResult) {
                            showToast("成功", false);
                        } else {
                            showToast("失败", false);
                        }
                    }
                }));
            }
        }

    }

    /**
     * 显示机器人设置详情的dialog
     * @param robotSetBean
     */
    private void showDetailDialog(final RobotSetBean robotSetBean) {
        // The push order is built from the setting before any edits, so the set id sent on submit
        // is the one that opened the dialog. Edits in the dialog are written into robotSetBean as
        // they are made, so closing with cancel does not undo them on that object.
        final RobotOrderBean pushBean = new RobotOrderBean();
        pushBean.setCid(robotSetBean.getCid());
        pushBean.setSid(robotSetBean.getSid());
        pushBean.setSetid(robotSetBean.getSetid());
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View view = View.inflate(getActivity(), R.layout.wc_robot_jiaomaichuxiao_detail_layout, null);
        dialog.setContentView(view);

        TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        LinearLayout content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
        //定义时间段设置
        LinearLayout time_interval_layout = (LinearLayout) view.findViewById(R.id.time_interval_layout);


        LinearLayout ll_welcome_robot_speak = (LinearLayout) view.findViewById(R.id.ll_welcome_robot_speak);
        TextView tv_welcome_content_count = (TextView) view.findViewById(R.id.tv_welcome_content_count);
        LinearLayout ll_welcome_after_dancing = (LinearLayout) view.findViewById(R.id.ll_welcome_after_dancing);
        View content_layout_line = view.findViewById(R.id.content_layout_line);
        // 053 and 083 get the sale layout with content and interval rows. Every other id that
        // reaches here, which from OnItemClick means 051, gets the welcome layout with an item
        // count.
        if (robotSetBean.getSetid().equals("053") || robotSetBean.getSetid().equals("083")) {
            tv_title1.setText(getString(R.string.robot_auto_sale_title1));
            tv_title2.setText(getString(R.string.robot_auto_sale_title2));
            ViewUtil.show(content_layout);
            ViewUtil.show(time_interval_layout);
            ViewUtil.show(content_layout_line);
        } else {
            //欢迎词
            tv_title1.setText(getString(R.string.robot_welcome_title1));
            tv_title2.setText(getString(R.string.robot_welcome_title2));
            // The literal "count" in the string resource is replaced by the number of ;-separated
            // items in value2. Example: "a;b;c" shows 3.
            tv_welcome_content_count.setText(getString(R.string.robot_show_content_count).replace("count", String.valueOf(countItems(robotSetBean.getValue2()))));
            ViewUtil.show(ll_welcome_robot_speak);
            ll_welcome_robot_speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same detail activity that OnItemClick uses for the robot modules,
                    // passing this setting.
                    NavigateUtil.startRobotSpeakDetailCommonActivity(getActivity(), robotSetBean);
                }
            });
        }
        // Not cancelable, so the dialog closes only on cancel or after a submit whose push
        // succeeded.
        dialog.setCancelable(false);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen; a 1080-pixel screen gives 972. The margin from
        // computeDimension(…, 80) and bottom gravity make the dialog sit above the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        SingleCheckView sing_check_view1 = (SingleCheckView) dialog.findViewById(R.id.sing_check_view1);

        // Only the title of this view is used, to show the clickable time range, so its checkbox
        // is hidden.
        sing_check_view1.getCheckBoxEx().setVisibility(View.GONE);
        final TextView shopping_des = (TextView) dialog.findViewById(R.id.shopping_des);
        setTimeRangeText(robotSetBean, sing_check_view1);

        String value2 = robotSetBean.getValue2();
        // When value2 is empty a template string is shown instead, but the bean's value2 stays
        // empty until the call name is edited.
        setCallNameSpan(StringUtil.isEmpty(value2) ? getString(R.string.robot_speak_detail_model) : value2, robotSetBean, shopping_des);

        final String time1 = robotSetBean.getTime1();
        final TextView time_interval_des = (TextView) dialog.findViewById(R.id.time_interval_des);
        time_interval_des.setText(time1);
        // The edit dialog starts from time1 as it was when this dialog was built. A confirmed
        // value updates both the label and the bean.
        time_interval_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTextDialog(time1, new RobotSetFragment.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        time_interval_des.setText(text);
                        robotSetBean.setTime1(text);
                    }
                });
            }
        });

        TextView preview = (TextView) dialog.findViewById(R.id.preview);
        preview.setVisibility(View.GONE);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView cancel = (TextView) dialog.findViewById(com.quarefen.zerocode.R.id.cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission stops when computeHourMin returns 1 for start against end, or for the
                // current HH:mm time against end. The toast texts read that result as the end time
                // being earlier.
                if (DateUtil.computeHourMin(robotSetBean.getSdate1(), robotSetBean.getEdate1()) == 1) {
                    ToastUtils.showLengthShort(getActivity(), "结束时间不能比开始时间小");
                    return;
                }
                if (DateUtil.computeHourMin(DateUtil.getCurrentDateTime("HH:mm"), robotSetBean.getEdate1()) == 1) {
                    ToastUtils.showLengthShort(getActivity(), "结束时间不能比当前时间小");
                    return;
                }
                // The setting is saved first, with true as the flag. The push runs only after a
                // successful save, and the dialog closes only when the push also succeeds, so any
                // failure leaves it open for another try.
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateRobotMsgTemplte(robotSetBean, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean b) {
                        if (b) {
                            LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(pushBean, false,
                                    new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean postResult) {
                                    if (postResult) {
                                        showToast("发送成功", false);
                                        dialog.dismiss();
                                    } else {
                                        showToast("发送失败", false);
                                    }
                                }
                            });
                        } else {
                            showToast("保存失败！", false);
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the text with the call name after the marker made editable. A confirmed edit is stored
     * on the bean and the text is rebuilt by calling this method again.
     */
    private void setCallNameSpan(String value2, final RobotSetBean robotSetBean, final TextView textView) {

        // The marker 【称呼】 is four characters long, so index+4 is the first character after it. The
        // editable call name and the clickable span both run from there to the end of the text.
        // Text without the marker is shown as plain text.
        int index = value2.indexOf("【称呼】");
        if (index < 0) {
            textView.setText(value2);
            return;
        }
       // Example: "【称呼】Guest" gives index 0, callName "Guest", and a span from 4 to 9.
       final String callName =  value2.substring(index+4, value2.length());
        SpannableString spannableString = new SpannableString(value2);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the span with font_color_M and removes the underline, so it stands out as
                // editable without looking like a web link.
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showLeftAlignedEditDialog(callName, 0, new RobotSetFragment.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        // Confirming the same text shows a not-modified toast and keeps the bean
                        // as it is.
                        if (text.equals(callName)) {
                            showToast(getString(R.string.robot_text_not_modify), false);
                            return;
                        }
                        // The stored value is always the marker plus the new text, so any text
                        // before the marker in the old value is not kept.
                        robotSetBean.setValue2("【称呼】"+ text);
                        setCallNameSpan("【称呼】"+ text, robotSetBean,  textView);
                    }
                });

            }
        }, index+4, value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // A ClickableSpan gets no clicks unless the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 计算欢迎语
     */
    private int countItems(String value2) {
        // Null or empty gives 0. String.split drops trailing empty pieces, so "a;b;" counts 2.
        if (StringUtil.isNotEmpty(value2)) {
            return value2.split(";").length;
        }
        return 0;
    }

    /**
     * Builds "start到end" with each time as its own clickable span. Picking a new time writes it
     * into the bean and rebuilds the whole text, so each picker opens on the latest value.
     */
    private void setTimeRangeText(final RobotSetBean robotSetBean, final SingleCheckView sing_check_view1) {
        final String startDate = robotSetBean.getSdate1();
        final String endDate = robotSetBean.getEdate1();
        String currentValue = startDate + "到" + endDate;

        SpannableString spannableString = new SpannableString(currentValue);
        // Example: "08:30到17:00" gives a start span of 0–5 and, through lastIndexOf, an end span
        // of 6–11.
        final int start = currentValue.indexOf(startDate);
        // lastIndexOf is needed because indexOf would find the start copy when both times are
        // equal. In "09:00到09:00" it finds 6.
        final int end = currentValue.lastIndexOf(endDate);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(startDate, new RobotSetFragment.ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSetBean.setSdate1(time);
                        setTimeRangeText(robotSetBean, sing_check_view1);
                    }
                });
            }
        }, start, start + startDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(endDate, new RobotSetFragment.ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSetBean.setEdate1(time);
                        setTimeRangeText(robotSetBean, sing_check_view1);
                    }
                });
            }
        }, end, end + endDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sing_check_view1.getTitleTextView().setText(spannableString);
        sing_check_view1.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        sing_check_view1.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog layout, its 90% width and its bottom placement match the detail dialog. An empty
     * entry is refused with a toast. A non-empty one goes to the listener before the dialog
     * closes.
     */
    private void showEditTextDialog(String currenText, final RobotSetFragment.IEditLisenter listener) {

        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(currenText);
        editText.setSelection(currenText.length());
        // Input is limited to digits, since this dialog edits the interval value time1.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = editText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (listener != null) {
                        listener.getResult(s);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The keyboard is hidden whichever button closed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The keyboard is requested 300 ms after the dialog is shown rather than at once.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);

            }
        });
        dialog.show();
    }

    /**
     * Works like showEditTextDialog but takes free text, aligns it left and does not select it all
     * on focus. It edits the call name.
     */
    private void showLeftAlignedEditDialog(String currenText, int gravity, final RobotSetFragment.IEditLisenter listener) {

        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(currenText);
        editText.setSelection(currenText.length());
        editText.setGravity(Gravity.LEFT);
        editText.setSelectAllOnFocus(false);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = editText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (listener != null) {
                        listener.getResult(s);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);

            }
        });
        dialog.show();
    }

    private void showTimePicker(String currentValue, final RobotSetFragment.ITimeSetListener listener) {
        // Expects "HH:mm". A value without a colon, or with parts that are not numbers, throws
        // before the picker opens.
        String[] currentValues = currentValue.split(":");
        int hour = Integer.valueOf(currentValues[0]);
        int minutes = Integer.valueOf(currentValues[1]);
        PickerDataSet dataSet = new PickerDataSet();
        dataSet.setHour(hour);
        dataSet.setMinute(minutes);
        dataSet.setTimeVisible(true);
        // Only the time wheels are shown; the date part is hidden.
        dataSet.setDateVisible(false);
        LunarCalendarPickerDialog dateTimePickerDialog = new LunarCalendarPickerDialog(getActivity(),
                0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(LunarCalendarPicker datePicker, TimePicker timePicker, PickerDataSet dataTimeSet) {
                int hour = dataTimeSet.getHour();
                int minutes = dataTimeSet.getMinute();
                // Hour and minute are each formatted by DateUtil.getDataTimeString and joined with
                // a colon, which gives the same shape that the split above reads.
                String result = DateUtil.getDataTimeString(hour) + ":" + DateUtil.getDataTimeString(minutes);

                if (listener != null) {
                    listener.onTimeSet(result);
                }
            }
        }, dataSet, 5);
        dateTimePickerDialog.setOrangeTheme(true);
        dateTimePickerDialog.show();
    }
}
