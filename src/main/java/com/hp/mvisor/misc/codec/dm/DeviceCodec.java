/*
 * Converts Device objects to and from Jackson object nodes under the root names device and
 * devices. encode flattens the device's scalar fields into one node and writes its ports as an
 * array of port/mac pairs. decode reads these back into a NetworkDevice and rebuilds the ports
 * through decodePorts. An out-of-band device is written with an empty dpid, and decode takes an
 * empty dpid as the cue to build the device from its IP alone, so that case survives a round trip.
 */
package com.hp.mvisor.misc.codec.dm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceVendor;
import com.hp.mvisor.common.dm.Port;
import com.hp.mvisor.misc.codec.CodecUtils;
import com.hp.mvisor.misc.dm.DevicePort;
import com.hp.mvisor.misc.dm.NetworkDevice;
import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.IpAddress;
import com.hp.util.json.AbstractJsonCodec;

import java.util.HashSet;
import java.util.Set;

public class DeviceCodec extends AbstractJsonCodec<Device> {
    static final String DEVICE = "device";
    static final String DEVICES = "devices";

    private static final String NAME = "name";
    private static final String IP = "ip";
    private static final String DPID = "dpid";
    private static final String VENDOR = "vendor";
    private static final String FIRMWARE_VERSION = "firmware_version";
    private static final String SNMP_PROFILE = "snmp_profile";
    private static final String VLAN = "vlan";
    private static final String PORTS = "ports";
    private static final String PORT = "port";
    private static final String MAC = "mac";

    public DeviceCodec() {
        super(DEVICE, DEVICES);
    }

    /**
     * Lets a subclass reuse this mapping under other root names for the single and list forms.
     */
    protected DeviceCodec(String root, String roots) {
        super(root, roots);
    }

    /**
     * Encodes device into JSON representation.
     *
     * @param pojo object representing device
     * @return ObjectNode representing the device
     */
    @Override
    public ObjectNode encode(Device pojo) {
        ObjectNode device = objectNode();
        device.put(NAME, pojo.name());
        device.put(IP, CodecUtils.encodeIp(pojo.ip()));
        // An out-of-band device is written with an empty string as its dpid, and decode reads that
        // back as a device with no datapath ID.
        String dpIdStr = pojo.isDiscoveredOutOfBand() ? "" : pojo.dpid().toString();
        device.put(DPID, dpIdStr);
        device.put(VENDOR, pojo.vendor().name());
        device.put(FIRMWARE_VERSION, pojo.firmwareVersion());
        device.put(SNMP_PROFILE, pojo.snmpProfileName());
        device.put(VLAN, pojo.vlan());
        ArrayNode ports = arrayNode();
        for (Port port : pojo.ports()) {
            ObjectNode portNode = objectNode();
            portNode.put(PORT, port.portNumber());
            portNode.put(MAC, CodecUtils.encodeMac(port.mac()));
            ports.add(portNode);
        }
        device.put(PORTS, ports);
        return device;
    }

    @Override
    public Device decode(ObjectNode node) {
        Device device = null;
        String ip = node.path(IP).asText();
        CodecUtils.validateEmptyField(ip);
        // dpid, firmware_version, vlan and ports are read with get, so those keys must be present;
        // the other fields use path, which gives empty text when a key is absent.
        String dpidStr = node.get(DPID).asText();
        if (dpidStr != null && !dpidStr.isEmpty()) {
            device = new NetworkDevice(IpAddress.valueOf(ip), DataPathId.valueOf(dpidStr));
        } else {
            device = new NetworkDevice(IpAddress.valueOf(ip));
        }
        device.name(node.path(NAME).asText().trim());
        // encode wrote vendor().name(), so this text must match a DeviceVendor name exactly;
        // unlike name and snmp_profile, it is not trimmed.
        device.vendor(DeviceVendor.valueOf(node.path(VENDOR).asText()));
        device.firmwareVersion(node.get(FIRMWARE_VERSION).asText());
        device.snmpProfileName(node.path(SNMP_PROFILE).asText().trim());
        device.vlan(node.get(VLAN).asInt());
        device.ports(decodePorts(node.get(PORTS)));

        return device;
    }

    private Set<Port> decodePorts(JsonNode node) {
        Set<Port> portSet = new HashSet<Port>();
        // Ports that are equal under Port's equals collapse into one entry in the HashSet, so a
        // port listed twice decodes as a single port.
        for (JsonNode portNode : node) {
            Port port = new DevicePort(portNode.get(PORT).asInt(), CodecUtils.decodeMac(portNode.get(MAC)));
            portSet.add(port);
        }
        return portSet;
    }
}
