/*
 * An immutable NodeOS value whose hashCode and equals use the same two fields. Both fields may be
 * null, and two nulls compare equal.
 */
package com.hp.mvisor.misc.endpoint;

/**
 * An endpoint's operating system: a name and a version. Equal to another with the same name and
 * version.
 */
public class EndPointOS implements NodeOS {

    private static final long serialVersionUID = 1L;
    private final String name;
    private final String version;

    public EndPointOS(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String version() {
        return version;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields count as 0, so an OS with neither a name nor a version hashes to 31 * (31 *
        // 1 + 0) + 0 = 961.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass test keeps subclass instances unequal to plain EndPointOS objects.
        if (getClass() != obj.getClass())
            return false;
        EndPointOS other = (EndPointOS) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;
        return true;
    }
}
