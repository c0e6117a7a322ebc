/*
 * Reads and writes settings on the server's /cgi-bin/SysInfo endpoint and keeps decoded results in
 * one WebSettingBundle. The parser is built around that same bundle, so what it parses is what
 * getSysInfo and getSettings later read from. fetchParameter posts through HttpPoster and
 * setParameter through SocketHttpClient; both report failure as false instead of throwing.
 */
package com.android.common.webdav.WebSetting;

import android.util.Log;

import com.android.common.app.config.AppConfig;
import com.android.common.webdav.WebSetting.datastructures.SysInfoConfig;
import com.android.common.webdav.WebSetting.datastructures.TripleValue;
import com.android.common.webdav.WebSetting.datastructures.WebSettingBundle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ParamManager {

	WebSettingBundle dataStore = null;
	PullWebParameterParser xmlCodec = null;

	public ParamManager() {
		dataStore = new WebSettingBundle();
		xmlCodec = new PullWebParameterParser(dataStore);
	}
	
	/**
	 * Any exception thrown while parsing is printed and reported as false.
	 */
	private boolean parseStream(InputStream src) {
		boolean result = false;
		try {
			result = xmlCodec.parse(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The bytes use the platform default charset.
	 */
	private static InputStream toStream(String src) {
		return new ByteArrayInputStream(src.getBytes());
	}
	
	public final TripleValue getSysInfo() {
		return dataStore.getRoute();
	}
	
	public final boolean fetchParameter(String tagItem) {
		boolean result = false;
		String url = AppConfig.serverUrl + "/cgi-bin/SysInfo";
		// For tagItem "X" the request body is <getSysInfo><X></X></getSysInfo>.
		String xmlVal  = "<getSysInfo><" + tagItem + "></" + tagItem + ">" + "</getSysInfo>";
		System.out.println("getParameterFromWeb这里啊！" + xmlVal);
		Log.i("getParameterFromWeb", "xmlVal = " + xmlVal);
		String respond =  HttpPoster.postForm(url, xmlVal);
		// Only null and "timeout" count as failures here. Any other reply, including HttpPoster's
		// "503", goes to the parser, and the parser's outcome becomes the result.
		if(null != respond && !respond.equals("timeout"))
		{
			System.out.println("getParameterFromWeb 这里啊！" + respond);
			Log.i("getParameterFromWeb", respond);
			result = parseStream(toStream(respond));
		}
		else
		{
			result =  false;
		}
		
		return result;
		
	}
	
	public final boolean setParameter(final Object[] objList) {
		
		boolean retValue = false;
		try {
			final String buff = PullWebParameterParser.toXml(objList);
			String url = AppConfig.serverUrl + "/cgi-bin/SysInfo";
			Log.i("setParameterTOWeb", "xmlVal = " + buff);
			String resp = SocketHttpClient.postOverSocket(url, buff);
			if(null != resp) {
				// An XML reply is parsed into the bundle, but the parse outcome is not checked;
				// any non-null reply yields true.
				if(resp.startsWith("<")) {
					parseStream(toStream(resp));
				} else if(resp.startsWith("{")) {
					// Takes the text after the first colon, up to but not including the last
					// character; for example, {"v":7} gives 7, which is stored as the version. The
					// route is then replaced with a fresh value whose first field is "true".
					final String cmdVal = resp.substring(resp.indexOf(":") + 1, resp.length() - 1);
					dataStore.version = cmdVal;
					dataStore.route = new TripleValue();
					dataStore.route.first = "true";
				}
				retValue = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}
	
	public final SysInfoConfig getSettings() {
		return dataStore.getCursor();
	}
}
