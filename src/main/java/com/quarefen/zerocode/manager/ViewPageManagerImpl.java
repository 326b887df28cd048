/*
 * Implements PageManager by converting page, page-config and global-config records from the HTTP
 * manager into view objects and back. Each load calls ZeroCodeManagers.getHttpManager and converts
 * the callback result, treating a null list as empty, before passing it to the caller's listener.
 * Each save chooses update or insert depending on whether the record id is empty. Two
 * soft-referenced caches, one holding the full page list for one cid and one mapping pages by id,
 * let some loads deliver a cached answer before the network answer. register creates the single
 * instance and passes it to ZeroCodeManagers.setPageManager.
 */
package com.quarefen.zerocode.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.GlobalConfigSave;
import com.quarefen.zerocode.beans.PageConfigSave;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.beans.ViewPageItemBean;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.quarefen.zerocode.beans.ZeroCodeConfig;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.im.utils.JsonBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class ViewPageManagerImpl implements PageManager {

    /**
     * Guards the one-time creation of instance in register.
     */
    private static final Object lock = new Object();

    /**
     * Volatile so the unlocked first null check in register sees a fully built object once another
     * thread has published it.
     */
    private static volatile ViewPageManagerImpl instance = null;

    private ViewPageManagerImpl() {
    }



    /**
     * Creates the instance at most once using double-checked locking on lock. It then hands the
     * instance to ZeroCodeManagers.setPageManager on every call, so calling register again
     * registers the same object again.
     */
    public static void register() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ViewPageManagerImpl();
                }
            }
        }

        ZeroCodeManagers.setPageManager(instance);


    }

    /**
     * Last page list built by loadAllViewPages. It is held softly, so the runtime may clear it
     * under memory pressure, and get then returns null.
     */
    private SoftReference<List<ViewPage>> pagesCache = null;

    /**
     * The cid that the list held in pagesCache was loaded for.
     */
    private String pagesCacheCid = null;

    /**
     * Pages keyed by pageId, filled by loadViewPageByPageId. The map is reachable only through a
     * soft reference, so it can vanish at any time and is recreated on the next write.
     */
    private SoftReference<HashMap<String,ViewPage>> pageIdCache = new SoftReference<>(new HashMap<String, ViewPage>());

    /**
     * 加载所有的viewPage 可能会存放到缓存里面
     */
    @Override
    public Callback.Cancelable loadAllViewPages(Context context,boolean useCache,final String cid ,final HttpConstant.ILoadViewPagesLisenter allPagesListener) {

        // With useCache, a list cached for the same cid is delivered at once and the fresh list is
        // delivered again when the request returns, so the listener can run twice. If the
        // reference was cleared, the first call receives null.
        if (useCache && pagesCache != null && TextUtils.equals(cid, pagesCacheCid) && allPagesListener != null) {
            allPagesListener.getResult(pagesCache.get());
        }

        return ZeroCodeManagers.getHttpManager(context).selectAllPages(cid,useCache, new HttpConstant.IGetPagesLisenter() {
            @Override
            public void getResult(List<PagesSave> result) {
                // A null result is treated as no pages, so the listener gets an empty list rather
                // than null.
                if (result == null) {
                    result = new ArrayList<>();
                }
                List<ViewPage> resultPage = new ArrayList<>();
                for (PagesSave ps : result) {
                    ViewPage vp = TransPageSaveToViewPage(ps);
                    resultPage.add(vp);
                }
                // The cache is replaced even by an empty list. pagesCacheCid is updated with it,
                // so a later call for another cid skips the cached delivery.
                pagesCache = new SoftReference<List<ViewPage>>(resultPage);
                pagesCacheCid = cid;

                if (allPagesListener != null) {
                    allPagesListener.getResult(resultPage);
                }

            }
        });



    }


    /**
     * 根据psid加载该分组的模板
     */
    @Override
    public Callback.Cancelable loadPageByPsid(Context context,String psid, boolean useCache, final HttpConstant.ILoadViewPageLisenter viewPagesLisenter) {

        // Only the first record of the result is converted; with none, the listener receives null.
        return ZeroCodeManagers.getHttpManager(context).selectPageByPsid(psid, useCache, new HttpConstant.IGetPagesLisenter() {
            @Override
            public void getResult(List<PagesSave> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                ViewPage vp = null;
                if (result.size() > 0) {
                    vp = TransPageSaveToViewPage(result.get(0));
                }

                if(viewPagesLisenter!=null){
                    viewPagesLisenter.getResult(vp);
                }
            }
        });

    }

    /**
     * 根据文件夹分类的type加载该类型下的所有文件
     */
    @Override
    public Callback.Cancelable loadViewPageByPageType(final Context context, boolean useCache, String cid, final String type, final HttpConstant.ILoadViewPagesLisenter viewPagesLisenter) {

        // Each record becomes a ViewPage in the order returned; a null or empty result yields an
        // empty list, never null.
        return ZeroCodeManagers.getHttpManager(context).selectPagesByType(cid, type, useCache, new HttpConstant.IGetPagesLisenter() {
            @Override
            public void getResult(List<PagesSave> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                List<ViewPage> viewPages = new ArrayList<ViewPage>();
                if (result.size() > 0) {
                    for (PagesSave ps : result) {
                        ViewPage vp = TransPageSaveToViewPage(ps);
                        viewPages.add(vp);
                    }

                }

                if(viewPagesLisenter!=null){
                    viewPagesLisenter.getResult(viewPages);
                }


            }
        });

    }

    /**
     * For each page this loads its config and then counts its frame data. The listener is notified
     * from a count callback once every page has been counted. With an empty result, no dialog is
     * shown and the listener receives the empty list.
     */
    @Override
    public Callback.Cancelable loadViewPageByPageType(final Context context, boolean useCache, String cid, final String type, final HttpConstant.ILoadViewPageItemListener viewPagesLisenter) {
        return ZeroCodeManagers.getHttpManager(context).selectPagesByType(cid, type, useCache, new HttpConstant.IGetPagesLisenter() {
            @Override
            public void getResult(List<PagesSave> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }

                // Filled from config callbacks, so entries appear in the order those callbacks
                // arrive rather than in the order of result.
                final List<ViewPageItemBean> beans=new ArrayList<>();
                // A one-element array so the anonymous callbacks can increment the shared count of
                // finished frame-data counts.
                final int[] counted = {0};

                if (result.size() > 0) {
                    // Shown only when there is at least one page, and cancelled by the callback
                    // that finishes the last count.
                    final ProgressDialog progressDialog = ProgressDialog.show(context, "", "查询中，请稍候...");
                    // A member whose rid equals "1" gets a null filter; any other member passes
                    // their own username to the frame-data query.
                    boolean isAdmin = PersonInfoManager.getInstance().getMemberBean().getRid().equals("1");
                    final String myUserName=PersonInfoManager.getInstance().getMemberBean().getUsername();
                     String currentUserFilter=isAdmin?null:myUserName;

                    for (PagesSave ps : result) {

                        final ViewPage vp = TransPageSaveToViewPage(ps);
                        final ViewPageItemBean bean=new ViewPageItemBean();
                        bean.setViewPage(vp);

                        final String finalfilter=currentUserFilter;
                        final List<PagesSave> finalResult = result;
                        // Config is always fetched without cache for each page. A missing config
                        // is replaced by an empty ViewPageConfig, so every bean has one.
                        loadPageConfig(context, false, vp.getId(), new HttpConstant.ILoadPageConfigListener() {
                            @Override
                            public void getResult(ViewPageConfig config) {
                                if(config==null){

                                    config=new ViewPageConfig();

                                }

                                bean.setConfig(config);

                                beans.add(bean);

                                //查询当前单元的数量
                                ZeroCodeManagers.getHttpManager(context).selectZCFrameDataWithPid(PersonInfoManager.getInstance().getCompanyBean().getCid(), bean.getViewPage().getId(), finalfilter, type, false, new HttpConstant.IGetZcFrameDataLisenter() {
                                    @Override
                                    public void getResult(List<ZCFrameDataBean> frameData) {
                                        if(frameData==null){
                                            frameData=new ArrayList<>();
                                        }

                                        bean.setCount(frameData.size());


                                        // Every count callback is tallied; the listener runs once
                                        // all pages have been counted.
                                        counted[0]++;
                                        // Compared with the number of records, not of beans: with
                                        // 3 pages, the listener fires when the third count
                                        // arrives, whichever page it belongs to.
                                        if (counted[0]== finalResult.size()){
                                            progressDialog.cancel();
                                            if(viewPagesLisenter!=null){
                                                viewPagesLisenter.getResult(beans);
                                            }

                                        }


                                    }
                                });
                            }
                        });

                    }

                } else if (viewPagesLisenter != null) {
                    viewPagesLisenter.getResult(beans);
                }


            }
        });

    }

    /**
     * 根据pageId 查询某个viewPage
     */
    @Override
    public Callback.Cancelable loadViewPageByPageId(Context context, boolean reLoad, final String pageId, final HttpConstant.ILoadViewPageLisenter viewPageLisenter) {

        // A cached page is delivered first when present, then the network answer follows. The
        // listener can therefore run twice, or only once from cache if the request finds nothing.
        if(pageIdCache.get()!=null){
            if(pageIdCache.get().containsKey(pageId)&&viewPageLisenter!=null){
                viewPageLisenter.getResult(pageIdCache.get().get(pageId));
            }
        }

        return ZeroCodeManagers.getHttpManager(context).selectPagesById(pageId,reLoad, new HttpConstant.IGetPagesLisenter() {
            @Override
            public void getResult(List<PagesSave> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                // An empty result changes nothing: the cache keeps any old entry and the listener
                // is not called from here.
                if (result.size() > 0) {
                    PagesSave ps = result.get(0);
                    ViewPage vp = TransPageSaveToViewPage(ps);

                    HashMap<String,ViewPage>cacheAsMap=pageIdCache.get();

                    // The soft reference was cleared, so a new map and a new reference replace it
                    // before the page is stored.
                    if(cacheAsMap==null){
                        cacheAsMap=new HashMap<>();
                        pageIdCache=new SoftReference<>(cacheAsMap);
                    }
                    cacheAsMap.put(pageId,vp);
                    if (viewPageLisenter!=null){
                        viewPageLisenter.getResult(vp);
                    }
                }

            }
        });
    }

    /**
     * 更改pages 存在更改 不存在添加
     */
    @Override
    public Callback.Cancelable saveOrUpdateViewPage(Context context, boolean useCache, final ViewPage viewPage, final HttpConstant.IGetPagesSaveListener excuteLisenter) {

        // The id decides the call: an empty or null id goes to insertPages, any other id to
        // updatePages.
        PagesSave ps = TrasViewPageToPagesSave(viewPage);
        Callback.Cancelable cancelable = null;
        if (!TextUtils.isEmpty(ps.getId())) {
            cancelable = ZeroCodeManagers.getHttpManager(context).updatePages(ps, useCache, excuteLisenter);

        } else {
            cancelable = ZeroCodeManagers.getHttpManager(context).insertPages(ps, useCache, excuteLisenter);
        }
        return cancelable;

    }
    /**
     * 更改所有的PagesSave  更改 这里没有添加操作哟
     */
    @Override
    public Callback.Cancelable UpdateAllViewPage(Context context, boolean useCache, List<ViewPage> allViewPage, HttpConstant.IExcuteLisenter excuteLisenter) {
        // Every page is converted and sent together in one updateAllPages request, in list order.
        List<PagesSave> allPages = new ArrayList<>();
        for (ViewPage vp : allViewPage) {
            allPages.add(TrasViewPageToPagesSave(vp));
        }
        return ZeroCodeManagers.getHttpManager(context).updateAllPages(allPages, useCache, excuteLisenter);

    }

    /**
     * 删除指定的 viewPage
     */
    @Override
    public Callback.Cancelable deleteViewPage(Context context, boolean useCache, ViewPage viewPage, HttpConstant.IExcuteLisenter excuteLisenter) {

        // Even for a delete, the whole page is serialized and the full PagesSave is passed to the
        // HTTP manager.
        PagesSave ps = TrasViewPageToPagesSave(viewPage);

        return ZeroCodeManagers.getHttpManager(context).deletePages(ps, useCache, excuteLisenter);

    }

    /**
     * 查询PageConfig
     */
    @Override
    public Callback.Cancelable loadPageConfig(Context context, boolean useCache, String pid, final HttpConstant.ILoadPageConfigListener ILoadPageConfigListener) {
        return ZeroCodeManagers.getHttpManager(context).selectPageConfig(pid, useCache, new HttpConstant.IGetPageConfigListener() {
            @Override
            public void getResult(PageConfigSave pcSave) {
                // Stays null when there is no config, and the listener then receives null; the
                // counting load above substitutes an empty config in that case.
                ViewPageConfig config = null;
                if (pcSave != null) {
                    config = toViewPageConfig(pcSave);
                }

                if(ILoadPageConfigListener!=null){
                    ILoadPageConfigListener.getResult(config);
                }
            }
        });
    }

    /**
     * 保存数据到pageConfig
     */
    @Override
    public Callback.Cancelable saveOrUpdatePageConfig(Context context, boolean useCache, ViewPageConfig viewPageConfig, HttpConstant.IExcuteLisenter excuteLisenter) {

        PageConfigSave ps = toPageConfigSave(viewPageConfig);

        Callback.Cancelable cancelable = null;

        // Same rule as for pages: an empty id inserts, any other id updates.
        if (!TextUtils.isEmpty(ps.getId())) {
            cancelable = ZeroCodeManagers.getHttpManager(context).updatePageConfig(ps, useCache, excuteLisenter);

        } else {
            cancelable = ZeroCodeManagers.getHttpManager(context).insertPageConfig(ps, useCache, excuteLisenter);

        }

        return cancelable;

    }

    /**
     * 加载全局配置
     */
    @Override
    public Callback.Cancelable loadGlobalConfig(Context context, String cid, boolean useCache, final HttpConstant.ILoadGlobalListener ILoadGlobalListener) {

        return ZeroCodeManagers.getHttpManager(context).selectGlobalConfig(cid, useCache, new HttpConstant.IGetGlobalConfigListener() {
            @Override
            public void getResult(GlobalConfigSave configSave) {

                ZeroCodeConfig config = null;
                if (configSave != null) {
                    config = toZeroCodeConfig(configSave); //数据库存在则转换
                }
                if (ILoadGlobalListener != null) {
                    ILoadGlobalListener.getResult(config);  //数据库无数据则返回null
                }
            }
        });

    }

    /**
     * 保存或者更新全局配置
     */
    @Override
    public Callback.Cancelable saveOrUpdateGlobalConfig(Context context, ZeroCodeConfig config, boolean useCache, HttpConstant.IExcuteLisenter lisenter) {
        GlobalConfigSave cs = toGlobalConfigSave(config);

        Callback.Cancelable cancelable = null;
        // An empty id sends the config to insertGlobalConfig; otherwise updateGlobalConfig is
        // used.
        if (!TextUtils.isEmpty(cs.getId())) {
            cancelable = ZeroCodeManagers.getHttpManager(context).updateGlobalConfig(cs, useCache, lisenter);
        } else {
            cancelable = ZeroCodeManagers.getHttpManager(context).insertGlobalConfig(cs, useCache, lisenter);
        }

        return cancelable;
    }




    /**
     * 将 PagesSave 转为 viewPage
     */
    @Override
    public ViewPage TransPageSaveToViewPage(PagesSave ps) {

        // Gson builds the page from the stored JSON content, then the record's cid, id, type and
        // isup overwrite whatever the JSON held. psid is not copied back here.
        ViewPage viewPage = new com.google.gson.Gson().fromJson(ps.getContent(), ViewPage.class);

        viewPage.setCid(ps.getCid());
        viewPage.setId(ps.getId());
        viewPage.setType(ps.getType());
        viewPage.setIsup(ps.getIsup());

        return viewPage;
    }

    /**
     * 将 viewPage 转为 pagesSave
     */
    @Override
    public PagesSave TrasViewPageToPagesSave(ViewPage viewPage) {
        PagesSave p = new PagesSave();
        // Content comes from the view manager's encodeViewJson with true as its flag. The record
        // fields are copied alongside it, including psid.
        p.setContent(ZeroCodeManagers.getViewManager().encodeViewJson(viewPage, true));
        p.setCid(viewPage.getCid());
        p.setId(viewPage.getId());
        p.setType(viewPage.getType());
        p.setIsup(viewPage.getIsup());
        p.setPsid(viewPage.getPsid());
        return p;

    }

    /**
     * 将 ViewPageConfig 转为 PageConfigSave
     */
    private PageConfigSave toPageConfigSave(ViewPageConfig viewPageConfig) {

        String json = JsonBuilder.valueToJson(viewPageConfig);
        // Every double quote gets a backslash before it before the JSON is stored as content; for
        // example {"a":1} becomes {\"a\":1}.
        json = json.replaceAll("\"", "\\\\\"");
        PageConfigSave ps = new PageConfigSave();
        ps.setCid(viewPageConfig.getCid());
        ps.setId(viewPageConfig.getId());
        ps.setPid(viewPageConfig.getPid());
        ps.setContent(json);
        return ps;

    }

    /**
     * 将PageConfigSave 转为 ViewPageConfig
     */
    private ViewPageConfig toViewPageConfig(PageConfigSave pcs) {

        // Content is parsed directly with Gson, then id, cid and pid from the record overwrite the
        // parsed values.
        ViewPageConfig viewPageConfig = new com.google.gson.Gson().fromJson(pcs.getContent(), ViewPageConfig.class);


        viewPageConfig.setId(pcs.getId());
        viewPageConfig.setCid(pcs.getCid());
        viewPageConfig.setPid(pcs.getPid());
        return viewPageConfig;

    }

    /**
     * 将 ZeroCodeConfig 转为 GlobalConfigSave
     */
    private GlobalConfigSave toGlobalConfigSave(ZeroCodeConfig config) {

        String json = JsonBuilder.valueToJson(config);
        // Quotes are escaped the same way as in toPageConfigSave.
        json = json.replaceAll("\"", "\\\\\"");
        GlobalConfigSave ps = new GlobalConfigSave();
        ps.setId(config.getId());
        ps.setCid(config.getCid());
        ps.setContent(json);

        return ps;

    }

    /**
     *  将 GlobalConfigSave 转为 ZeroCodeConfig
     */
    private ZeroCodeConfig toZeroCodeConfig(GlobalConfigSave gcs) {

        // Only id and cid are taken from the record; every other field comes from the JSON
        // content.
        ZeroCodeConfig config = new com.google.gson.Gson().fromJson(gcs.getContent(), ZeroCodeConfig.class);


        config.setId(gcs.getId());
        config.setCid(gcs.getCid());
        return config;

    }



}
