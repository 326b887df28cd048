/*
 * Stores values in files under a named folder of the app's cache directory, one file per key, and
 * hands out one shared instance per folder. Every put turns its value into bytes (UTF-8 text or
 * Java serialization), and write stores an 8-byte expiry time before them. Read checks that time,
 * deletes expired files and returns the rest. The typed getters turn the bytes back and return
 * null for missing, expired or unparsable values.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small file cache in the app's cache folder: values (text, JSON, serializable objects) are kept
 * by key, each in its own file, optionally for a limited number of seconds.
 */
public class ACache {

    private static final String DEFAULT_NAME = "ACache";
    private static final String UTF_8 = "UTF-8";
    /**
     * Instances by folder path, so each name maps to one object whose synchronized read and write
     * then cover every caller of that folder in this process.
     */
    private static final Map<String, ACache> caches = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /**
     * @return the cache of the given name (one folder per name)
     */
    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        String path = dir.getAbsolutePath();
        ACache cache = caches.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            caches.put(path, cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file name comes from the key's hash code and length; for example, key "a" has hash
        // code 97 and length 1, giving "97_1".
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.length());
    }

    /**
     * Writes the value with its deadline (0: kept until removed).
     */
    private synchronized void write(String key, byte[] value, int saveTimeSeconds) {
        // Example: 60 seconds written at time T ms gives T + 60000; 1000L makes the product a
        // long, since 3,000,000 seconds times 1000 would pass the int range.
        long deadline = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : 0;
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file(key)));
            // Each cache file holds the deadline as a long, followed by the raw value bytes.
            out.writeLong(deadline);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * @return the stored value, or null when there is none or it has expired (then it is removed)
     */
    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            // A deadline of 0 never expires; a deadline in the past removes the file on this read.
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                // Closed before deleting, and set to null so the finally block does not close it
                // again.
                close(in);
                in = null;
                file.delete();
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the rest of the file after the 8-byte deadline, in 4 KB chunks.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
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

    public void put(String key, String value) {
        put(key, value, 0);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        try {
            // getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
            // so that is the type caught.
            write(key, value.getBytes(UTF_8), saveTimeSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value) {
        // JSON is kept as its text without a deadline and parsed again by getAsJSONObject.
        put(key, value.toString());
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    public void put(String key, Serializable value, int saveTimeSeconds) {
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Flushed so all buffered serialized data is in the byte array before it is written.
            out.flush();
            write(key, bytes.toByteArray(), saveTimeSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private String getAsString(String key) {
        byte[] value = read(key);
        try {
            return value == null ? null : new String(value, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        try {
            // A value stored as a JSON array or as other text fails parsing and gives null.
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] value = read(key);
        if (value == null) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(value));
            // Any failure, such as a value not stored by the Serializable put or a class that
            // cannot be found, gives null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }
}
