/*
 * Pauses local playback when a phone call rings or is answered and resumes it once the line is
 * idle again. The owner's stopped flag links the two steps: it is set only when this listener
 * pauses a playing engine, and idle resumes only if it is set and the engine is not playing, then
 * clears it. Playback to a DLNA device is never touched here.
 */
package com.weltalor.api_douban.Service;

import android.telephony.PhoneStateListener;
import android.util.Log;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.App.JamendoApplication;

final class PhoneCallStateListener extends PhoneStateListener
{
  final PlayerService owner;

  PhoneCallStateListener(PlayerService paramPlayerService)
  {
    this.owner = paramPlayerService;
  }

  @Override
  public final void onCallStateChanged(int state, String incomingNumber) {
	    // 0, 1 and 2 are TelephonyManager's idle, ringing and off-hook states; any other value
	    // returns at once.
	    switch (state)
	    {
	    default:
	      return;
	    // Ringing and off-hook share this branch, so both log CALL_STATE_RINGING.
	    case 1:
	    case 2:
	      Log.i(this.owner.logTag, "CALL_STATE_RINGING");
	      if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Local)
	        if (PlayerService.getEngine() != null) {
	        	if (PlayerService.getEngine().isPlaying()) {
		            Log.e(this.owner.logTag, "onCallStateChanged pause");
		            PlayerService.getEngine().pause();
		            // Marks that this listener did the pausing, so idle only restarts playback a
		            // call interrupted and not playback the user paused.
		            this.owner.stopped = true;
	        	}
	        }
	      return;
	    // Idle falls out of the switch into the resume handling below.
	    case 0:
	    }
	    Log.i(this.owner.logTag, "CALL_STATE_IDLE");
	    // As with pausing, only local output is resumed.
	    if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Local)
	      if (PlayerService.getEngine() != null) {
	    	  // Resume only if a call set stopped and the engine is not playing. Stopped is
	    	  // cleared after play.
	    	  if (this.owner.stopped) {
		    	  if (!PlayerService.getEngine().isPlaying()) {
		        Log.e(this.owner.logTag, "onCallStateChanged pause");
		        PlayerService.getEngine().play();
		        this.owner.stopped = false;
		      }
	    	  }
			}
	  }
	}
