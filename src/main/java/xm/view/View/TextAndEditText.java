/*
 * Horizontal row that pairs a read-only label with an editable single-line field, both EditText
 * instances styled from the TextAndEdit styles. Weights split the width between them. getText,
 * setText and setPasswordInputType act on the field, and setTitle acts on the label. Both children
 * are built only by the AttributeSet constructor.
 */
package xm.view.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.sharelibrary.R;

import xm.android.display.util.DensityUtil;

@SuppressLint("Instantiatable")
public class TextAndEditText extends LinearLayout{

	private Context context ;
	private EditText editText = null;
	private EditText titleText = null;
	

    public TextAndEditText(Context context) {
       super(context);
       this.context = context;
   }

    public TextAndEditText(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       // The label is an EditText that is disabled, unfocusable and transparent, so it reads as
       // plain text that cannot be edited.
       editText = new EditText(this.context);
       titleText = new EditText(this.context);
       editText.setTextAppearance(this.context, R.style.YM_style_TextAndEdit_Value);
       titleText.setTextAppearance(this.context, R.style.YM_style_TextAndEdit_Name);
       titleText.setBackgroundColor(this.context.getResources().getColor(R.color.Transparent));
       titleText.setEnabled(false);
       titleText.setFocusable(false);
       int padding = DensityUtil.dipToPx(this.context, 2);
       int height = DensityUtil.dipToPx(this.context, 7);
       // Both widths are MATCH_PARENT, so LinearLayout takes each child's weight share of the
       // overflow off the full width, and the larger weight gets the narrower part. Ignoring
       // padding, 510 px gives the label (3.0) 210 px and the field (2.1) 300 px.
       LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.1f);
       params.gravity = Gravity.CENTER_VERTICAL;
       editText.setLayoutParams(params);
       LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3.0f);
       titleParams.gravity = Gravity.CENTER_VERTICAL;
       titleText.setLayoutParams(titleParams);
       titleText.setLines(1);
       editText.setLines(1);
       editText.setSingleLine();
       titleText.setSingleLine();
       editText.setBackgroundResource(R.drawable.tae_edittext_bg);
        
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
        this.addView(titleText);
        this.addView(editText);
   }
    public final String getText(){
    	return editText.getText().toString();
    }
    
    public final  void setTitle(String title){
    	
    	titleText.setText(title);
    }
    
    public final void setPasswordInputType(){
    	editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }
    
    public final void setText(String text){
    	
    	editText.setText(text);
    }
    
    /**
     * Toggles only the input field; the container and the label keep their own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled){
    	editText.setEnabled(enabled);
    }

}
