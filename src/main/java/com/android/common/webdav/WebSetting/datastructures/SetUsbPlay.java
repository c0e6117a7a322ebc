/*
 * Serializable playback request made of six strings, built either empty or from the six-argument
 * constructor.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class SetUsbPlay implements Serializable {
	public String value = null;
	public String url = null;
	public String volume = null;
	public String startpos = null;
	public String seek = null;
	public String loop = null;

	/**
	 * Leaves every field null; the assignments repeat the field initialisers.
	 */
	public SetUsbPlay() {
		
		value = null;
		url = null;
		volume = null;
		startpos = null;
		seek = null;
		loop = null;

	}

	/**
	 * Copies the six arguments into the fields in parameter order, storing the references as
	 * given, without checks.
	 */
	public SetUsbPlay(String value, String url,
			String volume, String startpos, String seek, String loop) {
		
		this.value = value;
		this.url = url;
		this.volume = volume;
		this.startpos = startpos;
		this.seek = seek;
		this.loop = loop;
		
	}
}
