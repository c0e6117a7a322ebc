/*
 * Timer task that, while the engine plays and no track switch is under way, reads position and
 * duration from the engine and stores them on PlayerService. tickCount keeps the last valid
 * duration, and it is used in place of a negative reading. A positive position is broadcast with
 * its total, and on non-local output the task ends its own timer and plays the next song when
 * within 2000 of the end.
 */
package com.weltalor.api_douban.Service;

import android.content.Intent;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.App.JamendoApplication;

import java.util.TimerTask;

// 进度更新 定时器Task
final class ProgressUpdateTask extends TimerTask
{
  final PlayerService owner;

  ProgressUpdateTask(PlayerService paramPlayerService)
  {
    this.owner = paramPlayerService;
  }

  @Override
  public final void run()
  {
	  
	  System.out.println("\u51c6\u5907\u83b7\u53d6");
    // getEngine is called without a null check, both here and in the else branch.
    if ((PlayerService.getEngine().isPlaying()) && (!this.owner.switching))
    {
    	this.owner.lastSeek = PlayerService.getEngine().getPosition();
    	this.owner.lastDuration = PlayerService.getEngine().getDuration();
    	System.out.println("\u83b7\u53d6\u8fdb\u5ea6\uff01curPosition="+this.owner.lastSeek +"curTotal ="+this.owner.lastDuration);
      this.owner.currentPosition = this.owner.lastSeek;
      // A negative duration is replaced by the last valid one kept in tickCount, and a valid
      // duration refreshes tickCount; example: readings 180000 then -1 both give lastDuration
      // 180000.
      if (this.owner.lastDuration < 0)
      {
        this.owner.lastDuration = this.owner.tickCount;
      }
      else
      {
        this.owner.tickCount = this.owner.lastDuration;
      }
      int curPosition = this.owner.lastSeek;
      int curTotal = this.owner.lastDuration;
      // A position of 0 is never broadcast, so listeners see no progress until playback has moved.
      if ((this.owner.switching == false) && (curPosition > 0))
      {
          // Position and total are both put into the broadcast as ints under the extras position
          // and total.
          Intent intent = new Intent("com.weltalor.app.progress.dlna");
          intent.putExtra("position", curPosition);
          intent.putExtra("total", curTotal);
          this.owner.sendBroadcast(intent);
          System.out.println("\u53d1\u9001\u8fdb\u5ea6\uff01curPosition="+curPosition +"curTotal ="+curTotal);
      }

      // Example: duration 180000 and position 178000 trigger the switch; a duration of 1500 never
      // does, because it must exceed 2000.
      if ((curPosition >= this.owner.lastDuration - 2000) && (this.owner.lastDuration > 2000) && (JamendoApplication.getInstance().getPlayerDevice() != Const.MediaPlayer_Device.MediaPlayer_Local))
      {
        // The timer is cancelled before the next song starts so this task cannot start a second
        // switch on a later run.
        this.owner.cancelProgressTimer();
        PlayerService.playNextSong(this.owner);
      }
    }
    else
    {
      System.out.println("\u6ca1\u6709\u83b7\u53d6\u8fdb\u5ea6\uff01isPlaying = "+PlayerService.getEngine().isPlaying() +"isSwitching =" +this.owner.switching);
    }
  }
}
