/*
 * Maps each agent message type to a fixed short code and back: getCode returns the code widened to
 * int, and decode scans all constants for the one whose code equals the given value.
 */
package com.hp.mvisor.misc.agent;

public enum MessageType 
{
	 SESSION_REQUEST((short)0x00),
	 SESSION_RESPONSE((short)0x01),
	 SESSION_STATUS_REQUEST((short)0x02),
	 SESSION_STATUS_RESPONSE((short)0x03),
	 SESSION_STATS_REQUEST((short)0x04),
	 SESSION_STATS_RESPONSE((short)0x05),
	 AGENT_STATS_REQUEST((short)0x06),
	 AGENT_STATS_RESPONSE((short)0x07),
	 USER_STATISTICS_REQUEST((short)0x08),
	 USER_STATISTICS_RESPONSE((short)0x09),
	 ALERT_MESSAGE((short)0x0A),
	 CONFIG_MESSAGE_REQUEST((short)0x0B),
	 CONFIG_MESSAGE_RESPONSE((short)0x0C),
	 TAP_PACKETS_REQUEST((short)0x0D),
	 TAP_PACKETS_RESPONSE((short)0x0E),
	 AGENT_SYNC_REQUEST((short)0x0F),
	 AGENT_SYNC_RESPONSE((short)0x10),	     
	 AGENT_AUTH_REQUEST((short)0x11),
	 ;
	 
	 private final short code;
	 
	 MessageType(short code)
	 {
		 this.code = code;
	 }
	 public int getCode()
	 {
		  return this.code;
	 }
	 
	 /**
	  * Returns null rather than throwing when no constant has the code, so callers must check the
	  * result.
	  */
	 public static MessageType decode(short v)
	 {
		 MessageType t = null;
		 
		 for (MessageType c : MessageType.values())
		 {
			 if (c.code == v)             t = c;
		 }
		 return t;	 
	 }
}
