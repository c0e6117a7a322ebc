/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a protocolInfo value, protocol:network:contentFormat:additionalInfo */
package org.teleal.cling.support.model;

public class ProtocolInfo {
    private final String protocol;
    private final String network;
    private final String contentFormat;
    private final String additionalInfo;

    public ProtocolInfo(String text) {
        // Missing parts become "*" here; Cling's ProtocolInfo throws InvalidValueException unless
        // the value has exactly four parts.
        String[] parts = text.trim().split(":", 4);
        protocol = parts[0];
        network = parts.length > 1 ? parts[1] : "*";
        contentFormat = parts.length > 2 ? parts[2] : "*";
        additionalInfo = parts.length > 3 ? parts[3] : "*";
    }

    public String getProtocol() {
        return protocol;
    }

    public String getNetwork() {
        return network;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    @Override
    public String toString() {
        return protocol + ":" + network + ":" + contentFormat + ":" + additionalInfo;
    }
}
