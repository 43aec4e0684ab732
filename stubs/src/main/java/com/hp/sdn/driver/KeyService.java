/*
 * Stand-in for the controller's key store, com.hp.sdn.driver.KeyService: looks up stored device
 * credentials.
 */
package com.hp.sdn.driver;

import java.util.List;

/**
 * The controller's store of device credentials.
 */
public interface KeyService {

    /** The key of that type with that description, or null if there is none. */
    Key getKey(Key.Type type, String description);

    /** Every key of that type, in the order they were stored. */
    List<Key> getKeys(Key.Type type);
}
