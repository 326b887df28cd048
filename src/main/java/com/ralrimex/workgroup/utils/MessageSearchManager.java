/*
 * Runs a keyword search over stored chat messages and packages the hits for display. search
 * rejects an empty key, then createAllSearchResult trims it and calls queryAllXxtxMessage, which
 * reads matching rows from MessageDao for the signed-in member and company and folds them into one
 * SearchBean per conversation uid. The folded list becomes a single group of type 1 inside a
 * MessageSearchResult. The contact, division and store helpers build SearchBean lists from
 * MemberCache and PersonInfoManager. queryAllDivision reads the allBeans field that
 * queryAllContacts fills, so queryAllContacts must run first on the same instance.
 */
package com.ralrimex.workgroup.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralrimex.workgroup.WechatFuns.dao.WechatFunsDao;
import com.ralrimex.workgroup.base.IMessageListResult;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.SearchBean;
import com.ralrimex.workgroup.beans.SearchListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;

/**
 * @描述 用于处理搜索功能
 */

public class MessageSearchManager {

    private Context mContext;
    /**
     * Member list shared by two helpers: queryAllContacts loads it from MemberCache and
     * queryAllDivision only reads it. It stays null until queryAllContacts has run.
     */
    private List<MemberBean> allBeans;
    public static String TABLE = "BLIT_MESSAGE_PEOPLE_";


    private MessageSearchManager(Context context) {
        this.mContext = context;
    }

    /**
     * 取得实例对象，每次调用都会新建
     */
    public static MessageSearchManager getInstance(Context context) {
        // A null context yields null instead of an instance, so callers must check the return
        // value.
        if (context == null)
            return null;
        // Stores the application context rather than the caller's context, and builds a new
        // manager on every call.
        return new MessageSearchManager(context.getApplicationContext());
    }

    public IMessageListResult search(String key) {

        // A null or empty key returns null rather than an empty result. A key of only spaces
        // passes this check and is trimmed later.
        if (TextUtils.isEmpty(key)) {

            return null;
        }

        return createAllSearchResult(key);
    }


    /**
     * 全局搜索
     */
    private IMessageListResult createAllSearchResult(String key) {

        IMessageListResult allResult = null;

        // The trimmed value is used both as the query key and as the string the result reports
        // from getSearchString.
        String keyword = StringUtil.trimToEmpty(key);

        List<SearchListBean> conversationsBeans = new ArrayList<>();

        //消息模块中查询消息和微信公众号消息
        List<SearchBean> chatList = queryAllXxtxMessage(keyword);
        // The group is added only when there are hits. With none, the result wraps an empty list
        // and its getCount is 0.
        if (chatList != null && chatList.size() > 0) {
            SearchListBean message = new SearchListBean();
            // Type 1 is the only group type this manager produces.
            message.setType(1);
            message.setList(chatList);
            conversationsBeans.add(message);
        }

        allResult = new MessageSearchResult(mContext, keyword, conversationsBeans);
        return allResult;
    }

    /**
     * 根据关键字查询自己所属于店的名称
     */
    private List<SearchBean> queryAllMendian(String keyword) {

        List<SearchBean> stores = new ArrayList<>();

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        if (memberBean == null) {

            return stores;
        }

        // Rid "1" or "3" searches every store from getStoreBeans, and any other rid searches only
        // its own store from getStoreBean. Matching uses String.contains, so it is case-sensitive
        // and an empty keyword matches every named store.
        if (memberBean.getRid().equals("1") || memberBean.getRid().equals("3")) {

            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();

            if (storeBeans != null) {

                for (StoreBean temp : storeBeans) {

                    String name = temp.getName();

                    if (!TextUtils.isEmpty(name)) {

                        if (name.contains(keyword)) {

                            SearchBean bean = new SearchBean();
                            bean.setName(name);
                            bean.setNumber(temp.getSid());
                            bean.setSearchKey(keyword);
                            // The member count is copied as the store reports it, unlike
                            // divisions, whose count is parsed from JSON.
                            bean.setDivisionMemberCount(temp.getMembers());
                            stores.add(bean);
                        }
                    }
                }
            }
        } else {

            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();

            if (storeBean != null) {

                String name = storeBean.getName();

                if (!TextUtils.isEmpty(name)) {

                    if (name.contains(keyword)) {

                        SearchBean bean = new SearchBean();
                        bean.setName(name);
                        bean.setNumber(storeBean.getSid());
                        bean.setSearchKey(keyword);
                        bean.setDivisionMemberCount(storeBean.getMembers());
                        stores.add(bean);
                    }
                }
            }

        }
        return stores;
    }


