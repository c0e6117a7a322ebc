/*
 * Receives the outcome of a cling GetMediaInfo action for a DLNAPlayer and stores it in a shared
 * DLNAPlayer.CallbackResult. Failure and success both set done, but only success fills mediaInfo,
 * so after a failure mediaInfo keeps its earlier value. On success the current URI of the stored
 * media is also logged.
 */
package com.weltalor.api_douban.Media.dlna;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.callback.GetMediaInfo;
import org.teleal.cling.support.model.MediaInfo;

/**
 * 本应用局域网多媒体播放部分，基于开源库cling的dlna实现。
 * 具体的实现见开源库。
 */
final class MediaInfoCallback extends GetMediaInfo
{
  final DLNAPlayer manager;
  private final DLNAPlayer.CallbackResult state;

  MediaInfoCallback(DLNAPlayer paramDLNAPlayer, UnsignedIntegerFourBytes paramUnsignedIntegerFourBytes, Service paramService, DLNAPlayer.CallbackResult paramCallbackResult)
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
  public final void received(ActionInvocation paramActionInvocation, MediaInfo paramMediaInfo)
  {
    this.state.done = true;
    this.state.mediaInfo = paramMediaInfo;
    // The URI is read back through state.mediaInfo, the value just stored, and logged under the
    // player's logTag.
    Log.d(this.manager.logTag, "getCurrentURI:" + this.state.mediaInfo.getCurrentURI());
  }
}
