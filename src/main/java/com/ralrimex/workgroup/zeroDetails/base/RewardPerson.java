/*
 * Gson model of one reward entry. @SerializedName maps the JSON keys id, userName, name,
 * secondary, money and createtime onto the fields, and money and the creation time are kept as
 * unparsed strings.
 */
package com.ralrimex.workgroup.zeroDetails.base;

import com.google.gson.annotations.SerializedName;

public class RewardPerson {
    @SerializedName("id")
    private int personId;
    /**
     * userName has no getter or setter here; toString is the only place that reads it.
     */
    @SerializedName("userName")
    private String userName;
    @SerializedName("name")
    private String name;
    @SerializedName("secondary")
    private String secondary;
    @SerializedName("money")
    private String money;
    @SerializedName("createtime")
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys; for example, money prints as amount, so this text
        // cannot be parsed back with the same keys.
        return "RewardPersonne{" +
                "userName='" + userName + '\'' +
                ", name='" + name + '\'' +
                ", secondary='" + secondary + '\'' +
                ", amount='" + money + '\'' +
                ", tiem='" + createTime + '\'' +
                ", id=" + personId +
                '}';
    }
}
