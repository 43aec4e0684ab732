/*
 * Converts integers, strings and port lists to and from SnmpField values by extending
 * SnmpAbstractCodec. PortList holds one of two forms. Built from a list of port numbers, it
 * renders a 512-byte bitmap through getBytes. Built from raw bytes, it parses them back to numbers
 * through getVlans. Each constructor fills only its own field, so getBytes reads only the list and
 * getVlans reads only the bytes.
 */
package com.hp.mvisor.misc.dm;

import com.hp.util.snmp.SnmpField;
import com.hp.util.snmp.command.SnmpAbstractCodec;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class HpSnmpMirrorCodecs {

    public static class IntegerSnmpCodec extends SnmpAbstractCodec<Integer> {
        @Override
        public SnmpField encode(Integer entity) {
            return encodePrimitive(entity.intValue());
        }

        @Override
        public Integer decode(SnmpField code) {
            return decodePrimitiveAsInt(code);
        }
    }

    public static class StringSnmpCodec extends SnmpAbstractCodec<String> {
        @Override
        public SnmpField encode(String text) throws IllegalArgumentException {
            return encodePrimitive(text);
        }
        @Override
        public String decode(SnmpField code) throws IllegalArgumentException {
            return decodePrimitiveAsString(code);
        }
    }
    
    /**
     * Decoding wraps the raw bytes of the field, and encoding writes the bitmap that getBytes
     * builds from a port list.
     */
    public static class PortListSnmpCodec extends SnmpAbstractCodec<PortList> {
        @Override
        public PortList decode(SnmpField code) {
            return new PortList(code.asBytes());
        }

        @Override
        public SnmpField encode(PortList entity) {
            return encodePrimitive(entity.getBytes());
        }
    }
    
    public static class PortList {
        private List<Integer> portList;
        private byte[] portBytes;
        
        private PortList(List<Integer> ports) {
            this.portList = ports;
        }
        
        private PortList(byte[] portListBytes) {
            this.portBytes = portListBytes;
        }
        
        public static PortList valueOf(List<Integer> ports) {
            return new PortList(ports);
        }
        
        public static PortList valueOf (byte[] portListBytes) {
            return new PortList(portListBytes);
        }
        
        /**
         * Builds a 4096-bit bitmap in which port 1 is the high bit of the first byte. A null or
         * empty list gives 512 zero bytes.
         */
        public byte[] getBytes() {
            byte[]  byteArray = new byte[512];
            if (portList == null || portList.isEmpty()) {
                return byteArray;
            }
            
            BitSet bs = new BitSet(4096);

            for (int port : portList) {
                if (port < 0 || port > 4096) {
                    throw new IllegalArgumentException("Invalid port value");
                }
                int bitPosition = port - 1; // bit (n-1) in bytes
                // Port 0 passes the range check but maps to no bit, so it is skipped.
                if (bitPosition < 0) {
                    continue;
                }
                // Example: port 9 gives bitPosition 8, octet 2, bitInOctet 16-9=7 and total bit
                // 15. BitSet numbers bits from the low end of each byte, so bit 15 is the high bit
                // of byte 1. Port 8 lands on bit 0, the low bit of byte 0.
                int octet = (bitPosition / 8) + 1;
                int bitInOctet = (octet * 8) - port;

                int totalBitPosition = ((octet-1) * 8) + bitInOctet;
                bs.set(totalBitPosition);
            }
            // toByteArray() drops trailing zero bytes, and the highest bit is 4095, so bitSetBytes
            // is at most 512 long and fits the copy.
            byte[] bitSetBytes = bs.toByteArray();
            System.arraycopy(bitSetBytes, 0, byteArray, 0,bitSetBytes.length);
            return byteArray;
        }
        /**
         * Reverses getBytes: within each byte, set bit j yields port octet*8 + (8-j), so the high
         * bit (j=7) of byte 0 is port 1. The loop walks vBitSet.size(), the BitSet's capacity in
         * bits, in 8-bit steps.
         */
        public List<Integer> getVlans() {
            List<Integer> pList = new ArrayList<Integer>();
            if (portBytes == null || portBytes.length == 0 ) {
                    return pList;
            }
            BitSet vBitSet = BitSet.valueOf(portBytes) ;
            int octet = 0;
            
            for (int i = 0;i<vBitSet.size();i+=8) {
                BitSet octetBits = vBitSet.get(i, i+8);
                for (int j = octetBits.nextSetBit(0); j >= 0; j = octetBits.nextSetBit(j+1)) {
                    
                    int port =  (octet*8) + (8-j);
                    pList.add(port);
                }
                octet++;
            }
            // A bitmap with no bit set yields the single entry 0, while null or empty bytes yield
            // an empty list.
            if (pList.isEmpty()) {pList.add(0);};
            return pList;
        }
    }
}
