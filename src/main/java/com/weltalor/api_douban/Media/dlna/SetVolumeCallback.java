/*
 * Receives the outcome of a cling SetVolume action for a DLNAPlayer. Failure and success both set
 * only done on the shared DLNAPlayer.CallbackResult and leave success untouched, so the state
 * shows that the call ended but not how it ended.
 */
package com.weltalor.api_douban.Media.dlna;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.renderingcontrol.callback.SetVolume;

/*
 * 本应用局域网多媒体播放部分，基于开源库cling的dlna实现。
 * 具体的实现见开源库。
 */
final class SetVolumeCallback extends SetVolume
{
  final DLNAPlayer manager;
  private final DLNAPlayer.CallbackResult state;

  SetVolumeCallback(DLNAPlayer paramDLNAPlayer, UnsignedIntegerFourBytes paramUnsignedIntegerFourBytes, Service paramService, long paramLong, DLNAPlayer.CallbackResult paramCallbackResult)
  {
    // paramLong is the requested volume, passed unchanged to cling's SetVolume together with the
    // instance id and service.
    super(paramUnsignedIntegerFourBytes, paramService, paramLong);
    this.manager = paramDLNAPlayer;
    this.state = paramCallbackResult;
  }

  @Override
  public final void failure(ActionInvocation paramActionInvocation, UpnpResponse paramUpnpResponse, String paramString)
  {
    this.state.done = true;
  }

  @Override
  public final void success(ActionInvocation paramActionInvocation)
  {
    this.state.done = true;
  }
}
