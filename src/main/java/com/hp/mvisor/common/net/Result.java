package com.hp.mvisor.common.net;

/**
 * Base of the results of network queries: host lookups and flow counters.
 */
public abstract class Result {
}
