package com.hp.mvisor.misc.dm;

import com.hp.api.Result;
import com.hp.mvisor.adm.transport.Tunnel;
import com.hp.mvisor.common.dm.ConfigError;
import com.hp.mvisor.common.dm.OFDriver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.dm.SnmpDriver;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.snmp.SnmpField;
import com.hp.util.snmp.command.Command;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpAbstractCodec;
import com.hp.util.snmp.command.SnmpError;
import com.hp.util.snmp.command.SnmpErrorDescriptor;
import com.hp.util.snmp.command.SnmpReadCommand;
import com.hp.util.snmp.command.SnmpReadListCommand;
import com.hp.util.snmp.command.SnmpReadWriteCommand;
import com.hp.util.tuple.Pair;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class HpSnmpDriver implements SnmpDriver {
    
    /**
     * Null until setLogger runs; methods that log, including stringToAscii and
     * createTunnelInetConfigSnmpEntry, which many paths call, throw NullPointerException before
     * then.
     */
    private Logger log;
    
    /**
     * Value returned by driver().
     */
    static final String name = "HpSnmpDriver";
    //Tunnel Related
    private static final String DOT_OPERATOR = ".";
    /**
     * Joins the session id and the "IPv4" suffix in the generated policy names, e.g.
     * "MV_Class_3_IPv4".
     */
    private static final String UNDERSCORE_OPERATOR = "_";
    /**
     * Column OID prefixes for the tunnel and port copy rows. Callers append DOT_OPERATOR and a row
     * instance to address one cell, except for tunnelInetConfigIndex, whose instance already
     * starts with its own separator.
     */
    private static final String tunnelStatus = ".1.3.6.1.2.1.10.131.1.1.3.1.7";
    private static final String tunnelStorageType = ".1.3.6.1.2.1.10.131.1.1.3.1.8";
    /**
     * Also read as a whole column by getAvailableMirrorSessionId and getConfigIndexInstance, and
     * used as the split pattern that cuts the row instance out of a returned OID.
     */
    private static final String tunnelMirSessionId = ".1.3.6.1.4.1.11.2.14.11.1.10.1.2.3.1.2";
    private static final String tunnelMirTrunMode = ".1.3.6.1.4.1.11.2.14.11.1.10.1.2.3.1.3";
    private static final String portCopyStatus = ".1.3.6.1.2.1.16.22.1.3.1.1.5";
    private static final String portCopyDirection =".1.3.6.1.2.1.16.22.1.3.1.1.4";
    private static final String bridgeMirrorSessionId = ".1.3.6.1.4.1.11.2.14.11.5.1.12.1.6.2.1.1.1";
    private static final String bridgeDontTagWithVlan = ".1.3.6.1.4.1.11.2.14.11.5.1.12.1.6.2.1.1.2";
    private static final String tunnelInetConfigIndex = ".1.3.6.1.2.1.10.131.1.1.3.1.6";
    /**
     * A complete scalar instance ending in ".0", so getSysDescription uses it with nothing
     * appended.
     */
    private static final String sdesc = ".1.3.6.1.2.1.1.1.0";
    //Packet Classifiers;
    private static final String hpicfGppcv2NpRowStatus = ".1.3.6.1.4.1.11.2.14.11.5.1.61.3.1.9";
    private static final String hpicfGppcv2NpSubType = ".1.3.6.1.4.1.11.2.14.11.5.1.61.3.1.3";
    private static final String hpicfGppcv2PrRowStatus = ".1.3.6.1.4.1.11.2.14.11.5.1.61.4.1.4";
    private static final String hpicfGppcv2PrPolicyRule = ".1.3.6.1.4.1.11.2.14.11.5.1.61.4.1.2";
    private static final String hpicfGppcv2AcRowStatus = ".1.3.6.1.4.1.11.2.14.11.5.1.61.2.1.15";
    private static final String hpicfGppcv2AcRowAdminStatus = ".1.3.6.1.4.1.11.2.14.11.5.1.61.2.1.14";
    private static final String hpicfGppcv2AcExpPolicy = ".1.3.6.1.4.1.11.2.14.11.5.1.61.2.1.10";
    private static final String hpicfGppcv2AcIngressIfList = ".1.3.6.1.4.1.11.2.14.11.5.1.61.2.1.5";
    //tap session
    private static final String hpicf_Service_TunnelType = ".1.3.6.1.4.1.11.2.14.11.5.1.100.1.2.1.1";
    
    /**
     * Only IP_PROTO is reported; getSupportedFilterType returns this set itself, so a caller that
     * changes it changes what later calls report.
     */
    private EnumSet<PacketFilterType> supportedFilters =  EnumSet.of(PacketFilterType.IP_PROTO);
    /**
     * Interprets every Result in the mirror and classifier methods; setSnmpHandler replaces it,
     * and the tap methods use SnmpUtils.handleWriteResult instead.
     */
    private SnmpResult handler =  new SnmpResultHandler();
    
    /**
     * Package-private; the replacement applies to all later calls on this instance, and passing
     * null makes them throw NullPointerException at the first result check.
     */
    void setSnmpHandler(SnmpResult handler)
    {
        this.handler = handler;
    }
    
  /*api implemented using tunnel mib */
  @Override
  public int createMirrorSession(IpAddress srcIp, IpAddress destIp, PortNumber udpPort, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException
  {
      List<Integer> mirrorSessions = null;
      // Throws the SnmpException unwrapped, with no ConfigError set here, when the session column
      // walk fails; otherwise the list holds the ids from 1 to 4 that no row uses.
      mirrorSessions =getAvailableMirrorSessionId(scp,timeout);
      // An empty list means all four ids are taken, which leads to the else branch and
      // Mirror_Tunnel_Failed_No_Mirror_Available.
      if ((mirrorSessions != null) && (!mirrorSessions.isEmpty())) {
          //create and start mirror using any of the availabe sessions
          int storageType = TunnelInetConfigStorageType.OTHER.getValue();
          int truncMode = TruncationMode.DISABLED.getValue();
          // The list is ascending, so the lowest free id is used: with ids 1 and 3 in use the list
          // is [2, 4] and the session gets id 2.
          int mirrorSessionId = mirrorSessions.get(0);
          log.debug("Switch [{}] using Mirror Session {} ",srcIp,mirrorSessionId);
          // The row is keyed by the endpoints and port, not by the session id, so the same srcIp,
          // destIp and udpPort must be given to getMirrorSession and deleteMirrorSesssion to find
          // it again.
          String configInstance = createTunnelInetConfigSnmpEntry(srcIp, destIp, udpPort);
          // create a list and fill with the commands

          List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
          // All four columns address the same row; tunnelStatusCmd is kept because the second
          // request reuses it to activate the row.
          SnmpReadWriteCommand<RowStatus> tunnelStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(tunnelStatus + DOT_OPERATOR + configInstance), new RowStatusCodec());
          SnmpReadWriteCommand<Integer> tunnelStorageTypeCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(tunnelStorageType + DOT_OPERATOR + configInstance),  new HpSnmpMirrorCodecs.IntegerSnmpCodec());
          SnmpReadWriteCommand<Integer> tunnelMirrSessIdCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(tunnelMirSessionId + DOT_OPERATOR + configInstance), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
          SnmpReadWriteCommand<Integer> tunnelMirrTruncCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(tunnelMirTrunMode + DOT_OPERATOR + configInstance), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
          
          // CREATE_AND_WAIT lets the storage type, session id and truncation mode be set in the
          // same request while the row is not yet active; the ACTIVE write below brings it into
          // service.
          tunnelStatusCmd.set(RowStatus.CREATE_AND_WAIT);
          tunnelStorageTypeCmd.set(storageType);
          tunnelMirrSessIdCmd.set(mirrorSessionId);
          tunnelMirrTruncCmd.set(truncMode);

          commands.add(tunnelStatusCmd);
          commands.add(tunnelStorageTypeCmd);
          commands.add(tunnelMirrSessIdCmd);
          commands.add(tunnelMirrTruncCmd);

        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);

        try {
            handler.handleWriteResult(res);         
            log.debug("mirror session created successfully but not active");
        } catch (SnmpException ex) {
            // The handler's exception is dropped; the caller sees only this message and
            // Mirror_Tunnel_Inet_Config_Entry_Create_Failed.
            SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to create row in TunnelInetConfigEntry for mirror session creation"));
            se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Create_Failed);
            throw se;
        }
        
        // Second request: only the row status column, now ACTIVE, is sent for the row built above.
        commands.clear();
        tunnelStatusCmd.set(RowStatus.ACTIVE);
         commands.add(tunnelStatusCmd);
         res = scp.executeSynchronously(commands, timeout);
         try {
            handler.handleWriteResult(res);       
            log.debug("mirror session is now active");
            // The id is returned only after activation succeeds; on failure the row from the first
            // request is not destroyed here.
            return mirrorSessionId;
        } catch (SnmpException ex) {
            SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to set the TunnelInetConfigEntry row status to Active(1)"));
            se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Active_Failed);
            throw se;
            
        }
          
      } else {
          // Reached when every id from 1 to 4 is claimed; nothing is written to the device on this
          // path.
          log.debug("available Mirror Sessions on device {} is {}",srcIp,mirrorSessions);
          SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("No Free Mirror Sessions on device"));
          se.setConfigError(ConfigError.Mirror_Tunnel_Failed_No_Mirror_Available);
          throw se;
      }
  }

  @Override
  public void deleteMirrorSesssion(IpAddress srcIp, IpAddress destIp, PortNumber udpPort, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException {
      // getMirrorSession returns 0 when its read fails, and 0 is never an id
      // getAvailableMirrorSessionId hands out, so 0 is taken to mean no session.
      int sessionId = getMirrorSession(srcIp,destIp,udpPort,scp,timeout);
      
      if(0 ==  sessionId)
      {
          SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("no matching mirror session found to delete!!!"));
          se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Remove_Failed);
          throw se; 
      }
      // Same instance builder as createMirrorSession, so the row destroyed is the one created for
      // these endpoints and port.
      String configInstance = createTunnelInetConfigSnmpEntry(srcIp, destIp, udpPort);
      List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
      SnmpReadWriteCommand<RowStatus> tunnelStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(tunnelStatus + DOT_OPERATOR + configInstance), new RowStatusCodec());
      // One DESTROY write removes the whole row; the looked-up session id serves only the
      // existence check above.
      tunnelStatusCmd.set(RowStatus.DESTROY);
      commands.add(tunnelStatusCmd);

      Result<Void, SnmpErrorDescriptor, Void> res;
      res = scp.executeSynchronously(commands, timeout);

      try {
        handler.handleWriteResult(res);          
        log.debug("mirror session is now destroyed successfully");
          // session destroyed
      } catch (SnmpException e) {
         // The handler's exception is replaced by one tagged
         // Mirror_Tunnel_Inet_Config_Entry_Remove_Failed, the same tag as the missing-session case
         // above.
         SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("unable to remove the specified mirror session..check if the session is in use !!"));   
         se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Remove_Failed);
         throw se;
      }   
  }

    @Override
    public int getMirrorSession(IpAddress srcIpAddress, IpAddress destIpAddress, PortNumber udpPort, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) {
      // Stays 0 unless the read succeeds, so 0 doubles as the not-found result.
      int sessionId = 0;
      String configInstance = createTunnelInetConfigSnmpEntry(srcIpAddress, destIpAddress, udpPort);
      List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
      // A single get on the session id cell of the row that createTunnelInetConfigSnmpEntry
      // addresses for these endpoints and port.
      SnmpReadCommand<Integer> mirrorSessionIdCmd = new SnmpReadCommand<Integer>(Oid.valueOf(tunnelMirSessionId + DOT_OPERATOR + configInstance), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
      commands.add(mirrorSessionIdCmd);
      Result<Void, SnmpErrorDescriptor, Void> res;
      res = scp.executeSynchronously(commands, timeout);
      
        try {
           sessionId = handler.handleReadResult(res, mirrorSessionIdCmd);
           log.debug("get mirror session successfull, id is {}",sessionId);
        } catch (SnmpException e) {
            SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to get the mirror session id"));
            se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Get_Failed);
            // The tagged exception is thrown and caught at once, so it and the handler's exception
            // are only printed and the method returns 0 instead of throwing.
            try {
                throw se;
            } catch (SnmpException e1) {
                e1.printStackTrace();
                e.printStackTrace();}
            
        } 
      
      return sessionId;
  }

    @Override
    public Set<PacketFilterType> getSupportedFilterType() 
    {
        // The field itself is returned, not a copy.
        return supportedFilters;
    }     
    
    @Override
    public void setLogger(Logger log) {
        this.log = log;
    }
    
    public String driver()
    {
        return name;
    }
