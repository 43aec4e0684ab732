package com.hp.mvisor.misc;

import com.hp.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper enumeration for project related Log objects to plug into the existing
 * logging framework.
 * 
 * This enumeration, by default presumes that logging is to be put under the
 * Root.
 */
public enum MvisorLog {

	// SDN related loggers

	ROOT(Log.ROOT, "sdn"),
	DEFAULT(ROOT, "mv"),
	// MVisor related loggers
	GENERAL(DEFAULT, "general"), ADMIN(DEFAULT, "admin"), AGENT(DEFAULT, "agent"), COMMUNICATOR(DEFAULT, "communicator"), DM(DEFAULT, "deviceMgmt"), STATS(DEFAULT, "statsMgmt"), MONITOR(DEFAULT,
			"monitor"), DB(DEFAULT, "db"), PATHTRACE(DEFAULT, "pt"),
	ENDPOINT(DEFAULT, "endpoint"),
	TOPOLOGY(DEFAULT,"topology-viewer"), 
	ANALYTICS(DEFAULT,"visualizer-analytics");
	private static final String DOT = ".";

	private final String name;

	MvisorLog(final Log parent, final String name) {
		this.name = (null == parent) ? name : parent.getName() + DOT + name;
	}

	MvisorLog(final MvisorLog parent, final String name) {
		this.name = (null == parent) ? name : parent.name + DOT + name;
	}

	public Logger getLogger() {
		return LoggerFactory.getLogger(name);
	}

	public String getName() {
		return name;
	}

}
