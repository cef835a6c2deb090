// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served by any registry): only the members this app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** true: the method element declares its namespace as the default one (what .asmx services expect). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The first property of the reply element (the &lt;XResult&gt;), or null when it has none.
	 * Throws the SoapFault when the reply was a Fault.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		// A missing body gives null here, while ksoap2 throws NullPointerException.
		if (response == null || response.getPropertyCount() == 0) {
			return null;
		}
		return response.getProperty(0);
	}
}
