/*
 * Builds and runs synchronous SNMP reads against a device, along with the helpers they share: OID
 * instance suffixes built from tunnel endpoints, Integer and TunnelType codecs, and result checks
 * that log and throw SnmpException on failure. A caller gets a CommandProcessor from
 * createSCPObject using the device's SNMP key, then passes it with a timeout to getTunnelIfIndex,
 * getAvailableTapSession or getSupportedMechanism. Each query builds one SnmpReadCommand, runs it
 * with executeSynchronously, checks the Result, and reads the decoded value back from the command;
 * only getSupportedMechanism also ends the processor's session.
 */
package com.hp.mvisor.misc.dm;

import com.hp.api.Result;
import com.hp.mvisor.common.dm.CopyMechanism;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceVendor;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.sdn.driver.Key;
import com.hp.sdn.driver.KeyService;
import com.hp.sdn.driver.SnmpKey;
import com.hp.util.NamedThreadFactory;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.SnmpField;
import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.command.Command;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.ReadCommand;
import com.hp.util.snmp.command.SnmpAbstractCodec;
import com.hp.util.snmp.command.SnmpCommandProcessor;
import com.hp.util.snmp.command.SnmpConnectionConfiguration;
import com.hp.util.snmp.command.SnmpCredentials;
import com.hp.util.snmp.command.SnmpErrorDescriptor;
import com.hp.util.snmp.command.SnmpReadCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

public class SnmpUtils {

	/**
	 * Base column OID, starting with a dot, to which getTunnelIfIndex appends the getTunnelInst
	 * suffix to address a single row.
	 */
	private static final String tunnelIfIndex = ".1.3.6.1.2.1.10.131.1.1.3.1.6";

    // InetAddressType values (RFC 4001).
    // The value "unknown(0)" is used to indicate an unknown address type.
    public static final int rfc4001_InetAddressType_unKnown = 0;
    public static final int rfc4001_InetAddressType_ipV4 = 1;
    public static final int rfc4001_InetAddressType_ipV6 = 2;

    /**
     * Scalar OID (ending in .0, with no leading dot) that getAvailableTapSession and
     * getSupportedMechanism both read as an Integer.
     */
    public static final String hpicfTotalIPv4TapServiceTunnels="1.3.6.1.4.1.11.2.14.11.5.1.100.1.1.6.0";

    
	private static Logger log = MvisorLog.DM.getLogger();
	/**
	 * TIME_OUT and RETRY_COUNT go into the connection configuration in createSCPObject for both
	 * SNMPv3 and v1/v2.
	 */
	private static final int TIME_OUT = 5000;
	private static final int RETRY_COUNT = 3;
	/**
	 * Encapsulation codes used as the encap sub-identifier of a tunnel instance; fromCode maps any
	 * unlisted code, such as 2 or 0, to OTHER.
	 */
	public enum EncapType {
		OTHER(1), GRE(3);

		private final int code;

		private EncapType(int code) {
			this.code = code;
		}

		public int code() {
			return code;
		}

		public static EncapType fromCode(int code) {
			EncapType ret = OTHER;
			for (EncapType rs : EncapType.values()) {
				if (rs.code() == code) {
					ret = rs;
					break;
				}
			}
			return ret;
		}
	}

	/**
	 * OTHER carries code 3 and is also fromCode's fallback, so fromCode(7) gives OTHER and
	 * TunnelTypeCodec then encodes it back as 3.
	 */
	public enum TunnelType {
		OTHER(3), NONE(0), INTERCEP(1), TAP(2);

		private final int code;

		private TunnelType(int code) {
			this.code = code;
		}

		public int code() {
			return code;
		}

		public static TunnelType fromCode(int code) {
			TunnelType ret = OTHER;
			for (TunnelType rs : values()) {
				if (rs.code() == code) {
					ret = rs;
					break;
				}
			}
			return ret;
		}
	}

	static String getTunnelInst(IpAddress tunnelSrcIP, IpAddress tunnelDstIP,
			long udpPort, EncapType encap) {
		int addrType;
		int size;
		IpAddress.Family family = tunnelSrcIP.getFamily();

		addrType = family.equals(IpAddress.Family.IPv6) ? rfc4001_InetAddressType_ipV6 :
                family.equals(IpAddress.Family.IPv4) ? rfc4001_InetAddressType_ipV4 : rfc4001_InetAddressType_unKnown;

		size = family.equals(IpAddress.Family.IPv6) ? 16 : 4;
		int tunnelEncaptype = encap.code();
		return addrType + "." + size + "." + getAddressInst(tunnelSrcIP) + "."
				+ size + "." + getAddressInst(tunnelDstIP) + "." + tunnelEncaptype
				+ "." + udpPort;
	}

