/*
 * Builds outgoing agent protocol messages. Each entry method picks a header category and message
 * type, then a private builder appends TLVs to a new ProtocolMessage in a fixed order. Every
 * builder finishes by storing headerLength into the header, which must happen after the last TLV
 * is added because it sums the TLVs present. Requests built from an AgentMsg need a non-null
 * session id, and start capture also needs a non-empty port, file name and user name.
 */
package com.hp.mvisor.misc.agent.msg;

import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.agent.Agent;
import com.hp.mvisor.misc.agent.AgentMsg;
import com.hp.mvisor.misc.agent.AgentMsgType;

import java.util.List;

import org.slf4j.Logger;

class MessageCreator {

    private static final Logger log = MvisorLog.AGENT.getLogger();
    
    /**
     * Preamble byte written into every header built here.
     */
    private static final byte HEADER_PREAMBLE_VALUE = 'f';
	/**
	 * Headers start with zero reserved length and zero length; each builder overwrites the length
	 * afterwards.
	 */
	private static final int DEFAULT_HEADER_RESERVED_LENGTH = 0;
	private static final int DEFAULT_HEADER_LENGTH = 0;
	/**
	 * Per-TLV overhead added to each TLV's own length when the message length is summed.
	 */
	private static final int TLV_BASE_SIZE = 4; 	
	
	/**
	 * The session id is checked before dispatch, so every type, including stats and tap packet
	 * requests, fails with IllegalArgumentException when it is null.
	 */
	static ProtocolMessage create(AgentMsg agntMsg){
		
	    verifySessionId(agntMsg);
		
		ProtocolMessage.Header hdr = null;
		ProtocolMessage msg = null;
		
		switch(agntMsg.typeOfMsg()){
			
		case SESSION_ID:
			hdr = createHeader(agntMsg, MsgCategory.CONTROl, MessageType.SESSION_REQUEST );
			msg = createSessionId(hdr, agntMsg);
			break;
			
		case START_CAPTURE:
			// Only start capture is checked for an empty port, file name or user name.
			validate(agntMsg);
			hdr = createHeader(agntMsg, MsgCategory.CONTROl, MessageType.SESSION_REQUEST );
			msg = createStartCapture(hdr, agntMsg);	
			break;
			
		case SUSPEND_CAPTURE:
			hdr = createHeader(agntMsg, MsgCategory.CONTROl, MessageType.SESSION_REQUEST );
			msg = createSuspendCapture(hdr, agntMsg);	
			break;
			
		case DELETE_CAPTURE:
			hdr = createHeader(agntMsg, MsgCategory.CONTROl, MessageType.SESSION_REQUEST );
			// Soft and hard delete share one builder and differ only in the flag passed to the
			// TLV.
			msg = createDeleteCapture(hdr, agntMsg,false);	
			break;	
			
		case HARD_DELETE_CAPTURE:
            hdr = createHeader(agntMsg, MsgCategory.CONTROl, MessageType.SESSION_REQUEST );
            msg = createDeleteCapture(hdr, agntMsg,true);   
            break;  

		case RESUME_CAPTURE:
			hdr = createHeader(agntMsg, MsgCategory.CONTROl, MessageType.SESSION_REQUEST );
			msg = createResumeCapture(hdr, agntMsg);	
			break;
			
		case SESSION_STATS:
			hdr = createHeader(agntMsg, MsgCategory.INFORMATION, MessageType.SESSION_STATS_REQUEST);
			// SESSION_STATS, TAP_PACKETS and INITIATE_ANALYSE requests carry only a session id
			// TLV; the header type alone tells them apart.
			msg = createSessionId(hdr, agntMsg);	
			break;
			
		case TAP_PACKETS:
			hdr = createHeader(agntMsg, MsgCategory.INFORMATION, MessageType.TAP_PACKETS_REQUEST);
			msg = createSessionId(hdr, agntMsg);	
			break;
			
		case INITIATE_ANALYSE:
		    hdr = createHeader(agntMsg, MsgCategory.INFORMATION, MessageType.ANALYTICS_REQUEST);
		    msg = createSessionId(hdr, agntMsg);    
		    break;
			case SYNC_ADVANCE:
				hdr = createHeader(agntMsg, MsgCategory.INFORMATION, MessageType.SYNC_ADVANCE_REQUEST);
				msg = createSyncAdvance(hdr, agntMsg);
				break;
		// Any other message type is rejected instead of producing a null message.
		default: throw new IllegalArgumentException("Agent Message Type Unidentified");	
			
		}
		
		return msg;		
	}
	
