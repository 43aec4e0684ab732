/*
 * Immutable value that pairs a vendor, an OS and a device class, used as an EndpointDevice's node
 * type. equals and hashCode use all three parts: the OS through its own equals, and the vendor and
 * class by reference. toString prints each part on its own indented line.
 */
package com.hp.mvisor.misc.endpoint;

import com.hp.util.StringUtils;

import java.util.Objects;

public class EndpointNodeType implements NodeType {

    private final NodeVendor vendor;
    private final NodeOS os;
    private final NodeClass nodeClass;

    /**
     * Sets the class to the shared NodeClass.UNKNOWN, so two such types that hold the same vendor
     * instance and equal OSes compare equal.
     */
    public EndpointNodeType(NodeVendor vendor, NodeOS os) {
        this.vendor = vendor;
        this.os = os;
        this.nodeClass = NodeClass.UNKNOWN;
    }

    public EndpointNodeType(NodeVendor vendor, NodeOS os, NodeClass nodeClass) {
        this.vendor = vendor;
        this.os = os;
        this.nodeClass = nodeClass;
    }

    @Override
    public NodeVendor vendor() {
        return vendor;
    }

    @Override
    public NodeOS os() {
        return os;
    }
    
    @Override
    public NodeClass nodeClass() {
        return nodeClass;
    }

    @Override
    public int hashCode() {
        // Vendor and class hashes are identity hashes, because neither class overrides hashCode,
        // which agrees with the reference checks in equals.
        int hash = 5;
        hash = 53 * hash + Objects.hashCode(this.vendor);
        hash = 53 * hash + Objects.hashCode(this.os);
        hash = 53 * hash + Objects.hash(this.nodeClass);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EndpointNodeType other = (EndpointNodeType) obj;
        // A vendor from NodeVendor.valueOf never passes this check against a constant such as
        // NodeVendor.APPLE.
        if (this.vendor != other.vendor) {
            return false;
        }
        // Throws NullPointerException when this type's OS is null.
        if (!this.os.equals(other.os)) {
            return false;
        }
        // hashCode takes the node class too; NodeClass has no equals, so it is compared by reference
        if (this.nodeClass != other.nodeClass) {
            return false;
        }
        return true;
    }

    static final String IND = "  ";
    static final String EOLI = StringUtils.EOL + IND;
    static final int IND_SIZE = 2;

    @Override
    public String toString() {
        String eoli = EOLI + StringUtils.spaces(IND_SIZE);
        StringBuilder sb = new StringBuilder().
                append("endpointNodeType: ").
                append(eoli).append(IND).
                append("Vendor:").append(this.vendor()).
                append(eoli).append(IND).
                append("OS:").append(this.os().name()).append(":").append(this.os().version()).
                append(eoli).append(IND).
                append("Class:").append(this.nodeClass()).
                append(eoli);
        return sb.toString();
    }
}
