/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a comma list of protocolInfo values */
package org.teleal.cling.support.model;

import java.util.ArrayList;

public class ProtocolInfos extends ArrayList<ProtocolInfo> {

    public ProtocolInfos(String csv) {
        if (csv != null) {
            for (String value : csv.split(",")) {
                if (!value.trim().isEmpty()) {
                    add(new ProtocolInfo(value));
                }
            }
        }
    }
}
