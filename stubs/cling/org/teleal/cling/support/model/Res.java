/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a resource of a DIDL-Lite object: its URL, format and duration */
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

public class Res {
    private ProtocolInfo protocolInfo;
    private Long size;
    private String value;
    private String duration;
    private Long bitrate;
    private Long bitsPerSample;
    private String resolution;
    private String importUri;

    public Res(ProtocolInfo protocolInfo, Long size, String value) {
        this.protocolInfo = protocolInfo;
        this.size = size;
        this.value = value;
    }

    public Res(MimeType mimeType, Long size, String value) {
        this(new ProtocolInfo("http-get:*:" + mimeType + ":*"), size, value);
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public Long getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Nothing sets bitrate, bitsPerSample, resolution or importUri in this stub, so their getters
     * return null; Cling's Res has setters for them.
     */
    public Long getBitrate() {
        return bitrate;
    }

    public Long getBitsPerSample() {
        return bitsPerSample;
    }

    public String getResolution() {
        return resolution;
    }

    public String getImportUri() {
        return importUri;
    }
}
