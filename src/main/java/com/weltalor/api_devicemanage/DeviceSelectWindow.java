/*
 * Shows a device-picking popup that closes on the BACK key or on any row tap. The container sends
 * a tracked, uncancelled BACK release to dismiss, which removes the popup and clears the reference
 * that isShowing checks. A row tap also dismisses, without acting on the position. An auto-connect
 * window is created alongside and exposed to callers.
 */
package com.weltalor.api_devicemanage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public final class DeviceSelectWindow extends View implements AdapterView.OnItemClickListener {

	private DeviceSelectPopupContainer popup;
	private Context context;
	private Handler handler;
	private WindowManager windowManager;
	public DeviceAutoConnectWindow autoConnectWindow;

	public DeviceSelectWindow(Context context) {
		super(context);
		this.context = context;
		this.autoConnectWindow = new DeviceAutoConnectWindow(context);
		// The Handler is bound to the looper of the thread that constructs the window.
		this.handler = new Handler();
	}

	public final boolean isShowing() {
		return this.popup != null;
	}

	public final void dismiss() {
		if (this.popup != null) {
			this.windowManager.removeView(this.popup);
			this.popup = null;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Log.i("sdfasd", "position = " + position);
		dismiss();
	}

	private final class DeviceSelectPopupContainer extends FrameLayout {
		DeviceSelectWindow owner = DeviceSelectWindow.this;

		protected DeviceSelectPopupContainer() {
			super(DeviceSelectWindow.this.context);
		}

		@Override
		public final boolean dispatchKeyEvent(KeyEvent event) {
			Log.i("PopupViewContainer", "dispatchKeyEvent getKeyCode() = " + event.getKeyCode());
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					this.getKeyDispatcherState().startTracking(event, this);
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && this.getKeyDispatcherState().isTracking(event)
						&& !event.isCanceled()) {
					this.owner.dismiss();
					return true;
				}
			}
			return super.dispatchKeyEvent(event);
		}
	}
}
