/*
 * Keeps the wired page's property container in step with its work-mode spinner. After each text
 * change it hides the form at the old selectedIndex first, because that index is overwritten next.
 * It then stores the spinner's index and puts only that form, made visible, into the emptied
 * container. This relies on childViews and the spinner items sharing one order.
 */
package com.pelrevex.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class WiredTextWatcher implements TextWatcher {
    final WiredChildViewofFlipper flipper;

    WiredTextWatcher(WiredChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        flipper.childViews.get(flipper.selectedIndex).setVisibility(View.GONE);
        flipper.selectedIndex = flipper.workModeSpinner.getSelectedIndex();
        flipper.propertyContainer.removeAllViews();
        flipper.propertyContainer.addView(flipper.childViews.get(flipper.selectedIndex));
        flipper.childViews.get(flipper.selectedIndex).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // DO NOTHING
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOTHING
    }
}