	/** The address as an OID index: one sub-identifier per byte, so 4 for IPv4 and 16 for IPv6. */
	static String getAddressInst(IpAddress ip) {
		StringBuilder inst = new StringBuilder();
		// b & 0xff turns Java's signed byte into 0..255, so 192 prints as 192 and not -64; no dot
		// is written before the first byte.
		for (byte b : ip.toByteArray())
			inst.append(inst.length() == 0 ? "" : ".").append(b & 0xff);
		return inst.toString();
	}

    /**
     * Returns true only when the decoded total equals exactly 4, so a value of 3 or 5 gives false;
     * a failed read is logged and thrown by handleReadResult.
     */
    public static boolean getAvailableTapSession(
            CommandProcessor<Oid, SnmpErrorDescriptor> scp, final long timeout) throws SnmpException {
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();

        SnmpReadCommand<Integer> totalTunnelCmd = new SnmpReadCommand<>(
                Oid.valueOf(SnmpUtils.hpicfTotalIPv4TapServiceTunnels), new IntegerSnmpCodec());

        commands.add(totalTunnelCmd);
        Result<Void, SnmpErrorDescriptor, Void> res = scp.executeSynchronously(
                commands, timeout);

        SnmpUtils.handleReadResult(res, totalTunnelCmd);

        Integer totalTunnels = totalTunnelCmd.get();
        if (totalTunnels.equals(4)) {
            return true;
        } else {
            return false;
        }
    }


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

	public static class TunnelTypeCodec extends SnmpAbstractCodec<TunnelType> {
		@Override
		public TunnelType decode(SnmpField code)
				throws IllegalArgumentException {
			return TunnelType.fromCode(decodePrimitiveAsInt(code));
		}

		@Override
		public SnmpField encode(TunnelType entity)
				throws IllegalArgumentException {
			return encodePrimitive(entity.code);
		}
	}
	
	
	
	/**
	 * Logs the error and its cause before throwing, so a failure reaches the DM log even when the
	 * caller catches the exception.
	 */
	static <R, C, D> boolean handleWriteResult(
            final Result<R, SnmpErrorDescriptor, C> res) throws SnmpException {
        if (res.getCompletionState() != Result.CompletionState.SUCCESS) {
            log.error("SNMP write error:{} cause:{} ",res.getError().getError(),res.getError().getCause());
            throw new SnmpException(res.getError().getError(),
                    res.getError().getCause());
        }
        return true;
    }

	/**
	 * Reads one row by appending the getTunnelInst suffix to the base OID; the Integer is widened
	 * to long, and a Result that did not succeed throws SnmpException.
	 */
	public static long getTunnelIfIndex(
	        CommandProcessor scp, 
	        IpAddress tunnelSrcIP, 
            IpAddress tunnelDstIP, 
            long udpPort, 
            EncapType encap, 
            final long timeout) throws SnmpException {
		List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
		String instance = getTunnelInst(tunnelSrcIP, tunnelDstIP, udpPort,
				encap);
		SnmpReadCommand<Integer> tunnelIfIndexcmd = new SnmpReadCommand<>(
				Oid.valueOf(tunnelIfIndex + "." + instance),
				new IntegerSnmpCodec());
		commands.add(tunnelIfIndexcmd);
		Result<Void, SnmpErrorDescriptor, Void> res = scp.executeSynchronously(commands, timeout);
		return handleReadResult(res, tunnelIfIndexcmd).intValue();
	}

	/**
	 * Logs before throwing, which SnmpResultHandler does not do; on success the value comes from
	 * cmd, which must be the command that was executed.
	 */
	private static <R, C, D> D handleReadResult(
            final Result<R, SnmpErrorDescriptor, C> res, final ReadCommand<?, D, ?> cmd)
            throws SnmpException {
        if (res.getCompletionState() != Result.CompletionState.SUCCESS) {
            log.error("SNMP error:{} cause:{} ",res.getError().getError(),res.getError().getCause());
            throw new SnmpException(res.getError().getError(), res.getError().getCause());
        }

        return cmd.get();
    }
	
