/*
 * Stand-in for the controller's JSON library, com.hp.util.json.JSON: the registry of the
 * applications' codec factories.
 */
package com.hp.util.json;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of JSON codec factories, one per factory class.
 */
public final class JSON {

    private static final Map<Class<?>, JsonFactory> FACTORIES = new ConcurrentHashMap<>();

    /** Registers the factory; it replaces a factory of the same class registered before. */
    public static void registerFactory(JsonFactory factory) {
        FACTORIES.put(factory.getClass(), factory);
    }
}