/*******************************************************************************************************/    
/*                    Packet Filters ...ACL/Match action                                               */
/*******************************************************************************************************/    
    public static class RowStatusCodec extends SnmpAbstractCodec<RowStatus> {
        /**
         * Reads the field as an int and maps it with fromCode, so codes outside 1 to 6 decode as
         * UNKNOWN_VAL rather than failing.
         */
        @Override
        public RowStatus decode(SnmpField code) throws IllegalArgumentException {
            return RowStatus.fromCode(decodePrimitiveAsInt(code));
        }

        /**
         * Writes the enum's numeric code, e.g. CREATE_AND_WAIT as 5 and DESTROY as 6; a null
         * entity throws NullPointerException.
         */
        @Override
        public SnmpField encode(RowStatus entity) throws IllegalArgumentException {
            return encodePrimitive(entity.code);
        }
    }    
    
    String stringToAscii(String name)
    {
        StringBuilder sb = new StringBuilder();
        String asciiString=null;
        for (int i = 0; i < name.length(); i++) {
            // The cast makes append write the number rather than the character; characters outside
            // ASCII give their UTF-16 code unit value.
            sb.append((long) name.charAt(i));
            sb.append(DOT_OPERATOR);
        }
        //remove last char-the last dot in the string
        sb.deleteCharAt(sb.length() -1);
        asciiString = sb.toString();
        log.debug("string in ascii format: "+asciiString);
        return asciiString;
    }
    public String getSysDescription(IpAddress switchIp, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException {
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadCommand<String> cmd = new SnmpReadCommand<String>(Oid.valueOf(sdesc), new HpSnmpMirrorCodecs.StringSnmpCodec());
        commands.add(cmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        // Handler errors propagate unchanged, with no ConfigError set here.
        String sysDescription = handler.handleReadResult(res, cmd);
        log.debug("system description string is: "+sysDescription);
        return sysDescription;
            }
    /**
     * Numeric codes written to and read from the row status columns; this class writes
     * CREATE_AND_WAIT, ACTIVE, CREATE_AND_GO and DESTROY.
     */
    public enum RowStatus {
        ACTIVE(1),
        NOT_IN_SERVICE(2),
        NOT_READY(3),
        CREATE_AND_GO(4),
        CREATE_AND_WAIT(5),
        DESTROY(6),
        // Unknown value -- only used for decoding results.
        UNKNOWN_VAL(7);

        /**
         * Read directly by RowStatusCodec.encode.
         */
        private final int code;

        private RowStatus(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }

        /**
         * Linear search over all constants with UNKNOWN_VAL as the fallback: fromCode(5) gives
         * CREATE_AND_WAIT, while fromCode(0) and fromCode(7) both give UNKNOWN_VAL.
         */
        public static RowStatus fromCode(int code) {
            RowStatus ret = UNKNOWN_VAL;
            for (RowStatus aval : RowStatus.values()) {
                if (aval.code() == code) { ret = aval; break; }
            }
            return ret;
        }
    }
    /**
     * Picks the address type value from srcIp's family only; a family other than IPv4 or IPv6
     * gives the unknown type.
     */
    private int getAddrType(IpAddress srcIp) {
        IpAddress.Family family = srcIp.getFamily();
        return (family.equals(IpAddress.Family.IPv6)) ? (TunnelInetConfigAddressType.ipv6.getValue())
                : (family.equals(IpAddress.Family.IPv4)) ? (TunnelInetConfigAddressType.ipv4.getValue())
                        : (TunnelInetConfigAddressType.unknown.getValue());
    }
    /**
     * 16 for IPv6 and 4 for every other family; this length prefixes both addresses in the
     * instance, so it is taken from srcIp for destIp too.
     */
    private int getAddrSize(IpAddress srcIp) 
    {
        IpAddress.Family family = srcIp.getFamily();
        return (family.equals(IpAddress.Family.IPv6)) ? (16)
                : (4);
    }
    private String createTunnelInetConfigSnmpEntry(IpAddress srcIp, IpAddress destIp, PortNumber udpPort) 
    {
        String instance = "";
        int addrType = getAddrType(srcIp);
        int tunnelEncapType = IANAtunnelType.UDP.getValue();
        int size = getAddrSize(srcIp);
        // Each address byte becomes one sub-identifier, for IPv4 and IPv6 alike.
        instance = addrType + DOT_OPERATOR + size + DOT_OPERATOR
                + SnmpUtils.getAddressInst(srcIp) + DOT_OPERATOR + size + DOT_OPERATOR
                + SnmpUtils.getAddressInst(destIp) + DOT_OPERATOR + tunnelEncapType
                + DOT_OPERATOR + udpPort.toInt();
        log.debug("tunnel inet config instance created is:  "+ instance);
        return instance;
    }
    /**
     * Returns the mirror session ids from 1 to 4 that no TunnelInetConfig row claims, in ascending
     * order. If the table walk fails, the error is printed and thrown, so no id is taken as free.
     * The result is never null.
     */
    public List<Integer> getAvailableMirrorSessionId(CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException {

        //for now sessions are assumed to be 4

        List<Integer> availableMirrorSessions = new ArrayList<Integer>();
        // The fixed range 1 to 4 is the whole pool; any session id a row reports outside it is
        // ignored.
        for (int i = 1; i <= 4; i++) {
            availableMirrorSessions.add(i);
        }
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        // Walks the whole session id column, so the session id of every tunnel row is seen,
        // whatever its instance.
        SnmpReadListCommand<Integer> tunnelMirrSesIdCmd = new SnmpReadListCommand(Oid.valueOf(tunnelMirSessionId), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        commands.add(tunnelMirrSesIdCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        try {
            List<Pair<Oid, Integer>> sessionsList = handler.handleReadListResult(res,tunnelMirrSesIdCmd);
            int size = sessionsList.size();
            for (int i = 0; i < size; i++) {
                Integer usedSession = sessionsList.get(i).getSecond();
                // usedSession is an Integer, so remove(Object) drops that value; an int would call
                // remove(int) and drop by position, e.g. removing id 3 when id 2 is in use. A
                // duplicate id fails the contains check the second time and is skipped.
                if (availableMirrorSessions.contains(usedSession)) {
                    availableMirrorSessions.remove(usedSession);
                }
            }

        } catch (SnmpException e) {
           e.printStackTrace();
           throw e;
        }

        return availableMirrorSessions;
    }
    /**
     * Walks the session id column and returns the remainder of the OID after the column prefix for
     * the row holding sessionId, or null when no row matches, the request does not succeed, or the
     * handler throws. If several rows hold the id, the last one walked wins.
     */
    public String getConfigIndexInstance(int sessionId, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) {
        String instance = null;
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadListCommand<Integer> tunnelMirrSesIdCmd = new SnmpReadListCommand(Oid.valueOf(tunnelMirSessionId), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        commands.add(tunnelMirrSesIdCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        // A non-SUCCESS completion skips the handler, so nothing is printed and null is returned.
        if (Result.CompletionState.SUCCESS == res.getCompletionState()) {
            try {
                List<Pair<Oid, Integer>> sessionsList = handler.handleReadListResult(res,tunnelMirrSesIdCmd);
                int size = sessionsList.size();

                for (int i = 0; i < size; i++) {
                    Integer devSessionId = sessionsList.get(i).getSecond();
                    // devSessionId is unboxed for the comparison; a null value in the list would
                    // throw NullPointerException.
                    if (devSessionId == sessionId) {
                        // record the exact oid to use further
                        String exactOid = sessionsList.get(i).getFirst().getId();
                        // split takes a regular expression, and each dot in the prefix matches any
                        // character. The returned OID text must contain the column prefix for
                        // oidParts[1] to exist.
                        String[] oidParts = exactOid.split(tunnelMirSessionId);
                        // E.g. if the id reads as the prefix followed by ".1.4.10.0.0.1",
                        // oidParts[0] is empty and oidParts[1] keeps the leading dot that
                        // getTunnelInetConfigIndex relies on.
                        instance = oidParts[1];
                    }
                }
            } catch (SnmpException e) {
                SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to get the mirror session config instance"));
                se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Get_Failed);
                // As in getMirrorSession, the tagged exception is caught at once and only printed,
                // so callers see null, not an error.
                try {
                    throw se;
                } catch (SnmpException e1) {
                    e1.printStackTrace();
                    e.printStackTrace();}
            }

        }
        return instance;
    }    
    /**
     * instance is appended straight after the column OID with no dot added, so it must carry its
     * own leading separator, as the remainder from getConfigIndexInstance does. Throws when there
     * is no instance (no such session) or the read fails.
     */
    public int getTunnelInetConfigIndex(String instance,CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException
    {
        int configIndex = 0;
        if (instance == null) {
            SnmpException se = new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("no mirror session row to read the config index of"));
            se.setConfigError(ConfigError.Mirror_Tunnel_Inet_Config_Entry_Get_Failed);
            throw se;
        }
        //get the inet config index and use that as ifindex instance for further config
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadCommand<Integer> configIfIndexIdCmd = new SnmpReadCommand(Oid.valueOf(tunnelInetConfigIndex + instance),
                                                                          new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        commands.add(configIfIndexIdCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        try {
            // Decoded as an int; startPortMonitor and stopPortMonitor use it as the second part of
            // the port copy row index.
            configIndex = handler.handleReadResult(res, configIfIndexIdCmd);           

        } catch (SnmpException e) {
           e.printStackTrace();
           throw e;
        }

        return configIndex;
    }
    //start mirroring the port
    @Override
    public void startPortMonitor(int sessionId, int ifIndex, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException
    {
        // The port copy row is indexed by ifIndex.configIndex, where configIndex is the tunnel's
        // config index looked up through its session id. The row is built with CREATE_AND_WAIT
        // plus its columns, then set ACTIVE, then its VLAN tagging column is written in a third
        // request. A failure to build or activate the row throws with
        // Monitor_Mirror_Traffic_Config_Failed; a failure of the third request is only printed.
        int configIndex = 0;
        // A session with no tunnel row yields null here, which makes the next call throw before
        // any port copy write.
        String configIndexInstance = getConfigIndexInstance(sessionId,scp,timeout);  
        //get the inet config index and use that as ifindex instance for further config
        configIndex = getTunnelInetConfigIndex(configIndexInstance,scp,timeout);
        
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        // For ifIndex 7 and config index 12 each column prefix gets ".7.12". The status command is
        // kept and reused for the ACTIVE write.
        SnmpReadWriteCommand<RowStatus> portCopyStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(portCopyStatus + DOT_OPERATOR + ifIndex+ DOT_OPERATOR +configIndex), new RowStatusCodec());
        SnmpReadWriteCommand<Integer> portCopyDirectionCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(portCopyDirection + DOT_OPERATOR + ifIndex + DOT_OPERATOR +configIndex),  new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        SnmpReadWriteCommand<Integer> bridgeMirrSessIdCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(bridgeMirrorSessionId + DOT_OPERATOR + ifIndex+ DOT_OPERATOR +configIndex), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        portCopyStatusCmd.set(RowStatus.CREATE_AND_WAIT);
        portCopyDirectionCmd.set(PortCopyDirection.COPY_BOTH.getValue());
        // Stores the caller's session id, not the config index, in the bridge column of the new
        // row.
        bridgeMirrSessIdCmd.set(sessionId);
        commands.add(portCopyStatusCmd);
        commands.add(portCopyDirectionCmd);
        commands.add(bridgeMirrSessIdCmd);      
        Result<Void, SnmpErrorDescriptor, Void> res;
       res = scp.executeSynchronously(commands, timeout);
        try {
            handler.handleWriteResult(res);         
            log.debug("start port monitor config creation successfull");
        } catch (SnmpException e) {
            // Unlike the tunnel methods, the handler's own exception is tagged and rethrown, so
            // whatever it carries reaches the caller.
            e.setConfigError(ConfigError.Monitor_Mirror_Traffic_Config_Failed);
            throw e;
        }       
        commands.clear();
        // Same command object, now ACTIVE, sent alone in the second request.
        portCopyStatusCmd.set(RowStatus.ACTIVE);
        commands.add(portCopyStatusCmd);
        res = scp.executeSynchronously(commands, timeout);
         try {
             handler.handleWriteResult(res);       
             log.debug("start port monitor is now Active");   
         } catch (SnmpException se) {           
             se.setConfigError(ConfigError.Monitor_Mirror_Traffic_Config_Failed);
             throw se;
         }       
          
        commands.clear();
        // DISABLE is written as its getValue() integer into the same ifIndex.configIndex row.
        SnmpReadWriteCommand<Integer> bridgeDontTagWithVlanCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(bridgeDontTagWithVlan + DOT_OPERATOR + ifIndex + DOT_OPERATOR +configIndex), new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        bridgeDontTagWithVlanCmd.set(BridgeDontTagWithVlan.DISABLE.getValue());
        commands.add(bridgeDontTagWithVlanCmd);
        Result<Void, SnmpErrorDescriptor, Void> vlanTagResult;
        vlanTagResult = scp.executeSynchronously(commands, timeout);
         try {
             handler.handleWriteResult(vlanTagResult);      
             log.debug("Vlan Tag set successfully in the mirrored copy");
         } catch (SnmpException e) {
             e.printStackTrace(); 
         }
       commands.clear(); 
     
     }

    @Override
    public void stopPortMonitor(int sessionId, int ifIndex, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException
    {
        // Resolves the same ifIndex.configIndex row index as startPortMonitor before destroying
        // that port copy row. Errors are printed and thrown.
        int configIndex = 0;
        // Same lookup as startPortMonitor, so the ifIndex and session id must match those it was
        // started with for the DESTROY to reach that row.
        String configIndexInstance = getConfigIndexInstance(sessionId,scp,timeout);      
        //get the inet config index and use that as ifindex instance for further config
        configIndex = getTunnelInetConfigIndex(configIndexInstance,scp,timeout);
        //stop mirroring
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadWriteCommand<RowStatus> portCopyStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(portCopyStatus + DOT_OPERATOR + ifIndex + DOT_OPERATOR +configIndex), new RowStatusCodec());
        // One DESTROY write removes the whole port copy row, including the direction, session id
        // and tagging columns set by startPortMonitor.
        portCopyStatusCmd.set(RowStatus.DESTROY);
        commands.add(portCopyStatusCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        try {
            handler.handleWriteResult(res);      
            log.debug("stop port monitor is successfull");
        } catch (SnmpException e) {
            e.printStackTrace();                
            throw e;
        }
        //end of session destroy

        commands.clear(); 
    }
    
    // mirrored pkt=same as src+udp+dst;
    // step1: search unused mirror session id
    //step2: select first id from the unused id list
    //step3: take the srcip and dstip  and create a mirror session on the src obj
    //mirror session apis

 /**********************  packet classifiers implementation  ********************************************/

@Override
public String createPacketClassifier(int sessionId, String[] ruleStrings, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
                                           long timeout) throws SnmpException {
        // Rule ids start at 10 and step by 10 per rule, so three rules go in rows 10, 20 and 30.
        int ruleId = 10;
        int policyType = HpicfGppcv2PolicyType.CLASSIFIER_CLASS_IPV4.getValue();
        // For session 3 the name is "MV_Class_3_IPv4", 15 characters, giving the instance "15."
        // plus the 15 character codes plus "." and the CLASSIFIER_CLASS_IPV4 value;
        // deletePacketClassifier rebuilds the same name from the session id.
        String name = "MV_Class_" + sessionId + UNDERSCORE_OPERATOR + "IPv4";
        String asciiStr = stringToAscii(name);
        int length = name.length();
        String configInstance = length + DOT_OPERATOR + asciiStr + DOT_OPERATOR + policyType;
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadWriteCommand<RowStatus> hpicfGppcv2NpRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2NpRowStatus + DOT_OPERATOR + configInstance),
                                                                                                        new RowStatusCodec());
        // CREATE_AND_GO with the subtype in the same request creates the row in one step, unlike
        // the two-step tunnel rows.
        hpicfGppcv2NpRowStatusCmd.set(RowStatus.CREATE_AND_GO);
        SnmpReadWriteCommand<Integer> hpicfGppcv2NpSubTypeCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(hpicfGppcv2NpSubType + DOT_OPERATOR + configInstance),
                                                                                                  new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        hpicfGppcv2NpSubTypeCmd.set(HpicfGppcv2NpSubType.SUB_TYPE_NONE.getValue());
        
        commands.add(hpicfGppcv2NpRowStatusCmd);
        commands.add(hpicfGppcv2NpSubTypeCmd);
        
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout); //first request
       
        try {
            handler.handleWriteResult(res);         
            log.debug("successfully created packet classifier-class");
        } catch (SnmpException ex) {
           SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to create row in hpicfGppcv2NamedPolicyEntry table"));
           se.setConfigError(ConfigError.Acl_Gppcv2_Named_Policy_Entry_Creation_Failed);
           throw se;
            
        } 
        
        commands.clear();
        
        // Each rule is sent in its own request, keyed by the classifier instance plus the current
        // ruleId. An empty array writes no rules and still returns the name; a failing rule throws
        // Acl_Gppcv2_Policy_Rules_Entry_Creation_Failed, and the class row and earlier rule rows
        // are not removed here.
        for (String rule : ruleStrings) {
            commands.clear();
            SnmpReadWriteCommand<RowStatus> hpicfGppcv2PrRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2PrRowStatus + DOT_OPERATOR + configInstance + DOT_OPERATOR + ruleId),
                                                                                                            new RowStatusCodec());
            hpicfGppcv2PrRowStatusCmd.set(RowStatus.CREATE_AND_GO);
            SnmpReadWriteCommand<String> hpicfGppcv2PrPolicyRuleCmd = new SnmpReadWriteCommand<String>(Oid.valueOf(hpicfGppcv2PrPolicyRule + DOT_OPERATOR + configInstance + DOT_OPERATOR + ruleId),
                                                                                                       new HpSnmpMirrorCodecs.StringSnmpCodec());
            hpicfGppcv2PrPolicyRuleCmd.set(rule);
            commands.add(hpicfGppcv2PrRowStatusCmd);
            commands.add(hpicfGppcv2PrPolicyRuleCmd);
           
            Result<Void, SnmpErrorDescriptor, Void> ruleResult;
            ruleResult= scp.executeSynchronously(commands, timeout); //2nd request
            try {
                handler.handleWriteResult(ruleResult);         
                log.debug("successfully associated rules to classifier-class");
                // ruleId advances only on success, and a failure throws out of the loop, so ids do
                // not repeat within one call.
                ruleId += 10;                    
            } catch (SnmpException ex) {
                SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to create row in hpicfGppcv2PolicyRulesEntry"));
                se.setConfigError(ConfigError.Acl_Gppcv2_Policy_Rules_Entry_Creation_Failed);
                throw se;  
            }      
        }
           // The returned name is what createMirrorPolicy expects as packetClassifier.
           return name;
}
    @Override
    public void deletePacketClassifier(int sessionId, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException {
        // Rebuilds the instance exactly as createPacketClassifier does; a session id other than
        // the one used at creation addresses a different row.
        int policyType = HpicfGppcv2PolicyType.CLASSIFIER_CLASS_IPV4.getValue();
        String name = "MV_Class_" + sessionId + UNDERSCORE_OPERATOR + "IPv4";
        String asciiStr = stringToAscii(name);
        int length = name.length();
        String configInstance = length + DOT_OPERATOR + asciiStr + DOT_OPERATOR + policyType;
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadWriteCommand<RowStatus> hpicfGppcv2NpRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2NpRowStatus + DOT_OPERATOR + configInstance),
                                                                                                        new RowStatusCodec());
        // Only the class row is written here; its rule rows get no write of their own.
        hpicfGppcv2NpRowStatusCmd.set(RowStatus.DESTROY);
        
        commands.add(hpicfGppcv2NpRowStatusCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout); 
       
        try {
            handler.handleWriteResult(res);         
            log.debug("delete classifier-class successfull");
        } catch (SnmpException ex) {
            SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to delete row from hpicfGppcv2NamedPolicyEntry table"));
            se.setConfigError(ConfigError.Acl_Gppcv2_Named_Policy_Entry_Remove_Failed);
            throw se;
        } 
    }

    /*******************************Mirror policy********************************/
@Override
    public String createMirrorPolicy(int sessionId, String packetClassifier, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
                                           long timeout) throws SnmpException {
        // The policy gets a single rule, at id 5.
        int ruleId = 5;
        int policyType = HpicfGppcv2PolicyType.CLASSIFIER_POLICY.getValue();
        // For session 3 the name is "MV_Policy_3_IPv4", 16 characters; deleteMirrorPolicies and
        // disableMirrorPolicyForPorts rebuild it from the session id, so it must keep this form.
        String mirrorPolicyName = "MV_Policy_" + sessionId + UNDERSCORE_OPERATOR + "IPv4";
        String asciiPolicyName = stringToAscii(mirrorPolicyName);
        int length = mirrorPolicyName.length();
        String configInstance = length + DOT_OPERATOR + asciiPolicyName + DOT_OPERATOR + policyType;
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadWriteCommand<RowStatus> hpicfGppcv2NpRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2NpRowStatus + DOT_OPERATOR + configInstance),
                                                                                                        new RowStatusCodec());
        hpicfGppcv2NpRowStatusCmd.set(RowStatus.CREATE_AND_GO);
        SnmpReadWriteCommand<Integer> hpicfGppcv2NpSubTypeCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(hpicfGppcv2NpSubType + DOT_OPERATOR + configInstance),
                                                                                                  new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        // Same table as the classifier row, but written with subtype POLICY_MIRROR and type
        // CLASSIFIER_POLICY.
        hpicfGppcv2NpSubTypeCmd.set(HpicfGppcv2NpSubType.POLICY_MIRROR.getValue());
        
        commands.add(hpicfGppcv2NpRowStatusCmd);
        commands.add(hpicfGppcv2NpSubTypeCmd);
        
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout); //first request
       
        try {
            handler.handleWriteResult(res);         
            log.debug("successfully created mirror policy");
        } catch (SnmpException ex) {
           SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR , new Throwable("Unable to create row in hpicfGppcv2NamedPolicyEntry table"));
            se.setConfigError(ConfigError.Mirror_Policy_Gppcv2_Named_Policy_Entry_Creation_Failed);
            throw se;  
        } 
        
        commands.clear(); //second step
        // class-action rule: mirror session and classifier name
        String classActionForPolicy =  "CLS.4"+"."+"MR"+sessionId+"."+sessionId+"."+"NAM"+"."+packetClassifier+"?";
        // The loop body runs exactly once, so only rule 5 is written.
        for(int i=0;i<1;i++)
        {
           SnmpReadWriteCommand<RowStatus> hpicfGppcv2PrRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2PrRowStatus + DOT_OPERATOR + configInstance + DOT_OPERATOR + ruleId),
                                                                                                            new RowStatusCodec());
            hpicfGppcv2PrRowStatusCmd.set(RowStatus.CREATE_AND_GO);
            SnmpReadWriteCommand<String> hpicfGppcv2PrPolicyRuleCmd = new SnmpReadWriteCommand<String>(Oid.valueOf(hpicfGppcv2PrPolicyRule + DOT_OPERATOR + configInstance + DOT_OPERATOR + ruleId),
                                                                                                       new HpSnmpMirrorCodecs.StringSnmpCodec());
            hpicfGppcv2PrPolicyRuleCmd.set(classActionForPolicy);
            commands.add(hpicfGppcv2PrRowStatusCmd);
            commands.add(hpicfGppcv2PrPolicyRuleCmd);
          
            Result<Void, SnmpErrorDescriptor, Void> ruleResult;
           ruleResult = scp.executeSynchronously(commands, timeout); //2nd
           
           try {
               handler.handleWriteResult(ruleResult);
               log.debug("match-action rule successfully associated with mirror policy");
               ruleId += 5;   
          } catch (SnmpException ex) {          
              SnmpException se = new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to create row in hpicfGppcv2PolicyRulesEntry"));
              se.setConfigError(ConfigError.Acl_Gppcv2_MIRROR_Policy_Rules_Entry_Creation_Failed);
              throw se;  
          } 
    
        }
        return mirrorPolicyName;
   }
    
    /**
     * Package-private; called by disableMirrorPolicyForPorts after the ports are detached, and
     * destroys the policy row that createMirrorPolicy made for the same session id.
     */
    void deleteMirrorPolicies(int sessionId, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException {
        int policyType = HpicfGppcv2PolicyType.CLASSIFIER_POLICY.getValue();
        String name = "MV_Policy_" + sessionId + UNDERSCORE_OPERATOR + "IPv4";
        String asciiStr = stringToAscii(name);
        int length = name.length();
        String configInstance = length + DOT_OPERATOR + asciiStr + DOT_OPERATOR + policyType;
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadWriteCommand<RowStatus> hpicfGppcv2NpRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2NpRowStatus + DOT_OPERATOR + configInstance),
                                                                                                        new RowStatusCodec());
        hpicfGppcv2NpRowStatusCmd.set(RowStatus.DESTROY);
        
        commands.add(hpicfGppcv2NpRowStatusCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout); 
       
        try {
            handler.handleWriteResult(res);         
            log.debug("successfully deleted mirror policy");
        } catch (SnmpException ex) {
            SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to delete row from hpicfGppcv2NamedPolicyEntry table"));
            se.setConfigError(ConfigError.Mirror_Policy_Gppcv2_Named_Policy_Entry_Remove_Failed);
            throw se;
        } 
    }
    
     /*Mirror Service port control - enable*/
