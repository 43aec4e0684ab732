/*
 * Converts capture session configurations between DefaultMonitorConfig objects and Jackson JSON
 * trees. encode writes the config's scalar fields and vendor/OS sets, then either user and L7 app
 * endpoints or a raw config depending on capture level, then operator, collector and trigger
 * sub-objects. decode reads the same keys back, validating each, and throws
 * UnsupportedOperationException for config errors and IllegalArgumentException for schedule
 * errors. Nested users, apps, operators and raw configs are handled by codecs fetched from an
 * MvisorJsonFactory that registerCodecs creates and registers, so each entry point calls it before
 * touching those codec fields.
 */
package com.hp.mvisor.misc.codec.monitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.admin.User;
import com.hp.mvisor.common.config.CaptureLevel;
import com.hp.mvisor.common.config.MonitorConfig;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.common.config.MonitorSink;
import com.hp.mvisor.common.config.MonitorTrigger;
import com.hp.mvisor.common.config.MonitorTrigger.RecurrencePolicy;
import com.hp.mvisor.common.config.Scope;
import com.hp.mvisor.misc.admin.L7AppDTO;
import com.hp.mvisor.misc.admin.RawConfigDTO;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.codec.admin.L7AppCodec;
import com.hp.mvisor.misc.codec.admin.OperatorCodec;
import com.hp.mvisor.misc.codec.admin.RawConfigCodec;
import com.hp.mvisor.misc.codec.admin.UserCodec;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.DefaultMonitorTrigger;
import com.hp.util.TimeUtils;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.json.AbstractJsonCodec;
import com.hp.util.json.JSON;
import com.hp.util.json.JsonCodecException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Codec for capture session configurations.
 *
 */
public class MonitorConfigCodec extends AbstractJsonCodec<DefaultMonitorConfig> {
    /**
     * Root key names passed to the base codec for a single configuration and for a list of them.
     */
    final static String TAPCONFIG = "capturesessionconfig";
    final static String TAPCONFIGS = "capturesessionconfigs";
    private static final String MODE = "mode";
    private static final String COLLECTOR = "collector";
    private static final String UDPSRCPORT = "udpsrcport";
    private static final String DSTIP = "mirrorDstIp";
    private static final String USER = "users";
    private static final String L7APP = "l7app";
    private static final String RAW_CONFIG = "raw_config";
    private static final String OPERATOR = "operator";
    private static final String FILENAME = "filename";
    private static final String CONFIGNAME = "configname";
    private static final String OS = "ostype";
    private static final String VENDOR = "vendor";
    private static final String OFFLINE = "offline";
    private static final String TAPTRIGGER = "capturesessiontrigger";
    private static final String STARTTIME = "starttime";
    private static final String ENDTIME = "stoptime";
    private static final String INVALID_JSON = "Invalid Parameters";
    private static final String INVALID_MODE = "Invalid Mode";
    private static final String EMPTY_FILENAME = "filename can not be empty";
    private static final String MISSING_MANDATORY_PARAM = "Missing mandatory parameter";
    private static final String GROUPNAME = "groupname";
    private static final String REVERSEFLOWS = "reverseFlows";
    private static final String RECURRENCE = "recurrence";
    private static final String RECURRENCE_POLICY = "recurrencepolicy";
    private static final String RECUR_EVERY = "recurevery";
    private static final String DAYS_OF_WEEK = "daysofweek";
    private static final String END_BY = "endby";
    private static final String EVERY_WEEKDAY = "everyweekday";
    private static final String EVERY_WEEKEND = "everyweekend";
    private static final String REVERSEFLOWS_ERROR = "Invalid reverse flow config";
    private static final String MISSING_ENDPOINT_INFO = "Endpoint information is missing." +
            " One of 'users' or 'raw_config' should be provided";
    private static final String USER_MODE_MANDATORY_PARAMETER = "Missing mandatory parameter for User Mode";
    private static final String DESTINATION = "destination";
    private static final String INVALID_COLLECTOR_MANDATORY = "Invalid 'mirrorDstIp' format.";
    private static final String MISSING_COLLECTOR_MANDATORY = "Missing mandatory parameter 'mirrorDstIp' in 'collector'";
    private static final String INVALID_DST_NAME = "Invalid 'destination' format. Valid " +
            "domain name or ip address must be provided";
    /**
     * Accepts dotted host names whose labels are letters and digits with inner hyphens only,
     * ending in a 2-6 letter suffix: "capture.example.com" matches, while "localhost" (no dot) and
     * "-a.com" do not.
     */
    private static final String DOMAINNAMEREGEX = "^([A-Za-z0-9]+(-[A-Za-z0-9]+)*\\.)+[A-Za-z]{2,6}$";
    private static final String IPADDRESSREGEX = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
            "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
            "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
    /**
     * Factory and sub-codecs stay null until registerCodecs runs; they are reassigned on every
     * encode and decode call.
     */
    MvisorJsonFactory factory;
    L7AppCodec l7AppCodec;
    UserCodec userCodec;
    OperatorCodec operatorCodec;
    RawConfigCodec rawConfigCodec;

