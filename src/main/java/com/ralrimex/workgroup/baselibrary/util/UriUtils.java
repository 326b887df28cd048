package com.ralrimex.workgroup.baselibrary.util;

import android.net.Uri;

/**
 * Addresses handed to xUtils' http requests.
 */
public class UriUtils {

    /**
     * Encodes the characters of the path that may not stand in a URL (Chinese file names, spaces)
     * and keeps the URL's own separators, so that "http://h/文件 1.jpg" becomes
     * "http://h/%E6%96%87%E4%BB%B6%201.jpg".
     */
    public static String codeUriForXutils(String url) {
        if (url == null) {
            return null;
        }
        return Uri.encode(url, ":/?&=#%@+,;~");
    }
}
