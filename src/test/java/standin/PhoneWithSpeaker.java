package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.upnp.UpnpDeviceScanService;
import com.weltalor.upnp.UpnpRegistryExService;
import com.weltalor.upnp.UpnpServiceConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mediastore.MediaFolderProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone as the start joins it (JamendoApplication, the bound UPnP service, device scanning and
 * the player service), on the speaker stand-in's Wi-Fi, with the media provider stand-in.
 */
public final class PhoneWithSpeaker {
    public final JamendoApplication app = (JamendoApplication) RuntimeEnvironment.getApplication();
    public final String speaker;
    public final ServiceController<PlayerService> player;

    public PhoneWithSpeaker() throws Exception {
        this(true);
    }

    /**
     * The host: the speaker stand-in, the phone on its Wi-Fi, the Cling stand-in's device URLs, the
     * media provider stand-in and the UPnP service that binding reaches. With join, the app is
     * joined as the main screen joins it (engines, UPnP client, device scanning, player service).
     */
    public PhoneWithSpeaker(boolean join) throws Exception {
        speaker = SpeakerStandIn.start();
        System.setProperty("cling.devices", speaker + "/renderer.xml," + speaker + "/server.xml");
        Robolectric.setupContentProvider(MediaFolderProvider.class, "media");
        UpnpRegistryExService upnp = Robolectric.buildService(UpnpRegistryExService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpnpRegistryExService.class),
                upnp.onBind(null));
        if (!join) {
            player = null;
            return;
        }
        app.init(app, UpnpServiceConnection.getInstance().getUpnpManager(), Activity.class, Activity.class);
        UpnpServiceConnection.getInstance().bind(app);
        idle();
        Robolectric.buildService(UpnpDeviceScanService.class).create();
        player = Robolectric.buildService(PlayerService.class).create();
        idle();
    }

    /** Creates and starts the services the app asked for, as Android would; returns them by class. */
    public Map<Class<?>, ServiceController<?>> startRequestedServices() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<?> service = started.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                started.put(type, service);
            }
            service.withIntent(intent).startCommand(0, started.size());
        }
        idle();
        return started;
    }

    private final Map<Class<?>, ServiceController<?>> started = new HashMap<Class<?>, ServiceController<?>>();

    /** Builds and starts the screen that from asked Android to start, which must be of type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the list's row as the user does. */
    public static void tap(android.widget.ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Stops device scanning and lets the USB requests already sent answer while this test's host
     * still stands, so that none lands in the next test.
     */
    public void close() throws Exception {
        if (app.getDeviceManager() != null) {
            app.getDeviceManager().stopScan();
        }
        java.util.concurrent.FutureTask<Void> sent = new java.util.concurrent.FutureTask<Void>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(sent);
        sent.get(10, java.util.concurrent.TimeUnit.SECONDS);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** One answer value of a SOAP action on the speaker's renderer. */
    public String renderer(String service, String action, String body, String value) throws Exception {
        String type = "urn:schemas-upnp-org:service:" + service + ":1";
        HttpURLConnection c = (HttpURLConnection) new URL(speaker + "/upnp/"
                + (service.equals("AVTransport") ? "avt" : "rc") + "/control").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
        c.getOutputStream().write(("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + type + "\"><InstanceID>0</InstanceID>" + body + "</u:" + action
                + "></s:Body></s:Envelope>").getBytes("UTF-8"));
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        String answer = out.toString("UTF-8");
        int from = answer.indexOf("<" + value + ">");
        return from < 0 ? null : answer.substring(from + value.length() + 2, answer.indexOf("</" + value + ">"))
                .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
    }
}
