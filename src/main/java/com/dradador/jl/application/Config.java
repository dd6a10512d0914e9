/*
 * Holds process-wide settings in static fields. The server address and ports come from system
 * properties when the class first loads. Version, upgrade-package and device values are stored and
 * read through plain setters and getters by other code. Nothing here validates or synchronizes, so
 * the last setter call wins.
 */
package com.dradador.jl.application;

/**
 * 服务器地址与运行时版本、设备信息
 */
public class Config {
	/**
	 * Read once at class load; setting the system property later has no effect, though the public
	 * field itself can still be reassigned.
	 */
	public static String HOST = System.getProperty("jl.server.host", "127.0.0.1");
	public static int PORT = Integer.getInteger("jl.server.port", 8080);
	/**
	 * Defaults to the already resolved PORT, so when only jl.server.port is given both ports are
	 * equal.
	 */
	public static int H_PORT = Integer.getInteger("jl.server.hport", PORT);
	/** 路况播报数据源（外部服务）的主机:端口，默认与服务器相同 */
	public static String ROAD_HOST = System.getProperty("jl.road.host", HOST + ":" + PORT);

	/**
	 * The local* fields describe the installed build and the server* fields describe what the
	 * server reports; each stays 0 or null until its setter runs.
	 */
	private static int localVersionCode;
	private static String localVersionName;
	private static int serverVersionCode;
	private static String serverVersionName;
	private static String serverApkSize;
	private static String serverApkDownloadUrl;
	private static String deviceName;
	private static String deviceMac;

	public static void setLocalVersionCode(int code) {
		localVersionCode = code;
	}

	public static int getLocalVersionCode() {
		return localVersionCode;
	}

	public static String getLocalVersionName() {
		return localVersionName;
	}

	public static void setLocalVersionName(String name) {
		localVersionName = name;
	}

	public static void setServerVersionCode(int code) {
		serverVersionCode = code;
	}

	public static int getServerVersionCode() {
		return serverVersionCode;
	}

	public static String getServerVersionName() {
		return serverVersionName;
	}

	public static void setServerVersionName(String name) {
		serverVersionName = name;
	}

	/** 升级包大小，已格式化（如 "1.2 MB"） */
	public static String getServerApkSize() {
		return serverApkSize;
	}

	public static void setServerApkSize(String size) {
		serverApkSize = size;
	}

	public static String getServerApkDownloadUrl() {
		return serverApkDownloadUrl;
	}

	public static void setServerApkDownloadUrl(String url) {
		serverApkDownloadUrl = url;
	}

	public static void setDeviceName(String name) {
		deviceName = name;
	}

	public static void setDeviceMac(String mac) {
		deviceMac = mac;
	}
}
