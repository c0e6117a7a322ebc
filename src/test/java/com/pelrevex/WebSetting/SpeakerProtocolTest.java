/*
 * Exercises WebSettingGateway, ParamManager and PullWebParameterParser against the speaker server
 * that SpeakerStandIn.start brings up before each test, reading state back through read. Writes
 * are checked by reading the same tag back. Refusals and unparseable replies are checked by the
 * status flag or a false result. The last test checks that a phone on a different Wi-Fi gets
 * nothing.
 */
package com.pelrevex.WebSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.PullWebParameterParser;
import com.android.common.webdav.WebSetting.datastructures.SetUsbPlay;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.android.common.webdav.WebSetting.datastructures.AirDevice;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.Playlist;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.SpeakerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeakerProtocolTest {

    @Before
    public void startSpeaker() throws Exception {
        SpeakerStandIn.start();
    }

    private static WebSettingGateway read(String... tags) throws Exception {
        // Set from the task's callback; a null Boolean means no result has arrived yet.
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        final AtomicReference<WebSettingGateway> gateway = new AtomicReference<WebSettingGateway>();
        new UploadTask(RuntimeEnvironment.getApplication(), new ProgressUploadTask.ResultCallback() {
            public void onResult(boolean ok, WebSettingGateway uploader) {
                result.set(ok);
                gateway.set(uploader);
            }
        }).execute((Object[]) tags);
        // Up to 200 rounds of 50 ms, about ten seconds, idling the main looper each time so
        // callbacks posted there get to run.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the gateway only on success, and null on failure.
        return result.get() ? gateway.get() : null;
    }

    @Test
    public void readingSeveralTagsFillsTheRouterState() throws Exception {
        WebSettingGateway gateway = read("Version", "SSID", "FTP", "Storage");
        // The host is only digits separated by dots, in at least two groups.
        assertTrue(gateway.getSystemSettings().host.matches("\\d+(\\.\\d+)+"));
        assertEquals("WPA2", gateway.getSsidParameter().encrypt);
        assertEquals("ON", gateway.getFtp().enable);
        assertEquals("vfat", gateway.getDeviceEntries().get(0).fsType);
        // The status flag's code is "true" after a successful read.
        assertEquals("true", gateway.getStatusFlag().code);
    }

    @Test
    public void aWriteIsReadBackAndARefusedWriteReportsFailure() throws Exception {
        WebSettingGateway gateway = new WebSettingGateway();
        AirDevice name = new AirDevice();
        name.name = "Kitchen Speaker";
        assertTrue(gateway.setAirDevice(name));
        assertEquals("true", gateway.getStatusFlag().name);
        assertEquals("10", gateway.getStatusFlag().detail);
        // A fresh read shows the new name as stored on the speaker.
        assertEquals("Kitchen Speaker", read("airplay").getAirDevice().name);

        SSIDParameter ssid = new SSIDParameter();
        ssid.name = "Speaker-84D7";
        ssid.encrypt = "WPA2";
        // The five-character password is refused: the status name turns "false" and the code
        // mentions the password.
        ssid.password = "short";
        ssid.channel = "6";
        gateway.setSsidParameter(ssid);
        assertEquals("false", gateway.getStatusFlag().name);
        assertTrue(gateway.getStatusFlag().code.contains("password"));
    }

    @Test
    public void theXmlEachWriteSendsIsWhatTheSpeakerStores() throws Exception {
        WebSettingGateway gateway = new WebSettingGateway();
        FTP ftp = new FTP();
        ftp.user = "music";
        ftp.password = "tunes";
        ftp.port = "2121";
        ftp.path = "/usb/Music";
        ftp.anonymous_en = "OFF";
        ftp.enable = "ON";
        assertTrue(gateway.setFtp(ftp));
        FTP stored = read("FTP").getFtp();
        assertEquals("music", stored.user);
        assertEquals("2121", stored.port);
        assertEquals("/usb/Music", stored.path);
        // The enable value sent comes back in the status field.
        assertEquals("ON", stored.status);

        ParamManager params = new ParamManager();
        AirDevice name = new AirDevice();
        name.name = "Hall";
        // ParamManager sends the same kind of object, and toXml shows it written as an airplay
        // element with a name attribute.
        assertTrue(params.setParameter(new Object[] {name}));
        assertEquals("Hall", read("airplay").getAirDevice().name);
        assertTrue(PullWebParameterParser.toXml(new Object[] {name}).contains("<airplay name=\"Hall\" />"));
    }

    @Test
    public void theUsbListComesBackAsAUsbPlaylistAndGetUsbPlayFollowsPlayback() throws Exception {
        WebSettingGateway gateway = new WebSettingGateway();
        // Two SetUsbPlay classes meet here, so this five-argument one is written with its full
        // name to set it apart from the imported six-argument one.
        assertTrue(gateway.setObjects(new Object[] {new com.pelrevex.WebSetting.datastructures.SetUsbPlay("4", "", "", "", "")}));
        Playlist usb = gateway.getPlaylist();
        assertEquals(Const.MediaServer_Resource.MediaServer_USB_DMS, usb.getMediaServerResource());
        // The USB list comes back as a playlist of three entries marked as the USB media server;
        // the URL of entry 1 is played next.
        assertEquals(3, usb.size());
        String url = usb.getEntry(1).getMusic().getUrl();

        ParamManager params = new ParamManager();
        assertTrue(params.setParameter(new Object[] {new SetUsbPlay("1", url, "70", "0", "1", "0")}));
        assertTrue(params.fetchParameter("GetUsbPlay"));
        assertEquals("PLAYING", params.getSettings().state);
        assertEquals(url, params.getSettings().url);
        // Sleeping just over one second lets the reported position reach at least 1.
        assertEquals("6", params.getSettings().length);
        Thread.sleep(1100);
        assertTrue(params.fetchParameter("GetUsbPlay"));
        assertTrue(Integer.parseInt(params.getSettings().position) >= 1);
        // The last call sends "0" with empty fields and must also succeed.
        assertTrue(params.setParameter(new Object[] {new SetUsbPlay("0", "", "", "", "", "")}));
    }

    @Test
    public void aReplyThatDoesNotParseIsAFailedReadOrWrite() throws Exception {
        // A JDK HTTP server on port 80 of a second loopback address always answers with truncated
        // XML.
        com.sun.net.httpserver.HttpServer garbled = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.20", 80), 0);
        garbled.createContext("/", exchange -> {
            byte[] body = "<getSysInfo><SSID name=".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbled.start();
        String speaker = com.weltalor.config.AppConfig.serverUrl;
        // serverUrl is pointed there and restored in finally, so later tests talk to the speaker
        // again.
        com.weltalor.config.AppConfig.serverUrl = "http://127.0.0.20";
        try {
            WebSettingGateway gateway = new WebSettingGateway();
            // A reply that fails to parse makes both reads and the write return false.
            assertFalse(gateway.loadSysInfo("SSID"));
            assertFalse(gateway.loadSysInfoSlow("SSID"));
            assertFalse(gateway.setAirDevice(new AirDevice()));
        } finally {
            com.weltalor.config.AppConfig.serverUrl = speaker;
            garbled.stop(0);
        }
    }

    @Test
    public void aPhoneNotOnTheSpeakersWifiSendsNothing() throws Exception {
        // Joining a network with another BSSID makes read return null; rejoining the speaker's
        // BSSID makes it work again.
        SpeakerStandIn.joinWifi("00:11:22:33:44:55");
        assertNull(read("Version"));
        SpeakerStandIn.joinWifi(SpeakerStandIn.SPEAKER_BSSID);
        assertFalse(read("Version") == null);
    }
}
