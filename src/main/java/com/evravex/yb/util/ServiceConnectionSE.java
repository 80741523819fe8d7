/*
 * Adapts a java.net HttpURLConnection to the ksoap2 ServiceConnection interface so a ksoap2
 * transport can send a request over it, with each method passing straight through to the one
 * wrapped connection. The usual call order is setRequestMethod, setRequestProperty and
 * setConnectionTimeOut, then connect and openOutputStream to write the request, then
 * openInputStream or getErrorStream for the reply.
 */
package com.evravex.yb.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

public class ServiceConnectionSE implements ServiceConnection {
	private HttpURLConnection connection;

	/**
	 * 
	 * ServiceConnectionSE:打开到指定地址的连接
	 * 
	 * @param url
	 * @throws IOException
	 */
	public ServiceConnectionSE(String url) throws IOException {
		// openConnection only builds the connection object; no network traffic happens until
		// connect is called or a stream is opened.
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		// Output must be enabled for openOutputStream to return a body stream; without it
		// HttpURLConnection throws a ProtocolException.
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#connect()
	 */
	public void connect() throws IOException {
		connection.connect();
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#disconnect()
	 */
	public void disconnect() throws IOException {
		connection.disconnect();
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#getErrorStream()
	 */
	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#openInputStream()
	 */
	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#openOutputStream()
	 */
	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#setRequestMethod(java.lang.String)
	 */
	public void setRequestMethod(String requestMethod) throws IOException {
		connection.setRequestMethod(requestMethod);
	}

	/**
	 * @see org.ksoap2.transport.ServiceConnection#setRequestProperty(java.lang.String,
	 *      java.lang.String)
	 */
	public void setRequestProperty(String key, String soapAction)
			throws IOException {
		// HttpURLConnection rejects new request properties once it is connected, so these calls
		// must come before connect.
		connection.setRequestProperty(key, soapAction);
	}

	/**
	 * 
	 * setConnectionTimeOut:设置连接超时时间
	 * 
	 * @param timeout
	 */
	public void setConnectionTimeOut(int timeout) {
		// The timeout is in milliseconds, and 0 waits indefinitely; it only takes effect if set
		// before connect.
		connection.setConnectTimeout(timeout);
	}

}
