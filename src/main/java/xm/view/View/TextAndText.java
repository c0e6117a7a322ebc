/*
 * Row with a name TextView on the left and a value TextView on the right, each single-line with
 * its own style, on a rounded background. The only constructor takes an AttributeSet, as used when
 * inflating from XML.
 */
package xm.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sharelibrary.R;

import xm.android.display.util.DensityUtil;

public class TextAndText extends LinearLayout{

	private Context context ;
	private TextView valueView = null;
	private TextView nameView = null;
	

    public TextAndText(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       valueView = new TextView(this.context);
       nameView = new TextView(this.context);
       valueView.setTextAppearance(this.context, R.style.YM_style_TextAndText_Value);
       nameView.setTextAppearance(this.context, R.style.YM_style_TextAndEdit_Name);
       int padding = DensityUtil.dipToPx(this.context, 2);
       // The value has weight 1.0 and the name 2.0, both MATCH_PARENT, so the value gets about two
       // thirds of the width and the name one third, less each view's 2 dp right margin.
       LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
       
       params.setMargins(0, 0, padding, 0);
       valueView.setLayoutParams(params);
       LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f);
       titleParams.setMargins(0, 0, padding, 0);
       nameView.setLayoutParams(titleParams);
       nameView.setLines(1);
       valueView.setLines(1);
       valueView.setSingleLine();
       nameView.setSingleLine();
        
        int top = DensityUtil.dipToPx(this.context, 5);
        int bottom = DensityUtil.dipToPx(this.context, 3);
        this.setPadding(0, top, top, top);
      
        this.setBackgroundResource(R.drawable.list_default_round);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(layoutParams);
        this.addView(nameView);
        this.addView(valueView);
   }
    
    /**
     * Toggles only the value view; the name view and the container keep their own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled){
    	valueView.setEnabled(enabled);
    }

}
