/*
 * Reports the size of Glide's default disk cache folder and clears Glide's memory and disk caches.
 * getCacheSize walks the folder through the recursive getFolderSize. clearImageAllCache blocks its
 * caller until the disk clear has finished.
 */
package com.welmetro.dy.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Glide缓存大小与清理
 */
public class GlideCacheUtil {

    private static final String TAG = "GlideCacheUtil";
    /**
     * Eagerly created shared instance. The class holds no state, so the singleton only saves
     * allocations.
     */
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        double size = getFolderSize(dir);
        DecimalFormat format = new DecimalFormat("0.00");
        // Bytes below 1 MiB are shown as KB, anything else as MB. For example, 524288 bytes gives
        // "512.00KB" and 3145728 bytes gives "3.00MB".
        if (size < 1024 * 1024) {
            return format.format(size / 1024) + "KB";
        }
        return format.format(size / 1024 / 1024) + "MB";
    }

    /**
     * 清除内存和磁盘缓存；磁盘缓存须在子线程清除，这里等它清完再返回
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        // Memory is cleared on the calling thread; the disk clear is handed to the worker below.
        glide.clearMemory();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        thread.start();
        try {
            // join makes the method synchronous, so the caller's thread waits for the whole disk
            // delete.
            thread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "clearImageAllCache: " + e.getMessage());
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable or missing path. In that case
        // the file's own length is used, which is 0 for a missing path.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