    public MonitorConfigCodec() {
        super(TAPCONFIG, TAPCONFIGS);
    }

    /**
     * Builds a new factory, registers it globally with JSON, and looks up the user, L7 app,
     * operator and raw-config codecs by DTO class; the casts assume the factory maps each class to
     * those concrete codec types.
     */
    private void registerCodecs() {
        factory = new MvisorJsonFactory();
        JSON.registerFactory(factory);
        l7AppCodec = (L7AppCodec) factory.codec(L7AppDTO.class);
        userCodec = (UserCodec) factory.codec(UserDTO.class);
        operatorCodec = (OperatorCodec) factory.codec(Operator.class);
        rawConfigCodec = (RawConfigCodec) factory.codec(RawConfigDTO.class);
    }

    /**
     * Writes configname and the mode's toString unconditionally, so mode must be non-null;
     * filename is taken from the sink and therefore appears only when a sink is set, and
     * groupname, vendor and OS keys are skipped when null.
     */
    @Override
    public ObjectNode encode(DefaultMonitorConfig tapConfig) {
        ObjectNode node = mapper.createObjectNode();
        node.put(CONFIGNAME, tapConfig.name());
        node.put(MODE, tapConfig.mode().toString());
        if (tapConfig.tapSink() != null) {
            node.put(FILENAME, tapConfig.tapSink().sinkFile());
        }
        if (tapConfig.groupName() != null) {
            node.put(GROUPNAME, tapConfig.groupName());
        }

        Set<String> vendors = tapConfig.vendor();
        if (vendors != null) {
            ArrayNode vendorNode = arrayNode();
            for (String vendor : vendors) {
                vendorNode.add(vendor);
            }
            node.put(VENDOR, vendorNode);
        }

        // Must run before any sub-codec field is used below.
        registerCodecs();
        Set<String> os = tapConfig.os();
        if (os != null) {
            ArrayNode osNode = arrayNode();
            for (String osType : os) {
                osNode.add(osType);
            }
            node.put(OS, osNode);
        }

        // Capture level is stored as an enum name string; anything other than ABSTRACT, including
        // ADVANCED, takes the raw-config branch.
        if (tapConfig.captureLevel().equals(CaptureLevel.ABSTRACT.name())) {
            // Users and the L7 app are written only for a non-ALL scope with at least one user,
            // mirroring decode, which sets scope ALL for an empty users array; the users and the
            // app must be the DTO types for the casts to succeed.
            if (tapConfig.groupScope() != Scope.ALL
                    && null != tapConfig.userToTap() && tapConfig.userToTap().size() != 0) {
                ArrayNode userNodes = node.putArray(USER);
                for (User user : tapConfig.userToTap()) {
                    userNodes.add(userCodec.encode((UserDTO) user));
                }
                node.put(L7APP, l7AppCodec.encode((L7AppDTO) tapConfig.appToTap()));
                log.info("CaptureSessionConfigCodec:: campus / datacenter CaptureSession {}", tapConfig);
            }
            if (tapConfig.destination() != null) {
                node.put(DESTINATION, tapConfig.destination());
            }
        } else {
            // Advanced sessions carry only the raw config; users, l7app and destination are not
            // written.
            node.put(RAW_CONFIG, rawConfigCodec.encode((RawConfigDTO) tapConfig.rawConfigToTap()));
            log.info("CaptureSessionConfigCodec:: advanced CaptureSession {}", tapConfig);
        }
        if (tapConfig.mvUser() != null) {
            node.put(OPERATOR, operatorCodec.encode(tapConfig.mvUser()));
        }
        if (tapConfig.tapSink() != null) {
            node.put(COLLECTOR, getCollectorInfo(tapConfig.tapSink()));
        }
        if (tapConfig.tapTrigger() != null) {
            node.put(TAPTRIGGER, getTapTriggerInfo(tapConfig.tapTrigger()));
        }
        return node;
    }

