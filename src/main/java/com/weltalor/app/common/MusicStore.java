/*
 * Holds app-wide static state: a reference to the music-play activity and a fixed content URI for
 * music.
 */
package com.weltalor.app.common;

import android.net.Uri;

import com.weltalor.app.Airplay_MusicPlayActivity;

/**
 * Description: 音乐数据区，存放一些全局变量
 */
public final class MusicStore {
	
	//音乐播放的控制activity
	public static Airplay_MusicPlayActivity playActivity = null;
	
	public static final Uri musicUri = Uri
			.parse("content://com.hoperun.musics/Musics");

}
