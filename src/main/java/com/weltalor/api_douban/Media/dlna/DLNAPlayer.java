/*
 * Controls a remote UPnP media renderer: transport commands, volume, status queries, and handling
 * of the renderer's AVTransport events. Most public control calls first look up the selected
 * renderer again through refreshDevice. They then build a cling action or callback and execute it
 * on the DeviceManager's control point. Each call blocks in waitForCallback until the callback
 * marks a fresh CallbackResult done, the result is flagged timed out, or shutdown clears running.
 * Events arrive through AvTransportSubscription, which uses parseLastChange and handleLastChange
 * to turn renderer changes into app broadcasts and playlist moves. The static running flag and
 * currentUri are shared by every instance.
 */
package com.weltalor.api_douban.Media.dlna;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Upnp.DeviceManager;
import com.weltalor.upnp2.ContentDirectoryService;
import com.android.weltalor_play.R;
import com.android.common.webdav.WebSetting.datastructures.CustomLastChange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.teleal.cling.controlpoint.SubscriptionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.contentdirectory.ContentDirectoryException;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.ProtocolInfos;
import org.teleal.cling.support.model.SeekMode;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * DLNAPlayer is the driver class that enables control over a media
 * renderer via the UPnP protocol.
 */
@SuppressWarnings({ "rawtypes" })
public class DLNAPlayer extends DLNAPlayerBase {
	// Used to send broadcasts and to read the warning string while events are handled.
	private Context context;
    public interface StatusListener {
    }

    public interface EventListener {
    }

    // Supplies the device list that refreshDevice searches and the control point that each action
    // runs on. While it is null, refreshDevice reports failure.
    private DeviceManager upnpManager;

    // Links a blocked caller with a cling callback: the callback fills one payload field and sets
    // done, and the watchdog task receives the same object. done and timedOut are volatile because
    // waitForCallback spins reading them while other threads write them.
    static final class CallbackResult {
        public volatile boolean done = false;
        public volatile boolean timedOut = false;
        public PositionInfo positionInfo = null;
        public MediaInfo mediaInfo = null;
        protected boolean success = false;
        protected ProtocolInfos protocolInfos;
        protected TransportInfo transportInfo;
        protected int volume;
    }

    // ------------------------------------------------------------------------
    // static fields
    // ------------------------------------------------------------------------

    public static volatile boolean running = true;

    public static int retryCount = 0;

    public String logTag = "weltalor-play:DLNAPlayer";

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private String rendererType = "gmediarender";
    // Namespace half of each ServiceId built here; the service names below are the other half.
    private String upnpNamespace = "upnp-org";
    private String avTransportService = "AVTransport";
    private String renderingControlService = "RenderingControl";
    private String connectionManagerService = "ConnectionManager";

    // Cleared when a SetActionCallback finishes and when a seek times out.
    public boolean actionBusy = false;
    public boolean playing = false; // Are we currently playing music ?

    // Static, so the last LastChange number seen is shared by all DLNAPlayer instances. It starts
    // as an empty string, so the first event whose number differs from that is acted on.
    private static String currentUri = "";

    private StatusListener statusListener;
    private EventListener eventListener;

    // The renderer that all actions target. refreshDevice replaces it on each lookup and leaves it
    // null when a search finds nothing.
    private Device device;

    // Action names that invokeAction and invokeSeek look up by exact name on the remote service.
    // They must match the names the renderer's service advertises, or getAction finds nothing.
    String playAction = "Play";
    String stopAction = "Stop";
    String pauseAction = "Pause";
    String seekAction = "Seek";
    String previousAction = "Previous";
    String nextAction = "Next";
    String releaseAction = "Release";
    String getPositionInfoAction = "GetPositionInfo";
    String setAvTransportUriAction = "SetAVTransportURI";
    String setNextAvTransportUriAction = "SetNextAVTransportURI";
    String setPlayModeAction = "SetPlayMode";
    String getVolumeAction = "GetVolume";
    String setVolumeAction = "SetVolume";

    // Replaced on each subscribeEvents call.
    SubscriptionCallback subscription;

