package com.hp.mvisor.misc.topo;

import com.hp.mvisor.common.topo.GraphNode;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.dt.DataPathInfo;
import com.hp.sdn.model.ElementId;
import com.hp.sdn.model.NodeLocation;
import com.hp.util.StringUtils;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;

import java.security.InvalidParameterException;
import java.util.Objects;

/**
 * A data transfer object for a topology node.
 */
public class GraphNodeDTO implements GraphNode {
    private Type type;
    private String id;

    // switch
    private IpAddress remoteIPAddress;
    private String hardwareDesc;
    private DataPathId dpid;
    private ProtocolVersion openflowVersion;

    //endhost
    private IpAddress endHostIp;
    private MacAddress endHostMacAddress;
    private String userName;
    private NodeLocation connectedTo;

    static final String IND = "  ";
    static final String EOLI = StringUtils.EOL + IND;
    static final int IND_SIZE = IND.length();

    /**
     * Leaves every field null, including id and type.
     */
    public GraphNodeDTO() {
    }

    /**
     * Creates a switch node.
     *
     * @param type type
     * @param id id
     * @param remoteIp remote IP address
     * @param hwDesc HW description
     * @param dpid DPID
     * @param version OF version
     */
    public GraphNodeDTO(Type type, String id, IpAddress remoteIp,
                        String hwDesc, DataPathId dpid, ProtocolVersion version) {
        this.type = type;
        this.id = id;
        this.remoteIPAddress = remoteIp;
        this.hardwareDesc = hwDesc;
        this.dpid = dpid;
        this.openflowVersion = version;
    }

    /**
     * Creates an endhost node.
     *
     * @param type type
     * @param id id
     * @param ip host IP
     * @param mac host MAC
     * @param user user name
     * @param connectedTo host location
     */
    public GraphNodeDTO(Type type, String id, IpAddress ip, MacAddress mac, String user,
                        NodeLocation connectedTo) {
        this.type = type;
        this.id = id;
        this.endHostIp = ip;
        this.endHostMacAddress = mac;
        this.userName = user;
        this.connectedTo = connectedTo;
    }

    public GraphNodeDTO (final Type type, final String id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Creates a default switch node.
     *
     * @param dataPath switch data
     */
    public GraphNodeDTO (final DataPathInfo dataPath) {
        if (dataPath == null) {
            throw new InvalidParameterException(); 
        }
        this.type = Type.SWITCH;
        // The id is the dpid's string form, so this node equals one built from the same
        // DataPathId.
        this.id = dataPath.dpid().toString();
        this.remoteIPAddress = dataPath.remoteAddress();
        this.hardwareDesc = dataPath.hardwareDescription();
        this.dpid = dataPath.dpid();
        this.openflowVersion = dataPath.negotiated();
    }

    /**
     * Creates a switch node.
     *
     * @param dataPath switch data
     * @param elementId switch id
     */
    public GraphNodeDTO (DataPathInfo dataPath, ElementId elementId) {
        if (dataPath == null) {
            throw new InvalidParameterException();
        }
        this.type = Type.SWITCH;
        // elementId is not checked, so a null one throws NullPointerException here rather than
        // InvalidParameterException. The dpid and id may differ, so this node need not equal one
        // built from the same DataPathId.
        this.id = elementId.toString();
        this.remoteIPAddress = dataPath.remoteAddress();
        this.hardwareDesc = dataPath.hardwareDescription();
        this.dpid = dataPath.dpid();
        this.openflowVersion = dataPath.negotiated();
    }

    /**
     * Type stays null, so toString prints this node with the end-host fields.
     */
    public GraphNodeDTO (final String id) {
        this.id = id;
    }

    /**
     * Only id is set; type and dpid stay null. Equals and hashCode still work, since they read
     * only id.
     */
    public GraphNodeDTO (DataPathId dpid) {
        if (dpid == null) {
            throw new InvalidParameterException();
        }
        this.id = dpid.toString();
    }

    public Type type() {
        return this.type;
    }

    public void type(Type type) {
        this.type = type;
    }

    public String id() {
        return this.id;
    }

    public IpAddress remoteIpAddress() {
        return this.remoteIPAddress;
    }

    public String hardwareDesc() {
        return this.hardwareDesc;
    }

    public DataPathId dpid() {
        return this.dpid;
    }

    public ProtocolVersion negotiated() {
        return this.openflowVersion;
    }

    public IpAddress ip() {
        return this.endHostIp;
    }

    public MacAddress mac() {
        return this.endHostMacAddress;
    }

    public String user() {
        return this.userName;
    }

    public void user(final String name) {
        this.userName = name;
    }

    public NodeLocation connectedTo() {
        return this.connectedTo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof GraphNodeDTO)) {
            return false;
        }

        // Equality rests on id alone, so nodes of different types or with differing fields are
        // equal when their ids match. Two nodes with null ids are also equal.
        GraphNodeDTO other = (GraphNodeDTO) obj;

        // Note: may need to consider the Type as well
        return Objects.equals(this.id, other.id());
    }

    /**
     * Only id feeds the hash, matching equals. With id null the result is 29 * 3 + 0 = 87.
     */
    @Override
    public int hashCode() {
        int hash = 3;

        hash = 29 * hash + Objects.hashCode(this.id);

        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Node Type: ").append(this.type).append(IND).
           append("id:").append(this.id).append(IND);
        // Unset fields, a switch's openflowVersion among them, print as "null". Any other type,
        // including a null type, prints the end-host fields.
        if (this.type == Type.SWITCH) {
            sb.append("Remote IP: ").append(this.remoteIPAddress).append(IND).
               append("Hardware : ").append(this.hardwareDesc).append(IND).
               append("DPID : ").append(this.dpid).append(IND).
               append("Negotiated : ").append(this.openflowVersion == null ? null : this.openflowVersion.toDisplayString());
            return sb.toString();
        }
        sb.append("IP: ").append(this.endHostIp).append(IND).
           append("Mac : ").append(this.endHostMacAddress).append(IND).
           append("User : ").append(this.userName).append(IND).
           append("ConnectedTo : ").append(this.connectedTo);
        return sb.toString();
    }

    public void setType(Type type) {
        this.type = type;
    }
}
