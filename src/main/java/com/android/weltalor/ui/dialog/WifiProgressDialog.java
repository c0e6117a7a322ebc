/*
 * An AlertDialog with no title and a custom layout whose text view shows a message. Touching
 * outside it does not cancel it.
 */
package com.android.weltalor.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.android.weltalor.ui.R;

public final class WifiProgressDialog extends AlertDialog {

    private TextView messageView;
    Context context;

    public WifiProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public final void setMessage(String message) {
        // setMessage depends on the layout that onCreate sets. Call it once the dialog has been
        // shown.
        if (messageView == null) {
            messageView = (TextView) findViewById(R.id.dialog_tv);
        }
        messageView.setText(message);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is added, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_lib_wifi_progress_dialog);
        messageView = (TextView) findViewById(R.id.dialog_tv);
        this.setCanceledOnTouchOutside(false);
    }
}
