/*
 * Completes an action for DLNAPlayer.invokeSeek. It flags the CallbackResult done and clears the
 * player's actionBusy flag on both success and failure.
 */
package com.weltalor.api_douban.Media.dlna;

import android.util.Log;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

final class SetActionCallback extends ActionCallback {
  	final DLNAPlayer player;
    private final DLNAPlayer.CallbackResult result;

    SetActionCallback(DLNAPlayer player,ActionInvocation actionInvocation, DLNAPlayer.CallbackResult result) {
        super(actionInvocation);
        this.player = player;
        this.result = result;
    }

    @Override
    public final void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // success is set on neither path, so result.success stays false; invokeSeek checks only
        // that the call completed.
        result.done = true;
        this.player.actionBusy = false;
        Log.e("test", "setCallback failure = "+invocation.getAction().toString());

    }

    @Override
    public final void success(ActionInvocation invocation) {
        result.done = true;
        this.player.actionBusy = false;
        // Logging is wrapped so that an exception from reading the action cannot escape the
        // callback after done is already set.
        try {
            Log.i("test", "setCallback success = "+invocation.getAction().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
