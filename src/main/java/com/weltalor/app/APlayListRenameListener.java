/*
 * Renames the long-pressed playlist from a dialog's text, writes the whole shared list to storage
 * and leaves edit mode.
 */
package com.weltalor.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.weltalor.local.Music.Bean.PlayListBean;
import com.weltalor.local.Music.data.PlayListStore;

final class APlayListRenameListener
	implements DialogInterface.OnClickListener
{
	final Airplay_APlayListActivity activity;
	private final EditText text;
	private final PlayListBean bean;
	
	APlayListRenameListener(Airplay_APlayListActivity activity, EditText editText, PlayListBean bean)
	{
		this.activity=activity;
		this.text=editText;
		this.bean = bean;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		String str = this.text.getText().toString();
		
		// Only the exact empty string is skipped; a name of just spaces is still saved.
		if (!"".equalsIgnoreCase(str)){
			bean.setName(str);
			PlayListStore.playListListBean.replacePlayListBean(bean, activity.longClickPosition);
			// Writes the updated shared list through the store right after the in-memory replace,
			// using the activity's context.
			PlayListStore.instance.save(activity.context, PlayListStore.playListListBean);
			activity.setEditMode(false);
		}
		
	}
}
