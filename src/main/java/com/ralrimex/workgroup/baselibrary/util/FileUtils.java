package com.ralrimex.workgroup.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.message.bean.PhotoBucketBean;

import debug.BaseApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.xutils.x;

/**
 * 文件工具类: file types, copying, unzipping, content addresses and the phone's pictures.
 */
public class FileUtils {

    /** Kinds of office file, by extension. */
    public static final int OTHER = 0;
    public static final int WORD = 1;
    public static final int EXCEL = 2;
    public static final int PPT = 3;

    /**
     * @return WORD, EXCEL or PPT by the file name's extension, else OTHER
     */
    public static int getFileType(String name) {
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
            return WORD;
        }
        if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
            return EXCEL;
        }
        if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return PPT;
        }
        return OTHER;
    }

    public static String getFileMimeType(String path) {
        return StringUtil.getFileMimeType(path);
    }

    /**
     * The address other apps may open the file by: from Android 7 on a content address of the
     * app's file provider (authority "&lt;package&gt;.fileprovider"), before that the file address.
     */
    public static Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = BaseApplication.getContext();
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Copies a file. An existing target is replaced only when rewrite is true.
     *
     * @return true when the copy was made
     */
    public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        if (toFile.exists()) {
            if (!rewrite) {
                return false;
            }
            toFile.delete();
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Moves a file: copies it and deletes the original when the copy was made.
     */
    public static boolean cutfile(File fromFile, File toFile, boolean rewrite) {
        boolean copied = copyfile(fromFile, toFile, rewrite);
        if (copied) {
            fromFile.delete();
        }
        return copied;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unpacks a zip file into the folder; entries leaving the folder are skipped.
     */
    public static void unzip(String zipFile, String targetDir) throws IOException {
        File dir = new File(targetDir);
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    close(out);
                }
            }
        } finally {
            close(in);
        }
    }

    /**
     * Reads the emoticons of a downloaded GIF emoticon package: its JSON file (a list of
     * {url, descr}) beside the unpacked pictures.
     *
     * @return the emoticons, each with its type and the local path of its picture; empty when the
     * file is missing or unreadable
     */
    public static List<GifEmotionBean> parserBean(Context context, String jsonPath, String type) {
        List<GifEmotionBean> list = new ArrayList<GifEmotionBean>();
        File file = new File(jsonPath);
        if (!file.exists()) {
            return list;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            org.json.JSONArray array = new org.json.JSONArray(out.toString("UTF-8"));
            String dir = file.getParent();
            for (int i = 0; i < array.length(); i++) {
                GifEmotionBean bean = new GifEmotionBean(array.getJSONObject(i));
                bean.setType(type);
                String url = bean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    bean.setLocalPath(dir + File.separator + url.substring(url.lastIndexOf('/') + 1));
                }
                list.add(bean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return list;
    }

    /**
     * @return the file path of a content address of the media store, or null
     */
    public static String getFilePathFromContentUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return the file path of the picture a gallery pick returned
     */
    public static String getRealPicturePathFromURI(Intent data, Activity activity) {
        return data == null ? null : getFilePathFromContentUri(activity, data.getData());
    }

    /**
     * Receives the phone's pictures: all of them, and grouped by folder.
     */
    public interface ScanImageLisenter {
        void getResult(List<ImageBean> list);

        void getList(HashMap<String, PhotoBucketBean> map);
    }

    /**
     * Reads all pictures of the phone's gallery, newest first, on a background thread, and hands
     * them to the listener on the main thread; with withBuckets also grouped by folder.
     */
    public static void getAllImageFromPhone(final ScanImageLisenter listener, final Context context,
                                            final boolean withBuckets) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final List<ImageBean> images = new ArrayList<ImageBean>();
                final HashMap<String, PhotoBucketBean> buckets = new HashMap<String, PhotoBucketBean>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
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
                        if (withBuckets) {
                            String name = cursor.getString(3);
                            if (name == null) {
                                name = new File(path).getParentFile().getName();
                            }
                            PhotoBucketBean bucket = buckets.get(name);
                            if (bucket == null) {
                                bucket = new PhotoBucketBean();
                                bucket.setName(name);
                                bucket.setImageBeanList(new ArrayList<ImageBean>());
                                buckets.put(name, bucket);
                            }
                            bucket.getImageBeanList().add(bean);
                            bucket.setCount(bucket.getImageBeanList().size());
                        }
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
                        if (listener == null) {
                            return;
                        }
                        listener.getResult(images);
                        if (withBuckets) {
                            listener.getList(buckets);
                        }
                    }
                });
            }
        });
    }
}
