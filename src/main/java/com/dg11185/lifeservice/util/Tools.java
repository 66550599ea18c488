/*
 * App-wide helpers: short toasts and info logs through the application context, a test that treats
 * two server status codes as "no data", resolving an image Uri to a file path, and shrinking an
 * image into one fixed cache file for upload. getRealPathFromURI's result is the kind of path
 * getCompressFile takes. getCompressFile writes the same cache file on every call, so each call
 * replaces the previous result.
 */
package com.dg11185.lifeservice.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.dg11185.lifeservice.MainApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 常用工具
 */
public class Tools {
	private static final String TAG = "lifeservice";
	private static final int MAX_SIDE = 800;	// 压缩后图片长边上限

	public static void showToast(String text) {
		Toast.makeText(MainApp.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showLog(String text) {
		// String.valueOf turns a null text into "null", so Log.i never receives a null message.
		Log.i(TAG, String.valueOf(text));
	}

	/**
	 * 服务器“无数据”的返回码，按成功处理
	 */
	public static boolean isNotFound(String status) {
		return "NOT_FOUND".equals(status) || "40001".equals(status);
	}

	/**
	 * 由图片Uri取得文件路径，媒体库查不到时用Uri本身的路径
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		String path = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			// Only the media DATA column is requested; providers that lack it leave index at -1
			// and path stays null.
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A failed query, an empty cursor or a missing column falls back to the Uri's own path,
		// which is what a plain file Uri carries.
		return path != null ? path : uri.getPath();
	}

	/**
	 * 压缩图片（长边不超过MAX_SIDE，JPEG质量80），存到缓存目录；读不出图片时返回的文件不存在
	 */
	public static File getCompressFile(String path) {
		File file = new File(MainApp.getContext().getCacheDir(), "upload_head.jpg");
		// Deleting first makes "file does not exist" the single failure signal for the caller: a
		// null path, an image that can't be decoded and a failed write all leave no file.
		file.delete();
		if (path == null) {
			return file;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// The sample size doubles while halving again would still leave at least MAX_SIDE; for a
		// 3000-pixel long side, 3000/2=1500 gives 2, then 3000/4=750 stops the loop, so the decode
		// yields about 1500 pixels.
		while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return file;
		}
		// After sampling the long side can still be up to about twice MAX_SIDE; exact scaling
		// keeps the aspect ratio with integer division, e.g. 1500x1000 becomes 800x533.
		side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write removes the partial file so the caller sees the same missing-file
			// signal as in the other failure cases.
			file.delete();
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
