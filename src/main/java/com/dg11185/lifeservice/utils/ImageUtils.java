/*
 * Writes a bitmap to disk as a quality-100 JPEG, creating the target folder first, and returns
 * whether compression succeeded.
 */
package com.dg11185.lifeservice.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageUtils {
	/** 将bitmap转化成文件并保存 */  
	public static boolean saveBitmap2File(Bitmap bm, String fileFolder, String fileName) {  
	    boolean flag = false;  
	    FileOutputStream outStream = null;
	    try {  
	        File folder = new File(fileFolder);
	        folder.mkdirs();
	        // The path is a plain concatenation, so fileFolder must end with a separator: folder
	        // a/b/ and name c.jpg give a/b/c.jpg.
	        String fileAbsPath = fileFolder + fileName;
	        outStream = new FileOutputStream(fileAbsPath);
	        // 保存到File文件中  
	        if (bm!=null) {  
	            // The output file is opened before this check, so a null bitmap still creates an
	            // empty file and the method returns false.
	            flag =  bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);  
	        }  
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
		} finally {  
	        try {  
	        	outStream.flush();
	        	outStream.close(); //关闭文件数据流  
	        } catch (Exception e) {
	        	e.printStackTrace();
			}  
	    }  
	    return flag;  
	}  
}
