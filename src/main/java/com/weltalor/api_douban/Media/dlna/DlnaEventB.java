/*
 * A DLNAPlayer event listener that only keeps the DlnaPlayerEngineImpl it was created for.
 */
package com.weltalor.api_douban.Media.dlna;

/**
 * 本应用局域网多媒体播放部分，基于开源库cling的dlna实现。
 * 具体的实现见开源库。
 */
final class DlnaEventB implements DLNAPlayer.EventListener
{
  final DlnaPlayerEngineImpl owner;

  DlnaEventB(DlnaPlayerEngineImpl owner)
  {
    this.owner = owner;
  }
}