    // Set once a track URI from another sender is seen. Nothing in this class sets it back to
    // false, so later foreign URIs are not checked.
    boolean preempted = false; // Did another device claim the DLNA player ?

    // At most one watchdog exists at a time, because waitForCallback cancels the previous timer
    // and task before it schedules new ones.
    private Timer watchdogTimer = null;
    private TimerTask watchdogTask = null;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private DLNAPlayer(Context context) {
    	this.context = context;
    	initServices();
    }
    
    public DLNAPlayer(Context context,DeviceManager _upnpManager){
    	// Runs the private constructor first, so initServices runs twice; only the second run
    	// happens after upnpManager is set.
    	this(context);
        upnpManager = _upnpManager;
        initServices();
    }
    
    // ------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------

    /**
     * Called by AvTransportSubscription to handle last change updates. These can be previous/next track requests,
     * volume changes, or play ("PLAYING") and pause ("PAUSED_PLAYBACK") state.
     *
     * @param curChange LastChange instance to be processed.
     */
    public final void handleLastChange(CustomLastChange curChange) {
    	 // AvTransportSubscription checks that val is non-null before calling this. Unrecognised
    	 // values and "NULL" do nothing.
    	 String state = curChange.val;
    	 if(state.equals("PREPLAY")){
    		 // A previous-track request from the renderer steps the app's playlist back, announces
    		 // the change by broadcast, and then calls push with "prev"; NEXTPLAY mirrors this
    		 // with "next".
    		 JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().selectPrevious();
    		 Intent intent = new Intent("action.music.change.dlna");
             context.sendBroadcast(intent);
    		 JamendoApplication.getInstance().getCommonUtil().push("prev");
    	 }else if(state.equals("NEXTPLAY")){
    		 JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().selectNext();
    		 Intent intent = new Intent("action.music.change.dlna");
             context.sendBroadcast(intent);
    		 JamendoApplication.getInstance().getCommonUtil().push("next");
    	 }else if(state.equals("VOLDOWN") || state.equals("VOLUP")){
    		 Intent intent = new Intent("action.vol.change.dlna");
             context.sendBroadcast(intent);
    	 }else if(state.equals("PLAYING")){
    		//广播重新设置播放状态
    		 Intent intent = new Intent("action.dlna.musicservice.music.play");
             context.sendBroadcast(intent);
    	 }else if(state.equals("PAUSED_PLAYBACK")){
    		//广播重新设置暂停状态
    		 Intent intent = new Intent("action.dlna.musicservice.music.pause");
    		 context.sendBroadcast(intent);
    	 }else if(state.equals("NULL")){
    		 
    	 }
    }

