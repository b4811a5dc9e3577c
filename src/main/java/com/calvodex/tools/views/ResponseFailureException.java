package com.calvodex.tools.views;

/**
 * A tool request that got no usable reply; the message is the text the screen shows.
 */
public class ResponseFailureException extends Exception {
    public ResponseFailureException(String message) {
        super(message);
    }
}
