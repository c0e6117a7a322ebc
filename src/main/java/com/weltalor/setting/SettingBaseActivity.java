/*
 * Provides the shared base for settings screens. onCreate looks up a common title bar (a back
 * button, an auto-sizing title and a save button) and registers a receiver that finishes the
 * activity when the exit broadcast arrives; onDestroy unregisters that same receiver. Subclasses
 * use the protected helpers to set the title and save button, start upload tasks with a result
 * callback, hand a Bundle back to the caller, and show toasts chosen by a numeric code. Forward
 * navigation and closing use opposite slide transitions, so the screens appear to move as a stack.
 */
package com.weltalor.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.UploadTask;

import java.util.regex.Pattern;

import xm.view.ListView.ListViewCorner;
import xm.view.TextView.TextViewAutoSize;

public class SettingBaseActivity extends Activity {
	
	/**
	 * onCreate wires this button to CancelClickListener, and setTitleClickListener replaces that
	 * listener.
	 */
	protected Button titleButton;
	private TextViewAutoSize titleText;
	protected Button saveButton;
	
	/**
	 * These are kept as fields so onDestroy can unregister the same receiver instance that
	 * onCreate registered.
	 */
	private IntentFilter filter;
	private ExitReceiver exitReceiver;
	
	protected Context context;
	
	/**
	 * Each call to executeWebTask or executeSecondaryTask overwrites its field, so only the most
	 * recently started task stays referenced.
	 */
	protected ProgressUploadTask uploadTask;
	protected UploadTask mUploadTask;

	protected final void setTitle(String title) {
		titleText.setText(title);
	}
	
	protected final void setTitleClickListener(View.OnClickListener listener) {
		titleButton.setOnClickListener(listener);
	}
	
	protected final void setSaveClickListener(View.OnClickListener listener) {
		saveButton.setOnClickListener(listener);
		// Setting a listener also shows the button, so a subclass only needs this one call to get
		// a working save action.
		saveButton.setVisibility(View.VISIBLE);
	}
	
	protected final void setSaveText(String text) {
		saveButton.setText(text);
	}
	
	protected final void hideSaveButton() {
		// INVISIBLE rather than GONE keeps the button's space, so the title keeps its place in the
		// bar.
		saveButton.setVisibility(View.INVISIBLE);
	}
	
	// Sizes the list so that all its rows show without scrolling
	public static void fitListViewHeight(ListViewCorner listView) {

		final ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there are no rows to measure, so the current layout height is left as it
		// is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		View listItem = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			listItem = listAdapter.getView(i, null, listView);
			// A MeasureSpec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height without width constraints.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Worked example: 3 rows of 40 px, a 1 px divider and 8 px padding give 120 + 1*2 + 8*2 =
		// 138 px.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) +
						listView.getPaddingPx() * 2;
		listView.setLayoutParams(params);
	}
	
	protected final void executeWebTask(ProgressUploadTask.ResultCallback callback, String... params) {
		uploadTask = new ProgressUploadTask(SettingBaseActivity.this, callback);
		uploadTask.execute(params);
	}
	
	protected final void executeSecondaryTask(ProgressUploadTask.ResultCallback listener, String... args) {
		// Unlike executeWebTask, this passes the protected context field rather than the activity
		// itself, and it builds a plain UploadTask.
		mUploadTask = new UploadTask(this.context, listener);
		mUploadTask.execute(args);
	}
	
	protected final void finishWithResult(Bundle result) {
        // The launching intent is reused as the result, with the Bundle under the key "Bundle",
        // before the slide-out close.
        Intent i = getIntent();
        i.putExtra("Bundle", result);
        setResult(RESULT_OK, i);
        closeWithAnimation();
	}
	
