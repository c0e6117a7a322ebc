/*
 * Receives the outcome of a cling GetVolume action sent for a DLNAPlayer and writes it into a
 * DLNAPlayer.CallbackResult shared with the caller. Both failure and success set done, so anything
 * watching that flag learns the call has ended either way. Only success writes volume, so after a
 * failure volume keeps whatever it held before.
 */
package com.weltalor.api_douban.Media.dlna;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.renderingcontrol.callback.GetVolume;

/**
 * 本应用局域网多媒体播放部分，基于开源库cling的dlna实现。
 * 具体的实现见开源库。
 */
final class GetVolumeCallback extends GetVolume
{
  final DLNAPlayer manager;
  /**
   * Shared with whoever started the action; this callback only writes to it.
   */
  private final DLNAPlayer.CallbackResult state;

  GetVolumeCallback(DLNAPlayer paramDLNAPlayer, UnsignedIntegerFourBytes paramUnsignedIntegerFourBytes, Service paramService, DLNAPlayer.CallbackResult paramCallbackResult)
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
  public final void received(ActionInvocation paramActionInvocation, int paramInt)
  {
    this.state.done = true;
    this.state.volume = paramInt;
  }
}
