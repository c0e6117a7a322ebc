/*
 * Wraps one SharedPreferences file so callers can read and write app settings through typed
 * methods: two volumes, loop mode, sort order, date format, thumbnail and hidden-file switches,
 * and the root directory. Each getter supplies a default when its key is missing. The sort,
 * date-format and root-path getters also write their fallback back, so later reads find a stored
 * value. Sort and date-format choices are stored as strings taken from string-array resources and
 * turned back into positions when read. The label getters map the boolean switches to display
 * strings.
 */
package com.pelrevex.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.weltalor.app.R;

import java.io.File;

public final class SettingParameter {
    private Context context;
    /**
     * Every getter and setter uses this one preferences file, which the constructor opens in
     * private mode (0).
     */
    private String prefsName = "com.weltalor.dlna.app.activity_preferences";
    public int volumeMax = 100;
    public int modeMax = 100;
    private SharedPreferences prefs;
    private String sVolumeKey = "Key_DLNAPlay_Volume";
    private String sPlayTypeKey = "Key_PlayType";
    private Intent intent = null;
    private int index = -1;

    public SettingParameter(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(prefsName, 0);
    }

    public final int getVolume() {
        // Returns 50 when no DLNA volume has been stored yet.
        int mVolume = prefs.getInt(sVolumeKey, 50);
        Log.e("SettingParameter", "mVolume = " + mVolume);
        return mVolume;
    }

    public final void setVolume(int nVolume) {
        Log.i("SettingParameter", "mVolume = " + nVolume);
        // Each setter opens its own editor and calls commit, which writes before returning; the
        // boolean result of commit is not checked.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(this.sVolumeKey, nVolume);
        editor.commit();
    }

    public final void setRootDirectoryPath(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_SettingParameter_RootDirectoryPath", path);
        editor.commit();
    }

