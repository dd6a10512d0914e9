/*
 * Joins host, port and path into an http URL, stripping every leading slash from path so exactly
 * one slash separates port and path.
 */
package com.dradador.jl.common.utils;

/**
 * 拼接服务器URL
 */
public class UrlUtil {

	public static String http(String host, int port, String path) {
		while (path.startsWith("/"))
			path = path.substring(1);
		return "http://" + host + ":" + port + "/" + path;
	}
}
