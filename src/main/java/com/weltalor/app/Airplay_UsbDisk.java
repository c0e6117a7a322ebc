/*
 * Lists the songs found on a USB disk and plays the one the user taps. onCreate shows a progress
 * dialog and submits UsbDiskScanTask through the application; the task sends request 4 through an
 * IndexedUploadTask, which reports back to onResult with the same id. onResult fills the static
 * playlist and a new list adapter from the reply and closes the dialog. autoScan keeps run from
 * sending a second request until onResult resets it, and onDestroy cancels both the submitted task
 * and the request.
 */
package com.weltalor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.app.adapter.PlaylistBaseAdapter;
import com.weltalor.app.util.ActivityStyler;
import com.android.weltalor.ui.dialog.WifiProgressDialog;
import com.pelrevex.WebSetting.IndexedUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.SetUsbPlay;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Usb盘
 */
public class Airplay_UsbDisk extends Airplay_MusicPlayControlActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IndexedUploadTask.IndexedResultListener {

    private ListView listView;
    /**
     * Static, so it is shared by every instance and outlives the activity; onResult replaces it
     * and onItemClick selects in it.
     */
    public static Playlist playlist = new Playlist();
    private PlaylistBaseAdapter adapter;
    public Context context;
    private Future scanFuture;

    /**
     * The same entry list the adapter shows, so a list row's position is also its position in
     * playlist.
     */
    private ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();

    private WifiProgressDialog progressDialog;
    /**
     * True while no scan request is pending; run clears it and the connectId 4 branch of onResult
     * sets it back.
     */
    private boolean autoScan = true;

    private IndexedUploadTask asyncTask = null;

    /**
     * 接收转发过来的数据,根据功能ID,解析数据包,并执行不同逻辑
     */
    @Override
    public final synchronized void onResult(boolean isSuccess, final WebSettingGateway result, final int connectId) {
        // On failure all parsing is skipped, but the progress dialog is still closed below.
        if (isSuccess) {
            switch (connectId) {
                // 4 is the id handed to IndexedUploadTask in UsbDiskScanTask, so only that
                // request's reply is handled here.
                case 4:
                    // 有功能正常返回的数据包,处理数据
                    if(result.getStatusFlag() != null &&result.getStatusFlag().name.equals("true")){
                    	// Reached only when the status flag's name is "true"; otherwise a toast
                    	// reports that no songs were found.
                    	playlist = result.getPlaylist();

                        entries = playlist.getEntries();
                        for(PlaylistEntry entry : entries){
                        	System.out.println(entry.getMusic().toString());
                        }
                        // A fresh adapter over the new entries, so earlier results are dropped
                        // rather than merged.
                        adapter = new PlaylistBaseAdapter(Airplay_UsbDisk.this, entries, false);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(this);
                        adapter.notifyDataSetChanged();
                        autoScan = true;
                    }else{// 返回为空
                    	Toast.makeText(context,getString(R.string.airplay_usbdisk_scan_no_songs), Toast.LENGTH_LONG).show();
                        autoScan = true;
                    }

                    autoScan = true;
                    break;
                default:
                    break;
            }
        }

        // Dismissed for every outcome and then nulled, so onDestroy does not dismiss it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 扫描USB盘的任务线程
    public final class UsbDiskScanTask implements Runnable {

        /**
         * Checks and clears autoScan before sending, so a second run while a request is pending
         * does nothing.
         */
        public final void run() {
            if (autoScan) {
                autoScan = false;
                // Builds the request with id "4" and four empty fields; the task's third argument
                // 4 is the connectId that onResult switches on.
                SetUsbPlay setting = new SetUsbPlay("4", "", "", "", "");
                asyncTask = new IndexedUploadTask(Airplay_UsbDisk.this, Airplay_UsbDisk.this, 4);
                asyncTask.execute(setting);
            }
        }
    }


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStyler.applyStyle(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlistpage);

        // Kept for the toast in onResult and the progress dialog below.
        context = this;

        initToolbar();
        initViews();
        
        listView = (ListView) findViewById(R.id.lv_playlist);
        
        showRightButton();
        
        setArtistTitle(getString(R.string.local_wifi));
        initViews();
        updatePlayState();

        // Shown before the scan starts and closed by onResult or, if the screen goes first, by
        // onDestroy.
        progressDialog = new WifiProgressDialog(context);
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.airplay_usbdisk_scan_songs));
        // 开启扫描Usb盘任务
        UsbDiskScanTask asyncScan = new UsbDiskScanTask();
        // The Future is kept so onDestroy can cancel the submitted task.
        scanFuture = JamendoApplication.getInstance().submitTask(asyncScan);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }


    @Override
    public void onDestroy() {
        // 停止转圈页面
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        //  停止扫描
        if (scanFuture != null) {
            // Cancels the submitted runnable; the request it started is cancelled below.
            scanFuture.cancel(true);
            scanFuture = null;
        }
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        Intent resultIntent = new Intent();
        Bundle resultBundle = new Bundle();
        resultIntent.putExtras(resultBundle);
        // Returns result code 2 with an empty extras bundle to whichever activity started this one
        // for a result.
        setResult(2, resultIntent);
        super.onBackPressed();
    }
   
    @Override
    protected void onResume() {
    	super.onResume();
    }

    public void onClick(View v) {
        // The return button goes through onBackPressed, so it sets the same result code 2.
        if ( v == getReturnButton()) {
            onBackPressed();
        }else if(v == getDeviceSelectButton()){
            // Opens the system Wi-Fi settings and closes this list.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

            finish();

        }else if( v == getHideButton()){
            onTurnClick(v);

        }else{
            // 播放音乐
            Intent intent = new Intent(this, Airplay_MusicPlayActivity.class);
            // Any other view opens the player screen with "Progress" set to "noprogress" and
            // "Enable" set to "false".
            intent.putExtra("Progress", "noprogress");
            intent.putExtra("Enable", "false");
            startActivity(intent);
        }
    }

    public void onItemClick(AdapterView<?> parent, View convertView, int position, long arg3) {
    	
    	for(PlaylistEntry p : playlist.getEntries()){
    		System.out.println(p.getMusic().getName() );
    	}
    	
        // Stops the current engine before its playlist is replaced, but only when the player
        // device is not the USB disk and the engine's playlist has entries.
        if(JamendoApplication.getInstance().getPlayerDevice() != Const.MediaPlayer_Device.MediaPlayer_UsbDisk){
        	
            if (JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getEntries().size() > 0){
            	 System.out.println("这里是stop");
            	JamendoApplication.getInstance().getCurrentPlayerEngine().stop();
            }
        }

        // The adapter was built from playlist's own entries, so tapping the third row gives
        // position 2 and selects the third song.
        playlist.select(position);
        
        openPlaylist(playlist);
        System.out.println(position +"这里是name"+JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().getEntry(position).getMusic().getName());
        sendServiceAction(this,"start");

        // 播放音乐
        Intent intent = new Intent(this, Airplay_MusicPlayActivity.class);
        intent.putExtra("Enable", "false");
        startActivity(intent);
    }
}
