/*
 * Shows each dialog on a Robolectric activity and checks its message TextView and its closing.
 * ShadowDialog.getLatestDialog reaches the dialog that was just shown.
 */
package com.android.weltalor.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.android.weltalor.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressHelperTest {

    /**
     * A fully set-up activity gives the dialogs a window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingShowsItsMessageAndDismisses() {
        ProgressHelper.showLoading(activity, "Loading songs");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Loading songs", ((TextView) shown.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        // Nothing is passed in, so ProgressHelper keeps the dialog it showed and closes that same
        // one.
        ProgressHelper.dismissLoading();
        assertFalse(shown.isShowing());
    }

    @Test
    public void okDialogShowsItsMessageAndClosesOnOk() {
        ProgressHelper.showOk(activity, "Saved");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Saved", ((TextView) shown.findViewById(R.id.progressdialog_body)).getText().toString());
        ((Button) shown.findViewById(R.id.progressdialog_ok)).performClick();
        assertFalse(shown.isShowing());
        // Once the dialog has closed, the static OkProgressDialog.setMessage returns null.
        assertEquals(null, OkProgressDialog.setMessage("late"));
    }

    @Test
    public void wifiProgressDialogShowsItsMessage() {
        WifiProgressDialog dialog = new WifiProgressDialog(activity);
        dialog.show();
        // The message is set after show() and read back from the dialog's own view.
        dialog.setMessage("Joining the speaker");
        assertEquals("Joining the speaker", ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString());
    }
}
