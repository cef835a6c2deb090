// Stand-in for ksoap2-android's SoapObject (not served by any registry): only the members this app calls.
package org.ksoap2.serialization;

import java.util.Vector;

/**
 * A request (namespace + method name, properties = parameters) or an element of the reply with
 * child elements (properties = the children in document order, repeated names kept).
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final Vector<String> names = new Vector<String>();
	private final Vector<Object> values = new Vector<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.addElement(name);
		values.addElement(value);
		return this;
	}

	/** Throws ArrayIndexOutOfBoundsException for an index past the end. */
	public Object getProperty(int index) {
		return values.elementAt(index);
	}

	/** The first property with exactly this name; throws RuntimeException when there is none. */
	public Object getProperty(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.elementAt(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		Object value = values.elementAt(index);
		info.name = names.elementAt(index);
		info.value = value;
		info.type = value == null ? Object.class : value.getClass();
	}

	/** e.g. "anyType{ID=1; GroupName=abc; }"; an element without children gives "anyType{}". */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.elementAt(i)).append('=').append(values.elementAt(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
