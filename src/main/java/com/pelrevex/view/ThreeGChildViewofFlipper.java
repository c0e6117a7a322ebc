/*
 * Shows 3G connection settings, where a mode spinner chooses between an auto subview with operator
 * text and a manual subview with dial number, username, password and APN inputs. The record
 * constructor builds two parallel lists, modeLabels and modeViews, with auto at index 0 and manual
 * at index 1. It also sets the status and operator text and loads the spinner with the label for
 * the stored apnmode. buildThreeG reads selectedIndex to decide which subview is active and checks
 * the manual fields. It returns a record based on the original with the edits applied, or null
 * when a manual field is empty.
 */
package com.pelrevex.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.datastructures.RouterState;
import com.pelrevex.WebSetting.datastructures.ThreeG;

import java.util.ArrayList;

import xm.view.View.Spinner;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSpinner;

/**
 * <code>ThreeGChildViewofFlipper</code> 3G显示布局
 * 
 */
public class ThreeGChildViewofFlipper extends LinearLayout
{

	/** 3G */
	private ThreeG threeG;

	/** 所有视图 */
	ArrayList<View> modeViews = new ArrayList<View>();

	/** 标签值 */
	private ArrayList<String> modeLabels;
	
	private String currentMode;
	int selectedIndex;

	/** 模式切换监听 */
	private TextWatcher spinnerWatcher = new ThreeGTextWatcher(this);

	LinearLayout propertyContainer;
	Spinner modeSpinner;

	private TextView statusLabel;
	private TextView autoLabel;

	private TextAndSpinner dialNumberInput;
	private TextAndEditText usernameInput;
	private TextAndEditText passwordInput;
	private TextAndEditText apnInput;

	private Context context;

	private View mainView;
	private View autoView;
	private View manualView;

	/**
	 * 构造
	 * 
	 * @param ctx
	 * @param attrs
	 */
	public ThreeGChildViewofFlipper( Context ctx , AttributeSet attrs )
	{
		super( ctx , attrs );
		this.initViews( ctx );
	}

	/**
	 * 构造ThreeGChildViewofFlipper控制实例
	 * 
	 * @param ctx
	 * @param threeg
	 */
	public ThreeGChildViewofFlipper( Context ctx , ThreeG threeg )
	{
		super( ctx );
		initViews( ctx );

		threeG = threeg;

		// With a null record, no labels or views are added and the spinner is left unfilled.
		if ( threeG != null )
		{
			modeLabels.add( ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_auto ) );
			autoView.setTag( "auto" );
			autoView.setVisibility( View.GONE );
			// Labels and views must be added in the same order, because one index, selectedIndex,
			// selects both.
			modeViews.add( autoView );

			modeLabels.add( ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_manual ) );
			manualView.setTag( "manual" );
			manualView.setVisibility( View.GONE );
			modeViews.add( manualView );

