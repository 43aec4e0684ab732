/*
 * Builds type-length-value entries for agent messages. Each static factory turns typed inputs into
 * a string value, tags it with an AgentMsgType and records a length, using the private Builder to
 * fill a Data holder that the new instance then wraps. A length comes either from the real string
 * length via getLength(String), or from a sum of the fixed field-size constants below plus one per
 * colon delimiter. Instances expose type, length and value through getters only, and nothing in
 * the class changes them after build.
 */
package com.hp.mvisor.misc.agent.msg;

import com.hp.api.Id;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.misc.agent.AgentMsgType;
import com.hp.mvisor.misc.agent.ResultFuture;
import com.hp.mvisor.misc.config.SessionId;
import com.hp.util.ip.PortNumber;

import java.util.UUID;

public class MessageTlv {
	/**
	 * Field widths in bytes that the fixed-size factories add up into the declared length; the
	 * value strings are neither padded nor checked against them.
	 */
	private static final short TAP_CONFIG_LENGTH = 2;//#of bytes
	private static final short STATUS_LENGTH = 4;
	/**
	 * Separates the sub-fields inside one value string, and each occurrence adds DELIMITER_LENGTH
	 * to the declared length.
	 */
	private static final char DELIMITER = ':';
	private static final short DELIMITER_LENGTH = 1;
	private static final short TAP_MODE_LENGTH = 4;
	private static final short PKTS_RECVD_LENGTH = 8;
	private static final short BYTES_RECVD_LENGTH = 8;
	private static final short DURATION_LENGTH = 4;
	private static final short MAX_LIVE_TAPS_LENGTH = 4;
	private static final short MAX_OFFLINE_TAPS_LENGTH = 4;
	private static final short FILE_ROLLOVER_LIMIT_LENGTH = 4;
	private static final short MAX_FILES_LENGTH = 4;
	private static final short LIVE_SESSION_LENGTH = 4;
	private static final short OFFLINE_SESSION_LENGTH= 4;
	private static final short DISK_SPACE_LENGTH = 4;
	
	/**
	 * Each factory creates a fresh Builder and builds once, so no two instances share a Data.
	 */
	private Data data;
	
	private static class Data {
		private AgentMsgType type;
		private String value;
		private short length; 
		private Data() {};
		private Data(Data data) {
			this.type = data.type;
			this.value = data.value;
			this.length = data.length;
		}
	}
	
	
	private MessageTlv(Data data) {
		this.data = data;
	}
	
	/**
	 * The fluent setters write straight into one Data object, and build hands that same object to
	 * the new MessageTlv without copying it.
	 */
	private static class Builder {

		private Data data = new Data();
		
		private MessageTlv build() {
			return new MessageTlv(this.data);
		}
		
		private Builder type(AgentMsgType type) {
			this.data.type = type;
			return this;
		}
		
		private Builder value(String value) {
			this.data.value = value;
			return this;
		}
		
		private Builder length(short length) {
			this.data.length = length;
			return this;
		}
		
	}

