/*
 * Holds one media server's entry for DMSDIDLOMusicArray: its UDN string, which serves as the
 * lookup key, the cling Device, and its track list.
 */
package com.weltalor.api_usb.DMS;

import com.weltalor.local.Music.Bean.MusicBean;

import java.io.Serializable;
import java.util.List;

import org.teleal.cling.model.meta.Device;

public class DMSDIDLOMusicsItem implements Serializable {
	public String TAG = "weltalor-play:DMSDIDLOMusicsItem";

	private String indentifyString;
	private Device dmscontentdirdevice = null;
	/**
	 * Null until set. getDeviceMusics treats a null list as empty.
	 */
	private List<MusicBean> dmsMusics = null;

	public final List<MusicBean> getDmsMusics() {
		return dmsMusics;
	}

	public final void setIndentifyString(String indentifyString) {
		this.indentifyString = indentifyString;
	}

	public final void setDmsMusics(List<MusicBean> dmsMusics) {
		this.dmsMusics = dmsMusics;
	}

	public final void setDmscontentdirdevice(Device dmscontentdirdevice) {
		this.dmscontentdirdevice = dmscontentdirdevice;
	}

	public final String getIndentifyString() {
		return indentifyString;
	}
}
