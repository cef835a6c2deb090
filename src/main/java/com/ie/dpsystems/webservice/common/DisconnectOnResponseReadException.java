/*
 * Checked exception raised when a connection drops after the request was sent.
 */
package com.ie.dpsystems.webservice.common;

public class DisconnectOnResponseReadException extends Exception {
    public DisconnectOnResponseReadException() {
        super("Session Disconnected while reading response from the server");
    }
}
