/*
 * Holds one capture session's settings in mutable fields that readers see through the
 * MonitorConfig-style accessors. Some setters are named differently from their getters:
 * setConfigName feeds name(), setCapturelevel feeds captureLevel(), and setDefaultTapSink and
 * setDefaultTapTrigger feed tapSink() and tapTrigger(). No setter checks its argument, so null or
 * negative values are stored as given. Lists and sets are kept by reference. A caller that changes
 * its collection after passing it in therefore changes this config too.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.admin.L7App;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.admin.RawConfig;
import com.hp.mvisor.common.admin.User;
import com.hp.mvisor.common.config.MonitorConfig;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.common.config.MonitorSink;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.common.config.MonitorTrigger;
import com.hp.mvisor.common.config.Scope;
import com.hp.sdn.AbstractModel;

import java.util.List;
import java.util.Set;

/**
 * A capture session configuration, filled through its setters. Every field stays null (false, 0)
 * until set, except the state, which starts INACTIVE.
 */
public class DefaultMonitorConfig extends AbstractModel<DefaultMonitorConfig, Long>
        implements MonitorConfig {

    private static final long serialVersionUID = 1L;

    private String name;
    private MonitorMode mode;
    private String groupName;
    private String captureLevel;
    private Scope groupScope;
    private List<User> userToTap;
    private L7App appToTap;
    private RawConfig rawConfigToTap;
    private String destination;
    private Set<String> vendor;
    private Set<String> os;
    private boolean reverseFlow;
    private Operator mvUser;
    private MonitorSink tapSink;
    private MonitorTrigger tapTrigger;
    private SessionType sessionType;
    private MonitorState state = MonitorState.INACTIVE;
    /**
     * A new config reports 0 runs, and CsvBuilder exports that as 0.
     */
    private int totalRun;
    private Long lastRun;

    public String name() {
        return name;
    }

    public void setConfigName(String name) {
        this.name = name;
    }

    public MonitorMode mode() {
        return mode;
    }

    public void setMode(MonitorMode mode) {
        this.mode = mode;
    }

    public String groupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String captureLevel() {
        return captureLevel;
    }

    public void setCapturelevel(String captureLevel) {
        this.captureLevel = captureLevel;
    }

    public Scope groupScope() {
        return groupScope;
    }

    public void setGroupScope(Scope groupScope) {
        this.groupScope = groupScope;
    }

    public List<User> userToTap() {
        return userToTap;
    }

    /**
     * The list is stored as passed, not copied, so userToTap() returns the caller's own list.
     */
    public void setUserToTap(List<User> userToTap) {
        this.userToTap = userToTap;
    }

    public L7App appToTap() {
        return appToTap;
    }

    public void setAppToTap(L7App appToTap) {
        this.appToTap = appToTap;
    }

    public RawConfig rawConfigToTap() {
        return rawConfigToTap;
    }

    public void setRawConfigToTap(RawConfig rawConfigToTap) {
        this.rawConfigToTap = rawConfigToTap;
    }

    public String destination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Set<String> vendor() {
        return vendor;
    }

    /**
     * Like the user list, the vendor and OS sets are stored by reference.
     */
    public void setVendor(Set<String> vendor) {
        this.vendor = vendor;
    }

    public Set<String> os() {
        return os;
    }

    public void setOs(Set<String> os) {
        this.os = os;
    }

    public boolean isReverseFlow() {
        return reverseFlow;
    }

    public void setReverseFlow(boolean reverseFlow) {
        this.reverseFlow = reverseFlow;
    }

    public Operator mvUser() {
        return mvUser;
    }

    public void setMvUser(Operator mvUser) {
        this.mvUser = mvUser;
    }

    public MonitorSink tapSink() {
        return tapSink;
    }

    /**
     * Despite the "Default" in the name, nothing supplies a fallback sink: passing null leaves
     * tapSink() null.
     */
    public void setDefaultTapSink(MonitorSink tapSink) {
        this.tapSink = tapSink;
    }

    public MonitorTrigger tapTrigger() {
        return tapTrigger;
    }

    public void setDefaultTapTrigger(MonitorTrigger tapTrigger) {
        this.tapTrigger = tapTrigger;
    }

    /**
     * sessionType is only written here and read by toString.
     */
    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public MonitorState getState() {
        return state;
    }

    public void setState(MonitorState state) {
        this.state = state;
    }

    /**
     * How many times the session has run.
     */
    public int getTotalRun() {
        return totalRun;
    }

    /**
     * No range check is made, so a negative count is stored unchanged.
     */
    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    /**
     * When the session last ran, in milliseconds since the epoch; null if it never ran.
     */
    public Long getLastRun() {
        return lastRun;
    }

    public void setLastRun(Long lastRun) {
        this.lastRun = lastRun;
    }

    @Override
    public String toString() {
        // Only some fields are printed. Group name, vendor, OS, operator, trigger, total runs and
        // last run don't appear.
        return "DefaultMonitorConfig [name=" + name + ", mode=" + mode + ", sessionType="
                + sessionType + ", captureLevel=" + captureLevel + ", groupScope=" + groupScope
                + ", users=" + userToTap + ", app=" + appToTap + ", rawConfig=" + rawConfigToTap
                + ", destination=" + destination + ", reverseFlow=" + reverseFlow + ", sink="
                + tapSink + ", state=" + state + "]";
    }
}
