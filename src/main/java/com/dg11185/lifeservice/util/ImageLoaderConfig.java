/*
 * Keeps one shared set of display options for each image kind, built on first use.
 */
package com.dg11185.lifeservice.util;

import com.dg11185.lifeservice.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示参数：0 广告图，1 头像
 */
public class ImageLoaderConfig {
	/**
	 * Two slots, indexed by type.
	 */
	private static final ImageLoaderConfig[] CONFIGS = new ImageLoaderConfig[2];

	private DisplayImageOptions options;

	private ImageLoaderConfig(int defaultImg) {
		// The same placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	public static synchronized ImageLoaderConfig init(int type) {
		// synchronized so two threads cannot build separate instances of the same type. Only 0 and
		// 1 fit the array, and type 1 gets the head placeholder.
		if (CONFIGS[type] == null) {
			CONFIGS[type] = new ImageLoaderConfig(type == 0 ? R.drawable.default_ad : R.drawable.default_head);
		}
		return CONFIGS[type];
	}

	public DisplayImageOptions getDisplayImageOptions() {
		return options;
	}
}
