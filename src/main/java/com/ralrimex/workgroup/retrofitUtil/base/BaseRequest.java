/*
 * A reply envelope bound by Gson that implements Response. Each field is filled from the JSON key
 * named in its SerializedName, and the getters smooth over absent values.
 */
package com.ralrimex.workgroup.retrofitUtil.base;

import com.google.gson.annotations.SerializedName;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.retrofitUtil.response.Response;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;

/**
 * Function Retrofit response object
 */
public class BaseRequest<T> implements Response<T> {
    /**
     * If the code key is absent, the int keeps its default of 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("total")
    private String total;
    @SerializedName("message")
    private String message;
    //Is there a data request status prompt
    @SerializedName("firstMsg")
    private String firstMsg;
    @SerializedName("datas")
    private T datas;

    public BaseRequest() {
    }

    @Override
    public boolean getFirstMsg() {
        // Returns true only for the exact string "1". Values such as "0", an empty string, null or
        // an absent key all give false.
        return !StringUtils.isEmpty(firstMsg) && "1".equals(firstMsg);
    }

    @Override
    public String getTotal() {
        // A total that StringUtil treats as empty is reported as "0" instead.
        return StringUtil.isEmpty(total) ? "0" : total;
    }

    @Override
    public T getResponseData() {
        return datas;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setFirstMsg(String firstMsg) {
        this.firstMsg = firstMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same field as getResponseData.
     */
    public T getDatas() {
        return datas;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "BaseRequest{" +
                "code=" + code +
                ", total='" + total + '\'' +
                ", message='" + message + '\'' +
                ", firstMsg='" + firstMsg + '\'' +
                ", datas=" + datas +
                '}';
    }
}
