/*
 * Keeps the app's external-storage layout (root folder, download folder, image cache folder,
 * record files, update file) as static paths built once at class load, and creates those folders
 * on startup. Reports the download folder's total size and empties it on a background thread.
 * Sends record text and images to a content provider, and opens streams from it, through URIs that
 * append a name to one fixed authority. Call initFile before any code writes into these folders.
 */
package com.dradador.jl.common.cache;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.common.utils.CompressImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**文件管理类**/
public class FileManager{
	/* 应用根目录名称 */
	public static String applicationDirName = "PoliceAppPlateform";
	/* 应用根目录路径 */
	public static String applicationDirPath = Environment.getExternalStorageDirectory()
			+ "/" + applicationDirName;
	/* 下载文件目录路径 */
	public static String downloadDirPath = applicationDirPath + "/download";
	private static String downloadRecordFilePath = applicationDirPath + "/download.json";
	private static String browserRecordFilePath = applicationDirPath + "/browser.json";
	
	/* 应用更新文件名 */
	public static String updateFileName = "eschool.apk";
	/* 应用更新文件路径 */
	public static String updateFilePath = applicationDirPath + "/" + updateFileName;
	/* 图片缓存目录名称 */
	public static String imageCacheDirName = "local_icon_cache";
	/* 图片缓存目录路径 */
	public static String imageCacheDirPath = applicationDirPath + "/" + imageCacheDirName;
	
	/*-------------- Cache Record File ------------- */
	public static String getDownloadRecordFilePath(){
		// Only a path string is returned; this does not check that the file exists or create it.
		return downloadRecordFilePath;
	}
	public static void deleteDownloadRecordFile() throws IOException{
		File downloadRecordFile = new File(downloadRecordFilePath);
		if(downloadRecordFile.exists()) {
			// The boolean from delete is not checked, so a failed delete goes unreported.
			downloadRecordFile.delete();
		}
	}
	public static String getBrowserRecordFilePath(){
		return browserRecordFilePath;
	}
	public static void deleteBrowserRecordFile() throws IOException{
		File browserRecordFile = new File(browserRecordFilePath);
		if(browserRecordFile.exists()) {
			browserRecordFile.delete();
		}
	}
	
	/* 获取下载文件路径 */
	public static String getDownloadFilePath(String fileName) {
		// Only joins strings, so a fileName holding "/" points into a subfolder of the download
		// folder.
		return downloadDirPath + "/" + fileName;
	}
	/* 初始化下载目录 */
	private static File initDownloadDir() throws IOException{
		File downloadDir = new File(downloadDirPath);
		if(!downloadDir.exists()) {
			// mkdir creates only the last folder in the path, so the application folder must
			// already exist.
			if(!downloadDir.mkdir()) {
				throw new IOException("下载文件夹创建失败：" + downloadDir.toString());
			}
		}
		return downloadDir;
	}
	/* 初始化图片缓存目录 */
	private static File initImageCacheDir() throws IOException {
		File cacheDir = new File(imageCacheDirPath);
		if(!cacheDir.exists()) {
			if(!cacheDir.mkdir()) {
				throw new IOException("图片缓存文件夹创建失败：" + cacheDir.toString());
			}
		}
		return cacheDir;
	}
	/* 初始化应用目录 */
	private static File initApplicationDir() throws IOException{
		File applicationDir = new File(applicationDirPath);
		if (!applicationDir.exists()) {
			if (!applicationDir.mkdir()) {
				throw new IOException("文件夹创建失败：" + applicationDir.toString());
			}
		}
		return applicationDir;
	}
	/* 初始化所有应有目录 */
	public static void initFile() throws IOException {
		// This order matters: the download and image cache folders sit inside the application
		// folder, and single-level mkdir would fail if it were missing.
		initApplicationDir();
		initDownloadDir();
		initImageCacheDir();
		// Afterwards, leftover files in a separate folder under the storage root are removed.
		clear();
	}
	/**删除文件**/
	private static void clear(){
		File filepath=new File(Environment.getExternalStorageDirectory()+"/yunxueyuanupdate");
		if(filepath.exists()){
     	    // Only the direct children are deleted; a subfolder that is not empty stays.
     	    for(File f : filepath.listFiles()){
     	   	   f.delete();
     	    }
		}
	}
	
