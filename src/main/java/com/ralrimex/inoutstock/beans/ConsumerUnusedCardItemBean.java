/*
 * Holds one card record of strings, together with a nested CardItemBean and StockBean built from
 * sub-objects of the same JSON. constructJson reads the plain keys first, then "cardItem" and
 * "rbGoods" through those classes' own JSON constructors, then sellcode and totalprice. A
 * JSONException at any step leaves the remaining fields unset. The times field is never read from
 * JSON; only setTimes sets it. Serializing an instance also serializes the nested beans, so they
 * must be Serializable when set.
 */
package com.ralrimex.inoutstock.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerUnusedCardItemBean implements Serializable{

    private static final long serialVersionUID = -6041609077869848071L;

    private int id;

    private String username;

    /**
     * 卡项目id
     */
    private String ctid;

    private String ctname;

    private String servertime;

    /**
     * 时长
     */
    private String duration;

    /**
     * 次数
     */
    private String times;

    /**
     * 剩余时长
     */
    private String remainder;

    private String modifytime;

    /**
     * Null unless the JSON has a non-null "cardItem" object or setCardItemBean is called.
     */
    private CardItemBean cardItemBean;

    /**
     * 模式方案id
     */
    private String sid;

    /**
     * Filled from the JSON key "rbGoods", not from a key matching its own name.
     */
    private StockBean stockBean;

    /**
     * 疗程编号
     */
    private String sellcode;

    /**
     * 优惠后价格
     */
    private String totalprice;

    public StockBean getStockBean() {
        return stockBean;
    }

    public void setStockBean(StockBean stockBean) {
        this.stockBean = stockBean;
    }


    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTimes() {
        return times;
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public CardItemBean getCardItemBean() {
        return cardItemBean;
    }

    public void setCardItemBean(CardItemBean cardItemBean) {
        this.cardItemBean = cardItemBean;
    }

    public String getCtname() {
        return ctname;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public String getCtid() {
        return ctid;
    }

    public void setCtid(String ctid) {
        this.ctid = ctid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public ConsumerUnusedCardItemBean() {

    }

    /**
     * Null input leaves id at 0 and both nested beans null.
     */
    public ConsumerUnusedCardItemBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    private void constructJson(JSONObject jsonObject) {
        if(jsonObject!=null){
            try {
                if (!jsonObject.isNull("id")) {
                    // An empty id is skipped, so id stays 0. "7" becomes 7. A non-numeric string
                    // throws and leaves username and every later field unset.
                    if (!TextUtils.isEmpty(jsonObject.getString("id")))
                        id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("username")) {
                    username = jsonObject.getString("username");
                }
                if (!jsonObject.isNull("ctid")) {
                    ctid = jsonObject.getString("ctid");
                }

                if (!jsonObject.isNull("servertime")) {
                    servertime = jsonObject.getString("servertime");
                }

                if (!jsonObject.isNull("remainder")) {
                    remainder = jsonObject.getString("remainder");
                }

                if (!jsonObject.isNull("duration")) {
                    duration = jsonObject.getString("duration");
                }

                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }

                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }

                if (!jsonObject.isNull("ctname")) {
                    ctname = jsonObject.getString("ctname");
                }
                if (!jsonObject.isNull("cardItem")) {
                    // getJSONObject throws when the value is present but is not a JSON object, for
                    // example a string. The catch then leaves stockBean, sellcode and totalprice
                    // unset.
                    cardItemBean = new CardItemBean(jsonObject.getJSONObject("cardItem"));
                }
                if (!jsonObject.isNull("rbGoods")) {
                    // Built after cardItemBean, so a JSONException at the cardItem step means no
                    // StockBean is built.
                    stockBean = new StockBean(jsonObject.getJSONObject("rbGoods"));
                }

                // sellcode and totalprice are read last, so they stay null if getJSONObject throws
                // for either nested object.
                if (!jsonObject.isNull("sellcode")) {
                    sellcode = jsonObject.getString("sellcode");
                }

                if (!jsonObject.isNull("totalprice")) {
                    totalprice = jsonObject.getString("totalprice");
                }

            } catch (JSONException e) {
                // The exception is only printed; the constructor still returns, and only the
                // fields read before the failure are set.
                e.printStackTrace();
            }
        }
    }

}
