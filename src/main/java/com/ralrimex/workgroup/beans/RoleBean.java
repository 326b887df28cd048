/*
 * Represents a role parsed from JSON: its identifier, name, description, authority string, users
 * string, member count and a list of authority entries built from a nested array. Both non-default
 * constructors route through constructJson. It reads the scalar keys first and the "authorities"
 * array last, appending each element to the lazily created list.
 */
package com.ralrimex.workgroup.beans;

import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RoleBean implements Serializable{
    private static final long serialVersionUID = 3868629494923369382L;
   private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * On the first call with no list set, creates and stores an empty list, so callers get a list
     * they can add to even after setAuthorityBeans(null). Later calls return that same instance.
     */
    public List<AuthorityBean> getAuthorityBeans() {
        if (authorityBeans == null){
            authorityBeans = new ArrayList<>();
        }
        return authorityBeans;
    }

    public void setAuthorityBeans(List<AuthorityBean> authorityBeans) {
        this.authorityBeans = authorityBeans;
    }

    private List<AuthorityBean> authorityBeans;

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    private int memberCount;

    public String getRoleauth() {
        return roleauth;
    }

    public void setRoleauth(String roleauth) {
        this.roleauth = roleauth;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    private String rid, name, description, roleauth, users;

    public RoleBean() {}

    /**
     * Malformed text makes the JSONObject constructor throw JSONException to the caller. Errors
     * inside constructJson are caught there instead.
     */
    public RoleBean(String jsonString) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
        constructJson(jsonObject);

    }
    public RoleBean(org.json.JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    private void constructJson(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("id")) {
                    // The JSON key "id" is stored in rid.
                    rid = jsonObject.getString("id");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("description")) {
                    description = jsonObject.getString("description");
                }
                if (!jsonObject.isNull("roleauth")) {
                    roleauth = jsonObject.getString("roleauth");
                }
                if (!jsonObject.isNull("users")) {
                    users = jsonObject.getString("users");
                }
                if (!jsonObject.isNull("members")){
                    // This inner catch keeps a bad count from stopping the parse. "members":"12"
                    // gives 12, while "abc" leaves memberCount at 0 and parsing goes on to the
                    // authorities.
                    try {
                        memberCount = Integer.valueOf(jsonObject.getString("members"));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                }
                // getJSONArray throws JSONException when "authorities" is absent or not an array.
                // The outer catch absorbs it, so every field read above stays set and the list
                // gets no entries.
                org.json.JSONArray jsonArray = jsonObject.getJSONArray("authorities");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AuthorityBean authorityBean = new AuthorityBean(jsonArray.getJSONObject(i));
                        // Goes through the getter so the list is created on first use. Entries are
                        // appended to whatever list is already held.
                        getAuthorityBeans().add(authorityBean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
