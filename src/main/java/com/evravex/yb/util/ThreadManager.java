/*
 * Hands out lazily created pool proxies: one shared five-thread pool, and one single-thread pool
 * per name. The named pools live in a map guarded by its own lock, so tasks given to the same name
 * run one at a time in submission order. A proxy builds its executor on the first execute and
 * again after shutdown, so shutting a pool down never blocks later tasks sent through the same
 * proxy.
 */
package com.evravex.yb.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理：按名字取单线程池，另有一个多线程的长任务池。
 * 一个池 shutdown 后，下次 execute 时重新创建。
 */
public class ThreadManager {

	public static final String DEFAULT_SINGLE_POOL_NAME = "DEFAULT_SINGLE_POOL_NAME";

	private static ThreadPoolProxy mLongPool = null;
	private static final Object mLongLock = new Object();

	private static final Map<String, ThreadPoolProxy> mMap = new HashMap<String, ThreadPoolProxy>();
	private static final Object mSingleLock = new Object();

	/** 长任务池：同时运行 5 个任务 */
	public static ThreadPoolProxy getLongPool() {
		synchronized (mLongLock) {
			if (mLongPool == null) {
				mLongPool = new ThreadPoolProxy(5);
			}
			return mLongPool;
		}
	}

	/** 默认单线程池 */
	public static ThreadPoolProxy getSinglePool() {
		return getSinglePool(DEFAULT_SINGLE_POOL_NAME);
	}

	/** 按名字取单线程池，同名任务依次执行 */
	public static ThreadPoolProxy getSinglePool(String name) {
		synchronized (mSingleLock) {
			ThreadPoolProxy singlePool = mMap.get(name);
			if (singlePool == null) {
				singlePool = new ThreadPoolProxy(1);
				mMap.put(name, singlePool);
			}
			return singlePool;
		}
	}

	public static class ThreadPoolProxy {
		private ExecutorService mPool;
		private final int mPoolSize;

		private ThreadPoolProxy(int poolSize) {
			mPoolSize = poolSize;
		}

		/** 执行任务；池未建或已关闭时先新建 */
		public synchronized void execute(Runnable run) {
			if (mPool == null || mPool.isShutdown()) {
				// Core and maximum sizes are equal and the queue is unbounded, so tasks beyond the
				// pool size wait in the queue instead of being rejected.
				mPool = new ThreadPoolExecutor(mPoolSize, mPoolSize, 0L, TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>());
			}
			mPool.execute(run);
		}

		/** 关闭池：已提交的任务执行完，不再接新任务 */
		public synchronized void shutdown() {
			// Both methods are synchronized, so execute can never hand a task to a pool between
			// its shut-down check and its call.
			if (mPool != null && !mPool.isShutdown()) {
				mPool.shutdown();
			}
		}
	}
}