    public final void setFileThumbEnabled(boolean check) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_fileThumbCheckBoxPreference", check);
        editor.commit();
    }

    public final int getLoopMode() {
        // Loop mode defaults to 0 when the key is absent.
        int mMode = prefs.getInt("key_Music_Loop_mode", 0);
        Log.e("SettingParameter", "mMode = " + mMode);
        return mMode;
    }

    public final void setLoopMode(int nMode) {
        Log.i("SettingParameter", "mMode = " + nMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("key_Music_Loop_mode", nMode);
        editor.commit();
    }

    public final void setFileThumbPhotoEnabled(boolean check) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_fileThumbPhotoCheckBoxPreference", check);
        editor.commit();
    }

    /**
     * Sort order is stored as a string from the setting_sort_list_entries_value array and parsed
     * back to an int when read.
     */
    public final int getSortIndex() {
        int i = 0;
        String string = prefs.getString("key_sortListPreference", "null");
        if (string != "null") {
            i = Integer.valueOf(string);
            // A parsed value outside 0 to 7 falls back to 0: a stored "9" yields 0, while "3"
            // yields 3.
            if (i > 7 || i < 0) {
                i = 0;
            }
        } else {
            // With nothing stored, the first string of the sort values array is saved so that
            // later reads find it, and that same string is parsed and returned.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("key_sortListPreference",
                    context.getResources().getStringArray(R.array.setting_sort_list_entries_value)[0]);
            edit.commit();
            i = Integer.valueOf(context.getResources().getStringArray(R.array.setting_sort_list_entries_value)[0]);
        }
        Log.e("SettingParameter", "settingSortIndex = " + i);
        return i;
    }

    /**
     * nIndex picks a position in the values array, and the string at that position is stored
     * rather than nIndex itself; an index past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setSortIndex(int nIndex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_sortListPreference",
                context.getResources().getStringArray(R.array.setting_sort_list_entries_value)[nIndex]);
        editor.commit();
    }

    public final void setFileThumbMovieEnabled(boolean check) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_fileThumbMovieCheckBoxPreference", check);
        editor.commit();
    }

    public final String getSortName() {
        // The int from getSortIndex is used as a position in the display-entries array, so that
        // array needs an item for every value getSortIndex can return, up to 7.
        return context.getResources().getStringArray(R.array.setting_sort_list_entries)[getSortIndex()];
    }

    /**
     * The date format is stored as the entry text itself, not as a separate value string;
     * getDateFormatIndex finds it again by searching the same array.
     */
    public final void setDateFormatIndex(int nIndex) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_dateFormatListPreference",
                context.getResources().getStringArray(R.array.setting_dateformat_list_entries)[nIndex]);
        editor.commit();
    }

    public final void setHiddenFilesEnabled(boolean check) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_hiddenFilesCheckBoxPreference", check);
        editor.commit();
    }

    public final void setAirPlayVolume(int nVolume) {
        Log.i("SettingParameter", "mVolume = " + nVolume);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("key_AirPlay_Volume", nVolume);
        edit.commit();
    }

    public final String[] getSortEntries() {
        return context.getResources().getStringArray(R.array.setting_sort_list_entries);
    }

    public final int getDateFormatIndex() {
        int i = 0;
        String string = prefs.getString("key_dateFormatListPreference", "null");
        if (string != "null") {
            // Returns the position of the first entry equal to the stored text: for entries {A, B,
            // C} and stored B, this returns 1.
            for (String str : context.getResources().getStringArray(R.array.setting_dateformat_list_entries)) {
                if (str.equals(string)) {
                    return i;
                }
                i++;
            }
        }
        // no stored or matching value: fall back to the first entry
        SharedPreferences.Editor edit = prefs.edit();
        // Stored text that matches no entry is replaced with entry 0 here, the same as a missing
        // key.
        edit.putString("key_dateFormatListPreference",
                context.getResources().getStringArray(R.array.setting_dateformat_list_entries)[0]);
        edit.commit();
        Log.e("SettingParameter", "settingDateFormatIndex = " + 0);
        return 0;
    }

    public final String[] getDateFormatEntries() {
        return context.getResources().getStringArray(R.array.setting_dateformat_list_entries);
    }

    /**
     * Returns the stored text as it is, without matching it against the array; only a missing key
     * causes entry 0 to be stored.
     */
    public final String getDateFormat() {
        String string = prefs.getString("key_dateFormatListPreference", "null");
        if (string == "null") {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("key_dateFormatListPreference",
                    context.getResources().getStringArray(R.array.setting_dateformat_list_entries)[0]);
            editor.commit();
            string = String.valueOf(context.getResources().getStringArray(R.array.setting_dateformat_list_entries)[0]);
        }
        Log.e("SettingParameter", "settingDateFormat = " + string);
        return string;
    }

    public final String getFileThumbLabel() {
        // Thumbnail, photo and movie labels share the same on/off strings and follow the current
        // stored flag.
        return isFileThumbEnabled() ? context.getString(R.string.setting_display_filethumbon) : context
                .getString(R.string.setting_display_filethumboff);
    }

    public final boolean isFileThumbEnabled() {
        // General thumbnails default to enabled when never set, and so do photo thumbnails below.
        boolean z = true;
        boolean z2 = prefs.getBoolean("key_fileThumbCheckBoxPreference", z);
        Log.e("SettingParameter", "settingFileThumb = " + z2);
        return z2;
    }

    public final String getFileThumbPhotoLabel() {
        return isFileThumbPhotoEnabled() ? context.getString(R.string.setting_display_filethumbon) : context
                .getString(R.string.setting_display_filethumboff);
    }

    public final boolean isFileThumbPhotoEnabled() {
        boolean z = true;
        boolean z2 = prefs.getBoolean("key_fileThumbPhotoCheckBoxPreference", z);
        Log.e("SettingParameter", "settingFileThumbPhoto = " + z2);
        return z2;
    }

    public final String getFileThumbMovieLabel() {
        return isFileThumbMovieEnabled() ? context.getString(R.string.setting_display_filethumbon) : context
                .getString(R.string.setting_display_filethumboff);
    }

    public final boolean isFileThumbMovieEnabled() {
        // Movie thumbnails default to disabled, unlike the other two thumbnail flags.
        boolean z = false;
        boolean z2 = prefs.getBoolean("key_fileThumbMovieCheckBoxPreference", z);
        Log.e("SettingParameter", "settingFileThumbMovie = " + z2);
        return z2;
    }

    public final String getHiddenFilesLabel() {
        return isHiddenFilesEnabled() ? context.getString(R.string.setting_display_hiddenfileson)
                : context.getString(R.string.setting_display_hiddenfilesoff);
    }

    public final boolean isHiddenFilesEnabled() {
        boolean z = false;
        boolean z2 = prefs.getBoolean("key_hiddenFilesCheckBoxPreference", z);
        Log.e("SettingParameter", "settingHiddenFiles = " + z2);
        return z2;
    }

    public final String getRootDirectoryPath() {
        String string;
        // A stored path is used first; only while the key is absent is a default worked out and
        // saved through setRootDirectoryPath.
        if (this.prefs.getString("key_SettingParameter_RootDirectoryPath", null) != null) {
            String string2 = this.prefs.getString("key_SettingParameter_RootDirectoryPath", null);
            Log.e("SettingParameter", "mRootDirectoryPath = " + string2);
            string = string2;
        } else {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory.exists()) {
                // On API 16 and above the parent of the external storage directory is used,
                // otherwise the directory itself; a null SDK string counts as below 16. For
                // example, /mnt/sdcard/0 gives /mnt/sdcard on API 16+ and /mnt/sdcard/0 below it.
                string = (Build.VERSION.SDK == null || Integer.parseInt(Build.VERSION.SDK) < 16) ? externalStorageDirectory
                        .getPath() : externalStorageDirectory.getParent();
            } else {
                string = "/sdcard";
            }
            setRootDirectoryPath(string);
        }
        return string;
    }

    public final int getAirPlayVolume() {
        // AirPlay volume has its own key, separate from the DLNA volume, and also defaults to 50.
        int mVolume = prefs.getInt("key_AirPlay_Volume", 50);
        Log.e("SettingParameter", "mVolume = " + mVolume);
        return mVolume;
    }
}
