/*
 * Stand-in for the controller's user-directory library, com.hp.udlast.user.UserGroup: the group
 * a directory user belongs to.
 */
package com.hp.udlast.user;

/**
 * A group of directory users. The project only holds and compares groups.
 */
public interface UserGroup {
}