    /**
     * Writes the UDP source port and mirror IP as their toString text; decode reads mirrorDstIp
     * back as a dotted quad and udpsrcport through PortNumber.valueOf. A null sink yields an empty
     * object.
     */
    private ObjectNode getCollectorInfo(MonitorSink defaultTapSink) {
        ObjectNode infoNode = mapper.createObjectNode();

        if (defaultTapSink != null) {
            infoNode.put(UDPSRCPORT, defaultTapSink.tapSrcUdpPort().toString());
            infoNode.put(DSTIP, defaultTapSink.sinkIp().toString());
        }
        return infoNode;
    }

    /**
     * Formats start and stop in the JVM default time zone with millisecond precision and no zone
     * suffix; both times must be non-null for format to succeed. Recurrence settings are not
     * written, so only the window appears in the JSON.
     */
    private ObjectNode getTapTriggerInfo(MonitorTrigger defaultTapTrigger) {
        ObjectNode infoNode = mapper.createObjectNode();
        if (defaultTapTrigger != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            System.out.println(sdf.format(defaultTapTrigger.startTime()));
            infoNode.put(STARTTIME, sdf.format(defaultTapTrigger.startTime()));
            infoNode.put(ENDTIME, sdf.format(defaultTapTrigger.endTime()));
        }
        return infoNode;
    }

