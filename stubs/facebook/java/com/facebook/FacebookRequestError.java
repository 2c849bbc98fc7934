// Stand-in for the Facebook SDK: com.facebook.FacebookRequestError.
package com.facebook;

/**
 * Holds only a message, unlike the SDK's error, which also has codes and types.
 */
public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
