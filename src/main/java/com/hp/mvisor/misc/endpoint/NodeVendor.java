/*
 * Wraps a vendor name string, with static shared instances for known vendors. There is no equals
 * or hashCode, so two NodeVendor objects match only when they are the same instance, which is how
 * EndpointNodeType compares vendors.
 */
package com.hp.mvisor.misc.endpoint;

import java.io.Serializable;

public class NodeVendor implements Serializable {

    private static final long serialVersionUID = -1051641983921088192L;

    public static NodeVendor UNKNOWN = new NodeVendor("UNKNOWN");
    public static NodeVendor APPLE = new NodeVendor("APPLE");
    public static NodeVendor GOOGLE = new NodeVendor("GOOGLE");
    public static NodeVendor HP = new NodeVendor("HP");
    public static NodeVendor LENOVO = new NodeVendor("LENOVO");
    public static NodeVendor MICROSOFT = new NodeVendor("MICROSOFT");
    public static NodeVendor NOKIA = new NodeVendor("NOKIA");
    public static NodeVendor SONY = new NodeVendor("SONY");
    public static NodeVendor SAMSUNG = new NodeVendor("SAMSUNG");
           

    String name;

    public String name() {
        return name;
    }

    public NodeVendor(String name) {
        this.name = name;
    }

    /**
     * Returns a new instance on every call, so valueOf("APPLE") is a different object from APPLE.
     */
    public static NodeVendor valueOf(String vendor) {
        return new NodeVendor(vendor);
    }
}
