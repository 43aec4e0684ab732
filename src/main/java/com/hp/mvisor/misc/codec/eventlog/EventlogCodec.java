package com.hp.mvisor.misc.codec.eventlog;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.eventlog.EventLogArea;
import com.hp.mvisor.misc.eventlog.EventLogDTO;
import com.hp.mvisor.misc.eventlog.EventLogSeverity;
import com.hp.util.json.AbstractJsonCodec;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

/**
 * Encode-only codec for event log entries, with the root key "eventlog" and the list key
 * "eventlogs".
 */
public class EventlogCodec extends AbstractJsonCodec<EventLogDTO> {
    static final String EVENTLOG = "eventlog";
    static final String EVENTLOGS = "eventlogs";

    private static final String ID = "id";
    private static final String TIME = "time";
    private static final String MESSAGE = "message";
    private static final String SEVERITY = "severity";
    private static final String AREA = "area";

    public EventlogCodec() {
        super(EVENTLOG, EVENTLOGS);
    }

    private static final Logger log = MvisorLog.GENERAL.getLogger();

    /**
     * Decoding of event logs is not supported.
     *
     * @param node
     *            ObjectNode representing device event log
     * @return always null
     */
    @Override
    public EventLogDTO decode(ObjectNode node) {
        return null;
    }

    /**
     * Encodes device event log into JSON representation.
     *
     * @param pojo
     *            object representing device event log
     * @return ObjectNode representing the event log
     */
    @Override
    public ObjectNode encode(EventLogDTO pojo) {
        // SimpleDateFormat is not thread-safe, so a new one is made per call. It uses the JVM
        // default time zone, and the output carries no zone. For example, time 0 under UTC gives
        // "1970-01-01 00:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ObjectNode node = mapper.createObjectNode();

        // The id is written as a string, not a number.
        node.put(ID, pojo.getId().getValue().toString());
        node.put(TIME, sdf.format(new Date(pojo.getTime())));
        // Stored level and area codes are mapped back to their enum constants, and each constant's
        // toString text is what gets written.
        node.put(SEVERITY, EventLogSeverity.decode(pojo.getLevel().getCode()).toString());
        node.put(AREA, EventLogArea.decode(pojo.getArea().getCode()).toString());
        node.put(MESSAGE, pojo.getMessage());
        return node;
    }
}
