/*
 * Declares page-level operations: loading pages by type, by user, by page id or by psid, deleting,
 * saving and bulk-updating them, and loading and saving page and global configuration. These
 * network methods take a Context, return a Cancelable and deliver results through HttpConstant
 * listeners. The two conversion methods between PagesSave and ViewPage return directly.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;

import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.beans.ZeroCodeConfig;

import java.util.List;

import org.xutils.common.Callback;

public interface PageManager {
    /**
     * The two loadViewPageByPageType overloads differ only in listener type, which decides whether
     * results arrive as ViewPageItemBean items or as ViewPage objects; a bare null listener would
     * not compile because it matches both.
     */
    public Callback.Cancelable loadViewPageByPageType(Context context, boolean showPregress, String user_id, String pageType, HttpConstant.ILoadViewPageItemListener lisenter);

    public Callback.Cancelable loadViewPageByPageType(Context context, boolean showPregress, String user_id, String pageType, HttpConstant.ILoadViewPagesLisenter lisenter);

    public Callback.Cancelable loadAllViewPages(Context context,boolean showPregress, String user_id, HttpConstant.ILoadViewPagesLisenter lisenter);

    public Callback.Cancelable loadViewPageByPageId(Context context,boolean showPregress, String page_id, HttpConstant.ILoadViewPageLisenter lisenter);
    /**
     * Unlike most methods here, loadPageByPsid, saveOrUpdateGlobalConfig and loadGlobalConfig put
     * showPregress after other arguments, so argument order must be checked per method.
     */
    public Callback.Cancelable loadPageByPsid(Context context, String psid, boolean showPregress, HttpConstant.ILoadViewPageLisenter lisenter);
    public Callback.Cancelable deleteViewPage(Context context,boolean showPregress, ViewPage viewPage, HttpConstant.IExcuteLisenter lisenter);
    public Callback.Cancelable saveOrUpdateViewPage(Context context,boolean showPregress, ViewPage viewPage, HttpConstant.IGetPagesSaveListener lisenter);
    public Callback.Cancelable UpdateAllViewPage(Context context,boolean showPregress, List<ViewPage> viewPages, HttpConstant.IExcuteLisenter lisenter);
    public ViewPage  TransPageSaveToViewPage(PagesSave save);
    public Callback.Cancelable loadPageConfig(Context context, boolean showPregress, String user_id, HttpConstant.ILoadPageConfigListener lisenter);
    public Callback.Cancelable saveOrUpdatePageConfig(Context context, boolean showPregress, ViewPageConfig pageConfig, HttpConstant.IExcuteLisenter lisenter);
    public Callback.Cancelable saveOrUpdateGlobalConfig(Context context, ZeroCodeConfig zcConfig, boolean showPregress, HttpConstant.IExcuteLisenter lisenter);
    public Callback.Cancelable loadGlobalConfig(Context context, String user_id, boolean showPregress, HttpConstant.ILoadGlobalListener lisenter);

    public PagesSave TrasViewPageToPagesSave(ViewPage viewPage);
}
