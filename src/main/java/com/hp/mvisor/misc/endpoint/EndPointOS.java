package com.hp.mvisor.misc.endpoint;

import java.util.Objects;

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
        return Objects.hash(name, version);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EndPointOS))
            return false;
        EndPointOS other = (EndPointOS) obj;
        return Objects.equals(name, other.name) && Objects.equals(version, other.version);
    }
}
