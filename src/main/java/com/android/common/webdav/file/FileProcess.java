/*
 * Abstract base for file operations on either local or WebDAV paths, implementing the Clipboard
 * callback for subclasses. It holds a current directory, a target path and a list of entries in
 * the current folder. Static helpers remap paths, strip the host from URLs and send broadcasts.
 * generateUniqueName checks remote names against the entry list and local names against the disk.
 * makeDirectory hands remote paths to the subclass's processFile.
 */
package com.android.common.webdav.file;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.common.Util.file.FileEntry;
import com.android.common.Util.file.PathConverter;

import java.io.File;
import java.util.List;

public abstract class FileProcess implements Clipboard.FileOperationCallback{
  
  public static String TAG = "FileProcess";
  
  public static enum FileType { Local, Webdav };

  private FileType fileType;
  private String targetPath;
  public Context context;
  public List<FileEntry> files;

  private String currentDir;

  public abstract boolean processFile(final String filePath);

  /**
   * Maps filePath, which lies under ori, to the matching path under
   * tar/&lt;name of ori&gt;.
   */
  public static String resolveMixPath(String ori, String tar, String filePath) {
    try {
      ori = PathConverter.INSTANCE.convertPath(ori);
      tar = PathConverter.INSTANCE.convertPath(tar);

      // Only the parent part is converted; the last segment is kept as given.
      int pos = filePath.lastIndexOf("/");
      if (pos != -1) {
        filePath = PathConverter.INSTANCE.convertPath(filePath.substring(0,
            pos))
            + "/" + filePath.substring(pos + 1);
      } else {
        filePath = PathConverter.INSTANCE.convertPath(filePath);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }
    Log.e(TAG, "ori: " + ori);
    Log.e(TAG, "tar: " + tar);
    Log.e(TAG, "ori_filePath: " + filePath);
    String oridir_name = PathConverter.INSTANCE.baseName(ori);
    String mixpath = null;
    // Example, where baseName of /a/b is b: ori /a/b, tar /c and filePath /a/b/d/e.txt give
    // /c/b/d/e.txt, while filePath /a/b gives /c/b.
    if (ori.equals(filePath)) {
      mixpath = tar + "/" + oridir_name;
    } else {
      // filePath must start with ori plus a separator; otherwise the cut lands in the wrong place,
      // or it throws if filePath is shorter.
      mixpath = tar + "/" + oridir_name + "/"
          + filePath.substring(ori.length() + 1);
    }
    Log.i(TAG, "mixPath: " + mixpath);
    return mixpath;
  }

  public static void sendBroadcast(Context context, String action) {
    context.sendBroadcast(new Intent(action));
  }
  
  public static String normalizePath(String path) {
    // Lowercasing before canonicalizing makes paths that differ only in case compare equal.
    return PathConverter.INSTANCE.toCanonical(path.toLowerCase());
  }
  
  /**
   * Returns the path part of a WebDAV URL, or the path itself if it is local.
   */
  public static String stripHttpHost(String path) {
    if (path.contains("http://")) {
      // skip past the scheme before looking for the path
      String tmp = path.substring(8);
      int pos = tmp.indexOf("/");
      if (pos == -1)
        return "/";
      return tmp.substring(pos);
    } else if (path.contains("http:")) {
    	path = "";
    }
    return path;
  }
  
  /**
   * Compares only the last segment of filePath with each entry name, checks every entry rather
   * than stopping at a match, and requires files to be non-null.
   */
  private boolean containsFileName(String filePath){
    boolean back = false;    
    for(FileEntry fileEntry :this.files){
      int pos = filePath.lastIndexOf("/");
      String entryName = null;
      if(pos != -1){
        entryName = filePath.substring(pos + 1);
      }else{
        entryName = filePath;
      }
      if(entryName.equals(fileEntry.getName())){
        back = true;
      }
    }
    return back;
  }
  
  public final String getCurrentDir(){
    return this.currentDir;
  }
  
  /**
   * 返回一个唯一文件名
   * @param destPath path to make unique
   * @param slot string resource appended to the name on each clash
   * @return the unique path, or null if it grows too long
   */
  public final String generateUniqueName(String destPath, int slot) {
    if(destPath.contains("http://")){
      int pos = destPath.lastIndexOf("/");
      int amount = 0;
      String fileName = destPath.substring(pos + 1);
      // Remote uniqueness is judged only against the names in files. Each pass inserts a space and
      // the resource text before the extension, so with text S, a.txt becomes a S.txt, then a S
      // S.txt. Returns null once more than 256 renamings are needed.
      while(this.containsFileName(destPath)){
        amount++;
        if(fileName.indexOf(".") != -1){
          destPath = destPath.substring(0,destPath.lastIndexOf(".")) + " "+context.getResources().getString(slot)+ destPath.substring(destPath.lastIndexOf(".") , destPath.length());
        }else{
          destPath += " "+context.getResources().getString(slot);   
        }
        if(amount > 256){
          return null;
        }
      }
    }else{
      // Local paths are checked on disk with no attempt limit.
      File file = new File(destPath);
      
      while (file.exists()) {
        if(file.getName().indexOf(".") != -1){
          destPath = destPath.substring(0,destPath.lastIndexOf(".")) + " "+context.getResources().getString(slot)+ destPath.substring(destPath.lastIndexOf(".") , destPath.length());
        }else{
          destPath += " "+context.getResources().getString(slot);   
        }
        file = new File(destPath);
      }
    }
    // The 256-character limit applies to the final path on both branches.
    if(destPath.length()>256){
      return null;
    }
    return destPath;
  }

  public final String getTargetPath() {
    return this.targetPath;
  }
  public final void setTargetPath(String targetPath){
    this.targetPath = targetPath;
  }
  
  
  @Override
  protected void finalize() throws Throwable {
    // Requires files to be non-null when the object is finalized.
    this.files.clear();
    super.finalize();
  }

  public final void setCurrentDir(String currentDir){
    try {
      // If interrupted, currentDir keeps its previous value.
      this.currentDir = PathConverter.INSTANCE.convertPath(currentDir);
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }
    Log.i(TAG, "mFileType:" +( (this.fileType == FileType.Local)?"Local":"Webdav") +" \t Current dir:" + this.currentDir);
  }

  /**
   * This method is used to make the directory with the filePath
   * 
   * @param filePath
   * @return
   */
  public final String makeDirectory(String filePath) {
    Log.i("Webdav", "mkdir " + filePath);
    // The result of processFile is ignored. Locally, File.mkdir creates only the last level and
    // its outcome is just logged. Either way the input path is returned unchanged.
    if (filePath.contains("http://")) {
      this.processFile(filePath);
    } else {
      File file = new File(filePath);
      if (file.mkdir()) {
        Log.i(TAG, "Create successfully!");
        System.out.println("Create successfully!");
      } else {
        Log.i(TAG,
            "Disable to make the folder,please check the disk is full or not.");
        System.out
            .println("Disable to make the folder,please check the disk is full or not.");
      }
    }
    return filePath;
  }
}
