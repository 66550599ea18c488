/*
 * Static helpers for the on-disk response cache: cache ages in milliseconds, the cache root
 * directory, and deletion of one request's cache file or of a cache subfolder. Paths are built the
 * same way as in FileCacheHelper, so a file named here matches the one FileCacheHelper writes when
 * its cache name has no slash.
 */
package com.dg11185.lifeservice.net;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.libs.utils.file.FileUtils;
import com.dg11185.lifeservice.MyApplication;

public class CacheConstant {
	// 缓存时间
	public static final long CACHE_ONE_HOUR = 1000 * 60 * 60;
	/**
	 * 24 times CACHE_ONE_HOUR, which gives 86,400,000 ms.
	 */
	public static final long CACHE_ONE_DAY = 1000 * 60 * 60 * 24;
	
	public static String getCachePath() {
		// 定义缓存文件路径
		StringBuilder builder = new StringBuilder();
		// Both branches end the root with a slash, so callers can append a file or folder name
		// directly.
		if (FileUtils.hasSDCard()) {
			// SDCard路径/Android/data/应用程序名/cache/文件夹
			builder.append(FileUtils.getSDCardRootPath())
					.append("/Android/data/")
					.append(MyApplication.getContext().getPackageName())
					.append("/cache/");
		} else {
			// 内存 /data/data/应用程序名/cache/文件夹
			builder.append(MyApplication.getContext().getCacheDir())
					.append("/");
		}
		return builder.toString();
	}
	
	public static void deleteCacheFile(HttpRequest<?> request) {
		if (request == null || request.getParams().size() == 0 || request.getParams().get("billSign") == null) {
			return;
		}
		String className = request.getParams().get("billSign");
		FileUtils.deleteFile(new StringBuilder(getCachePath()).append(className.hashCode()).toString());
	}
	
	public static void deleteCacheFolder(String path) {
		FileUtils.deleteDirectory(new StringBuilder(getCachePath()).append(path).toString());
	}
}
