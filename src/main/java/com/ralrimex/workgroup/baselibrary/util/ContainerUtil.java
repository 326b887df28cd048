/*
 * Process-wide holder, reached through a lazily created instance, for a map from message keys to
 * burn-after-reading times and for resolving per-name directories under the perpetual "Gif" cache
 * folder.
 */
package com.ralrimex.workgroup.baselibrary.util;

import com.ralrimex.apkplug.utils.FileCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ContainerUtil {

    private static ContainerUtil instance;
    private Map<String, Integer> mMsgBurnTimeContainer;

    public static ContainerUtil getInstance() {
        if (instance == null) {
            instance = new ContainerUtil();
        }
        return instance;
    }


    /**
     * 消息对应的阅后即焚时间的映射容器
     */
    public Map<String, Integer> getMsgBurnTimeContainer() {
        // Created on first access and then kept, so every caller reads and writes the same map.
        if (mMsgBurnTimeContainer == null) {
            mMsgBurnTimeContainer = new HashMap<String, Integer>();
        }
        return mMsgBurnTimeContainer;
    }

    /**
     * 获取gif表情对应的描述文件目录路径，不存在时创建
     */
    public String getGifEmotionJsonPath(String jsonName) {
        // Creates the directory when it is missing. The absolute path is returned with a trailing
        // separator, so callers can append a file name directly.
        File dir = new File(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Gif")
                + File.separator + jsonName);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dir.getAbsolutePath() + File.separator;
    }

}
