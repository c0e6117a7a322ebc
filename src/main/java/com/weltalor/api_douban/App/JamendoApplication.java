/*
 * Holds app-wide playback state as an Android Application singleton: the UPnP client, the device
 * scanner, a local media server and three lazily built player engines. openPlaylist picks the
 * local, DLNA or USB engine from the selected renderer's type and the playlist's source, and
 * records that choice in playerDevice. getCurrentPlayerEngine later returns the engine for the
 * recorded choice. resolvePlaylist republishes the local media server and rebuilds a playlist
 * against its address, and submitTask runs work on a shared pool of 20 threads. onCreate clears
 * deviceManager and dmsMusicArray, so init and setDeviceManager must be called after it.
 */
package com.weltalor.api_douban.App;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.weltalor.Const.Const;
import com.weltalor.api_devicemanage.DeviceScanner;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Media.LocalPlayerEngine;
import com.weltalor.api_douban.Media.PlayerCallback;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.weltalor.api_douban.Media.dlna.DlnaPlayerEngineImpl;
import com.weltalor.api_douban.Media.playback.UsbPlayerEngine;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.api_douban.Upnp.DeviceManager;
import com.weltalor.api_douban.art.AlbumArtLoader;
import com.weltalor.api_douban.config.AppSettings;
import com.weltalor.api_douban.config.ConfigRegistry;
import com.weltalor.api_usb.DMS.DMSDIDLOMusicArray;
import com.weltalor.api_usb.DMS.DMSEmptyHolder;
import com.weltalor.upnp2.MediaServerDevice;
import com.weltalor.upnp2.PlaylistBuilder;
import com.android.common.Util.counter.NavigationCounter;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class JamendoApplication extends Application{

	/**
	 * onCreate replaces this with the framework-created object; until then getInstance returns
	 * this separately constructed one, which no init call has filled.
	 */
	private static JamendoApplication instance= new JamendoApplication();
	public MediaServerDevice mediaServer;
	
	public static String LOG_TAG = "weltalor-play:jamendo";

    private DeviceManager upnpClient;
    private PlayerCallback playerCallback;
    private AlbumArtLoader settings = new AlbumArtLoader();
    private String appName = "weltalor";
    private AppSettings configStore;
    public boolean ready;
    private boolean initialFlag = true;
    private Context instanceContext;
    private Class<?> homeActivityClass;
    private Class<?> playerActivityClass;
    private PlaylistBuilder playlistResolver;
    
    public DeviceScanner deviceManager;
    private DMSDIDLOMusicArray dmsMusicArray;    
    private ExecutorService threadPool = null;
    private DMSEmptyHolder usbDmsDevice;
    
    /**
     * The engines are static, so all instances share them; onCreate clears them and the
     * synchronized getters rebuild each one on first use.
     */
    public static PlayerEngine localPlayerEngine;
    public static PlayerEngine dlnaPlayerEngine;
    public static PlayerEngine usbPlayerEngine;
	/**
	 * Selects what getCurrentPlayerEngine returns; onCreate starts it at Local, and openPlaylist
	 * or setPlayerDevice change it.
	 */
	private Const.MediaPlayer_Device playerDevice;
    
    public static JamendoApplication getInstance() {
		return instance;
	}
    
    //判断Notification通知是否启动
	public static boolean isPlayerServiceStopped() {
		// Returns the inverse of the service's static flag, so the result is true whenever no
		// notification is shown.
		boolean result;
		if (PlayerService.notificationVisible) {
			result = false;
		} else {
			result = true;
		}

		return result;
	}
	
	//获得本地音乐播放引擎实例
	private synchronized PlayerEngine getLocalPlayerEngine(){
		
		// Built once, using the context that init stored on the getInstance object, and reused
		// until onCreate clears the static field.
		if (localPlayerEngine == null) {
			localPlayerEngine= new LocalPlayerEngine(JamendoApplication.getInstance().instanceContext);
		}
		
		return localPlayerEngine;
		
	}
	
	//获得DLNA音乐播放引擎实例
	private synchronized PlayerEngine getDlnaPlayerEngine(){
		
		// Built once from the stored context and getUpnpClient, so a client is created here if
		// init supplied none.
		if (dlnaPlayerEngine == null) {
			System.out.println("openplaylistdlna "+ "DLNAPlayerEngineImpl 第二个 构造函数！");
			dlnaPlayerEngine=new DlnaPlayerEngineImpl(JamendoApplication.getInstance().instanceContext,JamendoApplication.getInstance().getUpnpClient());			
		}
		
		return dlnaPlayerEngine;
		
	}
	
	/**
	 * A USB playlist always goes to the USB engine; any other playlist goes to the local or DLNA
	 * engine by the selected renderer's type. The chosen engine opens the playlist and is
	 * returned.
	 */
	public final PlayerEngine openPlaylist(Playlist playlist)
    {
		PlayerEngine playerEngine = null;
		// getSelectedDevice is called before the USB check, so deviceManager and a selected device
		// are needed even for USB playlists.
		if((deviceManager.getRendererManager()).getSelectedDevice().getType().equals(DeviceScanner.localType) && !(playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS)){

			playerEngine = getLocalPlayerEngine();
			playerDevice = Const.MediaPlayer_Device.MediaPlayer_Local;
			System.out.println("mServiceLocalPlayerEngine.openPlaylist(playlist);"+playlist.getTitle());
			((PlayerEngine)localPlayerEngine).openPlaylist(playlist);
			playerEngine = localPlayerEngine;
		}else if((deviceManager.getRendererManager()).getSelectedDevice().getType().equals(DeviceScanner.rendererType) && !(playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS)){

			playerEngine = getDlnaPlayerEngine();
			playerDevice = Const.MediaPlayer_Device.MediaPlayer_Dlna;
			System.out.println("mServiceDlnaPlayerEngine.openPlaylist(playlist);"+playlist.getTitle());
			((PlayerEngine)dlnaPlayerEngine).openPlaylist(playlist);
			playerEngine = dlnaPlayerEngine;
			
		}else if((playlist.getMediaServerResource() == Const.MediaServer_Resource.MediaServer_USB_DMS)){

			playerEngine = getUsbPlayerEngine();
			playerDevice = Const.MediaPlayer_Device.MediaPlayer_UsbDisk;
			System.out.println("mServiceUsbDiskPlayerEngine.openPlaylist(playlist);"+playlist.getTitle());
			((PlayerEngine)usbPlayerEngine).openPlaylist(playlist);
			playerEngine = usbPlayerEngine; 
		}

		// This is null when the type is neither local nor renderer and the playlist is not from
		// USB; playerDevice then keeps its old value.
		return playerEngine;
    }

	public final Future  submitTask(Runnable task) {
		
		// onCreate normally creates the pool already; this makes one of 20 threads only if none
		// exists, and every task shares that pool.
		if (threadPool == null) {
			Log.d(LOG_TAG, "threadpool==null");
			threadPool=Executors.newFixedThreadPool(20);
		} 
		
		return threadPool.submit(task);
	}
	
	/**
	 * Must run on the getInstance object, since the engine getters read instanceContext through
	 * getInstance; the DMS music array is built here from the same context and client.
	 */
	public final void init(Context context, DeviceManager clittt, Class<?> homeActivity,Class<?> playerActivity) {
		this.instanceContext = context;
		this.upnpClient = clittt;
		this.dmsMusicArray = new DMSDIDLOMusicArray(context, clittt);
		this.homeActivityClass = homeActivity;
		this.playerActivityClass = playerActivity;
	}

	public final void setPlayerDevice(Const.MediaPlayer_Device playerDevice) {
	    this.playerDevice = playerDevice;
	}


	public final void setDeviceManager(DeviceScanner deviceManager) {
	    this.deviceManager = deviceManager;
	}

	/**
	 * Each call builds a new MediaServerDevice on the current local address. If one already
	 * existed, it is first removed from the UPnP client; the new one is added. Any exception returns
	 * the playlist unchanged. Otherwise the playlist is rebuilt against the new server's host and
	 * port.
	 */
	public final Playlist resolvePlaylist(Playlist playlist) {
		String hostAddress;
		try {
			if (mediaServer == null) {
				InetAddress inetAddress = DeviceScanner.getLocalAddress(instanceContext);
				mediaServer =new MediaServerDevice(inetAddress);												
				getUpnpClient().addLocalDevice(mediaServer.getDevice());
			}else {
				getUpnpClient().removeLocalDevice(mediaServer.getDevice());

				InetAddress inetAddress = DeviceScanner.getLocalAddress(instanceContext);
				mediaServer =new MediaServerDevice(inetAddress);								
				getUpnpClient().addLocalDevice(mediaServer.getDevice());
			}
		}catch (Exception e) {
			return playlist;
		}
		System.out.println(("这里是mediaServer" + mediaServer.getHostAndPort()));
		hostAddress =mediaServer.getHostAndPort(); 			
		// The builder is kept in playlistResolver, and the returned playlist is its output rather
		// than the argument.
		playlistResolver=new PlaylistBuilder(playlist, hostAddress);
		playlist = playlistResolver.getPlaylist();
		
		return playlist;
	}

	public final DeviceManager getUpnpClient() {
		// Created on demand when init supplied no client, and attached to whatever context init
		// stored.
		if (upnpClient == null) {
			Log.e(LOG_TAG, "UpnpClient create again");
			upnpClient = new DeviceManager();
			upnpClient.attach(instanceContext);
		}
		return upnpClient;
	}
	
    public final Class<?> getHomeActivityClass() {
		return homeActivityClass;
	}
    public final Class<?> getPlayerActivityClass() {	    	
		return playerActivityClass;
	}
    public final DeviceScanner getDeviceManager() {
	    return deviceManager;
	}
	
	public final DMSDIDLOMusicArray getDmsMusicArray() {	    	
    	return dmsMusicArray;
    }

	public final void markReady() {

		// initialFlag starts true and nothing in this class changes it, so this sets ready to
		// true.
		ready = initialFlag;
	}

	public final Const.MediaPlayer_Device getPlayerDevice() {
		return playerDevice;
	}
	
	public final AlbumArtLoader getSettings() {
		return settings;
	}

	public final PlayerEngine getCurrentPlayerEngine(){		
		// Any other value, including null, falls through to the local engine at the end.
		if ( playerDevice == Const.MediaPlayer_Device.MediaPlayer_Local) {
			return getLocalPlayerEngine();
		}else if ( playerDevice == Const.MediaPlayer_Device.MediaPlayer_Dlna) {
			return getDlnaPlayerEngine();
		}else if ( playerDevice == Const.MediaPlayer_Device.MediaPlayer_UsbDisk) {
			return getUsbPlayerEngine();
		}	
		return getLocalPlayerEngine();
	}
	//獲得usb音樂播放引擎實例
	public final synchronized PlayerEngine getUsbPlayerEngine(){
		
		// Built once with the stored context; unlike the local and DLNA getters this one is
		// public.
		if (usbPlayerEngine == null) {
			usbPlayerEngine=new UsbPlayerEngine(JamendoApplication.getInstance().instanceContext);			
		}
		
		return usbPlayerEngine;
	}
	
	public final PlayerCallback getPlayerCallback() {
		return playerCallback;
	}
	  
	public final NavigationCounter getCommonUtil() {
		// commonUtil is public and starts non-null, so this only rebuilds it after something has
		// set it to null.
		if (commonUtil==null) {
			commonUtil=new NavigationCounter();
		}
		return commonUtil;
	}
	public NavigationCounter commonUtil = new NavigationCounter();
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.deviceManager = null;
		this.dmsMusicArray = null;
		this.usbDmsDevice = null;
		
		this.localPlayerEngine = null;
		this.dlnaPlayerEngine = null;
		this.usbPlayerEngine = null;
		
		this.mediaServer=null;
		this.playerDevice = Const.MediaPlayer_Device.MediaPlayer_Local;
		
		this.configStore = new AppSettings();
		ConfigRegistry.register(this.configStore);
		
		instance = this;
		threadPool=Executors.newFixedThreadPool(20);
	}

}
