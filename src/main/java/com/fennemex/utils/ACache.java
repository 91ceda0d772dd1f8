/*
 * Stores strings in private app files, one file per key, with an expiry written in front of each
 * value. get hands out one shared instance per directory. put goes through write, and getAsString
 * goes through read and drops entries whose time has passed. remove and clear delete the files.
 */
package com.fennemex.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Key/value store on disk, one file per key under files/ACache. A file holds the expiry time in
 * milliseconds (0 for none) on its first line and the value after it.
 */
public class ACache {
    /**
     * Keyed by absolute directory path and guarded by its own lock, so callers of get on different
     * threads still share one instance.
     */
    private static final HashMap<String, ACache> mInstances = new HashMap<>();
    private File mDir;

    /**
     * One instance per directory, so the Application and any Activity reach the same store.
     */
    public static ACache get(Context context) {
        File dir = new File(context.getFilesDir(), "ACache");
        synchronized (mInstances) {
            ACache cache = mInstances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                mInstances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private ACache(File dir) {
        mDir = dir;
        // Creates the folder on first use; an existing folder is left as it is.
        mDir.mkdirs();
    }

    public void put(String key, String value) {
        write(key, value, 0);
    }

    /**
     * @param saveTime 保存的时间，单位：秒
     */
    public void put(String key, String value, int saveTime) {
        // Multiplying by 1000L makes the product a long, so a large number of seconds does not
        // overflow an int. For example, 60 at time T ms stores T+60000.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * The number is stored as its decimal text, so getAsString reads back "12" for 12.
     */
    public void put(String key, int value, int saveTime) {
        put(key, String.valueOf(value), saveTime);
    }

    /**
     * Null when the key was never put, was removed, or has expired. An expired file is deleted.
     */
    public String getAsString(String key) {
        File file = getFile(key);
        if (!file.exists()) return null;
        String text = read(file);
        if (text == null) return null;
        int line = text.indexOf('\n');
        // Only the first newline splits the header from the value, so a value of "a\nb" comes back
        // whole.
        long expiry = Long.parseLong(text.substring(0, line));
        // An expiry of 0 never lapses. For example, with T+60000 stored, a read at T+60001 returns
        // null.
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return text.substring(line + 1);
    }

    public void remove(String key) {
        getFile(key).delete();
    }

    public void clear() {
        // listFiles returns null when the folder is missing or unreadable, which is why the result
        // is checked.
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File getFile(String key) {
        // The file name comes from Utils.md5Encode(key), not from the key text itself.
        return new File(mDir, Utils.md5Encode(key));
    }

    private void write(String key, String value, long expiry) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a second put replaces both the value
            // and the expiry.
            out = new FileOutputStream(getFile(key));
            out.write((expiry + "\n" + value).getBytes("UTF-8"));
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no sign that the value was not stored.
            Log.e("ACache", e.getMessage() + "\n" + Utils.callMethodAndLine());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private String read(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Decodes with UTF-8, the charset that write used, so non-ASCII text survives the
            // round trip.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e("ACache", e.getMessage() + "\n" + Utils.callMethodAndLine());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
