/*
 * Timer task that, when it fires, marks a shared DLNAPlayer.CallbackResult as timed out,
 * separately from the done flag the action callbacks set.
 */
package com.weltalor.api_douban.Media.dlna;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask
{
  final DLNAPlayer manager;
  private final DLNAPlayer.CallbackResult state;

  ResetFlagTask(DLNAPlayer paramDLNAPlayer, DLNAPlayer.CallbackResult paramCallbackResult)
  {
    this.manager = paramDLNAPlayer;
    this.state = paramCallbackResult;
  }

  @Override
  public final void run()
  {
    this.state.timedOut = true;
  }
}
