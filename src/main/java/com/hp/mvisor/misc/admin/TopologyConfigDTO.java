/*
 * Mutable topology settings model, identified by a Long id through AbstractModel. Both
 * constructors apply the same defaults: cookie range "30000", duration 30, interval 5 and priority
 * 28000. Each value has a plain getter and setter pair.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.TopologyConfig;
import com.hp.sdn.AbstractModel;

public class TopologyConfigDTO
extends AbstractModel<TopologyConfigDTO,Long>
implements TopologyConfig
{
	private static final long serialVersionUID = 1L;
	private String cookie;
	private long duration;
	private long interval;
	private long priority;

	/**
	 * Leaves the id unset; the other constructor passes one to the superclass.
	 */
	public TopologyConfigDTO()
	{
		cookie = "30000";
		duration = 30l;
		interval = 5l;
		priority = 28000l;
	}

	public TopologyConfigDTO(Id<TopologyConfigDTO,Long> id)
	{
		super(id);
		cookie = "30000";
		duration = 30l;
		interval = 5l;
		priority = 28000l;
	}

	public String cookieIdRange()
	{
		return cookie;
	}

	public long analyzeDuration()
	{
		return duration;
	}

	public long tracceInterval()
	{
		return interval;
	}

	public long priority()
	{
		return priority;
	}

	/**
	 * Stores the string as given, with no check of its format.
	 */
	public void setCookieIdRange(String cookie)
	{
		this.cookie = cookie;
	}

	public void setAnalyzeDuration(long duration)
	{
		this.duration = duration;
	}

	public void setTracceInterval(long interval)
	{
		this.interval = interval;
	}

	public void setPriority(long priority)
	{
		this.priority = priority;
	}
}
