/*
 * Stand-in for the controller's JSON library, com.hp.util.json.JsonCodecException: thrown when
 * JSON cannot be turned into an object.
 */
package com.hp.util.json;

/**
 * Unchecked error of a JSON codec.
 */
public class JsonCodecException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JsonCodecException(String message) {
        super(message);
    }
}
