/*
 * Dialog that lists scanned access points so the user can pick one to join. The constructor
 * removes duplicate SSIDs from the given list in place, and onCreate shows the result through
 * WifiListAdapter, marking the initial remote AP. A tap copies the AP's ssid, channel and encrypt
 * into selectedAp. An open network is reported to the caller's listener at once. A secured one
 * first opens a password prompt whose save button stores the password in selectedAp before the
 * listener is called.
 */
package com.pelrevex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;

import java.util.List;

/**
 * Dialog for selecting from the current list of Wifi APs.
 */
public final class WifiApDialog extends AlertDialog implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    private View contentView;
    private WifiListAdapter adapter;
    private final DialogInterface.OnClickListener listener;
    private List<ScanResultAP> apList;
    private Context context;

    /**
     * The password prompt for the most recently tapped secured AP; onClick compares against it to
     * ignore clicks from any other dialog.
     */
    AlertDialog passwordDialog;

    /**
     * Filled field by field by onItemClick and, for secured APs, by onClick; the caller reads the
     * choice from here.
     */
    public RemoteAP selectedAp;
    public RemoteAP initialAp;
    public int selectedIndex;

    public WifiApDialog(Context context, DialogInterface.OnClickListener listener,
            List<ScanResultAP> apList, RemoteAP remoteAp) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The caller's list is edited in place, and the same reference is kept.
        this.apList = removeDuplicateAps(apList);
        this.initialAp = remoteAp;
        selectedIndex = 0;
        selectedAp = new RemoteAP();
    }

    // Keeps only the strongest entry per ssid; the index is not advanced after a removal.
    private static List<ScanResultAP> removeDuplicateAps(List<ScanResultAP> apList) {
        // A null list passes through unchanged. Every ssid must be non-null and every signalLevel
        // a decimal integer, or this throws. On equal levels the later entry replaces the earlier
        // one at index i. Example: [A -70, B -50, A -60] becomes [A -60, B -50].
        if (apList != null) {
            for (int i = 0; i < apList.size(); i++) {
            	ScanResultAP applicationInfo = apList.get(i);
            	int signalA, signalB;
                int j = i + 1;
                while (j < apList.size()) {
                	ScanResultAP temp = apList.get(j);
                    if (applicationInfo.ssid.equals(temp.ssid)) {
                        signalA = Integer.parseInt(applicationInfo.signalLevel);
                        signalB = Integer.parseInt(temp.signalLevel);
                        if ( signalA > signalB) {
                            apList.remove(j);
                        } else {
                            applicationInfo = apList.get(j);
                            apList.set(i, applicationInfo);
                            apList.remove(j);
                        }
                        continue;
                    }
                    j++;
                }
            }
        }
        return apList;
    }

    /**
     * Only the password prompt's save button reaches here, so which is
     * DialogInterface.BUTTON_POSITIVE; it is passed to the listener unchanged, and an empty
     * password is accepted.
     */
    public void onClick(DialogInterface dialog, int which) {
        if(dialog.equals(passwordDialog)){
        	Log.i("APListDialog", "which = " + which);
        	EditText et = (EditText) passwordDialog.findViewById(R.id.etpassword);
        	selectedAp.password = et.getText().toString();
        	if(selectedAp.password != null){
        		listener.onClick(this, which);
                dismiss();
        	}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init dialog.
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.wifi_switch_dialog, null);
        ListView listView = (ListView) contentView.findViewById(R.id.wifi_switch_list);
        setView(contentView);
        setInverseBackgroundForced(true);
        Context context = getContext();
        setTitle(R.string.wifi_tether_configure_ap_text);

        // apList must be non-null by now, since its size is logged and it backs the adapter.
        super.onCreate(savedInstanceState);

        Log.i("test", " mAPListData.size() = " + apList.size());
        // Set content of listview.
        adapter = new WifiListAdapter(context, apList, initialAp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Log.i("APListDialog", "arg1 = " + arg1);
        Log.i("APListDialog", "arg2 = " + arg2);
        Log.i("APListDialog", "arg3 = " + arg3);
        
        ScanResultAP scanResultAP = apList.get(arg2);
        selectedAp.ssid = scanResultAP.ssid;
        selectedAp.channel = scanResultAP.channel;
        selectedAp.encrypt = scanResultAP.encrypt;
        
        // A null or "NONE" encrypt counts as open: the listener gets the list position as which,
        // and the dialog closes.
        if(apList.get(arg2).encrypt == null || apList.get(arg2).encrypt.equals("NONE")){
        	listener.onClick(this, arg2);
            dismiss(); 
        }else{
    		LayoutInflater li = getLayoutInflater();
    		View view = li.inflate(R.layout.password_alertdialog, null);
    		String save = context.getResources().getString(R.string.wifi_save);
            String cancel = context.getResources().getString(R.string.wifi_cancel);
    		CheckBox checkBox = (CheckBox) view.findViewById(R.id.show_password);
    		EditText password = (EditText) view.findViewById(R.id.etpassword);
    		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    		checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this,password));
        	
    		// The cancel button has no listener, so it only closes the prompt and leaves this list
    		// open for another pick.
    		this.passwordDialog = new AlertDialog.Builder(context)
    	         .setTitle(selectedAp.ssid)
    	         .setView(view)
    	         .setPositiveButton(save, this)
    	         .setNegativeButton(cancel, null)
    	         .show();
        }
    }

}
