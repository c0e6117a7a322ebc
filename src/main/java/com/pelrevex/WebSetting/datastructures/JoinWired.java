/*
 * Serializable record of wired-connection settings: credentials, a mode, static addressing values
 * and per-mode on/off switches, all held as strings. The no-argument constructor leaves the
 * credentials, addresses and flag null, sets WiredMode to "NONE" and sets every enable switch to
 * "ON".
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class JoinWired implements Serializable {
    public String user = null;
    public String password = null;
    public String WiredMode = "NONE";
    public String ip = null;
    public String mask = null;
    public String gateway = null;
    public String dns1 = null;
    public String dns2 = null;
    public String JoinWired_flag = null;
    public String JoinWired_enable = "ON";
    public String PPPOE_enable = "ON";
    public String DHCP_enable = "ON";
    public String StaticIP_enable = "ON";

    public JoinWired() {
    }

    /**
     * Copies all thirteen fields from obj, which must be non-null or a NullPointerException is
     * thrown; strings are immutable, so the two objects share nothing that can change.
     */
    public JoinWired(JoinWired obj) {
        this.user = obj.user;
        this.password = obj.password;
        this.WiredMode = obj.WiredMode;
        this.ip = obj.ip;
        this.mask = obj.mask;
        this.gateway = obj.gateway;
        this.dns1 = obj.dns1;
        this.dns2 = obj.dns2;
        this.JoinWired_flag = obj.JoinWired_flag;
        this.JoinWired_enable = obj.JoinWired_enable;
        this.PPPOE_enable = obj.PPPOE_enable;
        this.DHCP_enable = obj.DHCP_enable;
        this.StaticIP_enable = obj.StaticIP_enable;
    }
}
