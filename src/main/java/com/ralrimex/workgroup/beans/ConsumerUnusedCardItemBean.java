/*
 * Holds one unused card item for a consumer: string fields plus a nested CardItemBean and
 * StockBean, filled from setters or from a JSON object through constructJson. constructJson copies
 * each key only when it is present and not JSON null, and builds the nested beans from the
 * "cardItem" and "rbGoods" sub-objects. times has no JSON key and is set only through setTimes.
 */
package com.ralrimex.workgroup.beans;

import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;

import java.io.Serializable;

import org.json.JSONException;

public class ConsumerUnusedCardItemBean implements Serializable {

	private static final long serialVersionUID = -6041609077869848071L;

	/**
	 * id defaults to 0 when the JSON id is missing, null or empty.
	 */
	private int id;
    private String sid;
    private String ctid;
    private String ctname;
    private String username;
    private String servertime;
    private String remainder;
    private String duration;
    private String modifytime;
    private String sellcode;
    private String totalprice;
    /**
     * Built from the "cardItem" JSON object; stays null when that key is absent or null.
     */
    private CardItemBean cardItemBean;
    /**
     * Built from the "rbGoods" JSON object; stays null when that key is absent or null.
     */
    private StockBean stockBean;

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

    /**
     * Declared below its accessors; it is never read from JSON, so it stays null until setTimes is
     * called.
     */
    private String times;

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

    /**
     * Leaves all fields at their defaults: id 0, everything else null.
     */
    public ConsumerUnusedCardItemBean()
    {

    }

    /**
     * A null object leaves the bean as the no-argument constructor would.
     */
    public ConsumerUnusedCardItemBean(org.json.JSONObject bObject)
    {
        constructJson(bObject);
    }

    /**
     * 从json解析字段
     *
     * @param bObject json对象，为null时不解析
     */
    private void constructJson(org.json.JSONObject bObject)
    {
        if (bObject != null)
        {
            // All keys share one try, so the order of the checks below matters: if one key throws,
            // every key after it stays unset.
            try
            {
                // Checking for empty text first keeps getInt from throwing on "id": "", which
                // would otherwise abort the rest of parsing; with an empty id, id stays 0.
                if (!bObject.isNull("id") && !TextUtils.isEmpty(bObject.getString("id")))
                {
                    this.id = bObject.getInt("id");
                }
                if (!bObject.isNull("username"))
                {
                    this.username = bObject.getString("username");
                }
                if (!bObject.isNull("ctid"))
                {
                    this.ctid = bObject.getString("ctid");
                }
                if (!bObject.isNull("servertime"))
                {
                    this.servertime = bObject.getString("servertime");
                }
                if (!bObject.isNull("remainder"))
                {
                    this.remainder = bObject.getString("remainder");
                }
                if (!bObject.isNull("duration"))
                {
                    this.duration = bObject.getString("duration");
                }
                if (!bObject.isNull("sid"))
                {
                    this.sid = bObject.getString("sid");
                }
                if (!bObject.isNull("modifytime"))
                {
                    this.modifytime = bObject.getString("modifytime");
                }
                if (!bObject.isNull("ctname"))
                {
                    this.ctname = bObject.getString("ctname");
                }
                if (!bObject.isNull("cardItem"))
                {
                    // getJSONObject throws if cardItem holds something other than an object, and
                    // that skips rbGoods, sellcode and totalprice.
                    this.cardItemBean = new CardItemBean(bObject.getJSONObject("cardItem"));
                }
                if (!bObject.isNull("rbGoods"))
                {
                    this.stockBean = new StockBean(bObject.getJSONObject("rbGoods"));
                }
                if (!bObject.isNull("sellcode"))
                {
                    this.sellcode = bObject.getString("sellcode");
                }
                if (!bObject.isNull("totalprice"))
                {
                    this.totalprice = bObject.getString("totalprice");
                }

            }
            catch (JSONException e)
            {
                // The exception is only printed, leaving a partly filled bean.
                e.printStackTrace();
            }
        }
    }

}
