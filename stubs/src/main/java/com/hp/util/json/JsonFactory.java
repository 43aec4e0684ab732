/*
 * Stand-in for the controller's JSON library, com.hp.util.json.JsonFactory: a set of codecs, one
 * for each class it handles.
 */
package com.hp.util.json;

/**
 * Finds the codec of a class.
 */
public interface JsonFactory {

    /** The codec registered for the class, or null. */
    AbstractJsonCodec<?> codec(Class<?> pojo);
}
