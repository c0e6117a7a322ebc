/*
 * Shows the ActionReceiver service's noSupportMessage as a toast; the duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.weltalor.api_douban.Service;

import android.widget.Toast;

final class ShowToastRunnable
  implements Runnable
{
  final PlayerService.ActionReceiver owner;

  ShowToastRunnable(PlayerService.ActionReceiver paramActionReceiver)
  {
    this.owner = paramActionReceiver;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.owner.service, this.owner.service.noSupportMessage, 1).show();
  }
}
