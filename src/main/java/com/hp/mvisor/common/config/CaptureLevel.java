package com.hp.mvisor.common.config;

/**
 * How a capture session names its traffic: by users and an application (ABSTRACT) or by raw match
 * fields (ADVANCED).
 */
public enum CaptureLevel {
    ABSTRACT,
    ADVANCED
}
