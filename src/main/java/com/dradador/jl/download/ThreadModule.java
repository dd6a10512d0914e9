/*
 * Runs submitted tasks on a shared static pool of five threads. destroy calls shutdownNow and
 * drops the pool, and the next addToPool creates a new pool.
 */
package com.dradador.jl.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadModule {

	private static ExecutorService downloadPool = null;

	static {
		downloadPool = Executors.newFixedThreadPool(5);
	}

	private ThreadModule() {

	}

	/**
	 * 增加新的下载任务
	 */
	public static void addToPool(Runnable runnable) {
		if (downloadPool == null)
		{
			downloadPool = Executors.newFixedThreadPool(5);
		}
		downloadPool.execute(runnable);
	}

	public static void destroy() {
		if (downloadPool != null) {
			downloadPool.shutdownNow();
			downloadPool = null;
		}
	}

}
