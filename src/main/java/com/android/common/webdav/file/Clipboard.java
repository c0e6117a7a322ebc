/*
 * Runs one batched action (paste, cut, upload, download or delete) over a list of items by calling
 * a FileOperationCallback once or twice per item. The constructor captures everything, and execute
 * is the single entry point. For paste and cut, execute first broadcasts the items' total size. It
 * stops an optional FileSearch scan before the work and restarts it afterwards. It then clears the
 * item list and broadcasts an update action.
 */
package com.android.common.webdav.file;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.common.webdav.ndk.Webdav;
import com.android.common.webdav.search.FileAttribute;
import com.android.common.webdav.search.FileSearch;
import com.android.common.webdav.search.FolderStats;

import java.util.ArrayList;

public final class Clipboard {
  public static String TAG = "Clipboard";
  /**
   * Each method reports success as a boolean; execute returns false if any of them fails.
   */
  public static interface FileOperationCallback {
    boolean uploadFile(String source, String destPath);

    boolean downloadFile(String source, String destPath);

    boolean deleteFile(String destPath);

    boolean pasteFile(String source, String destPath);

    boolean deleteDirectory(String destPath);

    boolean pasteDirectory(String source, String destPath);
  }
  
  /**
   * Each value selects one branch of execute.
   */
  public enum Cb_Action {
    Paste, Cut, Upload, Download, Delete
  };
  
  /**
   * Pairs a path with a directory flag; execute uses the flag to choose between the directory and
   * file operations.
   */
  public static final class ClipboardItem {

    private boolean isDirectory;
    private String path;

    public ClipboardItem(String path, boolean isDirectory) {
      this.path = path;
      this.isDirectory = isDirectory;
    }

    public boolean isDirectory() {
      return isDirectory;
    }

    public String getPath() {
      return path;
    }
  }
  
  private FileSearch callback;

  private FileOperationCallback operations;

  /**
   * This is the caller's list itself, not a copy, so clearing it in execute empties the caller's
   * list too.
   */
  private ArrayList<ClipboardItem> items;

  private Cb_Action action;

  private String targetPath;
 
  private Context context;
  
  private Webdav webdav;

  /** The action on the items, done through the operations; the search, if any, pauses meanwhile. */
  public Clipboard(Context context, Webdav webdav, FileOperationCallback operations, FileSearch callback,
      ArrayList<ClipboardItem> items, Cb_Action action, String targetPath) {
    this.context = context;
    this.webdav = webdav;
    this.operations = operations;
    this.callback = callback;
    this.items = items;
    this.action = action;
    this.targetPath = targetPath;
  }

  /**
   * Sums the items' sizes through FileAttribute and broadcasts the total as a string extra. The
   * name extra is a single space and the total-size extra is the string "true". Always returns
   * true.
   */
  private boolean broadcastPasteSize() {
    FileAttribute fileAttribute =new FileAttribute(webdav);
    FolderStats statInfo = fileAttribute.getAttributes(this.items);
    Intent intent = new Intent("action.clipboard.ispastefile");
    intent.putExtra("pastefilename", " ");
    intent.putExtra("pastefiletotalsize", "true");
    intent.putExtra("pastefilesize", String.valueOf(statInfo.totalSize));
    this.context.sendBroadcast(intent);
    return true;
  }

  /**
   * Executes the pending clipboard action on all items.
   */
  public boolean execute() {
    Log.i(TAG, "exeCmd");
    // If either the operations or the action is missing, the items are discarded and nothing runs;
    // items may be null at this point. Past this guard, items must be non-null, since size() is
    // called on it.
    if ((null == this.operations) | (null == this.action)) {
      if (null != this.items) {
        this.items.clear();
      }
      Log.e(TAG, "null == this.mCallback");
      return false;
    }
    Log.i(TAG, "this.mAction = " + this.action);
    // Set to false once past the guard if any operation reports failure.
    boolean isSuccess = true;
    final String destPath = this.targetPath;
    final int size = this.items.size();
    Log.i(TAG, "executionAction : targetPath:[" + destPath + "] Size:" + size);
    // The scan is stopped before any operation and restarted after the switch, whatever the
    // outcome.
    if ((null != this.callback)) {
    	this.callback.stopScan();
    }
    switch (this.action) {
    case Paste: {
      Log.e(TAG, "Paste");
      broadcastPasteSize();
      for (int i = 0; i < size; i++) {
        ClipboardItem item = this.items.get(i);
        if (item.isDirectory()) {
          Log.e("Clipboard1", "Paste Dir="+item.getPath());
          
          // Using &= still runs every item after a failure, and any false makes the whole result
          // false. Example: results true, false, true give false, with all three items attempted.
          isSuccess &= this.operations.pasteDirectory(item.getPath(),destPath);
        } else {
          Log.e("Clipboard1", "Paste File="+item.getPath());
          
          isSuccess &= this.operations.pasteFile(item.getPath(),destPath);
        }
      }
    }
      break;
    case Cut: {
      Log.i(TAG, "Cut");
      broadcastPasteSize();
      for (int i = 0; i < size; i++) {
        ClipboardItem item = this.items.get(i);
        if (item.isDirectory()) {
          //paste the directory, and then delete the source directory
          isSuccess &= this.operations.pasteDirectory(item.getPath(),destPath)
              && this.operations.deleteDirectory(item.getPath());
        } else {
          //paste to destPath, and then delete the source file
          boolean pasted = this.operations.pasteFile(item.getPath(),destPath);
          Log.e("Clipboard", "cb_pasteFile is end !");
          isSuccess &= pasted && this.operations.deleteFile(item.getPath());
        }
      }
    }
      break;
    case Upload: {
      Log.e(TAG, "Upload");
      for (int i = 0; i < size; i++) {
        ClipboardItem item = this.items.get(i);
        // Directory items are skipped and do not affect the result; the Download branch below does
        // the same.
        if (!item.isDirectory()) {
          isSuccess &= this.operations.uploadFile(item.getPath(),destPath);
        }
      }
    }
      break;
    case Download: {
      Log.e(TAG, "Download");
      for (int i = 0; i < size; i++) {
        ClipboardItem item = this.items.get(i);
        if (!item.isDirectory()) {
          isSuccess &= this.operations.downloadFile(item.getPath(),destPath);
        }
      }
    }
      break;
    case Delete: {
      Log.i(TAG, "Delete");
      for (int i = 0; i < size; i++) {
        ClipboardItem item = this.items.get(i);
        if (item.isDirectory()) {
          isSuccess &= this.operations.deleteDirectory(item.getPath());
        }else{
          isSuccess &= this.operations.deleteFile(item.getPath());
        }
      }
      Log.i(TAG, "Clipboard Delete end");
    }
      break;
    default:
      Log.e(TAG, "error");
    }
    if ((null != this.callback)) {
    	this.callback.startScan();
    }
    // The items are cleared on every path past the guard, whether the operations succeeded or not.
    this.items.clear();
    FileProcess.sendBroadcast(this.context, "action.clipboard.updateforinfo");
    return isSuccess;
  }

}
