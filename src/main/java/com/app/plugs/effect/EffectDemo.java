/*
 * Activity that implements the adapter item-selection callbacks with empty bodies, so choosing an
 * item or clearing the choice has no effect.
 */
package com.app.plugs.effect;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public class EffectDemo extends Activity implements AdapterView.OnItemSelectedListener{
	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
