/*
 * Describes an endpoint by vendor, operating system and device class.
 */
package com.hp.mvisor.misc.endpoint;

import java.io.Serializable;

public interface NodeType extends Serializable {
    NodeVendor vendor();
    NodeOS os();
    NodeClass nodeClass();
}
