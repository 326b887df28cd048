/*
 * Holds the configuration of the current zero-code page through one lazily created instance: the
 * overall ZeroCodeConfig, its groups, the page and the page's ViewPageConfig. Icon, permission and
 * save-location reads return a fresh object filled from viewPageConfig. When the config or that
 * section is missing they return a default-constructed one, so callers never get null from them.
 * The setters for those sections create viewPageConfig on demand and write into it. Later reads
 * see the change until setViewPageConfig replaces the object.
 */
package com.quarefen.zerocode;

import com.quarefen.zerocode.beans.Jurisdiction;
import com.quarefen.zerocode.beans.PageIcon;
import com.quarefen.zerocode.beans.PageSaveLocation;
import com.quarefen.zerocode.beans.ViewGroups;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.beans.ZeroCodeConfig;

public class ZeroCodeStore {
    private static ZeroCodeStore instance;

    public static ZeroCodeStore getInstance() {
        if (instance == null) {
            instance = new ZeroCodeStore();
        }
        return instance;
    }

    private ZeroCodeStore() {
    }

    private ZeroCodeConfig zeroCodeConfig;
    private ViewGroups viewGroups;
    private ViewPage viewPage;
    /**
     * Null until set, or until getViewPageConfig or a section setter creates it; getPageIcon,
     * getJurisdiction and getPageSaveLocation read the field directly and do not create it.
     */
    private ViewPageConfig viewPageConfig;


    public ZeroCodeConfig getZeroCodeConfig() {
        return zeroCodeConfig;
    }

    public void setZeroCodeConfig(ZeroCodeConfig zeroCodeConfig) {
        this.zeroCodeConfig = zeroCodeConfig;
    }

    public void setViewPage(ViewPage viewPage) {
        this.viewPage = viewPage;
    }

    public void setViewPageConfig(ViewPageConfig viewPageConfig) {
        this.viewPageConfig = viewPageConfig;
    }

    public void setViewGroups(ViewGroups viewGroups) {
        this.viewGroups = viewGroups;
    }

    public ViewGroups getViewGroups() {
        return viewGroups;
    }

    public ViewPage getViewPage() {
        return viewPage;
    }

    public ViewPageConfig getViewPageConfig() {
        // Creates an empty config so callers can write into it straight away; the created object
        // stays in the store for later reads.
        if (viewPageConfig == null) {
            viewPageConfig = new ViewPageConfig();
        }
        return viewPageConfig;
    }


    //获取页面图标
    public PageIcon getPageIcon() {
        // Always a new PageIcon whose six fields are copied one by one from the stored icon, so
        // reassigning a field on the result leaves the stored icon object unchanged.
        PageIcon pageIcon = new PageIcon();
        if (viewPageConfig != null) {
            PageIcon icon = viewPageConfig.getIcon();
            if (icon != null) {
                pageIcon.setPath(icon.getPath());
                pageIcon.setColor(icon.getColor());
                pageIcon.setDoubleClick(icon.getDoubleClick());
                pageIcon.setClick(icon.getClick());
                pageIcon.setLongClick(icon.getLongClick());
                pageIcon.setText(icon.getText());
            }
        }
        return pageIcon;
    }

    //获取某页面的操作权限
    public Jurisdiction getJurisdiction() {
        // Copies all ten rules, approve included, from the stored juris into a new Jurisdiction;
        // the rule objects are handed over as the getters return them, not rebuilt here.
        Jurisdiction jurisdiction = new Jurisdiction();
        if (viewPageConfig != null) {
            Jurisdiction juris = viewPageConfig.getJuris();
            if (juris != null) {
                jurisdiction.setApprove(juris.getApprove());
                jurisdiction.setEditAdd(juris.getEditAdd());
                jurisdiction.setDelete(juris.getDelete());
                jurisdiction.setEditModify(juris.getEditModify());
                jurisdiction.setLookAll(juris.getLookAll());
                jurisdiction.setLookSelf(juris.getLookSelf());
                jurisdiction.setLookLowerLevel(juris.getLookLowerLevel());
                jurisdiction.setLookAllConsumer(juris.getLookAllConsumer());
                jurisdiction.setLookOwnerConsumer(juris.getLookOwnerConsumer());
                jurisdiction.setShare(juris.getShare());
            }
        }
        return jurisdiction;
    }

    //设置查看权限
    public void setLookJurisdiction(Jurisdiction jurisdiction) {
        // Creates the config if absent, then goes through getJuris for each rule; only the five
        // look rules are written, so add, delete, modify, share and approve keep their current
        // values.
        if (viewPageConfig == null) {
            viewPageConfig = new ViewPageConfig();
        }
        viewPageConfig.getJuris().setLookOwnerConsumer(jurisdiction.getLookOwnerConsumer());
        viewPageConfig.getJuris().setLookAll(jurisdiction.getLookAll());
        viewPageConfig.getJuris().setLookSelf(jurisdiction.getLookSelf());
        viewPageConfig.getJuris().setLookLowerLevel(jurisdiction.getLookLowerLevel());
        viewPageConfig.getJuris().setLookAllConsumer(jurisdiction.getLookAllConsumer());
    }

    //设置操作权限
    public void setOperateJurisdiction(Jurisdiction jurisdiction) {
        if (viewPageConfig == null) {
            viewPageConfig = new ViewPageConfig();
        }
        // Only the four operation rules are written; the look rules and approve stay as they were.
        viewPageConfig.getJuris().setEditAdd(jurisdiction.getEditAdd());
        viewPageConfig.getJuris().setDelete(jurisdiction.getDelete());
        viewPageConfig.getJuris().setEditModify(jurisdiction.getEditModify());
        viewPageConfig.getJuris().setShare(jurisdiction.getShare());
    }

    //设置页面图标
    public void setPageIcon(PageIcon pageIcon) {
        if (viewPageConfig == null) {
            viewPageConfig = new ViewPageConfig();
        }
        // Stores the given icon object itself; getPageIcon later copies its fields out.
        viewPageConfig.setIcon(pageIcon);
    }

    //获取存储数据位置信息
    public PageSaveLocation getPageSaveLocation() {
        // Same copy pattern as getPageIcon over eight save-location fields; with no config or no
        // save location the result is a default PageSaveLocation.
        PageSaveLocation pageSaveLocation = new PageSaveLocation();
        if (viewPageConfig != null) {
            PageSaveLocation saveLocation = viewPageConfig.getSaveLocation();
            if (saveLocation != null) {
                pageSaveLocation.setSaveLocation(saveLocation.getSaveLocation());
                pageSaveLocation.setClick(saveLocation.getClick());
                pageSaveLocation.setLeftMove(saveLocation.getLeftMove());
                pageSaveLocation.setStyle(saveLocation.getStyle());
                pageSaveLocation.setLongClick(saveLocation.getLongClick());
                pageSaveLocation.setRightMove(saveLocation.getRightMove());
                pageSaveLocation.setNumberSortId(saveLocation.getNumberSortId());
                pageSaveLocation.setDoubleClick(saveLocation.getDoubleClick());
            }
        }
        return pageSaveLocation;
    }

    //设置存储位置信息
    public void setPageSaveLocation(PageSaveLocation pageSaveLocation) {
        if (viewPageConfig == null) {
            viewPageConfig = new ViewPageConfig();
        }
        viewPageConfig.setSaveLocation(pageSaveLocation);
    }

    /**
     * Creates the config if absent and records the sign as its save button id.
     */
    public void setSaveBtnId(String sign) {
        if (viewPageConfig == null) {
            viewPageConfig = new ViewPageConfig();
        }
        viewPageConfig.setSaveBtnId(sign);
    }
}
