/*
 * Maps endpoint devices to and from flat JSON nodes holding ip, mac, os, vendor, owner and type,
 * under the roots endpointDevice and endpointDevices. encode takes os, vendor and type from the
 * device's node type and takes the owner's name. decode rebuilds a node type and an owner from
 * those strings.
 */
package com.hp.mvisor.misc.codec.endpoint;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.codec.CodecUtils;
import com.hp.mvisor.misc.endpoint.EndPointOS;
import com.hp.mvisor.misc.endpoint.EndpointDevice;
import com.hp.mvisor.misc.endpoint.EndpointNodeType;
import com.hp.mvisor.misc.endpoint.NodeClass;
import com.hp.mvisor.misc.endpoint.NodeOS;
import com.hp.mvisor.misc.endpoint.NodeType;
import com.hp.mvisor.misc.endpoint.NodeVendor;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;
import com.hp.util.json.AbstractJsonCodec;

public class EndpointDeviceCodec extends AbstractJsonCodec<EndpointDevice> {

    private static final String ENDPOINT_DEVICE = "endpointDevice";
    private static final String ENDPOINT_DEVICES = "endpointDevices";
    private static final String IPADDRESS = "ip";
    private static final String MACADDRESS = "mac";
    private static final String OS = "os";
    private static final String VENDOR = "vendor";
    private static final String OWNER = "owner";
    private static final String TYPE = "type";

    public EndpointDeviceCodec() {
        super(ENDPOINT_DEVICE, ENDPOINT_DEVICES);
    }

    @Override
    public ObjectNode encode(EndpointDevice pojo) {
        ObjectNode node = mapper.createObjectNode();
        node.put(IPADDRESS, CodecUtils.encodeIp(pojo.ip()));
        node.put(MACADDRESS, CodecUtils.encodeMac(pojo.mac()));
        node.put(OS, pojo.nodeType().os().name());
        node.put(VENDOR, pojo.nodeType().vendor().name());
        node.put(OWNER, pojo.getDeviceOwner().name());
        // type is written with toString while os, vendor and owner use name(), and decode reads
        // type back through NodeClass.createFrom.
        node.put(TYPE, pojo.nodeType().nodeClass().toString());
        return node;
    }

    @Override
    public EndpointDevice decode(ObjectNode node) {

        EndpointDevice newEp = new EndpointDevice();
        newEp.setIpAddr(IpAddress.valueOf(node.path(IPADDRESS).asText()));
        newEp.setMac(MacAddress.valueOf(node.path(MACADDRESS).asText()));
        // Only the OS name is kept; the second argument is always the empty string.
        NodeOS nos = new EndPointOS(node.path(OS).asText(), "");
        // The vendor text is upper-cased before NodeVendor.valueOf, so lower- or mixed-case vendor
        // names in the input still resolve.
        NodeType nType = new EndpointNodeType(NodeVendor.valueOf(node.path(VENDOR).asText().toUpperCase()), nos, NodeClass.createFrom(node.path(TYPE).asText()));
        newEp.setNodeType(nType);
        // Only the owner's name travels in the JSON, so the decoded owner is a new UserDTO holding
        // just that name.
        newEp.setDeviceOwner(new UserDTO(node.path(OWNER).asText()));

        return newEp;
    }
}
