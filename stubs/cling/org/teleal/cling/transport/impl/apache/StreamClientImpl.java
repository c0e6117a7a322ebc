/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: an HTTP/1.1 client over plain sockets (it also sends SUBSCRIBE and UNSUBSCRIBE) */
package org.teleal.cling.transport.impl.apache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.teleal.cling.transport.spi.StreamClient;

public class StreamClientImpl implements StreamClient<StreamClientConfigurationImpl> {
    private final StreamClientConfigurationImpl configuration;

    public StreamClientImpl(StreamClientConfigurationImpl configuration) {
        this.configuration = configuration;
    }

    @Override
    public StreamClientConfigurationImpl getConfiguration() {
        return configuration;
    }

    /** Tries again as often as the configuration allows when the connection fails. */
    @Override
    public Response execute(String method, URL url, Map<String, String> headers, byte[] body) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= configuration.getRequestRetryCount(); attempt++) {
            try {
                return once(method, url, headers, body);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private Response once(String method, URL url, Map<String, String> headers, byte[] body) throws IOException {
        int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.getHost(), port), configuration.getConnectionTimeoutSeconds() * 1000);
            socket.setSoTimeout(configuration.getDataReadTimeoutSeconds() * 1000);
            StringBuilder request = new StringBuilder(method).append(' ')
                    .append(url.getFile().isEmpty() ? "/" : url.getFile()).append(" HTTP/1.1\r\n")
                    .append("Host: ").append(url.getHost()).append(':').append(port).append("\r\n")
                    .append("Connection: close\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            request.append("Content-Length: ").append(body == null ? 0 : body.length).append("\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(request.toString().getBytes("ISO-8859-1"));
            if (body != null) {
                out.write(body);
            }
            out.flush();
            InputStream in = socket.getInputStream();
            String[] status = line(in).split(" ", 3);
            Map<String, String> answer = new HashMap<String, String>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    answer.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            String length = answer.get("content-length");
            byte[] buffer = new byte[8192];
            long remaining = length == null ? Long.MAX_VALUE : Long.parseLong(length);
            // Reads up to Content-Length, or to the end of the stream when there is none. A
            // chunked answer keeps its chunk sizes inside the body here, whereas Cling's Apache
            // HttpClient decodes them.
            for (int n; remaining > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) > 0;) {
                content.write(buffer, 0, n);
                remaining -= n;
            }
            return new Response(Integer.parseInt(status[1]), status.length > 2 ? status[2] : "", answer,
                    content.toByteArray());
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                bytes.write(c);
            }
        }
        return bytes.toString("ISO-8859-1");
    }

    /**
     * Empty because each request opens and closes its own socket; Cling's Apache-based client
     * shuts down its connection manager here.
     */
    @Override
    public void stop() {
    }
}
