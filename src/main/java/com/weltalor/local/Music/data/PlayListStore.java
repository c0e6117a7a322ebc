/*
 * Saves and loads the PlayListListBean with Java object serialization, using one fixed file in the
 * app's cache directory. Creating a PlayListStore loads that file into the static
 * playListListBean, replacing whatever object was there before. Loading always yields a bean: an
 * empty one when the file is absent or cannot be read. save overwrites the file and reports
 * whether the write and close both succeeded.
 */
package com.weltalor.local.Music.data;

import android.content.Context;

import com.weltalor.local.Music.Bean.PlayListListBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class PlayListStore {
    /**
     * The file lives in getCacheDir, which Android may clear, and then the next load starts empty.
     */
    private String fileName = "playListListBean.out";
    public static PlayListListBean playListListBean = null;
    public static PlayListStore instance = null;


    public PlayListStore(Context context) {
        // Static, so each new instance replaces the bean that every other holder reads.
        playListListBean = this.load(context);
    }

    private PlayListListBean load(Context context) {
        PlayListListBean object = null;

        try {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, fileName);
            if (file.exists()) {
                try (FileInputStream f_in = new FileInputStream(file);
                     ObjectInputStream o = new ObjectInputStream(f_in)) {
                    // A file holding another type or an incompatible class version throws here,
                    // and the catch below turns that into a fresh bean.
                    object = (PlayListListBean) o.readObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object == null) {
            object = new PlayListListBean();
        }

        return object;
    }

    public final boolean save(Context context, PlayListListBean list) {

        File cacheDir = context.getCacheDir();
        boolean success = false;
        try {

            File file = new File(cacheDir, fileName);
            // Try-with-resources closes both streams; success is set only after they close, so a
            // failed close also returns false.
            try (FileOutputStream f_out = new FileOutputStream(file);
                 ObjectOutputStream o = new ObjectOutputStream(f_out)) {
                o.writeObject(list);
            }
            success = true;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return success;
    }

}
