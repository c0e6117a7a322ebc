/*
 * Displays one FTP record in the layout shared with the SAMBA view: a status switch, an
 * anonymous-access switch, and user, password, port and path fields. Edits are reported back as a
 * new FTP record. The FTP constructor fills the widgets and sets which containers start visible.
 * isModified compares every widget with that record, and buildFtp builds a replacement only when
 * something differs. A peer FlipperChild registered through setListener lets disableOtherService
 * switch the peer off while this service is on.
 */
package com.pelrevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.FTP;

import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSwitchBox;

/**
 * <code>FTPChildViewofFlipper</code> FTP服务显示布局
 * 
 */
public class FTPChildViewofFlipper extends LinearLayout implements FlipperChild
{

	/**　FTP服务 */
	private FTP ftp;

	/**
	 * The peer service view, set through setListener; while this is null there is no peer to turn
	 * off.
	 */
	private FlipperChild	listener		= null;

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
	public FTPChildViewofFlipper( Context ctx , AttributeSet attrs )
	{
		super( ctx , attrs );
		this.initViews( ctx );
	}

	/**
	 * 构造FTPChildViewofFlipper控制实例
	 * 
	 * @param ctx
	 * @param ftp
	 */
	public FTPChildViewofFlipper( Context ctx , FTP ftp )
	{
		super( ctx );
		this.ftp = ftp;
		this.initViews( ctx );

		// The switch listener is given this view before the setChecked calls below set the initial
		// state.
		statusSwitch.setOnSwitchChangeListener( new FTPSwitchListener( this ) );

		if ( ftp.status.equals( "ON" ) )
		{
			statusSwitch.setChecked( true );
			// The container under the status switch is visible only when the service starts as
			// "ON".
			statusContainer.setVisibility( View.VISIBLE );
		}
		else
		{
			statusSwitch.setChecked( false );
			statusContainer.setVisibility( View.GONE );
		}

		anonymousSwitch.setOnSwitchChangeListener( new FTPVisibilityListener(this) );
		// An "ON" anonymous flag hides the container below the anonymous switch, and any other
		// value shows it, which is the reverse of how the status switch works.
		if ( ftp.anonymous_en.equals( "ON" ) )
		{
			anonymousSwitch.setChecked( true );
			anonymousContainer.setVisibility( View.GONE );
		}
		else
		{
			anonymousSwitch.setChecked( false );
			anonymousContainer.setVisibility( View.VISIBLE );
		}

		userInput.setText( ftp.user );
		// User, port and path are disabled after they are filled; the password field stays
		// editable and gets password input type.
		userInput.setEnabled( false );

		passwordInput.setText( ftp.password );
		passwordInput.setPasswordInputType();

		portInput.setText( ftp.port );
		portInput.setEnabled( false );

		pathInput.setText( ftp.path );
		pathInput.setEnabled( false );
	}

	/** 初始化布局 */
	private void initViews( Context ctx )
	{
		// This is the same layout resource the SAMBA view inflates; the -1 and -2 below are
		// MATCH_PARENT and WRAP_CONTENT.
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
	 * 获取FTP状态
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
		return anonymousSwitch.isChecked() ? "ON" : "OFF";
	}

	public final void setListener( FlipperChild l )
	{
		listener = l;
	}

	/**
	 * 判断FTP是否有所变化
	 * 
	 * @return　变化true 否则false
	 */
	public final boolean isModified()
	{
		// Any single differing field makes this true, with each one compared using equals against
		// the record's string; for example, a stored password "abc" against typed "abcd" counts as
		// a change.
		return ! ftp.status.equals( this.getStatusText() ) 
			|| ! ftp.anonymous_en.equals( this.getAnonymousText() )
			|| ! ftp.user.equals( userInput.getText() ) 
			|| ! ftp.password.equals( passwordInput.getText() ) 
			|| ! ftp.port.equals( portInput.getText() ) 
			|| ! ftp.path.equals( pathInput.getText() );
	}

	/**
	 * 获取编辑后的FTP
	 * 
	 * @return
	 */
	public final FTP buildFtp()
	{
		// Returns null when isModified is false; in the new record, enable copies status.
		FTP ret = null;
		if ( isModified() )
		{
			ret = new FTP();
			ret.status = this.getStatusText();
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
		return statusSwitch.isChecked();
	}

	@Override
	public final void turnOff()
	{
		statusSwitch.setChecked( false );
	}

	/**
	 * Acts only when a peer is registered and this switch is checked, and calls turnOff on the
	 * peer only if the peer's switch is on.
	 */
	public final void disableOtherService()
	{
		if ( listener != null && statusSwitch.isChecked() )
			if ( listener.isSwitchOn() )
				listener.turnOff();
	}
}
