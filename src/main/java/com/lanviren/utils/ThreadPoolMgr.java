package com.lanviren.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools: one for background tasks of the screens, one that sends P2P commands.
 */
public class ThreadPoolMgr {

	private static ExecutorService customThreadPool;
	private static ExecutorService customThreadPool2;

	public static synchronized ExecutorService getCustomThreadPool() {
		if (customThreadPool == null) {
			customThreadPool = Executors.newFixedThreadPool(4);
		}
		return customThreadPool;
	}

	public static synchronized ExecutorService getCustomThreadPool2() {
		if (customThreadPool2 == null) {
			customThreadPool2 = Executors.newCachedThreadPool();
		}
		return customThreadPool2;
	}
}
