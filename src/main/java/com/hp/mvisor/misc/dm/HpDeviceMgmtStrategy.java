/*
 * Runs captures through an audit strategy chosen from the device's copy mechanism: SI goes to the
 * OpenFlow strategy and MIRROR to the mirror strategy. createTap, deleteTap and
 * getSupportedFilterTypes each build a fresh strategy and hand it the SNMP command processor,
 * driver, logger, timeout and target device before calling it. When SNMP fails, createTap and
 * deleteTap rediscover credentials through the key service and swap in a new command processor.
 * They retry once, and otherwise turn the first error into a specific exception. The tracker and
 * flow-stats methods talk to the driver's OpenFlow facet directly.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.dm.AuditStrategy;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceMgmtStrategy;
import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.exception.dm.AuthenticationFailureException;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
import com.hp.mvisor.common.exception.dm.RuleExistsException;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.mvisor.common.exception.dm.SnmpOperationException;
import com.hp.mvisor.common.exception.dm.SnmpTimeOutException;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.TableId;
import com.hp.of.lib.match.MatchFactory;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.mp.MBodyMutableFlowStatsRequest;
import com.hp.of.lib.mp.MultipartType;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.MessageFactory;
import com.hp.of.lib.msg.MessageType;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.of.lib.msg.OfmMutableMultipartRequest;
import com.hp.sdn.driver.KeyService;
import com.hp.sdn.driver.SnmpKey;
import com.hp.sdn.dvc.facet.SnmpDriver;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpError;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class HpDeviceMgmtStrategy implements DeviceMgmtStrategy {

    /**
     * Replaced by updateSnmpCredentials after a successful rediscovery, so later calls on this
     * instance use the new processor too.
     */
    private CommandProcessor<Oid, SnmpErrorDescriptor> scp;
    private Driver drv;
    public static final String strategy = "HpDeviceMgmtStrategy";
    private Logger log;
    /**
     * Passed to every audit strategy built here; it stays 0 until setTimeout is called.
     */
    private long timeout;
    /**
     * Given only by the second constructor; updateSnmpCredentials uses it for discovery and to
     * build a new command processor.
     */
    private KeyService keyService;


    public HpDeviceMgmtStrategy() {

    }

    public HpDeviceMgmtStrategy(KeyService keyService) {

        this.keyService = keyService;
    }

    /**
     * Returns the strategy's result when it succeeds. On an SNMP failure it retries once if new
     * credentials are found; a failed retry is dropped and the first exception is mapped instead.
     * Example: the first call times out, a key is found and the retry also fails, so the caller
     * gets SnmpTimeOutException.
     */
    @Override
    public long createTap(DeviceMonitorConfig config, Device dev) throws InsufficientResourceException,
            DeviceNotSupportedException {

        AuditMode mode = getAuditMode(dev);
        AuditStrategy as = mode.strategy();
        as.setScp(scp);
        as.setDriver(drv);
        as.setLogger(log);
        as.setTimeout(timeout);
        as.setTargetDevice(dev);
        try {
            // if no exception upon return, tap creation is successful.
            return as.createTap(config);
        } catch (SnmpException ex) {
            // The device may use other SNMP credentials; rediscover them and retry once.
            if (updateSnmpCredentials(dev, as)) {
                try {
                    // if no exception upon return, tap creation is successful
                    return as.createTap(config);
                } catch (SnmpException e) {
                    // do nothing here, just re-throw same exception as in first try
                }
            }

            log.error("SNMP error:{} cause:{} configError:{} ",
                    new Object[] { ex.getError(), ex.getCause(), ex.getConfigError() });
            // The timeout check comes before the config-error mapping, so a timeout wins even when
            // a config error is also set.
            if (ex.getError() != null && ex.getError() == SnmpError.REQUEST_TIME_OUT) {
                throw new SnmpTimeOutException("snmp timeout issue");
            }
            switch (ex.getConfigError()) {
            // A failed tunnel-entry creation is reported as an existing rule, and both shortage
            // cases as too few capture sessions. Any other config error becomes a generic SNMP
            // operation error.
            case Mirror_Tunnel_Inet_Config_Entry_Create_Failed:
                throw new RuleExistsException("Rule already exists");

            case Mirror_Tunnel_Failed_No_Mirror_Available:
                throw new InsufficientResourceException("Insufficient Capture session");

            case Tap_Failed_No_Tap_Session_Available:
                throw new InsufficientResourceException("Insufficient Capture session");

            default:
                throw new SnmpOperationException(
                        "invalid argument for the device properties");

            }
        }
    }

    /**
     * Follows the same retry path as createTap, but any failure other than a timeout becomes
     * SnmpOperationException, whatever its config error.
     */
    @Override
    public void deleteTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException {

        // The strategy comes from the device copy mechanism, as in createTap.
        AuditMode mode = getAuditMode(dev);
        AuditStrategy as = mode.strategy();
        as.setScp(scp);
        as.setDriver(drv);
        as.setLogger(log);
        as.setTargetDevice(dev);
        as.setTimeout(timeout);
        try {
            as.deleteTap(config);
            return; //SNMP transaction happens within audit strategy, success.
        } catch (SnmpException ex) {
            if (updateSnmpCredentials(dev, as)) {
                try {
                    // if no exception upon return, tap deletion is successful
                    as.deleteTap(config);
                    return;
                } catch (SnmpException e) {
                    // do nothing here, just re-throw same exception as in first try
                }
            }

            if (ex.getError() != null && ex.getError() == SnmpError.REQUEST_TIME_OUT) {
                throw new SnmpTimeOutException("snmp timeout issue");
            }
            throw new SnmpOperationException("invalid argument for the device properties");

        }
    }

    @Override
    public Set<DeviceMonitorConfig> getTaps(Device dev) {
        return null;
    }

    /**
     * An unsupported copy mechanism, or a DeviceNotSupportedException from the strategy, gives an
     * empty set instead of an exception.
     */
    @Override
    public Set<PacketFilterType> getSupportedFilterTypes(Device dev) {

        AuditMode mode = null;
        try {
            mode = getAuditMode(dev);
            AuditStrategy as = mode.strategy();
            as.setScp(scp);
            as.setLogger(log);
            as.setDriver(drv);
            as.setTimeout(timeout);
            as.setTargetDevice(dev);
            return as.getSupportedFilterTypes(dev.ip());
        } catch (DeviceNotSupportedException e) {
            log.error(e.getMessage());
            return new HashSet<PacketFilterType>();
        }
    }

    @Override
    public void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp) {

        this.scp = scp;
    }

    /**
     * Maps SI to OF and MIRROR to MIRROR, and rejects UNKNOWN and every other value before any
     * strategy is built.
     */
    AuditMode getAuditMode(Device dev) throws DeviceNotSupportedException {

        switch (dev.getCopyMechanism()) {
        case SI:
            return AuditMode.OF;
        case MIRROR:
            return AuditMode.MIRROR;
        case UNKNOWN:
        default:
            throw new DeviceNotSupportedException("SI not supported on device");
        }
    }

    @Override
    public void setDriver(Driver driver) {

        this.drv = driver;
    }

    @Override
    public String strategy() {

        return strategy;
    }

    @Override
    public void setLogger(Logger log) {

        this.log = log;
    }

    @Override
    public void setTimeout(long timeout) {

        this.timeout = timeout;
    }

    /**
     * Pushes one ADD flow per filter to the config's datapath, with 0 as the port argument. It
     * stops at the first failed push and returns false, leaving the flows for earlier filters in
     * place.
     */
    public boolean setTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException,
            DeviceNotSupportedException {
        log.debug("configuring tracker flow for {} , filter size {}", dm.tappedDevice(), dm.filterRule().size());
        for (Filter f : dm.filterRule()) {
            OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 0L, FlowModCommand.ADD, dev.negotiated());
            try {
                drv.ofDriver().pushFlows(dm.dpid(), fm);
                log.debug("pushed flow successfully");
            } catch (OpenflowException e) {
                log.error("failed to set tracker {}", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Requests flow stats over all tables with an empty OpenFlow 1.3 match, so every flow on the
     * device's datapath is returned.
     */
    public List<MBodyFlowStats> getFlowStats(DeviceMonitorConfig dm, Device dev)
            throws AuthenticationFailureException, DeviceNotSupportedException, OpenflowException {

        OfmMutableMultipartRequest req = (OfmMutableMultipartRequest) MessageFactory.create(
                ProtocolVersion.V_1_3, MessageType.MULTIPART_REQUEST, MultipartType.FLOW);
        MBodyMutableFlowStatsRequest body = (MBodyMutableFlowStatsRequest) req.getBody();
        body.tableId(TableId.ALL);
        body.match(MatchFactory.createMatch(ProtocolVersion.V_1_3).toImmutable());
        return drv.ofDriver().getFlowsStats(req.toImmutable(), dev.dpid());
    }

    /**
     * Deletes strictly with the same translator arguments as setTracker, so each delete names the
     * match and priority that setTracker installed. Returns false on the first failure.
     */
    public boolean unSetTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException,
            DeviceNotSupportedException {
        log.debug("configuring unsetting tracker flow for {} , filter size {}", dm.tappedDevice(),
                dm.filterRule().size());
        for (Filter f : dm.filterRule()) {
            OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 0L, FlowModCommand.DELETE_STRICT, dev.negotiated());
            try {
                drv.ofDriver().pushFlows(dm.dpid(), fm);
                log.debug("pushed flow successfully");
            } catch (OpenflowException e) {
                log.error("failed to unset tracker {}", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs SNMP credential discovery for the device's IP against the key service. Success needs
     * both a key and a match other than NONE. The device then takes the key's description as its
     * SNMP profile name, and a new command processor is stored in the field and given to the
     * strategy. Otherwise it returns false and changes neither.
     */
    private boolean updateSnmpCredentials(Device device, AuditStrategy as) {

        SnmpDriver driver = new SnmpDriver();
        SnmpDriver.Match match = driver.discoverCredentials(device.ip(), keyService, null);
        SnmpKey key = driver.key();
        if (key != null && match != SnmpDriver.Match.NONE) {
            device.snmpProfileName(key.description());
            scp = SnmpUtils.createSCPObject(device, keyService);
            as.setScp(scp);
            return true;
        }

        return false;
    }
}
