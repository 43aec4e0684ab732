/*
 * Converts protocol messages to and from a binary wire format made of a 12-byte header followed by
 * TLV records. Encoding writes the header fields and then each TLV in list order, using one writer
 * per TLV type that emits a 2-byte type, a 2-byte length and the value bytes. Decoding first
 * checks that a ByteBuffer holds a whole header plus the body length it declares, then reads the
 * header and, depending on the message type, a fixed or looping run of TLVs. All methods are
 * static and share only constants and the logger.
 */
package com.hp.mvisor.misc.agent.msg;

import com.hp.api.Id;
import com.hp.mvisor.common.agent.MessageDecodingException;
import com.hp.mvisor.common.agent.MessageEncodingException;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.agent.AgentMsgType;
import com.hp.mvisor.misc.agent.ResultFuture;
import com.hp.mvisor.misc.config.SessionId;
import com.hp.util.ip.PortNumber;
import com.hp.util.pkt.PacketReader;
import com.hp.util.pkt.PacketWriter;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

import org.slf4j.Logger;

/**
 * Holds only static methods and constants, so no instance is needed and calls share no per-object
 * state.
 */
public class MessageHandler {
    private static final Logger log = MvisorLog.COMMUNICATOR.getLogger();
    private static final int MIN_LENGTH = 8;
    /**
     * Number of characters in the canonical textual UUID form, 32 hex digits plus 4 hyphens;
     * session-id style TLVs are always read with this fixed size, whatever their length field
     * says.
     */
    private static final int SESSION_ID_LENGTH = 36;

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Composite TLV values are written as colon-separated text, such as "port:mode"; on the wire
     * one colon byte sits between the numeric fields, and the decoders skip it with a single
     * readByte.
     */
    private static final String TLV_DELIMITER = ":";
    /**
     * 1 preamble byte + 1 version/category byte + 2 type bytes + 4 reserved bytes + 4 length bytes
     * = 12, matching writeHeader and parseHeader.
     */
    private static final int HEADER_LENGTH = 12;
    /**
     * Byte width of the port field in a tap-config value, matching the writeU16 used when encoding
     * it.
     */
    private static final short TAP_CONFIG_LENGTH = 2;

    /*
     * Encode
     */
    static byte[] encode(ProtocolMessage msg) throws MessageEncodingException {
        // TODO - check if header length filed was initialized
        int buf_capacity = HEADER_LENGTH + msg.header.length;
        // The writer is sized as header plus header.length, so header.length must already equal
        // the byte count that the TLVs will take up.
        PacketWriter pkt = new PacketWriter(buf_capacity);
        writeHeader(msg.header, pkt);
        encodeMsgTlvs(msg, pkt); // do not manipulate pkt here other than
                                 // passing it to encodeTlvs
        return pkt.array();
    }

    /**
     * Writes into a caller-supplied buffer and checks its remaining space against header plus
     * declared body length before writing any byte, so a buffer that is too short gets a
     * BufferOverflowException.
     */
    static void encode(ProtocolMessage msg, ByteBuffer buffer) throws MessageEncodingException {
        // TODO - check if header length filed was initialized
        int buf_capacity = HEADER_LENGTH + msg.header.length;
        if (buffer.remaining() < buf_capacity) {
            throw new BufferOverflowException();
        }
        PacketWriter pkt = new PacketWriter(buffer);
        writeHeader(msg.header, pkt);
        encodeMsgTlvs(msg, pkt); 
    }
    
    private static void writeHeader(ProtocolMessage.Header hdr, PacketWriter pkt) {
        byte ver = hdr.version.getcode();
        byte cat = hdr.category.getCode();
        // Version goes in the upper four bits and category in the lower four; for example version
        // 1 and category 2 give 0x12.
        byte ver_cat = (byte) (ver << 4 | cat);

        // Field order must match parseHeader exactly; the length field ends up at byte offset 8
        // (1+1+2+4), which is where decode looks for it.
        pkt.writeByte(hdr.preamble);
        pkt.writeByte(ver_cat);
        pkt.writeU16(hdr.type.getCode());
        pkt.writeInt(hdr.reserved);
        pkt.writeInt(hdr.length);
    }

