/*
 * A checked exception for failed gateway requests, with an optional cause.
 */
package com.torriza.vei.gateway.exception;

/**
 * A gateway request that failed.
 */
public class GatewayException extends Exception {
    private static final long serialVersionUID = 1L;

    public GatewayException(String message) {
        super(message);
    }

    public GatewayException(String message, Throwable cause) {
        super(message, cause);
    }
}