	static final private void applySlideInAnimation(Activity activity) {
		// This must be called right after finish() or the back press so that the override applies
		// to the closing transition.
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	public final void closeWithAnimation() {
		finish();
		applySlideInAnimation(this);
	}

	/**
	 * A NameNotFoundException from the package lookup is passed to the caller, which must handle
	 * it.
	 */
	protected final String getAppVersion() throws PackageManager.NameNotFoundException {
		PackageManager pm = getPackageManager();
		PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
		return pi.versionName;
	}
	
	public void onBackPressed() {
		// Back closes the screen with the same slide-out that closeWithAnimation uses.
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		applySlideInAnimation(this);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// Exceptions from the view lookup are only printed, so the exit receiver below is still
		// registered when a layout lacks the title-bar views.
		try {
			titleButton = (Button) findViewById(R.id.setting_title_button);
			titleButton.setOnClickListener(new CancelClickListener(this));
			titleText = (TextViewAutoSize) findViewById(R.id.setting_title_text);
			saveButton = (Button) findViewById(R.id.setting_title_save_button);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		//注册退出广播
		exitReceiver = new ExitReceiver();
		filter = new IntentFilter();
		// The action string must match the one sent by whoever broadcasts the exit, and the same
		// string is checked again in ExitReceiver.
		filter.addAction("action.application.exit.dlna");
		registerReceiver(exitReceiver, filter);

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Each live settings screen registers its own instance, so a single exit broadcast finishes
	 * all of them.
	 */
	private final class ExitReceiver extends BroadcastReceiver {
		public final void onReceive(android.content.Context context, android.content.Intent intent) {
			final String action = intent.getAction();
			if (action.equals("action.application.exit.dlna")) {
				finish();
			}
		}
	}
	
	public void onDestroy() {
		// This pairs with the registerReceiver call in onCreate.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Forward navigation through this method slides the new screen in from the right, the
		// opposite of the close transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	protected final void showErrorToast(int errorCode) {
		// Codes 0 to 7 each map to one message; any other code shows nothing.
		switch(errorCode) {
	    	case 0:
				Toast.makeText(this, R.string.failed_operation, Toast.LENGTH_SHORT).show();;
				break;
	    	case 1:
				Toast.makeText(this, R.string.password_unmatched, Toast.LENGTH_SHORT).show();;
				break;
	    	case 2:
	    		Toast.makeText(this, R.string.credentials_password_too_short, Toast.LENGTH_SHORT).show();;
	    		break;
	    	case 3:
	    		Toast.makeText(this, R.string.ssid_length_error, Toast.LENGTH_SHORT).show();
	    		break;
	    	case 4:
	    		Toast.makeText(this, R.string.error_paramater, Toast.LENGTH_SHORT).show();
	    		break;
	    	case 5:
	    		Toast.makeText(this, R.string.error_contain_chinese, Toast.LENGTH_SHORT).show();
	    		break;
	    	case 6:
	    		Toast.makeText(this, R.string.error_contain_special_symbols, Toast.LENGTH_SHORT).show();
	    		break;
	    	case 7:
	    		Toast.makeText(this, R.string.error_no_change, Toast.LENGTH_SHORT).show();
	    		break;
		}
	}
	
	protected static boolean containsChinese(String txt) {
		// Any single character in the range U+4E00 to U+9FA5 makes find() return true.
		String regex = "[\u4e00-\u9fa5]";
		return Pattern.compile(regex).matcher(txt).find();
	}
	protected static boolean containsSpecialSymbols(String txt) {
		// The class holds ASCII and full-width punctuation, and one match anywhere returns true;
		// letters, digits, spaces, '-' and '_' do not match.
		String regex = "[\"`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		return Pattern.compile(regex).matcher(txt).find();
	}
	
	protected final void showSsidToast(int action, String ssid) {
		// Code 100 shows a short success toast and code 101 shows a long toast with the SSID
		// formatted into it; other codes show nothing.
		switch(action) {
    		case 100:
    			Toast.makeText(this, R.string.setting_remote_wireless_setting_ssid_succeed, Toast.LENGTH_SHORT).show();;
    			break;
    		case 101:
    			String text = String.format(getString(R.string.setting_remote_wireless_setting_ssid_conneted), ssid);
    			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    			break;
		}
	}
}
