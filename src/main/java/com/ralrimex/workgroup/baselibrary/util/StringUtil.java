package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ralrimex.workgroup.baselibrary.beans.ImageBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

/**
 * 字符串工具类
 */
public class StringUtil {

    /** How many of the newest pictures getRecentImageFromPhone hands back. */
    private static final int RECENT_IMAGE_COUNT = 20;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** The text as HTML: every literal match of key in a blue font tag, the text between escaped. */
    public static String highlightHtml(String text, String key) {
        StringBuilder html = new StringBuilder();
        int from = 0;
        for (int at; (at = text.indexOf(key, from)) >= 0; from = at + key.length()) {
            html.append(TextUtils.htmlEncode(text.substring(from, at)))
                    .append("<font color='#00A3E5'>").append(TextUtils.htmlEncode(key)).append("</font>");
        }
        return html.append(TextUtils.htmlEncode(text.substring(from))).toString();
    }

    /**
     * @return the text without leading and trailing blanks, "" for null
     */
    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * @return the number, 0 when the text is not an integer
     */
    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return true when the text is made of digits only
     */
    public static boolean isNumber(String str) {
        return isNotEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * Joins the items with the separator: join(",", [1, 2]) gives "1,2".
     */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String join(String separator, Object[] items) {
        return items == null ? "" : join(separator, java.util.Arrays.asList(items));
    }

    public static String join(String separator, long[] items) {
        List<Long> list = new ArrayList<Long>();
        if (items != null) {
            for (long item : items) {
                list.add(item);
            }
        }
        return join(separator, list);
    }

    /**
     * Splits the text at the separator and drops empty pieces: ("a,,b", ",") gives [a, b]; null
     * gives an empty list.
     */
    public static List<String> splitToStringArray(String str, String separator) {
        List<String> list = new ArrayList<String>();
        if (isEmpty(str)) {
            return list;
        }
        for (String item : str.split(java.util.regex.Pattern.quote(separator))) {
            if (isNotEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * @return the number with two decimals, as 12.5f gives "12.50"
     */
    public static String getDecimalFormatString(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * @return the number as text, "0" for null
     */
    public static String getNumString(Integer value) {
        return value == null ? "0" : String.valueOf(value);
    }

    /**
     * Removes tabs and line breaks, so that a title stays on one line.
     */
    public static String stringFilter(String str) {
        return str == null ? "" : str.replaceAll("[\\t\\r\\n]", "");
    }

    /**
     * @return the size in B, KB or MB with one decimal: 1536 gives "1.5KB"
     */
    public static String getFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    /**
     * The speed of a transfer between two progress reports a second apart.
     *
     * @param current bytes done now
     * @param last    bytes done at the report before (null for none)
     */
    public static String getNetSpeed(long current, Long last) {
        long delta = current - (last == null ? 0 : last);
        return getFileSize(Math.max(0, delta)) + "/s";
    }

    /**
     * @return the MIME type of the file by its extension, "*&#47;*" when unknown
     */
    public static String getFileMimeType(String path) {
        String extension = path == null ? null : MimeTypeMap.getFileExtensionFromUrl(path.replace(" ", ""));
        if (isEmpty(extension) && path != null && path.lastIndexOf('.') >= 0) {
            extension = path.substring(path.lastIndexOf('.') + 1);
        }
        String type = isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (type == null && "apk".equalsIgnoreCase(extension)) {
            type = "application/vnd.android.package-archive";
        }
        return type == null ? "*/*" : type;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint == 0x200D;
    }

    public static boolean containsEmoji(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * @return the text without emoji
     */
    public static String filterEmoji(String str) {
        if (!containsEmoji(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (!isEmojiCodePoint(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /**
     * @return true when a chat background was set for this user's chat with jid
     */
    public static boolean bgisExist(String userId, String jid) {
        String dir = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("WgChatBG");
        return dir != null && new File(dir, userId + "_" + jid + "bg.jpg").exists();
    }

    /**
     * Receives the newest pictures of the phone.
     */
    public interface ScanImageLisenter {
        void getResult(List<ImageBean> images);
    }

    /**
     * Reads the newest pictures of the phone's gallery on a background thread and hands them to the
     * listener on the main thread, newest first.
     */
    public static void getRecentImageFromPhone(final ScanImageLisenter listener, final Context context) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final List<ImageBean> images = new ArrayList<ImageBean>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                                    MediaStore.Images.Media.HEIGHT},
                            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext() && images.size() < RECENT_IMAGE_COUNT) {
                        String path = cursor.getString(0);
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            continue;
                        }
                        ImageBean bean = new ImageBean();
                        bean.setOriginalPath(path);
                        bean.setThumbtailsPath(path);
                        bean.setWidth(cursor.getInt(1));
                        bean.setHeight(cursor.getInt(2));
                        images.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getResult(images);
                        }
                    }
                });
            }
        });
    }
}
