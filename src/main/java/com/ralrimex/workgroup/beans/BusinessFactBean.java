/*
 * Holds one record of 52 String fields and three lists of AccountStatusBean, set through setters
 * or read from an org.json JSONObject by the second constructor. That constructor first creates
 * the three lists. constructJson then copies each non-null scalar key into the field of the same
 * name and appends one AccountStatusBean per element of the unEffectiveSA, unEffectiveNR and
 * unEffectiveCM arrays. Every scalar is kept as the string getString returns, with no parsing, so
 * callers must convert and null-check values themselves.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BusinessFactBean implements Serializable {

    /**
     * Java serialization checks this value when reading a stored bean. Serializing also writes the
     * three lists, so their element type must be Serializable for it to succeed.
     */
    private static final long serialVersionUID = -12839374076529032L;

    /**
     * Each String field is null until a setter or a non-null JSON key of exactly the same name
     * sets it. constructJson looks keys up by literal strings, so renaming a field does not change
     * the key it is read from.
     */
    private String project;

    private String consumer;

    private String consumername;

    private String storename;

    private String projectname;

    private String projectnum;

    private String nursingid;

    /**
     * achievement and its amount fields are strings, not numbers, so any arithmetic needs parsing
     * by the caller, who must also handle null and non-numeric text.
     */
    private String achievement;

    private String achievementamount;

    /**
     * Both constructors create the three lists, so they are empty rather than null unless a setter
     * stores null.
     */
    private List<AccountStatusBean> unEffectiveSA;

    private List<AccountStatusBean> unEffectiveNR;

    private List<AccountStatusBean> unEffectiveCM;

    /**
     * stratus and commition are read from keys spelled exactly like these names, so the JSON must
     * use the same spelling for them to be filled.
     */
    private String stratus;

    private String commition;

    private String total;

    private String progress;

    private String items;

    private String itemsname;

    private String said;

    private String commentid;

    /**
     * cid and sid are read early in constructJson, so they keep their values even when a later
     * read in the same parse throws.
     */
    private String cid;

    private String bicode;

    private String bunum;

    private String bdnum;

    private String sid;

    /**
     * beautician and beauticianname are read from separate keys, so one can be set while the other
     * stays null.
     */
    private String beautician;

    private String beauticianname;

    private String usecard;

    private String usecardamount;

    private String increasenum;

    private String newnum;

    private String lossnum;

    /**
     * sumnum is read from its own key; the bean never computes it from increasenum, newnum or
     * lossnum.
     */
    private String sumnum;

    private String binum;

    private String nunum;

    private String sanum;

    private String cmnum;

    private String bfnum;

    private String assistnum;

    /**
     * date, stime and etime are kept as raw text with no parsing or format check, and nothing here
     * checks that stime comes before etime.
     */
    private String date;

    /**
     * isbespoke is a string too, so a flag test on it must compare text rather than read a
     * boolean.
     */
    private String isbespoke;

    private String sellcode;

    private String salesperson;

    private String salespersonname;

    private String stime;

    private String etime;

    /**
     * profit, profitac and profitvo are separate fields, each read from its own key; none is
     * derived from the others here.
     */
    private String profit;

    private String profitac;

    private String profitvo;

    private String consume;

    /**
     * achievementac, achievementvo and their amount fields are filled independently of achievement
     * and achievementamount; the bean never computes one from another.
     */
    private String achievementac;

    private String achievementvo;

    private String achievementacamount;

    private String achievementvoamount;

    /**
     * willlossnum is the first key constructJson reads, so it is set whenever the JSON holds it,
     * even if a later read fails.
     */
    private String willlossnum;

    /**
     * Creates the three lists so that a bean built without JSON still returns empty lists from its
     * list getters.
     */
    public BusinessFactBean() {
        unEffectiveSA = new ArrayList<>();
        unEffectiveNR = new ArrayList<>();
        unEffectiveCM = new ArrayList<>();
    }

    /**
     * Creating the lists before constructJson means its loops append to empty lists, and a null
     * json or a missing array still leaves them empty.
     */
    public BusinessFactBean(org.json.JSONObject json) {
        unEffectiveSA = new ArrayList<>();
        unEffectiveNR = new ArrayList<>();
        unEffectiveCM = new ArrayList<>();
        // Any JSONException is caught inside constructJson, so this constructor does not pass it
        // on to the caller.
        constructJson(json);
    }

    /**
     * A null json leaves all scalar fields null and the three lists empty. A scalar key is copied
     * only when json.isNull(key) returns false; otherwise the field keeps its previous value.
     */
    private void constructJson(org.json.JSONObject json) {
        if (json != null) {
            // One try wraps every read, so the first JSONException ends the whole parse. Fields
            // and list elements read before it keep their values, and everything after stays as
            // the constructor left it. The order of the reads below therefore decides which fields
            // survive a bad value.
            try {

                // json.isNull is true both for a missing key and for an explicit JSON null, so
                // either case leaves the field unchanged.
                if (!json.isNull("willlossnum")) {
                    willlossnum = json.getString("willlossnum");
                }
                if (!json.isNull("usecard")) {
                    usecard = json.getString("usecard");
                }
                if (!json.isNull("usecardamount")) {
                    usecardamount = json.getString("usecardamount");
                }
                if (!json.isNull("binum")) {
                    binum = json.getString("binum");
                }
                if (!json.isNull("bdnum")) {
                    bdnum = json.getString("bdnum");
                }
                if (!json.isNull("bunum")) {
                    bunum = json.getString("bunum");
                }
                if (!json.isNull("bfnum")) {
                    bfnum = json.getString("bfnum");
                }
                if (!json.isNull("nunum")) {
                    nunum = json.getString("nunum");
                }
                if (!json.isNull("sanum")) {
                    sanum = json.getString("sanum");
                }
                if (!json.isNull("cmnum")) {
                    cmnum = json.getString("cmnum");
                }
                if (!json.isNull("cid")) {
                    cid = json.getString("cid");
                }
                if (!json.isNull("sid")) {
                    sid = json.getString("sid");
                }
                if (!json.isNull("project")) {
                    project = json.getString("project");
                }
                if (!json.isNull("consumer")) {
                    consumer = json.getString("consumer");
                }
                if (!json.isNull("consumername")) {
                    consumername = json.getString("consumername");
                }
                if (!json.isNull("storename")) {
                    storename = json.getString("storename");
                }
                if (!json.isNull("projectname")) {
                    projectname = json.getString("projectname");
                }
                if (!json.isNull("nursingid")) {
                    nursingid = json.getString("nursingid");
                }
                if (!json.isNull("isbespoke")) {
                    isbespoke = json.getString("isbespoke");
                }
                if (!json.isNull("said")) {
                    said = json.getString("said");
                }
                if (!json.isNull("date")) {
                    date = json.getString("date");
                }
                if (!json.isNull("commentid")) {
                    commentid = json.getString("commentid");
                }
                if (!json.isNull("bicode")) {
                    bicode = json.getString("bicode");
                }
                if (!json.isNull("progress")) {
                    progress = json.getString("progress");
                }
                if (!json.isNull("beautician")) {
                    beautician = json.getString("beautician");
                }
                if (!json.isNull("beauticianname")) {
                    beauticianname = json.getString("beauticianname");
                }
                if (!json.isNull("items")) {
                    items = json.getString("items");
                }
                if (!json.isNull("itemsname")) {
                    itemsname = json.getString("itemsname");
                }
                if (!json.isNull("stime")) {
                    stime = json.getString("stime");
                }
                if (!json.isNull("etime")) {
                    etime = json.getString("etime");
                }
                if (!json.isNull("profit")) {
                    profit = json.getString("profit");
                }
                if (!json.isNull("profitac")) {
                    profitac = json.getString("profitac");
                }
                if (!json.isNull("profitvo")) {
                    profitvo = json.getString("profitvo");
                }
                if (!json.isNull("consume")) {
                    consume = json.getString("consume");
                }
                if (!json.isNull("achievement")) {
                    achievement = json.getString("achievement");
                }
                if (!json.isNull("achievementac")) {
                    achievementac = json.getString("achievementac");
                }
                if (!json.isNull("achievementvo")) {
                    achievementvo = json.getString("achievementvo");
                }
                if (!json.isNull("projectnum")) {
                    projectnum = json.getString("projectnum");
                }
                if (!json.isNull("achievementamount")) {
                    achievementamount = json.getString("achievementamount");
                }
                if (!json.isNull("achievementacamount")) {
                    achievementacamount = json.getString("achievementacamount");
                }
                if (!json.isNull("achievementvoamount")) {
                    achievementvoamount = json.getString("achievementvoamount");
                }
                if (!json.isNull("salesperson")) {
                    salesperson = json.getString("salesperson");
                }
                if (!json.isNull("salespersonname")) {
                    salespersonname = json.getString("salespersonname");
                }
                if (!json.isNull("total")) {
                    total = json.getString("total");
                }
                if (!json.isNull("commition")) {
                    commition = json.getString("commition");
                }
                if (!json.isNull("stratus")) {
                    stratus = json.getString("stratus");
                }
                if (!json.isNull("increasenum")) {
                    increasenum = json.getString("increasenum");
                }
                if (!json.isNull("newnum")) {
                    newnum = json.getString("newnum");
                }
                if (!json.isNull("lossnum")) {
                    lossnum = json.getString("lossnum");
                }
                if (!json.isNull("sumnum")) {
                    sumnum = json.getString("sumnum");
                }
                if (!json.isNull("sellcode")) {
                    sellcode = json.getString("sellcode");
                }
                if (!json.isNull("assistnum")) {
                    assistnum = json.getString("assistnum");
                }

                // The three lists use the same steps: elements are appended in index order, from 0
                // up to array.length(), with one AccountStatusBean per element.
                if (!json.isNull("unEffectiveSA")) {
                    // getJSONArray throws JSONException when the value is present but not an
                    // array. That also skips the unEffectiveNR and unEffectiveCM blocks, while all
                    // scalar fields, read earlier, keep their values.
                    org.json.JSONArray array = json.getJSONArray("unEffectiveSA");
                    // An empty array adds nothing, so the list keeps its existing contents, which
                    // are empty when coming from the constructor.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws when an element is not an object. For example,
                            // with [object, 5, object], element 0 is appended and element 1
                            // throws. The list ends with one bean, and the remaining elements and
                            // lists are not read.
                            AccountStatusBean bean = new AccountStatusBean(array.getJSONObject(i));
                            // The list is re-created only if it is null; when constructJson runs
                            // from the JSON constructor it already exists, so the bean is simply
                            // appended.
                            if (unEffectiveSA == null) {
                                unEffectiveSA = new ArrayList<AccountStatusBean>();
                            }
                            unEffectiveSA.add(bean);
                        }
                    }
                }
                if (!json.isNull("unEffectiveNR")) {
                    // Reached only if the unEffectiveSA block finished without an exception. A
                    // failure here still leaves unEffectiveSA filled but skips unEffectiveCM.
                    org.json.JSONArray array = json.getJSONArray("unEffectiveNR");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            AccountStatusBean bean = new AccountStatusBean(array.getJSONObject(i));
                            if (unEffectiveNR == null) {
                                unEffectiveNR = new ArrayList<AccountStatusBean>();
                            }
                            unEffectiveNR.add(bean);
                        }
                    }
                }
                if (!json.isNull("unEffectiveCM")) {
                    // Read last, so any JSONException earlier in constructJson leaves this list
                    // empty.
                    org.json.JSONArray array = json.getJSONArray("unEffectiveCM");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            AccountStatusBean bean = new AccountStatusBean(array.getJSONObject(i));
                            if (unEffectiveCM == null) {
                                unEffectiveCM = new ArrayList<AccountStatusBean>();
                            }
                            unEffectiveCM.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed. The constructor still returns a bean holding
                // whatever was read before the failure, and callers get no signal that parsing
                // stopped early.
                e.printStackTrace();
            }
        }
    }

    public String getWilllossnum() {
        return willlossnum;
    }

    /**
     * The setters store the value without any check, so empty or non-numeric text is kept as
     * given.
     */
    public void setWilllossnum(String willlossnum) {
        this.willlossnum = willlossnum;
    }

    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getBeauticianname() {
        return beauticianname;
    }

    public void setBeauticianname(String beauticianname) {
        this.beauticianname = beauticianname;
    }

    /**
     * Returns the raw string from the JSON or from setDate, or null if neither supplied one.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsbespoke() {
        return isbespoke;
    }

    public void setIsbespoke(String isbespoke) {
        this.isbespoke = isbespoke;
    }

    public String getBinum() {
        return binum;
    }

    public void setBinum(String binum) {
        this.binum = binum;
    }

    public String getBdnum() {
        return bdnum;
    }

    public void setBdnum(String bdnum) {
        this.bdnum = bdnum;
    }

    public String getBfnum() {
        return bfnum;
    }

    public void setBfnum(String bfnum) {
        this.bfnum = bfnum;
    }

    public String getBunum() {
        return bunum;
    }

    public void setBunum(String bunum) {
        this.bunum = bunum;
    }

    public String getNunum() {
        return nunum;
    }

    public void setNunum(String nunum) {
        this.nunum = nunum;
    }

    public String getSanum() {
        return sanum;
    }

    public void setSanum(String sanum) {
        this.sanum = sanum;
    }

    public String getCmnum() {
        return cmnum;
    }

    public void setCmnum(String cmnum) {
        this.cmnum = cmnum;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getProjectnum() {
        return projectnum;
    }

    public void setProjectnum(String projectnum) {
        this.projectnum = projectnum;
    }

    public String getNursingid() {
        return nursingid;
    }

    public void setNursingid(String nursingid) {
        this.nursingid = nursingid;
    }

    public String getSaid() {
        return said;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getBicode() {
        return bicode;
    }

    public void setBicode(String bicode) {
        this.bicode = bicode;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getItemsname() {
        return itemsname;
    }

    public void setItemsname(String itemsname) {
        this.itemsname = itemsname;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getAchievementamount() {
        return achievementamount;
    }

    public void setAchievementamount(String achievementamount) {
        this.achievementamount = achievementamount;
    }

    public String getSalesperson() {
        return salesperson;
    }

    public void setSalesperson(String salesperson) {
        this.salesperson = salesperson;
    }

    public String getSalespersonname() {
        return salespersonname;
    }

    public void setSalespersonname(String salespersonname) {
        this.salespersonname = salespersonname;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCommition() {
        return commition;
    }

    public void setCommition(String commition) {
        this.commition = commition;
    }

    public String getStratus() {
        return stratus;
    }

    public void setStratus(String stratus) {
        this.stratus = stratus;
    }

    public String getIncreasenum() {
        return increasenum;
    }

    public void setIncreasenum(String increasenum) {
        this.increasenum = increasenum;
    }

    public String getNewnum() {
        return newnum;
    }

    public void setNewnum(String newnum) {
        this.newnum = newnum;
    }

    public String getLossnum() {
        return lossnum;
    }

    public void setLossnum(String lossnum) {
        this.lossnum = lossnum;
    }

    public String getSumnum() {
        return sumnum;
    }

    public void setSumnum(String sumnum) {
        this.sumnum = sumnum;
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public String getUsecardamount() {
        return usecardamount;
    }

    public void setUsecardamount(String usecardamount) {
        this.usecardamount = usecardamount;
    }

    public String getUsecard() {
        return usecard;
    }

    public void setUsecard(String usecard) {
        this.usecard = usecard;
    }

    /**
     * Returns the list held by the bean, not a copy, so adding to or clearing the result changes
     * this bean.
     */
    public List<AccountStatusBean> getUnEffectiveSA() {
        return unEffectiveSA;
    }

    /**
     * Stores the given reference as it is. Passing null makes getUnEffectiveSA return null, unlike
     * the non-null list both constructors set up.
     */
    public void setUnEffectiveSA(List<AccountStatusBean> unEffectiveSA) {
        this.unEffectiveSA = unEffectiveSA;
    }

    public List<AccountStatusBean> getUnEffectiveNR() {
        return unEffectiveNR;
    }

    /**
     * Same rule as setUnEffectiveSA: the reference is kept, and null is stored as null.
     */
    public void setUnEffectiveNR(List<AccountStatusBean> unEffectiveNR) {
        this.unEffectiveNR = unEffectiveNR;
    }

    public List<AccountStatusBean> getUnEffectiveCM() {
        return unEffectiveCM;
    }

    /**
     * After this call the bean shares the list with the caller, so later changes on either side
     * are seen by both.
     */
    public void setUnEffectiveCM(List<AccountStatusBean> unEffectiveCM) {
        this.unEffectiveCM = unEffectiveCM;
    }

    /**
     * Returns null when the JSON lacked assistnum, the last scalar key read before the arrays.
     */
    public String getAssistnum() {
        return assistnum;
    }

    public void setAssistnum(String assistnum) {
        this.assistnum = assistnum;
    }

    public String getProfitac() {
        return profitac;
    }

    public void setProfitac(String profitac) {
        this.profitac = profitac;
    }

    public String getProfitvo() {
        return profitvo;
    }

    public void setProfitvo(String profitvo) {
        this.profitvo = profitvo;
    }

    public String getAchievementac() {
        return achievementac;
    }

    public void setAchievementac(String achievementac) {
        this.achievementac = achievementac;
    }

    public String getAchievementvo() {
        return achievementvo;
    }

    public void setAchievementvo(String achievementvo) {
        this.achievementvo = achievementvo;
    }

    public String getAchievementacamount() {
        return achievementacamount;
    }

    public void setAchievementacamount(String achievementacamount) {
        this.achievementacamount = achievementacamount;
    }

    public String getAchievementvoamount() {
        return achievementvoamount;
    }

    public void setAchievementvoamount(String achievementvoamount) {
        this.achievementvoamount = achievementvoamount;
    }
}
