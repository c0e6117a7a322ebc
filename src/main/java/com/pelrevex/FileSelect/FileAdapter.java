/*
 * List adapter that shows files as rows with an icon and a white name, using a folder icon for
 * directories and a text icon otherwise. The list is replaced through setFiles, after which the
 * caller calls notifyDataSetChanged. getView reuses the recycled row when one is passed in.
 */
package com.pelrevex.FileSelect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalor.app.R;

import java.io.File;
import java.util.List;

public final class FileAdapter extends BaseAdapter {
	
	private List<File> files;
	private Context context;
	
	public FileAdapter(Context c, List<File> strs) {
		super();
		this.context = c;
		this.files = strs;
		inflater = LayoutInflater.from(c);
	}
	
	
	public final List<File> getFiles() { return files; }
	public final void setFiles(List<File> files) {this.files = files;}
	@Override
	public final int getCount() {
		// A null list yields zero rows instead of failing.
		return null == files ? 0 : files.size(); 
	}
	@Override
	public final Object getItem(int position) {
		// Returns the position, not the File; callers that need the file read it from getFiles.
		return position;
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}

	LayoutInflater inflater;
	@Override
	public final View getView(int position, View concertView, ViewGroup parent) {
		
		if(concertView == null) {
			concertView = this.inflater.inflate(R.layout.fileselectlistlayout, null);
		}
		// A fresh holder is built on every call and both child views are looked up again, because
		// the holder is never stored on the row.
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) concertView.findViewById(R.id.iv_fileImg);
		holder.nameView = (TextView)concertView.findViewById(R.id.tv_fileName);
		String name = this.files.get(position).getName();
		holder.nameView.setText(name);
		holder.nameView.setTextColor(this.context.getResources().getColor(R.color.white));
		if(this.files.get(position).isDirectory())
				holder.icon.setImageResource(R.drawable.fm_folder);
		else 
			holder.icon.setImageResource(R.drawable.fm_text);
		return concertView;
	}
	
	static final class ViewHolder {
		ImageView icon;
		TextView nameView;
	}
}
