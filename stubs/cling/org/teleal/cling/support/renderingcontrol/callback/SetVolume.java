/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the SetVolume action */
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class SetVolume extends ActionCallback {

    public SetVolume(UnsignedIntegerFourBytes instanceId, Service service, long newVolume) {
        super(new ActionInvocation(service.getAction("SetVolume")));
        getActionInvocation().setInput("InstanceID", instanceId);
        getActionInvocation().setInput("Channel", "Master");
        // Sent as a long; Cling wraps it in UnsignedIntegerTwoBytes, rejecting negatives.
        getActionInvocation().setInput("DesiredVolume", newVolume);
    }
}
