package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the speaker stand-in of stubs/device once for the test run, points both AppConfig
 * addresses at it (system property speaker.url, default http://127.0.0.1) and joins the phone's
 * Wi-Fi to the speaker.
 */
public final class SpeakerStandIn {
    public static final String SPEAKER_BSSID = "84:5d:d7:a1:b2:c3";
    private static Process process;

    public static synchronized String start() throws Exception {
        String url = System.getProperty("speaker.url", "http://127.0.0.1");
        URI address = URI.create(url);
        int port = address.getPort() < 0 ? 80 : address.getPort();
        if (process == null && !answers(address.getHost(), port)) {
            process = new ProcessBuilder("java", "stubs/device/Speaker.java", "--port", String.valueOf(port),
                    "--host", address.getHost()).redirectOutput(new File("target/speaker.log"))
                    .redirectErrorStream(true).start();
            final Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            for (int i = 0; i < 300 && !answers(address.getHost(), port); i++) {
                Thread.sleep(100);
            }
        }
        com.weltalor.config.AppConfig.serverUrl = url;
        com.android.common.app.config.AppConfig.serverUrl = url;
        joinWifi(SPEAKER_BSSID);
        return url;
    }

    /** Joins the phone, as 127.0.0.1, to a Wi-Fi network whose access point has the given BSSID. */
    public static void joinWifi(String bssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Speaker-84D7");
        shadowOf(info).setBSSID(bssid);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static boolean answers(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
