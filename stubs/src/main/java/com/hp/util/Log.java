/*
 * Stand-in for the controller's com.hp.util.Log: the root of the controller's logger names.
 */
package com.hp.util;

/**
 * Named loggers of the controller; other loggers are named below these.
 */
public enum Log {
    ROOT("com.hp");

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
