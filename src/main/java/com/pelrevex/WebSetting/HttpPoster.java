/*
 * Sends a form-style POST over a raw socket to port 80 of the host taken from the URL. It then
 * skips the status line and returns the first later line that starts with "<" or "{". It returns
 * null if no such line comes or an I/O error occurs, and the literal string "null" if even the
 * status line is missing.
 */
package com.pelrevex.WebSetting;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public final class HttpPoster {
	public static String post(String url, String data) {
		
		System.out.println(url);
		System.out.println(data);
		String result = "null";
		Socket sk = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			String newUrl = url.substring(url.indexOf("//") + 2);
			String ip = newUrl.substring(0, newUrl.indexOf("/"));
			String pathAndParam = newUrl.substring(newUrl.indexOf("/"));
			System.out.println(newUrl);
			System.out.println(ip);
			System.out.println(pathAndParam);
			sk = new Socket(ip, 80);
			// Reads give up after 5 seconds; the timeout arrives as an IOException and is caught
			// below.
			sk.setSoTimeout(5000);
			os = sk.getOutputStream();
			is = sk.getInputStream();
			String arg = "data=" + data + "\r\n";
			// The whole body is URL-encoded, including the data= prefix and the trailing CRLF, so
			// = becomes %3D and CRLF becomes %0D%0A. Content-Length counts the encoded characters,
			// which equal bytes because the encoding leaves only ASCII.
			arg = URLEncoder.encode(arg);
			Log.i("SockethttpUrlConnection","data = " + arg);
			
			os.write(
					new StringBuffer().append(
							"POST " + pathAndParam
							+ " HTTP/1.0\r\n"
							).append(
									"Connection: close\r\n"
									+ "Content-Length: " + arg.length() + "\r\n"
									).append(
											"\r\n"
											).append(
											arg
													).append(
															"\r\n"
															).toString().getBytes());
			os.flush();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			//读取返回
			String rl = br.readLine();
			System.out.println("response:" + rl);
			if(rl != null) {
				// Header lines and the blank line are passed over until a body line starting with
				// < or { appears.
				while((result = br.readLine()) != null) {
					if(result.startsWith("<") || result.startsWith("{"))
						break;
				}
			}
			sk.close();
			return result;
		} catch(UnknownHostException ex) {
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(null != sk) {
			try {
				sk.close();
			} catch (IOException e) {					
				e.printStackTrace();
			}
		}
		return null; 
	}
}
