/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the GetVolume action */
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetVolume extends ActionCallback {

    public GetVolume(UnsignedIntegerFourBytes instanceId, Service service) {
        super(new ActionInvocation(service.getAction("GetVolume")));
        getActionInvocation().setInput("InstanceID", instanceId);
        getActionInvocation().setInput("Channel", "Master");
    }

    @Override
    public void success(ActionInvocation invocation) {
        // A non-numeric CurrentVolume throws out of success here; Cling catches that and calls
        // failure.
        received(invocation, Integer.parseInt(invocation.getOutput("CurrentVolume").trim()));
    }

    public abstract void received(ActionInvocation invocation, int currentVolume);
}