			// 初始化模式选择
			if ( threeG.apnmode != null && threeG.apnmode.equals( "manual" ) )
				currentMode = ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_manual );
			else
				currentMode = ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_auto );

			// 初始化拨号号码
			if ( threeG.dialnumber != null )
				dialNumberInput.setItemsWithSelection( RouterState.dialNumbers , threeG.dialnumber );

			// Only status "2" shows the on text; every other value shows the off text.
			if ( threeG.status.equals( "2" ) )
				statusLabel.setText( R.string.setting_remote_wireless_wlan_3g_setting_on );
			else
				statusLabel.setText( R.string.setting_remote_wireless_wlan_3g_setting_off );

			if ( threeG.operator != null )
			{
				autoLabel.setText( ctx.getResources().getString( R.string.device_3g_operator )	+ ":" + threeG.operator );
			}

			// selectedIndex is still 1 from initViews at this point, so the manual subview is the
			// one first added to the container.
			propertyContainer.addView( modeViews.get( selectedIndex ) );
			modeSpinner.addTextWatcher( spinnerWatcher );
			// The watcher is attached before setItems is called, and selectedIndex is then read
			// back from the spinner once the currentMode label has been given as the selection.
			modeSpinner.setItems( modeLabels.toArray( new String[modeLabels.size()] ) , currentMode );
			selectedIndex = modeSpinner.getSelectedIndex();
		}
	}

	/** 初始化布局 */
	private void initViews( Context ctx )
	{
		context = ctx;
		mainView = LayoutInflater.from( ctx ).inflate( R.layout.layout_setting_network_threeg , null );
		autoView = LayoutInflater.from( ctx ).inflate( R.layout.layout_setting_network_threeg_auto , null );
		manualView = LayoutInflater.from( ctx ).inflate( R.layout.layout_setting_network_threeg_manual , null );
		modeSpinner = ( Spinner ) mainView.findViewById( R.id.sThreeGWorkMode );
		propertyContainer = ( LinearLayout ) mainView.findViewById( R.id.llThreeGProperty );
		statusLabel = ( TextView ) mainView.findViewById( R.id.tvConnectStatus );
		autoLabel = ( TextView ) autoView.findViewById( R.id.tvContent );

		dialNumberInput = ( TextAndSpinner ) manualView.findViewById( R.id.TAS_Dialnumber );
		usernameInput = ( TextAndEditText ) manualView.findViewById( R.id.TAE_UserName );
		passwordInput = ( TextAndEditText ) manualView.findViewById( R.id.TAE_Password );
		apnInput = ( TextAndEditText ) manualView.findViewById( R.id.TAE_APN );

		dialNumberInput.setText( ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_dialnumber ) );
		usernameInput.setTitle( ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_username ) );
		passwordInput.setTitle( ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_password ) );
		apnInput.setTitle( ctx.getString( R.string.setting_remote_wireless_wlan_3g_setting_vpn ) );

		// Starts at 1, which is the manual entry once both modes have been added.
		selectedIndex = 1;
		modeLabels = new ArrayList<String>();

		mainView.setLayoutParams( new LayoutParams( -1 , -2 ) );
		this.setLayoutParams( new LayoutParams( -1 , -2 ) );

		this.setGravity( Gravity.CENTER_VERTICAL );
		this.addView( mainView );
	}

	/**
	 * 获取编辑后的3G
	 * 
	 * @return
	 */
	public final ThreeG buildThreeG()
	{
		ThreeG ret = null;

		// 检查所有内容
		boolean check = true;

		// 空检查
		if (this.modeViews.get( this.selectedIndex ).equals( this.autoView ))
			; // 無
		else if ((this.modeViews.get( this.selectedIndex ).equals( this.manualView )))
		{
			if (this.dialNumberInput.getText() == null
				|| this.dialNumberInput.getText().length() <= 0)
				check = false;

			if (this.usernameInput.getText() == null
				|| this.usernameInput.getText().length() <= 0)
				check = false;

			if (this.passwordInput.getText() == null
				|| this.passwordInput.getText().length() <= 0)
				check = false;

			if (this.apnInput.getText() == null
				|| this.apnInput.getText().length() <= 0)
				check = false;
		}

		if ( check )
		{
			// The new record starts from ThreeG(threeG); in auto mode only apnmode is set here,
			// while manual mode also sets the four input fields.
			ret = new ThreeG( threeG );

			if ( this.modeViews.get( this.selectedIndex ).equals( this.autoView ) )
			{
				ret.apnmode = "auto";
			}
			else if ( this.modeViews.get( this.selectedIndex ).equals( this.manualView ) )
			{
				ret.apnmode = "manual";
				ret.dialnumber = this.dialNumberInput.getText();
				ret.username = this.usernameInput.getText();
				ret.password = this.passwordInput.getText();
				ret.apn = this.apnInput.getText();
			}
		}

		return ret;
	}
}
