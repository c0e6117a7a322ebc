/*
 * Hides soundChangePanel on the owning PanelHideTask's outer activity; as a view change, it must
 * run on the UI thread.
 */
package com.weltalor.app;

import android.view.View;

final class MusicPlayHideProgressTask
		implements Runnable

{
	final Airplay_MusicPlayActivity.PanelHideTask owner;

	MusicPlayHideProgressTask(Airplay_MusicPlayActivity.PanelHideTask paramPanelHideTask){

		this.owner = paramPanelHideTask;
	}

	public final void run(){

		this.owner.outer.soundChangePanel.setVisibility(View.GONE);
	}

}
