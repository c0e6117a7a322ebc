/*
 * Serializable record of mobile-data settings: enable, status, dial number, APN mode and name,
 * credentials, operator and type, all strings. The copy constructor copies all nine fields from
 * its source, which must be non-null or a NullPointerException is thrown.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class ThreeG  implements Serializable {
	public String enable = null;
	public String status = null;
	public String dialnumber = null;
	public String apnmode = null;
	public String apn=null;
	public String username=null;
	public String password=null;
	public String operator = null;
	public String type=null;
	
	public ThreeG() {
		super();
	}

	public ThreeG(ThreeG mThreeG) {
		super();
		this.enable = mThreeG.enable;
		this.status = mThreeG.status;
		this.dialnumber=mThreeG.dialnumber;
		this.apnmode=mThreeG.apnmode;
		this.apn=mThreeG.apn;
		this.username=mThreeG.username;
		this.password=mThreeG.password;
		this.operator = mThreeG.operator;
		this.type=mThreeG.type;
	}
}
