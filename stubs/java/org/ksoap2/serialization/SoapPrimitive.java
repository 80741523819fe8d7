// Stand-in for the ksoap2-android library (not the real one): a small SOAP 1.1 client holding only
// the members the app calls.
package org.ksoap2.serialization;

/**
 * A response element holding only text; toString() gives the text.
 */
public class SoapPrimitive {

	private final String value;

	/**
	 * Keeps no namespace or name, unlike ksoap2's.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
