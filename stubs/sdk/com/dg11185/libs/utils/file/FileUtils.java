package com.dg11185.libs.utils.file;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's in-house utility library (not served by any registry): files and
 * folders on the device's storage.
 */
public class FileUtils {

	public static enum PathStatus {
		SUCCESS, EXISTS, ERROR
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean checkFileExists(String path) {
		return new File(path).isFile();
	}

	public static boolean checkFilePathExists(String path) {
		return new File(path).isDirectory();
	}

	public static PathStatus createPath(String path) {
		File folder = new File(path);
		if (folder.isDirectory()) {
			return PathStatus.EXISTS;
		}
		return folder.mkdirs() ? PathStatus.SUCCESS : PathStatus.ERROR;
	}

	/** The stream's text (UTF-8), closed afterwards; "" on a read error. */
	public static String readInStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void write(String path, String content) {
		try {
			OutputStream out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Deletes the folder with all it holds. */
	public static boolean deleteDirectory(String path) {
		File folder = new File(path);
		if (!folder.isDirectory()) {
			return false;
		}
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory() ? !deleteDirectory(child.getPath()) : !child.delete()) {
					return false;
				}
			}
		}
		return folder.delete();
	}

	/** Bytes of all files under the folder (or of the file). */
	public static long getDirSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/** A size for people to read: "0B", "12.5KB", "3.20MB", "1.05GB". */
	public static String getFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format("%.2fMB", size / (1024.0 * 1024));
		}
		return String.format("%.2fGB", size / (1024.0 * 1024 * 1024));
	}
}