@Override
   public void enableMirrorPolicyOnPorts(int sessionId, List<Integer> ports, String mirrorPolicy, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
                                             long timeout) throws SnmpException {
        // The app control instance is the app name, the app instance and the policy name, each as
        // a length followed by character codes, with the policy type before the policy name:
        // "CLASSIFIERS" gives length 11 and "Zero" gives "4.90.101.114.111".
        String appName = "CLASSIFIERS";
        String appInstance = "Zero";
        String appNameInAscii = stringToAscii(appName);
        String appInstanceInAscii = stringToAscii(appInstance);
        String policyNameInAscii = stringToAscii(mirrorPolicy);
        int policyType = HpicfGppcv2PolicyType.CLASSIFIER_POLICY.getValue();
        // mirrorPolicy comes from the caller, normally the name createMirrorPolicy returned;
        // disableMirrorPolicyForPorts rebuilds it from the session id, so any other name gives a
        // row that disable cannot address.
        String instance = appName.length() + DOT_OPERATOR + appNameInAscii + DOT_OPERATOR + appInstance.length() + DOT_OPERATOR + appInstanceInAscii + DOT_OPERATOR + policyType + DOT_OPERATOR + mirrorPolicy.length() + DOT_OPERATOR + policyNameInAscii;
        //set ingress to all applicable ports
       
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        SnmpReadWriteCommand<RowStatus> hpicfGppcv2AcRowStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(hpicfGppcv2AcRowStatus + DOT_OPERATOR + instance),
                                                                                                        new RowStatusCodec());
        // One request creates the row, enables it, sets its expiry policy to PERMANENT and sets
        // the ingress ports.
        hpicfGppcv2AcRowStatusCmd.set(RowStatus.CREATE_AND_GO);
        SnmpReadWriteCommand<Integer> hpicfGppcv2AcRowAdminStatusCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(hpicfGppcv2AcRowAdminStatus + DOT_OPERATOR + instance),
                                                                                                         new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        hpicfGppcv2AcRowAdminStatusCmd.set(Gppcv2AcRowAdminStatus.ENABLE.getValue());
        SnmpReadWriteCommand<Integer> hpicfGppcv2AcExpPolicyCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(hpicfGppcv2AcExpPolicy + DOT_OPERATOR + instance),
                                                                                                    new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        hpicfGppcv2AcExpPolicyCmd.set(Gppcv2AcExpPolicy.PERMANENT.getValue());
        SnmpReadWriteCommand<HpSnmpMirrorCodecs.PortList> hpicfGppcv2AcIngressIfListCmd = new SnmpReadWriteCommand<HpSnmpMirrorCodecs.PortList>(Oid.valueOf(hpicfGppcv2AcIngressIfList + DOT_OPERATOR + instance),
                                                                                                          new HpSnmpMirrorCodecs.PortListSnmpCodec());
        hpicfGppcv2AcIngressIfListCmd.set(HpSnmpMirrorCodecs.PortList.valueOf(ports));
        commands.add(hpicfGppcv2AcRowStatusCmd);
        commands.add(hpicfGppcv2AcRowAdminStatusCmd);
        commands.add(hpicfGppcv2AcExpPolicyCmd);
        commands.add(hpicfGppcv2AcIngressIfListCmd);
        
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);      
        try {
            handler.handleWriteResult(res);         
            log.debug("successfully enabled mirror service policy on given ports list");
        } catch (SnmpException ex) {
            SnmpException se = new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to create row in hpicfGppcv2AppControlEntry table"));
            se.setConfigError(ConfigError.Mirror_Service_Gppcv2_App_Control_Entry_Creation_Failed);
            throw se;
        } 
    }

    /*Mirror Service port control - disable/remove*/
