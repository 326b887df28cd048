package com.quarefen.zerocode.manager;

import com.quarefen.zerocode.beans.CheckResourceBean;
import com.quarefen.zerocode.beans.ElementsSave;
import com.quarefen.zerocode.beans.GlobalConfigSave;
import com.quarefen.zerocode.beans.GroupsSave;
import com.quarefen.zerocode.beans.PageBuyRecord;
import com.quarefen.zerocode.beans.PageConfigSave;
import com.quarefen.zerocode.beans.PageStore;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewElements;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.beans.ViewPageItemBean;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.quarefen.zerocode.beans.ZeroCodeConfig;

import java.util.List;

/**
 * Groups the callback interfaces through which asynchronous manager and HTTP methods hand back
 * results. Each has one getResult method that receives a single bean, a list of beans, or a
 * success flag. Implementations are passed as the last argument of those methods.
 */
public class HttpConstant {

    // 单个PageSave信息的结果
    public interface IGetPagesSaveListener {
        void getResult(PagesSave pagesSave);
    }

    // 获取多个PageSave信息的结果
    public interface IGetPagesLisenter {
        void getResult(List<PagesSave> pagesSaves);
    }


    public interface IGetGroupsLisenter {
        void getResult(List<GroupsSave> groupsSaves);
    }


    public interface IGetElementsLisenter {
        void getResult(List<ElementsSave> elementsSaves);
    }


    /**
     * Used for writes such as insert, update and delete: the boolean is the only outcome returned,
     * with no saved data.
     */
    public interface IExcuteLisenter{
        void getResult(boolean rel);
    }


    public interface ILoadViewPagesLisenter{
        void getResult(List<ViewPage> viewPages);
    }

    public interface ILoadViewPageLisenter{
        void getResult(ViewPage viewPage);
    }

    public interface ILoadViewGroupLisenter{
        void getResult(ViewGroups viewGroup);
    }


    /**
     * Same signature as ILoadViewGroupLisenter, but the two are distinct types, so an
     * implementation of one cannot be passed where the other is expected.
     */
    public interface ILoadViewGroupListener{
        void getResult(ViewGroups viewGroup);
    }


    public interface ILoadViewGroupsLisenter{
        void getResult(List<ViewGroups> viewGroups);
    }

    public interface ILoadViewElementsLisenter{
        void getResult(List<ViewElements> elements);
    }
    public interface ILoadCheckViewResourceLisenter{
        void getResult(List<CheckResourceBean> bean);
    }

    // 获取多个ZCFrameData信息的结果
    public interface IGetZcFrameDataLisenter {
        void getResult(List<ZCFrameDataBean> resultBeans);
    }

    public interface ILoadViewPageItemListener{
        void getResult(List<ViewPageItemBean> item);
    }


    public interface ILoadPageConfigListener{
        void getResult(ViewPageConfig pageConfig);
    }


    public interface    ILoadGlobalListener{
        void getResult(ZeroCodeConfig config);
    }

    /**
     * Delivers the stored PageConfigSave form, while ILoadPageConfigListener delivers the
     * ViewPageConfig form; the global config pair splits the same way between ZeroCodeConfig and
     * GlobalConfigSave.
     */
    public interface IGetPageConfigListener {
        void getResult(PageConfigSave pageConfigSave);
    }

    public interface IGetGlobalConfigListener {
        void getResult(GlobalConfigSave fullGlobalConfig);
    }

    public interface ILoadPageStoreListener {
        void getResult(List<PageStore> pageStores);
    }

    /**
     * Delivers one PageStore, unlike ILoadPageStoreListener which delivers a list;
     * HttpManager.saveOrUpdatePageStore uses this single form.
     */
    public interface IGetPageStoreListener {
        void getResult(PageStore pageStore);
    }

    public interface ILoadPageBuyRecordListener {
        void getResult(List<PageBuyRecord> pageBuyRecords);
    }
}
