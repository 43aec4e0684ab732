/*
 * Result subtype that collects Long counters for one Device, keyed by the caller's type T, and
 * stamps the wall-clock time in milliseconds when it is built. setStats overwrites any earlier
 * value for a key, getAllStats hands out the live HashMap, and toString embeds the entry text from
 * stats().
 */
package com.hp.mvisor.misc.net;

import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.net.Result;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlowStats<T> extends Result {
    private Device device;
    private Map<T, Long> map = new HashMap<T, Long>();
    private long timeStamp;

    public FlowStats(Device device) {
	this.timeStamp = System.currentTimeMillis();
	this.device = device;
    }

    public long getTimeStamp() {
	return timeStamp;
    }

    public Device getDevice() {
	return device;
    }

    public Map<T, Long> getAllStats() {
	return this.map;
    }

    public void setStats(T key, Long value) {
	this.map.put(key, value);
    }

    public Long getStats(T key) {
	return map.get(key);
    }

    @Override
    public String toString() {
	return "FlowStats [device=" + device + ", map=" + stats()
		+ ", timeStamp=" + timeStamp + "]";
    }

    /**
     * Concatenates each entry as {key = K value = V} with no separator, in HashMap iteration
     * order, which is unspecified. An empty map gives an empty string.
     */
    public String stats() {
	StringBuilder sb = new StringBuilder();
	Iterator<Map.Entry<T, Long>> entries = map.entrySet().iterator();
	while (entries.hasNext()) {
	    Map.Entry<T, Long> entry = entries.next();
	    sb.append("{key = " + entry.getKey() + " value = "
		    + entry.getValue() + "}");
	}

	return sb.toString();
    }
}