	static ProtocolMessage create(Agent agnt, List<AgentMsg> agntMsgs){
		
		// Agent stats requests have no single AgentMsg, so the header comes from the overload
		// without one, and each session id is checked inside the builder.
		ProtocolMessage.Header hdr = createHeader(  MsgCategory.INFORMATION, MessageType.AGENT_STATS_REQUEST);
		return createSessionIdList(hdr, agnt, agntMsgs);
	}
	
	static ProtocolMessage create(Agent agnt){
		
		ProtocolMessage.Header hdr = createHeader(  MsgCategory.CONTROl, MessageType.CONFIG_MESSAGE_REQUEST);
		return createConfig(hdr, agnt);
	}

	/**
	 * tapState must be a MonitorState constant name, or valueOf in the builder throws.
	 */
	static ProtocolMessage createSync(AgentMsg msg, String tapState){
		ProtocolMessage.Header hdr = createHeader(  MsgCategory.CONTROl, MessageType.AGENT_SYNC_REQUEST);
		return createSync(hdr,msg, tapState);
	}

	static ProtocolMessage createPassphrase(String passphrase){
		ProtocolMessage.Header hdr = createHeader(MsgCategory.CONTROl, MessageType.AGENT_AUTH_REQUEST);
		return createPassphrase(hdr, passphrase);
	}
	
	private static void validate(AgentMsg msg)
	{
		// If any of the three is empty, the start capture is rejected with
		// IllegalArgumentException.
		if(msg.srcPort().toString().isEmpty() || msg.fileName().isEmpty() || msg.mvUser().name().isEmpty())
			throw new IllegalArgumentException("either port/user/filename is empty");
	}
	
	private static void verifySessionId(AgentMsg msg)
	{
		if(msg.sessionId() == null)
			throw new IllegalArgumentException("session id empty");
	}

	//Header Creation TLV Enum and Reserved Length is 0
	private  static ProtocolMessage.Header createHeader(AgentMsg msg,
			MsgCategory msgCat, MessageType type){
		
		return new ProtocolMessage.Header(HEADER_PREAMBLE_VALUE, MessageVersion.Ver_1_0, msgCat,
				type, DEFAULT_HEADER_RESERVED_LENGTH, DEFAULT_HEADER_LENGTH);
	}
	
	 /**
	  * Builds the same header as the overload above, for messages that are not derived from an
	  * AgentMsg.
	  */
	 private static ProtocolMessage.Header createHeader( 
			MsgCategory msgCat, MessageType type){
		 
			return new ProtocolMessage.Header(HEADER_PREAMBLE_VALUE, MessageVersion.Ver_1_0, msgCat,
					type, DEFAULT_HEADER_RESERVED_LENGTH, DEFAULT_HEADER_LENGTH);
		}	
	
