/*
 * Declares the remote operations for pages, groups, elements, check-view resources, page purchase
 * records, frame data, page and global configuration, and the page store. Each method is
 * asynchronous, returns an xUtils Cancelable the caller can cancel, takes a showProgress flag, and
 * reports through one HttpConstant listener. Ids go in as strings, and records as the stored *Save
 * or bean forms rather than view models.
 */
package com.quarefen.zerocode.manager;

import com.quarefen.zerocode.beans.ElementsSave;
import com.quarefen.zerocode.beans.GlobalConfigSave;
import com.quarefen.zerocode.beans.GroupsSave;
import com.quarefen.zerocode.beans.PageBuyRecord;
import com.quarefen.zerocode.beans.PageConfigSave;
import com.quarefen.zerocode.beans.PageStore;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ZCFrameDataBean;

import java.util.List;

import org.xutils.common.Callback.Cancelable;

public interface HttpManager {

    /**
     * 获取ViewPage数据
     */
    Cancelable selectPagesByType(String userId, String typeId, boolean showProgress, HttpConstant.IGetPagesLisenter lisenter);

    /**
     * 获取用户所有的ViewPage数据
     */
    Cancelable selectAllPages(String userId, boolean showProgress, HttpConstant.IGetPagesLisenter lisenter);

    /**
     * Sends the whole list in one call and reports only a boolean, not the updated records.
     */
    Cancelable updateAllPages(List<PagesSave> pagesSaves, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);

    /**
     * 通过Page_Id获取page的信息
     */
    Cancelable selectPagesById(String pageIds, boolean showProgress, HttpConstant.IGetPagesLisenter lisenter);

    /**
     * updatePages and insertPages hand back a PagesSave through IGetPagesSaveListener, while
     * deletePages reports only a boolean.
     */
    Cancelable updatePages(PagesSave pagesSaves, boolean showProgress, HttpConstant.IGetPagesSaveListener lisenter);

    Cancelable insertPages(PagesSave pagesSaves, boolean showProgress, HttpConstant.IGetPagesSaveListener lisenter);

    Cancelable deletePages(PagesSave pagesSaves, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);

    /**
     * 获取Groups数据
     */
    Cancelable selectAllGroups(String userId, boolean showProgress, HttpConstant.IGetGroupsLisenter lisenter);

    /**
     * 通过GroupsID获取Groups信息
     */
    Cancelable selectGroupsById(String groupIds, boolean showProgress, HttpConstant.IGetGroupsLisenter lisenter);
    /**
     * All three group writes report only a boolean through IExcuteLisenter.
     */
    Cancelable insertGroups(GroupsSave groupsSave, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable updateGroups(GroupsSave groupsSaves, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable deleteGroups(GroupsSave groupsSave, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);


    /**
     * 获取所有的Elements
     */
    Cancelable selectAllElements(boolean showProgress, HttpConstant.IGetElementsLisenter lisenter);
    /**
     * Results arrive as CheckResourceBean objects, not as ElementsSave.
     */
    Cancelable selectAllCheckViewResource(boolean showProgress, HttpConstant.ILoadCheckViewResourceLisenter lisenter);

    /**
     * 插入元件信息
     */
    Cancelable insertElements(ElementsSave elementsSave, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable deleteElements(ElementsSave elementsSave, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);

    /**
     * 通过psid获取page的信息
     */
    Cancelable selectPageByPsid(String pageIds, boolean showProgress, HttpConstant.IGetPagesLisenter lisenter);
    /**
     * Requires both psid and user_id and returns a list of PageBuyRecord; insertPageBuyRecord
     * below reports only a boolean.
     */
    Cancelable selectPageBuyRecord(String psid, String user_id, boolean showProgress, HttpConstant.ILoadPageBuyRecordListener lisenter);
    Cancelable insertPageBuyRecord(PageBuyRecord pageBuyRecord, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    /**
     * selectZCFrameData and selectZCFrameDataWithPid share the same parameters and listener, so
     * only the method chosen decides which query runs.
     */
    Cancelable selectZCFrameData(String userId, String type, String dataId, String parentDataId, boolean showProgress,
                                 HttpConstant.IGetZcFrameDataLisenter lisenter);
    Cancelable selectZCFrameDataWithPid(String userId, String type, String dataId, String parentDataId, boolean showProgress,
                                 HttpConstant.IGetZcFrameDataLisenter lisenter);
    Cancelable insertZcFrameData(ZCFrameDataBean resultBean, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable updateZcFrameData(ZCFrameDataBean resultBean, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable deleteZcFrameData(ZCFrameDataBean resultBean, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    /**
     * Page and global configuration each have one select plus separate insert and update calls, so
     * the caller must pick insert or update.
     */
    Cancelable selectPageConfig(String userId, boolean showProgress, HttpConstant.IGetPageConfigListener lisenter);
    Cancelable insertPageConfig(PageConfigSave pagesSaves, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable updatePageConfig(PageConfigSave pagesSaves, boolean showProgress, HttpConstant.IExcuteLisenter lisenter);
    Cancelable selectGlobalConfig(String userId, boolean showProgress,  HttpConstant.IGetGlobalConfigListener lisenter);

    Cancelable insertGlobalConfig(GlobalConfigSave save,
                          boolean showProgress,  HttpConstant.IExcuteLisenter lisenter);
    Cancelable updateGlobalConfig(GlobalConfigSave save,
                          boolean showProgress,  HttpConstant.IExcuteLisenter lisenter);

    Cancelable selectPageStore(String controlId, boolean showProgress,  HttpConstant.ILoadPageStoreListener lisenter);

    /**
     * Unlike the other writes, one call covers insert and update and returns the resulting
     * PageStore.
     */
    Cancelable saveOrUpdatePageStore(PageStore pageStore, boolean showProgress,  HttpConstant.IGetPageStoreListener lisenter);
}
