/*
 * String cache on disk. get hands out one shared instance per cache directory path. Each key maps
 * to a file in that directory, named by the key's hashCode in decimal, and is written and read as
 * UTF-8.
 */
package cn.melvirio.aframework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存，保存在cacheDir/ACache下，每个key一个文件
 */
public class ACache {

    private static final Map<String, ACache> mInstanceMap = new HashMap<>();
    private File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    /**
     * Synchronized so two threads asking at once get the same instance from the map.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = mInstanceMap.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            mInstanceMap.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File getFile(String key) {
        // Key must be non-null; for example "a" maps to file 97.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Created lazily here, since nothing else makes the directory.
        mCacheDir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(getFile(key));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int len = in.read(data);
            in.close();
            // A negative read count is clamped to zero, giving an empty string.
            return new String(data, 0, Math.max(len, 0), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return getFile(key).delete();
    }
}