	/**
	 * Adds TLV_BASE_SIZE plus the value length for each TLV, but only TLV_BASE_SIZE for a
	 * SYNC_CAPTURE TLV, because that TLV's length already spans the TLVs after it. With six nested
	 * TLVs of length 10, the sync TLV's length is 84, while the total is 4 + 6 × 14 = 88 and not
	 * 172.
	 */
	private static int headerLength(ProtocolMessage msg)
	{
		int length = 0;
		for(MessageTlv tlv : msg.tlv)	 
		{
			// the sync TLV's own length already covers the TLVs that follow it
			if(tlv.getType().equals(AgentMsgType.SYNC_CAPTURE))
			    length += TLV_BASE_SIZE;
			else 
			    length +=  (TLV_BASE_SIZE + tlv.getLength());
		}
		
		return length;	
	}
	
	
	private static ProtocolMessage createSessionId(ProtocolMessage.Header hdr, AgentMsg msg)
	{		
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		MessageTlv sessionIdTlv = MessageTlv.sessionId(msg.sessionId());
		msgOut.sessionId(sessionIdTlv);		
		// Set last, because the sum depends on the TLVs already added.
		msgOut.header.length = headerLength(msgOut);
		
		return msgOut;
	}
	
	private static ProtocolMessage createSessionIdList(ProtocolMessage.Header hdr, Agent agent, List<AgentMsg> msgs)
	{		
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		
		// The agent TLV is added first; an empty list yields a message with only that TLV.
		MessageTlv agentTlv = MessageTlv.agent(agent.name());
		msgOut.agent(agentTlv);
		
		for(AgentMsg msg : msgs){
			// Checked for each entry because this path does not go through verifySessionId.
			if(msg.sessionId() == null) throw new IllegalArgumentException("session id empty");
			MessageTlv sessionIdTlv = MessageTlv.sessionId(msg.sessionId());
			msgOut.sessionId(sessionIdTlv);
		}
		
		msgOut.header.length = headerLength(msgOut);
		
		return msgOut;
	}

	private static ProtocolMessage createSyncAdvance(ProtocolMessage.Header hdr, AgentMsg msg)
	{
		MessageTlv syncAdvanceTlv = MessageTlv.syncAdvance(msg.sessionId());
		// String.valueOf turns a null address into the text "null" rather than failing; the switch
		// IP always comes before the destination IP.
		String [] ipAddresses = {String.valueOf(msg.getSwitchIP()),String.valueOf(msg.getDestIP())};
		MessageTlv syncAdvanceInfoTlv = MessageTlv.syncAdvanceInfo(ipAddresses);

		ProtocolMessage  msgOut= new ProtocolMessage(hdr);

		msgOut.syncAdvance(syncAdvanceTlv);
		msgOut.advanceSessionSyncInfo(syncAdvanceInfoTlv);
		msgOut.header.length = headerLength(msgOut);

		return msgOut;
	}

	// Create start capture - session id, tap config, user name, file name
	private static ProtocolMessage createStartCapture(ProtocolMessage.Header hdr, AgentMsg msg)
	{
		// TLVs are appended as session start, tap config, user, then file name.
		MessageTlv startCaptureTlv = MessageTlv.startCapture(msg.sessionId());
		MessageTlv tapConfigTlv = MessageTlv.tapConfig(msg.srcPort(), msg.mode());
		MessageTlv userTlv = MessageTlv.user(msg.mvUser().name());
		MessageTlv fileNameTlv = MessageTlv.fileName(msg.fileName());

		log.debug("File Name for start capture {}",msg.fileName());
			
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);

		msgOut.startCapture(startCaptureTlv);
		msgOut.tapConfig(tapConfigTlv);
		msgOut.user(userTlv);
		msgOut.fileName(fileNameTlv);
		msgOut.header.length = headerLength(msgOut);
		
