/*
 * Runs a ContentDirectory browse and forwards each result the library reports into a shared
 * BrowseState: a failure, parsed DIDL content or a status change. The caller polls that state from
 * another thread through getStatus and getFailure, so this class keeps no result of its own.
 */
package com.weltalor.api_douban.Upnp;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;

public final class BrowseCallback extends Browse {
	private BrowseState state;

	public BrowseCallback(Service<?, ?> service, String containerID,
			BrowseFlag browseFlag, String filter, BrowseState state,
			SortCriterion... orderBy) {
		// Always starts at the first result and passes no maximum count, leaving the size of the
		// reply to the library and the device.
		super(service, containerID, browseFlag, filter, 0, null, orderBy);
		this.state = state;
	}

	public final Status getStatus() {
		return this.state.getStatus();
	}

	public final ActionFailure getFailure() {
		return this.state.getFailure();
	}

	public final void failure(ActionInvocation invocation,
			UpnpResponse operation, String defaultMsg) {
		this.state.setFailure(new ActionFailure(invocation, operation,
				defaultMsg));
	}

	public final void received(ActionInvocation actionInvocation, DIDLContent didl) {
		this.state.setContent(didl);
	}

	/**
	 * Logs the raw result text, then returns the base class's answer so the library's own parsing
	 * carries on unchanged.
	 */
	public final boolean receivedRaw(ActionInvocation actionInvocation,
			BrowseResult browseResult) {
		Log.d(getClass().getName(),
				(new StringBuilder()).append("RAW-Result: ")
						.append(browseResult.getResult()).toString());
		return super.receivedRaw(actionInvocation, browseResult);
	}

	public final void updateStatus(Status status) {
		this.state.setStatus(status);
	}
	
}
