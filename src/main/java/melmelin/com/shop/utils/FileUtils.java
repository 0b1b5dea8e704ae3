/*
 * Resolves file and directory names against the external storage root when it is mounted, and
 * against an empty prefix, which gives a relative path, otherwise.
 */
package melmelin.com.shop.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	private String rootPath;
	@SuppressWarnings("unused")
	private int mode = Context.MODE_PRIVATE;// 默认模式
	
	public FileUtils(){
		//取得sd卡根目录
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootPath=android.os.Environment.getExternalStorageDirectory()+"/";
		}else{
			rootPath="";
		}
	}
	
	/**
	 * 在根目录创建文件
	 */
	public File createFile(String fileName) throws IOException {
		File file = new File(rootPath + fileName);
		file.createNewFile();
		return file;
	}
	
	/**
	 * 获取根目录路径
	 */
	public String getRootPath(){
		return rootPath;
	}
	
	/**
	 * 创建目录
	 */
	public File createDir(String path){
		File file = new File(rootPath + path);
		// mkdir creates only the last path segment, and the File is returned whether or not it was
		// created.
		file.mkdir();				
		return file;
	}
}