@Override
    public void disableMirrorPolicyForPorts(int sessionId,CommandProcessor<Oid, SnmpErrorDescriptor> scp, List<Integer> ports, long timeout) throws SnmpException {
        String appName = "CLASSIFIERS";
        String appInstance = "Zero";
        String appNameInAscii = stringToAscii(appName);
        String appInstanceInAscii = stringToAscii(appInstance);
        String policyName = "MV_Policy_"+sessionId+ UNDERSCORE_OPERATOR+"IPv4";
        String policyNameInAscii = stringToAscii(policyName);
        int policyType = HpicfGppcv2PolicyType.CLASSIFIER_POLICY.getValue();
        String instance = appName.length() + DOT_OPERATOR + appNameInAscii + DOT_OPERATOR + appInstance.length() + DOT_OPERATOR + appInstanceInAscii + DOT_OPERATOR + policyType + DOT_OPERATOR + policyName.length() + DOT_OPERATOR + policyNameInAscii;     
        // Only the admin status and the ingress list are written; the app control row is set to
        // DISABLE, not destroyed.
        SnmpReadWriteCommand<Integer> hpicfGppcv2AcRowAdminStatusCmd = new SnmpReadWriteCommand<Integer>(Oid.valueOf(hpicfGppcv2AcRowAdminStatus + DOT_OPERATOR + instance),
                                                                                                         new HpSnmpMirrorCodecs.IntegerSnmpCodec());
        hpicfGppcv2AcRowAdminStatusCmd.set(Gppcv2AcRowAdminStatus.DISABLE.getValue());
        SnmpReadWriteCommand<HpSnmpMirrorCodecs.PortList> hpicfGppcv2AcIngressIfListCmd = new SnmpReadWriteCommand<HpSnmpMirrorCodecs.PortList>(Oid.valueOf(hpicfGppcv2AcIngressIfList + DOT_OPERATOR + instance),
                                                                                                          new HpSnmpMirrorCodecs.PortListSnmpCodec()); 
        hpicfGppcv2AcIngressIfListCmd.set(HpSnmpMirrorCodecs.PortList.valueOf(ports));  
       
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        // The ingress list goes before the admin status in this request, the reverse of the enable
        // order.
        commands.add(hpicfGppcv2AcIngressIfListCmd);
        commands.add(hpicfGppcv2AcRowAdminStatusCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);      
        try {
            handler.handleWriteResult(res);         
            log.debug("successfully disabled mirror service policy on given ports list");
        } catch (SnmpException ex) {
            SnmpException se =  new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("Unable to remove service from port row from hpicfGppcv2AppControlEntry table"));
            se.setConfigError(ConfigError.Mirror_Service_Gppcv2_App_Control_Entry_Remove_Failed);
            throw se;
        }  
        commands.clear();
        // Reached only when the port write succeeds; a failure there throws first and leaves the
        // policy row in place. Policy deletion failures surface as
        // Mirror_Policy_Gppcv2_Named_Policy_Entry_Remove_Failed.
        deleteMirrorPolicies(sessionId,scp,timeout);
        
    }
    
   /*******************************end of packet filters*****************************************************/
    
   
    /*******************************tap session**************************************************************/
    @Override
    public long createTap(IpAddress remote, IpAddress local, long greKey, CommandProcessor<Oid, SnmpErrorDescriptor> scp, 
                          long timeout) throws SnmpException
    {         
        // local becomes the tunnel source and remote the destination; deleteTap uses the same
        // order, so both address the same row.
        return createServiceInsertionTapTunnel(scp,local,remote,greKey, timeout);
    }

    @Override
    public void deleteTap(IpAddress remote, IpAddress local, long greKey, CommandProcessor<Oid, SnmpErrorDescriptor> scp, 
                          long timeout) throws SnmpException{
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        // Built from local, then remote, then GRE, matching the instance
        // createServiceInsertionTapTunnel creates for the same arguments.
        String instance = SnmpUtils.getTunnelInst(local, remote, greKey, SnmpUtils.EncapType.GRE);
        SnmpReadWriteCommand<RowStatus> tunnelStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(tunnelStatus + DOT_OPERATOR + instance),
                                                                                              new RowStatusCodec());
        SnmpReadWriteCommand<SnmpUtils.TunnelType> tunnelTypeCmd = new SnmpReadWriteCommand<SnmpUtils.TunnelType>(Oid.valueOf(hpicf_Service_TunnelType + DOT_OPERATOR + instance),
                                                                                              new SnmpUtils.TunnelTypeCodec());
        // DESTROY and the TAP tunnel type are sent together in one request; errors come from
        // SnmpUtils.handleWriteResult rather than the handler and get no ConfigError here.
        tunnelStatusCmd.set(RowStatus.DESTROY);
        tunnelTypeCmd.set(SnmpUtils.TunnelType.TAP);
        commands.add(tunnelStatusCmd);
        commands.add(tunnelTypeCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        SnmpUtils.handleWriteResult(res);
    }

    public Tunnel.Status monitorTap(Tunnel toMonitor, PortNumber udpPort, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws
                                                                                                                                                 SnmpException {
        return null;
    }

    /**
     * Returns what SnmpUtils.getTunnelIfIndex reports for this GRE tunnel, reusing an existing
     * tunnel when that lookup succeeds, otherwise creating the row and looking it up again.
     */
    private long createServiceInsertionTapTunnel(CommandProcessor scp, IpAddress tunnelSrcIP, IpAddress tunnelDstIP, long greKey, long timeout) throws SnmpException {       
        List<Command<Oid>> commands = new ArrayList<Command<Oid>>();
        try {
            long tunnelid = SnmpUtils.getTunnelIfIndex(scp, tunnelSrcIP, tunnelDstIP, greKey, SnmpUtils.EncapType.GRE, timeout);
            log.info("reusing tunnel {}", tunnelid);
            return tunnelid; 
        } catch (SnmpException se) {
            // A REQUEST_TIME_OUT is rethrown at once, so nothing is created when the lookup timed
            // out; any other SnmpException or other exception is taken to mean the tunnel does not
            // exist.
            if (se.getError() != null && se.getError() == SnmpError.REQUEST_TIME_OUT) {
                throw se;
            }
            log.info("tunnel does not exists ...snmp... .create a new one");            
        } catch (Exception ex) {
            log.info("tunnel does not exists ... .create a new one");
        }
        // A true result means no capture session is free, so the method throws
        // Tap_Failed_No_Tap_Session_Available before writing anything.
        boolean allTapSessionsInUse = SnmpUtils.getAvailableTapSession(scp, timeout);
        if(allTapSessionsInUse){
        log.debug("available Mirror Sessions on device {} ", tunnelSrcIP);
        SnmpException se = new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("No Free Capture Sessions on device"));
        se.setConfigError(ConfigError.Tap_Failed_No_Tap_Session_Available);
        throw se;
        }
        String instance = SnmpUtils.getTunnelInst(tunnelSrcIP, tunnelDstIP, greKey, SnmpUtils.EncapType.GRE);
        SnmpReadWriteCommand<RowStatus> tunnelStatusCmd = new SnmpReadWriteCommand<RowStatus>(Oid.valueOf(tunnelStatus + DOT_OPERATOR + instance),
                                                                                              new RowStatusCodec());
        SnmpReadWriteCommand<SnmpUtils.TunnelType> tunnelTypeCmd = new SnmpReadWriteCommand<SnmpUtils.TunnelType>(Oid.valueOf(hpicf_Service_TunnelType + DOT_OPERATOR + instance),
                                                                                              new SnmpUtils.TunnelTypeCodec());
        // CREATE_AND_GO and TAP go in one request, mirroring the DESTROY and TAP pair that
        // deleteTap sends.
        tunnelStatusCmd.set(RowStatus.CREATE_AND_GO);
        tunnelTypeCmd.set(SnmpUtils.TunnelType.TAP);
        commands.add(tunnelStatusCmd);
        commands.add(tunnelTypeCmd);
        Result<Void, SnmpErrorDescriptor, Void> res;
        res = scp.executeSynchronously(commands, timeout);
        SnmpUtils.handleWriteResult(res);
        // A lookup failure here propagates even though the row has already been created.
        return SnmpUtils.getTunnelIfIndex(scp, tunnelSrcIP, tunnelDstIP, greKey, SnmpUtils.EncapType.GRE, timeout);
    }

    @Override
    public SnmpDriver getSnmpDriver() {
        return null;
    }

    @Override
    public OFDriver ofDriver() {
        return null;
    }
}
