/*
 * Enumerates action and outcome values, such as start, stop, delete, succeeded and failed.
 */
package com.hp.mvisor.misc.config;

public enum MonitorAction {
	CREATED,
	SCHEDULED,
	START,
	STOP,
	DELETE,
	HARD_DELETE,
	SYNC_ADVANCE,
	SUCCEEDED,
	GETPKT,
	FAILED,
	PARTIAL,
	ENABLE,
	DISABLE,
	REDEPLOY,
	REVOKE,
	INITIATE_ANALYSE;
}
