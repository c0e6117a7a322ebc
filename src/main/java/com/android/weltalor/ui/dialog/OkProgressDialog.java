/*
 * Shows a centred dialog with a message, an animated image and an OK button, using the same static
 * single-instance pattern as LoadingDialog. create replaces any earlier instance, inflates the
 * layout and wires the button to OkClickListener, which dismisses the dialog and clears the
 * reference. setMessage returns null when nothing has been created. Key handling and the
 * focus-driven animation work as in LoadingDialog.
 */
package com.android.weltalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.weltalor.ui.R;

public final class OkProgressDialog extends Dialog {
	String tag = "CustomProgressDialogASK";
	private Context context = null;
	/**
	 * This is package-visible so that OkClickListener can dismiss it and set it to null. No onStop
	 * clears it here, so it stays set after a dismissal by key.
	 */
	static OkProgressDialog instance = null;

	private OkProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static OkProgressDialog create(Context context) {
		if (instance != null) {
			if (instance.isShowing()) {
				instance.dismiss();
			}
			instance = null;
		}
		instance = new OkProgressDialog(context,
				R.style.CustomProgressDialogAsk);
		instance.setContentView(R.layout.progressdialog_ok);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		// okButton is filled on the new instance before the listener is attached. The listener
		// gets that instance only to read its log tag.
		instance.okButton = (Button) instance
				.findViewById(R.id.progressdialog_ok);
		instance.okButton.setOnClickListener(new OkClickListener(instance));

		return instance;
	}

	public static OkProgressDialog setMessage(String msg) {
		if (OkProgressDialog.instance == null) {
			return null;
		}

		TextView tv = (TextView) instance
				.findViewById(R.id.progressdialog_body);
		if (tv != null) {
			tv.setText(msg);
		}

		return instance;
	}

	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == 3) {
			if (instance == null) {
				return false;
			}

			instance.dismiss();
		}
		return super.dispatchKeyEvent(event);
	}

	public final void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		ImageView imageView = (ImageView) instance
				.findViewById(R.id.loadingImageView);
		AnimationDrawable drawable = (AnimationDrawable) imageView
				.getBackground();
		drawable.start();
	}

	Button okButton;
}
