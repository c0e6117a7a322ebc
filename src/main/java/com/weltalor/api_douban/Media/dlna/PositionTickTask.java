/*
 * Timer task that advances the engine's position estimate by 1000 on each run, but only while
 * position is below duration, a player exists and it is not busy with an action.
 */
package com.weltalor.api_douban.Media.dlna;

import java.util.TimerTask;

final class PositionTickTask extends TimerTask
{
  final DlnaPlayerEngineImpl owner;

  PositionTickTask(DlnaPlayerEngineImpl paramDlnaPlayerEngineImpl)
  {
    this.owner = paramDlnaPlayerEngineImpl;
  }

  @Override
  public final void run()
  {
    if ((this.owner.position < this.owner.duration) && (this.owner.getPlayer() != null) && (!this.owner.getPlayer().actionBusy))
    {
      DlnaPlayerEngineImpl localDlnaPlayerEngineImpl = this.owner;
      // Example: position 4500 with duration 5000 becomes 5500, after which the guard stops
      // further steps.
      localDlnaPlayerEngineImpl.position = (1000 + localDlnaPlayerEngineImpl.position);
    }
  }
}
