/*
 * Edits one SAMBA record with the same widgets and layout as the FTP view: status and anonymous
 * switches plus user, password, port and path fields. Building the view from a record fills the
 * widgets and decides which containers show. isModified compares the widgets back against the
 * record, and buildSamba returns a new record only when a field has changed, otherwise null. As a
 * FlipperChild it can be switched off by a peer, and disableOtherService switches off the peer
 * registered through setListener while this service is on.
 */
package com.pelrevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;

import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSwitchBox;

/**
 * <code>SAMBAChildViewofFlipper</code> SAMBA服务显示布局
 * 
 */
public class SAMBAChildViewofFlipper extends LinearLayout implements FlipperChild
{

	/** SAMBA服务 */
	private SAMBA samba;

	/**
	 * Stays null until setListener is called; disableOtherService does nothing while it is null.
	 */
	private FlipperChild listener = null;
	
	LinearLayout statusContainer;
	private TextAndSwitchBox statusSwitch;
	LinearLayout anonymousContainer;
	private TextAndSwitchBox anonymousSwitch;
	private TextAndEditText userInput;
	private TextAndEditText passwordInput;
	private TextAndEditText portInput;
	private TextAndEditText pathInput;

	private View rootView;

	/**
	 * 构造
	 * 
	 * @param ctx
	 * @param attrs
	 */
	public SAMBAChildViewofFlipper( Context ctx , AttributeSet attrs )
	{
		super( ctx , attrs );
		this.initViews( ctx );
	}

	/**
	 * 构造SAMBAChildViewofFlipper控制实例
	 * 
	 * @param ctx
	 * @param samba
	 */
	public SAMBAChildViewofFlipper( Context ctx , SAMBA samba )
	{
		super( ctx );
		this.samba = samba;
		this.initViews( ctx );

		// SAMBASwitchListener and SAMBAVisibilityListener are each constructed with this view.
		statusSwitch.setOnSwitchChangeListener( new SAMBASwitchListener(this) );
		// Only the exact string "ON" checks the switch and shows the container under it; any other
		// status hides that container.
		if ( samba.status.equals( "ON" ) )
		{
			statusSwitch.setChecked( true );
			statusContainer.setVisibility( View.VISIBLE );
		}
		else
		{
			statusSwitch.setChecked( false );
			statusContainer.setVisibility( View.GONE );
		}

		anonymousSwitch.setOnSwitchChangeListener( new SAMBAVisibilityListener(this) );
		// An "ON" anonymous flag checks the switch and hides the container beneath it; otherwise
		// that container is shown.
		if ( samba.anonymous_en.equals( "ON" ) )
		{
			anonymousSwitch.setChecked( true );
			anonymousContainer.setVisibility( View.GONE );
		}
		else
		{
			anonymousSwitch.setChecked( false );
			anonymousContainer.setVisibility( View.VISIBLE );
		}

		userInput.setText( samba.user );
		userInput.setEnabled( false );

		passwordInput.setText( samba.password );
		// The password field is the only text field left enabled, and it is given password input
		// type.
		passwordInput.setPasswordInputType();

		portInput.setText( samba.port );
		portInput.setEnabled( false );

		pathInput.setText( samba.path );
		pathInput.setEnabled( false );
	}

