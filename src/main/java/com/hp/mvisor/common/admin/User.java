package com.hp.mvisor.common.admin;

import com.hp.udlast.user.UserGroup;
import com.hp.util.ip.MacAddress;

import java.util.Set;

/**
 * A network user whose traffic can be captured: a name, the MACs of the user's endpoints and the
 * user's group.
 */
public interface User {

    String name();

    Set<MacAddress> end_points();

    UserGroup group();
}
