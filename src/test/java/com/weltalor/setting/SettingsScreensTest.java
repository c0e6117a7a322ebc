package com.weltalor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    private PhoneWithSpeaker phone;

    @Before
    public void joinTheSpeaker() throws Exception {
        phone = new PhoneWithSpeaker(false);
    }

    /** Opens the main screen, taps its last tile and waits until the settings screen has its lists. */
    private NewSettingActivity settings() throws Exception {
        MainActivity_two main = Robolectric.buildActivity(MainActivity_two.class).setup().get();
        phone.startRequestedServices();
        GridView grid = main.findViewById(R.id.lv_airplaylist);
        PhoneWithSpeaker.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 5);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, grid.getAdapter().getCount() - 1);
        NewSettingActivity settings = next(main, NewSettingActivity.class);
        PhoneWithSpeaker.await(() -> settings.deviceList != null || settings.localList != null);
        return settings;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<Object> column(ListView list, String key) {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            values.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
        }
        return values;
    }

    /** Saves the sub-screen and hands its result back to the settings screen, as Android does. */
    private static void save(NewSettingActivity settings, SettingBaseActivity screen) {
        screen.saveButton.performClick();
        if (screen.isFinishing()) {
            shadowOf(settings).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        }
    }

    /** What the speaker holds under the tag now. */
    private static WebSettingGateway read(String tag) {
        WebSettingGateway speaker = new WebSettingGateway();
        assertTrue(speaker.loadSysInfo(tag));
        return speaker;
    }

    private static void awaitCountdown() throws Exception {
        PhoneWithSpeaker.await(() -> ShadowDialog.getLatestDialog() instanceof CountdownDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSettingsScreenShowsTheFirmwareVersionAndTheUplink() throws Exception {
        NewSettingActivity settings = settings();
        assertEquals("Version 1.0\nFirmware 1.0.3 & 2.1", settings.deviceVersionView.getText().toString());
        PhoneWithSpeaker.await(() -> "Wireless-Connected-HomeNet".equals(column(settings.internetList, "summary").get(0)));
    }

    @Test
    public void offTheSpeakersWifiTheScreenShowsTheLocalList() throws Exception {
        SpeakerStandIn.joinWifi("00:11:22:33:44:55");
        NewSettingActivity settings = settings();
        assertEquals(List.of("Connection mode", "Display", "Help"), column(settings.localList, "title"));
        tap(settings.localList, 2);
        assertEquals(NewSettingDeviceHelpActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The values of every list on the screen, in order. */
    private static List<Object> values(android.view.View view) {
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
        PhoneWithSpeaker.await(() -> name.body.getVisibility() == android.view.View.VISIBLE);
        assertEquals(read("airplay").getAirDevice().name, name.nameInput.getText());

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
        assertTrue(shadowOf(settings.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "action.dlna.upnp.devicescanservice.airdevice.changename".equals(sent.getAction())));
    }

    @Test
    public void theSpeakersWifiPasswordIsStoredAndAShortOneIsRefusedBeforeSending() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 1);
        NewSettingDeviceBaseActivity wifi = next(settings, NewSettingDeviceBaseActivity.class);
        PhoneWithSpeaker.await(() -> wifi.body.getVisibility() == android.view.View.VISIBLE);
        assertEquals("WPA2", wifi.securitySpinner.getText());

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
        PhoneWithSpeaker.await(() -> values(screen).size() == 9);
        com.android.common.webdav.WebSetting.datastructures.StorageSection disk = read("Storage").getDeviceEntries().get(0);
        assertEquals(List.of("usb", disk.total, disk.free, "76%", "Speaker-84D7", "WPA2", "6", "84:5d:d7:a1:b2:c3",
                "Wireless"), values(screen));
    }

    @Test
    public void theOneKeyCheckShowsItsFourResults() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 3);
        NewSettingOneKeyCheckActivity check = PhoneWithSpeaker.await(() -> {
            Intent opened = shadowOf(settings).getNextStartedActivity();
            return opened == null ? null : Robolectric.buildActivity(NewSettingOneKeyCheckActivity.class, opened).setup().get();
        });
        PhoneWithSpeaker.await(() -> check.currentStep[0] == 4);
        List<Object> results = new ArrayList<Object>();
        for (Map<String, Object> row : check.checkItems) {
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
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new java.io.File(com.weltalor.config.AppConfig.storageDir).getParentFile().toPath());
        NewSettingActivity settings = settings();
        tap(settings.deviceList, 2);
        AlertDialog offer = PhoneWithSpeaker.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("Smoother USB playback", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog apply = PhoneWithSpeaker.await(() -> ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof CountdownDialog) ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(settings.getString(R.string.setting_remote_upgrade_message), shadowOf(apply).getMessage().toString());
        apply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitCountdown();
        assertEquals("1.1.0", read("Version").getSystemSettings().host);
    }

    @Test
    public void displayPreferencesAreKeptOnThePhoneAndHelpShowsItsPage() throws Exception {
        NewSettingActivity settings = settings();
        tap(settings.softwareList, 0);
        NewSettingDeviceDisplayActivity display = next(settings, NewSettingDeviceDisplayActivity.class);
        boolean hidden = new com.pelrevex.settings.SettingParameter(settings).isHiddenFilesEnabled();
        tap((ListView) display.findViewById(R.id.ListViewCornerCheckBox), 0);
        assertEquals(!hidden, new com.pelrevex.settings.SettingParameter(settings).isHiddenFilesEnabled());
        display.onBackPressed();
        assertTrue(shadowOf(display).getResultIntent().getBundleExtra("Bundle").getBoolean("settingchanged"));

        tap(settings.otherList, 1);
        NewSettingDeviceHelpActivity help = next(settings, NewSettingDeviceHelpActivity.class);
        String page = shadowOf((android.webkit.WebView) help.findViewById(R.id.wv_helpcenter)).getLastLoadedUrl();
        assertEquals("file:///android_asset/helpcenter_en.htm", page);
        assertTrue(new String(help.getAssets().open("helpcenter_en.htm").readAllBytes(), "UTF-8").contains("<h1>Help</h1>"));
    }
}
