/*
 * Holds event-log settings as an enabled flag plus two ints named period and frequency, in a model
 * object keyed by a Long id. Nothing checks the numbers, so zero or negative values are stored as
 * given. Each fluent setter returns this same object. The flag's getter and setter share the name
 * isEnabled and are told apart only by the argument.
 */
package com.hp.mvisor.misc.admin;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.EventlogConfig;
import com.hp.sdn.AbstractModel;

public class EventlogConfigDTO extends AbstractModel<EventlogConfigDTO, Long>
        implements EventlogConfig {

    private int period;
    private int frequency;
    private boolean isenabled;

    public EventlogConfigDTO() {

    }

    public EventlogConfigDTO(Id<EventlogConfigDTO, Long> id) {
        super(id);
    }

    public EventlogConfigDTO(int period, boolean isenabled, int frequency) {
        super();
        this.period = period;
        this.isenabled = isenabled;
        this.frequency = frequency;
    }

    public int period() {
        return period;
    }

    public int frequency() {
        return frequency;
    }

    public boolean isEnabled() {
        return isenabled;
    }

    public EventlogConfig period(int period) {
        this.period = period;
        return this;
    }

    public EventlogConfig frequency(int frequency) {
        this.frequency = frequency;
        return this;
    }

    public EventlogConfig isEnabled(boolean isenabled) {
        this.isenabled = isenabled;
        return this;
    }

    @Override
    public String toString() {
        return "EventlogConfigDTO [period=" + period + ", isenabled=" + isenabled + ", frequency=" + frequency + "]";
    }

}
