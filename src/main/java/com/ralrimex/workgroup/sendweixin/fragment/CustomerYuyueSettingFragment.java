/*
 * Lets a store edit the wording and extra recipients of its WeChat appointment reminder, then
 * saves the result to the server. After the views are bound, loadRemindMsgSet fills the recipient
 * chooser and fetches any saved setting. That setting's text replaces the built-in defaults held
 * in titleFirst, titleLast and remark. Tapping a text opens showEditDialog, which writes the new
 * text back to the same field and redraws it. Preview builds a sample message from those fields,
 * and submit either inserts a new setting or updates the loaded one. Recipients travel to and from
 * the server as comma-separated numeric codes, which codesToNames and namesToCodes convert to
 * option names and back.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.sendweixin.beans.WeChatAppointmentRemindMsgSet;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CustomerYuyueSettingFragment extends BaseFragment {
    private TextView titleFirstView;
    private TextView titleLastView;
    private TextView remarkView;
    private NewFlowMulitSelectionView sendSelectionView;
    private View rootView;

    /**
     * Default wording shown until a saved setting arrives. These fields are overwritten by the
     * loaded setting and by each confirmed edit, and they are what preview and submit use.
     */
    private String titleFirst="尊敬的";
    private String titleLast="我们预约您莅临我店做美丽健康护理。";
    private String remark="我们预约您莅临我店做美丽健康护理！本次为您服务的美容技师是";

    private TextView submitView;
    private TextView previewView;
    private TextView cancelView;

    /**
     * storeBean and setName come from the fragment arguments. remindMsgSet stays null unless the
     * query returned a saved setting, and that decides whether submit inserts or updates.
     */
    private StoreBean storeBean;
    private String setName;
    private WeChatAppointmentRemindMsgSet remindMsgSet;

    /**
     * Each label's array index becomes its SingleBean id, and codesToNames and namesToCodes refer
     * to these positions, so reordering changes which server code maps to which label. Codes do
     * not follow positions: index 2 pairs with code 5, and index 5 with code 3.
     */
    private String[] sendOptions = new String[]{"BOSS", "店长", "对应顾问", "对应美容师",
            "前台","巡店经理", "股东"};
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Requires arguments carrying "store_bean", a serializable StoreBean whose sid keys both
        // the query and the save, and "setname", which is used only when a new setting is
        // inserted.
        Bundle bundle=getArguments();
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        setName=bundle.getString("setname");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, this returns before any view is bound or
        // any query is made, so no texts or click handlers are set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initViews must run first, because loadRemindMsgSet and its callback use
        // sendSelectionView and the text views that it binds.
        initViews();
        loadRemindMsgSet();
    }

    private void loadRemindMsgSet() {
        List<SingleBean> list=new ArrayList<>();
        // Options are installed before the query, so the saved receivers can be checked against
        // them when the result arrives.
        for (int i=0;i<sendOptions.length;i++){
            SingleBean singleBean=new SingleBean();
            singleBean.setId(i);
            singleBean.setName(sendOptions[i]);
            list.add(singleBean);
        }
        sendSelectionView.setList(list);
        // Queries the setting for the company cid and the store sid, and registers the returned
        // handle with addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selecttAppointmentRemindMsgSet(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                storeBean.getSid(),null, false, new IInterFace.IQueryWeChatAppointmentRemindMsgLisenter() {
            @Override
            public void getResult(WeChatAppointmentRemindMsgSet weChatAppointmentRemindMsgSet) {
                // A null result means nothing is saved yet. The defaults stay and remindMsgSet
                // stays null, so submit will insert a new setting.
                if (weChatAppointmentRemindMsgSet!=null){
                    remindMsgSet=weChatAppointmentRemindMsgSet;
                    titleFirst=remindMsgSet.getTitlefirst();
                    titleLast=remindMsgSet.getTitlelast();
                    remark=remindMsgSet.getRemark();
                    String receivers=remindMsgSet.getTousers();
                    // Saved receivers are codes such as "1,5"; they become "BOSS,对应顾问" before
                    // checking, because the selection view matches by option name.
                    if (!TextUtils.isEmpty(receivers)){
                        sendSelectionView.setCheck(codesToNames(receivers),",");
                    }
                }
                // Runs in both branches so the views show text even when nothing was saved. A
                // saved field that is empty shows the placeholder instead.
                showTitleFirst(titleFirst);
                showTitleLast(titleLast);
                showRemark(remark);
            }
        }));
    }

    /**
     * Null or empty content is replaced by a placeholder, and a grey tag for the customer-nickname
     * slot is appended. Only the display changes; titleFirst keeps the raw text without the tag.
     */
    private void showTitleFirst(String content){
        if (TextUtils.isEmpty(content)){
            content="请输入";
        }
        content+="<font color='"+ Color.parseColor("#FFb3a6a0") +"'>【客户昵称】："+"</font>";
        titleFirstView.setText(Html.fromHtml(content));
    }

    /**
     * Same pattern as showTitleFirst, but the grey tag marks the staff name and phone slot.
     */
    private void showTitleLast(String content){
        if (TextUtils.isEmpty(content)){
            content="请输入";
        }
        content+="<font color='"+ Color.parseColor("#FFb3a6a0") +"'>【员工名字+电话】"+"</font>";
        titleLastView.setText(Html.fromHtml(content));
    }

    /**
     * Same as showTitleLast, but applied to the remark view.
     */
    private void showRemark(String content){
        if (TextUtils.isEmpty(content)){
            content="请输入";
        }
        content+="<font color='"+ Color.parseColor("#FFb3a6a0") +"'>【员工名字+电话】"+"</font>";
        remarkView.setText(Html.fromHtml(content));
    }

    /**
     * Looks views up in rootView, so it must run after onCreateView. The cancel id comes from a
     * different package's R class.
     */
    private void initViews(){
        titleFirstView= (TextView) rootView.findViewById(R.id.yuyue_title1);
        titleLastView= (TextView) rootView.findViewById(R.id.yuyue_title2);
        remarkView=(TextView) rootView.findViewById(R.id.yuyue_des);
        sendSelectionView=(NewFlowMulitSelectionView) rootView.findViewById(R.id.yuyue_send);
        cancelView= (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitView= (TextView) rootView.findViewById(R.id.submit);
        previewView=(TextView)rootView.findViewById(R.id.preview);
        sendSelectionView.setMarginLeftAndRight(10);
        sendSelectionView.setHiddenLayoutVisible(false);
        sendSelectionView.setTilte("同时发送");
        // Each text view opens the edit dialog seeded with its current field. The callback fires
        // only for non-empty input, so editing never leaves a field empty.
        titleFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(titleFirst, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        titleFirst=content;
                        showTitleFirst(titleFirst);
                    }
                });
            }
        });
        titleLastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(titleLast, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        titleLast=content;
                        showTitleLast(titleLast);
                    }
                });
            }
        });
        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(remark, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        remark=content;
                        showRemark(remark);
                    }
                });
            }
        });
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apart from titleFirst, titleLast and remark, the preview uses a fixed sample
                // customer, store, item and date label plus the current time. For example, tvOne
                // becomes titleFirst + "王小明 " + titleLast.
                PreviewBean previewBean=new PreviewBean();
                previewBean.setTitle("");
                previewBean.setTime("5月7号");
                previewBean.setTypeName("预约护理通知");
                previewBean.setTypeTime("");
                previewBean.setTvOne(titleFirst+"王小明 "+titleLast);
                previewBean.setTvTwo("预约门店：示例一店");
                previewBean.setTvThreehint("预约项目：");
                previewBean.setTvThree("身体spa");
                previewBean.setTvFourHint("预约时间：");
                previewBean.setTvFour(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                previewBean.setTvFive(remark);
                NavigateUtil.startPreviewFragment(getActivity(),previewBean, storeBean);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity without saving anything.
                getActivity().finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.Cancelable cancelable;
                // No loaded setting means a new record is built from the company, the store, the
                // set name and the current fields. Otherwise the loaded one is updated.
                if (remindMsgSet==null){
                    WeChatAppointmentRemindMsgSet newSet=new WeChatAppointmentRemindMsgSet();
                    newSet.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    newSet.setSid(storeBean.getSid());
                    newSet.setRemark(remark);
                    newSet.setTitlefirst(titleFirst);
                    newSet.setTitlelast(titleLast);
                    newSet.setSetname(setName);
                    // getSelectAll(",") returns the checked names, which are turned into codes;
                    // for example, "店长,前台" becomes "2,6".
                    String contacts=namesToCodes(sendSelectionView.getSelectAll(","));
                    newSet.setTousers(contacts);
                    cancelable=LogicHttpImpl.create(getActivity()).inserttAppointmentRemindMsgSet(newSet, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            // On success the activity closes. On failure only a toast appears and
                            // the screen stays open so the user can retry.
                            if (result){
                                showToast("保存成功！",false);
                                getActivity().finish();
                            }else{
                                showToast("保存失败！",false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }else{
                    // An update changes only the three texts and the receivers; cid, sid and set
                    // name stay as loaded.
                    remindMsgSet.setRemark(remark);
                    remindMsgSet.setTitlefirst(titleFirst);
                    remindMsgSet.setTitlelast(titleLast);
                    String contacts=namesToCodes(sendSelectionView.getSelectAll(","));
                    remindMsgSet.setTousers(contacts);
                    cancelable=LogicHttpImpl.create(getActivity()).updatetAppointmentRemindMsgSet(remindMsgSet, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (result){
                                showToast("保存成功！",false);
                                getActivity().finish();
                            }else{
                                showToast("保存失败！",false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }

            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The top padding, equal to the top bar height, keeps the
        // content below that bar.
        rootView= inflater.inflate(R.layout.wc_customerrespoke_fragment_layout,null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    private void showEditDialog(String content, final IEditLisenter lisenter) {
        // The dialog is not cancelable, so the back key and outside touches do not close it; only
        // its two buttons do.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The panel is 90% of the screen width (a 1080-pixel screen gives 972) and is lifted off
        // the bottom by computeDimension of 80.
        FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lay.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(lay);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView right_out = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView left_sezi = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText= (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(content);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        right_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=editText.getText().toString();
                // Empty input shows a toast and leaves the dialog open. Otherwise the listener
                // receives the text before the dialog is dismissed.
                if (!TextUtils.isEmpty(content)){
                    if (lisenter != null) {
                        lisenter.getResult(content);
                    }
                    dialog.dismiss();
                }else{
                    showToast("内容不能为空！",false);
                }

            }
        });
        left_sezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Whichever button closes the dialog, the soft keyboard is hidden here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog appears.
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
     * Maps each comma-separated code to its label. Unknown codes add nothing but still keep their
     * separator, so "1,7,2" gives "BOSS,,店长". A piece that is not a plain integer makes
     * Integer.valueOf throw NumberFormatException. Null or empty input returns "".
     */
    private String codesToNames(String codes) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(codes)) {
            String[] temps = codes.split(",");
            if (temps != null) {
                for (int i = 0; i <temps.length; i++) {
                    String one = temps[i];
                    int tyepId = Integer.valueOf(one);
                    switch (tyepId) {
                        case 1:
                            sb.append(sendOptions[0]);
                            break;
                        case 2:
                            sb.append(sendOptions[1]);
                            break;
                        case 3:
                            sb.append(sendOptions[5]);
                            break;
                        case 4:
                            sb.append(sendOptions[3]);
                            break;
                        case 5:
                            sb.append(sendOptions[2]);
                            break;
                        case 6:
                            sb.append(sendOptions[4]);
                            break;
                        case 9:
                            sb.append(sendOptions[6]);
                            break;
                        default:
                            break;
                    }
                    if (i < temps.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of codesToNames, comparing by exact text. A name matching no option adds nothing but
     * keeps its separator, so "店长,X" gives "2,". Null or empty input returns "".
     */
    private String namesToCodes(String names) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(names)) {
            String[] temps = names.split(",");
            if (temps != null) {
                for (int i = 0; i <temps.length; i++) {
                    String one = temps[i];
                    if (one.equals(sendOptions[0])) {
                        sb.append("1");
                    } else if (one.equals(sendOptions[1])) {
                        sb.append("2");
                    } else if (one.equals(sendOptions[2])) {
                        sb.append("5");
                    } else if (one.equals(sendOptions[3])) {
                        sb.append("4");
                    } else if (one.equals(sendOptions[4])) {
                        sb.append("6");
                    } else if (one.equals(sendOptions[5])) {
                        sb.append("3");
                    } else if (one.equals(sendOptions[6])) {
                        sb.append("9");
                    }
                    if (i < temps.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Receives the confirmed, non-empty text from showEditDialog.
     */
    public interface IEditLisenter{
        void getResult(String result);
    }
}
