/*
 * Writes a minimal HTTP/1.0 POST straight onto a TCP socket on port 80 and returns one chosen line
 * of the reply instead of the full body. The URL is split into host and path by hand, the command
 * is sent as a URL-encoded form, and the reader skips the status line and headers. Any exception
 * yields null, and the streams and socket are closed in finally.
 */
package com.android.common.webdav.WebSetting;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public final class SocketHttpClient {

	public static String postOverSocket(String url, String cmd)
	{
		String resp = null;
		Socket socket = null;
		OutputStream out = null;
		InputStream in = null;
		BufferedReader in1 = null;		
		try{
			String address = url.substring(url.indexOf("//") + 2);
			String host = address.substring(0, address.indexOf("/"));
			String urlname = address.substring(address.indexOf("/"));
			System.out.println(address);
			System.out.println(host);
			System.out.println(urlname);
			
			socket = new Socket(host, 80);
			// Each read blocks at most 10 seconds before a SocketTimeoutException, which is caught
			// as an IOException.
			socket.setSoTimeout(10000);
			
			out = socket.getOutputStream();
			in = socket.getInputStream();
			
			// The whole string, including the data= prefix and the trailing CRLF, is URL-encoded.
			// The result is plain ASCII, so its character count equals the byte count used for
			// Content-Length.
			String content = URLEncoder.encode("data=" + cmd + "\r\n");
			Log.i("SockethttpUrlConnection", "data = "+ content);
			StringBuffer header = new StringBuffer();
			header.append("POST "+ urlname + " HTTP/1.0\r\n");
			header.append("Connection: close\r\n");
			header.append("Content-Length: " + content.length() + "\r\n");
			header.append("\r\n");
			header.append(content + "\r\n");
			
			out.write(header.toString().getBytes());
						
			out.flush();
			
			in1 = new BufferedReader(new InputStreamReader(in));
			// This first line is the status line; it is printed and then discarded.
			String response = in1.readLine();
			System.out.println("response:" + response);
			// the last line read is returned: a JSON line, an XML line, or null at end of stream
			String jsonString = "null";
			if(null != response)
			{
				while(	((jsonString = in1.readLine())!=null)
						&& (!jsonString.startsWith("<"))
						){
					if(jsonString.startsWith("{")){
						break;
					}					
				}
			}
			resp = jsonString;
			
		
		}catch(UnknownHostException uloe)
		{
			uloe.printStackTrace();
		}catch(IOException ioe)
		{
			ioe.printStackTrace();
		}		
		catch(Exception e)
		{
		}
		finally
		{
			if(out != null)
			{
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				out = null;
			}
			
			if(in != null)
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}

			if(socket != null)
			{
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				socket = null;
			}
		}	
		
		return resp;
	}
}
