/*
 * Turns the JSON extend payload of a dialog or message into a DialogPropBean that holds flags and
 * a list of buttons, each with its own list of parameters, and turns a bean back into JSON for
 * messages. The three parse methods follow the same walk: read the top-level flags, then build one
 * ButtonFunctionaBeans for each object in the "button" array, and one ParameterBeans for each
 * entry of that button's "parameterBeans". constructMessageButtonJson also reads unenable, name
 * and value, which are the same top-level keys toJsonForMessage writes. All work is done by static
 * methods. A parse failure is printed, and a partly filled bean is returned.
 */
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

public class MessageJsonUtil {
    /**
     * Created lazily by getInstance on its first call; the parse and write methods are static and
     * never read it.
     */
    private static MessageJsonUtil minstance;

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
        // A null bean yields null here, while the String overloads create and return a fresh bean.
        if (dialogPropBean == null)
            return null;
        try {
            // The bean's own extend string is the JSON source; fields already set on the bean stay
            // as they are unless a key below overwrites them.
            JSONObject btnobj = new JSONObject(dialogPropBean.getExtend());
            List<ButtonFunctionaBeans> mButtonFunctionaBeans = new ArrayList<ButtonFunctionaBeans>();
            // Only the string "1" turns the flag on; any other present value, such as "0" or
            // "true", turns it off, and a missing or JSON null key leaves the flag untouched.
            if (!btnobj.isNull("onclickUnenable")){
                if(btnobj.getString("onclickUnenable").equals("1")) {
                    dialogPropBean.setOnclickUnenable(true);
                }else {
                    dialogPropBean.setOnclickUnenable(false);
                }
            }
            // A missing button key leaves the bean's button list as it was; an empty array still
            // replaces it with an empty list, because the set call sits outside the length check.
            if (!btnobj.isNull("button")) {
                JSONArray btnarray = btnobj.getJSONArray("button");
                if (btnarray.length() > 0) {
                    for (int i = 0; i < btnarray.length(); i++) {
                        // Each array element must be an object; otherwise getJSONObject throws,
                        // and the whole parse ends at the catch.
                        JSONObject smbtnobj = btnarray.getJSONObject(i);
                        ButtonFunctionaBeans aButtonFunctionaBeans = new ButtonFunctionaBeans();
                        List<ParameterBeans> mParameterBeans = new ArrayList<ParameterBeans>();
                        // Absent or null keys are skipped, so the button keeps its default for
                        // that field.
                        if (!smbtnobj.isNull("buttonName")) {
                            aButtonFunctionaBeans
                                    .setButtonName(smbtnobj
                                            .getString("buttonName"));
                        }
                        if (!smbtnobj.isNull("functionName")) {
                            aButtonFunctionaBeans
                                    .setFunctionName(smbtnobj
                                            .getString("functionName"));
                        }
                        // Parameters are attached only when the array is non-empty; an empty or
                        // missing parameterBeans leaves the button's parameter list unset rather
                        // than empty.
                        if (!smbtnobj.isNull("parameterBeans")) {
                            JSONArray param = smbtnobj
                                    .getJSONArray("parameterBeans");
                            if (param.length() > 0) {
                                for (int j = 0; j < param.length(); j++) {
                                    JSONObject parambtsobj = param.getJSONObject(j);
                                    ParameterBeans aParameterBeans = new ParameterBeans();
                                    if (!parambtsobj.isNull("name")) {
                                        aParameterBeans
                                                .setName(parambtsobj
                                                        .getString("name"));
                                    }
                                    if (!parambtsobj.isNull("value")) {
                                        aParameterBeans
                                                .setValue(parambtsobj
                                                        .getString("value"));
                                    }
                                    // type is read as an int; a value that cannot be read as a
                                    // number throws JSONException and aborts the parse.
                                    if (!parambtsobj.isNull("type")) {
                                        aParameterBeans
                                                .setType(parambtsobj
                                                        .getInt("type"));
                                    }
                                    mParameterBeans.add(aParameterBeans);
                                }
                                aButtonFunctionaBeans
                                        .setParameterBeans(mParameterBeans);
                            }
                        }
                        // Buttons keep their array order. Example:
                        // {"onclickUnenable":"1","button":[{"buttonName":"OK","parameterBeans":[{"name":"id","value":"7","type":1}]}]}
                        // gives onclickUnenable true and one button named OK. Its function name
                        // stays unset, and its single parameter has name id, value 7 and type 1.
                        mButtonFunctionaBeans.add(aButtonFunctionaBeans);
                    }
                }
                // The list is stored only after every button has parsed; an exception partway
                // through the array leaves the flag already set but the button list unchanged.
                dialogPropBean.setFunctionaBeans(mButtonFunctionaBeans);
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so callers get back the same bean with
            // whatever was set before the failure.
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
        // Same walk as the bean overload, but into a fresh bean, so a JSON parse failure still
        // gives the caller a non-null bean, possibly empty.
        DialogPropBean dialogPropBean = new DialogPropBean();
        try {
            JSONObject btnobj = new JSONObject(Extended);
            List<ButtonFunctionaBeans> mButtonFunctionaBeans = new ArrayList<ButtonFunctionaBeans>();
            if (!btnobj.isNull("onclickUnenable")){
                if(btnobj.getString("onclickUnenable").equals("1")) {
                    dialogPropBean.setOnclickUnenable(true);
                }else {
                    dialogPropBean.setOnclickUnenable(false);
                }
            }
            if (!btnobj.isNull("button")) {
                JSONArray btnarray = btnobj.getJSONArray("button");
                if (btnarray.length() > 0) {
                    for (int i = 0; i < btnarray.length(); i++) {
                        JSONObject smbtnobj = btnarray.getJSONObject(i);
                        ButtonFunctionaBeans aButtonFunctionaBeans = new ButtonFunctionaBeans();
                        List<ParameterBeans> mParameterBeans = new ArrayList<ParameterBeans>();
                        if (!smbtnobj.isNull("buttonName")) {
                            aButtonFunctionaBeans
                                    .setButtonName(smbtnobj
                                            .getString("buttonName"));
                        }
                        if (!smbtnobj.isNull("functionName")) {
                            aButtonFunctionaBeans
                                    .setFunctionName(smbtnobj
                                            .getString("functionName"));
                        }
                        if (!smbtnobj.isNull("parameterBeans")) {
                            JSONArray param = smbtnobj
                                    .getJSONArray("parameterBeans");
                            if (param.length() > 0) {
                                for (int j = 0; j < param.length(); j++) {
                                    JSONObject parambtsobj = param.getJSONObject(j);
                                    ParameterBeans aParameterBeans = new ParameterBeans();
                                    if (!parambtsobj.isNull("name")) {
                                        aParameterBeans
                                                .setName(parambtsobj
                                                        .getString("name"));
                                    }
                                    if (!parambtsobj.isNull("value")) {
                                        aParameterBeans
                                                .setValue(parambtsobj
                                                        .getString("value"));
                                    }
                                    if (!parambtsobj.isNull("type")) {
                                        aParameterBeans
                                                .setType(parambtsobj
                                                        .getInt("type"));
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
        DialogPropBean dialogPropBean = new DialogPropBean();
        try {
            // Besides the button list, this variant reads the top-level unenable, name and value
            // keys, the ones toJsonForMessage writes.
            JSONObject btnobj = new JSONObject(Extended);
            List<ButtonFunctionaBeans> mButtonFunctionaBeans = new ArrayList<ButtonFunctionaBeans>();
            if (!btnobj.isNull("onclickUnenable")){
                if(btnobj.getString("onclickUnenable").equals("1")) {
                    dialogPropBean.setOnclickUnenable(true);
                }else {
                    dialogPropBean.setOnclickUnenable(false);
                }
            }
            // unenable follows the same rule as onclickUnenable: "1" is true, any other present
            // value is false, and an absent key leaves the default.
            if (!btnobj.isNull("unenable")){
                if(btnobj.getString("unenable").equals("1")) {
                    dialogPropBean.setUnenable(true);
                }else {
                    dialogPropBean.setUnenable(false);
                }
            }
            if (!btnobj.isNull("name")) {
                dialogPropBean.setName(btnobj.getString("name"));
            }
            if (!btnobj.isNull("value")) {
                dialogPropBean.setValue(btnobj.getString("value"));
            }
            if (!btnobj.isNull("button")) {
                JSONArray btnarray = btnobj.getJSONArray("button");
                if (btnarray.length() > 0) {
                    for (int i = 0; i < btnarray.length(); i++) {
                        JSONObject smbtnobj = btnarray.getJSONObject(i);
                        ButtonFunctionaBeans aButtonFunctionaBeans = new ButtonFunctionaBeans();
                        List<ParameterBeans> mParameterBeans = new ArrayList<ParameterBeans>();
                        if (!smbtnobj.isNull("buttonName")) {
                            aButtonFunctionaBeans
                                    .setButtonName(smbtnobj
                                            .getString("buttonName"));
                        }
                        if (!smbtnobj.isNull("functionName")) {
                            aButtonFunctionaBeans
                                    .setFunctionName(smbtnobj
                                            .getString("functionName"));
                        }
                        if (!smbtnobj.isNull("parameterBeans")) {
                            JSONArray param = smbtnobj
                                    .getJSONArray("parameterBeans");
                            if (param.length() > 0) {
                                for (int j = 0; j < param.length(); j++) {
                                    JSONObject parambtsobj = param.getJSONObject(j);
                                    ParameterBeans aParameterBeans = new ParameterBeans();
                                    if (!parambtsobj.isNull("name")) {
                                        aParameterBeans
                                                .setName(parambtsobj
                                                        .getString("name"));
                                    }
                                    if (!parambtsobj.isNull("value")) {
                                        aParameterBeans
                                                .setValue(parambtsobj
                                                        .getString("value"));
                                    }
                                    if (!parambtsobj.isNull("type")) {
                                        aParameterBeans
                                                .setType(parambtsobj
                                                        .getInt("type"));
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
     * Writes both flags as "1" or "0", the forms the parse methods test for, and passes the button
     * list to JsonBuilder unchanged; JsonBuilder decides how the list is encoded.
     */
    public static String toJsonForMessage(DialogPropBean dialogPropBean) {
        if(dialogPropBean == null){
            return null;
        }
       JsonBuilder builder = new JsonBuilder();
        builder.put("name", dialogPropBean.getName());
        builder.put("value", dialogPropBean.getValue());
        builder.put("onclickUnenable", dialogPropBean.isOnclickUnenable() ? "1" : "0");
        builder.put("unenable", dialogPropBean.isUnenable() ? "1" : "0");
        builder.put("button", dialogPropBean.getFunctionaBeans());
        return builder.toString();
    }
}
