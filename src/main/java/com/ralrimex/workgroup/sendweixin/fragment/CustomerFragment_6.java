/*
 * Edits and saves one store's WeChat message template, made of three text values plus a set of
 * recipient roles. The fragment reads the store, set name and type id from its arguments, binds
 * its views after the activity is created, and asks the server for any saved template. Each value
 * is shown with a grey label after it, and tapping it opens a bottom edit dialog that writes the
 * confirmed text back. Preview builds sample content from the current values. Submit turns the
 * selected role names into numeric codes, then inserts a new template or updates the loaded one,
 * and closes the activity on success.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 微信消息模板
 *
 */

public class CustomerFragment_6 extends BaseFragment{
    /**
     * Inflated in onCreateView, and every lookup in initViews goes through it, so initViews only
     * works after onCreateView has run.
     */
    private View rootView;
    private StoreBean store;
    private TextView titleView;
    private TextView customerTitleView;
    private TextView serviceNameView;
    private TextView desView;
    private NewFlowMulitSelectionView typesView;
    private TextView cancelButton;
    private TextView submitButton;
    private TextView previewButton;

    /**
     * title1Text, title2Text and desText hold the template's value1, value2 and value3. They start
     * as defaults, are replaced by a loaded template, then by dialog edits, and preview and submit
     * read them.
     */
    private String title1Text="亲~请按规定主动预约客户";
    private String title2Text="来店做护理喔~~";
    /**
     * Role names shown in the selection view. A name's array position becomes its SingleBean id,
     * but the server codes differ from these positions, so toTypeNames and toTypeCodes translate
     * between them.
     */
    private String[] typeNames={
            "BOSS",
            "店长",
            "对应顾问",
            "对应美容师",
            "前台",
            "巡店经理",
            "股东"
    };
    private String titleHint="亲~设置规则后，云雀即可自动发微信提醒员工主动预约客户做护理啦~";
    private String desText="请记得用「云雀机器人店长」一键快速预约。温馨提醒：不得无故不执行喔~违反要罚款啦~~~";
    private String setName;
    /**
     * Sent as the query key when loading, and stored as setid when a new template is inserted.
     */
    private String typeId;
    /**
     * Stays null until the server returns a template or a first save starts; null makes submit
     * insert, non-null makes it update.
     */
    private TemplteBean template;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Assumes the arguments bundle is present; store must be non-null because its sid is used
        // in both loading and saving.
        Bundle bundle=getArguments();
        store= (StoreBean) bundle.getSerializable("store_bean");
        setName=bundle.getString("setname");
        typeId=bundle.getString("typeId");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // On first launch this returns before initViews, so no views are bound and no request is
       // sent.
       if( BaseApplication.getInstance().isFirstLaunch()){
           return;
       }
        // initViews must come first, because loadTemplates fills typesView and the text views
        // right away.
        initViews();
        loadTemplates();
    }

    /**
     * 导入数据并通过服务器拿数据然后显示
     */
    private void loadTemplates() {
        // Builds one SingleBean per role name, with ids 0 to 6 in array order.
        List<SingleBean> list=new ArrayList<>();
        for(int i=0;i<typeNames.length;i++){
            SingleBean bean=new SingleBean();
            bean.setId(i);
            bean.setName(typeNames[i]);
            list.add(bean);
        }
        typesView.setList(list);

        // Queries by the company cid from PersonInfoManager, the store sid and typeId; the result
        // arrives in the listener below.
        Callback.Cancelable cancelable=LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                store.getSid(),typeId, false, new IInterFace.IQueryWeChatTemplteLisenter() {
                    @Override
                    public void getResult(TemplteBean bean) {
                        // A null bean keeps the default texts and leaves template null, so a later
                        // submit inserts instead of updating.
                        if(bean!=null){

                            template=bean;

                            title1Text=bean.getValue1();
                            title2Text=bean.getValue2();
                            desText=bean.getValue3();
                            String types=bean.getTypes();
                            // Saved types are numeric codes, so they are turned into names before
                            // checking; for example "1,9" checks typeNames[0] and typeNames[6].
                            if(!TextUtils.isEmpty(types)){
                                typesView.setCheck(toTypeNames(types),",");
                            }
                        }
                        setCustomerTitle(title1Text);
                        // An empty second value hides its view instead of showing the placeholder
                        // the other fields get.
                        if(TextUtils.isEmpty(title2Text)){
                            serviceNameView.setVisibility(View.GONE);
                        }else{
                            setServiceName(title2Text);
                        }
                        setStaffDes(desText);
                    }
                });
        // Hands the request's Cancelable to BaseFragment, as every request in this class does.
        addHttpHandler(cancelable);
    }

    /**
     * An empty text is shown as a placeholder, but the placeholder only goes into the view;
     * title1Text keeps its own value.
     */
    private void setCustomerTitle(String text){
        if(TextUtils.isEmpty(text)){
            text="请输入";
        }
        // Appends the grey customer-nickname label after the text, rendered through Html.fromHtml.
        String desText=text+"<font color='"+Color.parseColor("#FFb3a6a0")+"'>【客户昵称】：</font>";
        customerTitleView.setText(Html.fromHtml(desText));
    }

    private void setServiceName(String text){
        if(TextUtils.isEmpty(text)){
            text="请输入";
        }
        serviceNameView.setText(text);
    }

    private void setStaffDes(String text){
        if(TextUtils.isEmpty(text)){
            text="请输入";
        }
        // Same pattern as setCustomerTitle, with an employee name-and-phone label after the text.
        String desText=text+"<font color='"+Color.parseColor("#FFb3a6a0")+"'>【员工名字+电话】：</font>";
        desView.setText(Html.fromHtml(desText));
    }

    /**
     * 此处给各个控件设置相应的属性
     */
    private void initViews(){
        titleView= (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(titleHint);
        customerTitleView=(TextView)rootView.findViewById(R.id.shopping_title1);
        serviceNameView=(TextView)rootView.findViewById(R.id.shopping_title2);
        desView=(TextView)rootView.findViewById(R.id.shopping_des);
        typesView= (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);
        // The cancel button's id comes from a different R class than the other views.
        cancelButton=(TextView)rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton=(TextView)rootView.findViewById(R.id.submit);
        previewButton=(TextView)rootView.findViewById(R.id.preview);

        //将属性应用在布局的控件中
        typesView.setMarginLeftAndRight(10);
        typesView.setHiddenLayoutVisible(false);
        typesView.setTilte("同时发送");

        customerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens with the current text, and the listener fires only on a
                // non-empty confirm, so edits never store an empty string.
                showEditDialog(title1Text, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        title1Text =text;
                        setCustomerTitle(text);
                    }
                });
            }
        });

        serviceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(title2Text, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        title2Text=text;
                        setServiceName(text);
                    }
                });
            }
        });

        desView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(desText, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        desText=text;
                        setStaffDes(text);
                    }
                });
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sample content for preview: line one joins value1, a sample customer name and
                // value2; service and account lines use fixed sample text; unused slots are
                // blanked; value3 goes last.
                PreviewBean bean=new PreviewBean();
                bean.setTitle("云雀机器人店长");
                bean.setTypeName("提醒员工主动预约客户做护理");
                bean.setTvOne(title1Text+"：张小明"+title2Text);
                bean.setTvTwoHint("服务名称：");
                bean.setTvTwo("完美收官，等待验收！");
                bean.setTvThreehint("会员账号：");
                bean.setTvThree("13900001111");
                bean.setTvFourHint("");
                bean.setTvFour("");
                bean.setAdd1hint("");
                bean.setAdd1("");
                bean.setAdd2hint("");
                bean.setAdd2("");
                bean.setAdd3("");
                bean.setAdd3hint("");
                bean.setAdd4("");
                bean.setAdd4hint("");
                bean.setTvFive(desText);
                NavigateUtil.startPreviewFragment(getActivity(),bean,store);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First save: builds a new template keyed by the company cid, store sid and typeId
                // as setid.
                if(template==null){
                    template=new TemplteBean();
                    template.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    template.setSid(store.getSid());
                    template.setSetid(typeId);
                    template.setValue3(desText);
                    template.setValue1(title1Text);
                    template.setValue2(title2Text);
                    template.setSetname(setName);
                    // Selected names arrive comma-joined and become codes; for example
                    // typeNames[0] and typeNames[5] give "1,3".
                    template.setTypes(toTypeCodes(typesView.getSelectAll(",")));

                    Callback.Cancelable cancelable=LogicHttpImpl.create(getActivity()).insertWeChatTemplte(template, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isok) {
                            if(isok){
                                showToast("保存成功！",false);
                                getActivity().finish();
                            }else{
                                // Clearing the template means a retry inserts again rather than
                                // updating an object the server never stored.
                                template=null;
                                showToast("保存失败！",false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }else{
                    // Update path: keeps cid and setid from the loaded template and overwrites
                    // sid, the three texts, setname and types.
                    template.setSid(store.getSid());
                    template.setValue3(desText);
                    template.setValue1(title1Text);
                    template.setValue2(title2Text);
                    template.setSetname(setName);
                    template.setTypes(toTypeCodes(typesView.getSelectAll(",")));

                    Callback.Cancelable cancelable=LogicHttpImpl.create(getActivity()).updateWeChatTemplte(template, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isok) {
                            if(isok){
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
        // Inflated without a parent, then padded at the top by the top bar height so content
        // starts below it.
        rootView=inflater.inflate(R.layout.wc_send_message_templte,null);
        rootView.setPadding(0,getTopBarHeight(),0,0);
        return rootView;
    }

    private void showEditDialog(String text,final CustomerFragment_3.IEditLisenter listener){
        final Dialog dialog = new Dialog(getActivity(),R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        // Back and outside taps do not close the dialog; only its two buttons do.
        dialog.setCancelable(false);

        // The dialog body is 9/10 of the screen width, for example 1080 px gives 972, and sits 80
        // computed units above the bottom edge.
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout=(LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(screenWidth*9/10, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(),80));
        layout.setLayoutParams(p);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        final TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        final TextView leftButton=(TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText= (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        // Pre-fills the editor; the dialog's own title view is hidden below.
        editText.setText(text);
        View textView=dialog.findViewById(com.zenralia.phone.R.id.title);
        textView.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text=editText.getText().toString();
                // Empty input shows a toast and leaves the dialog open, so the listener only ever
                // sees non-empty text.
                if(!TextUtils.isEmpty(text)){
                    if(listener!=null){
                        listener.getResult(text);
                    }
                    dialog.dismiss();
                }else{
                    showToast("内容不能为空！",false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Hides the keyboard on every dismissal, whether from confirm or cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Waits 300 ms after the dialog is shown before requesting the keyboard for the
                // editor.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),editText);
                    }
                },300);
            }
        });
        dialog.show();
    }

    /**
     * Maps server codes to role names: 1→index 0, 2→1, 3→5, 4→3, 5→2, 6→4, 9→6. Each code must
     * parse as an integer. A comma is added between positions even when a code is unmatched, so
     * "1,7" gives typeNames[0] followed by a trailing comma. Empty input gives "".
     */
    private String toTypeNames(String typesCodes){
        StringBuffer nameTypes=new StringBuffer();
        if(!TextUtils.isEmpty(typesCodes)){
            String[] codes=typesCodes.split(",");
            if(codes!=null){
                for(int i=0;i<codes.length;i++ ){
                    int code=Integer.valueOf(codes[i]);
                    switch (code){
                        case 1:
                            nameTypes.append(typeNames[0]);
                            break;
                        case 2:
                            nameTypes.append(typeNames[1]);
                            break;
                        case 3:
                            nameTypes.append(typeNames[5]);
                            break;
                        case 4:
                            nameTypes.append(typeNames[3]);
                            break;
                        case 5:
                            nameTypes.append(typeNames[2]);
                            break;
                        case 6:
                            nameTypes.append(typeNames[4]);
                            break;
                        case 9:
                            nameTypes.append(typeNames[6]);
                            break;
                    }
                    if(i<codes.length-1){
                        nameTypes.append(",");
                    }
                }
            }
        }
        return nameTypes.toString();
    }

    /**
     * Inverse of toTypeNames, with the same code table. Unmatched names leave an empty slot
     * between commas, and an empty or null selection gives "".
     */
    private String toTypeCodes(String typesName){
        StringBuffer nameTypes=new StringBuffer();
        if(!TextUtils.isEmpty(typesName)){
           String[] names=typesName.split(",");
            if(names!=null){
                for(int i=0;i<names.length;i++){
                    String name=names[i];
                    if(name.equals(typeNames[0])){
                        nameTypes.append("1");
                    }else if(name.equals(typeNames[1])){
                        nameTypes.append("2");
                    }else if(name.equals(typeNames[2])){
                        nameTypes.append("5");
                    }else if(name.equals(typeNames[3])){
                        nameTypes.append("4");
                    }else if(name.equals(typeNames[4])){
                        nameTypes.append("6");
                    }else if(name.equals(typeNames[5])){
                        nameTypes.append("3");
                    }else if(name.equals(typeNames[6])){
                        nameTypes.append("9");
                    }
                    if(i<names.length-1){
                        nameTypes.append(",");
                    }
                }
            }
        }

        return nameTypes.toString();
    }

    public interface IEditLisenter{
        void getResult(String text);
    }
}
