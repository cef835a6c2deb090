/*
 * Checked exception carrying a server error message together with an ErrorTypeEnum category, which
 * callers read back through GetErrorType.
 */
package com.ie.dpsystems.webservice.common;

public class WebServiceException extends Exception {
	public WebServiceException(ErrorTypeEnum errorType, String message) {
		super(message);
		_errorType = errorType;
	}

	public ErrorTypeEnum GetErrorType() {
		return _errorType;
	}

	private ErrorTypeEnum _errorType;
	private static final long serialVersionUID = 1L;
}
