/*
 * Row that combines a disabled, transparent EditText caption on the left with a drop-down row
 * inflated from listitem8 on the right, whose title shows the current item. A tap on the drop-down
 * goes through TextAndSpinnerClickListener to showChoiceDialog. That opens a ChoiceDialog with a
 * TextAndSpinnerDialogListener, which writes the chosen position back through setSelectedIndex.
 * items and selectedIndex are package-private state read by those helpers. getText returns the
 * selected item, while setText sets the caption.
 */
package xm.view.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sharelibrary.R;

import xm.android.display.util.DensityUtil;
import xm.view.dialog.ChoiceDialog;

@SuppressLint("Instantiatable")
public class TextAndSpinner extends LinearLayout{
	Context context;
	private EditText editText = null;
    private String selectedText = null;
    /**
     * Stays -1 until setItems or setItemsWithSelection runs; showChoiceDialog opens nothing while
     * it is negative.
     */
    int selectedIndex =-1;
    String[] items;
    OnClickListener itemClickListener = new TextAndSpinnerClickListener(this);
    TextView titleView;

    public TextAndSpinner(Context context) {
        super(context);
        this.context = context;
        initView();
        
    }

    public TextAndSpinner(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       initView();
   }

    /** Shows the choice dialog when a valid item is selected. */
    static void showChoiceDialog(TextAndSpinner spinner) {
        // Opens the dialog only when the preselected index lies inside items.
        if (spinner.items != null && spinner.selectedIndex >= 0 && spinner.items.length >= 0
                && spinner.selectedIndex < spinner.items.length) {
            TextAndSpinnerDialogListener listener = new TextAndSpinnerDialogListener(spinner);
            ChoiceDialog.show(spinner.context, spinner.items, spinner.selectedIndex, listener);
        }
    }

    private void initView(){
       
    	View child = LayoutInflater.from(context).inflate(R.layout.listitem8, null);
    	LinearLayout layout = (LinearLayout)child.findViewById(R.id.listitem8_bg);
    	titleView = (TextView)child.findViewById(R.id.listitem8_title);
    	ImageView image = (ImageView)child.findViewById(R.id.listitem8_image);
    	image.setImageResource(R.drawable.selector_icon_submenu_down_white_grey);
    	layout.setBackgroundResource(R.drawable.button_round_corner_selector);
    	// The caption field, disabled below so that it acts as a label.
    	editText = new EditText(context);
    	
    	child.setClickable(true);
    	child.setOnClickListener(itemClickListener);
       
        titleView.setTextAppearance(context, R.style.YM_style_TextAndEdit_Name);
        editText.setTextAppearance(context, R.style.YM_style_TextAndEdit_Name);
        editText.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
        editText.setEnabled(false);
        int padding = DensityUtil.dipToPx(context, 2);
        // The drop-down has weight 2.1 and the caption 3.0, both MATCH_PARENT, so the larger
        // weight is narrower: roughly 59% of the width for the drop-down and 41% for the caption.
        child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.1f));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(params);
        editText.setLines(1);
        editText.setSingleLine();
        
        int top = DensityUtil.dipToPx(context, 5);
        int bottom = DensityUtil.dipToPx(context, 3);
        this.setPadding(0, top, top, top);
      
        this.setBackgroundResource(R.drawable.list_default_round);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(layoutParams);
        this.addView(editText);
        this.addView(child);
    }
    
    /**
     * Returns the shown item text, not the caption.
     */
    public final String getText(){
    	return titleView.getText().toString();
    }
    
    /**
     * There is no range check: items must be set and index must lie inside it.
     */
    public final void setSelectedIndex(int index){
    	selectedIndex = index;
    	selectedText = items[index];
    	titleView.setText(selectedText);
    }
    
    public final void addTextWatcher(TextWatcher watcher){
    	titleView.addTextChangedListener(watcher);
    }
    
    public final void setText(String s){
    	editText.setText(s);
    }
    
    /**
     * texts must hold at least one item, because items[0] is read. The case-insensitive selectItem
     * can move the index: ["b","B","c"] ends at index 1, while the title shows "b".
     */
    public final void setItems(String[] texts) {
        if (texts == null )
        {
            return;
        }
        if (texts.length < 0)
        {
            return;
        }
      
        items = texts;
        selectedIndex = 0;
        selectedText = items[selectedIndex];
        selectItem(selectedText);
      
    }

    public final void setItemsWithSelection(String[] texts, String selectItemText) {
        if (texts == null || selectItemText == null)
        {
            return;
        }
        if (texts.length < 0)
        {
            return;
        }
        // Exact match, and the last match wins. With no match, an earlier in-range index is kept,
        // otherwise 0 is used. There is no case-insensitive pass here.
        for(int i = 0; i < texts.length; i++)
        {
        	if(selectItemText.equals(texts[i]))
        	{
        		selectedIndex = i;
        	}
        }
        if(selectedIndex < 0 || selectedIndex >= texts.length)
        {
        	selectedIndex = 0;
        }
      
        items = texts;
       
        selectedText = items[selectedIndex];
        titleView.setText(selectedText);
      
    }
    
    /**
     * Case-insensitive scan where the last match wins. With no match the index stays unchanged,
     * but the text is still shown. items must be set first.
     */
    public final void selectItem(String text){
    	String tempText = text;
        for (int i = 0; i < items.length; i++)
        {
            if (tempText.equalsIgnoreCase(items[i]) == true)
            {
            	selectedIndex = i;
                selectedText = tempText;
            }
        }
        titleView.setText(tempText);
    	
    }

}
