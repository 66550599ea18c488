/*
 * Maps a cache name to a single file under the app cache root, then reads, writes, ages and
 * deletes that file. The path is fixed once in the constructor and every other method works on it,
 * so one helper instance stands for one cache entry. Writing first creates the parent folder if it
 * is missing. If that folder can't be created, nothing is written and no error is reported.
 */
package com.dg11185.lifeservice.net;

import com.dg11185.libs.utils.file.FileUtils;
import com.dg11185.lifeservice.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileCacheHelper {
	private String filePath = null;

	/**
	 * 根据文件名确定缓存文件路径，文件名中最后一个"/"之前的部分作为子目录
	 * @param className
	 * 缓存文件名
	 */
	public FileCacheHelper(String className) {
		// 定义缓存文件路径
		StringBuilder builder = new StringBuilder();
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
		// Example: "bills/getBankBillList/abc" gives the subfolder "bills/getBankBillList/" and a
		// file named by "abc".hashCode(); a name without a slash lands directly in the root.
		if (className.contains("/")) {
			int index = className.lastIndexOf("/") + 1;
			builder.append(className.substring(0, index));
			className = className.substring(index);
		}
		// String.hashCode can be negative, so file names such as -12345 can occur.
		builder.append(className.hashCode());
		this.filePath = builder.toString();
	}

	/**
	 * 文件内容是否存在
	 * 
	 * @return true存在
	 */
	public boolean isFileExist() {
		return FileUtils.checkFileExists(filePath);
	}

	/**
	 * 文件内容是否有效 文件存在才判断时间
	 * 
	 * @param time
	 *            -有效时间
	 * @return true有效
	 */
	public boolean isFileValid(long time) {
		boolean isValid = false;
		long stTime;// 起始时间
		long enTime;// 结束时间
		if (isFileExist()) {
			File file = new File(filePath);
			stTime = file.lastModified();
			enTime = System.currentTimeMillis();
			// The comparison is strict. With time set to two hours, a file written 90 minutes ago
			// is valid, and one written exactly two hours ago is not.
			if (enTime - stTime < time) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * 获取文件内容
	 * 
	 * @return 出错或无内容 返回空字符串
	 */
	public String getFileString() {
		// A missing or unopenable file yields this empty string, which NetCacheClient then passes
		// on as the response text.
		String content = "";
		try {
			FileInputStream stream = new FileInputStream(filePath);
			content = FileUtils.readInStream(stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 删除文件
	 * 
	 * @return true成功
	 */
	public boolean deleteFile() {
		return FileUtils.deleteFile(filePath);
	}

	/**
	 * 把内容保存在文件里
	 * 
	 * @param content
	 */
	public void writeToFile(String content) {
		// 获取文件的根路径
		String pathString = filePath.substring(0, filePath.lastIndexOf("/"));
		// 创建文件所在的文件夹，如果没有的话
		if (FileUtils.checkFilePathExists(pathString) 
				|| FileUtils.createPath(pathString) == FileUtils.PathStatus.SUCCESS) {
			// 把内容写进本地
			FileUtils.write(filePath, content);
		}

	}
}
