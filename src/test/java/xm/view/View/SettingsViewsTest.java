/*
 * Drives the settings widgets from their public methods inside a bare Activity. Taps on a Spinner
 * or TextAndSpinner open a choice dialog, and pick answers it. The tests check the switch's
 * listener, the selection and the text each widget reports back, the password input type, and the
 * height ListViewCorner sets for itself from its rows.
 */
package xm.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import xm.view.ListView.ListViewCorner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsViewsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the row title that a Spinner uses to show its current choice.
     */
    private static String shown(View view) {
        return ((TextView) view.findViewById(com.example.sharelibrary.R.id.listitem8_title)).getText().toString();
    }

    /**
     * Takes the newest dialog, taps row which, and asserts that the tap also closed the dialog.
     */
    private static void pick(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, which, which);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchBoxClickFlipsItAndTellsItsListener() {
        SwitchBox box = new SwitchBox(activity);
        activity.setContentView(box);
        final List<Boolean> heard = new ArrayList<Boolean>();
        box.setOnSwitchChangeListener(new SwitchBox.OnSwitchChangeListener() {
            public void onChanged(boolean isChecked) {
                heard.add(isChecked);
            }
        });
        // Runs the work posted by setContentView first, so that the click starts from a settled
        // view.
        ShadowLooper.idleMainLooper();
        box.performClick();
        // Moves the clock on a second, so work that the click posts with a delay also runs before
        // the asserts.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(box.isChecked());
        // One click leaves the box unchecked, and the listener hears false exactly once.
        assertEquals(List.of(false), heard);

        // The box is already false here, so the listener must not hear it again.
        box.setChecked(false);
        assertEquals("no change, no call", 1, heard.size());
        box.setChecked(true);
        assertEquals(List.of(false, true), heard);
    }

    @Test
    public void spinnerAndTextAndSpinnerPickThroughTheChoiceDialog() {
        Spinner spinner = new Spinner(activity);
        // "Static" is at index 1 of the items, so it starts selected.
        spinner.setItems(new String[] {"DHCP", "Static", "PPPoE"}, "Static");
        assertEquals(1, spinner.getSelectedIndex());
        spinner.getChildAt(0).performClick();
        pick(2);
        assertEquals(2, spinner.getSelectedIndex());
        assertEquals("PPPoE", shown(spinner));

        TextAndSpinner security = new TextAndSpinner(activity);
        security.setItemsWithSelection(new String[] {"NONE", "WPA2"}, "NONE");
        security.getChildAt(1).performClick();
        pick(1);
        assertEquals("WPA2", security.getText());

        // With no items no new dialog opens, so the latest dialog is still the one pick closed
        // above, and it is not showing.
        Spinner empty = new Spinner(activity);
        empty.getChildAt(0).performClick();
        assertFalse("no items, no dialog", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textAndEditTextReturnsWhatWasTypedAndMasksAPassword() {
        TextAndEditText row = new TextAndEditText(activity, Robolectric.buildAttributeSet().build());
        row.setTitle("Password");
        EditText field = (EditText) row.getChildAt(1);
        field.setText("secret123");
        assertEquals("secret123", row.getText());
        row.setPasswordInputType();
        // TYPE_CLASS_TEXT is 0x1 and TYPE_TEXT_VARIATION_PASSWORD is 0x80, so the field must hold
        // exactly 0x81.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
    }

    @Test
    public void listViewCornerTakesTheHeightOfItsRows() {
        LinearLayout parent = new LinearLayout(activity);
        ListViewCorner list = new ListViewCorner(activity);
        // The starting height of 10 is far below the rows' total, so the assert proves the list
        // sets its own height.
        parent.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        activity.setContentView(parent);
        List<String> rows = List.of("a", "b", "c");
        // Each row is a plain View with a minimum height of 40 px, so the row heights are known.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                View row = new View(activity);
                row.setMinimumHeight(40);
                return row;
            }
        };
        list.setAdapter(adapter);
        int padding = list.getPaddingPx();
        assertNotEquals(0, padding);
        // Three rows of 40 have two dividers between them, plus padding at the top and bottom.
        // With a divider of 1 and a padding of 5, that is 120 + 2 + 10 = 132.
        assertEquals(3 * 40 + 2 * list.getDividerHeight() + 2 * padding, list.getLayoutParams().height);
    }
}
