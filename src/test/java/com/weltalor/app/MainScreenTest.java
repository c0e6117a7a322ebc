/*
 * Checks the main screen MainActivity_two under Robolectric: the six grid tiles and the counts
 * they show, the screen each tile opens, that screens no tile reaches are still exported, and that
 * confirming exit stops the player service and finishes the activity. The activity is built before
 * the services it requested are started through the fixture, so their work is in place before any
 * assertion.
 */
package com.weltalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.setting.NewSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.PhoneWithSpeaker;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private PhoneWithSpeaker phone;
    private MainActivity_two main;
    private GridView grid;

    @After
    public void stopScanning() throws Exception {
        phone.close();
    }

    @Before
    public void launch() throws Exception {
        // Built with false, unlike PlaybackTest, before the activity is set up.
        phone = new PhoneWithSpeaker(false);
        main = Robolectric.buildActivity(MainActivity_two.class).setup().get();
        // Services the activity asked for during setup only run once started here.
        phone.startRequestedServices();
        grid = main.findViewById(R.id.lv_airplaylist);
    }

    /**
     * Reads only children the grid has created, so the grid must be measured and laid out first.
     */
    private List<String> tiles() {
        List<String> tiles = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvName)).getText() + " "
                    + ((TextView) grid.getChildAt(i).findViewById(R.id.tvMessage)).getText());
        }
        return tiles;
    }

    @Test
    public void theTilesCountTheMusicFolderAndShowTheSpeakersUsbDisk() throws Exception {
        // The grid creates children only on layout, and the sixth tile appears later, so layout is
        // repeated until six children exist.
        PhoneWithSpeaker.await(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 2000);
            return grid.getChildCount() == 6;
        });
        // The counts follow the music folder's test data: 3 albums, 2 artists and 5 songs.
        assertEquals(List.of("Playlists 0 playlists", "Albums 3 albums", "Artists 2 artists", "Library 5 songs",
                "USB disk Songs on the speaker", "Settings Speaker settings"), tiles());
    }

    @Test
    public void tappingATileOpensItsScreen() throws Exception {
        PhoneWithSpeaker.await(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 2000);
            return grid.getChildCount() == 6;
        });
        // Screen classes in tile order, matched by position to the click below.
        Class<?>[] screens = {Airplay_APlayListActivity.class, Airplay_AlbumsActivity.class, Airplay_ArtistsActivity.class,
                Airplay_AListActivity.class, Airplay_UsbDisk.class, NewSettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            // getNextStartedActivity consumes the intent, so each pass reads only the one its own
            // click started.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The screen is built from the intent the tile sent, so it sees the same extras.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            assertTrue(screen.getWindow().getDecorView().isShown() || !screen.isFinishing());
        }
    }

    @Test
    public void theScreensNothingOpensStartByNameAndTheScrollTestMovesBothViews() throws Exception {
        Class<?>[] entries = {Airplay_StationActivity.class, Airplay_AMediaServerActivity.class, Airplay_songplayActivity.class,
                com.weltalor.setting.DeviceSettingActivity.class, com.weltalor.setting.SettingServiceActivity.class,
                com.weltalor.setting.SettingCapabilityActivity.class, com.weltalor.setting.WebSet.class,
                com.app.plugs.effect.EffectDemo.class, com.calvozo.app.ScrollView.ScrollViewMulti.PadTestActivity.class};
        for (Class<?> entry : entries) {
            // Each screen must be exported in the manifest to be started by name.
            assertTrue(entry.getName(), main.getPackageManager().getActivityInfo(
                    new android.content.ComponentName(main, entry), 0).exported);
        }
        Activity pad = Robolectric.buildActivity(com.calvozo.app.ScrollView.ScrollViewMulti.PadTestActivity.class).setup().get();
        android.view.View screen = pad.findViewById(android.R.id.content);
        // Exact 480 by 800 specs give the scroll views real size, without which scrollTo cannot
        // move them.
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        ((android.widget.ScrollView) pad.findViewById(R.id.sv_left)).scrollTo(0, 300);
        // Scrolling the left view to 300 must move the right view to the same offset.
        assertEquals(300, pad.findViewById(R.id.sv_right).getScrollY());
    }

    @Test
    public void exitAndOkStopThePlayerAndFinish() throws Exception {
        // startRequestedServices maps each service class to its controller, which exposes the
        // running PlayerService.
        ServiceController<?> player = phone.startRequestedServices().get(PlayerService.class);
        main.getReturnButton().performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the exit dialog stops the service; idling runs the posted stop
        // before the checks.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneWithSpeaker.idle();
        assertTrue(shadowOf((android.app.Service) player.get()).isStoppedBySelf());
        assertTrue(main.isFinishing());
    }
}
