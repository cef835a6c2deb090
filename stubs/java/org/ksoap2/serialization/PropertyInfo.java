// Stand-in for ksoap2-android's PropertyInfo (not served by any registry): only the members this app calls.
package org.ksoap2.serialization;

/** Filled by SoapObject.getPropertyInfo(int, PropertyInfo). */
public class PropertyInfo {

	public String name;
	public Object value;
	public Object type;

	public PropertyInfo() {
	}

	public String getName() {
		return name;
	}
}
