// Stand-in for the ksoap2-android library (not the real one): a small SOAP 1.1 client holding only
// the members the app calls.
package org.ksoap2;

/**
 * SOAP envelope: the version constant, the outgoing body object and the parsed incoming body.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public int version;
	/** The request object written into the Body. */
	public Object bodyOut;
	/** The first element of the response Body, as read by the transport. */
	public Object bodyIn;

	/**
	 * Only the version is stored, whereas ksoap2 also picks SOAP 1.2 namespaces for VER12.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
