/*
 * Main menu screen: a grid of entries, each opening another screen through a list of intents.
 * onCreate builds the grid, registers ScanSdReceiver, initialises the player application with the
 * UPnP manager, binds the UPnP service, starts a device scan and starts the background player
 * service. The receiver reports media-scan results as toasts, shows or hides the USB entry, starts
 * device searches and handles the exit broadcast. onItemClick uses the grid position as an index
 * into tabIntents, so the adapter must list entries in buildTabIntents' order. The back key sends
 * the user to the home screen instead of closing this one.
 */
package com.weltalor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.app.adapter.MainMenuAdapter;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.app.util.WifiChecker;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.setting.NewSettingActivity;
import com.weltalor.upnp.UpnpServiceConnection;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_two  extends Airplay_MusicPlayControlActivity 
		implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener,TabHost.OnTabChangeListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener ,DialogInterface.OnClickListener{
	
	public String tag ="weltalor-play:MainActivity_two";
	
	/**
	 * Used only to check Wi-Fi before grid position 6 is opened.
	 */
	private WifiChecker deviceChecker = new WifiChecker();
	private GridView gridView;
	private MainMenuAdapter adapter;
	
	/**
	 * Rebuilt by buildTabIntents; the intent at index i is the screen that grid position i opens.
	 */
	private List<Intent> tabIntents = new ArrayList<Intent>();
	
	//关闭软件的提示框;
	private Dialog dialog = null;
	private Context context;
	
	/**
	 * One flag per menu entry; index 4 is the USB disk entry, which stays hidden until a USB-known
	 * broadcast sets it.
	 */
	private boolean enabledTabs[] = {true,true,true,true,false,true};
	private int[] tabIndexes = {0, 1, 2, 3, 4, 5 };
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.d(tag, "onCreate Main");
		ActivityStyler.applyStyle(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltalor_layout_main);
        // gridView must be found before updateAdapter(true) below gives it an adapter.
        gridView = (GridView)findViewById(R.id.lv_airplaylist);
		
		initViews();
		initToolbar();
        initViews();
        updatePlayState();

        LinearLayout other = (LinearLayout) findViewById(R.id.playlist_layout_panel);
        other.setBackgroundResource(R.drawable.main_bottom_bg);
        
		setReturnButtonText(getResources().getString(R.string.airplay_Exit));
		
		initMenuBar();
		// Intents are built before the adapter, so they exist by the time the grid can be clicked.
		buildTabIntents();
		// true creates the adapter and the click listener; every later call passes false and only
		// reloads the adapter.
		updateAdapter(true);
		
		context = this;
		
		registerScanReceiver();

		// 初始化播放器设备 ,并设定点击列表,媒体,专辑,等播放界面;
		JamendoApplication.getInstance().init(this,
				UpnpServiceConnection.getInstance().getUpnpManager(),
				Airplay_MusicPlayActivity.class, MainActivity_two.class);
		// 绑定upnp服务;
		UpnpServiceConnection.getInstance().bind(getApplicationContext());
		//初始化
		startUpnpScan();
		//启动音乐后台播放服务
		startService(new Intent(this, PlayerService.class));
		
		// Started here and stopped in onDestroy through the same getInstance(this) call.
		com.android.weltalor_play.WeltalorPlayManager.getInstance(this).start();
		
	}
	/**
	 * Null while no receiver is registered; onDestroy nulls it and onResume registers again when
	 * it finds null.
	 */
	private ScanSdReceiver scanReceiver = null;
	// 注册扫描完成后的广播接收器
	private void registerScanReceiver() {
		Log.i(tag,"Main+RegisterScanSdReceiver");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);

		// These custom actions carry no data, so they belong in this filter, which has no data
		// scheme.
		intentFilter.addAction("action.dmsmusic.update.list.dlna");
		intentFilter.addAction("action.application.exit.dlna");
		intentFilter.addAction("action.dmsmediaserver.usb.known.dlna");
		intentFilter.addAction("action.dmsmediaserver.usb.unknown.dlna");
		intentFilter.addAction("action.dlna.register.device.scan");

		// One receiver object serves both filters, so the single unregisterReceiver call in
		// onDestroy removes both.
		scanReceiver = new ScanSdReceiver();
		// 注册接收器
		registerReceiver(scanReceiver, intentFilter);
		// The media scanner's broadcasts carry a file: URI, so they need a filter with that scheme.
		IntentFilter scannerFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		scannerFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		scannerFilter.addDataScheme("file");
		registerReceiver(scanReceiver, scannerFilter);
	}
	//注册扫描事件
	public class ScanSdReceiver extends BroadcastReceiver {

		/**
		 * Song count taken when the scanner starts; still 0, or the previous scan's value, if a
		 * finish arrives without a start.
		 */
		private int startCount;// 开始扫描之前的歌曲数
		private int endCount;// 扫描结束之后的歌曲数
		private int addedCount;// 新增歌曲数

		private AlertDialog.Builder dialogBuilder = null;
		private AlertDialog scanDialog = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				// 获得当前歌曲数
				startCount = MusicQuery.getSongCount(context);
				System.out.println("count:" + addedCount);
				dialogBuilder = new AlertDialog.Builder(context);
				Toast.makeText(context, getString(R.string.main_scan_start),
						Toast.LENGTH_LONG).show();
			} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				// 获得当前歌曲数
				endCount = MusicQuery.getSongCount(context);

				// Example: 120 songs at start and 125 at finish give 5 and the
				// main_scan_finish_add message; 125 then 120 give -5, shown with the
				// main_scan_finish_dec message.
				addedCount = endCount - startCount;// 计算新增歌曲数
				if (addedCount == 0) {
					Toast.makeText(context, getString(R.string.main_scan_finish_none), Toast.LENGTH_LONG).show();
				} else if (addedCount > 0) {
					Toast.makeText(
							context,
							String.format(context.getResources().getString(
									R.string.main_scan_finish_add), addedCount),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							context,
							String.format(context.getResources().getString(
									R.string.main_scan_finish_dec), addedCount),
							Toast.LENGTH_LONG).show();
				}
				// 扫描完成后,更新播放队列;
				updateAdapter(false);
			} else if (intent.getAction().equals("action.dmsmusic.update.list.dlna")){  
						Log.d(tag, "IntentActoin.ACTION_DMSMUSIC_UPDATE_LIST");
				
			} else if (intent.getAction().equals("action.application.exit.dlna")){
				Log.d(tag, "GlobalField.APPLICATION_EXIT");
				Log.i(tag, "exit 1 ");
				Log.i(tag, "exit 2 ");
                
                // Exits, unbinds the UPnP service from the application context it was bound with,
                // then finishes this screen.
                exitApp();
                
                UpnpServiceConnection.getInstance().unbind(getApplicationContext());    
                
                finish();
                
		} else if ("action.dmsmediaserver.usb.known.dlna".equals(action)){
			// 显示Usb菜单
			Log.d(tag,"Show");
			// Only a real change of state rebuilds the intents and reloads the grid, so repeated
			// USB broadcasts do nothing.
			if (enabledTabs[4] == false){
				enabledTabs[4] = true;
				buildTabIntents();
				updateAdapter(false);
			}
		} else if ("action.dmsmediaserver.usb.unknown.dlna".equals(action)){
			// 隐藏Usb菜单
			Log.d(tag,"Hide");
			if (enabledTabs[4] == true){
				enabledTabs[4] = false;
				buildTabIntents();
				updateAdapter(false);
			}
		} else if ("action.dlna.register.device.scan".equals(action)){
			Log.d(tag,"ACTION_DLNA_REGISTER_DEVICE_SCAN");
			// Starts a fresh UPnP device search when asked by broadcast.
			UpnpServiceConnection.getInstance().getUpnpManager().searchDevices();
		}
		}
		
	}

	/**
	 * isInit true creates the adapter and hooks grid clicks; false requires an adapter made
	 * earlier and reloads it from enabledTabs.
	 */
	private void updateAdapter(boolean isInit) {
		if (isInit) {
			adapter = new MainMenuAdapter(this, enabledTabs);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		} else {
			adapter.loadItems(enabledTabs);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Each gesture callback returns false or does nothing, so no gesture is consumed here.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Builds, in order: playlists, albums, artists, favourites with All_ID, the USB disk when
	 * enabledTabs[4] is set, and settings. With USB hidden there are 5 intents and settings is
	 * index 4; with USB shown there are 6 and settings is index 5. Only enabledTabs[4] is read
	 * here.
	 */
	public void buildTabIntents() {
		// Cleared first so a rebuild after a USB broadcast does not append a second set.
		tabIntents.clear();
		
		Intent intent1 = new Intent().setClass(this, Airplay_APlayListActivity.class);
		tabIntents.add(intent1);
		
		Intent intent2 = new Intent().setClass(this, Airplay_AlbumsActivity.class);
		tabIntents.add(intent2);
		
		Intent intent3 = new Intent().setClass(this, Airplay_ArtistsActivity.class);
		tabIntents.add(intent3);
		
		
		// 收藏栏
		Intent intent4 = new Intent().setClass(this, Airplay_AListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("GetMusic_IDType", "All_ID");
		intent4.putExtras(bundle);
		tabIntents.add(intent4);
		
		
		if (enabledTabs[4] == true)
		{
			Intent intent5 = new Intent().setClass(this, Airplay_UsbDisk.class);
			tabIntents.add(intent5);
			tabIndexes[tabIntents.size() - 1] = (tabIntents.size() - 1);
		}
		
		// 设置
		Intent intent6 = new Intent().setClass(this,
				NewSettingActivity.class);
		tabIntents.add(intent6);
		tabIndexes[tabIntents.size() - 1] = (tabIntents.size() - 1);
		
	}

	@Override
	protected void onPause() {
		Log.i(tag, "Main+onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(tag, "Main+onResume");
		// 注册媒体扫描器，在上一次注册销毁后，需要重新注册
		if (scanReceiver == null) {
			registerScanReceiver();
		}
		JamendoApplication.getInstance();
		JamendoApplication.getInstance();
		JamendoApplication.isPlayerServiceStopped();

		super.onResume();
	}


	@Override
	protected void onStart() {
		// Runs after onCreate has made the adapter, so the reload branch has an adapter; it
		// refreshes the grid each time the screen becomes visible.
		updateAdapter(false);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i(tag, "Main+onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(tag, "onDestroy");
		// The exit dialog is shown with show() and not through the activity's managed dialogs, so
		// it has to be dismissed here by hand.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);// 注销扫描广播接收器
			scanReceiver = null;
		}
		
		com.android.weltalor_play.WeltalorPlayManager.getInstance(this).stop();
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any earlier exit dialog is dropped, and dismissed first if it is still showing, before a
		// new one is built.
		if( v == getReturnButton()){
			if (dialog != null){
				if (dialog.isShowing()){
					dialog.dismiss();
					dialog = null;
				}else{
					dialog = null;
				}
			}
			// onCreateDialog is called directly, so its case 3 must stay the exit dialog.
			dialog = this.onCreateDialog(3);
			dialog.show();
			
		} else if (v == getDeviceSelectButton()) {
			//重新扫描dlna设备
			UpnpServiceConnection.getInstance().getUpnpManager().searchDevices();
		} else {
			//播放音乐
			onTurnClick(v);
		}
	}

	/**
	 * Starts a new copy of this screen, then finishes the current one.
	 */
	public void reloadPage() {
		startActivity(new Intent(this,MainActivity_two.class ));
		
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 3 returns null; the only caller passes 3.
		Dialog dialog = null;
		switch (id) {
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.exit_title));
			builder.setIcon(android.R.drawable.ic_dialog_info);

			builder.setMessage(getResources().getString(R.string.exit_message));
			builder.setPositiveButton(getResources().getString(R.string.setting_remote_upgrade_sure), new ConfirmClickListener(this));
			builder.setNegativeButton(getResources().getString(R.string.setting_remote_upgrade_cancle), new DismissClickListener(this));
			
			dialog = builder.create();
			
			return dialog;

		default:
			return dialog;
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from the menu grid are handled.
		if ( parent == gridView)
		{
			// dlna播放,但此时未检测到Wifi连接
			if(position == 6 && deviceChecker.isWifiConnection(this) != 0){
				
				// Shown when position 6 is tapped and isWifiConnection returns nonzero; no screen
				// is opened then.
				ActivityStyler.showMessage(this, getResources().getString(R.string.error_no_device_settings));
			}else{
				// A position past the end of tabIntents throws IndexOutOfBoundsException.
				startActivity(tabIntents.get(position));
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean isDalel = false;
		
		// Back starts the home screen as a new task and the method returns true, so
		// super.onKeyDown is skipped for back; every other key goes to it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isDalel = true;
			// 返回键回到桌面
			Intent home = new Intent(Intent.ACTION_MAIN);
			 
	        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 
	        home.addCategory(Intent.CATEGORY_HOME);
	 
	        startActivity(home);
	        
		}
		
		return isDalel ? isDalel : super.onKeyDown(keyCode, event);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touches on any view using this listener keep their normal handling.
		return false;
	}

   
}
