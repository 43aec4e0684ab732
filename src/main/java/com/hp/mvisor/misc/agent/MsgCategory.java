/*
 * Maps message categories to byte codes and back.
 */
package com.hp.mvisor.misc.agent;

import com.hp.mvisor.common.agent.MessageDecodingException;

public enum MsgCategory 
{
	 CONTROl((byte)0x0),
	 INFORMATION((byte)0x1),
	 NOTIFICATION((byte)0x2);
		
	 
	 private byte code;
	 
	 MsgCategory(byte c)
	 {
		 code = c;
	 }
	 
	 public byte getCode()
	 {
		  return code;
	 }	 
	 
	 public static MsgCategory decode(byte v) throws MessageDecodingException
	 {
		 // Only the low four bits are compared, so 0x21 masks to 0x1 and decodes as INFORMATION; a
		 // code that matches no constant throws MessageDecodingException.
		 byte categoryCode = (byte)(v & 0xF);
		 MsgCategory t = null;
		 
		 for (MsgCategory c : MsgCategory.values())
		 {
			 if (c.code == categoryCode)
				 t = c;
		 }
		 if (t == null)
			 throw new MessageDecodingException("Unknown MsgCategory Type");
		 return t;	 
	 }
}
