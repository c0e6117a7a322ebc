/*
 * Completion callback for a generic cling action on a DLNAPlayer that records the result in a
 * shared DLNAPlayer.CallbackResult and logs it. Failure sets done and success false and logs an
 * error; success sets done and success true and logs at info level. Both logs use the player's
 * logTag with test appended as their tag.
 */
package com.weltalor.api_douban.Media.dlna;

import android.util.Log;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

/**
 * 本应用局域网多媒体播放部分，基于开源库cling的dlna实现。
 * 具体的实现见开源库。
 */
final class SetActionLogCallback extends ActionCallback
{
  final DLNAPlayer manager;
  private final DLNAPlayer.CallbackResult state;

  SetActionLogCallback(DLNAPlayer manager, ActionInvocation invocation, DLNAPlayer.CallbackResult state)
  {
    super(invocation);
    this.manager = manager;
    this.state = state;
  }

  @Override
  public final void failure(ActionInvocation paramActionInvocation, UpnpResponse paramUpnpResponse, String paramString)
  {
    this.state.done = true;
    this.state.success = false;
    // String.valueOf turns a null logTag into the text null, so building the tag does not throw.
    Log.e(new StringBuilder(String.valueOf(this.manager.logTag)).append("test").toString(), "setCallback failure = " + paramActionInvocation.getAction().toString());
  }

  @Override
  public final void success(ActionInvocation paramActionInvocation)
  {
    this.state.done = true;
    this.state.success = true;
    // The flags are set before logging, so an exception raised while describing the action, caught
    // below, leaves the result as success.
    try
    {
      Log.i(new StringBuilder(String.valueOf(this.manager.logTag)).append("test").toString(), "setCallback success = " + paramActionInvocation.getAction().toString());
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
