/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: finds devices from their descriptions, runs actions and subscriptions */
package org.teleal.cling.controlpoint;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.parsers.DocumentBuilderFactory;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.model.message.header.STAllHeader;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.ManufacturerDetails;
import org.teleal.cling.model.meta.ModelDetails;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.spi.StreamClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Finds devices by fetching description and SCPD documents over HTTP, both from the configured
 * URLs and from devices already known, and runs actions and subscriptions on one cached thread
 * pool; here it is a class, where Cling's ControlPoint is an interface, and no multicast discovery
 * takes place.
 */
public class ControlPoint {
    private final AndroidUpnpServiceConfiguration configuration;
    private final Registry registry;
    final StreamClient<?> streamClient;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<SubscriptionCallback> subscriptions = new ArrayList<SubscriptionCallback>();

    public ControlPoint(AndroidUpnpServiceConfiguration configuration, Registry registry) {
        this.configuration = configuration;
        this.registry = registry;
        this.streamClient = configuration.createStreamClient();
    }

    public AndroidUpnpServiceConfiguration getConfiguration() {
        return configuration;
    }

    public Registry getRegistry() {
        return registry;
    }

    /** Reads every configured device description in the background and adds the devices. */
    public void search(STAllHeader header) {
        // The header is ignored and no SSDP M-SEARCH is sent, unlike Cling, which multicasts the
        // search; only the configured and known description URLs are read.
        executor.submit(new Runnable() {
            public void run() {
                refresh();
            }
        });
    }

    /** Reads the devices again: the configured ones are added or updated, known ones that no longer answer removed. */
    public synchronized void refresh() {
        List<String> urls = new ArrayList<String>(configuration.getDeviceDescriptionURLs());
        for (RemoteDevice known : registry.getRemoteDevices()) {
            if (!urls.contains(known.getDescriptorURL().toString())) {
                urls.add(known.getDescriptorURL().toString());
            }
        }
        for (String url : urls) {
            RemoteDevice device = null;
            try {
                device = describe(new URL(url));
                registry.addDevice(device);
            } catch (Exception e) {
                for (RemoteDevice known : registry.getRemoteDevices()) {
                    if (known.getDescriptorURL().toString().equals(url)) {
                        registry.removeDevice(known);
                    }
                }
            }
        }
    }

    public Future execute(final ActionCallback callback) {
        callback.controlPoint = this;
        callback.beforeExecute();
        return executor.submit(callback);
    }

    public void execute(SubscriptionCallback callback) {
        callback.controlPoint = this;
        synchronized (subscriptions) {
            subscriptions.add(callback);
        }
        executor.submit(callback);
    }

    public void shutdown() {
        synchronized (subscriptions) {
            for (SubscriptionCallback subscription : subscriptions) {
                subscription.end();
            }
            subscriptions.clear();
        }
        executor.shutdownNow();
    }

    /** The device at a description URL, with each service's actions read from its SCPD. */
    RemoteDevice describe(URL url) throws Exception {
        Element root = get(url).getDocumentElement();
        String base = text(root, "URLBase");
        URL baseURL = base == null ? url : new URL(base);
        Element device = (Element) root.getElementsByTagNameNS("*", "device").item(0);
        ServiceType[] exclusive = configuration.getExclusiveServiceTypes();
        List<RemoteService> services = new ArrayList<RemoteService>();
        NodeList list = device.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < list.getLength(); i++) {
            Element s = (Element) list.item(i);
            ServiceType type = ServiceType.valueOf(text(s, "serviceType"));
            RemoteService service = new RemoteService(type, ServiceId.valueOf(text(s, "serviceId")),
                    new URL(baseURL, text(s, "SCPDURL")), new URL(baseURL, text(s, "controlURL")),
                    new URL(baseURL, text(s, "eventSubURL")));
            if (exclusive == null || contains(exclusive, type)) {
                readActions(service);
            }
            services.add(service);
        }
        DeviceDetails details = new DeviceDetails(baseURL, text(device, "friendlyName"),
                new ManufacturerDetails(text(device, "manufacturer")),
                new ModelDetails(text(device, "modelName"), text(device, "modelDescription"), text(device, "modelNumber")),
                text(device, "SSID"), text(device, "cgiSettingURL"));
        return new RemoteDevice(new DeviceIdentity(new UDN(text(device, "UDN"))),
                DeviceType.valueOf(text(device, "deviceType")), details, services.toArray(new RemoteService[0]), url);
    }

    private void readActions(RemoteService service) throws Exception {
        NodeList actions = get(service.getDescriptorURL()).getElementsByTagNameNS("*", "action");
        for (int i = 0; i < actions.getLength(); i++) {
            Element a = (Element) actions.item(i);
            // Only action names and argument names and directions are read from the SCPD; unlike
            // Cling, state variables and data types are not read.
            Action<RemoteService> action = new Action<RemoteService>(text(a, "name"));
            NodeList arguments = a.getElementsByTagNameNS("*", "argument");
            for (int j = 0; j < arguments.getLength(); j++) {
                Element argument = (Element) arguments.item(j);
                action.addArgument(text(argument, "name"), "in".equals(text(argument, "direction")));
            }
            service.addAction(action);
        }
    }

    private static boolean contains(ServiceType[] types, ServiceType type) {
        for (ServiceType t : types) {
            if (type.implementsVersion(t)) {
                return true;
            }
        }
        return false;
    }

    private Document get(URL url) throws Exception {
        StreamClient.Response response = streamClient.execute("GET", url, new HashMap<String, String>(), null);
        if (response.status != 200) {
            throw new Exception("HTTP " + response.status + " from " + url);
        }
        return parse(response.body);
    }

    public static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /** The text of the first element of this name below the given one, or null. */
    public static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagNameNS("*", name);
        if (list.getLength() == 0) {
            list = parent.getElementsByTagName(name);
        }
        Node node = list.item(0);
        return node == null ? null : node.getTextContent().trim();
    }
}
