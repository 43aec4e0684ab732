/*
 * Checks how MessageFactory turns agent requests into binary frames and how it turns binary
 * replies back into messages. Each frame is a 12-byte header followed by TLVs. The header starts
 * with 'f', then a version/category byte and a message type, and holds the body length as a
 * big-endian int at offset 8. Each TLV is a 2-byte type code and a 2-byte length, followed by its
 * value. Requests are built through the factory methods and checked through the shared encode
 * helper. Replies are written byte by byte with the Reply builder and then decoded. The decoded
 * values are compared as text.
 */
package com.hp.mvisor.misc.agent.msg;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.agent.MessageDecodingException;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.misc.agent.AgentMsg;
import com.hp.mvisor.misc.agent.AgentMsgType;
import com.hp.mvisor.misc.agent.DefaultAgent;
import com.hp.mvisor.misc.agent.DefaultAgentThreshold;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.pkt.PacketReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class MessageFactoryTest {

    /**
     * Fixed session UUID of 36 characters, so every SESSION_ID TLV in the replies below declares
     * length 36.
     */
    private static final String SID = "123e4567-e89b-12d3-a456-426614174000";
    private final Id<?, UUID> id = Id.valueOf(UUID.fromString(SID));

    /**
     * Builds a request of the given type for session SID, writing to file /tmp/s1.pcap on port
     * 5001, for an operator named alice; the mode is NO_SELECTION, which the start request sends
     * as OFFLINE.
     */
    private AgentMsg msg(AgentMsgType type) {
        return new AgentMsg(type, MonitorMode.NO_SELECTION, "/tmp/s1.pcap", PortNumber.valueOf(5001), id,
                new Operator() {
                    public String name() { return "alice"; }
                    public String folderLocation() { return "/tmp"; }
                    public IpAddress machineIp() { return IpAddress.valueOf("127.0.0.1"); }
                });
    }

    /**
     * Agent named agent-1 with a default threshold, whose values encode as the CONFIG text
     * 50:50:100:50.
     */
    private DefaultAgent agent() {
        DefaultAgent agent = new DefaultAgent();
        agent.setAgntName("agent-1");
        agent.setAgntThresh(new DefaultAgentThreshold());
        return agent;
    }

    /** Encodes by both forms and checks the header against the bytes that follow it. */
    private static byte[] encode(ProtocolMessage pm) throws Exception {
        // Encodes once into an exact-size array and once into a buffer 5 bytes larger; both must
        // give the same bytes, and the buffer form must stop right after them, e.g. a 40-byte
        // frame leaves position 40 and carries 28 at offset 8.
        byte[] bytes = MessageFactory.encodeMessage(pm);
        ByteBuffer buf = ByteBuffer.allocate(bytes.length + 5);
        MessageFactory.encodeMessage(pm, buf);
        assertArrayEquals(bytes, Arrays.copyOf(buf.array(), bytes.length));
        assertEquals(bytes.length, buf.position());
        // ByteBuffer reads big-endian by default, which matches the order the encoder writes the
        // length in.
        assertEquals(bytes.length - 12, ByteBuffer.wrap(bytes).getInt(8));
        assertEquals('f', bytes[0]);
        return bytes;
    }

    @Test
    void everyRequestEncodesWithTheLengthOfItsBody() throws Exception {
        // Order matters for the index lookups below: 0 to 7 are the session requests, 8 is
        // sync-advance, 9 is the agent request with two sessions, 10 is the agent config, 11 is
        // sync and 12 is the passphrase.
        List<ProtocolMessage> all = new ArrayList<>();
        for (AgentMsgType t : new AgentMsgType[] { AgentMsgType.START_CAPTURE, AgentMsgType.SUSPEND_CAPTURE,
                AgentMsgType.RESUME_CAPTURE, AgentMsgType.DELETE_CAPTURE, AgentMsgType.HARD_DELETE_CAPTURE,
                AgentMsgType.SESSION_STATS, AgentMsgType.TAP_PACKETS, AgentMsgType.INITIATE_ANALYSE })
            all.add(MessageFactory.create(msg(t)));
        all.add(MessageFactory.create(new AgentMsg(AgentMsgType.SYNC_ADVANCE, IpAddress.valueOf("127.0.0.2"),
                IpAddress.valueOf("127.0.0.3"), id)));
        all.add(MessageFactory.create(agent(), List.of(msg(AgentMsgType.SESSION_STATS), msg(AgentMsgType.TAP_PACKETS))));
        all.add(MessageFactory.create(agent()));
        all.add(MessageFactory.createSync(msg(AgentMsgType.START_CAPTURE), "ACTIVE"));
        all.add(MessageFactory.createPassphrase("secret"));
        for (ProtocolMessage pm : all)
            encode(pm);

        // the start request decodes back to what was built; NO_SELECTION went out as OFFLINE
        ProtocolMessage back = MessageFactory.decodeMessage(ByteBuffer.wrap(encode(all.get(0))));
        assertEquals(MessageType.SESSION_REQUEST, back.getHeader().type);
        assertEquals(SID, back.getTlv(AgentMsgType.START_CAPTURE).getValue());
        // TAP_CONFIG carries the port and the mode code joined by a colon.
        assertEquals("5001:" + MonitorMode.OFFLINE.getCode(), back.getTlv(AgentMsgType.TAP_CONFIG).getValue());
        assertEquals("alice", back.getTlv(AgentMsgType.USER).getValue());
        assertEquals("/tmp/s1.pcap", back.getTlv(AgentMsgType.FILE_NAME).getValue());

        byte[] config = encode(all.get(10));
        // Offset 23 skips the 12-byte header, the first TLV's 4-byte type and length, and its
        // 7-byte value agent-1, so CONFIG is the second TLV.
        assertEquals(AgentMsgType.CONFIG.code(), ByteBuffer.wrap(config).getShort(12 + 4 + 7));
        assertEquals("50:50:100:50", all.get(10).getTlv(AgentMsgType.CONFIG).getValue());
        // The agent request for two sessions holds three TLVs in all.
        assertEquals(3, all.get(9).tlv.size());
    }

    @Test
    void requestsWithoutTheirFieldsAreRefused() throws Exception {
        AgentMsg noFile = msg(AgentMsgType.START_CAPTURE);
        // An empty file name is refused for a start request, just as a null session id is refused
        // below.
        noFile.setFileName("");
        assertThrows(IllegalArgumentException.class, () -> MessageFactory.create(noFile));
        AgentMsg noId = msg(AgentMsgType.SUSPEND_CAPTURE);
        noId.setSessionId(null);
        assertThrows(IllegalArgumentException.class, () -> MessageFactory.create(noId));
        // An agent request is refused when it wraps a message that would itself be refused.
        assertThrows(IllegalArgumentException.class, () -> MessageFactory.create(agent(), List.of(noId)));
        ProtocolMessage pm = MessageFactory.createPassphrase("secret");
        // Ten bytes cannot even hold the 12-byte header; the overflow must leave position at 0, so
        // a failed encode writes nothing into the buffer.
        ByteBuffer small = ByteBuffer.allocate(10);
        assertThrows(BufferOverflowException.class, () -> MessageFactory.encodeMessage(pm, small));
        assertEquals(0, small.position());
    }

    /** Builds a reply byte by byte: the header, then the TLVs written by the body. */
    private static final class Reply {
        /**
         * Collects the TLV bytes; out writes big-endian values onto it, and its size becomes the
         * header length in decode.
         */
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(body);

        /**
         * Writes only the TLV type and length, so the calls that follow must write exactly that
         * many value bytes, e.g. STATUS 41 = 37 bytes of SID plus colon, plus one 4-byte int.
         */
        Reply tlv(AgentMsgType type, int length) throws IOException {
            out.writeShort(type.code());
            out.writeShort(length);
            return this;
        }

        Reply text(String s) throws IOException {
            out.write(s.getBytes(StandardCharsets.UTF_8));
            return this;
        }

        /**
         * Writes each value as a 4-byte int, with a ':' byte between values, e.g. ints(2, 3, 4096)
         * writes 3*4 + 2 = 14 bytes.
         */
        Reply ints(int... values) throws IOException {
            for (int i = 0; i < values.length; i++) {
                if (i > 0)
                    out.writeByte(':');
                out.writeInt(values[i]);
            }
            return this;
        }

        /**
         * Writes 8 + 1 + 8 + 1 + 4 = 22 bytes, the length declared for every SESSION_STATS TLV
         * here.
         */
        Reply stats(long pkts, long bytes, int duration) throws IOException {
            out.writeLong(pkts);
            out.writeByte(':');
            out.writeLong(bytes);
            out.writeByte(':');
            out.writeInt(duration);
            return this;
        }

        /**
         * The length is taken from the caller rather than from the body, so tests can declare more
         * bytes than exist, or a negative count; flip makes the buffer readable from offset 0.
         */
        ByteBuffer message(int verCat, MessageType type, int length) {
            byte[] b = body.toByteArray();
            ByteBuffer buf = ByteBuffer.allocate(12 + b.length);
            buf.put((byte) 'f').put((byte) verCat).putShort((short) type.getCode()).putInt(0).putInt(length).put(b);
            return buf.flip();
        }

        ProtocolMessage decode(int category, MessageType type) throws Exception {
            // Sets the version byte to 0x10 with the category in the low bits, and gives the true
            // body size as the length.
            return MessageFactory.decodeMessage(message(0x10 | category, type, body.size()));
        }
    }

    private Reply status() throws IOException {
        // A STATUS_NEW TLV with value 0x0D, which decodes to the text 13.
        return new Reply().tlv(AgentMsgType.STATUS_NEW, 4).ints(0x0D);
    }

    @Test
    void everyReplyTypeDecodes() throws Exception {
        // A STATUS value is decoded as its text part followed by its int in decimal, so SID: plus
        // 0 reads back as SID:0.
        ProtocolMessage m = new Reply().tlv(AgentMsgType.STATUS, 41).text(SID + ":").ints(0)
                .decode(0, MessageType.SESSION_RESPONSE);
        assertEquals(SID + ":0", m.getTlv(AgentMsgType.STATUS).getValue());

        Reply stats = new Reply().tlv(AgentMsgType.SESSION_ID, 36).text(SID).tlv(AgentMsgType.SESSION_STATS, 22)
                .stats(10, 2000, 30);
        // Appends the bytes of a status TLV after the stats TLVs to form one body.
        stats.body.write(status().body.toByteArray());
        m = stats.decode(1, MessageType.SESSION_STATS_RESPONSE);
        assertEquals("10:2000:30", m.getTlv(AgentMsgType.SESSION_STATS).getValue());
        assertEquals("13", m.getTlv(AgentMsgType.STATUS_NEW).getValue());

        Reply agent = new Reply().tlv(AgentMsgType.AGENT_ID, 7).text("agent-1").tlv(AgentMsgType.AGENT_STATS, 14)
                .ints(2, 3, 4096);
        for (int i = 0; i < 2; i++) {
            // Each session id keeps SID's first 35 characters and ends in the loop index, so the
            // two sessions differ; each session adds three TLVs.
            agent.tlv(AgentMsgType.SESSION_ID, 36).text(SID.substring(0, 35) + i)
                    .tlv(AgentMsgType.SESSION_STATS, 22).stats(i, i, i).tlv(AgentMsgType.STATUS_NEW, 4).ints(0);
        }
        m = agent.decode(1, MessageType.AGENT_STATS_RESPONSE);
        assertEquals("2:3:4096", m.getTlv(AgentMsgType.AGENT_STATS).getValue());
        // Two agent TLVs plus 2 sessions of 3 TLVs gives 8, so TLVs of a repeated type are all
        // kept.
        assertEquals(8, m.tlv.size());

        Reply config = new Reply().tlv(AgentMsgType.AGENT_ID, 7).text("agent-1");
        config.body.write(status().body.toByteArray());
        assertEquals("agent-1", config.decode(0, MessageType.CONFIG_MESSAGE_RESPONSE).getTlv(AgentMsgType.AGENT_ID).getValue());

        // Tap-packet and analytics replies share the same shape, a session id followed by a
        // status.
        for (MessageType type : new MessageType[] { MessageType.TAP_PACKETS_RESPONSE, MessageType.ANALYTICS_RESPONSE }) {
            Reply r = new Reply().tlv(AgentMsgType.SESSION_ID, 36).text(SID);
            r.body.write(status().body.toByteArray());
            m = r.decode(1, type);
            assertEquals(SID, m.getTlv(AgentMsgType.SESSION_ID).getValue());
            assertNotNull(m.getTlv(AgentMsgType.STATUS_NEW));
        }

        // A zero-length SYNC_CAPTURE TLV carries no value, and the STATUS TLV is read straight
        // after its header.
        m = new Reply().tlv(AgentMsgType.SYNC_CAPTURE, 0).tlv(AgentMsgType.STATUS, 41).text(SID + ":").ints(4)
                .decode(0, MessageType.AGENT_SYNC_RESPONSE);
        assertEquals(SID + ":4", m.getTlv(AgentMsgType.STATUS).getValue());

        // 19 is the length of the two 9-character addresses plus the colon.
        m = new Reply().tlv(AgentMsgType.SYNC_ADVANCE, 36).text(SID).tlv(AgentMsgType.SYNC_ADVANCE_INFO, 19)
                .text("127.0.0.2:127.0.0.3").decode(1, MessageType.SYNC_ADVANCE_RESPONSE);
        assertEquals("127.0.0.2:127.0.0.3", m.getTlv(AgentMsgType.SYNC_ADVANCE_INFO).getValue());
        // parseMessage reads from a PacketReader and also accepts a request type; length 40 is one
        // 4-byte TLV header plus 36 bytes of SID.
        m = MessageFactory.parseMessage(new PacketReader(new Reply().tlv(AgentMsgType.SESSION_ID, 36).text(SID)
                .message(0x11, MessageType.SESSION_STATS_REQUEST, 40)));
        assertEquals(SID, m.getTlv(AgentMsgType.SESSION_ID).getValue());
    }

    @Test
    void shortBadAndUnknownRepliesAreRefused() throws Exception {
        // The header claims 30 body bytes but only 8 follow, so decode returns null and leaves
        // position 0, which lets the same buffer be decoded again later.
        ByteBuffer partial = status().message(0x10, MessageType.CONFIG_MESSAGE_RESPONSE, 30);
        assertNull(MessageFactory.decodeMessage(partial));
        assertEquals(0, partial.position());
        // Eleven bytes are fewer than a header, which also gives null instead of an exception.
        ByteBuffer header = ByteBuffer.allocate(11);
        assertNull(MessageFactory.decodeMessage(header));

        // A negative body length is an error rather than a wait for more bytes.
        assertThrows(MessageDecodingException.class,
                () -> MessageFactory.decodeMessage(status().message(0x10, MessageType.SESSION_RESPONSE, -1)));
        assertThrows(MessageDecodingException.class,
                () -> new Reply().tlv(AgentMsgType.STATUS_NEW, 4).ints(0x55).decode(0, MessageType.SESSION_RESPONSE));
        // The first int packs a TLV header with type code 7 and length 4, followed by a 4-byte
        // zero value; the decoder refuses that type code.
        ByteBuffer unknownTlv = new Reply().ints(0x00070004, 0).message(0x10, MessageType.SESSION_RESPONSE, 8);
        assertThrows(MessageDecodingException.class, () -> MessageFactory.decodeMessage(unknownTlv));
        // Version bytes 0x13 and 0x20 are both refused, while 0x10 and 0x11 decode.
        assertThrows(MessageDecodingException.class,
                () -> MessageFactory.decodeMessage(status().message(0x13, MessageType.SESSION_RESPONSE, 8)));
        assertThrows(MessageDecodingException.class,
                () -> MessageFactory.decodeMessage(status().message(0x20, MessageType.SESSION_RESPONSE, 8)));
    }
}
