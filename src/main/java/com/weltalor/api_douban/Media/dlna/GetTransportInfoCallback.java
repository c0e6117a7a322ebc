/*
 * Reads the AVTransport transport state for DLNAPlayer.fetchTransportInfo, which spins on the
 * shared CallbackResult until done is set. A failure also sets done and leaves transportInfo null.
 * isPlaying then reports false, and the caller sees no timeout exception.
 */
package com.weltalor.api_douban.Media.dlna;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.callback.GetTransportInfo;
import org.teleal.cling.support.model.TransportInfo;

final class GetTransportInfoCallback extends GetTransportInfo {
    final DLNAPlayer player;
    private final DLNAPlayer.CallbackResult mCallbackResult;

    GetTransportInfoCallback(DLNAPlayer player,UnsignedIntegerFourBytes unsignedintegerfourbytes, Service service, DLNAPlayer.CallbackResult callbackresult) {
        super(unsignedintegerfourbytes, service);
        this.player = player;
        mCallbackResult = callbackresult;
    }

    @Override
    public final void failure(ActionInvocation actioninvocation, UpnpResponse upnpresponse, String s) {
        // Marks completion without data, so the waiting caller is released before the watchdog
        // runs.
        mCallbackResult.done = true;
    }

    @Override
    public final void received(ActionInvocation actioninvocation, TransportInfo transportinfo) {
        mCallbackResult.done = true;
        mCallbackResult.transportInfo = transportinfo;
    }
}
