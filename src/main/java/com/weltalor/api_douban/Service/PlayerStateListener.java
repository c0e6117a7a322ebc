/*
 * Turns engine playback events into PlayerService actions: most callbacks pass the event on to
 * owner.engineHandle when one is set, and a track change also refreshes the service's
 * notifications. shouldContinue decides whether playback may go ahead from engineHandle, the
 * wifi_only and roaming_protection preferences and the network state. It takes the wifi lock first
 * and releases it again only when it refuses; otherwise the lock stays held until
 * onPlaybackStopped releases it. Example: wifi_only on and Wi-Fi disabled gives false with the
 * lock released.
 */
package com.weltalor.api_douban.Service;

import android.preference.PreferenceManager;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Media.PlayerCallback;

final class PlayerStateListener
  implements PlayerCallback
{
  final PlayerService owner;

  PlayerStateListener(PlayerService playerService)
  {
    this.owner = playerService;
  }

  // 缓冲进度
  @Override
  public final void onBufferUpdate(int percent)
  {
    // engineHandle is optional, so every forward checks it for null first.
    if (this.owner.engineHandle != null)
      this.owner.engineHandle.onBufferUpdate(percent);
  }

  @Override
  public final void onTrackChanged(PlaylistEntry track)
  {
    if (this.owner.engineHandle != null)
      this.owner.engineHandle.onTrackChanged(track);
    // Notifications run even when engineHandle is null, so the switch broadcast and the
    // notification always follow a track change.
    PlayerService.notifySwitchMusic(this.owner);
    PlayerService.showNotification(this.owner);
  }

  @Override
  public final void onMessage(String message)
  {
    PlayerService.showPreemptionNotification(this.owner, message);
  }

  @Override
  public final boolean shouldContinue()
  {
    boolean bool1 = false;
    // The wifi lock is taken before the checks. It is released in onPlaybackStopped, or below
    // when playback is not allowed.
    this.owner.wifiLock.acquire();
    // Allowed so far when engineHandle is absent or agrees, and the wifi_only preference, default
    // false, is off or Wi-Fi is enabled.
    if (((this.owner.engineHandle == null) || (this.owner.engineHandle.shouldContinue()))
        && ((!PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("wifi_only", false)) || (this.owner.wifiManager.isWifiEnabled())))
    {
      // roaming_protection defaults to true; with it on, playback is refused when Wi-Fi is
      // disabled and the phone is roaming.
      boolean bool2 = PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("roaming_protection", true);
      if ((this.owner.wifiManager.isWifiEnabled()) || (!bool2) || (!this.owner.telephonyManager.isNetworkRoaming())){
        if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Dlna){
          // On DLNA output, notification id 1 is cancelled once playback is allowed.
          PlayerService.notificationManager.cancel(1);
        }
        bool1 = true;
      }
    }
    // Refusal releases the lock taken above, since onPlaybackStopped will not follow to release
    // it.
    if (!bool1)
      this.owner.wifiLock.release();
    return bool1;
  }

  @Override
  public final void onPlaybackStopped()
  {
    // Releases the lock an allowed shouldContinue left held.
    this.owner.wifiLock.release();
    if (this.owner.engineHandle != null)
      this.owner.engineHandle.onPlaybackStopped();
  }

  @Override
  public final void onPlaybackPaused()
  {
    if (this.owner.engineHandle != null)
      this.owner.engineHandle.onPlaybackPaused();
  }

  @Override
  public final void onPlaybackFailed()
  {
    if (this.owner.engineHandle != null)
      this.owner.engineHandle.onPlaybackFailed();
  }

  @Override
  public final void onPlaybackStarted()
  {
    // Starting only sets firstCheck; engineHandle is not told.
    this.owner.firstCheck = true;
  }
}
