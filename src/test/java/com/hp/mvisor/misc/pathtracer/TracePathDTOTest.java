/*
 * Tests how TracePathDTO records a traced path: links stay in the order they were first seen, each
 * keeps only its latest stats, and the last visited link follows that order back as links are
 * removed. Link values are compared by equality, because each call to the helper builds a new
 * instance.
 */
package com.hp.mvisor.misc.pathtracer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.mvisor.common.pathtracer.TraceStats;
import com.hp.sdn.model.DeviceId;
import com.hp.sdn.model.InterfaceId;
import com.hp.sdn.model.Link;
import com.hp.sdn.model.NodeLocation;
import com.hp.util.ip.BigPortNumber;

import java.util.List;

import org.junit.jupiter.api.Test;

class TracePathDTOTest {

    /**
     * Builds a direct link from port 1 of one device to port 2 of another.
     */
    private static Link link(String from, String to) {
        return new Link(new NodeLocation(DeviceId.valueOf(from), InterfaceId.valueOf(BigPortNumber.valueOf(1))),
                new NodeLocation(DeviceId.valueOf(to), InterfaceId.valueOf(BigPortNumber.valueOf(2))),
                Link.Type.DIRECT_LINK);
    }

    @Test
    void linksKeepOrderAndLatestStats() {
        TracePathDTO tp = new TracePathDTO();
        assertNull(tp.lastVisitedLink());
        TraceStats later = new TracerStatDTO(9);
        tp.updateLinks(link("s1", "s2"), new TracerStatDTO(3));
        tp.updateLinks(link("s2", "s3"), new TracerStatDTO(4));
        // seen again: keeps its place, its stats are replaced
        tp.updateLinks(link("s1", "s2"), later);
        assertEquals(List.of(link("s1", "s2"), link("s2", "s3")), tp.path().links());
        assertEquals(later, tp.stats(link("s1", "s2")));
        // Updating s1-s2 last does not make it the last visited link; s2-s3 stays last in path
        // order.
        assertEquals(link("s2", "s3"), tp.lastVisitedLink());

        tp.removeLinks(link("s2", "s3"));
        assertNull(tp.stats(link("s2", "s3")));
        // Once the end link is removed, the one before it becomes the last visited.
        assertEquals(link("s1", "s2"), tp.lastVisitedLink());
        tp.removeLinks(link("s1", "s2"));
        assertNull(tp.lastVisitedLink());
    }
}
