/*
 * Creates and resolves storage folders, deletes files and folder trees, copies files, and fetches
 * images over the network. Which root is used depends on whether external storage is mounted and
 * on the SDK level: app-specific external folders, shared public folders, or the internal files
 * folder. The static filePath (DCIM plus "/Camera/") is shared by createTmpPath and
 * createPath(Context, String), which append names to it directly. The two createPath variants
 * without a Context and createPathFile take the Context from BaseApplication. For deletion,
 * deleteDir and deleteFilesInDir recurse through deleteFile(File) and deleteDir; only deleteDir
 * removes the top folder itself.
 */
package com.ralrimex.workgroup.zeroDetails.utrls;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import debug.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtils {
    /**
     * The leading and trailing slashes let names be appended to filePath without a separator;
     * "a.jpg" gives ".../DCIM/Camera/a.jpg".
     */
    private static final String IN_PATH = "/Camera/";

    public FileUtils() {

    }

    // 相机目录路径
    public static final String filePath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath()
            + IN_PATH;

    /**
     * 获取网络图片
     *
     * @param url
     * @param callBack
     */
    public static void doGetBitmap(final String url, final Callback<Bitmap> callBack) {
        // Runs on a new thread, so both callbacks run off the main thread. onError fires when
        // decoding gives null, and also when connecting or reading throws, after the trace is
        // printed.
        new Thread() {
            public void run() {
                try {
                    // connect() is called before getInputStream(), so a bad host or refused
                    // connection throws here and reaches the catch block.
                    URLConnection connection = new URL(url).openConnection();
                    connection.connect();
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        // decodeStream gives null when the bytes are not a decodable image; the
                        // fixed message goes to onError, and the return skips onSuccess.
                        callBack.onError("\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
                        return;
                    }
                    callBack.onSuccess(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // String.valueOf(e) gives the exception class name followed by its message.
                    callBack.onError(String.valueOf(e));
                }
            }
        }.start();
    }

    /**
     * Result channel for doGetBitmap, invoked on its worker thread, so implementations must post
     * to the main thread before touching views.
     */
    public interface Callback<T> {
        void onSuccess(T resultt);

        void onError(String err);

    }

    /**
     * 缓存目录路径
     *
     * @param context
     * @param dir
     * @return
     */
    private static String cacheMediaFile(Context context, String dir) {
        // A null or empty dir gives null, which lets callers tell "no folder asked for" apart from
        // "" (folder could not be made).
        String cacheDir = null;
        if (!TextUtils.isEmpty(dir)) {
            cacheDir = getCacheDir(context, dir);
        }
        return cacheDir;
    }

    /**
     * mkdirs also creates missing parents; a folder that still does not exist afterwards is
     * reported as "" rather than a path.
     */
    public static String getCacheDir(Context context, String dir) {
        File f = new File(context.getExternalCacheDir(), dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.exists() ? f.getPath() : "";
    }

    /**
     * Unlike getCacheDir, this returns the File even when mkdirs failed, so callers must check
     * exists() themselves.
     */
    public static File getCacheDirFile(Context context, String dir) {
        File f = new File(context.getExternalCacheDir(), dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static String getFileDir(Context context, int type, String dir) {
        // The File-to-path step reports a folder that could not be created as "".
        File f = crateFileDir(context, type, dir);
        return f.exists() ? f.getPath() : "";
    }

    /**
     * type 1 Pictures  2 Music  3 Movies  4 Documents  5 应用文件根目录  其他  默认Picture
     *
     * @param context
     * @param type
     * @param dir
     * @return
     */
    public static File crateFileDir(Context context, int type, String dir) {
        File f;
        if (type == 1) {
            f = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else if (type == 2) {
            f = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        } else if (type == 3) {
            f = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        } else if (type == 4) {
            f = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else if (type == 5) {
            // An empty type name gives the root of the app's external files folder, so type 5 with
            // dir "x" yields <files>/x.
            f = context.getExternalFilesDir("");
        } else {
            // Any type outside 1 to 5 falls back to Pictures, the same as type 1.
            f = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // For example, type 2 with dir "rec" gives <app external files>/Music/rec.
        final File file = new File(f.getAbsolutePath() + File.separator + dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static boolean deleteFile(String filePath) {
        // Returns false for a missing file, a failed delete, or any exception (a null path makes
        // new File throw). Unlike deleteFile(File), it does not treat a missing file as success.
        boolean isSuccess = false;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                isSuccess = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取文件大小
     *
     * @param file
     */
    public static long getFileSize(File file) throws Exception {
        // The size comes from available() on a freshly opened stream, not from File.length(). A
        // missing file gives 0, and errors while opening or reading propagate to the caller.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * 获取缓存文件夹地址
     *
     * @param context
     * @param dir
     * @return
     */

    public static String createPath(Context context, String dir, int type) {

        String resultDir = "";
        // Three outcomes. When mounted on Q or later, the folder is app-specific (getFileDir, ""
        // on failure). When mounted below Q, it is a shared public folder (createAppDir).
        // Otherwise it is the internal files folder. For example, type 3 with dir "clips" on Q or
        // later gives <app external files>/Movies/clips.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //当前系统版本号
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resultDir = getFileDir(context, type, dir);
            } else {
                resultDir = createAppDir(type, dir);
            }
        } else {
            // type is ignored here, and dir is appended with no separator, so dir must start with
            // "/" to form a subfolder.
            resultDir = createAppFilesDir(context, dir);
        }

        return resultDir;
    }


    public static String createAppFilesDir(Context context, String dir) {
        File f;
        // For example, dir "/logs" gives <internal files>/logs, while "logs" would give a sibling
        // named "fileslogs".
        String dirPath = context.getApplicationContext().getFilesDir()
                .getAbsolutePath() + dir;
        f = new File(dirPath);
        // createOrExistsDir makes the folder at the last segment and any missing parents.
        createOrExistsDir(f);
        return dirPath;
    }

    /**
     * The type mapping differs from crateFileDir: type 1 is DCIM/Camera rather than Pictures, and
     * type 5 is the external storage root. The path is returned even if mkdirs fails.
     */
    public static String createAppDir(int type, String dir) {
        File f;
        String absolutePath = "";
        switch (type) {
            case 1:
                absolutePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + File.separator
                        + "Camera"
                        + File.separator
                        + dir;
                break;
            case 2:
                absolutePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MUSIC).getAbsolutePath()
                        + File.separator
                        + dir;
                break;
            case 3:
                absolutePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES).getAbsolutePath()
                        + File.separator
                        + dir;
                break;
            case 4:
                absolutePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                        + File.separator
                        + dir;
                break;
            case 5:
                absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + dir;
                break;
            default:
                absolutePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        + File.separator
                        + dir;
                break;

        }


        f = new File(absolutePath);
        if (!f.exists()) {
            f.mkdirs();
        }

        return absolutePath;
    }

    public static String createTmpPath(Context context, String tmpName) {
        File f;
        String dirPath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // mkdir creates only the Camera level, so it succeeds only if DCIM already exists.
            f = new File(filePath);
            if (!f.exists()) {
                f.mkdir();
            }
            if (!f.exists()) {
                // Only logs whether the folder exists after the attempt; the path is built and
                // returned either way.
                LogUtil.tag("\u6587\u4ef6\u8def\u5f84", "\u8def\u5f84\u521b\u5efa\u5931\u8d25");
            } else {
                LogUtil.tag("\u6587\u4ef6\u8def\u5f84", "\u8def\u5f84\u521b\u5efa\u6210\u529f");
            }
            // In the mounted branch only the folder is prepared; the file named tmpName is not
            // created.
            dirPath = filePath + tmpName;

            f = new File(dirPath);
        } else {
            // filePath is already absolute, so the whole public path is nested under the internal
            // files folder, and createOrExistsFile then creates the parents and an empty file.
            dirPath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + filePath + tmpName;
            f = new File(dirPath);
            createOrExistsFile(f);
        }
        // Returns the path as java.io.File renders it rather than the raw concatenated string.
        dirPath = f.getPath();
        return dirPath;
    }

    /**
     * 获取缓存文件夹 file
     *
     * @param context
     * @param tmpName
     * @return
     */
    public static File createPath(Context context, String tmpName) {
        // Same steps as createTmpPath, but returns the File itself.
        File f;
        String dirPath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            f = new File(filePath);
            if (!f.exists()) {
                f.mkdir();
            }
            if (!f.exists()) {
                LogUtil.tag("\u6587\u4ef6\u8def\u5f84", "\u8def\u5f84\u521b\u5efa\u5931\u8d25");
            } else {
                LogUtil.tag("\u6587\u4ef6\u8def\u5f84", "\u8def\u5f84\u521b\u5efa\u6210\u529f");
            }
            dirPath = filePath + tmpName;

            f = new File(dirPath);
        } else {
            dirPath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + filePath + tmpName;
            f = new File(dirPath);
            createOrExistsFile(f);
        }

        return f;
    }

    /**
     * 获取缓存文件夹 String
     *
     * @param tmpName
     * @return
     */
    public static String createPath(String tmpName) {
        Context context = BaseApplication.getContext();
        String dirPath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            // Mounted: a folder named tmpName under the root of the app's external files folder.
            // Otherwise tmpName is appended to the internal files path with no separator and
            // created as a folder.
            dirPath = getFileDir(context, 5, tmpName);

        } else {
            dirPath = context.getFilesDir()
                    .getAbsolutePath() + tmpName;
            createOrExistsDir(getFileByPath(dirPath));
            dirPath = new File(dirPath).getPath();
        }
        return dirPath;
    }

    /**
     * 获取缓存文件夹 file
     *
     * @param tmpName
     * @return
     */
    public static File createPathFile(String tmpName) {
        Context context = BaseApplication.getContext();
        String dirPath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            // Returns the File even if mkdirs failed, so callers should check exists().
            return crateFileDir(context, 5, tmpName);

        } else {
            // As in createPath(String), tmpName is appended with no separator, so it should begin
            // with "/".
            dirPath = context.getFilesDir()
                    .getAbsolutePath() + tmpName;
            createOrExistsDir(getFileByPath(dirPath));

            return new File(dirPath);
        }

    }


    /**
     * 获取 Music 地址
     *
     * @param path
     * @return
     */
    public static String getFileDir(String path) {
        Context context = BaseApplication.getContext();
        // Type 2 means Music. On Q or later this is the app's external Music folder, below Q the
        // public Music folder, and when unmounted the internal files folder plus path.
        return createPath(context, path, 2);
    }

    /**
     * 删除文件夹中的所有文件
     *
     * @param dirPath 文件夹绝对路径
     * @return
     */
    public static boolean deleteFilesInDir(final String dirPath) {
        // A blank path becomes null, which the File overload turns into false.
        return deleteFilesInDir(getFileByPath(dirPath));
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param dir 文件夹
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteFilesInDir(final File dir) {
        // Empties the folder but keeps it. It stops at the first child that cannot be deleted, and
        // children removed before that stay removed. A missing folder counts as success.
        if (dir == null) return false;
        // 目录不存在返回true
        if (!dir.exists()) return true;
        // 不是目录返回false
        if (!dir.isDirectory()) return false;
        // 现在文件存在且是文件夹
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error; null and empty both fall through to true.
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!deleteFile(file)) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param filePath 文件路径
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsFile(final String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    /**
     * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsFile(final File file) {
        // An existing folder at this path gives false. Parent folders are made before the file.
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) return file.isFile();
        // A bare name has no parent, so getParentFile() is null and createOrExistsDir returns
        // false.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断目录是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsDir(final File file) {
        // 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Reports existence only, not type, so an existing plain file also returns true; a null path
     * makes new File throw.
     */
    public static boolean isOrExistsDir(final String path) {
        // 判断文件或目录是否存在
        return isOrExistsDir(new File(path));
    }

    public static boolean isOrExistsDir(final File file) {
        return file != null && file.exists();
    }

    /**
     * 删除目录
     *
     * @param dir 目录
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteDir(final File dir) {
        // Depth-first: children are removed before the folder itself, because File.delete fails on
        // a non-empty folder. It exits at the first failure; a missing folder counts as success.
        if (dir == null) return false;
        // 目录不存在返回true
        if (!dir.exists()) return true;
        // 不是目录返回false
        if (!dir.isDirectory()) return false;
        // 现在文件存在且是文件夹
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!deleteFile(file)) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取文件夹下的所有文件
     *
     * @param dir 目录
     */
    public static File[] getFileArrDir(File dir) {
        // A path that exists but is a plain file gives null from listFiles as well.
        if (dir == null) return null;
        // 目录不存在返回null
        if (!isOrExistsDir(dir)) return null;
        return dir.listFiles();
    }


    public static boolean deleteFile(final File file) {
        // A missing file counts as deleted, but an existing folder gives false; folders need
        // deleteDir.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static File getFileByPath(final String filePath) {
        // Paths that StringUtils.isSpace flags become null, which the null-checking methods here
        // turn into false.
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    public static boolean deleteDir(final String dirPath) {
        return deleteDir(StringUtils.isSpace(dirPath) ? null : new File(dirPath));
    }

    /**
     * 复制文件
     *
     * @param oldFile 原文件
     * @param newFile 新文件
     */
    public static void copy(File oldFile, File newFile) {
        // Copies through a 1 KB buffer until read returns -1. Errors are printed rather than
        // thrown, so the method returns normally either way, and the finally block closes
        // whichever streams were opened.
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(oldFile);
            os = new FileOutputStream(newFile);
            byte[] b = new byte[1024];
            int len;
            while ((len = is.read(b)) > 0) {
                os.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存文件到公共目录
     *
     * @param type 1 DCIM/Camera中的图片 2 Music中的Audio文件 3 Movies中的视频
     */
    public static void copyPrivateImgToComment(Context context, int type, String orgFilePath, String newFileName) {
        // Inserts a MediaStore row first (name, title, MIME type, and on Q or later a relative
        // folder), then streams the private file into that row's output stream.
        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        ContentValues contentValues = new ContentValues();
        Uri u1 = null;
        if (type == 1) {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
            contentValues.put(MediaStore.MediaColumns.TITLE, newFileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");// 此行必须要带上
            // 保存到 DCIM/Camera 目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Q; on older versions no target folder is set.
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
            }
            u1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 2) {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
            contentValues.put(MediaStore.MediaColumns.TITLE, newFileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//保存到 Music 目录
                contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
            }
            u1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 3) {
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
            contentValues.put(MediaStore.MediaColumns.TITLE, newFileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//保存到 Movie 目录
                contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            }
            u1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        ContentResolver resolver = context.getContentResolver();
        // The row is inserted before the source is opened, so a missing source file
        // (FileNotFoundException, an IOException) leads to deleting the row at the catch.
        Uri uri = resolver.insert(u1, contentValues);
        try {
            inputStream = new FileInputStream(new File(orgFilePath));
            if (uri != null) {
                outputStream = resolver.openOutputStream(uri);
            }
            // A null uri or stream skips the copy silently, with no log and no exception.
            if (outputStream != null) {
                // 1024 << 2 is a 4096-byte buffer.
                byte[] buffer = new byte[1024 << 2];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            LogUtil.e("\u6253\u5370\u4fdd\u5b58", newFileName + ("orgFilePath:" + orgFilePath), e);
            if (uri != null) {
                // Removing the inserted row keeps an empty or partial entry out of the media
                // collection.
                resolver.delete(uri, null, null);
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e("\u6253\u5370\u4fdd\u5b58", newFileName + ("orgFilePath:" + orgFilePath), e);
            }
        }
    }


    /**
     * 复制文件(Uri转file)
     *
     * @param context  上下文
     * @param uri      要复制的文件
     * @param fileName 文件名
     * @return
     */

    public static String uriToFile(Context context, Uri uri, String fileName) {
        // The target sits in the external cache folder; only its parent folders are made below.
        File cropFile = new File(context.getExternalCacheDir(), fileName);
        if (!cropFile.getParentFile().exists())
            cropFile.getParentFile().mkdirs();
        // An existing file with this name is returned without reading the URI again, so fileName
        // acts as a cache key across calls.
        if (cropFile.exists()) {
            return cropFile.getAbsolutePath();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            cropFile.createNewFile();
            is = context.getContentResolver().openInputStream(uri);
            fos = new FileOutputStream(cropFile);
            // 4 << 10 is a 4096-byte buffer.
            byte[] buffer = new byte[4 << 10];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1)
                fos.write(buffer, 0, byteCount);
        } catch (IOException e) {
            // Any failure while opening or copying gives "" instead of a path.
            return "";
        } finally {
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException ignore) {
                // A failure while closing also gives "", because a return in finally replaces the
                // normal result.
                return "";
            }
        }
        return cropFile.getAbsolutePath();
    }


}
