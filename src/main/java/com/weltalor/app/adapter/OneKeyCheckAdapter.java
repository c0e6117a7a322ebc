/*
 * Lists check items, each a map with a title, an info text and an image resource id, and marks one
 * row as in progress. The row whose position equals progressIndexes[0] shows a progress drawable
 * running the shared animation from R.anim.tip with a linear interpolator. Every other row shows
 * its own image with any animation cleared. Because the array is stored and not copied, the caller
 * can change its first element and refresh the list to move the progress mark.
 */
package com.weltalor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalor.app.R;

import java.util.List;
import java.util.Map;

public final class OneKeyCheckAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> items;

    /**
     * Only element 0 is read; it holds the position now in progress, and a value outside the list
     * marks no row.
     */
    private int[] progressIndexes;
    private Animation progressAnimation;

    public OneKeyCheckAdapter(
            final Context context,
            final List<Map<String, Object>> items,
            final int[] progressIndexes) {

        this.context = context;
        this.items = items;

        this.progressIndexes = progressIndexes;

        this.progressAnimation = AnimationUtils.loadAnimation(context,
                R.anim.tip);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View v, final ViewGroup parent) {

        ViewHolder holder;

        View convertView = v;

        if (convertView == null) {

            convertView = LayoutInflater
                    .from(this.context)
                    .inflate(R.layout.list_item_onkeycheck, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.setting_onekeycheck_img);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.setting_onekeycheck_title);

            holder.infoView = (TextView) convertView
                    .findViewById(R.id.setting_onekeycheck_info);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> item = this.items.get(position);

        holder.titleView.setText((CharSequence) item.get("title"));
        holder.infoView.setText((CharSequence) item.get("info"));

        if (positionSearched(position)) {
            final LinearInterpolator linearInterpolator = new LinearInterpolator();
            progressAnimation.setInterpolator(linearInterpolator);

            holder.icon.setImageResource(
                    R.drawable.setting_onekeycheck_progress);
            holder.icon.startAnimation(progressAnimation);

        } else {
            if (progressAnimation != null) {
                // A recycled view may still run the animation from the row it showed before, so
                // the animation is cleared before the static image is set.
                holder.icon.clearAnimation();
            }

            // The img value must be an Integer resource id; the cast throws for any other type.
            holder.icon.setImageResource((Integer) item.get("img"));
        }

        return convertView;
    }

    private boolean positionSearched(int position) {
        return (position == progressIndexes[0]);
    }

    public final class ViewHolder {

        public ImageView icon;
        public TextView titleView;
        public TextView infoView;
    }

}
