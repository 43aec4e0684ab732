/*
 * Turns two session configs into CSV rows, writes them into a fresh file under a temp folder and
 * compares every line. The rows cover one session that has run and one that never has.
 */
package com.hp.mvisor.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvBuilderTest {

    /**
     * The destination column is filled from the sink's IP, since the destination field itself is
     * never set here.
     */
    private static DefaultMonitorConfig session(String name, MonitorState state, int runs, Long last) {
        DefaultMonitorConfig c = new DefaultMonitorConfig();
        c.setConfigName(name);
        c.setMode(MonitorMode.OFFLINE);
        c.setDefaultTapSink(new DefaultMonitorSink(PortNumber.valueOf(0), IpAddress.valueOf("127.0.0.6")));
        c.setState(state);
        c.setTotalRun(runs);
        c.setLastRun(last);
        return c;
    }

    @Test
    void sessionsAreExportedToCsv(@TempDir Path tmp) throws Exception {
        long last = 1_700_000_000_000L;
        List<CsvBuilder.CaptureSession> rows = CsvBuilder.convert(List.of(
                session("web", MonitorState.ACTIVE, 3, last), session("dns", MonitorState.INACTIVE, 0, null)));
        String dir = tmp.resolve("csv").toString();
        File file = CsvBuilder.createFile("sessions", ".csv", dir, true);
        // The row type is passed as a class so the exporter can pick the columns, and the header
        // line shows them in order.
        CsvBuilder.exportToCsv(CsvBuilder.CaptureSession.class, rows, file);

        // getCsvFile(dir) must find the file that createFile has just made.
        assertEquals(file, CsvBuilder.getCsvFile(dir));
        // The expected time is formatted in the JVM's default zone with the same pattern, so the
        // check holds in any zone.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last));
        assertEquals(List.of("name,destination,mode,status,totalRun,lastRun",
                "web,127.0.0.6,OFFLINE,ACTIVE,3,\"" + when + "\"",
                "dns,127.0.0.6,OFFLINE,INACTIVE,0,-"), Files.readAllLines(file.toPath()));
    }
}
