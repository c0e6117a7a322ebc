/*
 * A DLNAPlayer status listener that only keeps the DlnaPlayerEngineImpl it was created for.
 */
package com.weltalor.api_douban.Media.dlna;

/*
 * 本应用局域网多媒体播放部分，基于开源库cling的dlna实现。
 * 具体的实现见开源库。
 */
final class DlnaCallbackB implements DLNAPlayer.StatusListener
{
  final DlnaPlayerEngineImpl owner;

  DlnaCallbackB(DlnaPlayerEngineImpl owner)
  {
    this.owner = owner;
  }
}
