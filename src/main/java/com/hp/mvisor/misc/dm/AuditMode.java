package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.dm.AuditStrategy;

/**
 * enum class for audit mode.
 *
 */
public enum AuditMode {
    /**
     * Each call returns a new strategy object, so settings one caller applies are never shared
     * with another.
     */
    MIRROR{
        @Override
        AuditStrategy strategy() {
            return new MirrorAuditStrategy();
        }
    }, 
    OF {
        @Override
        AuditStrategy strategy() {
           return new OFAuditStrategy();
        }
    };

    /**
     * Audit strategy interface to be used for audit mechanism.
     * @return strategy
     */
    abstract AuditStrategy strategy();
}
