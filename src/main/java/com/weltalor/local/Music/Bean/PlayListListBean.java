/*
 * Keeps the user's playlists as two parallel lists, where index i in the name list and index i in
 * the content list describe the same playlist. Adding appends to both, removing drops the same
 * index from both, and replacing contents also refreshes the stored count. The class also records
 * which Playlist is playing, along with its selected index at the time it was set, and holds two
 * more Playlist slots. The whole object is serialized by PlayListStore, so every field here is
 * saved and restored together.
 */
package com.weltalor.local.Music.Bean;

import com.weltalor.api_douban.Api.Playlist;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayListListBean implements Serializable {

	/**
	 * Names and counts, aligned index by index with musicListBeans below.
	 */
	private ArrayList<PlayListBean> playListBeans = new ArrayList<PlayListBean>();
    private ArrayList<Playlist> musicListBeans = new ArrayList<Playlist>();
    private Playlist musicListBeansPlaying = new Playlist();
    /**
     * Copied from the playing list's selected index when it is set, and set to -1 by
     * resetPlayingIndex.
     */
    private int musicListBeansPlayingIndex = 0;
    
    public Playlist upnpplaylist = new Playlist();
    public  Playlist  dmsPlaylist  = new Playlist();


	private static final long serialVersionUID = 1L;

    public final ArrayList<PlayListBean> getPlayListBeans() {
        return this.playListBeans;
    }

    public final void removeItem(int i) {
        // Clears the Playlist before dropping index i from both lists, so the two lists stay
        // aligned; an index out of range throws from get.
        this.musicListBeans.get(i).clear();
        this.playListBeans.remove(i);
        this.musicListBeans.remove(i);
        return;
    }

	public final void setMusicListBeansPlaying(Playlist playing) {
		musicListBeansPlaying  = playing;
		// A null playlist is stored as is and leaves the old index unchanged.
		if(musicListBeansPlaying !=null)
		musicListBeansPlayingIndex = musicListBeansPlaying.getSelectedIndex();
		
	}
	
    public final void addPlayListBean(PlayListBean playlistbean) {
    	boolean exist = false;
        for (int i = 0; i < this.playListBeans.size(); ++i) {
            PlayListBean t = this.playListBeans.get(i);
            // Names match ignoring case, so adding "rock" when "Rock" exists does nothing and
            // reports nothing.
            if (playlistbean.getName().equalsIgnoreCase(t.getName())) {
            	exist = true;
            	break;
            }
        }
        if(exist==false){
        	
        	playListBeans.add(playlistbean);
            // Adds an empty Playlist only when the content list has fallen behind, which keeps
            // both sizes equal.
            if (this.musicListBeans.size() < this.playListBeans.size()) {
                Playlist musiclistbean = new Playlist();
                musicListBeans.add(musiclistbean);
            }
        }
        
    }

    
    public final boolean replacePlaylist(Playlist musicList , int index){
    	
    	// Only the upper bound is checked; the index is then used on both lists, which relies on
    	// them staying aligned.
    	if(musicListBeans.size()<= index ){
    		return false;
    	}else{
    		musicListBeans.set(index, musicList);
    		PlayListBean bean = playListBeans.get(index);
    		// The count follows the new contents, so a Playlist with 12 entries sets musicNum to
    		// 12.
    		bean.setMusicNum(musicList.getEntries().size());
    		playListBeans.set(index, bean);
    	}
    	return true;
    }
    
	public final boolean replacePlayListBean(PlayListBean bean, int index) {

		if(playListBeans.size()<= index ){
    		return false;
    	}else{
    		playListBeans.set(index, bean);
    	}
        return true;
    }


    public final Playlist getMusicListBeansPlaying() {
        // A null playing list is replaced with an empty one, so this getter never returns null.
        if(this.musicListBeansPlaying == null)
            this.musicListBeansPlaying = new Playlist();
        return this.musicListBeansPlaying;
    }

    public final Playlist getPlaylistAt(int i) {
        // Returns null past the end instead of throwing.
        if (this.musicListBeans.size() <= i)
            return null;
        return this.musicListBeans.get(i);
    }
    
    
    public final void setDmsPlaylist(Playlist playlist){
    	dmsPlaylist = playlist;
    }
    
    public final void resetPlayingIndex(){
    	musicListBeansPlayingIndex = -1;
	}

	public final int getMusicListBeansPlayingIndex(){
		return musicListBeansPlayingIndex ;
	}
	
	public final Playlist getDmsPlaylist(){
		return dmsPlaylist;
	}
}
