package com.ralrimex.workgroup.baselibrary.message.util;

import com.ralrimex.workgroup.baselibrary.beans.ButtonFunctionaBeans;
import com.ralrimex.workgroup.baselibrary.beans.DialogPropBean;
import com.ralrimex.workgroup.baselibrary.beans.ParameterBeans;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.a;
import org.json.b;

/**
 * Converts the dialog extension JSON to DialogPropBean and back. Every conversion method is
 * static, so none of them needs the instance.
 */
public class MessageJsonUtil {
    private static MessageJsonUtil minstance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static MessageJsonUtil getInstance() {
        if (minstance == null)
            minstance = new MessageJsonUtil();
        return minstance;
    }

    /**
     * 解析按钮json
     *
     * @param dialogPropBean 带扩展json的弹窗数据
     * @return 填充按钮信息后的弹窗数据
     */
    public static DialogPropBean constructButtonJson(DialogPropBean dialogPropBean) {
        // A null bean gives null, not an empty bean, so callers must check the result.
        if (dialogPropBean == null)
            return null;
        // A JSONException stops parsing where it happens. Fields set before that point stay on the
        // bean, and the bean is still returned.
        try {
            b btnobj = new b(dialogPropBean.getExtend());
            List<ButtonFunctionaBeans> mButtonFunctionaBeans = new ArrayList<ButtonFunctionaBeans>();
            // The flag changes only when this branch is taken, and otherwise keeps its earlier
            // value. Only the string "1" gives true; any other string, such as "true", gives
            // false.
            if (!btnobj.j("onclickUnenable")){
                if(btnobj.h("onclickUnenable").equals("1")) {
                    dialogPropBean.setOnclickUnenable(true);
                }else {
                    dialogPropBean.setOnclickUnenable(false);
                }
            }
            // The button list is replaced only inside this branch. If it is skipped, the bean
            // keeps whatever function beans it already had.
            if (!btnobj.j("button")) {
                a btnarray = btnobj.e("button");
                // An empty array still reaches the setter below with an empty list, which replaces
                // any earlier buttons.
                if (btnarray.length() > 0) {
                    for (int i = 0; i < btnarray.length(); i++) {
                        b smbtnobj = btnarray.b(i);
                        ButtonFunctionaBeans aButtonFunctionaBeans = new ButtonFunctionaBeans();
                        // Each button gets its own parameter list, so buttons never share
                        // parameters.
                        List<ParameterBeans> mParameterBeans = new ArrayList<ParameterBeans>();
                        if (!smbtnobj.j("buttonName")) {
                            aButtonFunctionaBeans
                                    .setButtonName(smbtnobj
                                            .h("buttonName"));
                        }
                        if (!smbtnobj.j("functionName")) {
                            aButtonFunctionaBeans
                                    .setFunctionName(smbtnobj
                                            .h("functionName"));
                        }
                        // Parameters are attached only when the array has entries. A button with
                        // an empty or skipped array keeps the parameter value a new
                        // ButtonFunctionaBeans starts with.
                        if (!smbtnobj.j("parameterBeans")) {
                            a param = smbtnobj
                                    .e("parameterBeans");
                            if (param.length() > 0) {
                                for (int j = 0; j < param.length(); j++) {
                                    b parambtsobj = param.b(j);
                                    ParameterBeans aParameterBeans = new ParameterBeans();
                                    if (!parambtsobj.j("name")) {
                                        aParameterBeans
                                                .setName(parambtsobj
                                                        .h("name"));
                                    }
                                    if (!parambtsobj.j("value")) {
                                        aParameterBeans
                                                .setValue(parambtsobj
                                                        .h("value"));
                                    }
                                    if (!parambtsobj.j("type")) {
                                        aParameterBeans
                                                .setType(parambtsobj
                                                        .d("type"));
                                    }
                                    // Every array entry adds a parameter bean, even one with no
                                    // keys set, so the list length always equals the array length.
                                    mParameterBeans.add(aParameterBeans);
                                }
                                aButtonFunctionaBeans
                                        .setParameterBeans(mParameterBeans);
                            }
                        }
                        // Buttons follow the same rule: one bean per array entry, in array order.
                        mButtonFunctionaBeans.add(aButtonFunctionaBeans);
                    }
                }
                dialogPropBean.setFunctionaBeans(mButtonFunctionaBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialogPropBean;
    }

    /**
     * 解析按钮json
     *
     * @param Extended 按钮json字符串
     * @return 解析得到的弹窗数据
     */
    public static DialogPropBean constructButtonJson(String Extended) {
        // Returns a new bean even when parsing fails. Fields parsed before the failure are kept,
        // and the rest stay at their defaults.
        DialogPropBean dialogPropBean = new DialogPropBean();
        try {
            b btnobj = new b(Extended);
            List<ButtonFunctionaBeans> mButtonFunctionaBeans = new ArrayList<ButtonFunctionaBeans>();
            if (!btnobj.j("onclickUnenable")){
                if(btnobj.h("onclickUnenable").equals("1")) {
                    dialogPropBean.setOnclickUnenable(true);
                }else {
                    dialogPropBean.setOnclickUnenable(false);
                }
            }
            if (!btnobj.j("button")) {
                a btnarray = btnobj.e("button");
                if (btnarray.length() > 0) {
                    for (int i = 0; i < btnarray.length(); i++) {
                        b smbtnobj = btnarray.b(i);
                        ButtonFunctionaBeans aButtonFunctionaBeans = new ButtonFunctionaBeans();
                        List<ParameterBeans> mParameterBeans = new ArrayList<ParameterBeans>();
                        if (!smbtnobj.j("buttonName")) {
                            aButtonFunctionaBeans
                                    .setButtonName(smbtnobj
                                            .h("buttonName"));
                        }
                        if (!smbtnobj.j("functionName")) {
                            aButtonFunctionaBeans
                                    .setFunctionName(smbtnobj
                                            .h("functionName"));
                        }
                        if (!smbtnobj.j("parameterBeans")) {
                            a param = smbtnobj
                                    .e("parameterBeans");
                            if (param.length() > 0) {
                                for (int j = 0; j < param.length(); j++) {
                                    b parambtsobj = param.b(j);
                                    ParameterBeans aParameterBeans = new ParameterBeans();
                                    if (!parambtsobj.j("name")) {
                                        aParameterBeans
                                                .setName(parambtsobj
                                                        .h("name"));
                                    }
                                    if (!parambtsobj.j("value")) {
                                        aParameterBeans
                                                .setValue(parambtsobj
                                                        .h("value"));
                                    }
                                    if (!parambtsobj.j("type")) {
                                        aParameterBeans
                                                .setType(parambtsobj
                                                        .d("type"));
                                    }
                                    mParameterBeans.add(aParameterBeans);
                                }
                                aButtonFunctionaBeans
                                        .setParameterBeans(mParameterBeans);
                            }
                        }
                        mButtonFunctionaBeans.add(aButtonFunctionaBeans);
                    }
                }
                dialogPropBean.setFunctionaBeans(mButtonFunctionaBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialogPropBean;
    }

    /**
     * 解析消息按钮json
     *
     * @param Extended 消息按钮json字符串
     * @return 解析得到的弹窗数据
     */
    public static DialogPropBean constructMessageButtonJson(String Extended) {
        // Same parsing as constructButtonJson(String), plus the top-level unenable, name and value
        // fields that toJsonForMessage writes.
        DialogPropBean dialogPropBean = new DialogPropBean();
        try {
            b btnobj = new b(Extended);
            List<ButtonFunctionaBeans> mButtonFunctionaBeans = new ArrayList<ButtonFunctionaBeans>();
            if (!btnobj.j("onclickUnenable")){
                if(btnobj.h("onclickUnenable").equals("1")) {
                    dialogPropBean.setOnclickUnenable(true);
                }else {
                    dialogPropBean.setOnclickUnenable(false);
                }
            }
            // Uses the same rule as onclickUnenable: only "1" means true.
            if (!btnobj.j("unenable")){
                if(btnobj.h("unenable").equals("1")) {
                    dialogPropBean.setUnenable(true);
                }else {
                    dialogPropBean.setUnenable(false);
                }
            }
            if (!btnobj.j("name")) {
                dialogPropBean.setName(btnobj.h("name"));
            }
            if (!btnobj.j("value")) {
                dialogPropBean.setValue(btnobj.h("value"));
            }
            if (!btnobj.j("button")) {
                a btnarray = btnobj.e("button");
                if (btnarray.length() > 0) {
                    for (int i = 0; i < btnarray.length(); i++) {
                        b smbtnobj = btnarray.b(i);
                        ButtonFunctionaBeans aButtonFunctionaBeans = new ButtonFunctionaBeans();
                        List<ParameterBeans> mParameterBeans = new ArrayList<ParameterBeans>();
                        if (!smbtnobj.j("buttonName")) {
                            aButtonFunctionaBeans
                                    .setButtonName(smbtnobj
                                            .h("buttonName"));
                        }
                        if (!smbtnobj.j("functionName")) {
                            aButtonFunctionaBeans
                                    .setFunctionName(smbtnobj
                                            .h("functionName"));
                        }
                        if (!smbtnobj.j("parameterBeans")) {
                            a param = smbtnobj
                                    .e("parameterBeans");
                            if (param.length() > 0) {
                                for (int j = 0; j < param.length(); j++) {
                                    b parambtsobj = param.b(j);
                                    ParameterBeans aParameterBeans = new ParameterBeans();
                                    if (!parambtsobj.j("name")) {
                                        aParameterBeans
                                                .setName(parambtsobj
                                                        .h("name"));
                                    }
                                    if (!parambtsobj.j("value")) {
                                        aParameterBeans
                                                .setValue(parambtsobj
                                                        .h("value"));
                                    }
                                    if (!parambtsobj.j("type")) {
                                        aParameterBeans
                                                .setType(parambtsobj
                                                        .d("type"));
                                    }
                                    mParameterBeans.add(aParameterBeans);
                                }
                                aButtonFunctionaBeans
                                        .setParameterBeans(mParameterBeans);
                            }
                        }
                        mButtonFunctionaBeans.add(aButtonFunctionaBeans);
                    }
                }
                dialogPropBean.setFunctionaBeans(mButtonFunctionaBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialogPropBean;
    }


    /**
     * Writes the top-level fields that constructMessageButtonJson reads. A null bean gives null.
     */
    public static String toJsonForMessage(DialogPropBean dialogPropBean) {
        if(dialogPropBean == null){
            return null;
        }
       JsonBuilder builder = new JsonBuilder();
        builder.put("name", dialogPropBean.getName());
        builder.put("value", dialogPropBean.getValue());
        // Booleans are written as "1"/"0" because the parsers treat only "1" as true. Writing
        // "true" here would read back as false.
        builder.put("onclickUnenable", dialogPropBean.isOnclickUnenable() ? "1" : "0");
        builder.put("unenable", dialogPropBean.isUnenable() ? "1" : "0");
        builder.put("button", dialogPropBean.getFunctionaBeans());
        return builder.toString();
    }
}
