/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the GetMediaInfo action */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.MediaInfo;

public abstract class GetMediaInfo extends ActionCallback {

    public GetMediaInfo(UnsignedIntegerFourBytes instanceId, Service service) {
        super(new ActionInvocation(service.getAction("GetMediaInfo")));
        getActionInvocation().setInput("InstanceID", instanceId);
    }

    @Override
    public void success(ActionInvocation invocation) {
        String tracks = invocation.getOutput("NrTracks");
        // Only four outputs are read here, while Cling builds MediaInfo from the whole output map.
        received(invocation, new MediaInfo(invocation.getOutput("CurrentURI"), invocation.getOutput("CurrentURIMetaData"),
                tracks == null || tracks.isEmpty() ? 0 : Long.parseLong(tracks), invocation.getOutput("MediaDuration")));
    }

    public abstract void received(ActionInvocation invocation, MediaInfo mediaInfo);
}
