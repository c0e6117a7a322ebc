/*
 * Turns a source playlist into a browsable media-server tree and a new playlist whose entries
 * point at this host. The constructor builds everything at once. It puts the audio container "2"
 * under the shared root in NodeRegistry, and each source track becomes a MusicTrack under it plus
 * a registry entry keyed "audio-item-<id>". A matching entry with the generated URL goes into the
 * playlist that getPlaylist returns.
 */
package com.weltalor.upnp2;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.local.Music.Bean.MusicBean;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.MusicTrack;
import org.teleal.common.util.MimeType;

public final class PlaylistBuilder {
    private Playlist playlist;
    private Container audioContainer;
    private Playlist source;
    private String host;

    public PlaylistBuilder(Playlist source, String host) {
        playlist = null;
        audioContainer = null;
        this.source = source;
        this.host = host;
        // Runs after source and host are stored, because the build reads both; a null source makes
        // it throw.
        buildPlaylist();
    }

    /**
     * Each call puts a new "2" container under the root in place of the one an earlier builder
     * added, so the root keeps one child.
     */
    private void buildPlaylist() {
        MediaEntry mediaentry = NodeRegistry.getRoot();
        MediaEntry previous = NodeRegistry.getNode("2");
        playlist = new Playlist();
        audioContainer = new Container("2", "0", "Audios", "GNaP MediaServer", new DIDLObject.Class("object.container"), Integer.valueOf(0));
        audioContainer.setRestricted(true);
        audioContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
        if (previous != null) {
            mediaentry.getContainer().getContainers().remove(previous.getContainer());
        } else {
            mediaentry.getContainer().setChildCount(1 + mediaentry.getContainer().getChildCount().intValue());
        }
        mediaentry.getContainer().addContainer(audioContainer);
        NodeRegistry.putNode("2", new MediaEntry("2", audioContainer));

        for (int i = 0; i < source.getEntries().size(); ++i)
        {
            MusicBean musicBean = ((PlaylistEntry) source.getEntries().get(i)).getMusic();
            String musicId = "" + "audio-item-" + musicBean.getId();

            String mimeType = musicBean.getMimeType();
            long duration = musicBean.getTime();
            String musicUrl = "http://" + host + "/" + musicId;

            Res musicRes = null;
            // With no MIME type the track gets a null resource, so the tree carries no URL or
            // duration for it.
            if(mimeType != null && !mimeType.isEmpty())
            {
                // The MIME type is split at its first '/', so "audio/mpeg" becomes "audio" and
                // "mpeg"; a type with no '/' makes substring throw. The time is in milliseconds:
                // 3723000 gives "1:2:3", with no zero padding.
                musicRes = new Res(new MimeType(mimeType.substring(0,mimeType.indexOf('/')), mimeType.substring(mimeType.indexOf('/') + 1)), null, musicUrl);
                // 时长格式 H:M:S
                musicRes.setDuration(duration/(1000*60*60) + ":" + duration%(1000*60*60)/(1000*60) + ":" + duration%(1000*60)/(1000));
            }

            MusicTrack musicTrack = new MusicTrack(musicBean.getId(), "2", musicBean.getTitle(), musicBean.getSinger(), musicBean.getAlbum(),
                    new PersonWithRole(musicBean.getSinger(), "Performer"), musicRes);

            audioContainer.addItem(musicTrack);
            // Keeps the child count equal to the number of tracks added so far.
            audioContainer.setChildCount(1 + audioContainer.getChildCount().intValue());

            PlaylistEntry entry = new PlaylistEntry();
            entry.setMusic(musicBean);
            entry.setUrl(musicUrl);
            playlist.addEntry(entry);
            // Set on each pass, so an empty source leaves the playlist empty and untitled.
            playlist.setTitle(source.getTitle());

            // Same ids overwrite entries from an earlier build; entries for tracks not in this
            // source stay registered.
            NodeRegistry.putNode(musicId, new MediaEntry(musicId, musicTrack, musicBean.getUrl()));
        }
    }

    public Playlist getPlaylist() {
        return playlist;
    }


}
