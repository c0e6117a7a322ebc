/*
 * Serializable playback request holding value, url, volume, start position and seek as strings.
 * The five-argument constructor fills them in that order; the empty constructor leaves them null.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class SetUsbPlay implements Serializable {
	public String value = null;
	public String url = null;
	public String volume = null;
	public String startpos = null;
	public String seek = null; 
	
	public SetUsbPlay(){}
	public SetUsbPlay(String value,String url,String volume,String startpos,String seek){
		this.value = value;
		this.url = url;
		this.volume = volume;
		this.startpos = startpos;
		this.seek = seek;
	}
}
