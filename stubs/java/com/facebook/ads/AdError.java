// Stand-in for Facebook Audience Network's AdError: a code and a message.
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The error every load in this stand-in ends with. */
    static AdError noFill() {
        return new AdError(1001, "No fill");
    }
}
