/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.operations.PortDao: reads a
 * switch's ports.
 */
package com.hp.ovsdbmgmt.dao.operations;

import com.hp.ovsdbmgmt.core.OvsdbConnectionContext;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.model.Interface;
import com.hp.ovsdbmgmt.dao.model.Port;

import java.util.UUID;

/**
 * Port reads on the switch of the context.
 */
public class PortDao {

    private OvsdbConnectionContext context;

    public void setContext(OvsdbConnectionContext context) {
        this.context = context;
    }

    /** The port holding the interface with this uuid, or null. */
    public Port readPortContainingInterface(UUID ifaceUuid) throws OvsdbException {
        for (Bridge b : context.bridges().values())
            for (Port p : b.getPorts())
                for (Interface i : p.getInterfaces())
                    if (i.get_uuid().equals(ifaceUuid))
                        return p;
        return null;
    }
}
