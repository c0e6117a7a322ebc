/*
 * Displays one DMS record inside an inflated layout as a status switch, a name field and a
 * disabled path field, and reports edits back as a new record. The DMS constructor fills the
 * widgets from the record. isModified compares the current widget state with that same record, and
 * getEditedDms builds a replacement only when something differs. Only the DMS constructor stores a
 * record and attaches a switch listener.
 */
package com.pelrevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.DMS;

import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSwitchBox;

/**
 * <code>DMSChildViewofFlipper</code> DMS服务显示布局
 * 
 */
public class DMSChildViewofFlipper extends LinearLayout
{

	/** DMS服务 */
	private DMS dms;

	LinearLayout switchContainer;
	private TextAndSwitchBox statusSwitch;
	private TextAndEditText nameInput;
	private TextAndEditText pathInput;

	private View rootView;

	/**
	 * 构造
	 * 
	 * @param ctx
	 * @param attrs
	 */
	public DMSChildViewofFlipper( Context ctx , AttributeSet attrs )
	{
		super( ctx , attrs );
		initViews( ctx );
	}

	/**
	 * 构造DMSChildViewofFlipper控制实例
	 * 
	 * @param ctx
	 * @param dms
	 */
	public DMSChildViewofFlipper( Context ctx , DMS dms )
	{
		super( ctx );
		this.dms = dms;
		initViews( ctx );

		statusSwitch.setOnSwitchChangeListener( new DMSSwitchListener( this ) );

		// Any status other than "ON", including "OFF", leaves the switch unchecked.
		if ( dms.status.equals( "ON" ) )
			statusSwitch.setChecked( true );
		else
			statusSwitch.setChecked( false );

		nameInput.setText( dms.name );

		pathInput.setText( dms.path );
		pathInput.setEnabled( false );
	}

	/** 初始化布局 */
	private void initViews( Context ctx )
	{
		// The layout is inflated with no parent, so the layout params are set by hand below: -1 is
		// MATCH_PARENT and -2 is WRAP_CONTENT.
		rootView = LayoutInflater.from( ctx ).inflate(	R.layout.layout_setting_service_dms , null );
		statusSwitch = ( TextAndSwitchBox ) rootView.findViewById( R.id.TAS_Swtich );
		switchContainer = ( LinearLayout ) rootView.findViewById( R.id.ll_Swtich );
		nameInput = ( TextAndEditText ) rootView.findViewById( R.id.TAE_UserName );
		pathInput = ( TextAndEditText ) rootView.findViewById( R.id.TAE_Path );

		statusSwitch.setText( ctx.getString( R.string.wifi_status ) );
		nameInput.setTitle( ctx.getString( R.string.setting_remote_service_ftp_setting_username ) );
		pathInput.setTitle( ctx.getString( R.string.setting_remote_service_ftp_setting_directory ) );

		rootView.setLayoutParams( new LinearLayout.LayoutParams( -1 , -2 ) );
		setLayoutParams( new LinearLayout.LayoutParams( -1 , -2 ) );

		setGravity( Gravity.CENTER_VERTICAL );
		addView( rootView );
	}

	/**
	 * 获取DMS状态
	 * 
	 * @return
	 */
	private String getStatusText()
	{
		// Maps the switch to the same "ON"/"OFF" strings the record holds, so isModified can
		// compare them with equals.
		return statusSwitch.isChecked() ? "ON" : "OFF";
	}

	/**
	 * 判断DMS是否有所变化
	 * 
	 * @return 变化true 否则false
	 */
	public final boolean isModified()
	{
		return ! dms.status.equals( this.getStatusText() )
			|| ! dms.name.equals( nameInput.getText() )
			|| ! dms.path.equals( pathInput.getText() );
	}

	/**
	 * 获取编辑后的DMS
	 * 
	 * @return
	 */
	public final DMS getEditedDms()
	{
		// Returns null when isModified is false; otherwise returns a new record whose enable field
		// is set to the same string as status.
		DMS ret = null;

		if ( isModified() )
		{
			ret = new DMS();

			ret.status = getStatusText();
			ret.enable = ret.status;
			ret.name = nameInput.getText();
			ret.path = pathInput.getText();
		}

		return ret;
	}
}
