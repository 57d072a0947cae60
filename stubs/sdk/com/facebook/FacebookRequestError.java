// Stand-in for the Facebook SDK's FacebookRequestError (com.facebook:facebook-core), not rebuilt here.
package com.facebook;

/**
 * The error a Graph request answers with, as Graph reports it (code, type, message).
 */
public final class FacebookRequestError {

    private final int errorCode;
    private final String errorType;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{HttpStatus: 400, errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
    }
}
