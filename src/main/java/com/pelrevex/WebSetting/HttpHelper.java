/*
 * Posts one form field named data to a URL with Apache HttpClient and folds every outcome into a
 * single string: the response body on HTTP 200, the marker "503" for that status, the marker
 * "timeout" for other failures, or null. The two variants differ in their timeouts, in how the
 * body is decoded, and in which failures become "timeout" and which become null. Each call builds
 * its own client and shuts its connection manager down in finally, so no connection state carries
 * over between calls.
 */
package com.pelrevex.WebSetting;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {

	/**
	 * 以表单字段data提交数据，返回响应内容、"503"、"timeout"或null。
	 */
	public static String postForm(String url, String data) {

		HttpPost httpPostRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The payload goes out URL-encoded as data=<value>, so the server sees the raw text only
		// after form decoding.
		params.add(new BasicNameValuePair("data", data));

		DefaultHttpClient httpclient = null;
		try {
			// 设置字符集
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			// 请求httpRequest
			httpPostRequest.setEntity(httpentity);
			// 取得默认的HttpClient
			httpclient = new DefaultHttpClient();
			// The connection must open within 5 s, and a read may stall for up to 20 s; the string
			// keys are HttpClient's parameter names for these millisecond timeouts.
			httpclient.getParams().setParameter("http.connection.timeout",
					5 * 1000);
			httpclient.getParams().setParameter("http.socket.timeout", 20 * 1000);
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpPostRequest);

			// 请求和响应都成功了
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// 返回的内容
				String result = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				return result;
			} else if (httpResponse.getStatusLine().getStatusCode() == 503) {
				Log.e("httpUrlConnection", "Error Response = "
						+ httpResponse.getStatusLine().toString());
				return "503";

			} else {
				Log.e("httpUrlConnection", "Error Response"
						+ httpResponse.getStatusLine().toString());
				// Any other status, such as 404 or 500, is also reported as "timeout", so callers
				// cannot tell it apart from a network failure.
				return "timeout";
			}
		} catch (ClientProtocolException e) {
			// Protocol and encoding errors leave the try block and end at the final return null
			// rather than "timeout".
			Log.e("httpUrlConnection", e.getMessage().toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("httpUrlConnection", e.getMessage().toString());
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException and SocketException are subclasses of IOException, so they
			// must be caught before it to reach these branches.
			Log.e("httpUrlConnection", "" + e);
			return "timeout";
		} catch (SocketException e) {
			Log.e("httpUrlConnection", e.getMessage().toString() + "socket超时！！");
			return "timeout";
		} catch (IOException e) {
			Log.e("httpUrlConnection", "" + e);
			return "timeout";
		} catch (Exception e) {
			// Unchecked exceptions are mapped to "timeout" as well.
			Log.e("log_tag", "Error in http connection" + e.toString());
			return "timeout";
		} finally {
			if (httpclient != null) {
				// This runs on every exit, including the early returns above, and releases the
				// connection.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	/**
	 * 以10秒超时提交表单字段data，返回响应内容、"503"、"timeout"或null。
	 */
	public static String postFormSlow(String url, String data) {

		HttpPost httpPostRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", data));

		DefaultHttpClient httpclient = null;
		try {
			// 设置字符集
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			// 请求httpRequest
			httpPostRequest.setEntity(httpentity);
			// 取得默认的HttpClient
			httpclient = new DefaultHttpClient();
			// Both timeouts are 10 s, so this variant waits longer to connect than postForm but
			// gives up sooner on a stalled read.
			httpclient.getParams().setParameter("http.connection.timeout",
					10 * 1000);
			httpclient.getParams().setParameter("http.socket.timeout", 10 * 1000);
			// 取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpPostRequest);

			// 请求和响应都成功了
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// 返回的内容
				String result = EntityUtils.toString(httpResponse.getEntity());
				// The body was decoded without a forced charset, so the library takes it from the
				// response's content type or falls back to its default.
				return result;
			} else if (httpResponse.getStatusLine().getStatusCode() == 503) {
				Log.e("httpUrlConnection", "Error Response = "
						+ httpResponse.getStatusLine().toString());
				return "503";

			} else {
				// Unlike postForm, other statuses fall through to return null, not "timeout".
				Log.e("httpUrlConnection", "Error Response"
						+ httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			Log.e("httpUrlConnection", e.getMessage().toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("httpUrlConnection", e.getMessage().toString());
		} catch (SocketTimeoutException e) {
			Log.e("httpUrlConnection", "" + e);
			return "timeout";
		} catch (SocketException e) {
			Log.e("httpUrlConnection", e.getMessage().toString());
			return "timeout";
		} catch (IOException e) {
			// A plain IOException yields null here, and with no catch for Exception, unchecked
			// exceptions reach the caller.
			Log.e("httpUrlConnection", "" + e);

		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

}
