/*
 * Represents one agent protocol message as a header plus an ordered set of MessageTlv entries, on
 * top of the nbio AbstractMessage base. Callers construct it with a Header and chain the adder
 * methods, each of which only appends its TLV and returns this. getTlv then finds entries by
 * AgentMsgType. Both the header and the set are public and mutable, so any holder can change them.
 */
package com.hp.mvisor.misc.agent.msg;

import com.hp.mvisor.misc.agent.AgentMsgType;
import com.hp.nbio.AbstractMessage;

import java.util.LinkedHashSet;
import java.util.Set;

public class ProtocolMessage extends AbstractMessage {

    /**
     * Plain public holder for the header fields; the no-argument constructor leaves the enum
     * fields null and the numbers zero.
     */
    public static class Header {
        public byte preamble;
        public MessageVersion version;
        public MsgCategory category;
        public MessageType type;
        public int reserved;
        public int length;

        public Header() {}

        public Header(byte preamble, MessageVersion version, MsgCategory category, MessageType type, int reserved,
                int length) {
            this.preamble = preamble;
            this.version = version;
            this.category = category;
            this.type = type;
            this.reserved = reserved;
            this.length = length;
        }

        @Override
        public String toString() {
            return "[" + preamble + "," + version + "," + category + "," + type + "," + reserved + "," + length + "]";
        }
    }

    public Header header;
    /**
     * LinkedHashSet keeps insertion order. MessageTlv does not override equals, so membership is
     * by identity: adding the same instance twice keeps one entry, but two separately built
     * entries with the same content are both kept.
     */
    public final Set<MessageTlv> tlv = new LinkedHashSet<MessageTlv>();

    public ProtocolMessage(Header header) {
        this.header = header;
    }
    
    public Header getHeader() {
    	return this.header;
    }

    /**
     * Returns the first entry in insertion order whose type matches, or null if none does; later
     * entries of the same type are never returned.
     */
    public MessageTlv getTlv(AgentMsgType type) {
        MessageTlv msgTlv = null;
        for(MessageTlv value: this.tlv) {
            if(value.getType() == type) {
                msgTlv = value;
                break;
            }
        }
        return msgTlv;
    }

    /**
     * All the adders below behave alike: the method name does not restrict the TLV's type, and
     * each returns this for chaining.
     */
    public ProtocolMessage sessionId(MessageTlv sessionId) {
        this.tlv.add(sessionId);
        return this;
    }
    
	public ProtocolMessage startCapture(MessageTlv startCapture) {
        this.tlv.add(startCapture);
        return this;
	}
	public ProtocolMessage suspendCapture(MessageTlv suspendCapture) {
        this.tlv.add(suspendCapture);
        return this;
	}
	public ProtocolMessage deleteCapture(MessageTlv deleteCapture) {
        this.tlv.add(deleteCapture);
        return this;
	}
	public ProtocolMessage resumeCapture(MessageTlv resumeCapture) {
        this.tlv.add(resumeCapture);
        return this;
	}
	public ProtocolMessage syncAdvance(MessageTlv syncAdvance) {
        this.tlv.add(syncAdvance);
        return this;
	}
	public ProtocolMessage advanceSessionSyncInfo(MessageTlv advanceSessionInfo) {
        this.tlv.add(advanceSessionInfo);
        return this;
	}
	
	public ProtocolMessage tapConfig(MessageTlv tapConfig) {
		this.tlv.add(tapConfig);
		return this;
	}
	public ProtocolMessage user(MessageTlv user) {
		this.tlv.add(user);
		return this;
	}
	public ProtocolMessage fileName(MessageTlv fileName) {
		this.tlv.add(fileName);
		return this;
	}
	public ProtocolMessage status(MessageTlv status) {
		this.tlv.add(status);
		return this;
	}
	public ProtocolMessage config(MessageTlv config) {
		this.tlv.add(config);
		return this;
	}
	public ProtocolMessage sync(MessageTlv sync) {
		this.tlv.add(sync);
		return this;
	}
	public ProtocolMessage tapState(MessageTlv tapState) {
		this.tlv.add(tapState);
		return this;
	}
	public ProtocolMessage agent(MessageTlv agent) {
		this.tlv.add(agent);
		return this;
	}
	public ProtocolMessage passphrase(MessageTlv passphrase) {
		this.tlv.add(passphrase);
		return this;
	}
}
