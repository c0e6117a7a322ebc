/*
 * Composite view that shows a title and a ListView, both taken from the inflated messagetext
 * layout, which is added centered as the only child. Callers fill the list through getListView and
 * set the heading with setTitle; both references are ready once either constructor returns.
 */
package xm.view.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sharelibrary.R;

@SuppressLint("Instantiatable")
public class MessageText extends LinearLayout {
	private Context context;
	private TextView titleView = null;
	private ListView listView = null;
	private LinearLayout layout = null;

    public MessageText(Context context) {
        super(context);
        this.context = context;
        initView();
        
    }

    public MessageText(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context = context;
       initView();
   }
    
    private void initView(){
       
    	// Inflated with a null parent, so the root's layout_ attributes are ignored and addView
    	// below gives it default params.
    	View child = LayoutInflater.from(context).inflate(R.layout.messagetext, null);
    	titleView = (TextView)child.findViewById(R.id.MessageText_TextView_Title);
    	listView = (ListView)child.findViewById(R.id.layout_setting_onekeycheck_listview);
       
       this.setGravity(Gravity.CENTER);
       this.addView(child);
    }
    
    /**
     * Hands out the inner ListView so the caller can attach an adapter; this view holds no list
     * data itself.
     */
    public final ListView getListView(){
    	return listView;
    }

    public final void setTitle(String title)
    {
    	
        titleView.setText(title);
    }

}
