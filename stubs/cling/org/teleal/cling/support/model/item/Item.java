/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a DIDL-Lite item */
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {

    public Item() {
    }

    public Item(String id, String parentID, String title, String creator, DIDLObject.Class clazz) {
        super(id, parentID, title, creator, clazz);
    }
}
