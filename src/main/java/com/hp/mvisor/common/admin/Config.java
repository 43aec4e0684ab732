package com.hp.mvisor.common.admin;

/**
 * A stored setting: its type and its content.
 */
public interface Config {
}
