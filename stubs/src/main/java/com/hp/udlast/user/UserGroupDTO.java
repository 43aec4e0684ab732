/*
 * Stand-in for the controller's user-directory library, com.hp.udlast.user.UserGroupDTO: a user
 * group as a value (its name and id).
 */
package com.hp.udlast.user;

import java.io.Serializable;
import java.util.Objects;

/**
 * A user group, equal to another with the same name and id.
 */
public class UserGroupDTO implements UserGroup, Serializable {

    private static final long serialVersionUID = 1L;
    private final String name;
    private final int id;

    public UserGroupDTO(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserGroupDTO && id == ((UserGroupDTO) o).id
                && Objects.equals(name, ((UserGroupDTO) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, id);
    }

    @Override
    public String toString() {
        return "UserGroup [name=" + name + ", id=" + id + "]";
    }
}
