package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for ksoap2's org.ksoap2.serialization.SoapObject: a web-method call, its namespace,
 * name and ordered parameters.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<Object[]> properties = new ArrayList<Object[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.add(new Object[] { name, value });
		return this;
	}
}
