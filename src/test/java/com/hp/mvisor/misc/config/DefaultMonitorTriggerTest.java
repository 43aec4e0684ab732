/*
 * Checks that DefaultMonitorTrigger's codec writes a trigger to stored JSON and reads it back, and
 * that the shown schedule summary fits each recurrence kind. jsonify turns a trigger into JSON,
 * which is placed as raw config on an empty trigger, and objectify rebuilds a trigger from that
 * raw config alone. createJsonString supplies the 'schedule' summary. A daily trigger with no
 * option is refused already at jsonify.
 */
package com.hp.mvisor.misc.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.mvisor.common.config.InvalidMonitorConfigException;
import com.hp.mvisor.common.config.MonitorTrigger.RecurrencePolicy;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DefaultMonitorTriggerTest {

    /**
     * END lies one hour and 123 ms after START, so the round trip must keep milliseconds; END_BY
     * lies 30 days after START.
     */
    private static final Date START = new Date(4_000_000_000_000L);
    private static final Date END = new Date(START.getTime() + 3_600_123L);
    private static final Date END_BY = new Date(START.getTime() + 30L * 86_400_000L);

    private static DefaultMonitorTrigger.Builder base() {
        return new DefaultMonitorTrigger.Builder().startTime(START).endTime(END);
    }

    @Test
    void storedJsonReadsBackAndSummaryIsShown() throws Exception {
        DefaultMonitorTrigger once = base().recurrence(false).build();
        DefaultMonitorTrigger daily = base().recurrence(true).recurrencePolicy(RecurrencePolicy.DAILY)
                .everyWeekday(true).endBy(END_BY).build();
        DefaultMonitorTrigger weekly = base().recurrence(true).recurrencePolicy(RecurrencePolicy.WEEKLY)
                .daysOfWeek(new Integer[] { 2, 4 }).endBy(END_BY).build();
        DefaultMonitorTrigger[] triggers = { once, daily, weekly };
        String[] summaries = { "Once", "Every weekday (Monday to Friday)", "Every week on Mon, Wed" };

        for (int i = 0; i < triggers.length; i++) {
            DefaultMonitorTrigger t = triggers[i];
            DefaultMonitorTrigger back = DefaultMonitorTrigger.Codec.objectify(stored(t));
            assertEquals(t.startTime(), back.startTime());
            assertEquals(t.endTime(), back.endTime());
            assertEquals(t.recurrence(), back.recurrence());
            assertEquals(t.recurrencePolicy(), back.recurrencePolicy());
            assertEquals(t.everyWeekday(), back.everyWeekday());
            // endBy is compared only for recurring triggers; the one-time trigger never sets it.
            if (t.recurrence())
                assertEquals(t.endBy(), back.endBy());
            // Only the weekly trigger sets days of week.
            if (t == weekly)
                assertArrayEquals(t.daysOfWeek(), back.daysOfWeek());
            assertEquals(summaries[i],
                    DefaultMonitorTrigger.Codec.createJsonString(t).get("schedule").asText());
        }
    }

    // a trigger holding another's stored JSON, as objectify reads it
    private static DefaultMonitorTrigger stored(DefaultMonitorTrigger t) throws Exception {
        DefaultMonitorTrigger s = new DefaultMonitorTrigger();
        // objectify reads only this raw config, so nothing from t's fields can leak into the
        // rebuilt trigger.
        s.rawConfig(DefaultMonitorTrigger.Codec.jsonify(t));
        return s;
    }

    @Test
    void dailyTriggerWithoutOptionIsRefused() {
        // Neither everyWeekday nor any other daily option is set, so jsonify throws.
        DefaultMonitorTrigger t = base().recurrence(true).recurrencePolicy(RecurrencePolicy.DAILY)
                .endBy(END_BY).build();
        assertThrows(InvalidMonitorConfigException.class, () -> DefaultMonitorTrigger.Codec.jsonify(t));
    }
}
