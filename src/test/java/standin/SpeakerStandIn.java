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

    public static synchronized String start() throws Exception {
        return start(System.getProperty("speaker.url", "http://127.0.0.1"), "stubs/device/data");
    }

    /**
     * Another speaker, at the loopback address host, with a state of its own that starts as the
     * first one's with the given ELEMENT.attribute=value lines after it; its USB disk holds no songs.
     */
    public static String startAnother(String host, String... settings) throws Exception {
        File data = new File("target/speaker-" + host);
        new File(data, "usb").mkdirs();
        new File(data, "firmware").mkdirs();
        for (String name : new String[] {"speaker.properties", "aplist.txt", "firmware/update.bin"}) {
            java.nio.file.Files.copy(new File("stubs/device/data", name).toPath(), new File(data, name).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        java.nio.file.Files.write(new File(data, "speaker.properties").toPath(), java.util.Arrays.asList(settings),
                java.nio.file.StandardOpenOption.APPEND);
        return start("http://" + host, data.getPath());
    }

    /** The station stand-in on port 8193, reached through the HTTP proxy setting. */
    public static void startStation() throws Exception {
        launch("127.0.0.1", 8193, "stubs/station/Station.java");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8193");
    }

    private static String start(String url, String data) throws Exception {
        URI address = URI.create(url);
        launch(address.getHost(), address.getPort() < 0 ? 80 : address.getPort(), "stubs/device/Speaker.java", "--host", address.getHost(),
                "--data", data);
        com.weltalor.config.AppConfig.serverUrl = url;
        com.android.common.app.config.AppConfig.serverUrl = url;
        joinWifi(SPEAKER_BSSID);
        return url;
    }

    /** Runs the stand-in program on the port, unless something answers there already. */
    private static synchronized void launch(String host, int port, String program, String... args) throws Exception {
        if (answers(host, port)) {
            return;
        }
        java.util.List<String> command = new java.util.ArrayList<String>(java.util.Arrays.asList("java", program,
                "--port", String.valueOf(port)));
        command.addAll(java.util.Arrays.asList(args));
        final Process started = new ProcessBuilder(command).redirectOutput(new File("target/stand-in-" + port + ".log"))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 300 && !answers(host, port); i++) {
            Thread.sleep(100);
        }
    }

    /** What the speaker that AppConfig points at holds under the tag now. */
    public static com.pelrevex.WebSetting.WebSettingGateway read(String tag) {
        com.pelrevex.WebSetting.WebSettingGateway speaker = new com.pelrevex.WebSetting.WebSettingGateway();
        org.junit.Assert.assertTrue(speaker.loadSysInfo(tag));
        return speaker;
    }

    /**
     * Joins the phone, as 127.0.0.1, to a Wi-Fi network whose access point has the given BSSID,
     * with the DHCP lease of that network: the speaker that AppConfig points at is its gateway.
     */
    public static void joinWifi(String bssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Speaker-84D7");
        shadowOf(info).setBSSID(bssid);
        android.net.DhcpInfo lease = new android.net.DhcpInfo();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            lease.ipAddress = address("127.0.0.1");
            lease.netmask = address("255.0.0.0");
            lease.gateway = address(URI.create(com.weltalor.config.AppConfig.serverUrl).getHost());
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(lease);
    }

    /** The address as DhcpInfo holds it, first byte lowest. */
    private static int address(String host) throws java.net.UnknownHostException {
        byte[] b = InetAddress.getByName(host).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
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
