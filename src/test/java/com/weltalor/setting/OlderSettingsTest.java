/*
 * Drives the older preference-based settings activities under Robolectric, each built directly
 * with buildActivity, against the speaker that PhoneWithSpeaker joins before every test. A typical
 * test presses a preference through press, waits for the dialog that follows with shown, fills it
 * in and confirms it. It then checks the value the speaker reports through SpeakerStandIn.read.
 * Tests that change the speaker first call startAnother with an address of their own. The last
 * test hands WifiApDialog a hand-built scan list from aps and checks how the constructor rewrites
 * that list.
 */
package com.weltalor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.SpeakerStandIn.read;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;
import com.pelrevex.dialog.CountdownDialog;
import com.pelrevex.dialog.WifiApDialog;
import com.weltalor.app.R;
import com.weltalor.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.PhoneWithSpeaker;
import standin.SpeakerStandIn;

/** The preference-based settings screens, each started as the host starts it, on the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsTest {

    @Before
    public void joinTheSpeaker() throws Exception {
        // The instance is not kept; only its construction before each test matters here.
        new PhoneWithSpeaker(false);
    }

    /** Taps the preference as the list does. */
    private static void press(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        // performClick with the root PreferenceScreen is reached through ReflectionHelpers, which
        // is the route a tap in the preference list takes. idle then runs whatever work the click
        // posted.
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
        PhoneWithSpeaker.idle();
    }

    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Yields the latest dialog, cast to the wanted type, once it is of that type and showing,
        // and null otherwise. The dialog that await hands back is therefore the one the test goes
        // on to fill in.
        return PhoneWithSpeaker.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog()
                .isShowing() ? type.cast(ShadowDialog.getLatestDialog()) : null);
    }

    private static List<ScanResultAP> aps(String... nameAndSignal) {
        List<ScanResultAP> aps = new ArrayList<ScanResultAP>();
        // Arguments come in pairs, name then signal level, so i steps by 2. For example,
        // ("Home","10","Cafe","50") gives two APs. An odd count throws
        // ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < nameAndSignal.length; i += 2) {
            ScanResultAP ap = new ScanResultAP();
            ap.ssid = nameAndSignal[i];
            ap.signalLevel = nameAndSignal[i + 1];
            aps.add(ap);
        }
        return aps;
    }

    @Test
    public void aboutShowsTheFirmwareVersion() throws Exception {
        DeviceSettingActivity about = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        // The about summary is filled in after setup, so the test polls until it equals the
        // firmware string rather than asserting once.
        PhoneWithSpeaker.await(() -> "Firmware 1.0.3 & 2.1".equals(String.valueOf(about.aboutPref.getSummary())));
    }

    @Test
    public void renamingStoresTheName() throws Exception {
        SettingAirDeviceActivity rename = Robolectric.buildActivity(SettingAirDeviceActivity.class).setup().get();
        press(rename, "key_service_air_setting");
        AlertDialog dialog = shown(com.pelrevex.dialog.AirDeviceNameDialog.class);
        ((EditText) dialog.findViewById(R.id.et_directory)).setText("Study Speaker");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast marks the end of the round trip, so the stored name is read from the
        // speaker only after it appears.
        PhoneWithSpeaker.await(() -> rename.getString(R.string.setting_remote_service_setting_succeed)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Study Speaker", read("airplay").getAirDevice().name);
    }

    @Test
    public void theApSettingsStoreANewSsid() throws Exception {
        // startAnother runs before the activity is built, so the screen works with the speaker it
        // sets up at this address.
        SpeakerStandIn.startAnother("127.0.0.4");
        SettingAPActivity ap = Robolectric.buildActivity(SettingAPActivity.class).setup().get();
        press(ap, "key_ap_setting");
        AlertDialog dialog = shown(com.pelrevex.dialog.ApSettingDialog.class);
        ((EditText) dialog.findViewById(R.id.ssid)).setText("Study-Speaker");
        ((EditText) dialog.findViewById(R.id.password)).setText("study-room-7");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the countdown dialog orders the read of the SSID and password after the
        // dialog's OK has been handled.
        shown(CountdownDialog.class);
        WebSettingGateway speaker = read("SSID");
        assertEquals("Study-Speaker study-room-7", speaker.getSsidParameter().name + " " + speaker.getSsidParameter().password);
    }

    @Test
    public void theWirelessScreenJoinsAnApOfTheSpeakersList() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.5");
        SettingWirelessActivity wireless = Robolectric.buildActivity(SettingWirelessActivity.class).setup().get();
        // The scan preference is pressed only once the wireless switch shows as checked, meaning
        // the screen has loaded the speaker's mode.
        PhoneWithSpeaker.await(() -> ((android.preference.CheckBoxPreference) wireless.findPreference("key_wireless_switch_wireless"))
                .isChecked());
        press(wireless, "key_wireless_scan");
        WifiApDialog list = shown(WifiApDialog.class);
        ListView aps = list.findViewById(R.id.wifi_switch_list);
        // Clicks the row whose item is the Office-5 access point, passing i as both position and
        // id. If no row matches, the following shown call keeps waiting for the password dialog.
        for (int i = 0; i < aps.getAdapter().getCount(); i++) {
            if (((ScanResultAP) aps.getAdapter().getItem(i)).ssid.equals("Office-5")) {
                aps.performItemClick(null, i, i);
            }
        }
        AlertDialog password = shown(AlertDialog.class);
        ((EditText) password.findViewById(R.id.etpassword)).setText("office-secret");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(CountdownDialog.class);
        WebSettingGateway speaker = read("RemoteAP");
        // The password prompt is found by type alone as the latest AlertDialog. After the
        // countdown the speaker must report the joined AP with status "0".
        assertEquals("Office-5 0", speaker.getRemoteAp().ssid + " " + speaker.getRemoteAp().status);
    }

    @Test
    public void theWirelessScreensStaticAddressIsStored() throws Exception {
        // This startAnother call also passes a setting string. The screen is then expected to show
        // the wired switch as checked before the wired preference is pressed.
        SpeakerStandIn.startAnother("127.0.0.13", "WorkMode.value=0");
        SettingWirelessActivity wireless = Robolectric.buildActivity(SettingWirelessActivity.class).setup().get();
        PhoneWithSpeaker.await(() -> ((android.preference.CheckBoxPreference) wireless.findPreference("key_wireless_switch_wired"))
                .isChecked());
        press(wireless, "key_wireless_wired_setting");
        com.pelrevex.dialog.RouterSettingDialog router = shown(com.pelrevex.dialog.RouterSettingDialog.class);
        // The static-IP radio button is selected before the address is typed. The speaker is then
        // polled until it reports WiredMode StaticIP with that ip.
        router.findViewById(R.id.rb_router_static_ip).performClick();
        ((EditText) router.findViewById(R.id.et_ip_address)).setText("192.0.2.40");
        router.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneWithSpeaker.await(() -> "StaticIP 192.0.2.40".equals(read("JoinWired").getJoinWired().WiredMode + " "
                + read("JoinWired").getJoinWired().ip));
    }

    @Test
    public void ftpSwitchedOnChangesTheSpeakersFtpStatus() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.2");
        SettingServiceActivity services = Robolectric.buildActivity(SettingServiceActivity.class).setup().get();
        // The FTP status is read before the press, so the expected result is its opposite: ON
        // becomes OFF, and anything else becomes ON.
        boolean on = read("FTP").getFtp().status.equals("ON");
        press(services, "key_service_ftp");
        PhoneWithSpeaker.await(() -> read("FTP").getFtp().status.equals(on ? "OFF" : "ON"));
    }

    @Test
    public void storageShowsTheSpeakersDisk() throws Exception {
        SettingCapabilityActivity storage = Robolectric.buildActivity(SettingCapabilityActivity.class).setup().get();
        // The first storage section is read from the speaker. Its total and free strings must
        // match the two preference summaries verbatim, and total is polled because it arrives
        // later.
        com.android.common.webdav.WebSetting.datastructures.StorageSection disk = read("Storage").getDeviceEntries().get(0);
        PhoneWithSpeaker.await(() -> disk.total.equals(String.valueOf(storage.webTotalPreference.getSummary())));
        assertEquals(disk.free, String.valueOf(storage.webAvailablePreference.getSummary()));
    }

    @Test
    public void upgradeUploadsAPickedFile() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.9");
        // The temp file holds the text line version=1.3.0. After the upload, the speaker's
        // reported host version must be exactly "1.3.0".
        java.io.File image = java.io.File.createTempFile("speaker-", ".bin");
        java.nio.file.Files.write(image.toPath(), "speaker firmware\nversion=1.3.0\n".getBytes("UTF-8"));
        SettingUpgrade upgrade = Robolectric.buildActivity(SettingUpgrade.class).setup().get();
        upgrade.findViewById(R.id.bt_select).performClick();
        // The picker that bt_select starts is not run. Its result is delivered directly, with the
        // file path under the "filepath" extra.
        shadowOf(upgrade).receiveResult(shadowOf(upgrade).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("filepath", image.getPath()));
        upgrade.findViewById(R.id.bt_upgrade).performClick();
        // The confirmation AlertDialog is accepted, and the countdown dialog showing is the sign
        // to read the version.
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown(CountdownDialog.class);
        assertEquals("1.3.0", read("Version").getSystemSettings().host);
    }

    @Test
    public void theWebPageComesFromTheSpeaker() throws Exception {
        WebSet web = Robolectric.buildActivity(WebSet.class).setup().get();
        String page = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_set)).getLastLoadedUrl();
        // The WebView must have loaded a_config.shtml under AppConfig.serverUrl. That page is then
        // fetched with URL.openStream and must carry the speaker's name as its h1.
        assertEquals(AppConfig.serverUrl + "/a_config.shtml", page);
        String html = new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("<h1>" + read("airplay").getAirDevice().name + "</h1>"));
    }

    @Test
    public void theApListKeepsTheStrongestOfDuplicateNames() {
        List<ScanResultAP> found = aps("Home", "10", "Cafe", "50", "Home", "20", "Home", "30");
        // Only the constructor runs, and the assertion reads the passed list afterwards, so the
        // list must be edited in place. Of the three Home entries, only the one with level 30 is
        // kept, at Home's first position, followed by Cafe: "Home 30", "Cafe 50".
        new WifiApDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null, found, null);
        List<String> kept = new ArrayList<String>();
        for (ScanResultAP ap : found) {
            kept.add(ap.ssid + " " + ap.signalLevel);
        }
        assertEquals(List.of("Home 30", "Cafe 50"), kept);
    }
}
