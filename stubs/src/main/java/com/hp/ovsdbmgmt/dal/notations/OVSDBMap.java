/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dal.notations.OVSDBMap: the
 * OVSDB "map" type of a column, such as an interface's options.
 */
package com.hp.ovsdbmgmt.dal.notations;

import java.util.HashMap;
import java.util.Map;

/**
 * A map column value.
 */
public class OVSDBMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public OVSDBMap(Map<K, V> map) {
        super(map);
    }
}
