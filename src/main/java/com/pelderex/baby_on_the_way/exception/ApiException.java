/*
 * Carries a numeric error code with a message. getMessage returns the message given to the
 * constructor, not the one held by the superclass.
 */
package com.pelderex.baby_on_the_way.exception;

public class ApiException extends Exception {
    private int errorCode;
    private String errorMessage;

    public ApiException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.errorMessage;
    }
}
