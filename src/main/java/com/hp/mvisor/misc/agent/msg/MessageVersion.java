/*
 * Identifies the protocol version, whose code sits in the upper four bits of a byte.
 */
package com.hp.mvisor.misc.agent.msg;

import com.hp.mvisor.common.agent.MessageDecodingException;

public enum MessageVersion {

    Ver_1_0((byte)0x1);

    private final byte ver;

    private MessageVersion(byte v) {
        this.ver = v;
    }

    public byte getcode() {
        return this.ver;
    }

    public static MessageVersion decode(byte v) throws MessageDecodingException {
        // Shifts out the low nibble before matching: 0x12 gives 1, which is Ver_1_0, and any other
        // high nibble throws MessageDecodingException.
        byte ver = (byte)((v >> 4) & 0x0F);    
        MessageVersion version = null;
        for(MessageVersion pv: values()) {
            if(pv.ver == ver) {
                version = pv;
                break;
            }
        }
        if(version == null) { throw new MessageDecodingException("Unknown MessageVersion"); }
        return version;
    }

}
