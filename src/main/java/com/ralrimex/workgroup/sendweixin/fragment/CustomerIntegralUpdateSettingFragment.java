/*
 * Lets the user edit and save the message template for a store's points-earned notice: a title, a
 * body, a closing line, and the staff roles that also receive it. Arguments give the store and a
 * set name. Once the activity exists, the fragment binds its views, fills the role picker and asks
 * the server for any saved setting, showing either the saved texts or the built-in defaults.
 * Tapping a text opens an edit dialog that writes back to the matching field and refreshes its
 * view. Submit inserts a new setting when none was loaded and updates the loaded one otherwise,
 * and the activity closes on success.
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
import com.ralrimex.workgroup.sendweixin.beans.WeChatGetIntegralSet;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Holds the three editable texts in titleValue, contentValue and desValue. The click handlers, the
 * preview and submit all read these fields, so the screen and the saved setting always use the
 * same current values.
 */
public class CustomerIntegralUpdateSettingFragment extends BaseFragment {
    private StoreBean storeBean;
    private NewFlowMulitSelectionView sendSelectionView;
    private TextView cancelView,submitView,previewText,integralDes,
            integralTitleOne,integralTitleTwo;
    private View rootView;
    private String titleValue="尊敬的";
    private String contentValue="感谢您在我店消费，您已获得我们赠送的积分";
    private String desValue="如有任何问题，欢迎联系您的专属客服人员";
    /**
     * Stays null until the query returns a setting or an insert begins. Submit checks this field
     * to choose between insert and update.
     */
    private WeChatGetIntegralSet integralSet;
    private String integralSetName;//获取积分设置的name字段
    /**
     * The position in this array is the id shown in the picker. The stored role code is a separate
     * number, mapped by typesToNames and namesToTypes. For example, index 2 maps to code 5 and
     * index 5 maps to code 3.
     */
    private String []  typeNames=new String[]{
            "BOSS","店长","对应顾问","对应美容师","前台","巡店经理","股东"
    };
    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // Assumes arguments were supplied and carry "store_bean" and "setname". storeBean is
        // needed later for the query, the insert and the preview.
        Bundle data=getArguments();
        storeBean= (StoreBean) data.getSerializable("store_bean");
        integralSetName=data.getString("setname");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the method returns here. No views are bound
        // and nothing is loaded.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        // Must run after onCreateView, because bindViews looks up its views from rootView.
        bindViews();
        loadIntegralSet();
    }

    private void loadIntegralSet() {
        // Fills the picker before the request is sent. This way setCheck in the callback has the
        // role names to match against.
        List<SingleBean> singleBeans=new ArrayList<>();
        for(int i=0;i<typeNames.length;i++){
            SingleBean bean=new SingleBean();
            bean.setId(i);
            bean.setName(typeNames[i]);
            singleBeans.add(bean);
        }
        sendSelectionView.setList(singleBeans);
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWeChatGetIntegralSet(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), storeBean.getSid(), null,
                false, new IInterFace.IQueryWeChatGetIntegralSetLisenter() {
            @Override
            public void getResult(WeChatGetIntegralSet bean) {
                // If no setting comes back, integralSet stays null, so a later submit inserts. The
                // default texts are then shown unchanged.
                if(bean!=null){
                    integralSet=bean;
                    titleValue=bean.getValue1();
                    contentValue=bean.getValue2();
                    desValue=bean.getValue3();
                    String types=bean.getTypes();
                    if(!TextUtils.isEmpty(types)){
                        // Stored codes such as "1,5" become names such as "BOSS,对应顾问". These are
                        // then checked in the picker, using a comma as the separator.
                        sendSelectionView.setCheck(typesToNames(types),",");
                    }
                }
                // Runs whether or not a bean arrived, so the three text views are always filled
                // once the query answers.
                showIntegralTitle(titleValue);
                showIntegralContent(contentValue);
                showIntegralDes(desValue);
            }
        }));
    }

    /**
     * Shows "请输入" in place of an empty value. The grey customer-nickname marker is appended for
     * display only, and titleValue itself keeps the raw text.
     */
    private void showIntegralTitle(String value){
        if(TextUtils.isEmpty(value)){
            value="请输入";
        }
        value+="<font color='"+Color.parseColor("#FFb3a6a0")+"'>【客户昵称】：</font>";
        integralTitleOne.setText(Html.fromHtml(value));
    }
    private void showIntegralContent(String value){
        if(TextUtils.isEmpty(value)){
            value="请输入";
        }
        // Plain setText, without HTML, because nothing is appended to the body text.
        integralTitleTwo.setText(value);
    }
    private void showIntegralDes(String value){
        if(TextUtils.isEmpty(value)){
            value="请输入";
        }
        // Like the title, the grey staff name and phone marker is added only to the displayed
        // text, not to desValue.
        value+="<font color='"+Color.parseColor("#FFb3a6a0")+"'>【员工名字+电话】：</font>";
        integralDes.setText(Html.fromHtml(value));
    }

    private void bindViews(){
        integralTitleOne= (TextView) rootView.findViewById(R.id.update_integral_title1);
        integralTitleTwo= (TextView) rootView.findViewById(R.id.update_integral_title2);
        integralDes= (TextView) rootView.findViewById(R.id.update_integral_des);
        sendSelectionView=(NewFlowMulitSelectionView)rootView.findViewById(R.id.update_integral_send);
        cancelView=(TextView)rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitView=(TextView)rootView.findViewById(R.id.submit);
        previewText=(TextView)rootView.findViewById(R.id.preview);

        sendSelectionView.setMarginLeftAndRight(10);
        sendSelectionView.setHiddenLayoutVisible(false);
        sendSelectionView.setTilte("同时发送");

        integralTitleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts with the current raw value. Its result replaces titleValue
                // before the view is redrawn, so a later preview or submit sees the edit.
                showEditDialog(titleValue, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        titleValue=value;
                        showIntegralTitle(value);
                    }
                });
            }
        });
        integralTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(contentValue, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        contentValue=value;
                        showIntegralContent(value);
                    }
                });
            }
        });
        integralDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(desValue, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        desValue=value;
                        showIntegralDes(value);
                    }
                });
            }
        });
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview mixes the current template texts with fixed sample data: a customer
                // name, a product, a points count and the current time. This shows how a real
                // notice would read.
                PreviewBean previewBean = new PreviewBean();
                previewBean.setTitle("");
                previewBean.setTime("");
                previewBean.setTypeName("获取积分通知");
                previewBean.setTypeTime(DateUtil.getCurrentDateTime("yyyy年MM月dd日"));
                // The sample customer name is placed between the title and the body, standing
                // where the nickname marker sits on screen.
                previewBean.setTvOne(titleValue+"张小明 "+contentValue);
                previewBean.setTvTwo("商品名称：多功能厨具");
                previewBean.setTvThreehint("获得积分数：");
                previewBean.setTvThree("1880");
                previewBean.setTvFourHint("获得时间：");
                previewBean.setTvFour(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                previewBean.setTvFive(desValue);
                NavigateUtil.startPreviewFragment(getActivity(), previewBean,storeBean);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity without saving anything.
                getActivity().finish();
            }
        });

        /**
         * 编辑之后的积分设置
         */
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded setting this inserts a new one carrying cid, sid and setname.
                // Otherwise it updates the loaded object, keeping its own cid, sid and setname.
                // integralSet is assigned before the insert runs and cleared again if the insert
                // fails, so a retry inserts once more.
                if(integralSet==null){
                    integralSet=new WeChatGetIntegralSet();
                    integralSet.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    integralSet.setSid(storeBean.getSid());
                    integralSet.setValue3(desValue);
                    integralSet.setValue1(titleValue);
                    integralSet.setValue2(contentValue);
                    integralSet.setSetname(integralSetName);
                    // The picker returns the checked role names, joined by commas. namesToTypes
                    // turns them back into codes before saving.
                    integralSet.setTypes(namesToTypes(sendSelectionView.getSelectAll(",")));

                    Callback.Cancelable handler=LogicHttpImpl.create(getActivity()).insertWeChatGetIntegralSet(integralSet, true,
                            new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            if(isOk){
                                showToast("保存成功！",false);
                                getActivity().finish();
                            }else{
                                integralSet=null;
                                showToast("保存失败！",false);
                            }
                        }
                    });
                    addHttpHandler(handler);
                }else{
                    // Only the three texts and the role codes are overwritten. Every other field
                    // of the loaded setting is sent back as it came from the server.
                    integralSet.setValue3(desValue);
                    integralSet.setValue1(titleValue);
                    integralSet.setValue2(contentValue);
                    integralSet.setTypes(namesToTypes(sendSelectionView.getSelectAll(",")));

                    Callback.Cancelable handler=LogicHttpImpl.create(getActivity()).updateWeChatGetIntegralSet(integralSet, true,
                            new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean isOk) {
                                    if(isOk){
                                        showToast("保存成功！",false);
                                        // On success the activity closes. On failure the edited
                                        // values remain on screen, so the user can submit again.
                                        getActivity().finish();
                                    }else{
                                        showToast("保存失败！",false);
                                    }
                                }
                            });
                    addHttpHandler(handler);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root parameters are not applied against the
        // container.
        rootView=inflater.inflate(R.layout.wc_customerintegralupdate_fragment_layout,null);
        // The top padding equals the top bar height, so the content begins below the bar.
        rootView.setPadding(0,getTopBarHeight(),0,0);
        return rootView;
    }
    /**
     * Opens a bottom-aligned edit dialog with the given text. The listener is called only with
     * non-empty input. The dialog cannot be cancelled, so only its two buttons close it.
     */
    private void showEditDialog(String data,final IEditLisenter listener){
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout ll = (LinearLayout) dialog
                .findViewById(com.zenralia.phone.R.id.layout);
        // The width is nine tenths of the screen. For example, a 1080-pixel-wide screen gives 972.
        // The height wraps the content.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT); // 控制dialog大小
        // The bottom margin of 80 is converted by CustomViewUtil.computeDimension. It lifts the
        // dialog off the bottom edge.
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity(), 80));
        ll.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView realRefuse = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView realHandle = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText changeText=(EditText)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        changeText.setText(data);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        realRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value=changeText.getText().toString();
                // Empty input keeps the dialog open and shows a toast. In this case the listener
                // is not called.
                if(!TextUtils.isEmpty(value)){
                    if (listener!=null){
                        listener.getResult(value);
                    }
                    dialog.dismiss();
                }else{
                    showToast("内容不能为空！",false);
                }
            }
        });
        // This button closes the dialog without calling the listener, so the caller's field is
        // left unchanged.
        realHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every dismiss, whichever button caused it.
                ViewUtil.hideInputMethod(getActivity(),changeText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Opens the keyboard 300 ms after the dialog shows, giving the edit field time to
                // be laid out before it receives input.
                changeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),changeText);
                    }
                },300);
            }
        });
        dialog.show();
    }


    /**
     * 将数值转换成字符模式
     */
    private String typesToNames(String str) {
        // Code to name: 1 is typeNames[0], 2 is [1], 3 is [5], 4 is [3], 5 is [2], 6 is [4] and 9
        // is [6]. For example, "9,2" becomes "股东,店长".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            String[] strs = str.split(",");
            if (strs != null) {
                for (int i = 0; i < strs.length; i++) {
                    // An entry that is not a number makes Integer.valueOf throw
                    // NumberFormatException. Empty input skips the loop and returns "".
                    int type = Integer.valueOf(strs[i]);
                    switch (type) {
                        case 9:
                            buffer.append(typeNames[6]);
                            break;
                        case 5:
                            buffer.append(typeNames[2]);
                            break;
                        case 4:
                            buffer.append(typeNames[3]);
                            break;

                        case 3:
                            buffer.append(typeNames[5]);
                            break;
                        case 2:
                            buffer.append(typeNames[1]);
                            break;
                        case 6:
                            buffer.append(typeNames[4]);
                            break;
                        case 1:
                            buffer.append(typeNames[0]);
                            break;
                    }
                    if(i < strs.length - 1){
                        buffer.append(",");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * The reverse of typesToNames, using the same pairs. For example, "店长,前台" becomes "2,6". A
     * name not found in typeNames adds nothing but keeps its comma, and empty input returns "".
     */
    private String namesToTypes(String str){
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            String[] strs = str.split(",");
            if (strs != null) {
                for (int i = 0; i < strs.length; i++) {
                    String typeName = strs[i];
                    if(typeName.equals(typeNames[0])){
                        buffer.append("1");
                    }else if(typeName.equals(typeNames[1])){
                        buffer.append("2");
                    }else if(typeName.equals(typeNames[2])){
                        buffer.append("5");
                    }else if(typeName.equals(typeNames[3])){
                        buffer.append("4");
                    }else if(typeName.equals(typeNames[4])){
                        buffer.append("6");
                    }else if(typeName.equals(typeNames[5])){
                        buffer.append("3");
                    }else if(typeName.equals(typeNames[6])){
                        buffer.append("9");
                    }
                    if(i < strs.length - 1){
                        buffer.append(",");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * The edit dialog calls this with the non-empty text the user confirmed.
     */
    public interface IEditLisenter{
        void getResult(String value);
    }


}
