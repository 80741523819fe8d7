/*
 * Posts text fields and files as one multipart/form-data body written by hand, and decodes a local
 * image at reduced size. post frames each part with a random UUID boundary. It writes text parts
 * as UTF-8, streams each file's bytes in 4 KB chunks, and ends with the closing boundary. A status
 * other than 200 throws; otherwise the whole reply is read and returned as UTF-8 text. getimage
 * decodes twice: first only the bounds, then the pixels at a power-of-two sample size.
 */
package com.evravex.yb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传（multipart/form-data）与本地图片读取
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 上传：普通参数与文件一起以 multipart/form-data 提交，返回服务器的应答文本
	 * 
	 * @param url
	 *            上传地址
	 * @param params
	 *            普通参数
	 * @param files
	 *            文件，键为表单字段名
	 */
	public static String post(String url, Map<String, String> params, Map<String, File> files)
			throws Exception {
		// A random boundary is unlikely to appear inside any field or file content.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(60000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "close");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field, and the trailing CRLF ends the part
					// before the next boundary line.
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(file.getKey())
							.append("\"; filename=\"").append(file.getValue().getName()).append("\"").append(LINE_END);
					sb.append("Content-Type: application/octet-stream").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
					InputStream is = new FileInputStream(file.getValue());
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					is.close();
					// Separates the file bytes from the next boundary line.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The final delimiter is the boundary with -- on both sides.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != 200) {
				throw new Exception("上传失败：HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 读取本地图片，按比例缩小到长边不超过 800 像素
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Doubles the sample size until the long side fits: 3000 px goes to 1500 and then 750,
		// giving sample size 4.
		while (longSide / sampleSize > 800) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(srcPath, options);
	}
}
