package com.hp.mvisor.common.admin;

/**
 * Whether users may log in anonymously.
 */
public interface AnonymousLoginMode {
}
