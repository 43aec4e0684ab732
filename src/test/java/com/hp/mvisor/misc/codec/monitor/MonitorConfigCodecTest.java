/*
 * Checks the monitor-config JSON codec on a user session and on a raw session, each with a
 * recurring schedule. It decodes each session, checks the derived defaults, encodes it again and
 * decodes the result. The test also checks the exact message for each schedule rule and each
 * user-mode rule that is broken.
 */
package com.hp.mvisor.misc.codec.monitor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.CaptureLevel;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.common.config.MonitorTrigger.RecurrencePolicy;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.DefaultMonitorTrigger;
import com.hp.util.ip.IpAddress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MonitorConfigCodecTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Start and stop lie far in the future and 1.5 hours apart on one day, so they pass the
     * past-time and ordering checks.
     */
    private static final String START = "2099-03-02T10:00:00.000";
    private static final String STOP = "2099-03-02T11:30:00.000";

    static ObjectNode json(String text) {
        try {
            // JSON is written with single quotes for readability and turned into double quotes
            // here; the cast needs an object at the top level.
            return (ObjectNode) MAPPER.readTree(text.replace('\'', '"'));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static MonitorConfigCodec codec() {
        return (MonitorConfigCodec) MvisorJsonFactory.instance().codec(DefaultMonitorConfig.class);
    }

    private static String trigger(String start, String stop, String recurrence) {
        // Builds the trigger member; a null recurrence leaves the recurrence object out, giving a
        // one-off schedule.
        return "'capturesessiontrigger':{'starttime':'" + start + "','stoptime':'" + stop + "'"
                + (recurrence == null ? "" : ",'recurrence':{" + recurrence + "}") + "}";
    }

    /**
     * A user session with one user, an HTTP app, an operator, a collector and a daily schedule
     * that repeats every 2 days.
     */
    static final String USERS_SESSION = "{'configname':'web','mode':'schedule','filename':'/tmp/web.pcap',"
            + "'users':[{'name':'alice','end_points':['00:11:22:33:44:55']}],"
            + "'l7app':{'name':'http','port':'80','ip_proto':'TCP'},"
            + "'operator':{'name':'op','folderlocation':'/tmp','machineip':'127.0.0.5'},"
            + "'collector':{'udpsrcport':'5555','mirrorDstIp':'127.0.0.6'},"
            + trigger(START, STOP, "'recurrencepolicy':'daily','recurevery':2,'endby':'2099-04-01T11:30:00.000'")
            + "}";

    @Test
    void usersSessionWithDailyScheduleDecodesAndEncodesBack() throws Exception {
        DefaultMonitorConfig cfg = codec().decode(json(USERS_SESSION));
        assertEquals(MonitorMode.SCHEDULE, cfg.mode());
        // No capture level is given, and a user session gets ABSTRACT, while the raw session below
        // gets ADVANCED.
        assertEquals(CaptureLevel.ABSTRACT.name(), cfg.captureLevel());
        assertEquals("alice", cfg.userToTap().get(0).name());
        assertEquals("80", cfg.appToTap().port().toString());
        assertEquals("op", cfg.mvUser().name());
        assertEquals(IpAddress.valueOf("127.0.0.6"), cfg.tapSink().sinkIp());
        assertEquals(5555, cfg.tapSink().tapSrcUdpPort().toInt());
        DefaultMonitorTrigger t = (DefaultMonitorTrigger) cfg.tapTrigger();
        assertEquals(RecurrencePolicy.DAILY, t.recurrencePolicy());
        assertEquals(2, t.recurEvery());

        // the schedule is written and read back (it was lost before)
        ObjectNode out = codec().encode(cfg);
        assertEquals(START, out.path("capturesessiontrigger").path("starttime").asText());
        DefaultMonitorConfig back = codec().decode(out);
        assertEquals(t.startTime(), back.tapTrigger().startTime());
        assertEquals(t.endTime(), back.tapTrigger().endTime());
        // The end time read back equals STOP parsed in the same local pattern, so the encoded
        // times keep millisecond precision.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(STOP), back.tapTrigger().endTime());
        assertEquals("alice", back.userToTap().get(0).name());
        assertEquals("http", back.appToTap().name());
        assertEquals("/tmp/web.pcap", back.tapSink().sinkFile());
        assertEquals(cfg.tapSink().sinkIp(), back.tapSink().sinkIp());
        assertEquals("127.0.0.5", back.mvUser().machineIp().toString());
    }

    @Test
    void rawSessionWithWeeklyScheduleDecodesAndEncodesBack() {
        DefaultMonitorConfig cfg = codec().decode(json("{'configname':'raw','reverseFlows':'disabled',"
                + "'raw_config':{'switch_ip':['127.0.0.2'],'src_ip':'127.0.0.10','ip_proto':'udp','dst_port':'53'},"
                + "'collector':{'mirrorDstIp':'127.0.0.6'},"
                + trigger(START, STOP, "'recurrencepolicy':'weekly','daysofweek':'2,4','endby':'2099-04-01T11:30:00.000'")
                + "}"));
        // The raw session gives no mode and decodes as OFFLINE; reverseFlows disabled reads as
        // false.
        assertEquals(MonitorMode.OFFLINE, cfg.mode());
        assertEquals(CaptureLevel.ADVANCED.name(), cfg.captureLevel());
        assertEquals(false, cfg.isReverseFlow());
        // The text 2,4 of daysofweek becomes an Integer array.
        assertArrayEquals(new Integer[] { 2, 4 }, ((DefaultMonitorTrigger) cfg.tapTrigger()).daysOfWeek());
        ObjectNode out = codec().encode(cfg);
        assertEquals("OFFLINE", out.get("mode").asText());
        // No filename was given, and the encoded one is /tmp/raw.pcap, built from the config name
        // raw.
        assertEquals("/tmp/raw.pcap", out.get("filename").asText());
        assertEquals("53", out.path("raw_config").path("dst_port").asText());
        DefaultMonitorConfig back = codec().decode(out);
        assertEquals(cfg.rawConfigToTap().srcIp(), back.rawConfigToTap().srcIp());
        assertEquals(cfg.tapTrigger().startTime(), back.tapTrigger().startTime());

        // without a collector there is no sink to write
        assertFalse(codec().encode(codec().decode(json("{'configname':'s','raw_config':{'src_ip':'127.0.0.10'}}"))).has("collector"));
    }

    @Test
    void scheduleRulesThrow() {
        String endBy = "'endby':'2099-04-01T11:30:00.000'";
        // One minute in the past, formatted in the same pattern the codec reads.
        Date past = new Date(System.currentTimeMillis() - 60_000);
        String pastText = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(past);
        // Each key is a session trigger that breaks one rule, and each value is the exact message
        // expected.
        Map<String, String> cases = Map.of(
                trigger(START, "2099-03-02T09:00:00.000", null), "stop time should be greater than start time",
                trigger(START, "2099-03-03T10:00:00.000", "'recurrencepolicy':'daily','recurevery':1," + endBy),
                "overlapping of capture session is not supported",
                trigger(START, STOP, "'recurrencepolicy':'daily','recurevery':1,'endby':'2099-03-01T00:00:00.000'"),
                "ends on time should be greater than start time",
                trigger(START, STOP, "'recurrencepolicy':'daily','recurevery':1,'endby':'2099-03-02T11:00:00.000'"),
                "ends on time should be greater than stop time",
                trigger(START, STOP, "'recurrencepolicy':'daily','recurevery':1"), "Invalid ends on date format",
                trigger(START, STOP, "'recurrencepolicy':'weekly','daysofweek':'1,8'," + endBy), "Input days of week invalid",
                trigger(START, STOP, "'recurrencepolicy':'weekly','daysofweek':''," + endBy), "Input days of week can not be empty",
                trigger(START, STOP, "'recurrencepolicy':'monthly'," + endBy), "recurrence policy undefined");
        for (Map.Entry<String, String> c : cases.entrySet())
            assertEquals(c.getValue(), assertThrows(IllegalArgumentException.class,
                    () -> codec().decode(json(session(c.getKey())))).getMessage(), c.getKey());

        // a start a minute ago on the same day is refused
        assumeTrue(past.getDate() == new Date().getDate());
        assertTrue(assertThrows(IllegalArgumentException.class, () -> codec().decode(
                json(session(trigger(pastText, STOP, null))))).getMessage().startsWith("start time"));
    }

    private static String session(String trigger) {
        // Wraps a trigger in a raw session that passes the endpoint checks, so only the schedule
        // can fail.
        return "{'configname':'s','raw_config':{'src_ip':'127.0.0.10'}," + trigger + "}";
    }

    @Test
    void userModeMandatoryParametersThrow() {
        String app = "'l7app':{'name':'http'}";
        Map<String, String> cases = Map.of(
                "'users':[{'end_points':[]}]," + app, "Missing mandatory parameter for User Mode : Missing user name",
                "'users':[{'name':'bob'}],'l7app':{'name':null}", "Missing mandatory parameter for User Mode : Application name cannot be null",
                "'users':[{'name':'bob'}]", "Missing mandatory parameter for User Mode: l7app",
                "'users':[]," + app + ",'destination':'not a host'", "Invalid 'destination' format. Valid domain name or ip address must be provided",
                "'mode':'live','users':[]," + app, "Invalid Mode",
                "'users':[]," + app + ",'collector':{'mirrorDstIp':'host'}", "Invalid 'mirrorDstIp' format.",
                "'filename':'s.pcap'", "Endpoint information is missing. One of 'users' or 'raw_config' should be provided");
        for (Map.Entry<String, String> c : cases.entrySet())
            assertEquals(c.getValue(), assertThrows(UnsupportedOperationException.class,
                    () -> codec().decode(json("{'configname':'s'," + c.getKey() + "}"))).getMessage(), c.getKey());
    }
}
