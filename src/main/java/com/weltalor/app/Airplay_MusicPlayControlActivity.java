/*
 * Static helpers and save methods shared by the play-control screens. They work on
 * JamendoApplication's current player engine and the PlayListStore singleton. removeEntry and
 * currentEntry act on the engine's playlist, while playPlaylist and openPlayer persist
 * PlayListStore.playListListBean through PlayListStore.instance.save.
 */
package com.weltalor.app;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.local.Music.data.PlayListStore;

public class Airplay_MusicPlayControlActivity extends Airplay_PartyHeaderActivity
{
	/**
	 * An index at or past the size is ignored, and removing an unselected entry changes nothing
	 * else. For example, with 5 entries and index 4 selected, removing 4 leaves size 4, which
	 * equals the index, so 3 is selected and loaded. Removing a selected index 2 leaves the
	 * selected index at 2, which now holds the next entry, and that entry is reloaded. An emptied
	 * list stops playback.
	 */
	public static void removeEntry(final int index) {
		if ( index < JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getEntries().size() ){
					
			int NO = JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getSelectedIndex();
			JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().remove(index);
			
			if (NO == index) {
				NO = JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist()
						.size();

				if (NO > 0){
					if (NO == index) { // the removed entry was the last one
					    JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().select(
							    index - 1);
					}
					
					JamendoApplication.getInstance().getCurrentPlayerEngine().loadSelected(true);
				} else {
					// the playlist is empty now
					JamendoApplication.getInstance().getCurrentPlayerEngine().stopPlayback();
				}
			}

		}
	}
	
    public static PlaylistEntry currentEntry()
    {
    	return JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getSelectedEntry();
    }

    
    public final void playPlaylist(Playlist mPlaylist)
    {
    	// A null playlist is ignored. Otherwise it becomes the playing list and is saved at once.
    	if(mPlaylist!=null)
    	{
    		PlayListStore.playListListBean.setMusicListBeansPlaying(mPlaylist);
    		PlayListStore.instance.save(this, PlayListStore.playListListBean);
    	}
    }
    
    public final void openPlayer()
    {
    	PlayListStore.instance.save(this, PlayListStore.playListListBean);
    }
    
}
