/*
 * Fetches a renderer's supported protocol infos for DLNAPlayer.fetchProtocolInfo, which blocks on
 * the shared CallbackResult. Both outcomes set done. A failure therefore ends the wait as
 * completed with protocolInfos still null, and the caller returns null instead of throwing.
 */
package com.weltalor.api_douban.Media.dlna;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.connectionmanager.callback.GetProtocolInfo;
import org.teleal.cling.support.model.ProtocolInfos;

final class GetProtocolInfoCallback extends GetProtocolInfo {
    final DLNAPlayer player;
    private final DLNAPlayer.CallbackResult mCallbackResult;

    GetProtocolInfoCallback(DLNAPlayer player, Service service, ControlPoint controlpoint, DLNAPlayer.CallbackResult callbackresult) {
        super(service, controlpoint);
        this.player = player;
        mCallbackResult = callbackresult;
    }

    @Override
    public final void failure(ActionInvocation actioninvocation, UpnpResponse upnpresponse, String s) {
        // Releases the waiting caller at once instead of leaving it to the watchdog.
        mCallbackResult.done = true;
    }

    @Override
    public final void received(ActionInvocation actioninvocation, ProtocolInfos protocolinfos, ProtocolInfos protocolinfos1) {
        mCallbackResult.done = true;
        // Keeps only the first list, which cling's GetProtocolInfo passes as the sink protocol
        // infos; the source list is dropped.
        mCallbackResult.protocolInfos = protocolinfos;
    }
}
