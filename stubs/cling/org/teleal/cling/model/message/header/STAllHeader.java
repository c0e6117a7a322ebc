/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the search target ssdp:all */
package org.teleal.cling.model.message.header;

public class STAllHeader {
    @Override
    public String toString() {
        return "ssdp:all";
    }
}