    /**
     * 查询所有的部门
     */
    private List<SearchBean> queryAllDivision(String keyword) {
        List<SearchBean> list = new ArrayList<>();

        boolean isNum = StringUtil.isNumber(keyword);

        // A keyword that StringUtil.isNumber accepts returns an empty list, because departments
        // are matched only by name.
        if (!isNum) {

            // Iterates allBeans, which must already be loaded by queryAllContacts.
            for (MemberBean bean : allBeans) {

                if (bean.isDepartment()) {

                    if (bean.getDepartmentBean() == null) {

                        continue;
                    }

                    if (bean.getDepartmentBean().getName().contains(keyword)) {

                        SearchBean temp = new SearchBean();

                        temp.setName(bean.getDepartmentBean().getName());
                        temp.setNumber(bean.getDepartmentBean().getEoid());

                        JSONArray json = null;

                        try {
                            json = new JSONArray(bean.getDepartmentBean().getMembers());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The member count is the length of the members JSON array, so
                        // "[\"a\",\"b\"]" gives 2. A string that fails to parse counts as 0.
                        if (json != null) {
                            temp.setDivisionMemberCount(json.length());
                        } else {
                            temp.setDivisionMemberCount(0);
                        }

                        temp.setSearchKey(keyword);
                        list.add(temp);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 搜索聊天记录
     */
    private List<SearchBean> queryAllXxtxMessage(String key) {

        List<SearchBean> list = new ArrayList<>();

        HashMap<String,SearchBean> map = new HashMap<>();
        HashMap<String,SearchBean> mapWechat = new HashMap<>();

        ContactDao dao = ContactDao.getIntance(mContext);
        MessageDao sql = MessageDao.getInstance();
        //查询消息
        List<MessageBean> infoList = sql.queryAllMessageByKeywords(key, PersonInfoManager.getInstance().getMemberBean().getUsername(), PersonInfoManager.getInstance().getCompanyBean().getCid());

        // A null list from the DAO yields an empty result list. Otherwise each row is folded by
        // uid into the map for its kind.
        if(infoList != null){
            for (MessageBean bean : infoList) {

                // Rows with iswechat set go to mapWechat and skip the rest of the loop body. A uid
                // can therefore sit in both maps and produce two entries.
                if (bean.iswechat()){
                    if (mapWechat.containsKey(bean.getUid())) {

                        // For a repeated uid, the count grows by one, content and date are
                        // overwritten by the current row, and firstData keeps the smallest date.
                        // For example, rows dated 300, 100 and 200 give count 3, date "200" and
                        // firstData 100.
                        int count = mapWechat.get(bean.getUid()).getContentCount();
                        mapWechat.get(bean.getUid()).setContentCount(count + 1);
                        mapWechat.get(bean.getUid()).setContent(bean.getContent());
                        mapWechat.get(bean.getUid()).setDate(bean.getDate()+ "");

                        if (bean.getDate() < mapWechat.get(bean.getUid()).getFirstData()) {
                            mapWechat.get(bean.getUid()).setFirstData(bean.getDate());
                        }
                    } else {
                        SearchBean temp = new SearchBean();
                        temp.setContent(bean.getContent());
                        String tname = "";
                        if(!TextUtils.isEmpty(bean.getName())){
                            tname = bean.getName();
                        }else {
                            // The name is taken from the row first, then from WechatFunsDao looked
                            // up with the uid as openid, and finally falls back to the uid itself.
                            tname = WechatFunsDao.getInstance().findByOpenid(bean.getUid()).getName();
                        }

                        if (TextUtils.isEmpty(tname)){
                            tname = bean.getUid();
                        }

                        temp.setName(tname);
                        temp.setContentCount(1);
                        temp.setCid(bean.getTcid());
                        temp.setDate(bean.getDate() + "");
                        temp.setFirstData(bean.getDate());
                        temp.setNumber(bean.getUid());
                        temp.setSearchKey(key);
                        temp.setShowNumber(false);
                        temp.setType(bean.getChatType());
                        temp.setWechat(true);
                        mapWechat.put(bean.getUid(), temp);
                    }
                    continue;
                }

                // Same folding rule as above, applied to rows without the iswechat flag.
                if (map.containsKey(bean.getUid())) {

                    int count = map.get(bean.getUid()).getContentCount();
                    map.get(bean.getUid()).setContentCount(count + 1);
                    map.get(bean.getUid()).setContent(bean.getContent());
                    map.get(bean.getUid()).setDate(bean.getDate()+ "");

                    if (bean.getDate() < map.get(bean.getUid()).getFirstData()) {
                        map.get(bean.getUid()).setFirstData(bean.getDate());
                    }
                } else {
                    SearchBean temp = new SearchBean();

                    temp.setContent(bean.getContent());

                    String tname = "";

                    // chatType 0 uses the row's name and other types use its converName. Both fall
                    // back to the ContactDao lookup by uid and chatType, then to the uid.
                    if (bean.getChatType() == 0) {
                        if(!TextUtils.isEmpty(bean.getName())){
                            tname = bean.getName();
                        }else {
                            tname = dao.getContactNameByPhone(bean.getUid(), bean.getChatType());
                        }
                        if (TextUtils.isEmpty(tname))
                            tname = bean.getUid();
                    } else {
                        if(!TextUtils.isEmpty(bean.getConverName())){
                            tname = bean.getConverName();
                        } else {
                            tname = dao.getContactNameByPhone(bean.getUid(), bean.getChatType());
                        }
                        if (TextUtils.isEmpty(tname))
                            tname = bean.getUid();
                    }

                    temp.setName(tname);

                    temp.setContentCount(1);

                    temp.setCid(bean.getTcid());

                    temp.setDate(bean.getDate() + "");

                    temp.setFirstData(bean.getDate());

                    temp.setNumber(bean.getUid());

                    temp.setSearchKey(key);

                    temp.setShowNumber(false);

                    temp.setType(bean.getChatType());

                    temp.setWechat(false);

                    map.put(bean.getUid(), temp);
                }
            }

            // Ordinary conversations are listed before iswechat ones. Within each group the order
            // follows HashMap iteration, not date.
            for (String key1 : map.keySet()) {

                list.add(map.get(key1));
            }

            for (String key2 : mapWechat.keySet()){
                list.add(mapWechat.get(key2));
            }

        }

        return list;
    }

    /**
     * 查询所有联系人列表,这里面包含有联系人姓名和联系人电话
     */
    private List<SearchBean> queryAllContacts(String keyword) {

        // Reloads allBeans from MemberCache on every call, and this is the list queryAllDivision
        // later reads.
        allBeans = MemberCache.getInstance().getAllBeans();

        List<SearchBean> list = new ArrayList<>();
        boolean isNum = StringUtil.isNumber(keyword);

        // A numeric keyword is matched against usernames and sets showNumber true. Any other
        // keyword is matched against names, skipping null names, and sets showNumber false.
        // Department and store entries are skipped in both branches.
        if (isNum) {

            for (MemberBean bean : allBeans) {

                if (bean.isDepartment() || bean.isStore()) {

                    continue;
                }

                if (bean.getUsername().contains(keyword)) {

                    SearchBean temp = new SearchBean();
                    temp.setName(bean.getName());
                    temp.setNumber(bean.getUsername());
                    temp.setSearchKey(keyword);
                    temp.setShowNumber(true);
                    temp.setType(1);
                    list.add(temp);
                }
            }
        } else {

            for (MemberBean bean : allBeans) {

                if (bean.isDepartment() || bean.isStore()) {
                    continue;
                }

                if (bean.getName() != null) {

                    if (bean.getName().contains(keyword)) {

                        SearchBean temp = new SearchBean();
                        temp.setName(bean.getName());
                        temp.setNumber(bean.getUsername());
                        temp.setSearchKey(keyword);
                        temp.setShowNumber(false);
                        temp.setType(1);
                        list.add(temp);
                    }
                }
            }
        }

        return list;
    }
}
