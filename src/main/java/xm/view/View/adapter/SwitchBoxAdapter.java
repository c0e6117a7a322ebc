package xm.view.View.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SimpleAdapter;

import com.example.sharelibrary.R;

import java.util.List;
import java.util.Map;

import xm.view.View.SwitchBox;

/**
 * Rows of layout listitem10: texts go to the TextViews, a Boolean to the row's SwitchBox.
 * getItem returns the row's map.
 */
public class SwitchBoxAdapter extends SimpleAdapter {

	public SwitchBoxAdapter(Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.listitem10, from, to);
		setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof SwitchBox) {
					((SwitchBox) view).setChecked(Boolean.TRUE.equals(data));
					return true;
				}
				return false;
			}
		});
	}
}
