/*
 * Completion callback for a generic cling action on a DLNAPlayer. It records in a shared
 * DLNAPlayer.CallbackResult that the action ended and whether it succeeded: failure sets done with
 * success false, success sets done with success true and logs the action under a fixed tag.
 */
package com.weltalor.api_douban.Media.dlna;

import android.util.Log;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

final class SetActionCallback2 extends ActionCallback
{
  final DLNAPlayer manager;
  private final DLNAPlayer.CallbackResult state;

  SetActionCallback2(DLNAPlayer paramDLNAPlayer, ActionInvocation paramActionInvocation, DLNAPlayer.CallbackResult paramCallbackResult)
  {
    super(paramActionInvocation);
    this.manager = paramDLNAPlayer;
    this.state = paramCallbackResult;
  }

  @Override
  public final void failure(ActionInvocation paramActionInvocation, UpnpResponse paramUpnpResponse, String paramString)
  {
    this.state.done = true;
    this.state.success = false;
  }

  @Override
  public final void success(ActionInvocation paramActionInvocation)
  {
    this.state.done = true;
    this.state.success = true;
    // Both flags are already set, so an exception while describing the action is printed and
    // cannot undo the recorded result.
    try
    {
      Log.i("test", "setCallback success = " + paramActionInvocation.getAction().toString());
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
