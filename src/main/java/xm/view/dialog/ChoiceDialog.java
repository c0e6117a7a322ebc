/*
 * Builds every dialog with AlertDialog.Builder and its string resources, and the caller supplies
 * the reaction through the small listener interfaces declared here or a platform click listener.
 * The password and input dialogs keep their EditText in a final local that the button listeners
 * read when pressed, so the text passed on is whatever is typed at that moment.
 */
package xm.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sharelibrary.R;

/**
 * The choice, confirm, password and input dialogs of the settings screens. Each created dialog is
 * shown and returned, so callers can tell their dialogs apart by identity.
 */
public final class ChoiceDialog {

	public interface ConfirmListener {
		void onConfirm();
	}

	public interface PasswordListener {
		/** userInput is null when the dialog was cancelled. */
		void onPasswordEntered(DialogInterface dialog, String userInput);
	}

	public interface InputCallback {
		void onInput(DialogInterface dialog, String text);
	}

	/** Single choice; the listener gets the chosen index and dismisses the dialog. */
	public static AlertDialog show(Context context, String[] items, int checked,
			DialogInterface.OnClickListener listener) {
		// Same as create; both names build and show the same dialog.
		return create(context, items, checked, listener);
	}

	public static AlertDialog create(Context context, String[] items, int checked,
			DialogInterface.OnClickListener listener) {
		// checked is the preselected row, and -1 selects none. A row click does not close a
		// single-choice dialog, so the listener has to dismiss it.
		return new AlertDialog.Builder(context).setTitle(R.string.dialog_title_pleasepick)
				.setSingleChoiceItems(items, checked, listener).show();
	}

	/** Yes/no question; the listener hears only yes. */
	public static AlertDialog show(Context context, String title, String prompt, final ConfirmListener listener) {
		// The No button has no listener and only closes the dialog; a back-key dismissal likewise
		// never calls onConfirm.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(prompt)
				.setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm();
					}
				}).setNegativeButton(R.string.dialog_button_no, null).show();
	}

	public static AlertDialog showPasswordDialog(Context context, String ssid, final PasswordListener listener) {
		View view = View.inflate(context, R.layout.password_alertdialog, null);
		final EditText password = (EditText) view.findViewById(R.id.etpassword);
		((TextView) view.findViewById(R.id.tvpassword)).setText(R.string.fm_password);
		((CheckBox) view.findViewById(R.id.show_password)).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton button, boolean show) {
						// The text class is repeated because a variation flag alone is not a full
						// input type; toggling switches between masked and plain text.
						password.setInputType(InputType.TYPE_CLASS_TEXT | (show
								? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
								: InputType.TYPE_TEXT_VARIATION_PASSWORD));
					}
				});
		return new AlertDialog.Builder(context).setTitle(ssid).setView(view)
				.setPositiveButton(R.string.dialog_button_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onPasswordEntered(dialog, password.getText().toString());
					}
				}).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only this button reports null; a back-key cancel closes the dialog
						// without calling the listener at all.
						listener.onPasswordEntered(dialog, null);
					}
				}).show();
	}

	public static AlertDialog createInput(Context context, String title, String text, final InputCallback callback) {
		final EditText input = new EditText(context);
		// Single line so Enter adds no line break. text is the starting value, and Cancel closes
		// without calling the callback.
		input.setSingleLine();
		input.setText(text);
		return new AlertDialog.Builder(context).setTitle(title).setView(input)
				.setPositiveButton(R.string.dialog_button_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onInput(dialog, input.getText().toString());
					}
				}).setNegativeButton(R.string.dialog_button_cancel, null).show();
	}
}
