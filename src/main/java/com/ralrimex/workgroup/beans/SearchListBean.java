package com.ralrimex.workgroup.beans;

import java.util.List;

/**
 * The hits of one kind (type) in the main search.
 */
public class SearchListBean {

    private int type;
    private List<SearchBean> list;

    public SearchListBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SearchBean> getList() {
        return list;
    }

    public void setList(List<SearchBean> list) {
        this.list = list;
    }
}
