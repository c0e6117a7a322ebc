/*
 * Shows a bundled HTML help page in a WebView with JavaScript and zoom enabled, using cached
 * content before the network. The page is picked by the locale's country: "CN" loads the Chinese
 * asset, and every other country loads the English one.
 */
package com.weltalor.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltalor.app.R;

public class NewSettingDeviceHelpActivity extends SettingBaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = getBaseContext();
		setContentView(R.layout.layout_setting_help);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_help_senter));
		webView = (WebView) findViewById(R.id.wv_helpcenter);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		Configuration config = getResources().getConfiguration();
		String countryCode = config.locale.getCountry();
		String helpUrl = null;
		// The check uses the country, not the language, so Chinese-language locales outside CN get
		// the English page.
		if (countryCode.equals("CN")) {
			helpUrl = "file:///android_asset/helpcenter_cn.htm";
		} else {
			helpUrl = "file:///android_asset/helpcenter_en.htm";
		}
		webView.loadUrl(helpUrl);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
