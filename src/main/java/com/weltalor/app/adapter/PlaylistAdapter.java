/*
 * Uses the base adapter's byte-marked constructor, so its flag shows the delete button rather than
 * the checkbox.
 */
package com.weltalor.app.adapter;

import android.content.Context;

import com.weltalor.api_douban.Api.PlaylistEntry;

import java.util.List;

public final class PlaylistAdapter extends PlaylistBaseAdapter {

    public PlaylistAdapter(Context context, List<PlaylistEntry> list, boolean z) {
        super(context, list, z, (byte) 0);
    }
}
