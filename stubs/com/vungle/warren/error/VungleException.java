package com.vungle.warren.error;

/**
 * Stand-in for the Vungle SDK (an ad service, not served here): why an init or a load failed.
 */
public class VungleException extends Exception {

    /**
     * Takes a message string, unlike the Vungle SDK's int error code.
     */
    public VungleException(String message) {
        super(message);
    }
}
