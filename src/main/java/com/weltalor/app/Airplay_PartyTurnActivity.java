/*
 * Adds the playlist panel's hide and player buttons and the artist-title text, and turns clicks on
 * the two buttons into activity launches. The hide button opens the current play list at the
 * playing index, and the player button opens the music player screen. onTurnClick also tags the
 * player launch with a Progress extra of noprogress, while onDlnaTurnClick does not.
 */
package com.weltalor.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weltalor.local.Music.data.PlayListStore;

public class Airplay_PartyTurnActivity extends Airplay_PartyProgressActivity
{
	private ImageButton hideButton;
	private ImageButton playerButton;
	private TextView artistTitleText;
	/**
	 * Must run after setContentView; the casts throw ClassCastException unless the subclass
	 * implements View.OnClickListener.
	 */
	public final void initViews()
	{
		hideButton = (ImageButton) this.findViewById(R.id.playlist_button_hide);
		playerButton = (ImageButton) this.findViewById(R.id.playlist_button_player);
		artistTitleText = (TextView) this.findViewById(R.id.playlist_panel_text_artist_title);
		
		hideButton.setOnClickListener((View.OnClickListener) this);
		playerButton.setOnClickListener((View.OnClickListener) this);
	}
	
	public final ImageButton getHideButton()
	{
		return this.hideButton;
	}
	
	public final ImageButton getPlayerButton()
	{
		return this.playerButton;
	}
	
	public final void showFirstPageTitle()
	{
		this.artistTitleText.setText(this.getResources().getString(
				R.string.airplayturnpage_firstpage));
	}
	
	public final void setArtistTitle(String artistTitle)
	{
		this.artistTitleText.setText(artistTitle);
	}
	
	/**
	 * Views other than the two buttons are ignored.
	 */
	public void onDlnaTurnClick(View paramView)
	{

		if (paramView == this.hideButton)
		{
				 Intent intent = new Intent(this, Airplay_CurPlayListActivity.class);
				 Bundle bundle = new Bundle();
				 
				 // The playing index is passed as a string under GetMusic_KeyID, alongside
				 // GetMusic_IDType Playing.
				 bundle.putString("GetMusic_KeyID",
				 Integer.toString(PlayListStore.playListListBean.getMusicListBeansPlayingIndex()));
				 bundle.putString("GetMusic_IDType", "Playing");
				
				 intent.putExtras(bundle);
				 startActivity(intent);
		}
		// 当前播放的图标
		else if (paramView == this.playerButton)
		{
			Intent intent = new Intent(this, Airplay_MusicPlayActivity.class);
			startActivity(intent);
		}
	}
	

	public void onTurnClick(View paramView)
	{

		if (paramView == this.hideButton)
		{
			 Intent intent = new Intent(this, Airplay_CurPlayListActivity.class);
			 Bundle bundle = new Bundle();
			 
			 bundle.putString("GetMusic_KeyID",
			 Integer.toString(PlayListStore.playListListBean.getMusicListBeansPlayingIndex()));
			 bundle.putString("GetMusic_IDType", "Playing");
			
			 intent.putExtras(bundle);
			 startActivity(intent);
		}
		// 当前播放的图标
		else if (paramView == this.playerButton)
		{

			Intent intent = new Intent(this, Airplay_MusicPlayActivity.class);
			intent.putExtra("Progress", "noprogress");
			startActivity(intent);
		}
	}

}
