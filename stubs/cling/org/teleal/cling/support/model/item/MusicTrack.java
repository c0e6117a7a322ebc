/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a DIDL-Lite music track: album, artist and resources */
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;

public class MusicTrack extends Item {
    public static final DIDLObject.Class CLASS = new DIDLObject.Class("object.item.audioItem.musicTrack");
    private final String album;
    private final PersonWithRole artist;

    public MusicTrack(String id, String parentID, String title, String creator, String album, PersonWithRole artist,
            Res... resources) {
        super(id, parentID, title, creator, CLASS);
        this.album = album;
        this.artist = artist;
        for (Res res : resources) {
            if (res != null) {
                addResource(res);
            }
        }
    }

    public String getAlbum() {
        return album;
    }

    public PersonWithRole getFirstArtist() {
        return artist;
    }
}
