/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the GetTransportInfo action */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.TransportInfo;

public abstract class GetTransportInfo extends ActionCallback {

    public GetTransportInfo(UnsignedIntegerFourBytes instanceId, Service service) {
        super(new ActionInvocation(service.getAction("GetTransportInfo")));
        getActionInvocation().setInput("InstanceID", instanceId);
    }

    @Override
    public void success(ActionInvocation invocation) {
        // The current speed isn't read here, though Cling's TransportInfo takes it from the output
        // map too.
        received(invocation, new TransportInfo(invocation.getOutput("CurrentTransportState"),
                invocation.getOutput("CurrentTransportStatus")));
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
