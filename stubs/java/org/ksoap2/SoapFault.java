// Stand-in for ksoap2-android's SoapFault (not served by any registry): only the members this app calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP 1.1 Fault from the reply; the message is the faultstring. */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
