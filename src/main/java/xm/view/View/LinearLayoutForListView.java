/*
 * A LinearLayout that adds only an XML-inflation constructor and a click-listener field that
 * starts as null.
 */
package xm.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout{

    private OnClickListener clickListener = null;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
         super(context, attrs);
     }}
