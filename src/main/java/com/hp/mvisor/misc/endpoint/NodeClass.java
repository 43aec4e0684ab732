/*
 * Wraps a text label for a device category, with shared instances for common categories; toString
 * and name both return the label. There is no equals or hashCode, so instances compare by
 * identity. createFrom and valueOf each build a new object, so their results are never == to the
 * constants.
 */
package com.hp.mvisor.misc.endpoint;

import java.io.Serializable;

// iPad, ios, mobile, MobileTablet
// Macbook Pro, Windows 7 Laptop, IOS, LaptopAndDesktop
public class NodeClass implements Serializable {

    private static final long serialVersionUID = -9067381887575646178L;

    public static NodeClass MOBILE_TABLET = new NodeClass("mobile/tablet");
    public static NodeClass LAPTOP_DESKTOP = new NodeClass("laptop/desktop");
    public static NodeClass SERVER = new NodeClass("server/workstation");
    public static NodeClass VIRTUALMACHINE = new NodeClass("vm");
    public static final NodeClass UNKNOWN = new NodeClass("UNKNOWN");

    String friendlyString;

    @Override
    public String toString() {
        return friendlyString;
    }

    public NodeClass(String friendlyString) {
        this.friendlyString = friendlyString;

    }

    public static NodeClass createFrom(String friendlyString) {
        return new NodeClass(friendlyString);
    }

    public String name() {
        return friendlyString;
    }

    public static NodeClass valueOf(String type) {
        return new NodeClass(type);
    }

}
