/*
 * Uploads a local firmware file to a device over a raw HTTP socket while a horizontal progress
 * dialog is shown, then asks the device to reboot. The constructor records the file size and shows
 * the dialog. doInBackground calls upload with the stored url, and upload streams a hand-built
 * multipart POST, reporting progress in thousand-byte steps through onProgressUpdate.
 * onPostExecute turns the boolean outcome into a toast and a handler message, then dismisses the
 * dialog. The file and fileLength fields set in the constructor are read later by upload and by
 * the progress bar.
 */
package com.weltalor.setting.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.weltalor.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public final class UploadUpgradeFileTask extends AsyncTask {
	String filePath;
	String url;
	ProgressDialog progressDialog;
	File file;
	/**
	 * Size in bytes, left at 0 when the path is not an existing regular file, which gives the
	 * progress bar a maximum of 0.
	 */
	long fileLength;
	Context context;
	Handler handler;

	public UploadUpgradeFileTask(Context context, String url, String filePath,
			Handler handler) {
		this.context = context;
		this.url = url;
		this.filePath = filePath;
		System.out.println("这里是mFilePath：" + this.filePath);
		this.handler = handler;
		file = new File(this.filePath);
		if (file.exists() && file.isFile()) {
			fileLength = file.length();
		}
		// The dialog is built and shown here, so the task must be constructed on a thread that can
		// show UI, normally the main thread.
		progressDialog = new ProgressDialog(this.context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(this.context
				.getString(R.string.setting_upgrade_uploading));
		// Progress is counted in whole thousands of bytes so it fits an int; for a 2,500,000-byte
		// file the maximum is 2500.
		progressDialog.setMax((int) (fileLength / 1000));
		progressDialog.show();
	}

	/**
	 * Despite the parameter name, the argument is the target url. Returns 0 when the device
	 * answered with the marker line and the reboot request was sent, -2 when the reply ended
	 * without the marker, and -1 when an IOException was thrown.
	 */
	private int upload(String filePath) {
		int result = -1;
		System.out.println(filePath);
		Socket client = null;
		InputStream fin = null;
		try {
			String tmp = filePath.substring(filePath.indexOf("//") + 2);
			String ip = tmp.substring(0, tmp.indexOf("/"));
			String path = tmp.substring(tmp.indexOf("/"));

			System.out.println(tmp);
			System.out.println(ip);
			System.out.println(path);

			// The port is fixed at 80; only the host part of the url is used to connect.
			client = new Socket(ip, 80);

			// Any single read that blocks longer than 30 seconds throws a SocketTimeoutException,
			// which is an IOException, so upload returns -1.
			client.setSoTimeout(30 * 1000);
			OutputStream out = client.getOutputStream(); // 向服务器传数据
			InputStream input = client.getInputStream(); // 从服务器接收数据
			fin = new FileInputStream(file); // 获取要传文件的输入流
			long sum = 0;
			byte[] buffer = new byte[1024];
			int len = -1;

			StringBuffer sb = new StringBuffer();

			sb.append("POST " + path + " HTTP/1.1\r\n");
			sb.append("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/x-ms-application, application/x-ms-xbap, application/vnd.ms-xpsdocument, application/xaml+xml, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n");
			sb.append("Referer: http://192.168.222.254/a_fu2.shtml\r\n");
			sb.append("Accept-Language: zh-cn\r\n");
			sb.append("User-Agent: Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)\r\n");
			sb.append("Content-Type: multipart/form-data; boundary=---------------------------7dd29f1140b3a\r\n");
			sb.append("Accept-Encoding: gzip, deflate\r\n");
			sb.append("Host: 192.168.222.254\r\n");
			sb.append("Content-Length: " + (file.length() + 210) + "\r\n"); // 210为multipart头尾的长度
			sb.append("Connection: Keep-Alive\r\n");
			sb.append("Cache-Control: no-cache\r\n");
			sb.append("Cookie: AUTOSCAN=1\r\n");
			sb.append("\r\n");

			StringBuffer sb2 = new StringBuffer();
			sb2.append("-----------------------------7dd29f1140b3a\r\n");
			sb2.append("Content-Disposition: form-data; name=\"fileToUpload\"; filename=\"update.bin\"\r\n");
			sb2.append("Content-Type: application/octet-stream\r\n");
			sb2.append("\r\n");

			Log.i("UploadUpgradeFileTask", "sb = " + sb);
			Log.i("UploadUpgradeFileTask", "sb2 = " + sb2);

			// The request headers, the part header, the raw file bytes and the closing boundary
			// must go out in this order, which is the layout multipart/form-data needs.
			out.write(sb.toString().getBytes());
			out.write(sb2.toString().getBytes());

			while ((len = fin.read(buffer)) != -1) {
				sum += len;
				out.write(buffer, 0, len);
				// Passing an Integer[] keeps the varargs array an Integer[], which
				// onProgressUpdate relies on when it casts values.
				publishProgress(new Integer[] { (int) (sum / 1000) });

			}

			StringBuffer sb1 = new StringBuffer();
			sb1.append("\r\n");
			sb1.append("-----------------------------7dd29f1140b3a--\r\n");

			Log.i("UploadUpgradeFileTask", "sb2.length = " + sb2.length());
			Log.i("UploadUpgradeFileTask", "sb1.length = " + sb1.length());

			out.write(sb1.toString().getBytes());
			out.flush();

			InputStreamReader reader = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(reader);
			// The first line, normally the HTTP status line, is read and discarded.
			String temp = br.readLine();

			// The literal "null" is only a placeholder that cannot match the marker, so a reply
			// with no lines leads to -2.
			String temp1 = "null";
			if (temp != null) {
				int count = 0;
				// readLine runs before the count test, so up to nine more lines are read; the
				// check after the loop still sees the ninth, so a marker there also counts.
				while ((temp1 = br.readLine()) != null && count < 8) {
					count++;
					System.out.println(temp1);
					if (temp1.equals("nidaye")) {
						break;
					}
				}
				System.out.println("temp end = " + temp1);
			}

			// The reboot request is sent on the same connection without waiting for its reply, and
			// the socket is closed right after.
			if ("nidaye".equals(temp1)) {
				{
					StringBuffer sb3 = new StringBuffer();
					sb3.append("GET /cgi-bin/sysupdate?data=reboot HTTP/1.1\r\n");
					sb3.append("x-requested-with: XMLHttpRequest\r\n");
					sb3.append("Accept-Language: zh-cn\r\n");
					sb3.append("Referer: http://192.168.222.254/a_fu2.shtml\r\n");
					sb3.append("Accept: text/plain, */*; q=0.01\r\n");
					sb3.append("Accept-Encoding: gzip, deflate\r\n");
					sb3.append("User-Agent: Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)\r\n");
					sb3.append("Host: 192.168.222.254\r\n");
					sb3.append("Connection: Keep-Alive\r\n");
					sb3.append("Cookie: AUTOSCAN=1\r\n");
					sb3.append("\r\n");

					out.write(sb3.toString().getBytes());
					out.flush();

					System.out.println("socket.close()");
					client.close();
					return 0;
				}
			}
			System.out.println("socket.close()");
			client.close();
			return -2;

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The file stream is closed on every path, including the returns inside try.
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only reached after an exception, because both normal paths return from inside try after
		// closing the socket themselves.
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Log.i("UploadUpgradeFileTask", "uirAPI");
		// Only the 0 result maps to true; -1 and -2 both become false.
		if (upload(url) == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		Log.i("UploadUpgradeFileTask", "result = " + (Boolean) result);
		try {
			if ((Boolean) result) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.setting_ota_upload_success),
						Toast.LENGTH_LONG).show();

				// On success the handler given to the constructor receives a message whose what is
				// 7.
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.setting_ota_upload_fails),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// A failed cast or a null handler lands here, and the failure toast is still shown.
			Toast.makeText(context,
					context.getResources().getString(R.string.setting_ota_upload_fails),
					Toast.LENGTH_LONG).show();
		}
		
		// The dialog is dismissed after every outcome.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// The cast holds because publishProgress is only called with an Integer[] in this class.
		Integer[] temps = (Integer[])values;
	
		progressDialog.setProgress(temps[0]);
	}

}
