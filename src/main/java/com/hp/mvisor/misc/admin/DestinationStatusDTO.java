package com.hp.mvisor.misc.admin;

/**
 * Whether a capture destination (a collector IP) can be reached, as a status text.
 */
public class DestinationStatusDTO {

    private final String ipAddress;
    private final String status;

    public DestinationStatusDTO(String ipAddress, String status) {
        this.ipAddress = ipAddress;
        this.status = status;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getStatus() {
        return status;
    }
}
