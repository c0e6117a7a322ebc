/*
 * Receives the outcome of a cling GetPositionInfo action for a DLNAPlayer and records it in a
 * shared DLNAPlayer.CallbackResult. Both outcomes set done so a caller can tell the call ended;
 * only success stores positionInfo, so after a failure the field holds whatever was there before.
 */
package com.weltalor.api_douban.Media.dlna;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.callback.GetPositionInfo;
import org.teleal.cling.support.model.PositionInfo;

final class PositionInfoCallback extends GetPositionInfo
{
  final DLNAPlayer manager;
  private final DLNAPlayer.CallbackResult state;

  PositionInfoCallback(DLNAPlayer paramDLNAPlayer, UnsignedIntegerFourBytes paramUnsignedIntegerFourBytes, Service paramService, DLNAPlayer.CallbackResult paramCallbackResult)
  {
    super(paramUnsignedIntegerFourBytes, paramService);
    this.manager = paramDLNAPlayer;
    this.state = paramCallbackResult;
  }

  @Override
  public final void failure(ActionInvocation paramActionInvocation, UpnpResponse paramUpnpResponse, String paramString)
  {
    this.state.done = true;
  }

  @Override
  public final void received(ActionInvocation paramActionInvocation, PositionInfo paramPositionInfo)
  {
    this.state.done = true;
    this.state.positionInfo = paramPositionInfo;
  }
}
