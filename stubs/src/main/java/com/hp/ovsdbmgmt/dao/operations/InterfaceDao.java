/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.operations.InterfaceDao:
 * reads a switch's interfaces.
 */
package com.hp.ovsdbmgmt.dao.operations;

import com.hp.ovsdbmgmt.core.OvsdbConnectionContext;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.model.Interface;
import com.hp.ovsdbmgmt.dao.model.Port;

/**
 * Interface reads on the switch of the context.
 */
public class InterfaceDao {

    private OvsdbConnectionContext context;

    public void setContext(OvsdbConnectionContext context) {
        this.context = context;
    }

    /** The GRE interface whose key option is key, or null. */
    public Interface readInterfaceByGREKey(String key) throws OvsdbException {
        for (Bridge b : context.bridges().values())
            for (Port p : b.getPorts())
                for (Interface i : p.getInterfaces())
                    if ("gre".equals(i.getType()) && key.equals(i.getGreKey()))
                        return i;
        return null;
    }
}