	/**
	 * The value is the UUID's text form, so the length is 36, the standard UUID string size.
	 */
	public static MessageTlv sessionId(Id<SessionId, UUID> sessionId) {
		return new Builder().type(AgentMsgType.SESSION_ID)
				.value(sessionId.getValue().toString())
				.length(getLength(sessionId.getValue().toString()))
				.build();
	}
	public static MessageTlv startCapture(Id<SessionId, UUID> startSession) {
		return new Builder().type(AgentMsgType.START_CAPTURE)
				.value(startSession.getValue().toString())
				.length(getLength(startSession.getValue().toString()))
				.build();
	}
	public static MessageTlv suspendCapture(Id<SessionId, UUID> suspendSession) {
		return new Builder().type(AgentMsgType.SUSPEND_CAPTURE)
				.value(suspendSession.getValue().toString())
				.length(getLength(suspendSession.getValue().toString()))
				.build();
	}
	/**
	 * complete selects HARD_DELETE_CAPTURE instead of DELETE_CAPTURE; value and length are built
	 * the same way in both branches.
	 */
	public static MessageTlv deleteCapture(Id<SessionId, UUID> deleteSessionId, boolean complete) {
        if(!complete) {
    		return new Builder().type(AgentMsgType.DELETE_CAPTURE)
    				.value(deleteSessionId.getValue().toString())
    				.length(getLength(deleteSessionId.getValue().toString()))
    				.build();
        }
        else
        {
    		return new Builder().type(AgentMsgType.HARD_DELETE_CAPTURE)
    				.value(deleteSessionId.getValue().toString())
    				.length(getLength(deleteSessionId.getValue().toString()))
    				.build();
        }
	}
	public static MessageTlv syncAdvance(Id<SessionId, UUID> syncAdvance) {
		return new Builder().type(AgentMsgType.SYNC_ADVANCE)
				.value(syncAdvance.getValue().toString())
				.length(getLength(syncAdvance.getValue().toString()))
				.build();
	}
	public static MessageTlv resumeCapture(Id<SessionId, UUID> resumeCapture) {
		return new Builder().type(AgentMsgType.RESUME_CAPTURE)
				.value(resumeCapture.getValue().toString())
				.length(getLength(resumeCapture.getValue().toString()))
				.build();
	}
	/**
	 * The value is uuid:status, while the length is fixed at 36 + 1 + 4 = 41 whatever number of
	 * digits status has, so a status of 7 still declares 41.
	 */
	public static MessageTlv status(Id<SessionId, UUID> sessionId, int status) {
		return new Builder().type(AgentMsgType.STATUS)
				.value(sessionId.getValue().toString()+DELIMITER+status)
				.length((short) (getLength(sessionId.getValue().toString())
						+ DELIMITER_LENGTH + STATUS_LENGTH ))
				.build();
	}
	/**
	 * Tagged STATUS_NEW, with a fixed length of 4 regardless of how many digits the code has.
	 */
	public static MessageTlv status(ResultFuture.MsgStatus status) {
		return new Builder().type(AgentMsgType.STATUS_NEW)
				.value(Integer.toString(status.getCode()))
				.length(STATUS_LENGTH)
				.build();
	}
	/**
	 * The length is the constant 2 + 4 + 1 = 7; the port and mode text are not measured.
	 */
	public static MessageTlv tapConfig(PortNumber port, MonitorMode mode) {
		return new Builder().type(AgentMsgType.TAP_CONFIG)
				.value(port.toString()+DELIMITER+mode.getCode())
				.length((short)(TAP_CONFIG_LENGTH + TAP_MODE_LENGTH+DELIMITER_LENGTH))
				.build();
	}
	/**
	 * ip[0] and ip[1] are joined with a colon, so an array shorter than two throws
	 * ArrayIndexOutOfBoundsException. Example: parts of 9 and 4 chars give 9 + 1 + 4 = 14.
	 */
	public static MessageTlv syncAdvanceInfo(String []ip) {
		return new Builder().type(AgentMsgType.SYNC_ADVANCE_INFO)
				.value(ip[0] + DELIMITER + ip[1])
				.length((short) (getLength(ip[0])+DELIMITER_LENGTH + getLength(ip[1])))
				.build();
	}
	public static MessageTlv user(String user) {
		return new Builder().type(AgentMsgType.USER)
				.value(user)
				.length(getLength(user))
				.build();
	}
	public static MessageTlv fileName(String fileName) {
		return new Builder().type(AgentMsgType.FILE_NAME)
				.value(fileName)
				.length(getLength(fileName))
				.build();
	}
	/**
	 * The boxed arguments are dereferenced, so a null one throws NullPointerException; the length
	 * is 8 + 1 + 8 + 1 + 4 = 22 regardless of digit counts.
	 */
	public static MessageTlv sessionStats(Long pktsRecvd, Long bytesRecvd, Integer duration) {
		return new Builder().type(AgentMsgType.SESSION_STATS)
				.value(pktsRecvd.toString()+DELIMITER+bytesRecvd.toString()+DELIMITER+duration.toString())
				.length((short) (PKTS_RECVD_LENGTH+DELIMITER_LENGTH+BYTES_RECVD_LENGTH+DELIMITER_LENGTH+DURATION_LENGTH))
				.build();
	}
	/**
	 * Four colon-separated integers with a declared length of 4 + 1 + 4 + 1 + 4 + 1 + 4 = 19.
	 */
	public static MessageTlv config(Integer maxLiveTaps, Integer maxOfflineTaps, Integer fileRollOverLimit, Integer maxFiles) {
		return new Builder().type(AgentMsgType.CONFIG)
				.value(maxLiveTaps.toString()+DELIMITER+maxOfflineTaps.toString()+DELIMITER
						+fileRollOverLimit.toString()+DELIMITER+maxFiles.toString())
				.length((short) (MAX_LIVE_TAPS_LENGTH+DELIMITER_LENGTH+MAX_OFFLINE_TAPS_LENGTH+DELIMITER_LENGTH
						+FILE_ROLLOVER_LIMIT_LENGTH+DELIMITER_LENGTH+MAX_FILES_LENGTH))
				.build();
	}
	public static MessageTlv agent(String agentId) {
		return new Builder().type(AgentMsgType.AGENT_ID)
				.value(agentId)
				.length(getLength(agentId))
				.build();
	}
	/**
	 * The length comes from the caller's size rather than from the string, so the two can differ.
	 */
	public static MessageTlv sync(String syncStamp, short size) {
		return new Builder().type(AgentMsgType.SYNC_CAPTURE)
				.value(syncStamp)
				.length(size)
				.build();
	}
	/**
	 * Uses the same fixed length of 4 as the status code, but is tagged SESSION_STATUS.
	 */
	public static MessageTlv tapState(MonitorState tapState) {
		return new Builder().type(AgentMsgType.SESSION_STATUS)
				.value(Integer.toString(tapState.getCode()))
				.length(STATUS_LENGTH)
				.build();
	}
	/**
	 * The length is 4 + 1 + 4 + 1 + 4 = 14.
	 */
	public static MessageTlv agentStats(Integer liveSessions, Integer offlineSessions, Integer diskSpace) {
		return new Builder().type(AgentMsgType.AGENT_STATS)
				.value(liveSessions.toString()+DELIMITER+offlineSessions.toString()
						+DELIMITER+diskSpace.toString())
				.length((short) (LIVE_SESSION_LENGTH+DELIMITER_LENGTH+OFFLINE_SESSION_LENGTH+DELIMITER_LENGTH+DISK_SPACE_LENGTH))
				.build();
	}
	public static MessageTlv passphrase(String pass) {
		return new Builder().type(AgentMsgType.AUTH_STRING)
				.value(pass)
				.length(getLength(pass))
				.build();
	}
	
	public AgentMsgType getType() {
		return this.data.type;
	}
	
	/**
	 * Widens the stored short to int; a length cast from a string longer than 32767 chars is
	 * already negative here.
	 */
	public int getLength() {
		return this.data.length;
	}
	
	public String getValue() {
		return this.data.value;
	}


	/**
	 * Counts UTF-16 chars, not encoded bytes, and the cast to short wraps, so a 40000-char string
	 * yields -25536.
	 */
	private static short getLength(String value) {
		return (short)(value.length());
	}

	
}
