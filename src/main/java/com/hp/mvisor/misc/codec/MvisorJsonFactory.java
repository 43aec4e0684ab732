/*
 * Keeps a table from handled classes to the JSON codec objects that read and write them, and
 * answers lookups into it. The constructor fills the table once with twenty-two entries, and codec
 * only reads it afterwards. The keys mix interfaces such as Device and Operator with concrete DTO
 * classes. A lookup matches a key only by the exact Class object passed.
 */
package com.hp.mvisor.misc.codec;

import com.hp.mvios.misc.dashboard.DashboardCodec;
import com.hp.mvisor.common.admin.LdapConnection;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.MonitorSession;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.misc.admin.DestinationStatusDTO;
import com.hp.mvisor.misc.admin.L7AppDTO;
import com.hp.mvisor.misc.admin.RawConfigDTO;
import com.hp.mvisor.misc.admin.SnmpProfile;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.agent.config.DestinationStatusCodec;
import com.hp.mvisor.misc.codec.admin.L7AppCodec;
import com.hp.mvisor.misc.codec.admin.LdapConnectParamCodec;
import com.hp.mvisor.misc.codec.admin.NetConfCodec;
import com.hp.mvisor.misc.codec.admin.OperatorCodec;
import com.hp.mvisor.misc.codec.admin.RawConfigCodec;
import com.hp.mvisor.misc.codec.admin.SnmpProfileCodec;
import com.hp.mvisor.misc.codec.admin.UserCodec;
import com.hp.mvisor.misc.codec.dm.DeviceCodec;
import com.hp.mvisor.misc.codec.endpoint.EndpointDeviceCodec;
import com.hp.mvisor.misc.codec.eventlog.EventlogCodec;
import com.hp.mvisor.misc.codec.monitor.MonitorConfigCodec;
import com.hp.mvisor.misc.codec.monitor.MonitorPacketCodec;
import com.hp.mvisor.misc.codec.monitor.MonitorSessionCodec;
import com.hp.mvisor.misc.codec.monitor.RawDeviceMonitorConfigCodec;
import com.hp.mvisor.misc.codec.monitor.UiMonitorSessionCodec;
import com.hp.mvisor.misc.codec.pathtracer.TraceRequestCodec;
import com.hp.mvisor.misc.codec.pathtracer.TraceResponseCodec;
import com.hp.mvisor.misc.codec.stat.FailedCountCodec;
import com.hp.mvisor.misc.codec.stat.SessionStatsCodec;
import com.hp.mvisor.misc.codec.stat.TargetServerDataCodec;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.MonitorPacketDTO;
import com.hp.mvisor.misc.config.NetconfDTO;
import com.hp.mvisor.misc.config.UiMonitorSession;
import com.hp.mvisor.misc.endpoint.EndpointDevice;
import com.hp.mvisor.misc.eventlog.EventLogDTO;
import com.hp.mvisor.misc.pathtracer.TraceResponseDTO;
import com.hp.mvisor.misc.pathtracer.TracerRequestDTO;
import com.hp.mvisor.misc.stats.DashboardDTO;
import com.hp.mvisor.misc.stats.FailedCountDTO;
import com.hp.mvisor.misc.stats.SessionStatsEventsDTO;
import com.hp.mvisor.misc.stats.TargetServerDTO;
import com.hp.util.json.AbstractJsonCodec;
import com.hp.util.json.JsonFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The project's JSON codecs, each found by the class it handles. Every factory made holds its own
 * codecs; instance() gives the shared one.
 */
public class MvisorJsonFactory implements JsonFactory {

    /**
     * Built eagerly when the class is initialized, through the same public constructor, so its
     * table has the same twenty-two keys as a factory made with new.
     */
    private static final MvisorJsonFactory INSTANCE = new MvisorJsonFactory();

    /**
     * Keyed by Class, which compares by identity, so each key is the one exact type a lookup must
     * name. A second put with the same key would replace the earlier codec, leaving one codec per
     * class.
     */
    private final Map<Class<?>, AbstractJsonCodec<?>> codecs = new HashMap<>();

    public MvisorJsonFactory() {
        // one line per codec: the class it handles, and the codec
        codecs.put(Operator.class, new OperatorCodec());
        codecs.put(L7AppDTO.class, new L7AppCodec());
        codecs.put(UserDTO.class, new UserCodec());
        codecs.put(RawConfigDTO.class, new RawConfigCodec());
        codecs.put(LdapConnection.class, new LdapConnectParamCodec());
        codecs.put(SnmpProfile.class, new SnmpProfileCodec());
        codecs.put(NetconfDTO.class, new NetConfCodec());
        codecs.put(DestinationStatusDTO.class, new DestinationStatusCodec());
        // Registered under the concrete DefaultMonitorConfig rather than the MonitorConfig
        // interface, so only a lookup by that class finds MonitorConfigCodec.
        codecs.put(DefaultMonitorConfig.class, new MonitorConfigCodec());
        codecs.put(MonitorSession.class, new MonitorSessionCodec());
        codecs.put(UiMonitorSession.class, new UiMonitorSessionCodec());
        codecs.put(MonitorPacketDTO.class, new MonitorPacketCodec());
        codecs.put(DeviceMonitorConfig.class, new RawDeviceMonitorConfigCodec());
        codecs.put(Device.class, new DeviceCodec());
        codecs.put(EndpointDevice.class, new EndpointDeviceCodec());
        codecs.put(EventLogDTO.class, new EventlogCodec());
        codecs.put(TracerRequestDTO.class, new TraceRequestCodec());
        codecs.put(TraceResponseDTO.class, new TraceResponseCodec());
        codecs.put(SessionStatsEventsDTO.class, new SessionStatsCodec());
        codecs.put(FailedCountDTO.class, new FailedCountCodec());
        codecs.put(TargetServerDTO.class, new TargetServerDataCodec());
        codecs.put(DashboardDTO.class, new DashboardCodec());
    }

    /**
     * Returns the same eagerly made factory on every call; a caller wanting a separate set of
     * codec objects constructs one instead.
     */
    public static MvisorJsonFactory instance() {
        return INSTANCE;
    }

    /**
     * The codec registered for exactly this class, or null.
     */
    @Override
    public AbstractJsonCodec<?> codec(Class<?> pojo) {
        // A plain map get with no search of supertypes. Asking for an implementing class, such as
        // an object's getClass() where Device.class is registered, returns null, so callers pass
        // the registered type itself. A null argument also gets null, since no null key is ever
        // put.
        return codecs.get(pojo);
    }
}
