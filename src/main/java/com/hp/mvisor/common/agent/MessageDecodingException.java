package com.hp.mvisor.common.agent;

/**
 * Thrown when an agent protocol message cannot be decoded.
 */
public class MessageDecodingException extends Exception {

    private static final long serialVersionUID = 1L;

    public MessageDecodingException(String message) {
        super(message);
    }
}
