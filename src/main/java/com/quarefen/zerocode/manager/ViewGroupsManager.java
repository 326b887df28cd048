/*
 * Supplies layout-group definitions for the editor: three fixed built-in groups plus groups stored
 * on the server, converted between GroupsSave records and ViewGroups objects. register creates one
 * shared instance and hands it to ZeroCodeManagers. Server loads go through the HTTP manager and
 * fill soft-reference caches for all, quick and company groups and for single groups by id. Most
 * loads first report what the matching cache holds, then fetch again and report the fresh result.
 * Saving picks update or insert by whether the record has an id, and the name and description
 * binders repeat the texts of the built-in groups.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.GroupsSave;
import com.quarefen.zerocode.beans.ViewChildAttributes;
import com.quarefen.zerocode.beans.ViewGroups;
import com.google.gson.Gson;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class ViewGroupsManager implements GroupsManager {

    private static final Object INSTANCE_LOCK = new Object();

    private static volatile ViewGroupsManager instance;

    /**
     * All-groups cache; every server list load in this class refreshes it, whichever subset was
     * requested.
     */
    private SoftReference<List<ViewGroups>> allGroupsCache;
    /**
     * Groups whose type is "quick", filled by the quick branch of loadAllViewGroups and by
     * loadQuickViewGroupsByViewType.
     */
    private SoftReference<List<ViewGroups>> quickGroupsCache;
    /**
     * Groups whose cid equals the current user's company cid.
     */
    private SoftReference<List<ViewGroups>> companyGroupsCache;
    /**
     * Groups keyed by id from loadViewGroupsByGroupsId; it starts with an empty map, but the map
     * can still be cleared under memory pressure, so get may return null later.
     */
    private SoftReference<HashMap<String,ViewGroups>> groupsByIdCache = new SoftReference<>(new HashMap<String, ViewGroups>());

    private ViewGroupsManager() {
    }

    /**
     * Double-checked locking creates the single instance; the volatile field lets the
     * unsynchronized first check see a finished object. The instance is registered again on every
     * call.
     */
    public static void register(){
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new ViewGroupsManager();
                }
            }
        }
        ZeroCodeManagers.setGroupsManager(instance);
    }

    /**
     * Builds three new built-in groups per call, with layout orientations "vertical", "horizontal"
     * and "framlayout", each with a name, description and preview image.
     */
    @Override
    public List<ViewGroups> loadAllGroups() {
        List<ViewGroups> groupsList = new ArrayList<>();

        ViewGroups vertical = new ViewGroups();
        vertical.setLayoutorientation("vertical");
        vertical.setName("纵向组件");
        vertical.setDes("在此组件中，添加的子组件或控件会按照先后顺序纵向排列");
        vertical.setDisplayimg("https://static.example/CodesServer/user/codes/vertical.png");
        // Attributes are constructed from the group they belong to, so each built-in group gets
        // its own ViewChildAttributes.
        vertical.setAttributes(new ViewChildAttributes(vertical));
        groupsList.add(vertical);

        ViewGroups horizontal = new ViewGroups();
        horizontal.setLayoutorientation("horizontal");
        horizontal.setName("横向组件");
        horizontal.setDes("在此组件中，添加的子组件或控件会按照先后顺序横向排列");
        horizontal.setDisplayimg("https://static.example/CodesServer/user/codes/horazition.png");
        horizontal.setAttributes(new ViewChildAttributes(horizontal));
        groupsList.add(horizontal);

        ViewGroups fram = new ViewGroups();
        fram.setLayoutorientation("framlayout");
        fram.setName("位置组件");
        fram.setDes("在此组件中，添加的子组件或控件可以随意摆放在组件内的上下左右等位置");
        fram.setDisplayimg("https://static.example/CodesServer/user/codes/fram.png");
        fram.setAttributes(new ViewChildAttributes(fram));
        groupsList.add(fram);

        return groupsList;
    }

    /**
     * type picks the subset: 0 gives all groups, 1 the quick groups, and any other value the
     * company groups. Each branch sends the same selectAllGroups request with cid and filters the
     * reply on the client side.
     */
    @Override
    public Callback.Cancelable loadAllViewGroups(Context context, boolean isCheckshare, String cid, int type, final HttpConstant.ILoadViewGroupsLisenter listener) {
        if (type==0){ //load all
            // The cached list, which is null if the reference was cleared, goes out before the
            // request; the listener hears again when the server answers.
            if (allGroupsCache != null) {
                if (listener != null) {
                    listener.getResult(allGroupsCache.get());
                }
            }
           return ZeroCodeManagers.getHttpManager(context).selectAllGroups(cid, isCheckshare, new HttpConstant.IGetGroupsLisenter() {
                @Override
                public void getResult(List<GroupsSave> groups) {
                    if (groups == null) {
                        groups = new ArrayList<>();
                    }
                    List<ViewGroups> groupsList = new ArrayList<>();
                    for (GroupsSave save : groups) {
                        groupsList.add(TransGroupsSaveToViewGroups(save));
                    }

                    allGroupsCache = new SoftReference<>(groupsList);
                    if(listener!=null){
                        listener.getResult(groupsList);
                    }
                }
            });
        }
        if (type==1){ //load quick
            if (quickGroupsCache != null) {
                if (listener != null) {
                    listener.getResult(quickGroupsCache.get());
                }
            }
            return ZeroCodeManagers.getHttpManager(context).selectAllGroups(cid, isCheckshare, new HttpConstant.IGetGroupsLisenter() {
                @Override
                public void getResult(List<GroupsSave> groups) {
                    if (groups == null) {
                        groups = new ArrayList<>();
                    }
                    List<ViewGroups> groupsList = new ArrayList<>();
                    for (GroupsSave save : groups) {
                        groupsList.add(TransGroupsSaveToViewGroups(save));
                    }
                    // The full list is cached as well, so a quick load also refreshes the
                    // all-groups cache.
                    allGroupsCache = new SoftReference<>(groupsList);

                    // Keeps groups whose type is exactly "quick"; a null or empty type is skipped.
                    List<ViewGroups> quickList = new ArrayList<>();
                    for (ViewGroups g:groupsList) {
                        if (!TextUtils.isEmpty(g.getType())&&g.getType().equals("quick")) {
                            quickList.add(g);
                        }
                    }
                    quickGroupsCache = new SoftReference<>(quickList);

                    if(listener!=null){
                        listener.getResult(quickList);
                    }
                }
            });
        }
        //load company
        if (companyGroupsCache != null) {
            if (listener != null) {
                listener.getResult(companyGroupsCache.get());
            }
        }
        // Default branch for any type other than 0 or 1: the cached company list is reported
        // first, then the groups are fetched and filtered by company.
        return ZeroCodeManagers.getHttpManager(context).selectAllGroups(cid, isCheckshare, new HttpConstant.IGetGroupsLisenter() {
            @Override
            public void getResult(List<GroupsSave> groups) {
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                List<ViewGroups> groupsList = new ArrayList<>();
                for (GroupsSave save : groups) {
                    groupsList.add(TransGroupsSaveToViewGroups(save));
                }
                allGroupsCache = new SoftReference<>(groupsList);

                List<ViewGroups> companyList = new ArrayList<>();
                for (ViewGroups g:groupsList) {
                    // Compares with the current user's company cid read when the reply arrives;
                    // for example a group with cid "c1" is kept only when the company bean's cid
                    // is also "c1", and a group with empty cid is never kept.
                    if (!TextUtils.isEmpty(g.getCid())&&g.getCid().equals(PersonInfoManager.getInstance().getCompanyBean().getCid())) {
                        companyList.add(g);
                    }
                }
                companyGroupsCache = new SoftReference<>(companyList);

                if(listener!=null){
                    listener.getResult(companyList);
                }
            }
        });
    }

    /**
     * Looks up one group: a cached entry for groupsId is reported first, then the server is
     * queried and the listener hears again.
     */
    @Override
    public Callback.Cancelable loadViewGroupsByGroupsId(Context context, boolean isCheckShare, final String groupsId, final HttpConstant.ILoadViewGroupLisenter listener) {
        if (groupsByIdCache.get()!=null&&groupsByIdCache.get().containsKey(groupsId)) {
            if (listener != null) {
                listener.getResult(groupsByIdCache.get().get(groupsId));
            }
        }
        return ZeroCodeManagers.getHttpManager(context).selectGroupsById(groupsId, isCheckShare, new HttpConstant.IGetGroupsLisenter() {
            @Override
            public void getResult(List<GroupsSave> groups) {
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                ViewGroups group = null;
                // Only the first returned record is converted and cached; an empty result leaves
                // the cache unchanged and reports null.
                if(groups.size()>0){
                    group = TransGroupsSaveToViewGroups(groups.get(0));
                    HashMap<String,ViewGroups> maps = groupsByIdCache.get();
                    // Recreates the map if the soft reference was cleared, and stores the new
                    // reference so later lookups find it.
                    if (maps == null){
                        maps = new HashMap<>();
                        groupsByIdCache = new SoftReference<>(maps);
                    }
                    maps.put(groupsId,group);
                }
                if(listener!=null){
                    listener.getResult(group);
                }

            }
        });
    }

    /**
     * A non-empty id means the group already exists on the server and is updated; a null or empty
     * id means it is inserted.
     */
    @Override
    public Callback.Cancelable saveOrUpdateViewGroups(Context context, boolean isCheckshare, ViewGroups viewGroups, HttpConstant.IExcuteLisenter lisenter) {
        GroupsSave save = TransViewGroupsToGroupsSave(viewGroups);
        if(!TextUtils.isEmpty(save.getId())){
            return ZeroCodeManagers.getHttpManager(context).updateGroups(save, isCheckshare, lisenter);
        }
        return ZeroCodeManagers.getHttpManager(context).insertGroups(save, isCheckshare, lisenter);
    }

    @Override
    public Callback.Cancelable deleteViewGroups(Context context, boolean isCheckshare, ViewGroups viewGroups, HttpConstant.IExcuteLisenter lisenter) {
        GroupsSave save = TransViewGroupsToGroupsSave(viewGroups);
        return ZeroCodeManagers.getHttpManager(context).deleteGroups(save, isCheckshare, lisenter);
    }

    /**
     * With cached quick groups, the listener is called once for each group whose quicktype equals
     * viewType, so zero, one or several times, and no request is made. Otherwise the quick groups
     * are fetched first.
     */
    @Override
    public Callback.Cancelable loadQuickViewGroupsByViewType(Context context, boolean ischeckshare, final String viewType, final HttpConstant.ILoadViewGroupListener listener) {
        if (quickGroupsCache!=null&&quickGroupsCache.get()!=null) {
            List<ViewGroups> quickList = quickGroupsCache.get();
            for (ViewGroups g:quickList) {
                if (g.getQuicktype().equals(viewType)) {
                    if(listener!=null){
                        listener.getResult(g);
                    }
                }
            }
            // A null return means the answer came from the cache and there is no request to
            // cancel.
            return null;
        }

        // Uses the current user's company cid rather than a caller-supplied one, and refreshes the
        // all and quick caches the same way loadAllViewGroups does.
        return ZeroCodeManagers.getHttpManager(context).selectAllGroups(PersonInfoManager.getInstance().getCompanyBean().getCid(), ischeckshare, new HttpConstant.IGetGroupsLisenter() {
            @Override
            public void getResult(List<GroupsSave> groups) {
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                List<ViewGroups> groupsList = new ArrayList<>();
                for (GroupsSave save : groups) {
                    groupsList.add(TransGroupsSaveToViewGroups(save));
                }
                allGroupsCache = new SoftReference<>(groupsList);

                List<ViewGroups> quickList = new ArrayList<>();
                for (ViewGroups g:groupsList) {
                    if (!TextUtils.isEmpty(g.getType())&&g.getType().equals("quick")) {
                        quickList.add(g);
                    }
                }
                quickGroupsCache = new SoftReference<>(quickList);
                // Reads back through the reference just created; the local quickList still holds
                // the list, so get cannot return null here.
                for (ViewGroups g:quickGroupsCache.get()) {
                    if (g.getQuicktype().equals(viewType)) {
                        if(listener!=null){
                            listener.getResult(g);
                        }
                    }
                }
            }
        });
    }

    /**
     * Parses the content JSON, then always takes the record's id; the record's cid replaces the
     * parsed one only when non-empty, so a blank cid keeps the value from the JSON.
     */
    @Override
    public ViewGroups TransGroupsSaveToViewGroups(GroupsSave save) {
        Gson gson = new Gson();
         ViewGroups group = gson.fromJson(save.getContent(), ViewGroups.class);
         if(!TextUtils.isEmpty(save.getCid())){
             group.setCid(save.getCid());
         }
         group.setId(save.getId());
         return group;
    }

    /**
     * Inverse of TransGroupsSaveToViewGroups: content comes from encodeViewJson, cid is copied
     * only when non-empty, and the id is always copied, which saveOrUpdateViewGroups uses to
     * choose update or insert.
     */
    @Override
    public GroupsSave TransViewGroupsToGroupsSave(ViewGroups viewGroups) {
        GroupsSave save = new GroupsSave();
        save.setContent(ZeroCodeManagers.getViewManager().encodeViewJson(viewGroups, true));
        if(!TextUtils.isEmpty(viewGroups.getCid())){
            save.setCid(viewGroups.getCid());
        }
        save.setId(viewGroups.getId());
        return save;
    }

    /**
     * Names match those set in loadAllGroups; any type other than "vertical" or "horizontal",
     * including "framlayout", gets the third group's name.
     */
    @Override
    public void bindViewGroupName(TextView name, String type) {
        if( type.equals("vertical")){
             name.setText("纵向组件");
         }else if( type.equals("horizontal")){
             name.setText("横向组件");
         }else{
             name.setText("位置组件");
        }
    }

    /**
     * Same three-way choice as bindViewGroupName, giving the descriptions used in loadAllGroups.
     */
    @Override
    public void bindviewGroupDes(TextView des, String type) {
        if( type.equals("vertical")){
            des.setText("在此组件中，添加的子组件或控件会按照先后顺序纵向排列");
        }else if( type.equals("horizontal")){
            des.setText("在此组件中，添加的子组件或控件会按照先后顺序横向排列");
        }else{
            des.setText("在此组件中，添加的子组件或控件可以随意摆放在组件内的上下左右等位置");
        }
    }

    /**
     * Plain Gson parse; unlike TransGroupsSaveToViewGroups, no id or cid is taken from a stored
     * record.
     */
    @Override
    public ViewGroups decodeFromJson(String content) {
        Gson gson = new Gson();
        return gson.fromJson(content, ViewGroups.class);
    }
}
