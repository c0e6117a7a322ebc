/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: subscribes to a service's events and takes its NOTIFY requests on a local socket */
package org.teleal.cling.controlpoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.state.StateVariableValue;
import org.teleal.cling.transport.spi.StreamClient;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subscribes with a hand-built GENA SUBSCRIBE, then takes NOTIFY requests on its own server socket
 * and renews from its own daemon thread until end(); unlike Cling, which takes events through its
 * shared stream server and renews from registry maintenance, each subscription here holds one
 * executor thread and one socket for its whole life.
 */
public abstract class SubscriptionCallback implements Runnable {
    protected final Service service;
    protected final int requestedDurationSeconds;
    protected ControlPoint controlPoint;
    private GENASubscription subscription;
    private ServerSocket callbackSocket;
    private volatile boolean ended;
    private long nextSequence;

    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service getService() {
        return service;
    }

    public GENASubscription getSubscription() {
        return subscription;
    }

    /** Subscribes, then serves the NOTIFY requests and renews at half the granted time until end(). */
    @Override
    public void run() {
        RemoteService remote = (RemoteService) service;
        subscription = new GENASubscription(service);
        try {
            callbackSocket = new ServerSocket(0, 50, InetAddress.getByName(controlPoint.getConfiguration().getCallbackHost()));
            Map<String, String> headers = new LinkedHashMap<String, String>();
            headers.put("CALLBACK", "<http://" + callbackSocket.getInetAddress().getHostAddress() + ":"
                    + callbackSocket.getLocalPort() + "/>");
            headers.put("NT", "upnp:event");
            headers.put("TIMEOUT", "Second-" + requestedDurationSeconds);
            StreamClient.Response response = controlPoint.streamClient.execute("SUBSCRIBE", remote.getEventSubscriptionURL(),
                    headers, null);
            if (response.status != 200 || response.header("SID") == null) {
                callbackSocket.close();
                failed(subscription, new UpnpResponse(response.status, response.message), null,
                        "Subscription failed: " + response.status);
                return;
            }
            subscription.setSubscriptionId(response.header("SID"));
            established(subscription);
            startRenewal(remote, granted(response.header("TIMEOUT")));
            while (!ended) {
                try (Socket socket = callbackSocket.accept()) {
                    notified(socket);
                }
            }
        } catch (IOException e) {
            if (!ended) {
                failed(subscription, null, e, "Subscription failed: " + e);
            }
        }
    }

    private int granted(String timeout) {
        try {
            return Integer.parseInt(timeout.substring(timeout.indexOf('-') + 1).trim());
        } catch (Exception e) {
            return requestedDurationSeconds;
        }
    }

    private void startRenewal(final RemoteService remote, final int seconds) {
        Thread renewal = new Thread("gena-renewal") {
            @Override
            public void run() {
                try {
                    while (!ended) {
                        Thread.sleep(seconds * 500L);
                        if (ended) {
                            return;
                        }
                        Map<String, String> headers = new LinkedHashMap<String, String>();
                        headers.put("SID", subscription.getSubscriptionId());
                        headers.put("TIMEOUT", "Second-" + requestedDurationSeconds);
                        StreamClient.Response response = controlPoint.streamClient.execute("SUBSCRIBE",
                                remote.getEventSubscriptionURL(), headers, null);
                        if (response.status != 200) {
                            close();
                            ended(subscription, CancelReason.RENEWAL_FAILED, new UpnpResponse(response.status, response.message));
                            return;
                        }
                    }
                } catch (Exception e) {
                    if (!ended) {
                        close();
                        ended(subscription, CancelReason.RENEWAL_FAILED, null);
                    }
                }
            }
        };
        renewal.setDaemon(true);
        renewal.start();
    }

    /** One NOTIFY: its property set becomes the current values; a gap in SEQ counts as missed events. */
    private void notified(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        Map<String, String> headers = new LinkedHashMap<String, String>();
        line(in);
        for (String h = line(in); !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toUpperCase(), h.substring(colon + 1).trim());
            }
        }
        int length = Integer.parseInt(headers.containsKey("CONTENT-LENGTH") ? headers.get("CONTENT-LENGTH") : "0");
        byte[] body = new byte[length];
        for (int read = 0; read < length;) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        boolean ours = subscription.getSubscriptionId().equals(headers.get("SID"));
        socket.getOutputStream().write(((ours ? "HTTP/1.1 200 OK" : "HTTP/1.1 412 Precondition Failed")
                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        if (!ours) {
            return;
        }
        long sequence = Long.parseLong(headers.containsKey("SEQ") ? headers.get("SEQ") : String.valueOf(nextSequence));
        if (sequence > nextSequence) {
            eventsMissed(subscription, (int) (sequence - nextSequence));
        }
        nextSequence = sequence + 1;
        try {
            NodeList properties = ControlPoint.parse(body).getDocumentElement().getElementsByTagNameNS("*", "property");
            for (int i = 0; i < properties.getLength(); i++) {
                for (Node child = properties.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element) {
                        String name = child.getLocalName() == null ? child.getNodeName() : child.getLocalName();
                        // Values stay raw text keyed by element name; unlike Cling, they are not
                        // converted through the service's state variable types.
                        subscription.getCurrentValues().put(name, new StateVariableValue(name, child.getTextContent()));
                    }
                }
            }
        } catch (Exception e) {
            failed(subscription, null, e, "Bad event: " + e);
            return;
        }
        eventReceived(subscription);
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

    private void close() {
        ended = true;
        try {
            if (callbackSocket != null) {
                callbackSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    /** Unsubscribes and stops taking events. */
    public synchronized void end() {
        if (ended) {
            return;
        }
        close();
        if (subscription != null && subscription.getSubscriptionId() != null) {
            try {
                Map<String, String> headers = new LinkedHashMap<String, String>();
                headers.put("SID", subscription.getSubscriptionId());
                controlPoint.streamClient.execute("UNSUBSCRIBE", ((RemoteService) service).getEventSubscriptionURL(), headers,
                        null);
            } catch (IOException e) {
                // the device is gone; the subscription ends all the same
            }
        }
        ended(subscription, null, null);
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception,
            String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}
