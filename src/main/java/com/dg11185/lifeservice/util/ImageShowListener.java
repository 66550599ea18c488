/*
 * Image-loading listener that only reacts to failures; it inherits empty handling for every other
 * event.
 */
package com.dg11185.lifeservice.util;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载监听，记录加载失败
 */
public class ImageShowListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Logs the image URI together with the failure type.
		Tools.showLog("图片加载失败:" + imageUri + " " + failReason.getType());
	}
}
