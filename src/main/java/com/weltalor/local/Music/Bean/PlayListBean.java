/*
 * Holds a playlist's name and entry count; PlayListListBean keeps one per playlist and sets the
 * count when a playlist's contents are replaced.
 */
package com.weltalor.local.Music.Bean;

import java.io.Serializable;

public class PlayListBean implements Serializable {
    private String name;
    private int music_num;
	private static final long serialVersionUID = 1L;

    public final String getName() {
        return name;
    }

    public final void setMusicNum(int music_num) {
        this.music_num = music_num;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getMusicNum() {
        return music_num;
    }

}
