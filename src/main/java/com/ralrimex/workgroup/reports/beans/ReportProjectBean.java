/*
 * Groups a name, an id, a total string and a list of ReportsBean entries, filled only through
 * setters.
 */
package com.ralrimex.workgroup.reports.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 项目
 */
public class ReportProjectBean implements Serializable {
    private static final long serialVersionUID = 5514380279071296859L;
    private String iname;
    private String iid;
    /**
     * Java serialization of this bean also writes this list, so its elements must be serializable
     * too.
     */
    private List<ReportsBean> itemBeans;
    private String total;

    public String getIname() {
        return iname;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public List<ReportsBean> getItemBeans() {
        // The list is created and kept on first access, so callers can add to the returned list
        // directly; after setItemBeans(null) a new empty list is made again.
        if (null == itemBeans)
            itemBeans = new ArrayList<>();
        return itemBeans;
    }

    public void setItemBeans(List<ReportsBean> itemBeans) {
        this.itemBeans = itemBeans;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
