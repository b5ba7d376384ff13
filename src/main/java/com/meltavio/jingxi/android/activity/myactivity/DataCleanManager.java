/*
 * Empties the app's internal cache directory, and the external one when storage is mounted, by
 * recursive deletion that keeps both directories themselves.
 */
package com.meltavio.jingxi.android.activity.myactivity;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * 删除内部缓存目录和外部缓存目录里的全部内容
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which is where
        // recursion stops.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            deleteContents(file);
            file.delete();
        }
    }
}