		return msgOut;
	}
	
	private static ProtocolMessage createSuspendCapture(ProtocolMessage.Header hdr, AgentMsg msg)
	{
		MessageTlv suspendCapTlv = MessageTlv.suspendCapture(msg.sessionId());
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		msgOut.suspendCapture(suspendCapTlv);
		msgOut.header.length = headerLength(msgOut);
		return msgOut;
	}
	
	private static ProtocolMessage createDeleteCapture(ProtocolMessage.Header hdr, AgentMsg msg, boolean isHard) 
	{
	    ProtocolMessage  msgOut= new ProtocolMessage(hdr);
	    
	    if (!isHard)
	    {
	        MessageTlv deleteCapTlv = MessageTlv.deleteCapture(msg.sessionId(), false);
	        msgOut.deleteCapture(deleteCapTlv);
	    }
	    else 
	    {
	        MessageTlv hardDeleteCapTlv = MessageTlv.deleteCapture(msg.sessionId(), true);
	        msgOut.deleteCapture(hardDeleteCapTlv);	        
	    }
	    msgOut.header.length = headerLength(msgOut);
	    return msgOut;
	}	

	private static ProtocolMessage createResumeCapture(ProtocolMessage.Header hdr, AgentMsg msg)
	{
		MessageTlv resumeCapTlv = MessageTlv.resumeCapture(msg.sessionId());
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		msgOut.resumeCapture(resumeCapTlv);
		msgOut.header.length = headerLength(msgOut);
		return msgOut;
	}
	
	private static ProtocolMessage createConfig(ProtocolMessage.Header hdr, Agent agent)
	{
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		
		MessageTlv agentTlv = MessageTlv.agent(agent.name());
		// The limits come from the agent's thresholds in this order: live taps, offline taps, file
		// rollover limit and maximum files.
		MessageTlv configTlv = MessageTlv.config(agent.thresholds().maxLiveTaps(), agent.thresholds().maxOfflineTaps(), 
				agent.thresholds().fileRolloverLimit(), agent.thresholds().maxFiles());
		msgOut.agent(agentTlv);
		msgOut.config(configTlv);
		msgOut.header.length = headerLength(msgOut);
		return msgOut;
	}

	private static ProtocolMessage createSync(ProtocolMessage.Header hdr, AgentMsg msg, String tapState)
	{
		MessageTlv startCaptureTlv = MessageTlv.startCapture(msg.sessionId());
		MessageTlv tapConfigTlv = MessageTlv.tapConfig(msg.srcPort(), msg.mode());
		MessageTlv userTlv = MessageTlv.user(msg.mvUser().name());
		MessageTlv fileNameTlv = MessageTlv.fileName(msg.fileName());
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		MessageTlv tapStateTlv = MessageTlv.tapState(MonitorState.valueOf(tapState));
		
		String [] ipAddresses = {String.valueOf(msg.getSwitchIP()),String.valueOf(msg.getDestIP())};
		MessageTlv syncAdvanceInfoTlv = MessageTlv.syncAdvanceInfo(ipAddresses);
		
		// sync length covers the six nested TLVs, each with its base size
		MessageTlv syncTlv = MessageTlv.sync(null, 
				(short)(startCaptureTlv.getLength() + tapConfigTlv.getLength() +
						userTlv.getLength() + fileNameTlv.getLength() + syncAdvanceInfoTlv.getLength()
				+tapStateTlv.getLength()
						+TLV_BASE_SIZE + TLV_BASE_SIZE + TLV_BASE_SIZE + TLV_BASE_SIZE
						+TLV_BASE_SIZE + TLV_BASE_SIZE
				));
		// The sync TLV is added first so that the six TLVs counted in its length follow it
		// directly.
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		
		msgOut.sync(syncTlv);
		msgOut.startCapture(startCaptureTlv);
		msgOut.tapConfig(tapConfigTlv);
		msgOut.user(userTlv);
		msgOut.fileName(fileNameTlv);
		msgOut.advanceSessionSyncInfo(syncAdvanceInfoTlv);
		msgOut.tapState(tapStateTlv);
		// headerLength counts only the base size for the sync TLV, so the nested TLVs are not
		// counted twice.
		msgOut.header.length = headerLength(msgOut);
		return msgOut;
	}
	
	private static ProtocolMessage createPassphrase(ProtocolMessage.Header hdr, String passphrase)
	{
		// The passphrase is the only TLV in an auth request.
		MessageTlv passphraseTlv = MessageTlv.passphrase(passphrase);
		ProtocolMessage  msgOut= new ProtocolMessage(hdr);
		msgOut.passphrase(passphraseTlv);
		msgOut.header.length = headerLength(msgOut);
		return msgOut;
	}
}
