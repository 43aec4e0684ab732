/*
 * Names the message category and decodes it from the low four bits of a byte, the half that
 * MessageVersion.decode discards.
 */
package com.hp.mvisor.misc.agent.msg;

import com.hp.mvisor.common.agent.MessageDecodingException;

public enum MsgCategory {

    CONTROl((byte)0),
    INFORMATION((byte)1),
    NOTIFICATION((byte)2);

    private byte code;

    private MsgCategory(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return this.code;
    }

    public static MsgCategory decode(byte b) throws MessageDecodingException {
        // The upper bits are masked off: 0x12 gives 2, NOTIFICATION, while 3 to 15 throw
        // MessageDecodingException.
        byte cat = (byte)(b & 0x0F);
        MsgCategory category = null;
        for(MsgCategory value: values()) {
            if(value.code == cat) { 
                category = value;
                break;
            }
        }
        if(category == null) { throw new MessageDecodingException("Unknown MsgCategory Type"); }
        return category;
    }
}