    // Walks the LastChange XML with a pull parser and stops at the first element that parseElement
    // accepts. For example, a TransportState element with val="PLAYING" and number="3" yields val
    // PLAYING and number 3. A document with no accepted element reaches END_DOCUMENT and yields
    // null.
    public final CustomLastChange parseLastChange(String str) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the platform default charset while the parser is told UTF-8; on Android
        // the default is UTF-8, so the two agree.
        ByteArrayInputStream is = new ByteArrayInputStream(str.getBytes());
        parser.setInput(is,"UTF-8");
        CustomLastChange customLastChange = null;
        int eventType = parser.getEventType();
        // Labelled so that a hit inside the switch can leave the whole loop, not just the switch.
        outterspace:while (true) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // parseElement can act on an element (AVTransportURI preemption) and still
                    // return null; in that case scanning continues.
                    customLastChange = parseElement(parser);
                    if(customLastChange != null){
                        break outterspace;
                    }else{
                        break;
                    }
                case XmlPullParser.END_DOCUMENT:
                    break outterspace;
            }
            // Other event types, such as END_TAG and TEXT, fall through the switch and only
            // advance the parser.
            eventType = parser.next();
        }
        return customLastChange;
    }

    // Only three element names can produce a result, and only when a number attribute is present;
    // val may still be null. AVTransportURI elements never produce a result but can trigger
    // preemption handling. Every other element returns null.
    private CustomLastChange parseElement(XmlPullParser parser ){
        if (parser.getName().equals("TransportState") || parser.getName().equals("AVTransportURIMetaData") || parser.getName().equals("TransportStatus")) {
            CustomLastChange customLastChange = new CustomLastChange();
            // Attribute names are matched exactly; if val or number repeats, the last value wins.
            for(int i=0;i<parser.getAttributeCount();i++){
                Log.i("PullWebParameterParser","value = "+parser.getAttributeValue(i));
                if(parser.getAttributeName(i).equals("val")){
                    customLastChange.val = parser.getAttributeValue(i);
                }else if(parser.getAttributeName(i).equals("number")){
                    customLastChange.number = parser.getAttributeValue(i);
                }
            }
            if(customLastChange.number == null){
                return null;
            }else{
                return customLastChange;
            }
        }else if(parser.getName().equals("AVTransportURI")){
            for(int i=0;i<parser.getAttributeCount();i++){
                if(parser.getAttributeName(i).equals("val")){
                    String trackURI = parser.getAttributeValue(i);
                    // The literal "NULL" URI means the renderer has nothing loaded, so it is not
                    // treated as a foreign track.
                    if(trackURI.equals("NULL")){
                        return null;
                    }
                    try{
                        // The ownership check runs only until preemption is first detected.
                        if(preempted == false){
                            boolean isMine = false;
                            if(JamendoApplication.getInstance().mediaServer != null){
                                System.out.println("歌曲："+trackURI);
                                if(trackURI.startsWith("http://0.0.0.0:8192/audio-item-")||trackURI.equals("")){
                                    isMine = true;
                                }else if(trackURI.startsWith("http://"+JamendoApplication.getInstance().mediaServer.getHostAndPort()+"/audio-item-")){
                                    isMine = true;
                                }
                            }
                            if(isMine == false){
                                // Preemption is acted on only when the player engine has both a
                                // playlist and a callback that can show the warning.
                                if(JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist()!=null && JamendoApplication.getInstance().getCurrentPlayerEngine().getPlayerCallback()!=null){
                                    System.out.println("歌曲抢占："+trackURI);
                                    System.out.println("歌曲抢占："+trackURI);
                                    // Set before the warning is shown, so later AVTransportURI
                                    // events skip this block.
                                    preempted = true;
                                    Resources resources = context.getResources();
                                    String showMessage = resources.getString(R.string.dlna_preemption_warning_body);
                                    JamendoApplication.getInstance().getCurrentPlayerEngine().getPlayerCallback().onMessage(showMessage);
                                    if(JamendoApplication.getInstance().getDeviceManager() != null){
                                        // Switches the selection to the first device in the
                                        // renderer list; get(0) throws if that list is empty.
                                        DlnaDevice dlnaDevice = (DlnaDevice) JamendoApplication.getInstance().getDeviceManager().getRendererManager().getDevices().get(0);
                                        JamendoApplication.getInstance().getDeviceManager().getRendererManager().selectDevice(dlnaDevice,false,true);//跟新本地连接设备列表
                                    }
                                }
                            }
                        }
                    }catch(Resources.NotFoundException e){
                        // A missing warning string is only logged; preempted stays true because it
                        // was set earlier.
                        e.printStackTrace();
                    }
                    // An AVTransportURI element never yields a CustomLastChange, so
                    // parseLastChange keeps scanning.
                    return null;
                }
            }
        }
        return null;
    }


    public final void shutdown() {
        // Clearing the static flag makes any waitForCallback spinning in any instance throw
        // InterruptedException. Nothing here sets running back to true, so every later wait throws
        // at once.
        running = false;
        cancelWatchdog();
    }

    /**
     * Seek to required track time; values of 1000 and above are taken as millis.
     */
    public final void seek(int seekMillis) throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        if (seekMillis>=1000) {
			seekMillis/=1000;
		}
        // Example: seek(125000) becomes 125 s, giving 5 seconds and 2 minutes, so the target is
        // "0:02:05". seek(90) stays 90 s and gives "0:01:30". Any value below 1000 is read as
        // seconds, so 999 means 16 min 39 s.
        int seconds = seekMillis % 60;
        int minutes = seekMillis / 60;
        // Whole hours go into the hour field and minutes wrap modulo 60. So 3725 s (62 min 5 s) is
        // sent as "1:02:05".
        String target = String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds);
        // Sent with REL_TIME, a position measured from the start of the current track.
        invokeSeek(avTransportService, seekAction, SeekMode.REL_TIME, target);
    }

    public final void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public final void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Method to set AVtransport URI of a device.
     *
     * @param uri URI of the track to play.
     * @param id item id used to look up the track metadata, or null.
     */
    public final void setAvTransportUri(String uri,String id) throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException, IOException {
        // Looks up the renderer first; if no renderer is selected or found, nothing is sent.
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        invokeSetUri(avTransportService, setAvTransportUriAction, uri,id);
    }

    public final synchronized void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final synchronized int getElapsedSeconds() throws InterruptedException, DLNADeviceStateException {
    	refreshDevice();
        int elapsed;
        try {
            PositionInfo positionInfo = fetchPositionInfo(findService(avTransportService));
            // -1 means unknown: either no position info came back, or the request timed out and
            // the exception was caught below.
            elapsed = positionInfo == null ? -1 : (int) positionInfo.getTrackElapsedSeconds();
        } catch (DLNAAVTransportException e) {
        	e.printStackTrace();
            elapsed = -1;
        }
        return elapsed;
    }

    public final synchronized void setVolume(int level) throws DLNAControlException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        invokeSetVolume(level, findService(renderingControlService));
    }

    public final synchronized int getDurationSeconds() throws InterruptedException, DLNADeviceStateException {
        int duration = -1;
        refreshDevice();
        try {
            PositionInfo positionInfo = fetchPositionInfo(findService(avTransportService));
            if (positionInfo == null) {
                Log.e(logTag, "mPositionInfo null");
            } else {
                // The position info's duration in seconds is cast to int; -1 is kept when no info
                // came back.
                duration = (int) positionInfo.getTrackDurationSeconds();
            }
        } catch (DLNAAVTransportException e) {
        	e.printStackTrace();
        }
        return duration;
    }

    /**
     * Method to tell a device to play the current URI.
     */
    public final synchronized boolean play() throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        boolean success = invokeAction(avTransportService, playAction);
        // playing is set to true even when Play reports no success; the caller gets that success
        // flag as the return value.
        setPlaying(true);
        return success;
    }

    public final synchronized void previous() throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        invokeAction(avTransportService, previousAction);
        // previous marks the player as not playing, while next marks it as playing.
        setPlaying(false);
    }

    public final synchronized void next() throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        invokeAction(avTransportService, nextAction);
        setPlaying(true);
    }

    public final synchronized void pause() throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        invokeAction(avTransportService, pauseAction);
        setPlaying(false);
    }

    public final synchronized void stop() throws DLNAAVTransportException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        invokeAction(avTransportService, stopAction);
        setPlaying(false);
    }

    // Asks the renderer instead of trusting the flag, and only a PLAYING transport state counts.
    // The field is raised to true here but never lowered. The returned value stays false when the
    // lookup fails, the info is missing, or the request times out.
    public final synchronized boolean isPlaying() throws InterruptedException, DLNADeviceStateException {
        boolean playing = false;
        if (refreshDevice()) {
            try {
            	TransportInfo transportInfo = fetchTransportInfo(findService(avTransportService));
                if (transportInfo != null) {
                    TransportState state = transportInfo.getCurrentTransportState();
                    if (state != null && TransportState.PLAYING.equals(state)) {
                        this.playing = true;
                        playing = true;
                    }
                }
            } catch (DLNAAVTransportException e) {
            	e.printStackTrace();
            }
        }
        return playing;
    }

    // No refreshDevice runs here, unlike the control calls, so the last device found is used.
    public final synchronized MediaInfo getMediaInfo() throws DLNAAVTransportException, InterruptedException {
        return fetchMediaInfo(findService(avTransportService));
    }

    // Returns null when the request times out or completes without protocol infos.
    public final synchronized Iterator<ProtocolInfo> getProtocolInfo() throws InterruptedException {
        return fetchProtocolInfo(findService(connectionManagerService));
    }

    public final synchronized void subscribeEvents() {
        // Starts AVTransport event delivery into AvTransportSubscription, using the device from
        // the last lookup.
        subscribe(findService(avTransportService));
    }

    public final synchronized int getVolume() throws DLNAControlException, DLNADeviceStateException, InterruptedException {
        if (!refreshDevice()) {
            throw new DLNADeviceStateException();
        }
        return fetchVolume(findService(renderingControlService));
    }

    // ------------------------------------------------------------------------
    // Package-private methods
    // ------------------------------------------------------------------------

    final synchronized String getCurrentUri() {
        return currentUri;
    }

    // AvTransportSubscription calls this with the LastChange number, not a media URI.
    synchronized void setCurrentUri(String uri) {
        currentUri = uri;
    }

    // ------------------------------------------------------------------------
    // Private methods
    // ------------------------------------------------------------------------

    private synchronized void initServices() {
        // Captures the currently selected renderer and creates the metadata browser. A renderer
        // must already be selected, or the chained lookups fail.
        device = JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedDevice().getDevice();
        browser = new ContentDirectoryService();
    }

    // Finds the selected renderer again among upnpManager's current devices by a case-insensitive
    // UDN match. It tries up to 10 times and sleeps 200 ms after each miss, so a missing device
    // costs about 2 s. It returns false without searching when nothing is selected, the selected
    // entry has no device, or upnpManager is null; device then keeps its old value.
    private synchronized boolean refreshDevice() {
        boolean success = false;
        if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedIndex() >= 0) {
            Device searchDevice = JamendoApplication.getInstance().getDeviceManager().getRendererManager().getSelectedDevice().getDevice();
            if(searchDevice == null){
                return success;
            }else if(upnpManager == null){
                return success;
            }
            for (int retry = 0; retry < 10; retry++) {
                Iterator<Device> devices = upnpManager.getDevices2().iterator();
                // Cleared on each attempt, so a failed search leaves device null rather than
                // keeping the old object.
                device = null;
                while (devices.hasNext()) {
                    Device devRet = devices.next();
                    if (devRet.getIdentity().getUdn().getIdentifierString().equalsIgnoreCase(searchDevice.getIdentity().getUdn().getIdentifierString())) {
                        device = devRet;
                        break;
                    }
                }
                if (device != null) {
                    success = true;
                    break;
                } else {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt during the back-off ends the retries and keeps the thread's
                        // interrupt status.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        return success;
    }

    // Returns null instead of throwing when device is null or the service is missing or not a
    // RemoteService, because every exception is caught.
    private synchronized Service findService(String name) {
        Service service = null;
        try {
            service = (RemoteService) device.findService(new ServiceId(upnpNamespace, name));
        } catch (Exception e) {
            // no usable remote service: return null
        }
        return service;
    }

    /**
     * Invoke an arbitrary AVTranspotrt action with given name and args and block until a response is returned or timed out.
     * This is the key call for executing actions on the remote control point.
     */
    private synchronized boolean invokeAction(String serviceName, String action) throws DLNAAVTransportException, InterruptedException {
        // Unlike findService, this throws when device or the service is missing.
        RemoteService playService = (RemoteService) device.findService(new ServiceId(upnpNamespace, serviceName));
        Action upnpAction = playService.getAction(action);
        ActionInvocation invocation = new ActionInvocation(upnpAction);
        // InstanceID 0 addresses the renderer's default transport instance.
        invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        if (action.equals(playAction)) {
            // Play requires a Speed argument, and "1" means normal speed.
            invocation.setInput("Speed", "1");
        }
        // A new result per call, so a late reply to an earlier timed-out action cannot mark this
        // one done.
        CallbackResult result = new CallbackResult();
        System.out.println(result.done);
        System.out.println(result.done);
        System.out.println(result.done);
        SetActionCallback2 actionCallback = new SetActionCallback2(this,invocation, result);
        upnpManager.getControlPoint().execute(actionCallback);
        if (!waitForCallback(result)) {
            throw new DLNAAVTransportException();
        }
        // Returns result.success as SetActionCallback2 left it; the wait itself only shows that
        // the call completed.
        return result.success;
    }

    private synchronized void invokeSeek(String serviceName, String action, SeekMode seekMode, String target) throws DLNAAVTransportException, InterruptedException {
        RemoteService playService = (RemoteService) device.findService(new ServiceId(upnpNamespace, serviceName));
        Action upnpAction = playService.getAction(action);
        ActionInvocation seekCall = new ActionInvocation(upnpAction);
        seekCall.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        seekCall.setInput("Unit", seekMode);
        seekCall.setInput("Target", target);
        CallbackResult result = new CallbackResult();
        SetActionCallback seekCallback = new SetActionCallback(this,seekCall, result);
        upnpManager.getControlPoint().execute(seekCallback);
        if (!waitForCallback(result)) {
            // Cleared here too, because on timeout the callback has not yet run to clear it.
            actionBusy = false;
            throw new DLNAAVTransportException();
        }
    }

    /**
     * Invoke an arbitrary AVTranspotrt action with given name and args and block until a response is returned or timed out.
     * This is the key call for executing actions on the remote control point.
     */
    private synchronized void invokeSetUri(String serviceName, String action, String currentUri,String cheack_id) throws DLNAAVTransportException, InterruptedException {
        RemoteService playService = (RemoteService) device.findService(new ServiceId(upnpNamespace, serviceName));
        Action upnpAction = playService.getAction(action);
        ActionInvocation invocation = new ActionInvocation(upnpAction);
        invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        // The parameter shadows the static currentUri field, and the stored URI is left unchanged.
        invocation.setInput("CurrentURI", currentUri);
        if (cheack_id!=null) {
        	BrowseResult browserResult=null;
			try {
				// For an id such as "42", the browser is asked for object "audio-item-42". A
				// lookup error is logged and the URI is sent without metadata.
				browserResult = browser.browse("audio-item-"+cheack_id, BrowseFlag.METADATA, null, 0, 10l, null);
				System.out.println("这里是你真的想要的:"+browserResult.getResult());
			} catch (ContentDirectoryException e1) {
				e1.printStackTrace();
			}
            if(browserResult!=null && browserResult.getResult() != null){
                invocation.setInput("CurrentURIMetaData", browserResult.getResult());
            }
		}
        CallbackResult result = new CallbackResult();
        SetActionLogCallback actionCallback = new SetActionLogCallback(this,invocation, result);
        upnpManager.getControlPoint().execute(actionCallback);
        System.out.println(upnpManager);
        // Two failures share one exception: no reply before the watchdog, and a reply that did not
        // mark success.
        if (!waitForCallback(result)) {
            throw new DLNAAVTransportException();
        }
        if (!result.success) {
            throw new DLNAAVTransportException();
        }
    }

    private synchronized PositionInfo fetchPositionInfo(Service service) throws DLNAAVTransportException, InterruptedException {
        CallbackResult result = new CallbackResult();
        PositionInfoCallback callback = new PositionInfoCallback(this,new UnsignedIntegerFourBytes(0), service, result);
        upnpManager.getControlPoint().execute(callback);
        if (!waitForCallback(result)) {
            throw new DLNAAVTransportException();
        }
        // Only a timeout throws; a call that completes without storing position info returns null.
        return result.positionInfo;
    }

    /**
     * Blocking wait for an UPnP sevice callback to return or else timeout.
     *
     * @param result Callback to wait for.
     * @return True if callback was processed successfully, false if it timed out.
     */
    private synchronized boolean waitForCallback(CallbackResult result) throws InterruptedException {
        boolean done = false;
        // timedOut is reset but done is not, so the result must be new, as every caller here
        // creates one.
        result.timedOut = false;
        // Set timer to flag up error if the remote control point doesn't notify us.
        cancelWatchdog();
        // ResetFlagTask receives this result and is scheduled to run once after
        // WATCHDOG_TIMEOUT_MILLIS (3000 ms).
        watchdogTask = new ResetFlagTask(this,result);
        watchdogTimer = new Timer();
        watchdogTimer.schedule(watchdogTask, WATCHDOG_TIMEOUT_MILLIS);
        // Spins without sleeping until done or timedOut is set or running is cleared. The lock on
        // this player stays held the whole time, so other synchronized calls on it wait as well.
        while (!result.done && !result.timedOut && running) {
        }
        // timedOut is checked first, so a result that is both done and timed out counts as a
        // timeout and returns false.
        if (result.timedOut) {
            Log.d(logTag, "Watchdog timeout!");
        } else if (result.done) {
            done = true;
        } else if (!running) {
            // Shutdown is reported as InterruptedException, so callers stop instead of treating it
            // as a timeout.
            throw new InterruptedException();
        }
        return done;
    }

    // Does nothing when no watchdog is scheduled; Timer.cancel also ends that timer's background
    // thread.
    private synchronized void cancelWatchdog() {
        if (watchdogTask != null) {
            watchdogTask.cancel();
            watchdogTask = null;
        }
        if (watchdogTimer != null) {
            watchdogTimer.cancel();
            watchdogTimer = null;
        }
    }

    private synchronized MediaInfo fetchMediaInfo(Service service) throws DLNAAVTransportException, InterruptedException {
        CallbackResult result = new CallbackResult();
        MediaInfoCallback callback = new MediaInfoCallback(this,new UnsignedIntegerFourBytes(0), service, result);
        upnpManager.getControlPoint().execute(callback);
        if (!waitForCallback(result)) {
            throw new DLNAAVTransportException();
        }
        return result.mediaInfo;
    }

    private synchronized TransportInfo fetchTransportInfo(Service service) throws DLNAAVTransportException, InterruptedException {
        CallbackResult result = new CallbackResult();
        GetTransportInfoCallback callback = new GetTransportInfoCallback(this,new UnsignedIntegerFourBytes(0), service, result);
        upnpManager.getControlPoint().execute(callback);
        if (!waitForCallback(result)) {
            throw new DLNAAVTransportException();
        }
        return result.transportInfo;
    }

    private synchronized Iterator<ProtocolInfo> fetchProtocolInfo(Service service) throws InterruptedException {
        CallbackResult result = new CallbackResult();
        GetProtocolInfoCallback callback = new GetProtocolInfoCallback(this,service, upnpManager.getControlPoint(), result);
        upnpManager.getControlPoint().execute(callback);
        if (waitForCallback(result)) {
            if (result.protocolInfos != null) {
                return result.protocolInfos.iterator();
            }
        }
        return null;
    }

    private synchronized void subscribe(Service service) {
        subscription = new AvTransportSubscription(this,service);
        upnpManager.getControlPoint().execute(subscription);
    }

    private synchronized int fetchVolume(Service service) throws DLNAControlException, InterruptedException {
        CallbackResult result = new CallbackResult();
        GetVolumeCallback callback = new GetVolumeCallback(this,new UnsignedIntegerFourBytes(0), service, result);
        upnpManager.getControlPoint().execute(callback);
        if (!waitForCallback(result)) {
            throw new DLNAControlException();
        }
        // Returns the level that GetVolumeCallback stored; a completed call that stored nothing
        // gives 0, the int default.
        return result.volume;
    }

    private synchronized void invokeSetVolume(int level, Service service) throws DLNAControlException, InterruptedException {
        CallbackResult result = new CallbackResult();
        SetVolumeCallback callback = new SetVolumeCallback(this,new UnsignedIntegerFourBytes(0), service, level, result);
        upnpManager.getControlPoint().execute(callback);
        // Throws only on timeout; whether the renderer accepted the level is not checked.
        if (!waitForCallback(result)) {
            throw new DLNAControlException();
        }
    }

    //
    // Content directory service.
    //

    // Content directory used to look up track metadata.
    private ContentDirectoryService browser;

    // Time, in milliseconds, each waitForCallback gives the watchdog task before it runs.
    private static final long WATCHDOG_TIMEOUT_MILLIS = 3000;


}
