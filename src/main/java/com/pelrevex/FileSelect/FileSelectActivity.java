/*
 * Dialog-sized file browser. It starts at the external storage directory (its parent on SDK 16 and
 * up, or /mnt when storage is not mounted), lists a directory's children and hands the chosen file
 * path back to its caller. Tapping a directory relists with a ".." row first; tapping ".." or
 * pressing back climbs one level. Picking a file puts its path in the launching intent's filepath
 * extra and finishes with RESULT_OK. Climbing past the root also finishes with RESULT_OK, without
 * adding that extra.
 */
package com.pelrevex.FileSelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltalor.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	private Intent intent;
	private String SDRootPath = null;
	List<File> fileList;
	private FileAdapter adapter;
	File currentFile, parentFile;
	
	/**
	 * 推出当前目录，进入上一级目录
	 */
	private void goToParent() {
		File f = new File(this.currentFile.getPath());
		this.currentFile = new File(this.currentFile.getParent());
		Log.i("FileSelectActivity","SDRootPath = " + SDRootPath);
		Log.i("FileSelectActivity","mFile.getPath() = " + this.currentFile.getPath());
		Log.i("FileSelectActivity","mFile.getParent() = " + this.currentFile.getParent());
		// The prefix check keeps browsing inside the root: with root /storage/emulated, climbing
		// to /storage fails the check and ends the activity.
		if(this.currentFile.getPath().startsWith(SDRootPath)) {
			this.fileList = listChildren(this.currentFile);
			// The root gets no ".." row, so the list alone cannot climb above it.
			if(!this.currentFile.getPath().equals(this.SDRootPath))
				this.fileList.add(0, this.parentFile);
			this.adapter.setFiles(fileList);
			this.adapter.notifyDataSetChanged();
			// Jumps back to the top so the new listing starts at its first row.
			this.listView.setSelection(0);
		} else {
			//返回上级出错，应退出文件选择
			this.finishWithResult();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; it climbs one directory, and goToParent ends
		// the activity only once the climb leaves the root.
		this.goToParent();
	}

	/**
	 * 列出文件夹下所有文件
	 */
	private static List<File> listChildren(File f) {
		List<File> list = new ArrayList<File>();
		// A plain file gives an empty, non-null list, so callers can always add the ".." entry to
		// the result.
		if(!f.isDirectory())
			return list;
		File[] files = f.listFiles();
		// unreadable directories yield no listing
		if(files == null)
			return list;
		
		for(File tf : files)
			list.add(tf);
		return list;
	}
	
	private void finishWithResult() {
		// The launching intent itself is returned, so a filepath extra put on it earlier comes
		// back with it.
		this.setResult(RESULT_OK, this.intent);
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		this.setTitle(R.string.setting_button_select_text);
		this.setTitleColor(getResources().getColor(R.color.white));
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fileselectactivity);
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Window sized to 80% of the width and 90% of the height: a 1080 by 1920 display gives 864
		// by 1728.
		this.getWindow().setLayout(width * 4 / 5, height * 9 / 10);
		this.listView = (ListView) this.findViewById(R.id.lv_filename);
		
		this.intent = this.getIntent();
		
		String path = "/mnt";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			if(file.exists()) {
				// On SDK 16 and up the parent of the storage directory becomes the root, so
				// /storage/emulated/0 gives /storage/emulated.
				if(Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) >= 16) {
					path = file.getParent(); 
				} else {
					path = file.getPath();
				}
			}
		}
		
		this.SDRootPath = path;
		// getParent can return null; finish is then requested.
		if(this.SDRootPath == null)
			this.finish();
		Log.i("FileSelectActivity", "SDRootPath = " + this.SDRootPath);
		this.currentFile = new File(this.SDRootPath);		
		this.fileList= listChildren(this.currentFile);
		// Relative File named ".."; onItemClick treats it as the up entry by its name.
		this.parentFile = new File("..");		
		this.adapter = new FileAdapter(this, fileList);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (this.adapter.getFiles().get(arg2).isDirectory()) {
			
			if(this.adapter.getFiles().get(arg2).getName().equals(".."))
				this.goToParent();
			else {
				File dir = this.adapter.getFiles().get(arg2);
				File f = new File(dir.getPath());
				// currentFile must follow the listed directory, because goToParent climbs from it.
				this.currentFile = f;
				this.fileList = listChildren(this.currentFile);
				this.fileList.add(0, this.parentFile);
				this.adapter.setFiles(this.fileList);
				this.adapter.notifyDataSetChanged();
				this.listView.setSelection(0);
			}
		} else {
			File tfd = this.adapter.getFiles().get(arg2);
			Log.i("FileSelectActivity", "tfd.getPath() = " + tfd.getPath());
			// The path travels back in the extra named filepath on the launching intent.
			this.intent.putExtra("filepath",tfd.getPath());
			this.finishWithResult();
		}

	}

}
