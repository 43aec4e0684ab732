package com.hp.mvisor.common.admin;

/**
 * An external server the application reports to, and its API key.
 */
public interface ExternalServerIntegration {
}
