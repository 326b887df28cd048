package com.ralrimex.workgroup.softtalk;

import java.io.Serializable;

/**
 * One reading of an article (软文): who read it (WeChat nickname and photo), which time it was for
 * them, on what device and network, where, for how long (seconds), and whose shared article it was
 * (excutor, the sharing staff member's username). Read from the server's JSON by field name.
 */
public class AdvertorialReader implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sid;
    private String title;
    private String page;
    private String excutor;
    private String nickname;
    private String faceurl;
    private String readingcount;
    private String deviceinfo;
    private String networktype;
    private String address;
    private String distance;
    private String duration;
    private String createtime;
    /** 0: a reading; 1: the list's footer row. */
    private int type;

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getPage() {
        return page;
    }

    public String getExcutor() {
        return excutor;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public String getReadingcount() {
        return readingcount;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public String getNetworkType() {
        return networktype;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getType() {
        return type;
    }
}
