// Stand-in for the ksoap2-android library (not the real one): a small SOAP 1.1 client holding only
// the members the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Writes the outgoing SoapObject as a SOAP 1.1 request body and hands out the first child of the
 * response element.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style: the method element declares its namespace as the default namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the response element: a SoapPrimitive for a text-only element, or null. */
	public Object getResponse() {
		SoapObject result = (SoapObject) bodyIn;
		// This always gives the first child, or null. ksoap2 gives a Vector of all children when
		// there are several, and throws a SoapFault held in bodyIn.
		return result == null || result.getPropertyCount() == 0 ? null : result.getProperty(0);
	}

	/** The request document. A null value is written as i:null="true". */
	public String toXml() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		String tag = dotNet ? body.getName() : "n0:" + body.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.getNamespace())).append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				sb.append('<').append(name).append(" i:type=\"d:string\">")
						.append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
