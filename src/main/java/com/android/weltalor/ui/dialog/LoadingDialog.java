/*
 * Shows a centred loading dialog with an animated image and a message, through static calls that
 * all act on one shared static instance. Callers use create first and then setMessage, which reads
 * that instance without a null check. The image animation starts whenever the window's focus
 * changes, and a matching key action dismisses the tracked dialog.
 */
package com.android.weltalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.weltalor.ui.R;

/**
 * Only the last created dialog is tracked, until it stops. create dismisses a tracked dialog that
 * is still showing before replacing the static reference.
 */
public final class LoadingDialog extends Dialog {

    private Context context = null;
    private static LoadingDialog instance = null;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The action is compared with the raw value 3. On a match with nothing tracked, the event
        // is reported unhandled and never reaches the superclass.
        if (event.getAction() == 3) {
            if (instance == null) {
                return false;
            }
            instance.dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStop() {
        // The reference is cleared only when it points at this dialog, so an older dialog that
        // stops late cannot wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onStop();
    }

    public static LoadingDialog create(Context context) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.progressdialog_custom);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    public static LoadingDialog setMessage(String msg) {
        TextView tv = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        if (tv != null) {
            tv.setText(msg);
        }

        return instance;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }

        // This runs on every focus change, gain or loss, and restarts the tracked dialog's frame
        // animation. The cast assumes the layout gives this view an AnimationDrawable background.
        ImageView imageView = (ImageView) instance
                .findViewById(R.id.loadingImageView);
        AnimationDrawable drawable = (AnimationDrawable) imageView
                .getBackground();
        drawable.start();
    }

}
