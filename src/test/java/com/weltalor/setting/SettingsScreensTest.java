/*
 * Walks the newer settings screens the way a user reaches them. settings() opens MainActivity_two,
 * taps the grid's last tile and returns the NewSettingActivity that this starts. Each test then
 * opens a sub-screen from one of that activity's lists with tap and next. Changes are confirmed
 * with the sub-screen's save button through save or handBack, which deliver its result back to the
 * settings screen. Most tests then wait for the countdown dialog and read the stored value through
 * SpeakerStandIn.read, and each test's PhoneWithSpeaker is created before it runs and closed after
 * it.
 */
package com.weltalor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PhoneWithSpeaker.next;
import static standin.PhoneWithSpeaker.tap;
import static standin.SpeakerStandIn.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.dialog.CountdownDialog;
import com.weltalor.app.MainActivity_two;
import com.weltalor.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PhoneWithSpeaker;
import standin.SpeakerStandIn;

/** The speaker's settings as a user reaches them from the main screen's last tile. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Created anew before each test and closed after it. settings() also uses it to start the
     * services the main screen asked for.
     */
    private PhoneWithSpeaker phone;

    @After
    public void stopScanning() throws Exception {
        // Runs after every test, including one that failed midway, so each test's PhoneWithSpeaker
        // is closed.
        phone.close();
    }

    @Before
    public void joinTheSpeaker() throws Exception {
        phone = new PhoneWithSpeaker(false);
    }

    /** Opens the main screen, taps its last tile and waits until the settings screen has its lists. */
    private NewSettingActivity settings() throws Exception {
        MainActivity_two main = Robolectric.buildActivity(MainActivity_two.class).setup().get();
        // Called after setup, so the services the main activity asked for are running before the
        // grid is awaited.
        phone.startRequestedServices();
        GridView grid = main.findViewById(R.id.lv_airplaylist);
        // The grid fills after setup. At least five tiles must be present before the last one is
        // taken as the settings tile.
        PhoneWithSpeaker.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 5);
        // Position and id are both count - 1; with five tiles that is 4.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, grid.getAdapter().getCount() - 1);
        NewSettingActivity settings = next(main, NewSettingActivity.class);
        // Which list gets built depends on the phone's network. The first two tests expect
        // deviceList on the speaker's network and localList after joinWifi, so either one ends the
        // wait.
        PhoneWithSpeaker.await(() -> settings.deviceList != null || settings.localList != null);
        return settings;
    }

    /**
     * Each adapter item is a Map row, and the value under key is collected per row in order, with
     * null where a row lacks the key. For example, "title" on the local list gives Connection
     * mode, Display, Help.
     */
    private static List<Object> column(ListView list, String key) {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            values.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
        }
        return values;
    }

    /** Saves the sub-screen and hands its result back to the settings screen, as Android does. */
    private static void save(NewSettingActivity settings, SettingBaseActivity screen) {
        // A sub-screen that passes its checks finishes itself, and only then is its result handed
        // to the settings screen. A refused save therefore leaves the sub-screen open and delivers
        // nothing.
        screen.saveButton.performClick();
        if (screen.isFinishing()) {
            shadowOf(settings).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        }
    }

    /** The dialog that comes up showing the message. */
    private static AlertDialog dialogSaying(String message) throws Exception {
        // Returns the latest AlertDialog only when it is showing and its message equals the given
        // text exactly. Another dialog or a null message yields null.
        return PhoneWithSpeaker.await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown instanceof AlertDialog && shown.isShowing() && shadowOf((AlertDialog) shown).getMessage() != null
                    && message.equals(shadowOf((AlertDialog) shown).getMessage().toString()) ? (AlertDialog) shown : null;
        });
    }

    private static void awaitCountdown() throws Exception {
        // Only waits. Callers read the speaker's stored value after the countdown dialog is up,
        // which orders the read after the change was sent.
        PhoneWithSpeaker.await(() -> ShadowDialog.getLatestDialog() instanceof CountdownDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSettingsScreenShowsTheFirmwareVersionAndTheUplink() throws Exception {
        NewSettingActivity settings = settings();
        // The version view holds two lines: the app version, a line break, then the firmware
        // string.
        assertEquals("Version 1.0\nFirmware 1.0.3 & 2.1", settings.deviceVersionView.getText().toString());
        // On the speaker's network, the device and other lists are shown and the save button stays
        // hidden.
        assertTrue(settings.deviceList.isShown() && settings.otherList.isShown() && !settings.saveButton.isShown());
        // The uplink summary arrives later than the lists, so its first row is polled.
        PhoneWithSpeaker.await(() -> "Wireless-Connected-HomeNet".equals(column(settings.internetList, "summary").get(0)));
    }

    @Test
    public void offTheSpeakersWifiTheScreenShowsTheLocalList() throws Exception {
        // joinWifi runs before settings(), so the screen is built off the speaker's network and
        // offers the local list instead of the device section.
        SpeakerStandIn.joinWifi("00:11:22:33:44:55");
        NewSettingActivity settings = settings();
        assertEquals(List.of("Connection mode", "Display", "Help"), column(settings.localList, "title"));
        assertTrue(settings.localList.isShown() && !settings.findViewById(R.id.ListViewCornerDevice).isShown());
        // Row 2 of the local list is Help, so the next started activity must be the help screen.
        tap(settings.localList, 2);
        assertEquals(NewSettingDeviceHelpActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The values of every list on the screen, in order. */
    private static List<Object> values(android.view.View view) {
        // Walks the view tree depth first, adding each ListView's "value" column before its
        // children's values. The result therefore follows layout order, and a ListView without an
        // adapter adds nothing itself.
        List<Object> values = new ArrayList<Object>();
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            values.addAll(column((ListView) view, "value"));
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            values.addAll(values(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return values;
    }

    @Test
    public void renamingTheSpeakerStoresTheNameAndRunsTheRestartCountdown() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 0);
        NewSettingDeviceNameActivity name = next(settings, NewSettingDeviceNameActivity.class);
        // The body becomes visible once the screen has loaded the current name, which must equal
        // the name the speaker reports.
        PhoneWithSpeaker.await(() -> name.body.getVisibility() == android.view.View.VISIBLE);
        assertEquals(read("airplay").getAirDevice().name, name.nameInput.getText());

        // Three saves in order. A name with a special character and then one over the length limit
        // are each refused with a toast while the screen stays open; then a valid name is sent.
        name.nameInput.setText("Kitchen *1");
        save(settings, name);
        assertEquals(settings.getString(R.string.error_contain_special_symbols), ShadowToast.getTextOfLatestToast());
        name.nameInput.setText("A name that is longer than the limit");
        save(settings, name);
        assertEquals(settings.getString(R.string.ssid_length_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing());

        name.nameInput.setText("Kitchen Speaker");
        save(settings, name);
        awaitCountdown();
        assertEquals("Kitchen Speaker", read("airplay").getAirDevice().name);
        // Besides the stored name, the application must have sent a broadcast with the changename
        // action.
        assertTrue(shadowOf(settings.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "action.dlna.upnp.devicescanservice.airdevice.changename".equals(sent.getAction())));
    }

    @Test
    public void theSpeakersWifiPasswordIsStoredAndAShortOneIsRefusedBeforeSending() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 1);
        NewSettingDeviceBaseActivity wifi = next(settings, NewSettingDeviceBaseActivity.class);
        PhoneWithSpeaker.await(() -> wifi.body.getVisibility() == android.view.View.VISIBLE);
        // Once the body is visible, the security spinner shows the speaker's current mode, WPA2.
        assertEquals("WPA2", wifi.securitySpinner.getText());

        // A matching five-character password and confirmation are refused as too short before
        // anything is sent; the longer pair below is stored.
        wifi.passwordInput.setText("short");
        wifi.confirmPasswordInput.setText("short");
        save(settings, wifi);
        assertEquals(settings.getString(R.string.credentials_password_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(!wifi.isFinishing());

        wifi.passwordInput.setText("living-room-42");
        wifi.confirmPasswordInput.setText("living-room-42");
        save(settings, wifi);
        awaitCountdown();
        assertEquals("living-room-42", read("SSID").getSsidParameter().password);
    }

    @Test
    public void theStatusScreenShowsTheSpeakersStoragePowerAndWifi() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.otherList, 0);
        NewSettingDeviceStatusActivity status = next(settings, NewSettingDeviceStatusActivity.class);
        android.view.View screen = status.getWindow().getDecorView();
        // The decor view is polled until it holds nine values, the count the assertion below
        // lists.
        PhoneWithSpeaker.await(() -> values(screen).size() == 9);
        com.android.common.webdav.WebSetting.datastructures.StorageSection disk = read("Storage").getDeviceEntries().get(0);
        // Storage total and free come from the speaker's first storage section, so only the other
        // seven values are fixed strings here.
        assertEquals(List.of("usb", disk.total, disk.free, "76%", "Speaker-84D7", "WPA2", "6", "84:5d:d7:a1:b2:c3",
                "Wireless"), values(screen));
    }

    @Test
    public void theOneKeyCheckShowsItsFourResults() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 3);
        // The check screen is built from the started intent once one appears, with the lambda
        // returning null until then.
        NewSettingOneKeyCheckActivity check = PhoneWithSpeaker.await(() -> {
            Intent opened = shadowOf(settings).getNextStartedActivity();
            return opened == null ? null : Robolectric.buildActivity(NewSettingOneKeyCheckActivity.class, opened).setup().get();
        });
        // currentStep is an array, and its first slot is polled until it reaches 4, matching the
        // four rows asserted below.
        PhoneWithSpeaker.await(() -> check.currentStep[0] == 4);
        List<Object> results = new ArrayList<Object>();
        for (Map<String, Object> row : check.checkItems) {
            // Each row becomes its info text followed by whether its img is the success drawable,
            // so every expected string ends in true.
            results.add(row.get("info") + " " + (row.get("img").equals(R.drawable.setting_onekeycheck_success)));
        }
        assertEquals(List.of("1 users online true", "Few networks nearby: good Wi-Fi conditions true",
                "Connected to HomeNet at 54.0 Mbit/s true", "The connection is fast enough for music true"), results);
    }

    @Test
    public void aNewerFirmwareIsOfferedDownloadedUploadedAndApplied() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.3");
        // the phone's storage stays where the app first found it, as on a device
        new java.io.File(com.weltalor.config.AppConfig.storageDir).mkdirs();
        // storageDir is created first so that its parent exists when it becomes the external
        // storage directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new java.io.File(com.weltalor.config.AppConfig.storageDir).getParentFile().toPath());
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 2);
        // Two dialogs are accepted in turn: the one offering the newer firmware, found by its
        // release note text, and then the upgrade confirmation.
        dialogSaying("Smoother USB playback").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogSaying(settings.getString(R.string.setting_remote_upgrade_message)).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        awaitCountdown();
        // After the countdown, the speaker must report host version 1.1.0.
        assertEquals("1.1.0", read("Version").getSystemSettings().host);
    }

    @Test
    public void theRemoteUpgradeInstallsTheCataloguesNewerFirmwareAndCountsDownItsSeconds() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.12");
        NewSettingActivity settings = settings();
        tap(settings.otherList, 3);
        NewSettingDeviceUpdateActivity update = next(settings, NewSettingDeviceUpdateActivity.class);
        // The update screen's save button starts the remote upgrade. Once the upgrade is
        // confirmed, handBack waits for the screen to finish, passes its result back and waits for
        // the countdown.
        update.saveButton.performClick();
        dialogSaying(settings.getString(R.string.setting_remote_upgrade_message)).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        handBack(settings, update);
        assertEquals("1.1.0", read("Version").getSystemSettings().host);
        // The countdown dialog's text must show whole seconds, as in "Waiting for the speaker: 12
        // s".
        TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv);
        PhoneWithSpeaker.await(() -> count.getText().toString().matches("Waiting for the speaker: \\d+ s"));
    }

    @Test
    public void displayPreferencesAreKeptOnThePhoneAndHelpShowsItsPage() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.softwareList, 0);
        NewSettingDeviceDisplayActivity display = next(settings, NewSettingDeviceDisplayActivity.class);
        // The hidden-files flag is read from SettingParameter before and after the tap, so the tap
        // must invert it whatever its starting value.
        boolean hidden = new com.pelrevex.settings.SettingParameter(settings).isHiddenFilesEnabled();
        tap((ListView) display.findViewById(R.id.ListViewCornerCheckBox), 0);
        assertEquals(!hidden, new com.pelrevex.settings.SettingParameter(settings).isHiddenFilesEnabled());
        display.onBackPressed();
        // Leaving with back must report the change as settingchanged true inside the "Bundle"
        // extra.
        assertTrue(shadowOf(display).getResultIntent().getBundleExtra("Bundle").getBoolean("settingchanged"));

        tap(settings.otherList, 1);
        NewSettingDeviceHelpActivity help = next(settings, NewSettingDeviceHelpActivity.class);
        String page = shadowOf((android.webkit.WebView) help.findViewById(R.id.wv_helpcenter)).getLastLoadedUrl();
        // The help page is a packaged asset, and the test also opens that asset directly to check
        // its heading.
        assertEquals("file:///android_asset/helpcenter_en.htm", page);
        assertTrue(new String(help.getAssets().open("helpcenter_en.htm").readAllBytes(), "UTF-8").contains("<h1>Help</h1>"));
    }

    /** Opens the network screen from a new settings screen and waits for its uplink buttons. */
    private NewSettingDeviceNetWorkActivity network(NewSettingActivity settings) throws Exception {
        tap(settings.internetList, 0);
        NewSettingDeviceNetWorkActivity network = next(settings, NewSettingDeviceNetWorkActivity.class);
        // ll_body becomes visible once the network screen has its data, so the callers' taps and
        // reads find filled views.
        PhoneWithSpeaker.await(() -> network.findViewById(R.id.ll_body).getVisibility() == android.view.View.VISIBLE);
        return network;
    }

    private static android.widget.RadioButton checkedMode(Activity screen, int group) {
        android.widget.RadioGroup modes = screen.findViewById(group);
        // Returns the checked button of the group. If none is checked, the id is -1 and
        // findViewById returns null.
        return modes.findViewById(modes.getCheckedRadioButtonId());
    }

    /** Checks the uplink button with the text. */
    private static void mode(NewSettingDeviceNetWorkActivity network, int text) {
        android.widget.RadioGroup modes = network.findViewById(R.id.rgNetworkMode);
        for (int i = 0; i < modes.getChildCount(); i++) {
            // Buttons are matched by label against the string resource, so the right mode is found
            // whatever the child order. Every child is cast to TextView, and a match is clicked.
            if (((TextView) modes.getChildAt(i)).getText().toString().equals(network.getString(text))) {
                modes.getChildAt(i).performClick();
            }
        }
    }

    /** Taps the access point of the speaker's scan list with the name; returns the list. */
    private static void tapAp(NewSettingDeviceNetWorkActivity network, String name) throws Exception {
        ListView aps = network.findViewById(R.id.lvcWirelessScanResult);
        // The scan list must hold exactly four access points before the search, so the name is
        // looked for only in a complete list.
        PhoneWithSpeaker.await(() -> aps.getAdapter() != null && aps.getAdapter().getCount() == 4);
        for (int i = 0; i < aps.getAdapter().getCount(); i++) {
            if (((com.pelrevex.WebSetting.datastructures.ScanResultAP) aps.getAdapter().getItem(i)).ssid.equals(name)) {
                tap(aps, i);
            }
        }
    }

    /** Answers the dialog that is showing: types the text, if any, into its field and presses OK. */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null text leaves the password field untouched and only confirms the dialog.
        if (text != null) {
            ((android.widget.EditText) dialog.findViewById(com.example.sharelibrary.R.id.etpassword)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void handBack(NewSettingActivity settings, Activity screen) throws Exception {
        // Polls until the screen finishes itself, then delivers its result to the settings screen
        // and waits for the countdown.
        PhoneWithSpeaker.await(screen::isFinishing);
        shadowOf(settings).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        awaitCountdown();
    }

    @Test
    public void theNetworkScreenShowsTheUplinkModeAndTheWiredLease() throws Exception {
        NewSettingDeviceNetWorkActivity network = network(settings());
        assertEquals("Wireless", checkedMode(network, R.id.rgNetworkMode).getText().toString());
        assertEquals(R.drawable.network_wireless, shadowOf(((android.widget.ImageView) network.findViewById(R.id.isNetworkMode))
                .getDrawable()).getCreatedFromResId());
        // Choosing wired shows the wired page with the speaker's lease address and the connected
        // hint.
        mode(network, R.string.setting_remote_wireless_wlan_wired);
        assertEquals("192.0.2.20", ((xm.view.View.TextAndEditText) network.findViewById(R.id.AUDIO_IPAddress)).getText());
        assertEquals(network.getString(R.string.setting_wired_connected_tips),
                ((TextView) network.findViewById(R.id.YM_style_TextSize)).getText().toString());
    }

    @Test
    public void joiningAnApNeedsItsPasswordAndTheUplinkCanBeDisconnected() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.4");
        NewSettingActivity settings = settings();
        NewSettingDeviceNetWorkActivity network = network(settings);
        // The same AP is tapped three times, each from a fresh settings screen. A wrong password
        // gives status 1, the right one gives Neighbour with status 0, and confirming with no text
        // brings status back to 1.
        tapAp(network, "Neighbour");
        answer("not-the-password");
        handBack(settings, network);
        assertEquals("1", read("RemoteAP").getRemoteAp().status);

        settings = settings();
        network = network(settings);
        tapAp(network, "Neighbour");
        answer("neighbour-pass");
        handBack(settings, network);
        assertEquals("Neighbour 0", read("RemoteAP").getRemoteAp().ssid + " " + read("RemoteAP").getRemoteAp().status);

        settings = settings();
        network = network(settings);
        tapAp(network, "Neighbour");
        answer(null);
        handBack(settings, network);
        assertEquals("1", read("RemoteAP").getRemoteAp().status);
    }

    @Test
    public void aStaticAddressIsStoredAndAnInvalidOneIsRefusedBeforeSending() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.5");
        NewSettingActivity settings = settings();
        NewSettingDeviceNetWorkActivity network = network(settings);
        mode(network, R.string.setting_remote_wireless_wlan_wired);
        xm.view.View.Spinner wiredMode = network.findViewById(R.id.sWiredWorkMode);
        // Clicking the custom spinner's first child opens a list AlertDialog, and item 1 is then
        // chosen. The stored mode asserted below is StaticIP.
        wiredMode.getChildAt(0).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // Fields are looked up by resource name. The first address has 300 as its last part,
        // beyond 255, so the save is refused with the parameter error and nothing is sent.
        String[][] fields = {{"TAE_IPAddress", "192.0.2.300"}, {"TAE_Mask", "255.255.255.0"}, {"TAE_Gateway", "192.0.2.1"},
                {"TAE_dns1", "192.0.2.53"}};
        for (String[] field : fields) {
            ((xm.view.View.TextAndEditText) network.findViewById(network.getResources().getIdentifier(field[0], "id",
                    network.getPackageName()))).setText(field[1]);
        }
        save(settings, network);
        assertEquals(settings.getString(R.string.error_paramater), ShadowToast.getTextOfLatestToast());
        assertTrue(!network.isFinishing());

        ((xm.view.View.TextAndEditText) network.findViewById(R.id.TAE_IPAddress)).setText("192.0.2.30");
        // With a valid address the save finishes, and the speaker stores the mode, ip and dns1.
        save(settings, network);
        awaitCountdown();
        WebSettingGateway stored = read("JoinWired");
        assertEquals("StaticIP 192.0.2.30 192.0.2.53", stored.getJoinWired().WiredMode + " " + stored.getJoinWired().ip
                + " " + stored.getJoinWired().dns1);
    }

    @Test
    public void manualThreeGSettingsAreStored() throws Exception {
        // This startAnother call also passes a setting before the screen is built, and the 3G mode
        // button is then chosen.
        SpeakerStandIn.startAnother("127.0.0.6", "G3.enable=ON");
        NewSettingActivity settings = settings();
        NewSettingDeviceNetWorkActivity network = network(settings);
        mode(network, R.string.setting_remote_wireless_wlan_3g);
        android.view.View page = network.findViewById(R.id.llSubLayout);
        ((xm.view.View.Spinner) page.findViewById(R.id.sThreeGWorkMode)).getChildAt(0).performClick();
        // Item 1 of the work-mode list gives apnmode manual. The dial number *99# is not typed
        // here, yet it must be stored alongside the typed user name and APN.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ((xm.view.View.TextAndEditText) page.findViewById(R.id.TAE_UserName)).setText("mobile");
        ((xm.view.View.TextAndEditText) page.findViewById(R.id.TAE_Password)).setText("secret");
        ((xm.view.View.TextAndEditText) page.findViewById(R.id.TAE_APN)).setText("internet.example");
        save(settings, network);
        awaitCountdown();
        com.pelrevex.WebSetting.datastructures.ThreeG stored = read("G3").getThreeG();
        assertEquals("manual *99# mobile internet.example", stored.apnmode + " " + stored.dialnumber + " " + stored.username
                + " " + stored.apn);
    }

    @Test
    public void servicesChangeWhatTheSpeakerReportsAndFtpOnSwitchesSambaOff() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.7");
        NewSettingActivity settings = settings();
        tap(settings.otherList, 2);
        NewSettingDeviceServiceActivity services = next(settings, NewSettingDeviceServiceActivity.class);
        PhoneWithSpeaker.await(() -> services.dmsView != null);
        // The switches are found inside each service's row view. Turning FTP on must clear Samba's
        // switch at once, before any save.
        xm.view.View.TextAndSwitchBox samba = services.sambaView.findViewById(R.id.TAS_Swtich);
        assertTrue(samba.isChecked());
        ((xm.view.View.TextAndSwitchBox) services.ftpView.findViewById(R.id.TAS_Swtich)).setChecked(true);
        assertTrue(!samba.isChecked());
        ((xm.view.View.TextAndEditText) services.ftpView.findViewById(R.id.TAE_PassWord)).setText("music-share");
        ((xm.view.View.TextAndEditText) services.dmsView.findViewById(R.id.TAE_UserName)).setText("Den Media");
        save(settings, services);
        // Saving is awaited through the DMS name, and FTP and Samba are then read once each.
        PhoneWithSpeaker.await(() -> "Den Media".equals(read("DMS").getDms().name));
        WebSettingGateway speaker = read("FTP");
        assertEquals("ON music-share", speaker.getFtp().status + " " + speaker.getFtp().password);
        assertEquals("OFF", read("SAMBA").getSamba().status);
    }

    @Test
    public void theUpdateScreenOffersNewFirmwareAndUploadsAFilePickedOnThePhone() throws Exception {
        SpeakerStandIn.startAnother("127.0.0.8");
        // External storage is marked mounted before the firmware file is written into its
        // directory.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File image = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "speaker-1.2.0.bin");
        java.nio.file.Files.write(image.toPath(), "speaker firmware\nversion=1.2.0\n".getBytes("UTF-8"));
        NewSettingActivity settings = settings();
        tap(settings.otherList, 3);
        NewSettingDeviceUpdateActivity update = next(settings, NewSettingDeviceUpdateActivity.class);
        update.findViewById(R.id.setting_search_button).performClick();
        // This time the offered firmware is declined with the negative button, so only the file
        // picked below is uploaded.
        dialogSaying("Smoother USB playback").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        update.findViewById(R.id.setting_select_button).performClick();
        com.pelrevex.FileSelect.FileSelectActivity files = next(update, com.pelrevex.FileSelect.FileSelectActivity.class);
        ListView list = files.findViewById(R.id.lv_filename);
        // The picker is walked as a user would walk it: first the file's folder is tapped, then
        // the file inside it. Each is found by equality in the adapter's current file list, which
        // is re-read after the first tap.
        for (java.io.File step : new java.io.File[] {image.getParentFile(), image}) {
            List<java.io.File> shown = ((com.pelrevex.FileSelect.FileAdapter) list.getAdapter()).getFiles();
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).equals(step)) {
                    tap(list, i);
                    break;
                }
            }
        }
        // The picker's result is handed back to the update screen, which then uploads the file;
        // the countdown marks the end of the upload.
        shadowOf(update).receiveResult(files.getIntent(), Activity.RESULT_OK, shadowOf(files).getResultIntent());
        awaitCountdown();
        assertEquals("1.2.0", read("Version").getSystemSettings().host);
    }
}
