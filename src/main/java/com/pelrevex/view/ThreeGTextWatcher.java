/*
 * Keeps the flipper's property container in step with its mode spinner. After each text change it
 * hides the view at the old selectedIndex before overwriting that index, because the old view
 * can't be found afterwards. It then reads the spinner's index into selectedIndex and puts only
 * that view, made visible, into the emptied container.
 */
package com.pelrevex.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ThreeGTextWatcher implements TextWatcher {
    final ThreeGChildViewofFlipper flipper;

    ThreeGTextWatcher(ThreeGChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        flipper.modeViews.get(flipper.selectedIndex).setVisibility(View.GONE);
        flipper.selectedIndex = flipper.modeSpinner.getSelectedIndex();
        flipper.propertyContainer.removeAllViews();
        flipper.propertyContainer.addView(flipper.modeViews.get(flipper.selectedIndex));
        flipper.modeViews.get(flipper.selectedIndex).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // DO NOTHING
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // DO NOTHING
    }
}
