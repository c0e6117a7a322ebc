/*
 * Drop-down-style selector. A row inflated from listitem8 shows the current item and a down-arrow
 * icon, and tapping it opens a ChoiceDialog. The click path is SpinnerClickListener, then
 * showChoiceDialog, then ChoiceDialog with a SpinnerDialogListener whose onClick writes the chosen
 * position back through setSelectedIndex. items and selectedIndex are package-private state read
 * by those helpers. setItems must run first, because the dialog does not open while items is null
 * or selectedIndex is -1.
 */
package xm.view.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sharelibrary.R;

import xm.android.display.util.DensityUtil;
import xm.view.dialog.ChoiceDialog;

@SuppressLint("Instantiatable")
public class Spinner extends LinearLayout{
	Context context;
	private LinearLayout layout = null;
	TextView textView = null;
    private String selectedText = null;
    /**
     * -1 means no selection; setItems replaces it with an index inside the array.
     */
    int selectedIndex =-1;
    String[] items;
    /**
     * Field initializers run before the constructor body, so the listener already exists when
     * initView attaches it.
     */
    OnClickListener itemClickListener = new SpinnerClickListener(this);

    public Spinner(Context context) {
        super(context);
        this.context = context;
        initView();
        
    }

    public Spinner(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       initView();
   }

    /** Shows the choice dialog when a valid item is selected. */
    static void showChoiceDialog(Spinner spinner) {
        // Opens the dialog only when the preselected index is inside items; with 3 items and
        // selectedIndex 3, nothing is shown.
        if (spinner.items != null && spinner.selectedIndex >= 0 && spinner.items.length >= 0
                && spinner.selectedIndex < spinner.items.length) {
            SpinnerDialogListener listener = new SpinnerDialogListener(spinner);
            ChoiceDialog.show(spinner.context, spinner.items, spinner.selectedIndex, listener);
        }
    }

    private void initView(){
       
    	View child = LayoutInflater.from(context).inflate(R.layout.listitem8, null);
    	layout = (LinearLayout)child.findViewById(R.id.listitem8_bg);
    	textView = (TextView)child.findViewById(R.id.listitem8_title);
    	ImageView image = (ImageView)child.findViewById(R.id.listitem8_image);
    	image.setImageResource(R.drawable.selector_icon_submenu_down_grey_white);
    	// The row's background view is kept in layout so that the overridden setBackgroundResource
    	// restyles it.
    	layout.setBackgroundResource(R.drawable.background_round_corner_selector_white_dimgrey);
    	
    	
    	child.setClickable(true);
    	child.setOnClickListener(itemClickListener);
       
        textView.setTextAppearance(context, R.style.YM_style_TextAndEdit_Name);
        int padding = DensityUtil.dipToPx(context, 2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(padding, 0, padding, 0);
        child.setLayoutParams(params);
        
        int top = DensityUtil.dipToPx(context, 5);
        int bottom = DensityUtil.dipToPx(context, 3);
        // 5 dp padding on all four sides, converted to pixels for the screen density.
        this.setPadding(top, top, top, top);
        
        this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(layoutParams);
        
        this.addView(child);
    }

    public final void setItems(String[] texts, String selectItemText) {
        if (texts == null || selectItemText == null)
        {
            return;
        }
        if (texts.length < 0)
        {
            return;
        }
        // Exact, case-sensitive match, and the last match wins. With no match, the earlier index
        // is kept if it is in range. Example: a previous index of 2 and a new 5-item list with no
        // match keeps 2; the first call goes from -1 to 0.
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
        String tempText = selectedText;
        // A second, case-insensitive pass can move the index to a later item that differs only in
        // case. With ["a","A"] and "a" selected, it ends at index 1 while the text still shows
        // "a".
        for (int i = 0; i < items.length; i++)
        {
            if (tempText.equalsIgnoreCase(items[i]) == true)
            {
            	selectedIndex = i;
                selectedText = tempText;
            }
        }
        textView.setText(tempText);
    }
    
    public final int getSelectedIndex(){
    	return selectedIndex;
    }
    
    /**
     * There is no range check: index must lie within items, and items must already be set by
     * setItems.
     */
    public final void setSelectedIndex(int index){
    	selectedIndex = index;
    	selectedText = items[index];
    	textView.setText(selectedText);
    }
    
    /**
     * Fires on selection changes, because setItems and setSelectedIndex update the shown text with
     * setText.
     */
    public final void addTextWatcher(TextWatcher watcher){
    	textView.addTextChangedListener(watcher);
    	;
    }
    @Override
    public void setBackgroundResource(int res){
    	layout.setBackgroundResource(res);
    }
}
