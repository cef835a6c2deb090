package com.ie.dpsystems.webservice.common;

/**
 * Base for every reply type; a non-empty WebServiceError makes the connector throw.
 */
public abstract class ErrorResultServer {
	/** Null if no error **/
	public String WebServiceError;
	/** Null if no error **/
	public Integer ErrorType;
}
