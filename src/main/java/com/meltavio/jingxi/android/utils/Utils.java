/*
 * Two independent file helpers that share no state. getDiskCacheDir picks the app's external cache
 * while external storage reports mounted, otherwise the internal cache, then creates the named
 * subfolder under it. saveImageToDICM copies a file byte for byte into the shared Pictures folder
 * under the same name, broadcasts a media scan for the copy and returns its file Uri.
 */
package com.meltavio.jingxi.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class Utils {

	/**
	 * 缓存目录下的 uniqueName 目录（有外部存储时用外部缓存目录），不存在时创建
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		} else {
			cacheDir = context.getCacheDir();
		}
		File dir = new File(cacheDir, uniqueName);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 把图片复制到公共图片目录并通知媒体库，返回副本的 Uri；复制失败返回 null
	 */
	public static Uri saveImageToDICM(Context context, File file) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// FileOutputStream truncates, so an existing picture with the same name is overwritten by
		// the copy.
		File dest = new File(dir, file.getName());
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(file);
			os = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 only at end of stream, and only len bytes of each read are written,
			// so a short last chunk adds no padding.
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The finally block still closes both streams before null is returned, and no scan
			// broadcast is sent.
			return null;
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
		Uri uri = Uri.fromFile(dest);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		return uri;
	}
}
