package com.weltalor.api_douban.Upnp;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

/**
 * A UPnP action that failed; the message is the one the control point gave.
 */
public class ActionFailure extends Exception {

	public ActionFailure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
		super(defaultMsg);
	}
}
