/*
 * Wraps Android Log and an append-only file log, and every logging path does nothing unless
 * ImSession reports a connection. The untagged variants use one shared default tag, and null
 * messages are logged as empty strings. writeToFile gets its folder from getLogDirectory, which
 * picks an app-specific directory on mounted external storage.
 */
package com.ralrimex.workgroup.im.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.ralrimex.workgroup.im.session.ImSession;

public class LogUtils {
    /**
     * Default tag used by debug, info and error.
     */
    private static String TAG = "JungeIM";

    public static void debugWithTag(String tag, String msg) {
        if (ImSession.isConnected()) {
            // A null message is logged as an empty string.
            if (msg == null) {
                Log.d(tag, "");
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void debug(String msg) {
        debugWithTag(TAG, msg);
    }

    public static void info(String msg) {
        if (ImSession.isConnected()) {
            if (msg == null) {
                Log.i(TAG, "");
            } else {
                Log.i(TAG, msg);
            }
        }
    }

    public static void error(String msg) {
        if (ImSession.isConnected()) {
            if (msg == null) {
                Log.e(TAG, "");
            } else {
                Log.e(TAG, msg);
            }
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (ImSession.isConnected()) {
            if (msg == null) {
                Log.e(tag, "");
            } else {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Prints regardless of connection state, unlike the other methods here.
     */
    public static void printException(Exception e) {
        e.printStackTrace();
    }


    // Appends a timestamped entry to the named file in the log directory
    public static void writeToFile(String fileName, String header) {
        // The same connection gate applies, so nothing is written to disk while disconnected.
        if (ImSession.isConnected()) {
            // This is null when external storage is not mounted. new File(null, fileName) then
            // resolves fileName against the working directory.
            String dir = getLogDirectory("log");
            File file = new File(dir, fileName);
            // A failed createNewFile is only printed. The FileWriter below then tries to open or
            // create the file on its own.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String date = sdf.format(new java.util.Date());

            try {
                // Opening with append set to true keeps earlier entries. Each call adds two lines:
                // a millisecond timestamp and then the header text.
                FileWriter fw = new FileWriter(file, true);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(date);
                bw.newLine();
                bw.write(header);
                bw.newLine();
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static long lastLogTime;

    public static String getLogDirectory(String name) {
        String base_url = null;
        // Returns null when external storage is not mounted, so callers get a null path in that
        // case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = null;
            // If the system cannot supply the external files dir, the path
            // Android/data/<package>/cache/<name> is built by hand. Otherwise the subfolder goes
            // under the external cache dir, not the files dir that was checked.
            if (ImSession.getAppContext().getExternalFilesDir(name) == null) {
                StringBuilder dbDir = new StringBuilder();
                dbDir.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                dbDir.append("/Android/data/");
                dbDir.append(ImSession.getAppContext().getPackageName());
                dbDir.append("/cache/");
                dbDir.append(name);
                dbDir.append(File.separator);
                String dir = dbDir.toString();
                file = new File(dir);
            } else {
                file = new File(ImSession.getAppContext().getExternalCacheDir().getAbsoluteFile() + File.separator + name);
            }
            // mkdirs creates any missing parent folders as well; its boolean result is ignored.
            if (!file.exists()) {
                file.mkdirs();
            }
            base_url = file.getAbsolutePath();


        }
        return base_url;

    }

}
