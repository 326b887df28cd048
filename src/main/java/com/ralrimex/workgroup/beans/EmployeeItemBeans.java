/*
 * Holds one employee-group entry: superior, position and eoid strings plus a list of UserBean
 * members. Every field is public and also has a getter and setter, so it can be changed either
 * way.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.im.beans.UserBean;

import java.io.Serializable;
import java.util.List;

public class EmployeeItemBeans  implements Serializable{

    private static final long serialVersionUID = 1358101287083598933L;

    public String superior;
    
    public String superiorName;
    
    public String postionName;
    
    public String postionid; 
    
    public String eoid;
    
    /**
     * Starts null; setWorkUserBeans stores the caller's list itself, so later changes to that list
     * show through this bean.
     */
    public List<UserBean> workUserBeans;

    


    public String getEoid()
    {
        return eoid;
    }

    public void setEoid(String eoid)
    {
        this.eoid = eoid;
    }

    public String getPostionid() {
        return postionid;
    }

    public void setPostionid(String postionid) {
        this.postionid = postionid;
    }

    public String getPostionName()
    {
        return postionName;
    }

    public void setPostionName(String postionName)
    {
        this.postionName = postionName;
    }

    public String getSuperior()
    {
        return superior;
    }

    public void setSuperior(String superior)
    {
        this.superior = superior;
    }

    public String getSuperiorName()
    {
        return superiorName;
    }

    public void setSuperiorName(String superiorName)
    {
        this.superiorName = superiorName;
    }

    public List<UserBean> getWorkUserBeans()
    {
        return workUserBeans;
    }

    public void setWorkUserBeans(List<UserBean> workUserBeans)
    {
        this.workUserBeans = workUserBeans;
    }

    
    
}
