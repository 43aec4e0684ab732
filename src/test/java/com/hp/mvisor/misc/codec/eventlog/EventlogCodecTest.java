/*
 * Checks that the event-log codec writes the id as text, the time as local yyyy-MM-dd HH:mm:ss,
 * and the severity, area and message as given.
 */
package com.hp.mvisor.misc.codec.eventlog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.api.Id;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.eventlog.EventLogArea;
import com.hp.mvisor.misc.eventlog.EventLogDTO;
import com.hp.mvisor.misc.eventlog.EventLogSeverity;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class EventlogCodecTest {

    @Test
    void encodesTimeSeverityAreaAndMessage() {
        EventlogCodec codec = (EventlogCodec) MvisorJsonFactory.instance().codec(EventLogDTO.class);
        // The timestamp is built in the system zone, so the expected text holds whatever zone the
        // test runs in.
        long time = LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
        EventLogDTO log = new EventLogDTO(Id.valueOf(7L), time, "collector down",
                EventLogSeverity.WARN, EventLogArea.DESTINATION);
        ObjectNode json = codec.encode(log);
        // textValue is non-null only for a JSON string, so this also checks that the numeric id 7
        // is written as text.
        assertEquals("7", json.get("id").textValue());
        assertEquals("2020-01-02 03:04:05", json.get("time").asText());
        assertEquals("WARN", json.get("severity").asText());
        assertEquals("DESTINATION", json.get("area").asText());
        assertEquals("collector down", json.get("message").asText());
    }
}
