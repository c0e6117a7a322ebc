/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the GetProtocolInfo action */
package org.teleal.cling.support.connectionmanager.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.ProtocolInfos;

/**
 * Success parses the Sink and Source outputs into ProtocolInfos, where a missing output gives an
 * empty list, and hands both to received.
 */
public abstract class GetProtocolInfo extends ActionCallback {

    public GetProtocolInfo(Service service, ControlPoint controlPoint) {
        super(new ActionInvocation(service.getAction("GetProtocolInfo")));
        this.controlPoint = controlPoint;
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new ProtocolInfos(invocation.getOutput("Sink")), new ProtocolInfos(invocation.getOutput("Source")));
    }

    public abstract void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos,
            ProtocolInfos sourceProtocolInfos);
}
