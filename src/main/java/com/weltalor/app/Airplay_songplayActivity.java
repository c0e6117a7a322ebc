package com.weltalor.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

public class Airplay_songplayActivity extends Activity {

	/**
	 * Both buttons only get their icons set in onCreate; neither has a listener.
	 */
	private ImageButton playerButton;
	private ImageButton hideButton;

	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplaypage);
		playerButton = (ImageButton)findViewById(R.id.playlist_button_player);
		hideButton = (ImageButton)findViewById(R.id.playlist_button_hide);
		
		playerButton.setImageResource(R.drawable.b02_icobtn_edit);
		hideButton.setImageResource(R.drawable.sel_player_air);
	}
}