    /**
     * Returns a fully populated config or throws: missing or malformed config fields raise
     * UnsupportedOperationException, and trigger problems raise IllegalArgumentException from
     * decodeTapTrigger. Steps run in a fixed order because later ones read earlier results; for
     * example, the default file name uses the config name already set.
     */
    @Override
    public DefaultMonitorConfig decode(ObjectNode node) {
        DefaultMonitorConfig tapConfig = new DefaultMonitorConfig();
        // configname is the only key required in every request; it is trimmed before use.
        if (node.has(CONFIGNAME)) {
            tapConfig.setConfigName(node.path(CONFIGNAME).asText().trim());
        } else {
            throw new UnsupportedOperationException(MISSING_MANDATORY_PARAM + " : configname");
        }
        // Vendor must be a JSON array when present; each element is read with asText, and
        // duplicates collapse in the HashSet.
        if (node.has(VENDOR)) {
            JsonNode vendorNode = node.get(VENDOR);
            if (vendorNode != null) {
                ArrayNode vendorArrayNode = (ArrayNode) vendorNode;
                HashSet<String> vendors = new HashSet<String>();
                for (int i = 0; i < vendorArrayNode.size(); i++) {
                    String vendor = vendorArrayNode.get(i).asText();
                    vendors.add(vendor);
                }
                tapConfig.setVendor(vendors);
            }
        }

        // Mode defaults to offline when absent; matching is trimmed and case-insensitive, so "
        // Schedule " selects SCHEDULE, and anything else is rejected.
        String tapMode = OFFLINE;
        if (node.has(MODE)) {
            tapMode = node.get(MODE).asText().trim();
        }
        if (tapMode.equalsIgnoreCase(OFFLINE)) {
            tapConfig.setMode(MonitorMode.OFFLINE);
        } else if (tapMode.equalsIgnoreCase(MonitorMode.SCHEDULE.name())) {
            tapConfig.setMode(MonitorMode.SCHEDULE);
        } else {
            throw new UnsupportedOperationException(INVALID_MODE);
        }

        // An explicit filename must be non-blank after trimming; when absent it defaults to
        // /tmp/<configname>.pcap, e.g. configname "lab1" gives "/tmp/lab1.pcap". The name is kept
        // only if a collector block later creates a sink.
        String fileName;
        if (node.has(FILENAME)) {
            fileName = node.path(FILENAME).asText().trim();
            if (fileName == null || fileName.isEmpty()) {
                throw new UnsupportedOperationException(EMPTY_FILENAME);
            }
        } else {
            StringBuilder file = new StringBuilder().append("/tmp/")
                    .append(tapConfig.name()).append(".pcap");
            fileName = file.toString();
        }

        // Sub-codecs are needed from here on for users, the app, the raw config and the operator.
        registerCodecs();

        if (node.has(GROUPNAME)) {
            tapConfig.setGroupName(node.path(GROUPNAME).asText().trim());
        }

        List<User> users = new ArrayList<>();

        // The users key selects ABSTRACT (user-based) capture and takes precedence over raw_config
        // when both are present.
        if (node.has(USER)) {
            // An empty users array means every user: scope ALL with an empty list. A non-empty
            // array sets scope EMPTY and decodes each element, turning a JsonCodecException into
            // UnsupportedOperationException; each element must be a JSON object for the cast.
            if ((node.get(USER).size() == 0)) {
                tapConfig.setUserToTap(users);
                tapConfig.setGroupScope(Scope.ALL);
            } else {
                tapConfig.setGroupScope(Scope.EMPTY);
                try {
                    for (JsonNode userNode : (node.path(USER))) {
                        users.add(userCodec.decode((ObjectNode) userNode));
                    }
                    tapConfig.setUserToTap(users);
                } catch (JsonCodecException e) {
                    throw new UnsupportedOperationException(USER_MODE_MANDATORY_PARAMETER + " : " + e.getMessage());
                }
            }
            // In user mode an l7app object is mandatory, and a decoded app name equal to the
            // literal text "null" is rejected.
            if (node.has(L7APP)) {
                tapConfig.setAppToTap(l7AppCodec.decode((ObjectNode) node.path(L7APP)));
                if ("null".equals(tapConfig.appToTap().name())) {
                    throw new UnsupportedOperationException(USER_MODE_MANDATORY_PARAMETER + " : Application name cannot be null");
                }
            } else {
                throw new UnsupportedOperationException(USER_MODE_MANDATORY_PARAMETER + ": " + L7APP);
            }
            if (node.has(DESTINATION)) {
                String destination = node.path(DESTINATION).asText().trim();
                if (destination == null || destination.isEmpty()) {
                    throw new UnsupportedOperationException(INVALID_DST_NAME);
                }
                if (!(destination.matches(IPADDRESSREGEX) || destination.matches(DOMAINNAMEREGEX))) {
                    throw new UnsupportedOperationException(INVALID_DST_NAME);
                }
                tapConfig.setDestination(destination);
            }
            tapConfig.setCapturelevel(CaptureLevel.ABSTRACT.name());
            log.info("CaptureSessionConfigCodec:: campus / datacenter CaptureSession {}", tapConfig);
        } else if (node.has(RAW_CONFIG)) {
            // decode raw config
            tapConfig.setRawConfigToTap(rawConfigCodec.decode((ObjectNode) node.path(RAW_CONFIG)));
            tapConfig.setCapturelevel(CaptureLevel.ADVANCED.name());
            log.info("CaptureSessionConfigCodec:: advanced CaptureSession {}", tapConfig);
        } else {
            throw new UnsupportedOperationException(MISSING_ENDPOINT_INFO);
        }

        // reverseFlows defaults to enabled when the key is absent; only the exact lowercase
        // strings "enabled" and "disabled" are accepted, so "Enabled" or a JSON null (whose asText
        // is "null") is rejected.
        if (node.get(REVERSEFLOWS) == null) {
            tapConfig.setReverseFlow(true);
        } else if (node.get(REVERSEFLOWS) != null && node.path(REVERSEFLOWS).asText().equals("disabled")) {
            tapConfig.setReverseFlow(false);
        } else if (node.get(REVERSEFLOWS) != null && (node.path(REVERSEFLOWS).asText().equals("enabled"))) {
            tapConfig.setReverseFlow(true);
        } else {
            throw new UnsupportedOperationException(REVERSEFLOWS_ERROR);
        }
        log.info("CaptureSessionConfigCodec:: reverse flow : {}", tapConfig.isReverseFlow());

        // OS types follow the same array-to-set rule as vendor.
        if (node.has(OS)) {
            JsonNode osNode = node.get(OS);
            if (osNode != null) {
                ArrayNode osArrayNode = (ArrayNode) osNode;
                HashSet<String> os = new HashSet<String>();
                for (int i = 0; i < osArrayNode.size(); i++) {
                    String osType = osArrayNode.get(i).asText();
                    os.add(osType);
                }
                tapConfig.setOs(os);
            }
        }

        log.info("CaptureSessionConfigCodec:: Capture Level is: " + tapConfig.captureLevel());


        // The operator is optional and left null when absent.
        if (node.has(OPERATOR)) {
            tapConfig.setMvUser(operatorCodec.decode(((ObjectNode) node.path(OPERATOR))));
        } else {
            tapConfig.setMvUser(null);
        }

        // Without a collector block no sink is created, so the filename computed above is dropped.
        if (node.has(COLLECTOR)) {
            JsonNode defaultTapInfo = node.get(COLLECTOR);
            if (!defaultTapInfo.has(DSTIP)) {
                throw new UnsupportedOperationException(MISSING_COLLECTOR_MANDATORY);
            }
            // textValue is null for non-string JSON values, so a numeric or object mirrorDstIp is
            // rejected like a malformed address before IpAddress.valueOf parses it.
            String ip = defaultTapInfo.get(DSTIP).textValue();


            if (ip == null || !ip.matches(IPADDRESSREGEX)) {
                throw new UnsupportedOperationException(INVALID_COLLECTOR_MANDATORY);
            }
            IpAddress mirrorDstIp = IpAddress.valueOf(defaultTapInfo.get(DSTIP).textValue());

            // The UDP source port defaults to 0 when udpsrcport is absent; a present value is
            // parsed from its text by PortNumber.valueOf.
            PortNumber udpSrcPort = PortNumber.valueOf(0);
            if (defaultTapInfo.has(UDPSRCPORT)) {
                udpSrcPort = PortNumber.valueOf(defaultTapInfo.get(UDPSRCPORT).asText());
            }
            DefaultMonitorSink defaultTapSink =
                    new DefaultMonitorSink(udpSrcPort, mirrorDstIp, fileName);
            tapConfig.setDefaultTapSink(defaultTapSink);
        } else {
            tapConfig.setDefaultTapSink(null);
        }

        // Presence of a trigger object, not the mode, decides the session type: with a trigger it
        // is SCHEDULED, otherwise UNSCHEDULED.
        if (node.get(TAPTRIGGER) != null) {
            tapConfig.setDefaultTapTrigger(decodeTapTrigger(node.get(TAPTRIGGER)));
            tapConfig.setSessionType(MonitorConfig.SessionType.SCHEDULED);
        } else {
            tapConfig.setSessionType(MonitorConfig.SessionType.UNSCHEDULED);
        }

        log.info("CaptureSessionConfigCodec:: created defaultCaptureSessionConfig {}", tapConfig);
        return tapConfig;
    }

