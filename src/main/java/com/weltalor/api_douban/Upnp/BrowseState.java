/*
 * Holds one browse's status, content and failure. The library's callback thread writes them and a
 * polling thread reads them, so each field is volatile to make every write visible to the reader.
 */
package com.weltalor.api_douban.Upnp;

import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.DIDLContent;

public final class BrowseState {
	private volatile Browse.Status status;
	private volatile DIDLContent content;
	private volatile ActionFailure failure;

	public BrowseState() {
		// Starting at NO_CONTENT lets the poll loop in DeviceManager count the time before any
		// update arrives as unfinished waiting.
		status = Browse.Status.NO_CONTENT;
		content = null;
	}

	public final Browse.Status getStatus() {
		return status;
	}

	public final void setFailure(ActionFailure actionFailure) {
		this.failure = actionFailure;
	}

	public final void setStatus(Browse.Status ok) {
		status = ok;
		return;
	}

	public final void setContent(DIDLContent didlContent) {
		content = didlContent;

	}

	public final DIDLContent getContent() {
		return content;
	}

	public final ActionFailure getFailure() {
		return failure;
	}

}