    /**
     * TLVs are written in list order, and the decoder expects a fixed order for each message type,
     * so callers must add them to the list in that order.
     */
    private static void encodeMsgTlvs(ProtocolMessage msg, PacketWriter pkt) throws MessageEncodingException {
        for (MessageTlv tlv : msg.tlv) {
            encodeMsgTlv(tlv, pkt);
        }
        log.debug("Agent-Communicator message encoding done");
    }

    /**
     * Encode a TLV based on its type to the packet writer.
     *
     * @throws MessageEncodingException if the TLV type is unknown or the TLV is invalid
     */
    private static void encodeMsgTlv(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        // The wire type code is taken from the TLV itself, so DELETE_CAPTURE and
        // HARD_DELETE_CAPTURE can share one encoder and still stay distinct. SYNC_CAPTURE is the
        // one branch whose encoder skips validate.
        switch (tlv.getType()) {
        case SESSION_ID:
            encodeSessionId(tlv, pkt);
            break;
        case START_CAPTURE:
            encodeStartCapture(tlv, pkt);
            break;
        case SUSPEND_CAPTURE:
            encodeSuspendCapture(tlv, pkt);
            break;
        case DELETE_CAPTURE:
            encodeDeleteCapture(tlv, pkt);
            break;
        case HARD_DELETE_CAPTURE:
            encodeDeleteCapture(tlv, pkt);
            break;
        case RESUME_CAPTURE:
            encodeResumeCapture(tlv, pkt);
            break;
        case STATUS:
            encodeStatus(tlv, pkt);
            break;
        case STATUS_NEW:
            encodeStatusNew(tlv, pkt);
            break;
        case TAP_CONFIG:
            encodeTapConfig(tlv, pkt);
            break;
        case USER:
            encodeUser(tlv, pkt);
            break;
        case FILE_NAME:
            encodeFileName(tlv, pkt);
            break;
        case SESSION_STATS:
            encodeSessionStats(tlv, pkt);
            break;
        case CONFIG:
            encodeConfig(tlv, pkt);
            break;
        case AGENT_ID:
            encodeAgentId(tlv, pkt);
            break;
        case SYNC_CAPTURE:
            encodeSync(tlv, pkt);
            break;
        case SESSION_STATUS:
            encodeSesStatus(tlv, pkt);
            break;
        case AUTH_STRING:
            encodePassphrase(tlv, pkt);
            break;
        case SYNC_ADVANCE:
            encodeSyncAdvance(tlv, pkt);
            break;
        case SYNC_ADVANCE_INFO:
            encodeSyncAdvanceInfo(tlv, pkt);
            break;
        default:
            // Any TLVs before this one have already been written to the writer when this is
            // thrown.
            throw new MessageEncodingException("Message Tlv Type Unidentified");
        }
    }

    /**
     * Plain string TLV: type, length, then the value as UTF-8. The length field comes from
     * getLength() and not from the encoded byte count, so the TLV must carry a length equal to
     * that byte count for a length-prefixed read on the other side.
     */
    private static void encodeSyncAdvanceInfo(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
        
    }

