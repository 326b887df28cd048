package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serializable holder for one business fact row. Counts, amounts and times are all kept as the
 * Strings read, so any arithmetic or formatting must parse them first.
 */
public class BusinessFactBean implements Serializable {

    private static final long serialVersionUID = -12839374076529032L;

    private String project;

    private String consumer;

    private String consumername;

    private String storename;

    private String projectname;

    private String projectnum;

    private String nursingid;

    private String achievement;

    private String achievementamount;

    /**
     * Serializing this bean also serializes the three lists, so their element type must be
     * Serializable as well.
     */
    private List<AccountStatusBean> unEffectiveSA;

    private List<AccountStatusBean> unEffectiveNR;

    private List<AccountStatusBean> unEffectiveCM;

    private String stratus;

    private String commition;

    private String total;

    private String progress;

    private String items;

    private String itemsname;

    private String said;

    private String commentid;

    private String cid;

    private String bicode;

    private String bunum;

    private String bdnum;

    private String sid;

    private String beautician;

    private String beauticianname;

    private String usecard;

    private String usecardamount;

    private String increasenum;

    private String newnum;

    private String lossnum;

    private String sumnum;

    private String binum;

    private String nunum;

    private String sanum;

    private String cmnum;

    private String bfnum;

    private String assistnum;

    private String date;

    private String isbespoke;

    private String sellcode;

    private String salesperson;

    private String salespersonname;

    private String stime;

    private String etime;

    private String profit;

    private String profitac;

    private String profitvo;

    private String consume;

    private String achievementac;

    private String achievementvo;

    private String achievementacamount;

    private String achievementvoamount;

    private String willlossnum;

    /**
     * The three lists start empty rather than null, so callers can iterate or add without a null
     * check unless a setter later stores null.
     */
    public BusinessFactBean() {
        unEffectiveSA = new ArrayList<>();
        unEffectiveNR = new ArrayList<>();
        unEffectiveCM = new ArrayList<>();
    }

    /**
     * Lists are created before constructJson runs, because it appends to them and never replaces
     * them.
     */
    public BusinessFactBean(org.json.b json) {
        unEffectiveSA = new ArrayList<>();
        unEffectiveNR = new ArrayList<>();
        unEffectiveCM = new ArrayList<>();
        constructJson(json);
    }

