/*
 * Base field model whose JSON output hands the value straight to JsonWrapper.ToJson, while each
 * subclass supplies its own parsing.
 */
package com.ie.dpsystems.dynamicfieds.models;

import com.ie.dpsystems.webservice.Json.JsonWrapper;

public abstract class ModelBaseField implements IModelField {

	@Override
	public String GetJson(Object value) {
		return JsonWrapper.ToJson(value);
	}

	@Override
	public abstract Object GetValue(String jsonValue);

}
