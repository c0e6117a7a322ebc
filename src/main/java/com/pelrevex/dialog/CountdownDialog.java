/*
 * Shows a title-less dialog that cannot be cancelled. Its text counts down once a second, and when
 * the count ends it reports completion to the caller's click listener. The constructor picks the
 * message format and creates the handler. onCreate binds the text view and sends the first tick.
 * From then on, CountdownHandler reads and decrements this dialog's package-visible fields.
 */
package com.pelrevex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.weltalor.app.R;

public final class CountdownDialog extends AlertDialog {

    private Message tickMessage;
    private Handler handler;
    /**
     * Self reference that the handler passes to the listener as the DialogInterface.
     */
    CountdownDialog dialog = this;
    int secondsLeft;
    String countdownFormat;
    String countdownText;
    TextView messageView;
    final DialogInterface.OnClickListener listener;

    public CountdownDialog(Context context, DialogInterface.OnClickListener listener, int seconds) {
        super(context);
        tickMessage = new Message();
        handler = new CountdownHandler(this);        
        this.listener = listener;
        secondsLeft = seconds;
        // The format is fixed here from the starting count: above 5 seconds uses one string, 5 or
        // fewer the other. A later setSecondsLeft does not switch it.
        if (secondsLeft > 5)
            countdownFormat = getContext().getString(R.string.wait_frontal);
        else
            countdownFormat = getContext().getString(R.string.waiting);
    }

    
    
    public final void setSecondsLeft(int seconds) {
        secondsLeft = seconds;
    }



    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_lib_wifi_progress_dialog);
        messageView = (TextView) findViewById(R.id.dialog_tv);

        setCancelable(false);

        // The first tick goes out only after messageView is bound, since every tick writes to it.
        tickMessage.what = 1;
        handler.sendMessage(tickMessage);
    }
}
