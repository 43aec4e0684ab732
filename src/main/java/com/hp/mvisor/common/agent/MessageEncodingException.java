package com.hp.mvisor.common.agent;

/**
 * Thrown when an agent protocol message cannot be encoded.
 */
public class MessageEncodingException extends Exception {

    private static final long serialVersionUID = 1L;

    public MessageEncodingException(String message) {
        super(message);
    }
}
