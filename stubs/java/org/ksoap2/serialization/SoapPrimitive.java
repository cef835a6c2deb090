// Stand-in for ksoap2-android's SoapPrimitive (not served by any registry): only the members this app calls.
package org.ksoap2.serialization;

/** An element of the reply that held only text; toString() is that text, entities decoded. */
public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