    /**
     * A null json leaves all scalar fields null and the three lists empty. A scalar key is copied
     * only when json.j(key) returns false; otherwise the field keeps its previous value.
     */
    private void constructJson(org.json.b json) {
        if (json != null) {
            try {

                // The read order matters when a JSONException occurs. Every scalar key is read
                // before any list, so a failure inside a list still leaves all scalars filled. A
                // failure at a scalar key leaves that key, every scalar after it and all three
                // lists unread.
                if (!json.j("willlossnum")) {
                    willlossnum = json.h("willlossnum");
                }
                if (!json.j("usecard")) {
                    usecard = json.h("usecard");
                }
                if (!json.j("usecardamount")) {
                    usecardamount = json.h("usecardamount");
                }
                if (!json.j("binum")) {
                    binum = json.h("binum");
                }
                if (!json.j("bdnum")) {
                    bdnum = json.h("bdnum");
                }
                if (!json.j("bunum")) {
                    bunum = json.h("bunum");
                }
                if (!json.j("bfnum")) {
                    bfnum = json.h("bfnum");
                }
                if (!json.j("nunum")) {
                    nunum = json.h("nunum");
                }
                if (!json.j("sanum")) {
                    sanum = json.h("sanum");
                }
                if (!json.j("cmnum")) {
                    cmnum = json.h("cmnum");
                }
                if (!json.j("cid")) {
                    cid = json.h("cid");
                }
                if (!json.j("sid")) {
                    sid = json.h("sid");
                }
                if (!json.j("project")) {
                    project = json.h("project");
                }
                if (!json.j("consumer")) {
                    consumer = json.h("consumer");
                }
                if (!json.j("consumername")) {
                    consumername = json.h("consumername");
                }
                if (!json.j("storename")) {
                    storename = json.h("storename");
                }
                if (!json.j("projectname")) {
                    projectname = json.h("projectname");
                }
                if (!json.j("nursingid")) {
                    nursingid = json.h("nursingid");
                }
                if (!json.j("isbespoke")) {
                    isbespoke = json.h("isbespoke");
                }
                if (!json.j("said")) {
                    said = json.h("said");
                }
                if (!json.j("date")) {
                    date = json.h("date");
                }
                if (!json.j("commentid")) {
                    commentid = json.h("commentid");
                }
                if (!json.j("bicode")) {
                    bicode = json.h("bicode");
                }
                if (!json.j("progress")) {
                    progress = json.h("progress");
                }
                if (!json.j("beautician")) {
                    beautician = json.h("beautician");
                }
                if (!json.j("beauticianname")) {
                    beauticianname = json.h("beauticianname");
                }
                if (!json.j("items")) {
                    items = json.h("items");
                }
                if (!json.j("itemsname")) {
                    itemsname = json.h("itemsname");
                }
                if (!json.j("stime")) {
                    stime = json.h("stime");
                }
                if (!json.j("etime")) {
                    etime = json.h("etime");
                }
                if (!json.j("profit")) {
                    profit = json.h("profit");
                }
                if (!json.j("profitac")) {
                    profitac = json.h("profitac");
                }
                if (!json.j("profitvo")) {
                    profitvo = json.h("profitvo");
                }
                if (!json.j("consume")) {
                    consume = json.h("consume");
                }
                if (!json.j("achievement")) {
                    achievement = json.h("achievement");
                }
                if (!json.j("achievementac")) {
                    achievementac = json.h("achievementac");
                }
                if (!json.j("achievementvo")) {
                    achievementvo = json.h("achievementvo");
                }
                if (!json.j("projectnum")) {
                    projectnum = json.h("projectnum");
                }
                if (!json.j("achievementamount")) {
                    achievementamount = json.h("achievementamount");
                }
                if (!json.j("achievementacamount")) {
                    achievementacamount = json.h("achievementacamount");
                }
                if (!json.j("achievementvoamount")) {
                    achievementvoamount = json.h("achievementvoamount");
                }
                if (!json.j("salesperson")) {
                    salesperson = json.h("salesperson");
                }
                if (!json.j("salespersonname")) {
                    salespersonname = json.h("salespersonname");
                }
                if (!json.j("total")) {
                    total = json.h("total");
                }
                if (!json.j("commition")) {
                    commition = json.h("commition");
                }
                if (!json.j("stratus")) {
                    stratus = json.h("stratus");
                }
                if (!json.j("increasenum")) {
                    increasenum = json.h("increasenum");
                }
                if (!json.j("newnum")) {
                    newnum = json.h("newnum");
                }
                if (!json.j("lossnum")) {
                    lossnum = json.h("lossnum");
                }
                if (!json.j("sumnum")) {
                    sumnum = json.h("sumnum");
                }
                if (!json.j("sellcode")) {
                    sellcode = json.h("sellcode");
                }
                if (!json.j("assistnum")) {
                    assistnum = json.h("assistnum");
                }

                // The three lists use the same steps: elements are appended in index order, from 0
                // up to array.a(), with one AccountStatusBean per element.
                if (!json.j("unEffectiveSA")) {
                    org.json.a array = json.e("unEffectiveSA");
                    // When this guard fails, the list stays as the constructor left it, which is
                    // empty.
                    if (array.a() > 0) {
                        for (int i = 0; i < array.a(); i++) {
                            // An exception while building element i leaves elements 0 to i-1
                            // already in the list and the remaining lists unread. Example: a
                            // failure at index 2 of a five-element array leaves 2 beans in
                            // unEffectiveSA and nothing added to unEffectiveNR or unEffectiveCM.
                            AccountStatusBean bean = new AccountStatusBean(array.b(i));
                            // This check only takes effect if the list is null here. Both
                            // constructors assign a list before this method runs.
                            if (unEffectiveSA == null) {
                                unEffectiveSA = new ArrayList<AccountStatusBean>();
                            }
                            // Entries are appended, so calling this on a bean that already holds
                            // entries would add to them. Duplicates in the array are kept as
                            // separate beans.
                            unEffectiveSA.add(bean);
                        }
                    }
                }
                if (!json.j("unEffectiveNR")) {
                    org.json.a array = json.e("unEffectiveNR");
                    if (array.a() > 0) {
                        for (int i = 0; i < array.a(); i++) {
                            AccountStatusBean bean = new AccountStatusBean(array.b(i));
                            if (unEffectiveNR == null) {
                                unEffectiveNR = new ArrayList<AccountStatusBean>();
                            }
                            unEffectiveNR.add(bean);
                        }
                    }
                }
                if (!json.j("unEffectiveCM")) {
                    org.json.a array = json.e("unEffectiveCM");
                    if (array.a() > 0) {
                        for (int i = 0; i < array.a(); i++) {
                            AccountStatusBean bean = new AccountStatusBean(array.b(i));
                            if (unEffectiveCM == null) {
                                unEffectiveCM = new ArrayList<AccountStatusBean>();
                            }
                            unEffectiveCM.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed. The bean is returned in whatever partial state
                // the read reached.
                e.printStackTrace();
            }
        }
    }

    public String getWilllossnum() {
        return willlossnum;
    }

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
     * This returns the live list, so changes made by the caller show up in the bean.
     */
    public List<AccountStatusBean> getUnEffectiveSA() {
        return unEffectiveSA;
    }

    /**
     * The list is stored as given, so passing null makes the getter return null, unlike after
     * construction.
     */
    public void setUnEffectiveSA(List<AccountStatusBean> unEffectiveSA) {
        this.unEffectiveSA = unEffectiveSA;
    }

    public List<AccountStatusBean> getUnEffectiveNR() {
        return unEffectiveNR;
    }

    public void setUnEffectiveNR(List<AccountStatusBean> unEffectiveNR) {
        this.unEffectiveNR = unEffectiveNR;
    }

    public List<AccountStatusBean> getUnEffectiveCM() {
        return unEffectiveCM;
    }

    public void setUnEffectiveCM(List<AccountStatusBean> unEffectiveCM) {
        this.unEffectiveCM = unEffectiveCM;
    }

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
