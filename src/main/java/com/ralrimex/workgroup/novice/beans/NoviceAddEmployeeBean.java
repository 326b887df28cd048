/*
 * Serializable holder for a duty's name and id plus two member lists: members already added and
 * the candidate member list. Both list getters create and store an empty ArrayList when the field
 * is null, so they never return null. Items added to the returned list stay in the bean.
 */
package com.ralrimex.workgroup.novice.beans;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoviceAddEmployeeBean implements Serializable {
    private static final long serialVersionUID = 8650152747961084840L;

    private List<MemberBean> alreadyBeans;// 数据源1 已添加过的人

    private String dutyname;
    private String dutyid;

    private List<MemberBean> memberBeans;//数据源2:menberList

    public List<MemberBean> getAlreadyHasBeans() {
        if (alreadyBeans == null) {
            alreadyBeans = new ArrayList<MemberBean>();
        }
        return alreadyBeans;
    }

    /**
     * Storing null is allowed here; the next getAlreadyHasBeans call replaces it with an empty
     * list.
     */
    public void setAlreadyHasBeans(List<MemberBean> alreadyBeans) {
        this.alreadyBeans = alreadyBeans;
    }

    public String getDutyname() {
        return dutyname;
    }

    public void setDutyname(String dutyname) {
        this.dutyname = dutyname;
    }

    public String getDutyid() {
        return dutyid;
    }

    public void setDutyid(String dutyid) {
        this.dutyid = dutyid;
    }

    public List<MemberBean> getMemberBeans() {
        if (memberBeans == null) {
            memberBeans = new ArrayList<MemberBean>();
        }
        return memberBeans;
    }

    public void setMemberBeans(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
    }

}
