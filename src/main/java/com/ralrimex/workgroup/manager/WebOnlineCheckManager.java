/*
 * Keeps exactly one of two listeners, set by whichever constructor is used, and leaves the other
 * field null: one kind reports a single boolean, the other a list of WebOnlineBean.
 */
package com.ralrimex.workgroup.manager;

import com.ralrimex.workgroup.beans.WebOnlineBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 判断网页在线状态
 */
public class WebOnlineCheckManager {
    private WebOnlineCheckLisetener checkLisetener;

    private WebOnlinePiCheckLisenter onlinePiCheckLisenter;

    public WebOnlineCheckManager(WebOnlineCheckLisetener lisetener) {
        this.checkLisetener = lisetener;
    }

    public WebOnlineCheckManager(WebOnlinePiCheckLisenter lisetener) {
        this.onlinePiCheckLisenter = lisetener;
    }

    public void queryWebOnlineFromNet(String phone) {

    }

    public void queryMutilWebOnline(ArrayList<String> phones) {

    }

    public interface WebOnlineCheckLisetener {
        void checkResult(boolean success);
    }

    public interface WebOnlinePiCheckLisenter {
        void checkResult(List<WebOnlineBean> beans);
    }

    /**
     * Serializable holder for one phone string; the fixed serialVersionUID keeps the serialized
     * form compatible while the fields stay the same.
     */
    static class User implements Serializable {
        private static final long serialVersionUID = -3954571570167904355L;
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
