/*
 * Keeps a process-wide list of transported goods, loaded from a JSON file in the app cache
 * directory on first access. getGoodes hands the list out only while a stored creation time is
 * under 60 days old. getProvider creates the instance and fills the static list through init. save
 * writes new JSON to the same file and then calls SharePrefManager.saveGoodes, while setGoodesList
 * replaces the in-memory list directly. Because save does not touch the in-memory list, it alone
 * does not change what getGoodes returns.
 */
package com.dradador.jl.module.matters;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.common.utils.FileUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.TransoprtingGoods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GoodesProvider {
	private static GoodesProvider instance = null;
	/**
	 * Static, so every caller of getGoodes shares one list. setGoodesList swaps it for the
	 * caller's own list object.
	 */
	private static ArrayList<TransoprtingGoods> list = null;
	private final static String GOODESFILE = "goodes";
	private GoodesProvider(){
		
	}
	public static GoodesProvider getProvider(){
		synchronized (GoodesProvider.class) {
			if(instance == null){
				instance = new GoodesProvider();
				list = new ArrayList<TransoprtingGoods>();
				// Loads the list that an earlier run saved in the cache file.
				instance.init();
			}
		}
		return instance;
	}
	
	public void setGoodesList(ArrayList<TransoprtingGoods> goodesList){
		list = goodesList;
	}
	
	public ArrayList<TransoprtingGoods> getGoodes(){
		if(SharePrefManager.getCreateTime() != -1){
			// The limit is 60 days in milliseconds (5,184,000,000). The long literal keeps the
			// product from overflowing int. A missing (-1) or older time yields null.
			if(System.currentTimeMillis()-SharePrefManager.getCreateTime()<60L*24*60*60*1000)
				return list;
		}
		return null;
	}
	
	public void init(){
		File filedir = FileUtil.getAndroidCacheFile();
		File goodesFile = new File(filedir, GOODESFILE);
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = new FileInputStream(goodesFile);
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = -1;
			// Reads the whole file in 1024-byte chunks, because the JSON array is parsed only once
			// it is complete.
			while((len=is.read(b, 0, b.length))!=-1)
				baos.write(b, 0, len);
			// Decodes the bytes with the platform default charset.
			String downloadString = baos.toString();
			List<TransoprtingGoods> tem = JSON.parseArray(downloadString,TransoprtingGoods.class);
			if(list!=null)
				list.clear();
			if (tem!=null)
				list.addAll(tem);
		} catch (Exception e) {
			// Any failure, such as a missing file, leaves the list as it was, which on first load
			// is empty.
			e.printStackTrace();
		}finally{
			if(is!=null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(baos!=null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	
	
	public void save(String jsonstring){
		File filedir = FileUtil.getAndroidCacheFile();
		File goodesFile = new File(filedir, GOODESFILE);
		FileWriter writer = null;
		String content = jsonstring;
		try {
			writer = new FileWriter(goodesFile);
			writer.write(content);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(writer!=null)
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// Runs even when writing the file failed.
		SharePrefManager.saveGoodes();
	}
}
