/*
 * Runs the countdown for one CountdownDialog through a chain of messages, each posted one second
 * after the last. A what=1 message shows and decrements the remaining seconds, and a what=2
 * message notifies the listener and closes the dialog.
 */
package com.pelrevex.dialog;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

        final CountdownDialog dialog;

        /**
         * The no-argument Handler constructor binds to the looper of the thread that builds it, so
         * the dialog must be created on a thread that has one.
         */
        CountdownHandler(CountdownDialog countdowndialog) {
            super();
            dialog = countdowndialog;
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    dialog.countdownText = String.format(dialog.countdownFormat, new Object[] { Integer.valueOf(dialog.secondsLeft) });
                    dialog.messageView.setText(dialog.countdownText);
                    dialog.secondsLeft--;
                    Message message1 = new Message();
                    // Example: starting at 2 shows 2, 1 and 0 a second apart. The decrement to -1
                    // then schedules what=2, so completion fires one second after 0 appears.
                    if (dialog.secondsLeft >= 0)
                        message1.what = 1;
                    else
                        message1.what = 2;
                    sendMessageDelayed(message1, 1000L);
                    break;
                case 2:
                    // countdown finished: report it to the listener with a dedicated code
                    dialog.listener.onClick(dialog.dialog, 5643);
                    if (dialog.isShowing())
                        dialog.dismiss();
                    break;
                
                default: break;
                
            }
            super.handleMessage(message);
        }
    }
