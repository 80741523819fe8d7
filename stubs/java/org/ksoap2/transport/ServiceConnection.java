// Stand-in for the ksoap2-android library (not the real one): a small SOAP 1.1 client holding only
// the members the app calls.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One HTTP connection as a SOAP transport sees it.
 */
public interface ServiceConnection {

	void connect() throws IOException;

	void disconnect() throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	void setRequestMethod(String requestMethod) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	InputStream getErrorStream();
}
