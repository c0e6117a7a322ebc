/*
 * Row that pairs a disabled, transparent EditText caption with a SwitchBox wrapped in a horizontal
 * container. setChecked, isChecked and setOnSwitchChangeListener pass straight through to the
 * SwitchBox, so the listener fires only on real state changes. The children are built only by the
 * AttributeSet constructor.
 */
package xm.view.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.sharelibrary.R;

import xm.android.display.util.DensityUtil;

@SuppressLint("Instantiatable")
public class TextAndSwitchBox extends LinearLayout {

	private Context context;
	private SwitchBox switchBox = null;
	private EditText editText = null;
    private LinearLayout container;
	

    public TextAndSwitchBox(Context context) {
       super(context);
       this.context = context;
   }

    public TextAndSwitchBox(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       // Built with SwitchBox's one-argument constructor, which still inflates and wires its
       // layout.
       switchBox = new SwitchBox(this.context);
       editText = new EditText(this.context);
       container = new LinearLayout(this.context);
       container.setOrientation(LinearLayout.HORIZONTAL);
       container.addView(switchBox);
       editText.setTextAppearance(this.context, R.style.YM_style_TextAndEdit_Name);
       // Gives both switch labels the caption's text style so they match.
       switchBox.applyTextAppearance(this.context, R.style.YM_style_TextAndEdit_Name);
       editText.setBackgroundColor(this.context.getResources().getColor(R.color.Transparent));
       editText.setEnabled(false);
       int padding = DensityUtil.dipToPx(this.context, 2);
       int height = DensityUtil.dipToPx(this.context, 7);
       // The container has weight 1.0 and the caption 2.0, both MATCH_PARENT, so the container
       // gets about two thirds of the width and the caption one third, minus the 2 dp margin.
       LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
       params.setMargins(0, 0, padding, 0);
       params.gravity = Gravity.CENTER_VERTICAL;
       container.setLayoutParams(params);
       LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f);
       titleParams.gravity = Gravity.CENTER_VERTICAL;
       editText.setLayoutParams(titleParams);
       editText.setLines(1);
       editText.setSingleLine();
       
        
        int top = DensityUtil.dipToPx(this.context, 5);
        int bottom = DensityUtil.dipToPx(this.context, 3);
        // No left padding; 5 dp on the top, right and bottom.
        this.setPadding(0, top, top, top);
      
        this.setBackgroundResource(R.drawable.list_default_round);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(layoutParams);
        this.addView(editText);
        this.addView(container);
   }
    
    public final void setText(String text){
    	
    	editText.setText(text);
    }
    
    public final void setOnSwitchChangeListener(SwitchBox.OnSwitchChangeListener listener){
    	switchBox.setOnSwitchChangeListener(listener);
    }
    
    public final void setChecked(boolean bChecked){
    	// Applies the state at once, without animation, through SwitchBox.setChecked.
    	switchBox.setChecked(bChecked);
    }
    
    public final boolean isChecked(){
    	return switchBox.isChecked();
    }

}