	/** 初始化布局 */
	private void initViews( Context ctx )
	{
		// The layout is inflated without a parent, so both the root and this view are given width
		// MATCH_PARENT (-1) and height WRAP_CONTENT (-2) afterwards.
		this.rootView = LayoutInflater.from( ctx ).inflate(	R.layout.layout_setting_service_samba_and_ftp , null );
		statusSwitch = ( TextAndSwitchBox ) this.rootView.findViewById( R.id.TAS_Swtich );
		statusContainer = ( LinearLayout ) this.rootView.findViewById( R.id.ll_Swtich );
		anonymousSwitch = ( TextAndSwitchBox ) this.rootView.findViewById( R.id.TAS_Anonymity );
		anonymousContainer = ( LinearLayout ) this.rootView.findViewById( R.id.ll_Anonymity );
		userInput = ( TextAndEditText ) this.rootView.findViewById( R.id.TAE_UserName );
		passwordInput = ( TextAndEditText ) this.rootView.findViewById( R.id.TAE_PassWord );
		portInput = ( TextAndEditText ) this.rootView.findViewById( R.id.TAE_Port );
		pathInput = ( TextAndEditText ) this.rootView.findViewById( R.id.TAE_Path );

		statusSwitch.setText( ctx.getString( R.string.wifi_status ) );
		anonymousSwitch.setText( ctx.getString( R.string.setting_remote_service_ftp_setting_anonymity ) );
		userInput.setTitle( ctx.getString( R.string.setting_remote_service_ftp_setting_username ) );
		passwordInput.setTitle( ctx.getString( R.string.setting_remote_service_ftp_setting_password ) );
		portInput.setTitle( ctx.getString( R.string.setting_remote_service_ftp_setting_port ) );
		pathInput.setTitle( ctx.getString( R.string.setting_remote_service_ftp_setting_directory ) );

		this.rootView.setLayoutParams( new LayoutParams( -1 , -2 ) );
		this.setLayoutParams( new LayoutParams( -1 , -2 ) );

		setGravity( Gravity.CENTER_VERTICAL );
		addView( this.rootView );
	}

	/**
	 * 获取SAMBA状态
	 * 
	 * @return
	 */
	private String getStatusText()
	{
		return statusSwitch.isChecked() ? "ON" : "OFF";
	}
	
	/**
	 * 获取匿名访问状态
	 * @return
	 */
	private String getAnonymousText()
	{
		// Both status helpers return "ON" or "OFF", the same strings stored in the record's status
		// and anonymous_en fields.
		return anonymousSwitch.isChecked() ? "ON" : "OFF";
	}

	/**
	 * 注册相邻服务视图
	 * @param l
	 */
	public final void setListener( FlipperChild l )
	{
		listener = l;
	}
	
	/**
	 * 判断SAMBA是否有所变化
	 * 
	 * @return　变化true 否则false
	 */
	public final boolean isModified()
	{
		// Stops at the first differing field, checking in this order: status, anonymous, user,
		// password, port, path.
		return ! samba.status.equals( this.getStatusText() )
			|| ! samba.anonymous_en.equals( this.getAnonymousText() )
			|| ! samba.user.equals( this.userInput.getText() ) 
			|| ! samba.password.equals( this.passwordInput.getText() ) 
			|| ! samba.port.equals( this.portInput.getText() )
			|| ! samba.path.equals( this.pathInput.getText() );
	}

	/**
	 * 获取编辑后的SAMBA
	 * 
	 * @return
	 */
	public final SAMBA buildSamba()
	{
		SAMBA ret = null;

		if (isModified())
		{
			ret = new SAMBA();
			ret.status = getStatusText();
			// enable is set to the same string as status rather than read from any widget.
			ret.enable = ret.status;
			ret.anonymous_en = this.getAnonymousText();
			ret.user = userInput.getText();
			ret.password = passwordInput.getText();
			ret.port = portInput.getText();
			ret.path = pathInput.getText();
		}
		
		return ret;
	}
	
	@Override
	public final boolean isSwitchOn()
	{
		// Lets a peer that holds this view as its listener check this switch and clear it.
		return statusSwitch.isChecked();
	}
	
	@Override
	public final void turnOff()
	{
		this.statusSwitch.setChecked( false );
	}
	
	/**
	 * 本服务开启时,关闭另一服务的switch
	 */
	public final void disableOtherService()
	{
		// For example, with this switch checked and the peer's switch on, the peer is turned off;
		// with this switch unchecked, nothing happens.
		if ( listener != null && statusSwitch.isChecked() )
			if ( listener.isSwitchOn() )
				listener.turnOff();
	}
}