    /**
     * The receiver reads exactly SESSION_ID_LENGTH characters, so the value should be a
     * 36-character UUID string.
     */
    private static void encodeSessionId(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    /**
     * Same layout as the session id; decodeStartCapture reads a fixed 36-character UUID after the
     * length.
     */
    private static void encodeStartCapture(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    /**
     * Encoded like a session id; decodeSyncAdvance reads a 36-character UUID after the length.
     */
    private static void encodeSyncAdvance(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    /**
     * Same type, length and UTF-8 layout as the session-id TLV.
     */
    private static void encodeSuspendCapture(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    /**
     * Handles both soft and hard delete, which differ only in the type code written first.
     */
    private static void encodeDeleteCapture(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    /**
     * Same type, length and UTF-8 layout as the session-id TLV.
     */
    private static void encodeResumeCapture(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    private static void encodeStatus(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The value is "id:code". For example, "<36-char uuid>:3" is written as the 36 UUID bytes,
        // one colon byte and then 3 as a 4-byte int, 41 bytes in all. A value with no colon makes
        // values[1] throw ArrayIndexOutOfBoundsException, and a non-numeric code throws
        // NumberFormatException.
        String[] values = tlv.getValue().split(TLV_DELIMITER);
        pkt.writeBytes(values[0].getBytes(UTF8_CHARSET));
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeInt(Integer.parseInt(values[1]));
    }

    private static void encodeStatusNew(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The value is decimal text, written as a 4-byte int; decodeStatusNew reads it back as a
        // single int.
        pkt.writeInt(Integer.parseInt(tlv.getValue()));
    }
    
    private static void encodeTapConfig(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The value is "port:mode". For example, "8080:1" becomes a 2-byte port, a colon byte and
        // a 4-byte mode, 7 bytes in all, which decodeTapConfig reads in the same order.
        String[] values = tlv.getValue().split(TLV_DELIMITER);
        pkt.writeU16(PortNumber.valueOf(values[0]).toInt());
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeInt(Integer.parseInt(values[1]));
    }

    private static void encodeUser(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    private static void encodeFileName(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    private static void encodeSessionStats(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The value is "packets:bytes:duration", written as 8 + 1 + 8 + 1 + 4 = 22 bytes, matching
        // the reads in decodeSessionStats.
        String[] values = tlv.getValue().split(TLV_DELIMITER);
        pkt.writeLong(Long.parseLong(values[0]));
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeLong(Long.parseLong(values[1]));
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeInt(Integer.parseInt(values[2]));
    }

    private static void encodeConfig(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The value must hold four colon-separated integers, which are written as 4 + 1 + 4 + 1 +
        // 4 + 1 + 4 = 19 bytes; fewer parts throw ArrayIndexOutOfBoundsException.
        String[] values = tlv.getValue().split(TLV_DELIMITER);
        pkt.writeInt(Integer.parseInt(values[0]));
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeInt(Integer.parseInt(values[1]));
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeInt(Integer.parseInt(values[2]));
        pkt.writeBytes(TLV_DELIMITER.getBytes(UTF8_CHARSET));
        pkt.writeInt(Integer.parseInt(values[3]));
    }
    
    private static void encodeAgentId(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }

    /**
     * Only the type and length are written, with no value bytes and no validate call, so an empty
     * value is accepted; decodeSyncCapture reads only the length field back.
     */
    private static void encodeSync(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
         pkt.writeU16(tlv.getType().code());
         pkt.writeU16(tlv.getLength());
    }

    private static void encodeSesStatus(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The value is decimal text written as a 4-byte int.
        pkt.writeInt(Integer.parseInt(tlv.getValue()));
    }

    private static void encodePassphrase(MessageTlv tlv, PacketWriter pkt) throws MessageEncodingException {
        validate(tlv);
        pkt.writeU16(tlv.getType().code());
        pkt.writeU16(tlv.getLength());
        // The passphrase is written as raw UTF-8 bytes after the type and length.
        pkt.writeBytes(tlv.getValue().getBytes(UTF8_CHARSET));
    }
    
    
    /**
     * Rejects a null TLV, a zero length or an empty value, so every validated TLV puts at least
     * some value bytes after its 4-byte type and length.
     */
    private static void validate(MessageTlv tlv) throws MessageEncodingException {
        if ((tlv == null) || (tlv.getLength() == 0) || (tlv.getValue().isEmpty())) {
            throw new MessageEncodingException("tlv is not properly endoded");
        }
    }

    /*
     * Decode
     */
    /**
     * Extract a message from the receive buffer. If the buffer contains a
     * complete message, the message is returned and the read position of the
     * buffer is advanced by the message length. If the buffer does not yet
     * contain a complete message, null is returned and the read position is not
     * changed.
     *
     * @param buffer The receive buffer.
     * @return The message or null if more data is needed.
     * @throws MessageDecodingException If an error occurs during parsing.
     */
    public static ProtocolMessage decode(ByteBuffer buffer) throws MessageDecodingException {
        // Make sure we have at least enough data for the header.
        if (buffer.remaining() < HEADER_LENGTH) {
            // Returning null here means the caller should wait for more data; nothing has been
            // read, so the buffer position is unchanged.
            return null;
        }
        // Make sure we have enough data for the whole message.
        int length = buffer.getInt(8);
        // The length is read at absolute index 8 without moving the position. A value with the top
        // bit set reads as negative and is treated as corrupt instead of as a wait.
        if (length < 0) {
            throw new MessageDecodingException("Invalid message length " + length);
        }
        // For example, with 20 bytes remaining and a declared length of 10, only 8 body bytes are
        // present, so null is returned until more arrive.
        if (buffer.remaining() - HEADER_LENGTH < length) {
            return null;
        }

        // Hand off the rest of the parsing to parse(). This uses a PacketReader
        // which will allow us to not care about #bytes parsed and that it handles the possibility of an
        // underflow.
        return parse(new PacketReader(buffer));
    }

    /**
     * Reads the header, then the type-specific body. On success or failure, the finally block
     * moves the read index forward if parsing stopped early, so a bad message is not re-read on
     * the next call; any exception is logged and rethrown unchanged.
     */
    static ProtocolMessage parse(PacketReader pkt) throws MessageDecodingException {
        ProtocolMessage.Header header = null;
        int startPosition = pkt.ri();
        // Taking limit() as the end of the readable data, the target is capped to limit() below.
        // For example, start 0 and limit 100 with a failure at index 40 leave the read index at
        // 100.
        int targetPosition = startPosition + pkt.limit();
        try {
            header = parseHeader(pkt);
            return parseMessage(new ProtocolMessage(header), pkt);
        } catch (Exception e) {
            log.warn("Exception was: {}", e.getMessage());
            throw e;
        } finally {
            // skip to the end of this message to try and recover from any error
            int ri = pkt.ri(); 
            if (ri < targetPosition)
            {
                pkt.ri( Math.min(targetPosition, pkt.limit() ) ); // limit() is size of whole buffer but we take care of min
            }
        }
    }

    /**
     * Reads the fields in the same order writeHeader writes them. Version and category are both
     * decoded from the single byte that writeHeader packs from them.
     */
    private static ProtocolMessage.Header parseHeader(PacketReader pkt) throws MessageDecodingException {
        ProtocolMessage.Header hdr = new ProtocolMessage.Header();
        hdr.preamble = pkt.readByte();
        byte versionByte = pkt.readByte();
        hdr.version = MessageVersion.decode(versionByte);
        hdr.category = MsgCategory.decode(versionByte);
        // The unsigned 16-bit type is narrowed to short before lookup, matching the writeU16 of
        // the type code.
        hdr.type = MessageType.decode((short) pkt.readU16());
        hdr.reserved = pkt.readInt();
        hdr.length = pkt.readInt();
        return hdr;
    }

    /**
     * Each step reads the 2-byte TLV type here, and decodeMsgTlv reads the rest starting at the
     * length field. An unrecognised message type returns null, which decode then passes on just as
     * it does for "need more data".
     */
    private static ProtocolMessage parseMessage(ProtocolMessage msg, PacketReader pkt) throws MessageDecodingException {
        AgentMsgType typeRead = null;

        switch (msg.header.type) {
        case SESSION_REQUEST:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            return  decodeMsgTlv(typeRead, pkt, msg);
        case SESSION_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            return  decodeMsgTlv(typeRead, pkt, msg);
        case SESSION_STATS_REQUEST:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            return  decodeMsgTlv(typeRead, pkt, msg);
        case SYNC_ADVANCE_REQUEST:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            return  decodeMsgTlv(typeRead, pkt, msg);
        // Exactly three TLV groups are read, whatever the body length says.
        case SESSION_STATS_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            return msg;
        case AGENT_STATS_REQUEST:
            // The do-while always reads at least one TLV. The end is computed as 12 plus the body
            // length, which matches the message end only when the message starts at reader index
            // 0.
            do {
                typeRead = AgentMsgType.decode((short) pkt.readU16());
                decodeMsgTlv(typeRead, pkt, msg);
            } while (pkt.ri() < (HEADER_LENGTH + msg.header.length)); // read TLVs until the end of the message
            return msg;
        // Two leading TLVs are read first, then groups of three are read until the computed end of
        // the message.
        case AGENT_STATS_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            do {
                typeRead = AgentMsgType.decode((short) pkt.readU16());
                decodeMsgTlv(typeRead, pkt, msg);
                typeRead = AgentMsgType.decode((short) pkt.readU16());
                decodeMsgTlv(typeRead, pkt, msg);
                typeRead = AgentMsgType.decode((short) pkt.readU16());
                decodeMsgTlv(typeRead, pkt, msg);
            } while (pkt.ri() < (HEADER_LENGTH + msg.header.length) ); // read TLV triples until the end of the message
            return msg;
        // A fixed pair of TLVs; trailing body bytes are left for parse to skip.
        case CONFIG_MESSAGE_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            return msg;
        // A fixed pair of TLVs, read the same way as the config response.
        case TAP_PACKETS_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            return msg;
        // TODO: extract below decoding code to a util class 
        case ANALYTICS_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            decodeMsgTlv(typeRead, pkt, msg);
            return msg;
        // Reads TLVs until the computed message end, with at least one always read.
        case AGENT_SYNC_RESPONSE:
            do {
                typeRead = AgentMsgType.decode((short) pkt.readU16());
                decodeMsgTlv(typeRead, pkt, msg);
            } while (pkt.ri() < (HEADER_LENGTH + msg.header.length)); // read TLVs until the end of the message
            return msg;
        // A single TLV, dispatched like the session request.
        case SYNC_ADVANCE_RESPONSE:
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            return  decodeMsgTlv(typeRead, pkt, msg);
        default:
            // Control falls through to return null below, so no exception is raised for this case.
            log.error("Unknown message type. returning NULL.");
        }
        return null;
    }

    /**
     * Entered after the TLV type field has been consumed. Some types pull in a fixed chain of
     * follow-up TLVs: START_CAPTURE reads tap config, user and file name, and SYNC_ADVANCE reads
     * its info. Their type fields are read but never checked, so the order of the chain is fixed
     * by position alone.
     */
    private static ProtocolMessage decodeMsgTlv(AgentMsgType type, PacketReader pkt, ProtocolMessage msg) throws MessageDecodingException {
        AgentMsgType typeRead = null;
        switch (type) {
        case SESSION_ID: 
            msg.tlv.add(decodeSessionId(pkt));
            break;
        case START_CAPTURE:
            msg.tlv.add(decodeStartCapture(pkt));
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            msg.tlv.add(decodeTapConfig(pkt));
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            msg.tlv.add(decodeUser(pkt));
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            msg.tlv.add(decodeFileName(pkt));
            break;
        case SUSPEND_CAPTURE:
            msg.tlv.add(decodeSuspendCapture(pkt));
            break;
        case DELETE_CAPTURE:
            msg.tlv.add(decodeDeleteCapture(pkt, false));
            break;
        case HARD_DELETE_CAPTURE:
            msg.tlv.add(decodeDeleteCapture(pkt, true));
            break;
        case RESUME_CAPTURE:
            msg.tlv.add(decodeResumeCapture(pkt));
            break;
        case STATUS:
            msg.tlv.add(decodeStatus(pkt));
            break;
        case STATUS_NEW:
            msg.tlv.add(decodeStatusNew(pkt));
            break;
        case TAP_CONFIG:
            msg.tlv.add(decodeTapConfig(pkt));
            break;
        case SESSION_STATS:
            msg.tlv.add(decodeSessionStats(pkt));
            break;
        case AGENT_ID:
            msg.tlv.add(decodeAgentId(pkt));
            break;
        case SYNC_CAPTURE:
            msg.tlv.add(decodeSyncCapture(pkt));
            // This follow-up type field is discarded and a status TLV is read after it in every
            // case.
            pkt.readU16();
            msg.tlv.add(decodeStatus(pkt));
            break;
        case SYNC_ADVANCE:  
            msg.tlv.add(decodeSyncAdvance(pkt));
            typeRead = AgentMsgType.decode((short) pkt.readU16());
            msg.tlv.add(decodeSyncAdvanceInfo(pkt));
            break;
        case AGENT_STATS:
            msg.tlv.add(decodeAgentStats(pkt));
            break;    
        default:
            // An unknown TLV type aborts the message; parse still moves the read index past it in
            // its finally block.
            throw new MessageDecodingException("Unidentified AgentMsgType "  + type);
        }
        return msg;
    }

    /**
     * The length field is read and ignored because the UUID is always 36 characters; malformed
     * text makes UUID.fromString throw IllegalArgumentException.
     */
    private static MessageTlv decodeSessionId(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);
        return MessageTlv.sessionId(id);
    }

    private static MessageTlv decodeSyncAdvance(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);
        return MessageTlv.syncAdvance(id);
    }

    /**
     * A length-prefixed string split on colons; the resulting array is passed to the factory as it
     * is.
     */
    private static MessageTlv decodeSyncAdvanceInfo(PacketReader pkt) throws MessageDecodingException {
        int length = pkt.readU16();
        return MessageTlv.syncAdvanceInfo(pkt.readString(length).split(TLV_DELIMITER));
    }
    
    /**
     * Reads a fixed 36-character UUID, like decodeSessionId.
     */
    private static MessageTlv decodeStartCapture(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);
        return MessageTlv.startCapture(id);
    }

    /**
     * Reads a fixed 36-character UUID, ignoring the length field.
     */
    private static MessageTlv decodeSuspendCapture(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);

        return MessageTlv.suspendCapture(id);
    }

    /**
     * Soft and hard delete share one layout; only the flag passed in by decodeMsgTlv tells them
     * apart.
     */
    private static MessageTlv decodeDeleteCapture(PacketReader pkt, boolean isHard) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);

        if (!isHard) {
            return MessageTlv.deleteCapture(id, false);
        } else {
            return MessageTlv.deleteCapture(id, true);
        }
    }

    private static MessageTlv decodeResumeCapture(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);

        return MessageTlv.resumeCapture(id);
    }

    /**
     * Mirrors encodeStatus: a 36-character UUID, a skipped colon byte, then a 4-byte status code,
     * 41 value bytes in all.
     */
    private static MessageTlv decodeStatus(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        UUID uuid = UUID.fromString(pkt.readString(SESSION_ID_LENGTH));
        Id<SessionId, UUID> id = Id.valueOf(uuid);
        pkt.readByte();
        ResultFuture.MsgStatus status = ResultFuture.MsgStatus.decode(pkt.readInt());
        return MessageTlv.status(id, status.getCode());
    }

    /**
     * The value is just the 4-byte status code written by encodeStatusNew.
     */
    private static MessageTlv decodeStatusNew(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        return MessageTlv.status(ResultFuture.MsgStatus.decode(pkt.readInt()));
    }
    
    /**
     * Reads a 2-byte port, skips the colon byte, then reads a 4-byte mode, 7 value bytes as
     * written by encodeTapConfig.
     */
    private static MessageTlv decodeTapConfig(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        PortNumber port = PortNumber.valueOf(pkt.readBytes(TAP_CONFIG_LENGTH));
        pkt.readByte();
        MonitorMode mode = MonitorMode.decode(pkt.readInt());
        return MessageTlv.tapConfig(port, mode);
    }

    /**
     * A variable-length string, so the length field is used to size the read.
     */
    private static MessageTlv decodeUser(PacketReader pkt) throws MessageDecodingException {
        int length = pkt.readU16();
        return MessageTlv.user(pkt.readString(length));
    }

    /**
     * Length-prefixed like the user TLV.
     */
    private static MessageTlv decodeFileName(PacketReader pkt) throws MessageDecodingException {
        int length = pkt.readU16();
        return MessageTlv.fileName(pkt.readString(length));
    }

    /**
     * Reads 8-byte packets, a colon, 8-byte bytes, a colon and a 4-byte duration, the same 22
     * bytes as encodeSessionStats.
     */
    private static MessageTlv decodeSessionStats(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        long pktsRecvd = pkt.readLong();
        pkt.readByte();
        long bytesRecvd = pkt.readLong();
        pkt.readByte();
        int duration = pkt.readInt();
        return MessageTlv.sessionStats(pktsRecvd, bytesRecvd, duration);
    }

    /**
     * A length-prefixed string, like the user TLV.
     */
    private static MessageTlv decodeAgentId(PacketReader pkt) throws MessageDecodingException {
        int length = pkt.readU16();
        return MessageTlv.agent(pkt.readString(length));
    }
    
    /**
     * Three 4-byte ints with a colon byte between each pair, 14 value bytes in all.
     */
    private static MessageTlv decodeAgentStats(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        int liveSessions    = pkt.readInt();
        pkt.readByte();
        int offlineSessions = pkt.readInt();
        pkt.readByte();
        int diskSpace       = pkt.readInt();
        return MessageTlv.agentStats(liveSessions, offlineSessions, diskSpace);
    }
    
    /**
     * Only the length field is consumed, matching encodeSync, which writes no value; the TLV is
     * built with null and 0.
     */
    private static MessageTlv decodeSyncCapture(PacketReader pkt) throws MessageDecodingException {
        pkt.readU16();
        return MessageTlv.sync(null, (short) 0);
    }

}
