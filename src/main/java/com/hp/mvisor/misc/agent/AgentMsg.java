/*
 * A message to an agent: its type plus either capture parameters or a switch and destination IP
 * pair with a session id. The capture parameters are mode, file name, source port, session id and
 * operator. The monitor mode is normalised on entry: the capture constructor and setMode both
 * store OFFLINE when given NO_SELECTION, so mode() never returns NO_SELECTION. Every field has a
 * setter, so a message built with one constructor can later be filled with the other shape's
 * fields.
 */
package com.hp.mvisor.misc.agent;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.util.StringUtils;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

public class AgentMsg
{

    private AgentMsgType typeOfMsg;
    private MonitorMode mode;
    private String fileName;
    private PortNumber srcPort;
    private Id sessionId;
    private Operator mvUser;
    private IpAddress switchIP;
    private IpAddress destIP;
    // Indentation used by toString
    static final String INDENT = "  ";
    static final String EOLI = StringUtils.EOL + INDENT;
    static final int INDENT_SIZE = INDENT.length();

    public AgentMsg(AgentMsgType type, MonitorMode monitorMode, String fileName, PortNumber srcPort, Id sessionId, Operator mvUser)
    {
        // The null check comes first, so a null mode is stored as null instead of throwing; any
        // other mode is kept unchanged.
        this.typeOfMsg = type;
        // NO_SELECTION is sent as OFFLINE
        if (null != monitorMode && monitorMode.equals(MonitorMode.NO_SELECTION))
        {
            mode = MonitorMode.OFFLINE;
        }
        else
        {
            this.mode = monitorMode;
        }
        this.fileName = fileName;
        this.srcPort = srcPort;
        this.sessionId = sessionId;
        this.mvUser = mvUser;
    }

    /**
     * Leaves mode, file name, source port and operator null.
     */
    public AgentMsg(AgentMsgType type, IpAddress switchIp, IpAddress destIp, Id sessionId)
    {
        this.typeOfMsg = type;
        this.switchIP = switchIp;
        this.destIP = destIp;
        this.sessionId = sessionId;
    }

    public AgentMsgType typeOfMsg()
    {
        return typeOfMsg;
    }

    public void setTypeOfMsg(AgentMsgType typeOfMsg)
    {
        this.typeOfMsg = typeOfMsg;
    }

    public MonitorMode mode()
    {
        return mode;
    }

    /**
     * Applies the same mapping as the constructor. For example, setMode(NO_SELECTION) followed by
     * mode() yields OFFLINE, while null stays null.
     */
    public void setMode(MonitorMode monMode)
    {
        // NO_SELECTION is sent as OFFLINE
        if (null != monMode && monMode.equals(MonitorMode.NO_SELECTION))
        {
            this.mode = MonitorMode.OFFLINE;
        }
        else
        {
            this.mode = monMode;
        }
     }

    public String fileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public PortNumber srcPort()
    {
        return srcPort;
    }

    public void setSrcPort(PortNumber srcPort)
    {
        this.srcPort = srcPort;
    }

    public Id sessionId()
    {
        return sessionId;
    }

    public void setSessionId(Id sessionId)
    {
        this.sessionId = sessionId;
    }

    public Operator mvUser()
    {
        return mvUser;
    }

    public void setMvUser(Operator mvUser)
    {
        this.mvUser = mvUser;
    }

    public IpAddress getSwitchIP()
    {
        return switchIP;
    }

    public void setSwitchIP(IpAddress ip)
    {
        this.switchIP = ip;
    }

    public IpAddress getDestIP()
    {
        return destIP;
    }

    public void setDestIP(IpAddress ip)
    {
        this.destIP = ip;
    }

    @Override
    public String toString()
    {
        // Puts a line break plus four spaces before each field. switchIP and destIP are not
        // printed.
        String eoli = EOLI + StringUtils.spaces(INDENT_SIZE);
        StringBuilder sb = new StringBuilder()
                .append(eoli).append("AgentMsg: ");

        sb.append(eoli).append("mvUser: ").append(mvUser);
        sb.append(eoli).append("sessionId: ").append(sessionId);
        sb.append(eoli).append("srcPort: ").append(srcPort);
        sb.append(eoli).append("fileName: ").append(fileName);
        sb.append(eoli).append("typeOfMsg: ").append(typeOfMsg);
        sb.append(eoli).append("mode: ").append(mode);

        return sb.toString();
    }
}
