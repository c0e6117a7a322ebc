/*
 * Listens for AVTransport events from a renderer and turns them into player actions. The control
 * point calls eventReceived for each event. The LastChange value in that event is parsed by the
 * owning DLNAPlayer. A change whose number differs from the player's stored URI is recorded there
 * and then passed to handleLastChange. The other callbacks only write to the console.
 */
package com.weltalor.api_douban.Media.dlna;

import com.android.common.webdav.WebSetting.datastructures.CustomLastChange;

import java.io.IOException;
import java.util.Map;

import org.teleal.cling.controlpoint.SubscriptionCallback;
import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.state.StateVariableValue;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Created by DLNAPlayer.subscribe and passed to the control point's execute, which then calls back
 * into these methods.
 */
final class AvTransportSubscription extends SubscriptionCallback {
	final DLNAPlayer player;

    AvTransportSubscription(DLNAPlayer player,Service service) {
        // Requests a 600-second subscription to the given service, through cling's
        // requested-duration argument.
        super(service, 600);
        this.player = player;
    }

    @Override
    public final void ended(GENASubscription gensubscription, CancelReason cancelreason, UpnpResponse upnpresponse) {
        // No cleanup is done here. With Java assertions enabled, a subscription that ends with a
        // cancel reason fails this check.
        assert cancelreason == null;
    }

    @Override
    public final void established(GENASubscription genasubscription) {
        System.out.println((new StringBuilder()).append("Established: ").append(genasubscription.getSubscriptionId()).toString());
    }

    @Override
    public final void eventReceived(GENASubscription genasubscription) {
        System.out.println((new StringBuilder()).append("Event: ").append(genasubscription.getSubscriptionId()).toString());
        Map<String, StateVariableValue> map = genasubscription.getCurrentValues();
        // Only the LastChange variable is read; an event without it is ignored.
        StateVariableValue statevariablevalue = map.get("LastChange");
        if (statevariablevalue != null) {
            String status = statevariablevalue.toString();
            if (status != null) {
            	try {
					System.out.println("............"+status);
					// Returns the first TransportState, TransportStatus or AVTransportURIMetaData
					// element that carries a number attribute, or null if there is none.
					CustomLastChange customLastChange = player.parseLastChange(status);
					if(customLastChange!=null){
						// The number works as a change marker and is compared with the stored URI,
						// so a repeated event is acted on once. For example, with "7" stored, an
						// incoming number "7" does nothing, while "8" stores "8" and dispatches. A
						// null val is skipped as well, so handleLastChange never receives one.
						if(customLastChange.val!=null && customLastChange.number!=null && !customLastChange.number.equals(player.getCurrentUri())){//如果执行操作
							// Stored before dispatch, so the next event carrying the same number
							// counts as already seen.
							player.setCurrentUri(customLastChange.number);
							System.out.println("执行操作！！！！");
							System.out.println("执行操作！！！！");
							System.out.println("执行操作！！！！");
							//执行相应的操作，上一首，下一首，音量+，-，播放，暂停等
							player.handleLastChange(customLastChange);
						}
					}
				} catch (XmlPullParserException e) {
					// Malformed LastChange XML is logged and the event is dropped.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            } else {
                System.out.println("Status is null");
            }
        }
    }

    @Override
    public final void eventsMissed(GENASubscription genasubscription, int i) {
        // Missed events are only counted in the log; no state is read again to catch up.
        System.out.println((new StringBuilder()).append("Missed events: ").append(i).toString());
    }

    @Override
    protected final void failed(GENASubscription genasubscription, UpnpResponse upnpresponse, Exception exception, String s) {
        // A failed subscription is only printed; nothing here retries it.
        System.err.println(s);
    }
}
