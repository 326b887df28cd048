package com.ralrimex.workgroup.beans;

import java.io.Serializable;

/**
 * A WeChat shop goods category.
 */
public class WeChatGoodsCategorys implements Serializable {

    private static final long serialVersionUID = 1L;

    public WeChatGoodsCategorys() {
    }
}
