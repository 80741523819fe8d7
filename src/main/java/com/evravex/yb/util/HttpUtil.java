/*
 * Sends one request with HttpURLConnection and returns the whole response body, buffered in
 * memory, as a ByteArrayEntity carrying the response content type. METHOD_GET puts the
 * form-encoded parameters in the query string; any other method value is sent as POST with a
 * URL-encoded form body. Any status other than 200 throws HttpException. The connection is
 * disconnected in every case, and the returned entity does not depend on it because its bytes have
 * already been read.
 */
package com.evravex.yb.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;

/**
 * HTTP 请求：1 为 GET（参数拼在地址后），2 为 POST（表单提交）。
 * 用 HttpURLConnection 发送（android 自带的 org.apache.http 旧类与 httpclient 4.5 的连接部分不兼容），应答读完后作为实体返回
 */
public class HttpUtil {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	public static HttpEntity getEntity(String url, List<NameValuePair> params, int method)
			throws Exception {
		if (method == METHOD_GET && params != null && !params.isEmpty()) {
			// Joins with & when the URL already has a query, so list?page=1 plus a=b gives
			// list?page=1&a=b.
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setUseCaches(false);
		try {
			if (method == METHOD_GET) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (params != null) {
					UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, "UTF-8");
					// Takes the form entity's own content type, so the header matches the encoding
					// written below.
					conn.setRequestProperty("Content-Type", form.getContentType().getValue());
					OutputStream out = conn.getOutputStream();
					form.writeTo(out);
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			ByteArrayEntity entity = new ByteArrayEntity(bos.toByteArray());
			entity.setContentType(conn.getContentType());
			return entity;
		} finally {
			conn.disconnect();
		}
	}
}
