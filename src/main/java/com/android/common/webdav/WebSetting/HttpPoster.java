/*
 * Posts one form field named data to a URL with Apache HttpClient and reduces the reply to a
 * single string: the body on HTTP 200, "503" on a 503, "timeout" on socket timeouts or socket
 * errors, and null for every other status or failure. A fresh client is built on each call, and
 * its connection manager is shut down in finally, so nothing is reused between calls.
 */
package com.android.common.webdav.WebSetting;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpPoster {
	public static String postForm(String url, String data) {
		HttpPost httpPost = new HttpPost(url);
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", data));		
		String strResult = null;
		DefaultHttpClient httpclient = null;
		try{
			// The value is form-encoded as UTF-8; for example, data "<a/>" is sent as
			// data=%3Ca%2F%3E.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8)); 
			httpclient = new DefaultHttpClient();
		    
			// Connecting and reading are each limited to 5000 ms; a read that waits longer raises
			// the SocketTimeoutException handled below.
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		    httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
		    
			HttpResponse  httpResponse = (HttpResponse) httpclient.execute(httpPost);
		
			if(httpResponse.getStatusLine().getStatusCode() == 200){   
				strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}	     
			else if(httpResponse.getStatusLine().getStatusCode() == 503)
				{
				Log.e("httpUrlConnection","Error Response = "+ httpResponse.getStatusLine().toString() );
				strResult =  "503";
				}	     
			else
				{
					Log.e("httpUrlConnection","Error Response"+ httpResponse.getStatusLine().toString() );
				}	        
			} 
			catch (ClientProtocolException e) 
			{
				
				Log.e("httpUrlConnection",e.getMessage().toString());
			} 
			catch (UnsupportedEncodingException e) 
			{
				Log.e("httpUrlConnection",e.getMessage().toString());
			} 
			catch (SocketTimeoutException e) 
			{
				// SocketTimeoutException and SocketException are both subclasses of IOException,
				// so these handlers must stay above the IOException one to map them to "timeout".
				Log.e("httpUrlConnection",e+"");
				strResult = "timeout";
			} 
			catch(SocketException e) 
			{
				Log.e("httpUrlConnection",e.getMessage().toString());
				strResult = "timeout";
			}
			catch (IOException e) 
			{        	
				// Unlike the two cases above, other I/O errors leave the result null.
				Log.e("httpUrlConnection",e+"");
			} 
			catch(Exception e)
			{
			}
			finally
			{
				if(httpclient != null)
				{
					// Shutting down releases the client's connection whether or not execute
					// succeeded.
					httpclient.getConnectionManager().shutdown();  
				}
			}
		return strResult;
}
}
