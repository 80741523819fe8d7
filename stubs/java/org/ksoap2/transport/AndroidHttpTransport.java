// Stand-in for the ksoap2-android library (not the real one): a small SOAP 1.1 client holding only
// the members the app calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends a SOAP 1.1 request (POST text/xml with a SOAPAction header) and puts the first element of
 * the response Body into envelope.bodyIn. A Fault in the response is thrown as SoapFault.
 */
public class AndroidHttpTransport {

	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		// Only a SoapSerializationEnvelope works here, because of the cast; ksoap2 sends any
		// SoapEnvelope.
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", "kSOAP/2.0");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("Content-Length", String.valueOf(request.length));
		try {
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.close();
			int status = connection.getResponseCode();
			InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] response = is == null ? new byte[0] : readAll(is);
			Element body;
			if (status >= 400) {
				try {
					body = firstBodyElement(response);
				} catch (IOException e) {
					body = null;
				}
				if (body == null || !isFault(body)) {
					throw new IOException("HTTP request failed, HTTP status: " + status);
				}
			} else {
				body = firstBodyElement(response);
			}
			if (body != null && isFault(body)) {
				// Here call() throws the fault, and bodyIn keeps its old value. ksoap2 instead
				// stores the fault in bodyIn and getResponse() throws it.
				throw new SoapFault(childText(body, "faultcode"), childText(body, "faultstring"));
			}
			envelope.bodyIn = body == null ? null : toSoapObject(body);
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}

	/** The first element inside Envelope/Body, or null when the Body is empty. */
	private static Element firstBodyElement(byte[] xml) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new IOException("Invalid SOAP response: " + e.getMessage());
		}
		Element root = doc.getDocumentElement();
		if (!SoapEnvelope.ENV.equals(root.getNamespaceURI()) || !"Envelope".equals(root.getLocalName())) {
			throw new IOException("Invalid SOAP response: no SOAP 1.1 Envelope");
		}
		for (Element e = firstElement(root); e != null; e = nextElement(e)) {
			if (SoapEnvelope.ENV.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName())) {
				return firstElement(e);
			}
		}
		throw new IOException("Invalid SOAP response: no Body");
	}

	private static boolean isFault(Element e) {
		return SoapEnvelope.ENV.equals(e.getNamespaceURI()) && "Fault".equals(e.getLocalName());
	}

	private static String childText(Element parent, String localName) {
		for (Element e = firstElement(parent); e != null; e = nextElement(e)) {
			if (localName.equals(e.getLocalName())) {
				return e.getTextContent();
			}
		}
		return null;
	}

	/** An element with child elements becomes a SoapObject; a text-only one a SoapPrimitive. */
	private static SoapObject toSoapObject(Element element) {
		SoapObject result = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child = firstElement(element); child != null; child = nextElement(child)) {
			if (firstElement(child) != null) {
				result.addProperty(child.getLocalName(), toSoapObject(child));
			} else {
				result.addProperty(child.getLocalName(), new SoapPrimitive(child.getTextContent()));
			}
		}
		return result;
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}
}
