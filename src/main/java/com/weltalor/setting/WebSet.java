/*
 * Shows the configuration page under AppConfig.serverUrl in a WebView with JavaScript enabled.
 * Back moves through the page history before it falls through to the default key handling.
 * onActivityResult delivers the returned Uri to a stored filePathCallback for request code 90.
 */
package com.weltalor.setting;

import com.weltalor.config.AppConfig;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.weltalor.app.R;

public class WebSet extends Activity {
	private WebView webView;
	private Button returnButton;
	private ValueCallback<Uri> filePathCallback;

	class EmptyChromeClient extends WebChromeClient {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results for any other request code, or results that arrive when no callback is stored,
		// are ignored.
		if (requestCode == fileChooserRequestCode && filePathCallback != null) {
			Uri uri = null;
			// A cancelled result or a null intent delivers null, so the callback still gets an
			// answer.
			if (intent != null && resultCode == Activity.RESULT_OK) {
				uri = intent.getData();
			}
			filePathCallback.onReceiveValue(uri);
			// Cleared after one delivery so the same callback is never answered twice.
			filePathCallback = null;
		}
	}

	/**
	 * Request code matched in onActivityResult.
	 */
	private int fileChooserRequestCode = 90;
	private String fileChooseTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webset);
		returnButton = (Button) findViewById(R.id.bt_returnhome);
		webView = (WebView) findViewById(R.id.wv_set);
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		// Scripts cannot open new windows on their own.
		set.setJavaScriptCanOpenWindowsAutomatically(false);
		webView.setWebChromeClient(new WebProgressClient(WebSet.this,WebSet.this));
		webView.setWebViewClient(new WebViewClientImpl(WebSet.this));
		webView.loadUrl(AppConfig.serverUrl + "/a_config.shtml");
		returnButton.setOnClickListener(new WebCloseListener(WebSet.this));

		fileChooseTitle = getString(R.string.wv_file_choose);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// When the WebView has no history, the default handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一頁面
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
