package com.dg11185.libs.imageloader.core;

import android.widget.ImageView;

/**
 * Stand-in for the maker's image loader library (not served by any registry). Its API is Universal
 * Image Loader's, which the app already sets up (MainApp): the work is handed on to it.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void displayImage(String uri, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}
}
