/*
 * A ListView with 2 dp padding on every side that, on each touch-down, picks a rounded-corner
 * selector for the touched row: first, last, only or middle. setAdapter also resizes the list's
 * own height to fit every row. It measures each row unconstrained, then adds the dividers and the
 * top and bottom padding, so all rows show without scrolling.
 */
package xm.view.ListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.sharelibrary.R;

import xm.android.display.util.DensityUtil;

@SuppressLint("Instantiatable")
public class ListViewCorner extends ListView {
	private Context context;

	public ListViewCorner(Context paramContext) {
		super(paramContext);
		this.initPadding(paramContext);
	}

	public ListViewCorner(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.initPadding(paramContext);
	}

	private void initPadding(Context context) {
		// The context must be stored before getPaddingPx, which reads it.
		this.context = context;
		int padding = getPaddingPx();
		setPadding(padding, padding, padding, padding);
	}

	public final int getPaddingPx()	{
		return DensityUtil.dipToPx(this.context, 2.0F);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// INVALID_POSITION, returned for a touch that hits no row, leaves the current selector
			// in place.
			int position = pointToPosition((int)ev.getX(), (int)ev.getY());
			if (position != AdapterView.INVALID_POSITION) {
				if (position == 0){
					// A row that is both first and last is the only row, so it gets corners
					// rounded on all sides.
					if (position == getAdapter().getCount() - 1){
						setSelector(R.drawable.list_round_corner_selector);
					}
					else{
						setSelector(R.drawable.list_top_round_corner_selector);
					}
				}
				else if(position == getAdapter().getCount() - 1){
					setSelector(R.drawable.list_bottom_round_corner_selector);             				
				}
				else{
					setSelector(R.drawable.list_center_round_corner_selector);             				
				}       		
			}
			break;      		
		case MotionEvent.ACTION_UP:
			break;
		}      	
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		try {
			ListAdapter listAdapter = getAdapter();
			if (listAdapter == null) {
				// pre-condition
				return;
			}

			int totalHeight = 0;
			// Each row is built fresh with a null convertView and measured with 0 specs, which
			// mean UNSPECIFIED, so it reports its natural height.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, this);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = getLayoutParams();
			// Example: three 40 px rows with 1 px dividers give 120 + 2 = 122 px, before padding
			// is added.
			params.height = totalHeight
					+ (getDividerHeight() * (listAdapter.getCount() - 1));

			params.height += this.getPaddingPx() * 2;

			setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
