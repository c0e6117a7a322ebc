/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the HTTP client that talks to devices */
package org.teleal.cling.transport.spi;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public interface StreamClient<C> {

    C getConfiguration();

    /** Sends one request and reads the whole answer. */
    Response execute(String method, URL url, Map<String, String> headers, byte[] body) throws IOException;

    void stop();

    final class Response {
        public final int status;
        public final String message;
        public final Map<String, String> headers;
        public final byte[] body;

        public Response(int status, String message, Map<String, String> headers, byte[] body) {
            this.status = status;
            this.message = message;
            this.headers = headers;
            this.body = body;
        }

        /** A header by its name in lower case. */
        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }
}