	/* 格式化文件大小 */
	private static String formetFileSize(long fileS) {
		// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString;
		// Zero gets a literal string because the "#.00" pattern would show it as ".00".
		if (fileS == 0) {
			fileSizeString = "0.00B";
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			// Each branch divides by the unit just below its upper limit; for example, 1536 bytes
			// is 1536 / 1024 = 1.5, shown as "1.50K".
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	/* 获取文件夹文件大小 */
	private static long getFolderFileSize(File downloadFileDir) {
		long size = 0;
		File flist[] = downloadFileDir.listFiles();
		// Walks subfolders recursively, so the total counts files at every depth, while folder
		// entries themselves add nothing.
		for (File aFlist : flist) {
			if (aFlist.isDirectory()){
				size += getFolderFileSize(aFlist);
			} else{
				size += aFlist.length();
			}
		}
		return size;
	}
	/* 获取下载文件大小 */
	public static String getDownloadFileSize(){
		// "--" is shown when the download folder has not been created yet.
		String result = "--";
		File downloadDir = new File(downloadDirPath);
		if (downloadDir.exists()) {
			long size = getFolderFileSize(downloadDir);
			result = formetFileSize(size);
		}
		return result;
	}
	/* 清空应下载文件 */
	public static void clearDownloadFiles(final Handler handler){
		// Deletion runs off the calling thread, and the handler is how the caller learns that it
		// has finished.
		new Thread(){
			@Override
			public void run() {
				try{
					File downloadDir = new File(downloadDirPath);
					//删除所有下载文件
					File flist[] = downloadDir.listFiles();
					for (File aFlist : flist) {
						// Direct children only; a subfolder that is not empty is left in place.
						aFlist.delete();
					}
					handler.sendMessage(handler.obtainMessage(0));
				} catch(Exception ex) {
					// The same what=0 message is sent on failure, so the handler cannot tell
					// success from an error.
					handler.sendMessage(handler.obtainMessage(0));
				}
			}
		}.start();
	}

	/**与DataProvider的交互方法*/
	public static InputStream openInputStream(String filename) throws FileNotFoundException{
		
		// The file name becomes the URI path under the provider authority; the provider decides
		// what it maps to.
		Uri uri=Uri.parse("content://com.dradador.jl.provider.DataProvider/"+filename);
		return BaseApplication.instance.getContentResolver().openInputStream(uri);
	}
	
	/**保存文件*/
	public static void saveRecord2File(String data, String filepath){
		ContentValues values=new ContentValues();
		// The text goes under the key "data"; the provider's insert reads it from there.
		values.put("data", data);
		Uri uri=Uri.parse("content://com.dradador.jl.provider.DataProvider/"+filepath);
		BaseApplication.instance.getContentResolver().insert(uri, values);
		
	}
	
	/**保存图片*/
	public static void  savePic(Bitmap bitmap,String url){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		// PNG is lossless, so the whole bitmap is stored at full size as bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] reuslt=baos.toByteArray();
		ContentValues values=new ContentValues();
		values.put("url", url);
		values.put("byte", reuslt);
		// The url is used both as a stored value and as the URI path, so it ends up in both
		// places.
		Uri uri=Uri.parse("content://com.dradador.jl.provider.DataProvider/"+url);
		BaseApplication.instance.getContentResolver().insert(uri, values);
	}
	
	/**
	 * 压缩图片
	 */
	public static Bitmap compressPicture(Activity context,File picFile){
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Asks the decoder to subsample by 20 in each dimension when reading the file below.
		options.inSampleSize=20;	//1/20
		options.inJustDecodeBounds=false;
		CompressImageHelper ch = null;
		if(picFile!=null){
			ch = new CompressImageHelper(context, picFile.getAbsolutePath(), picFile);
		}
		try {
			// Any exception from the helper is only printed, and decoding still goes ahead.
			ch.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned bitmap comes from decoding the file after the helper has run; a null file
		// gives null.
		return picFile!=null?BitmapFactory.decodeFile(picFile.getAbsolutePath(), options):null;
	}
}