    /**
     * Builds the schedule in stages: first a required start/stop window, then, only if a
     * recurrence object exists, an end-by date and a daily or weekly policy. Every validation
     * failure throws IllegalArgumentException, and the builder is returned early for non-recurring
     * triggers.
     */
    private DefaultMonitorTrigger decodeTapTrigger(JsonNode node) {

        Date startDate = null;
        Date stopDate = null;
        Date endsonDate = null;
        DefaultMonitorTrigger.Builder triggerBuilder = null;
        long duration = 0;

        // Validates and sets start date
        if (node.hasNonNull(STARTTIME)) {
            // Timestamps are parsed by TimeUtils.rfc822Timestamp; any ParseException becomes an
            // IllegalArgumentException, and a missing or null starttime is rejected the same way.
            try {
                startDate = TimeUtils.rfc822Timestamp(node.get(STARTTIME).asText());
            } catch (ParseException e) {
                throw new IllegalArgumentException("Invalid start date format");
            }
            //Validates start time is not earlier than current time if Date is same
            if (startDate.getDate() == new Date().getDate() && startDate.getMonth() == new Date().getMonth()
                    && startDate.getYear() == new Date().getYear()) {
                // This past-time check applies only when the start falls on today's local calendar
                // date. It compares hours, then minutes, so seconds are ignored: with the clock at
                // 14:30, a start of 14:29 is rejected while 14:30 passes.
                if (startDate.getHours() < new Date().getHours()) {
                    throw new IllegalArgumentException(
                            "start time should be greater than current time and less than end time");
                } else if ((startDate.getHours() == new Date().getHours())
                        && startDate.getMinutes() < new Date().getMinutes()) {
                    throw new IllegalArgumentException(
                            "start time should be greater than current time and less than end time");
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "Invalid start date format");
        }

        // Validates stop date is greater than start date
        if (node.hasNonNull(ENDTIME)) {
            try {
                stopDate = TimeUtils.rfc822Timestamp(node.get(ENDTIME).asText());
            } catch (ParseException e) {
                throw new IllegalArgumentException("Invalid stop date format");
            }

            // The stop must be strictly later than the start; equal times are rejected.
            if (startDate.getTime() >= stopDate.getTime()) {
                throw new IllegalArgumentException("stop time should be greater than start time");
            }
        } else {
            throw new IllegalArgumentException(
                    "Invalid stop date format");
        }


        // Sets start date and stop date; without recurrence the trigger is complete
        triggerBuilder = new DefaultMonitorTrigger.Builder()
                .startTime(startDate).endTime(stopDate);

        // A missing recurrence key completes a one-shot trigger with recurrence off.
        if (node.get(RECURRENCE) == null) {
            triggerBuilder.recurrence(false);
            return triggerBuilder.build();
        } else {
            // A recurring window must fit within one day: duration is rounded up to whole minutes
            // and must not exceed 1439. So 09:00 to 08:59 next day (1439 min) passes, while a full
            // 24 hours (1440 min) or 23:59:30 (rounded to 1440) is rejected.
            duration = stopDate.getTime() - startDate.getTime();
            // overlapping of capture sessions not supported
            if (Math.ceil((double) duration / (60 * 1000)) > 1439) {
                throw new IllegalArgumentException("overlapping of capture session is not supported");
            }
        }

        // Retrieves Recurrence Object

        JsonNode recurrenceNode = node.get(RECURRENCE);
        // set recurrence on trigger Builder
        triggerBuilder.recurrence(true);

        // Validates end date and sets endBy
        if (recurrenceNode.hasNonNull(END_BY)) {
            try {
                endsonDate = TimeUtils.rfc822Timestamp(recurrenceNode.get(END_BY).asText());
            } catch (ParseException e) {
                throw new IllegalArgumentException("Invalid ends on date format");
            }

            // endby is mandatory for recurrence and may equal, but not precede, the start or the
            // stop time.
            if (startDate.getTime() > endsonDate.getTime()) {
                throw new IllegalArgumentException("ends on time should be greater than start time");
            }

            if (stopDate.getTime() > endsonDate.getTime()) {
                throw new IllegalArgumentException("ends on time should be greater than stop time");
            }


            // Sets endBy date
            triggerBuilder.endBy(endsonDate);

        } else {
            throw new IllegalArgumentException("Invalid ends on date format");
        }


        // Validates and sets recurrence policy
        if (recurrenceNode.hasNonNull(RECURRENCE_POLICY)) {
            // The policy name is matched case-insensitively against DAILY and WEEKLY; any other
            // value, or a missing policy, is rejected.
            String recurrencepolicy =
                    recurrenceNode.get(RECURRENCE_POLICY).asText();

            // Daily Policy
            if (recurrencepolicy.equalsIgnoreCase(RecurrencePolicy.DAILY.name())) {
                // For DAILY the options are tried in the order everyweekday, everyweekend,
                // recurevery, and only the first non-null one is used. A false flag or a
                // non-positive interval is rejected, and asInt turns non-numeric text into 0,
                // which also fails.
                triggerBuilder.recurrencePolicy(RecurrencePolicy.DAILY);

                // decode daily Recurrence Policy Node
                // Check for every weekday
                if (recurrenceNode.hasNonNull(EVERY_WEEKDAY)) {
                    boolean everyweekday = recurrenceNode.get(EVERY_WEEKDAY).asBoolean();
                    if (everyweekday) {
                        triggerBuilder.everyWeekday(true);
                    } else {
                        throw new IllegalArgumentException("invalid");
                    }
                } else if (recurrenceNode.hasNonNull(EVERY_WEEKEND)) {
                    boolean everyweekend = recurrenceNode.get(EVERY_WEEKEND).asBoolean();
                    if (everyweekend) {
                        triggerBuilder.everyWeekend(true);
                    } else {
                        throw new IllegalArgumentException("invalid");
                    }
                } else if (recurrenceNode.hasNonNull(RECUR_EVERY)) {
                    if (recurrenceNode.get(RECUR_EVERY).asInt() > 0) {
                        triggerBuilder.recurEvery(recurrenceNode.get(RECUR_EVERY).asInt());
                    } else {
                        throw new IllegalArgumentException("invalid");
                    }
                } else {
                    throw new IllegalArgumentException("unknown value");
                }
            } else if (recurrencepolicy.equalsIgnoreCase(RecurrencePolicy.WEEKLY.name())) {

                // Weekly Policy
                if (recurrenceNode.hasNonNull(DAYS_OF_WEEK)) {

                    // Token of day separated by comma
                    if (recurrenceNode.get(DAYS_OF_WEEK).asText().isEmpty()) {
                        throw new IllegalArgumentException("Input days of week can not be empty");
                    }
                    // daysofweek is a comma-separated string of day numbers 1-7, e.g. "1,3,5"
                    // yields [1, 3, 5]. Tokens are not trimmed, so "1, 3" throws
                    // NumberFormatException from parseInt, and duplicates are kept.
                    String[] daysArray = recurrenceNode.get(DAYS_OF_WEEK).asText().split(",");
                    Integer[] daysofweek = new Integer[daysArray.length];

                    //decode tokens of days

                    for (int i = 0; i < daysArray.length; i++) {
                        daysofweek[i] = Integer.parseInt(daysArray[i]);
                        if (daysofweek[i] < 1 || daysofweek[i] > 7) {
                            throw new IllegalArgumentException("Input days of week invalid");
                        }
                    }

                    // WEEKLY is set on the builder only after every day token has passed
                    // validation.
                    triggerBuilder.recurrencePolicy(RecurrencePolicy.WEEKLY)
                            .daysOfWeek(daysofweek);
                } else {
                    throw new IllegalArgumentException("invalid");
                }

            } else {
                throw new IllegalArgumentException("recurrence policy undefined");
            }
        } else {
            throw new IllegalArgumentException("recurrence policy undefined");
        }

        // Reached only for recurring triggers with a valid end-by date and policy.
        return triggerBuilder.build();

    }
}
