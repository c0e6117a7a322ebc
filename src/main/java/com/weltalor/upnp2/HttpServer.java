/*
 * Runs a small HTTP server on a daemon thread, with a new thread for each accepted connection and
 * one request per connection. serve reads the request line and headers, then picks its answer. A
 * playlist stored by publish wins if the path matches one. Otherwise it sends the file of the
 * NodeRegistry entry whose id is the path without its slash, and failing that a 404. The static
 * playlist map is guarded by the class monitor, which publish and serve share.
 */
package com.weltalor.upnp2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the phone's songs to renderers: GET or HEAD /audio-item-ID sends the file that
 * NodeRegistry holds for that item (from a "Range: bytes=N-" offset when asked), and
 * /playlist/N.m3u a playlist published here.
 */
public final class HttpServer implements Runnable {
	private static final Map<String, String> playlists = new HashMap<String, String>();
	private final ServerSocket serverSocket;

	public HttpServer(int port) throws IOException {
		serverSocket = new ServerSocket(port);
		Thread thread = new Thread(this, "upnp2-http");
		thread.setDaemon(true);
		thread.start();
	}

	/** Keeps the M3U text and returns the path it is served under. */
	public static synchronized String publish(String m3u) {
		// Numbering by size works because nothing here removes entries: the first call gets
		// /playlist/0.m3u and the second /playlist/1.m3u.
		String path = "/playlist/" + playlists.size() + ".m3u";
		playlists.put(path, m3u);
		return path;
	}

	public void run() {
		// stop() closes the socket, which makes accept throw; the loop then sees isClosed and
		// ends.
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}).start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			// A connection closed before sending any line gives null here and throws, and the
			// catch below then only closes the socket.
			String[] request = in.readLine().split(" ");
			long from = 0;
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
				if (header.toLowerCase().startsWith("range: bytes=")) {
					// Only the start offset is read: "Range: bytes=1000-" gives from = 1000, since
					// 13 is the length of "range: bytes=". Any end value after the dash is
					// ignored.
					from = Long.parseLong(header.substring(13, header.indexOf('-')).trim());
				}
			}
			OutputStream out = socket.getOutputStream();
			String path = request[1];
			String m3u;
			// Same monitor as the static synchronized publish, so a playlist put there is visible
			// here.
			synchronized (HttpServer.class) {
				m3u = playlists.get(path);
			}
			MediaEntry node = NodeRegistry.getNode(path.substring(1));
			if (m3u != null) {
				byte[] body = m3u.getBytes("UTF-8");
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/x-mpegurl\r\nContent-Length: " + body.length
						+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
				out.write(body);
			} else if (node != null && node.isItem() && new File(node.getDuration()).isFile()) {
				File file = new File(node.getDuration());
				String type = node.getItem().getFirstResource() != null
						? node.getItem().getFirstResource().getProtocolInfo().getContentFormat()
						: URLConnection.guessContentTypeFromName(file.getName());
				// With from = 1000 and a 5000-byte file this sends 206, Content-Range bytes
				// 1000-4999/5000 and Content-Length 4000. With from = 0 it sends 200 and the full
				// length.
				out.write(((from > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-"
						+ (file.length() - 1) + "/" + file.length() : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + type
						+ "\r\nContent-Length: " + (file.length() - from) + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n")
						.getBytes("ISO-8859-1"));
				if (!request[0].equals("HEAD")) {
					InputStream data = new FileInputStream(file);
					try {
						data.skip(from);
						byte[] buffer = new byte[8192];
						for (int n; (n = data.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						data.close();
					}
				}
			} else {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
			}
			out.flush();
			socket.close();
		} catch (Exception e) {
			try {
				socket.close();
			} catch (IOException closing) {
				// gone already
			}
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// closed already
		}
	}
}
