package com.ralrimex.share;

import android.app.Activity;

/**
 * What to share and where, for ShareService.
 */
public class ShareConfig {

    /** Hosts the share dialogs and starts the target apps; required. */
    public Activity qqShareActivity;
    /** 0 WeChat session, 1 WeChat timeline, 2 QQ, 3 QZone. */
    public int shareApp;
    /** 0 text, 1 image, 4 web page, 5 video. */
    public int shareContentType;
    public String textContent;
    public String imagePath;
    public String videoPath;
    public String webPagePath;
    public String webPageTitle;
    public String webPageDes;
    public String webPageImagePath;
    /** Whether a share page path is fetched from the server and added to the content first. */
    public boolean isAddSharePath;
    /** 1 shows the invitation texts in the share dialog. */
    public int fromType;
    /** Sent with the share page request. */
    public String titleName;
    public String cid;
    public ShareResultLisenter shareResultLisenter;
}
