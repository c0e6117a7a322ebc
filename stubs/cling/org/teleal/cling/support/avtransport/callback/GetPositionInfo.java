/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the GetPositionInfo action */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(UnsignedIntegerFourBytes instanceId, Service service) {
        super(new ActionInvocation(service.getAction("GetPositionInfo")));
        getActionInvocation().setInput("InstanceID", instanceId);
    }

    @Override
    public void success(ActionInvocation invocation) {
        String track = invocation.getOutput("Track");
        // Only four outputs are read here, while Cling builds PositionInfo from the whole output
        // map, track metadata and absolute time included.
        received(invocation, new PositionInfo(track == null || track.isEmpty() ? 0 : Long.parseLong(track),
                invocation.getOutput("TrackDuration"), invocation.getOutput("TrackURI"), invocation.getOutput("RelTime")));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
