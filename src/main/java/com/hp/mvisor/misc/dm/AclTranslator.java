/*
 * Builds a single dotted ACL rule string for an SNMP-managed device from a tap filter. translate
 * walks the filter types the driver reports as supported. For IP_PROTO it appends a protocol field
 * and an optional destination port range, which the private helpers write as fixed-width
 * upper-case hex.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.dm.SnmpDriver;

import java.util.ArrayList;
import java.util.Set;

public class AclTranslator {

	private static final String ACL_PREFIX = "ACT.MAT.ADF.4";
	private static final String ACL_FIELD_DELIM = ".";
	private static final String DEST_L4_LO = "D4L";
	private static final String DEST_L4_HO = "D4H";
	
	/**
	 * The driver must be an SnmpDriver, or the cast throws ClassCastException. Fields follow the
	 * iteration order of the returned set, and every type, matched or not, adds a trailing
	 * delimiter; the array always holds exactly one rule.
	 */
	public static String[] translate(final Filter ruleFilter, Driver drv) {
		ArrayList<String> ruleList = new ArrayList<String>();
		StringBuffer sbuff = new StringBuffer();
		sbuff.append(ACL_PREFIX);
		SnmpDriver driver = (SnmpDriver )drv;
		Set<PacketFilterType> fieldSet = driver.getSupportedFilterType();
		for (PacketFilterType pf : fieldSet) {
			switch(pf) {
				case IP_PROTO :
					if (ruleFilter.protocol() != null ) {
						int proto = ruleFilter.protocol().getNumber();
						sbuff.append(ACL_FIELD_DELIM).append(pf.toACLString()).append(ACL_FIELD_DELIM).append(protocolToString(proto));
						if (ruleFilter.dstL4Port() != null) {
							int port = ruleFilter.dstL4Port().toInt();
							// The low and high bounds are the same port, so the rule matches one
							// destination port: port 80 gives D4L.00050.D4H.00050.
							sbuff.append(ACL_FIELD_DELIM).append(DEST_L4_LO).append(ACL_FIELD_DELIM).append(portToString(port)).append(ACL_FIELD_DELIM).append(DEST_L4_HO).append(ACL_FIELD_DELIM).append(portToString(port));
						}
					}
					break;
				default:
			}
			sbuff.append(ACL_FIELD_DELIM);
		}
		ruleList.add(sbuff.toString());
		return ruleList.toArray(new String[ruleList.size()]);
	}
	
	/**
	 * Left-pads the hex form to five digits: 443 is 1bb, written over the tail of 00000 to give
	 * 001BB.
	 */
	private static String portToString(final int port) {
		StringBuffer sb = new StringBuffer();
		sb.append("00000");
		int tl = sb.length();
		String portStr = Integer.toHexString(port);
		sb.replace(tl - portStr.length(), tl, portStr);
		return sb.toString().toUpperCase();
	}
	
	/**
	 * Writes two hex digits, so protocol 17 becomes 11 and 6 becomes 06.
	 */
	private static String protocolToString(final int protocol) {
		StringBuffer sb = new StringBuffer();
		sb.append("00");
		int tl = sb.length();
		String protocolStr = Integer.toHexString(protocol);
		sb.replace(tl - protocolStr.length(), tl, protocolStr);
		return sb.toString().toUpperCase();
	}
	
	
}
