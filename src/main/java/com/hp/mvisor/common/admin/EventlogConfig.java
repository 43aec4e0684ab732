package com.hp.mvisor.common.admin;

/**
 * Event log settings.
 */
public interface EventlogConfig {
}
