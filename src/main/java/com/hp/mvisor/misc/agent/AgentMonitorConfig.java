/*
 * Configuration for an agent monitoring session, built in one of two shapes. One shape holds
 * capture settings: mode, file name, UDP source port, session id and operator. The other holds a
 * session id with switch and destination IP addresses. The capture fields have getters and
 * setters, while the two IP fields can only be set through their constructor and have getters
 * only.
 */
package com.hp.mvisor.misc.agent;

import com.hp.api.Id;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.config.MonitorMode;
import com.hp.util.StringUtils;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

public class AgentMonitorConfig
{

    private MonitorMode mode;
    private String fileName;
    private PortNumber udpSourcePort;
    private Id sessionId;
    private Operator mvUser;
    private IpAddress switchIP;
    private IpAddress destIP;
    
    // Indentation used by toString
    static final String INDENT = "  ";
    /**
     * A line break plus one indent; toString adds one more indent, so each field starts four
     * spaces in.
     */
    static final String EOLI = StringUtils.EOL + INDENT;
    static final int INDENT_SIZE = INDENT.length();

    public AgentMonitorConfig()
    {
    }

    /**
     * Leaves switchIP and destIP null.
     */
    public AgentMonitorConfig(MonitorMode mode, String fileName, PortNumber udpSourcePort, Id sessionId, Operator mvUser)
    {
        this.mode = mode;
        this.fileName = fileName;
        this.udpSourcePort = udpSourcePort;
        this.sessionId = sessionId;
        this.mvUser = mvUser;
    }

    /**
     * Leaves every capture field null, so toString prints "null" for each of them.
     */
    public AgentMonitorConfig(Id sessionId, IpAddress switchIp, IpAddress destIp)
    {
        this.sessionId = sessionId;
        this.switchIP = switchIp;
        this.destIP = destIp;

    }

    public MonitorMode mode()
    {
        return mode;
    }

    public void setMode(MonitorMode mode)
    {
        this.mode = mode;
    }

    public String fileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public PortNumber udpSourcePort()
    {
        return udpSourcePort;
    }

    public void setUdpSourcePort(PortNumber udpSourcePort)
    {
        this.udpSourcePort = udpSourcePort;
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

    public IpAddress getDestIP()
    {
        return destIP;
    }

    @Override
    public String toString()
    {
        // Labels the output "AgentCaptureSessionConfig" and prints mvUser, sessionId,
        // udpSourcePort, mode and fileName, one per line. The switch and destination IPs are not
        // included.
        String eoli = EOLI + StringUtils.spaces(INDENT_SIZE);
        StringBuilder sb = new StringBuilder()
                .append(eoli).append("AgentCaptureSessionConfig: ");

        sb.append(eoli).append("mvUser: ").append(mvUser);
        sb.append(eoli).append("sessionId: ").append(sessionId);
        sb.append(eoli).append("udpSourcePort: ").append(udpSourcePort);
        sb.append(eoli).append("capturesessionmode: ").append(mode);
        sb.append(eoli).append("fileName: ").append(fileName);

        return sb.toString();
    }

}
