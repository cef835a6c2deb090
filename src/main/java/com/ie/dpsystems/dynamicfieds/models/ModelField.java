/*
 * Parses JSON into the class given at construction, and writes JSON through the base class.
 */
package com.ie.dpsystems.dynamicfieds.models;

import com.ie.dpsystems.webservice.Json.JsonWrapper;

public class ModelField<T> extends ModelBaseField {

	/**
	 * Target class passed to JsonWrapper.FromJson, such as String.class or Integer.class.
	 */
	private final Class<T> _typeParameterClass;

	public ModelField( Class<T> typeParameterClass ) {
	    this._typeParameterClass = typeParameterClass;
	}

	@Override
	public Object GetValue( String jsonValue ) {
		final Object value = JsonWrapper.FromJson(jsonValue, _typeParameterClass);
		return value;
	}

}
