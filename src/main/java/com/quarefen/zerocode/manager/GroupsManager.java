/*
 * Declares the operations on view groups: local loading, server queries by user and page or by
 * group, and saving, updating and deleting groups. Those calls return a Cancelable handle and
 * report through a listener. The rest convert between GroupsSave and ViewGroups, parse a group
 * from JSON, and write a group's name or description into a TextView by group id.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.widget.TextView;

import com.quarefen.zerocode.beans.GroupsSave;
import com.quarefen.zerocode.beans.ViewGroups;

import java.util.List;

import org.xutils.common.Callback;

public interface GroupsManager {
    List<ViewGroups> loadAllGroups();
    Callback.Cancelable loadAllViewGroups(Context context, boolean showPregress, String user_id, int page_id, HttpConstant.ILoadViewGroupsLisenter lisenter);
    Callback.Cancelable loadViewGroupsByGroupsId(Context context,boolean showPregress, String user_id, HttpConstant.ILoadViewGroupLisenter lisenter);
    /**
     * Takes ILoadViewGroupListener, a separate type from the ILoadViewGroupLisenter used one
     * method above, although both deliver a single ViewGroups.
     */
    Callback.Cancelable loadQuickViewGroupsByViewType(Context context,boolean showPregress, String user_id, HttpConstant.ILoadViewGroupListener lisenter);
    Callback.Cancelable saveOrUpdateViewGroups(Context context, boolean showPregress, ViewGroups groups, HttpConstant.IExcuteLisenter lisenter);
    Callback.Cancelable deleteViewGroups(Context context, boolean showPregress, ViewGroups groups, HttpConstant.IExcuteLisenter lisenter);
    ViewGroups TransGroupsSaveToViewGroups(GroupsSave save);
    GroupsSave TransViewGroupsToGroupsSave(ViewGroups viewGroups);
    ViewGroups decodeFromJson(String jsonStr);
    void bindViewGroupName(TextView groupName, String viewgroupid);
    void bindviewGroupDes(TextView groupdes, String viewgroupid);
}
