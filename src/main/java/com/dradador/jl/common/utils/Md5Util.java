/*
 * Computes a file's MD5 as lowercase hex.
 */
package com.dradador.jl.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件MD5校验
 */
public class Md5Util {

	/** 文件内容的MD5（32位小写十六进制），读取失败时返回空串 */
	public static String md5sum(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			// Reads in 8 KB blocks so large files are never loaded into memory whole.
			for (int n; (n = in.read(buf)) != -1; ) {
				digest.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking gives an unsigned value, so the byte -1 prints as "ff" and 10 prints as
				// "0a", always two characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
