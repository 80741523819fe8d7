/*
 * Downloads one URL in parallel byte ranges into a file named after the URL's last path segment.
 * The constructor creates the save directory and gets the size with a HEAD request. download then
 * presizes the file, starts one thread per range, and polls them every 200 ms, reporting progress
 * and rethrowing any failure. Each part thread writes through its own RandomAccessFile at its own
 * offset, so the threads share only the file, the synchronized byte counter and the volatile error
 * field.
 */
package com.evravex.yb.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载：先取文件大小，再把文件分成几段，每个线程用 Range 请求下载一段，写入保存目录下与地址同名的文件
 */
public class FileDownloader {

	private static final String TAG = "FileDownloader";

	private Context context;
	private String downloadUrl;
	private File saveFile;
	private int threadNum;
	private int fileSize = 0;
	private int downloadSize = 0;
	private volatile IOException error;

	/**
	 * @param context
	 * @param downloadUrl
	 *            下载地址
	 * @param fileSaveDir
	 *            保存目录
	 * @param threadNum
	 *            下载线程数
	 */
	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		// Keeps the text after the last slash and drops any query, so a/b.mp4?t=1 is saved as
		// b.mp4.
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		int query = filename.indexOf('?');
		if (query >= 0) {
			filename = filename.substring(0, query);
		}
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		this.saveFile = new File(fileSaveDir, filename);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("HEAD");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Stays 0 on any other status or on failure, and getContentLength gives -1 when
				// the length is unknown; download rejects both.
				fileSize = conn.getContentLength();
			}
		} catch (IOException e) {
			Log.e(TAG, "获取文件大小失败", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 文件大小（字节），取不到时为 0 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 开始下载，下载中不断通知已下载的字节数，完成后返回文件大小
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0) {
			throw new IOException("无法获取文件大小");
		}
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		// Sizing the file first lets each thread seek to its own offset and write in any order.
		raf.setLength(fileSize);
		raf.close();

		// Each thread's share is rounded up: 10 bytes over 3 threads gives block 4 and ranges 0-3,
		// 4-7 and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {

				@Override
				public void run() {
					// With more threads than bytes, a trailing range is empty; for 2 bytes and 3
					// threads the last range has start 2 and end 1, so it does nothing.
					if (start <= end) {
						downloadPart(start, end);
					}
				}
			});
			threads[i].start();
		}
		boolean running = true;
		while (running) {
			running = false;
			for (Thread t : threads) {
				t.join(200);
				// A pass ends only when every thread is dead, and the listener is called once more
				// after the final pass with the full total.
				running |= t.isAlive();
			}
			if (error != null) {
				throw error;
			}
			if (listener != null) {
				listener.onDownloadSize(getDownloadSize());
			}
		}
		return fileSize;
	}

	private void downloadPart(int start, int end) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			// A plain 200 means the Range header was ignored and the whole file would be written
			// at this offset, so only 206 is accepted.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("服务器不支持分段下载：HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
			raf.seek(start);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				append(len);
			}
			raf.close();
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "下载失败", e);
			// Recorded for the polling loop in download, which throws it.
			error = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private synchronized void append(int size) {
		downloadSize += size;
	}

	private synchronized int getDownloadSize() {
		return downloadSize;
	}
}
