/*
 * Shows the renderer picker as a floating system window added directly through WindowManager. show
 * inflates the layout, fills a DeviceListAdapter from the scanner's renderer manager, sends item
 * clicks to this object and the cancel button to CancelClickListener, and wraps it all in a
 * KeyDismissLayout so the back key closes it. isShowing and dismiss both rely on rootLayout being
 * non-null only while the window is attached. Picking a row selects that device through the
 * renderer manager and closes the window.
 */
package com.weltalor.api_devicemanage;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.weltalor_play.R;

public final class DeviceSelectWindow2 extends View implements AdapterView.OnItemClickListener{
    private KeyDismissLayout rootLayout;

    private WindowManager windowManager;
    private FrameLayout contentView;
    private String tag = "weltalor-play:DeviceSelectWindow";

    private Context context2;
    private DeviceScanner scanner;
    private DeviceSelectManager deviceManager;
    private DeviceListAdapter adapter;
    
    public DeviceSelectWindow2(Context context, DeviceScanner scanner) {
        super(context);
        this.context2 = context;
        this.scanner = scanner;
        this.deviceManager = scanner.getRendererManager();
    }
    public final void show() {
    	windowManager = (WindowManager) context2.getSystemService(Context.WINDOW_SERVICE);
        android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        
        // Window type: TYPE_PHONE (2002)
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = 426496;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        
        LayoutInflater inflater =LayoutInflater.from(context2);  
        contentView = (FrameLayout) inflater.inflate(R.layout.weltalor_play_pick_device, null); 
        
        ListView deviceListView = (ListView)contentView.findViewById(R.id.pick_device_listview);  
        // The selected index is read once here, so the rows keep the marker they had when the
        // window opened.
        adapter = new DeviceListAdapter(context2, deviceManager.getDevices(),deviceManager.getSelectedIndex());
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(this);  

        Button Cancel = ((Button) contentView.findViewById(R.id.pick_device_cancel));
        Cancel.setOnClickListener(new CancelClickListener(this));
        
        rootLayout = new KeyDismissLayout(context2);
        // The content spans the full width of the root layout, while the window itself wraps its
        // content.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,  
        			FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(contentView, rootParams);
        // Focusable so that the layout can get the back key handled in its dispatchKeyEvent.
        rootLayout.setFocusable(true);

        windowManager.addView(rootLayout, params);
    }

    
    /**
     * rootLayout is set in show and cleared in dismiss, so it doubles as the open flag.
     */
    public final boolean isShowing() {
        return rootLayout != null;
    }
    /**
     * A second call does nothing because rootLayout is already null.
     */
    public final void dismiss() {
        if (rootLayout != null) {
            windowManager.removeView(rootLayout);
            rootLayout = null;
        }
    }
       

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    Log.i(tag,"select position = " + position);

	    if (position >= 0){
		    if (deviceManager.getDevices().size() > 1 || position == 0){
				DlnaDevice device = (DlnaDevice) deviceManager.getDevices().get(position);
				scanner.getRendererManager().selectDevice(device, true,true);     	
		    }else{
			   dismiss();
			   return;
		    }
	    }  	
    	this.dismiss();
    }
    

    
    /**
     * Consumes the back key only as a full press: the first DOWN starts tracking, and the matching
     * UP closes the window if it was not canceled. Repeats and all other keys go through normal
     * dispatch.
     */
    private final class KeyDismissLayout extends FrameLayout {
        private Context context;

        public KeyDismissLayout(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public final boolean dispatchKeyEvent(KeyEvent event) {
            Log.i(tag,"dispatchKeyEvent getKeyCode() = " + event.getKeyCode());
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // Tracking lets isTracking confirm that the later UP belongs to this same
                    // press, so an UP without its DOWN does not close the window.
                    getKeyDispatcherState().startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && getKeyDispatcherState().isTracking(event)
                        && !event.isCanceled()) {
                    dismiss();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }


}