	/**
	 * HP devices are probed by reading the total-tunnels scalar and get SI when the read succeeds,
	 * whatever value it returns, or UNKNOWN when it fails. H3C and NICIRA map to fixed mechanisms
	 * with no SNMP traffic.
	 */
	public static CopyMechanism getSupportedMechanism(
	      final CommandProcessor<Oid, SnmpErrorDescriptor> scp,
	      final long timeout,final  DeviceVendor vendor) throws SnmpException {
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
     	
	    switch (DeviceVendor.fromString(vendor.name())) {
        case HP:
            log.info("Vendor is {}",vendor.name());
            SnmpReadCommand<Integer> totalTunnelCmd = new SnmpReadCommand<>(
            		  Oid.valueOf(SnmpUtils.hpicfTotalIPv4TapServiceTunnels), new IntegerSnmpCodec());

            commands.add(totalTunnelCmd);
            Result<Void, SnmpErrorDescriptor, Void> res = scp.executeSynchronously(commands, timeout);
            
            // A failed read is logged twice, once inside handleReadResult and again here, and is
            // reported as UNKNOWN instead of being propagated; finally ends the session on both
            // paths.
            try {
                SnmpUtils.handleReadResult(res, totalTunnelCmd);
            } catch ( SnmpException e) {
            	log.error("getSupportedMechanism :SNMP error:{} cause:{} ",e.getError(),e.getConfigError());
            	return CopyMechanism.UNKNOWN;
            }finally{
            	  scp.endSession();
            }
        	return CopyMechanism.SI;
        case H3C:
        	return CopyMechanism.ERSPAN;
        case NICIRA:
        	return CopyMechanism.OVS_GRE;
        case UNKNOWN:
        	return CopyMechanism.UNKNOWN;
        default:
        	return CopyMechanism.UNKNOWN;
	    }
	
	}
	
    /**
     * Creates a SnmpCommandProcessor for the given device.
     *
     * @param dev the tapped device
     * @param keyService service providing the device's SNMP key
     * @return the SnmpCommandProcessor, or null if it could not be created
     */
    public static synchronized CommandProcessor<Oid, SnmpErrorDescriptor> createSCPObject(Device dev,
            final KeyService keyService) {
        // The method is synchronized on SnmpUtils.class, so concurrent callers build processors
        // one at a time.
        SnmpConnectionConfiguration snmpConf = null;
        SnmpCredentials snmpCredential = null;
        Key ky = keyService.getKey(Key.Type.SNMP, dev.snmpProfileName());
        SnmpCommandProcessor processor = null;
        SnmpKey k = (SnmpKey) ky;

        // SNMPv3 uses the user name with authorization and privacy passwords and protocols; every
        // other version uses the read and write community strings with a v2 configuration.
        if (k.targetArgs().getVersion().equals(SnmpVersionType.SNMP_V3)) {
            snmpCredential = SnmpCredentials.forSnmpV3(k.targetArgs().getUserName(),
                    k.targetArgs().getAuthorizationPwd(), k.targetArgs().getPrivacyPwd());
            snmpConf = SnmpConnectionConfiguration.forSnmpV3(k.targetArgs().getAuthorization(),
                    k.targetArgs().getPrivacy(), SnmpUtils.TIME_OUT, SnmpUtils.RETRY_COUNT);
        } else {
            snmpCredential = SnmpCredentials.forSnmpV1V2(k.targetArgs().getReadCommunity()
                    , k.targetArgs().getWriteCommunity());
            snmpConf = SnmpConnectionConfiguration.forSnmpV2(SnmpUtils.TIME_OUT, SnmpUtils.RETRY_COUNT);
        }
        try {

            // Each call creates its own two-thread pool with the visualizer-snmp-threads name
            // prefix and hands it to the new processor.
            ExecutorService es = Executors.newFixedThreadPool(2, NamedThreadFactory
                            .namedThreads("visualizer-snmp-threads")
            );
            processor = new SnmpCommandProcessor(dev.ip(), snmpCredential,
                    snmpConf, es);
        } catch (NullPointerException e) {
            // A NullPointerException or IOException is only logged, which leaves processor null
            // for the return.
            log.error(e.getMessage());
        } catch (IOException e) {
            log.error(e.getMessage());
        }

        return processor;
    }
}
