/*
 * Lists music channel types read from two string arrays in resources, one with type names and one
 * with channel names, indexed alike. The row count is the length of the type-name array, and
 * getChannelName maps a clicked position to its channel name. Each row shows the same album icon
 * next to its type name.
 */
package com.weltalor.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalor.api_douban.art.AlbumArtLoader;
import com.weltalor.app.R;

public final class StationAdapter extends BaseAdapter {
	Resources resources;
	String[] channelNames;
	String[] typeNames;
	AlbumArtLoader typeHelper = new AlbumArtLoader();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; channelNames needs at least this many entries for getChannelName to
	 * work on every row.
	 */
	private int count;

	public StationAdapter(Context context) {
		this.context = context;
		resources = this.context.getResources();
		typeNames = resources.getStringArray(R.array.musictypearray);
		channelNames = resources.getStringArray(R.array.musictypechannelarray);
		inflater = LayoutInflater.from(context);
		this.count = this.typeNames.length;
	}

	public final String getChannelName(final int position) {
		return this.channelNames[position];
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(final int position) {
		// The item is the position itself, boxed as an Integer.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View v, final ViewGroup parent) {
		
		// A new view is inflated only when none is given; content is set for every position.
		final ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();

			v = inflater.inflate(R.layout.airplay_inflate_station, null);

			holder.icon = (ImageView) v.findViewById(R.id.iv_musictype);
			holder.nameView = (TextView) v.findViewById(R.id.tv_musictypename);

			v.setTag(holder);

			holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// results are not used
			context.getResources().getString(R.string.douban_musicsid);
			String.format(
					context.getResources().getString(
							R.string.douban_musicchannel), channelNames[position]);
			context.getResources().getString(R.string.douban_musicuri);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.icon.setImageResource(R.drawable.main_icongrid_album_a);

		// font size of type name
		holder.nameView.setTextSize(15);
		// Each type name is used as a format pattern with the one-based position as argument, so
		// position 0 gets 1.
		final String typename = String
				.format(typeNames[position], position + 1);
		holder.nameView.setText(typename);

		return v;
	}
	

	static final class ViewHolder {
		ImageView icon;
		TextView nameView;
	}

}
