/*
 * Handler bound to one SwitchBox and created on the thread that builds it. Message code 100
 * re-applies the box's stored cursor edges with layout; any other code is ignored.
 */
package xm.view.View;

import android.os.Handler;
import android.os.Message;

final class SwitchBoxHandler extends Handler{
	
	final SwitchBox switchBox;

	  SwitchBoxHandler(SwitchBox switchbox) {
		  super();
          this.switchBox = switchbox;
      }
	
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 100:
			switchBox.cursor.layout(switchBox.cursorLeft, switchBox.cursorTop, switchBox.cursorRight, switchBox.cursorBottom);
			break;
		}
	}
}
