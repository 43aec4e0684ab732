package com.hp.mvisor.misc.agent.msg;

import com.hp.mvisor.common.agent.MessageDecodingException;
import com.hp.mvisor.common.agent.MessageEncodingException;
import com.hp.mvisor.misc.agent.Agent;
import com.hp.mvisor.misc.agent.AgentMsg;
import com.hp.util.pkt.PacketReader;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A class for producing new ProtocolMessage instances
 * and for parsing them from byte buffers or PacketReader instances.  
 */
public class MessageFactory
{
  /**
   * Create a ProtocolMessage
   * @param msg of type AgentMsg, from which the data fields of the protocol
   * message will be initialized.
   * @return a ProtocolMessage instance corresponding to the AgentMsg.
   */
  public static ProtocolMessage create(AgentMsg msg)
  {
    // The factory holds no state of its own. Every create method forwards its arguments unchanged
    // to MessageCreator, so any handling of null or empty input happens there, not here.
    return MessageCreator.create(msg);
  }

  /** 
   * Create a ProtocolMessage for an Agent and a list of AgentMsg.
   * @param agnt The Agent the message is created for.
   * @param msgs The AgentMsg instances to include.
   * @return a ProtocolMessage 
   */
  public static ProtocolMessage create(Agent agnt, List<AgentMsg> msgs)
  {
    // The list is passed on as received. This method does not copy, filter or check it.
    return MessageCreator.create(agnt, msgs);
  }
  
  /**        
   * Create a ProtocolMessage for an Agent.
   * @param agnt The Agent the message is created for.
   * @return a ProtocolMessage
   */
  public static ProtocolMessage create(Agent agnt)
  {
    // Unlike the list overload, no AgentMsg is supplied here, so MessageCreator decides the
    // message content from the Agent alone.
    return MessageCreator.create(agnt);
  }
  
  /**      
   * Create a sync ProtocolMessage
   * @param msg The AgentMsg the message is created from.
   * @param tapState The current tap state.
   * @return a ProtocolMessage.
   */
  public static ProtocolMessage createSync(AgentMsg msg, String tapState)
  {
    // The tapState string is forwarded untouched. Its meaning and any validation belong to
    // MessageCreator.
    return MessageCreator.createSync(msg, tapState);
  }

  /**     
   * Create a passphrase ProtocolMessage
   * @param passphrase The passphrase to carry.
   * @return a ProtocolMessage
   */
  public static ProtocolMessage createPassphrase(String passphrase)
  {
    // The passphrase is forwarded as a plain String. This method neither checks nor clears it.
    return MessageCreator.createPassphrase(passphrase);
  }
  

	//=============================================================
	// Message encoding/decoding 
	//=============================================================
	
	  /**
	   * Encode a ProtocolMessage to a byte buffer.
	   * @param msg The ProtocolMessage to encode.
	   * @param buf The buffer to encode the message to.
	   */	
	  public static void encodeMessage(ProtocolMessage msg, ByteBuffer buf)
	  throws MessageEncodingException
	  { MessageHandler.encode(msg, buf); }

	  /**
	   * Encode a ProtocolMessage to a byte array.
	   * @param msg The ProtocolMessage to encode.
	   * @return byte [] containing the encoded message data.
	   */ 
	  public static byte [] encodeMessage(ProtocolMessage msg)
	  throws MessageEncodingException
	  { return MessageHandler.encode(msg); }

	  /**
	   * Decode an encoded ProtocolMessage from a byte buffer.
	   * @param buf ByteBuffer containing encoded ProtocolMessage
	   */
	  public static ProtocolMessage decodeMessage(ByteBuffer buf)
	  throws MessageDecodingException
	  { return MessageHandler.decode(buf); }
	  
	  /**
	   * Parse a ProtocolMessage out of a PacketReader instance.
	   * @param pkt A PacketReader instance containing an encoded
	   * ProtocolMessage.
	   */
	  public static ProtocolMessage parseMessage(PacketReader pkt)
	  throws MessageDecodingException
	  { return MessageHandler.parse(pkt); }
  
  
  
}
