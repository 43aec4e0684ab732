/*
 * Holds one monitoring event log entry with an AbstractModel Long id: time, message, severity,
 * area, plus a name, a monitor state and counts of failed and successful devices. The constructors
 * differ in whether they take the id and whether they take the name, state and counts. Fields a
 * constructor leaves out stay null or 0, and each field can be changed later through its setter.
 */
package com.hp.mvisor.misc.eventlog;

import com.hp.api.Id;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.sdn.AbstractModel;

/**
 * Representation of a trouble events on monitoring process.
 *
 */
public class EventLogDTO extends AbstractModel<EventLogDTO, Long> {

    private static final long serialVersionUID = 6470912816348971333L;
    private Long time;      // Timestamp
    private String message; // Event description
    private EventLogSeverity level;  // Event level of trouble
    private EventLogArea area;       // Sector, likely to cause an error
    private String name;
    /**
     * Null unless given to one of the longest constructors or to setState.
     */
    private MonitorState state;
    /**
     * Stays 0 unless given to one of the longest constructors or to setFailedDevCount.
     */
    private int failedDevCount;
    private int scuuessDevcount;

    public EventLogDTO() {
        super();
    }

    /**
     * Calls AbstractModel's no-argument constructor implicitly, as does every constructor here
     * that takes no id. Every field except time stays null or 0.
     */
    public EventLogDTO(Long time) {
        this.time = time;
    }

    public EventLogDTO(Long time, String message, EventLogSeverity level, EventLogArea area) {
        this.time = time;
        this.message = message;
        this.level = level;
        this.area = area;
    }

    /**
     * The id goes to AbstractModel, while the name, state and both counts stay null or 0.
     */
    public EventLogDTO(Id<EventLogDTO, Long> id, Long time, String message, EventLogSeverity level, EventLogArea area) {
        super(id);
        this.time = time;
        this.message = message;
        this.level = level;
        this.area = area;
    }

    /**
     * successDeviceCount is stored in scuuessDevcount and read back through getScuuessDevcount.
     */
    public EventLogDTO(Long time, String message, EventLogSeverity level, EventLogArea area,
            String name, MonitorState state, int failedDeviceCount, int successDeviceCount) {
        this.time = time;
        this.message = message;
        this.level = level;
        this.area = area;
        this.name = name;
        this.state = state;
        this.failedDevCount = failedDeviceCount;
        this.scuuessDevcount = successDeviceCount;
    }

    public EventLogDTO(Id<EventLogDTO, Long> id, Long time, String message, EventLogSeverity level, EventLogArea area,
            String name, MonitorState state, int failedDeviceCount, int successDeviceCount) {
        super(id);
        this.time = time;
        this.message = message;
        this.level = level;
        this.area = area;
        this.name = name;
        this.state = state;
        this.failedDevCount = failedDeviceCount;
        this.scuuessDevcount = successDeviceCount;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MonitorState getState() {
        return state;
    }

    public void setState(MonitorState state) {
        this.state = state;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EventLogSeverity getLevel() {
        return level;
    }

    public void setLevel(EventLogSeverity level) {
        this.level = level;
    }

    public EventLogArea getArea() {
        return area;
    }

    public void setArea(EventLogArea area) {
        this.area = area;
    }

    public int getFailedDevCount() {
        return failedDevCount;
    }

    public void setFailedDevCount(int count) {
        this.failedDevCount = count;
    }

    public int getScuuessDevcount() {
        return scuuessDevcount;
    }

    public void setScuuessDevcount(int successCount) {
        this.scuuessDevcount = successCount;
    }
}
