// Stand-in for the ksoap2-android library (not the real one): a small SOAP 1.1 client holding only
// the members the app calls.
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault read from a response; thrown by the transport. The message is the faultstring.
 */
public class SoapFault extends IOException {

	/**
	 * No faultactor or detail is kept, unlike ksoap2's SoapFault.
	 */
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
