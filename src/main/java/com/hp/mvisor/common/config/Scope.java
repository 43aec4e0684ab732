package com.hp.mvisor.common.config;

/**
 * Which users or devices a capture covers: all of them, or only those listed.
 */
public enum Scope {
    ALL,
    EMPTY
}
